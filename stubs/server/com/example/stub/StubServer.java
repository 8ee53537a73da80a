package com.example.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's web API servers, which can't be reached from here. An HTTP server on this
 * machine that holds its data in memory, seeded from stubs/data.json, and answers the endpoints the
 * app's jobs call with JSON computed from that data and the request, in the app's shape
 * ({"Type":1,"Message":"...","Data":...}; Type 401 for a missing or unknown ASPXAUTH token).
 * Run: java -cp gson.jar:target/test-classes com.example.stub.StubServer [port] [data.json]
 */
public class StubServer {
    private static final Gson GSON = new Gson();
    private static final String UPDATE_PATH = "/update/app/androidupdate_new.ini";
    private static final long CODE_LIFETIME = 5 * 60 * 1000;

    private final HttpServer server;
    private final JsonObject data;
    /** token -> account */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** account -> {code, expiry millis} of the last SMS code sent */
    private final Map<String, String[]> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public StubServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090, args.length > 1 ? args[1] : "stubs/data.json");
        stub.start();
        System.out.println("Stand-in server on " + stub.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL for the app's setting */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            String path = exchange.getRequestURI().getPath();
            JsonObject answer;
            switch (path) {
                case "/api/apptraining/ValidateUser":
                    answer = validateUser(params);
                    break;
                case "/api/apptraining/GetUserInfo":
                    answer = getUserInfo(exchange);
                    break;
                case "/api/apptraining/LoginOut":
                    answer = loginOut(exchange);
                    break;
                case "/api/apptraining/CheckAccountExit":
                    answer = checkAccountExit(params);
                    break;
                case "/api/apptraining/SendMsg":
                    answer = sendMsg(params);
                    break;
                case "/api/apptraining/CheckValidateCode":
                    answer = checkValidateCode(params.get("Ac"), params.get("SmgCode"));
                    break;
                case "/api/apptraining/ForgetToUpdatePwd":
                    answer = forgetToUpdatePwd(params);
                    break;
                case UPDATE_PATH:
                    answer = update();
                    break;
                default:
                    if (path.equals(apkPath())) {
                        send(exchange, 200, "application/vnd.android.package-archive", apk());
                        return;
                    }
                    send(exchange, 404, "text/plain", ("No such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject validateUser(Map<String, String> params) {
        JsonObject user = findUser(params.get("Account"));
        if (user == null || !user.get("Password").getAsString().equals(params.get("Password"))) {
            return result(0, "账号或密码错误", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("Account").getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("Sign", token);
        out.addProperty("UserId", user.get("UserId").getAsString());
        out.addProperty("Username", user.get("Username").getAsString());
        out.addProperty("UserAccount", user.get("Account").getAsString());
        out.addProperty("TotalCredit", user.get("TotalCredit").getAsString());
        out.addProperty("TrainningCredit", user.get("TrainningCredit").getAsString());
        return result(1, "登录成功", out);
    }

    /** The signed-in user named by the ASPXAUTH header, or null for a missing or unknown token */
    private JsonObject signedIn(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("ASPXAUTH");
        return token == null ? null : findUser(tokens.get(token));
    }

    private JsonObject getUserInfo(HttpExchange exchange) {
        JsonObject user = signedIn(exchange);
        if (user == null) {
            return result(401, "登录已失效", null);
        }
        JsonObject out = new JsonObject();
        for (String key : new String[]{"Username", "GroupName", "Mobile", "TotalCredit", "TrainningCredit"}) {
            out.add(key, user.get(key));
        }
        out.add("UserAccount", user.get("Account"));
        return result(1, "", out);
    }

    private JsonObject loginOut(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("ASPXAUTH");
        if (token == null || tokens.remove(token) == null) {
            return result(401, "登录已失效", null);
        }
        return result(1, "已退出", null);
    }

    /** Forgot password, step 1: the account or ID number, answered with the phone the code goes to */
    private JsonObject checkAccountExit(Map<String, String> params) {
        JsonObject user = findUser(params.get("Account"));
        JsonObject out = new JsonObject();
        out.addProperty("ExitFalg", String.valueOf(user != null));
        if (user == null) {
            return result(1, "该账号不存在", out);
        }
        out.add("Mobile", user.get("Mobile"));
        return result(1, "", out);
    }

    /** Sends a code by SMS: the SMS gateway is outside, so the code is printed here */
    private JsonObject sendMsg(Map<String, String> params) {
        JsonObject user = findUser(params.get("Account"));
        if (user == null) {
            return result(0, "该账号不存在", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(user.get("Account").getAsString(), new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME)});
        System.out.println("SMS to " + user.get("Mobile").getAsString() + ": verification code " + code);
        return result(1, "短信已发送", null);
    }

    private JsonObject checkValidateCode(String account, String code) {
        JsonObject user = findUser(account);
        String[] sent = user == null ? null : codes.get(user.get("Account").getAsString());
        if (sent == null || !sent[0].equals(code)) {
            return result(0, "验证码错误", null);
        }
        if (Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            return result(0, "验证码已过期，请重新获取", null);
        }
        return result(1, "", null);
    }

    private JsonObject forgetToUpdatePwd(Map<String, String> params) {
        JsonObject check = checkValidateCode(params.get("Ac"), params.get("SmgCode"));
        String password = params.get("NewP");
        if (check.get("Type").getAsInt() != 1) {
            return check;
        }
        if (password == null || password.length() < 8 || password.length() > 16) {
            return result(0, "密码长度必须为 8~16个字符", null);
        }
        JsonObject user = findUser(params.get("Ac"));
        String account = user.get("Account").getAsString();
        user.addProperty("Password", password);
        codes.remove(account);
        tokens.values().removeIf(account::equals);
        return result(1, "修改成功", null);
    }

    /** The update file (JSON), naming the APK that this server also serves */
    private JsonObject update() {
        JsonObject update = data.getAsJsonObject("update");
        JsonObject results = new JsonObject();
        for (String key : new String[]{"IsOnlineUpdate", "Version", "ReleaseNotes"}) {
            results.add(key, update.get(key));
        }
        results.addProperty("DownUrl", "http://update.example:8080" + apkPath());
        JsonObject out = new JsonObject();
        out.add("Alert", update.get("Alert"));
        out.add("Msg", update.get("Msg"));
        out.add("Results", results);
        return out;
    }

    private String apkPath() {
        return "/update/app/training_" + data.getAsJsonObject("update").get("Version").getAsString() + ".apk";
    }

    /** The APK of the update: an archive that names its version */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(data.getAsJsonObject("update").get("Version").getAsString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** The user with this account or ID number */
    private JsonObject findUser(String account) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("Account").getAsString().equals(account) || user.get("IdCard").getAsString().equals(account)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject result(int type, String message, JsonElement body) {
        JsonObject out = new JsonObject();
        out.addProperty("Type", type);
        out.addProperty("Message", message);
        out.add("Data", body);
        return out;
    }

    /** Query and form parameters of the request */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
