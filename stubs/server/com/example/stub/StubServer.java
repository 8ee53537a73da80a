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
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's web API servers, which can't be reached from here. An HTTP server on this
 * machine that holds its data in memory, seeded from stubs/data.json, and answers the endpoints the
 * app's jobs call with JSON computed from that data and the request, in the app's shape
 * ({"Type":1,"Message":"...","Data":...}; Type 401 for a missing or unknown ASPXAUTH token).
 * Run: java -cp gson.jar:target/test-classes com.example.stub.StubServer [port] [data.json]
 */
public class StubServer {
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final JsonObject data;
    /** token -> account */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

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
                default:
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

    private JsonObject findUser(String account) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("Account").getAsString().equals(account)) {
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
