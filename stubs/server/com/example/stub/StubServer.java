package com.example.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
    /** Keeps null members, so an answer without data still says "Data":null */
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String UPDATE_PATH = "/update/app/androidupdate_new.ini";
    private static final long CODE_LIFETIME = 5 * 60 * 1000;
    static final String PORTAL = "http://www.training-portal.example";
    /** GetCourseInfoList's ChannelId for the hottest courses */
    private static final String HOTTEST = "-2";
    private static final String[] COURSE_KEYS = {"CourseId", "CourseName", "CourseImg", "TeacherName", "RequiredFlag", "Credit", "UserCount",
            "Duration", "Type", "CourseType", "OnlineUrl", "CreateDate", "ChannelId", "Description"};
    static final String[] TRAINING_KEYS = {"Id", "Name", "TypeId", "SignStartDate", "SignEndDate", "StartDate", "EndDate", "Organizers",
            "Address", "Img", "Description", "ClassCredits", "Teacher", "TrainingObject", "UserCount"};

    private final HttpServer server;
    private final JsonObject data;
    /** token -> account */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** account -> its newest token: an older token of the account still signs in, but is signed in elsewhere */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** account -> {code, expiry millis} of the last SMS code sent */
    private final Map<String, String[]> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ArticleApi articles = new ArticleApi(this);
    private final CourseApi courses = new CourseApi(this);
    private final PlayerApi players = new PlayerApi(this);
    private final ExamApi exams = new ExamApi(this);
    final AppraiseApi appraises = new AppraiseApi(this);
    private final TrainingApi trainings = new TrainingApi(this);
    private final ClassApi classes = new ClassApi(this);
    private final MeApi me = new MeApi(this);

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

    /** A top-level member of the data as JSON text: what the app's submits left there (read between requests, not during one) */
    public synchronized String json(String key) {
        return GSON.toJson(data.get(key));
    }

    /** Base URL for the app's setting */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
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
                case "/api/apptraining/GetLink":
                    answer = getLink(params);
                    break;
                case "/api/appcourseinfo/GetSpecialCourseChannelList":
                    answer = getSpecialCourseChannelList(params);
                    break;
                case "/api/appguid/RecommendCourse":
                case "/api/apptraining/RecommendCourse":
                    answer = recommendCourse(exchange, params);
                    break;
                case "/api/mobile/GetCourseInfoList":
                    answer = getCourseInfoList(exchange, params);
                    break;
                case "/api/mobile/GetUserCourseInfoList":
                    answer = getUserCourseInfoList(exchange, params);
                    break;
                case "/api/apptraining/GetTrainingClass":
                    answer = getTrainingClass(exchange, params);
                    break;
                case "/api/apptraining/GetNoticeInfoList":
                    answer = getNoticeInfoList(exchange, params);
                    break;
                case "/api/apptraining/GetMessageCenter":
                    answer = getMessageCenter(exchange, params);
                    break;
                case "/api/apptraining/Beautifulshunde":
                    answer = beautifulshunde(exchange, params);
                    break;
                case "/api/apptraining/GetArticleInfoList":
                    answer = getArticleInfoList(exchange, params);
                    break;
                case "/api/AppLiveTelecast/GetWebInarList":
                    answer = getWebInarList(exchange, params);
                    break;
                case "/api/AppLiveTelecast/CheckCanWatchByLiveId":
                    answer = checkCanWatchByLiveId(exchange, params);
                    break;
                case "/api/apptraining/TrainingSignIn":
                    answer = trainingSignIn(exchange, params);
                    break;
                case "/api/appauth/LoginQRCode":
                    answer = loginQRCode(exchange, params);
                    break;
                default:
                    answer = articles.answer(path, exchange, params);
                    if (answer == null) {
                        answer = courses.answer(path, exchange, params);
                    }
                    if (answer == null) {
                        answer = players.answer(path, exchange, params);
                    }
                    if (answer == null) {
                        answer = exams.answer(path, exchange, params);
                    }
                    if (answer == null) {
                        answer = appraises.answer(path, exchange, params);
                    }
                    if (answer == null) {
                        answer = trainings.answer(path, exchange, params);
                    }
                    if (answer == null) {
                        answer = classes.answer(path, exchange, params);
                    }
                    if (answer == null) {
                        answer = me.answer(path, exchange, params);
                    }
                    if (answer != null) {
                        break;
                    }
                    byte[] media = players.media(path);
                    if (media != null) {
                        send(exchange, 200, "video/mp4", media);
                        return;
                    }
                    if (path.equals(apkPath())) {
                        send(exchange, 200, "application/vnd.android.package-archive", apk());
                        return;
                    }
                    byte[] avatar = me.avatar(path);
                    if (avatar != null) {
                        send(exchange, 200, "image/png", avatar);
                        return;
                    }
                    byte[] document = players.document(path);
                    if (document != null) {
                        send(exchange, 200, "application/pdf", document);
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
        sessions.put(user.get("Account").getAsString(), token);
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
    JsonObject signedIn(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("ASPXAUTH");
        return token == null ? null : findUser(tokens.get(token));
    }

    /** True when the ASPXAUTH header is the newest token of its account, false when the account signed in again since */
    boolean currentSession(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("ASPXAUTH");
        return token != null && token.equals(sessions.get(tokens.getOrDefault(token, "")));
    }

    private JsonObject getUserInfo(HttpExchange exchange) {
        JsonObject user = signedIn(exchange);
        if (user == null) {
            return expired();
        }
        JsonObject out = new JsonObject();
        for (String key : new String[]{"Username", "GroupName", "Mobile", "TotalCredit", "TrainningCredit", "UserPhoto"}) {
            out.add(key, user.get(key));
        }
        out.add("UserAccount", user.get("Account"));
        return result(1, "", out);
    }

    private JsonObject loginOut(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("ASPXAUTH");
        if (token == null || tokens.remove(token) == null) {
            return expired();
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

    /** Links of one kind (LinkType), e.g. the home banner */
    private JsonObject getLink(Map<String, String> params) {
        JsonArray out = new JsonArray();
        for (JsonObject link : objects("links")) {
            if (text(link, "LinkType").equals(params.get("LinkType"))) {
                out.add(pick(link, "Icon", "Url", "Type", "Name"));
            }
        }
        return result(1, "", out);
    }

    /** Special course channels under ParentCode (only the home ones when IsAppHome is true), each with its course count */
    private JsonObject getSpecialCourseChannelList(Map<String, String> params) {
        return courseCategories("specials", params, "Id", "Name", "Img");
    }

    /**
     * The course categories of a list of the data (specials, audio-book channels) under ParentCode, only the home ones when IsAppHome
     * is true, paged, each with these members and its CourseCount
     */
    JsonObject courseCategories(String key, Map<String, String> params, String... keys) {
        boolean homeOnly = "true".equalsIgnoreCase(params.get("IsAppHome"));
        List<JsonObject> categories = new ArrayList<>();
        for (JsonObject category : objects(key)) {
            if (text(category, "ParentCode").equals(params.get("ParentCode")) && (!homeOnly || category.get("IsAppHome").getAsBoolean())) {
                JsonObject row = pick(category, keys);
                row.addProperty("CourseCount", String.valueOf(coursesOf(category).size()));
                categories.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("CourseCategoryResult", page(categories, params.get("Page"), params.get("Rows")));
        out.addProperty("Count", categories.size());
        return result(1, "", out);
    }

    /** The courses of a category (a special, an audio-book channel): those its CourseIds name */
    private List<JsonObject> coursesOf(JsonObject category) {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject course : objects("courses")) {
            if (has(category.getAsJsonArray("CourseIds"), text(course, "CourseId"))) {
                courses.add(course);
            }
        }
        return courses;
    }

    /** The recommended courses, newest first */
    private JsonObject recommendCourse(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = signedIn(exchange);
        if (user == null) {
            return expired();
        }
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject course : objects("courses")) {
            if (course.get("Recommend").getAsBoolean()) {
                courses.add(course);
            }
        }
        courses.sort(newestFirst("CreateDate"));
        return result(1, "", courseList(courses, user, params));
    }

    /**
     * The courses of ChannelId whose name holds Keyword, whose teacher holds TeacherName and whose CourseType is Type ("" any), sorted
     * by the field Sort names, Order desc or asc, else newest first; ChannelId -2: all courses, most taken first; ChannelId 0 (the top of
     * the tree): all courses; ChannelCode: only the courses of the series channels under that code. Paged by Page (or page). Asked with a
     * ChannelBaseType (a series player), also the LastCourseId of these courses that the user played last
     */
    private JsonObject getCourseInfoList(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String channel = params.get("ChannelId");
        List<JsonObject> courses = new ArrayList<>();
        String code = params.get("ChannelCode");
        for (JsonObject course : coursesIn(channel)) {
            if ((code == null || code.isEmpty() || this.courses.seriesCourseIds(code).contains(text(course, "CourseId")))
                    && contains(course, "CourseName", params.get("Keyword")) && contains(course, "TeacherName", params.get("TeacherName"))
                    && matches(params.get("Type"), text(course, "CourseType"))) {
                courses.add(course);
            }
        }
        if (HOTTEST.equals(channel)) {
            courses.sort(Comparator.comparingInt((JsonObject course) -> course.get("UserCount").getAsInt()).reversed());
        } else if (!sortAsAsked(courses, params)) {
            courses.sort(newestFirst("CreateDate"));
        }
        JsonObject list = courseList(courses, user, params);
        if (params.containsKey("ChannelBaseType")) {
            list.addProperty("LastCourseId", players.lastCourseId(user, courses));
        }
        return result(1, "", list);
    }

    /**
     * The courses of a special, an audio-book or a series channel of this Id, else those of a channel and its sub-channels; all of them for no
     * channel or -2
     */
    private List<JsonObject> coursesIn(String channel) {
        JsonObject category = find(objects("specials"), "Id", channel);
        if (category == null) {
            category = find(objects("audioChannels"), "Id", channel);
        }
        if (category == null) {
            category = find(objects("seriesChannels"), "Id", channel);
        }
        if (category != null) {
            return coursesOf(category);
        }
        List<JsonObject> courses = objects("courses");
        if (channel != null && !channel.isEmpty() && !HOTTEST.equals(channel)) {
            Set<String> channels = channelTree(channel);
            courses.removeIf(course -> !channels.contains(text(course, "ChannelId")));
        }
        return courses;
    }

    /** The user's enrolled courses, last chosen first; Finish "1"/"true" only the finished ones, any other non-empty value the unfinished */
    private JsonObject getUserCourseInfoList(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String finish = params.get("Finish");
        List<JsonObject> enrolments = userItems("enrolments", user);
        enrolments.sort(newestFirst("SelectDate"));
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject enrolment : enrolments) {
            boolean finished = enrolment.get("Progress").getAsInt() >= 100;
            JsonObject course = find(objects("courses"), "CourseId", text(enrolment, "CourseId"));
            if (course != null && (finish == null || finish.isEmpty() || finished == ("1".equals(finish) || "true".equalsIgnoreCase(finish)))) {
                courses.add(course);
            }
        }
        return result(1, "", courseList(courses, user, params));
    }

    /** {"List": the requested page of course rows, "Count": all of them} */
    private JsonObject courseList(List<JsonObject> courses, JsonObject user, Map<String, String> params) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject course : courses) {
            rows.add(courseRow(course, user));
        }
        return listOf(rows, params.getOrDefault("Page", params.get("page")), params.get("Rows"));
    }

    /** A course as the user sees it: chosen or not, and the progress of the user's enrolment */
    JsonObject courseRow(JsonObject course, JsonObject user) {
        JsonObject row = pick(course, COURSE_KEYS);
        JsonObject enrolment = find(userItems("enrolments", user), "CourseId", text(course, "CourseId"));
        row.addProperty("SelectFlag", enrolment == null ? "未选" : "已选");
        row.addProperty("BrowseScore", (enrolment == null ? 0 : enrolment.get("Progress").getAsInt()) + "%");
        return row;
    }

    /** Training classes with the user's Status (Join, UnJoin, UnAudit), filtered by TrainName (part of the name), TypeId and JoinStatus */
    private JsonObject getTrainingClass(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = signedIn(exchange);
        if (user == null) {
            return expired();
        }
        List<JsonObject> trainings = new ArrayList<>();
        for (JsonObject training : objects("trainings")) {
            String status = joinStatus(user, text(training, "Id"));
            if (contains(training, "Name", params.get("TrainName")) && matches(params.get("TypeId"), text(training, "TypeId"))
                    && matches(params.get("JoinStatus"), status)) {
                JsonObject row = pick(training, TRAINING_KEYS);
                row.addProperty("Status", status);
                trainings.add(row);
            }
        }
        return result(1, "", listOf(trainings, params.get("Page"), params.get("Rows")));
    }

    String joinStatus(JsonObject user, String trainingId) {
        JsonObject joins = data.getAsJsonObject("trainingJoins").getAsJsonObject(text(user, "Account"));
        return joins == null || !joins.has(trainingId) ? "UnJoin" : joins.get(trainingId).getAsString();
    }

    /** Notices whose title holds Keyword, newest first */
    private JsonObject getNoticeInfoList(HttpExchange exchange, Map<String, String> params) {
        if (signedIn(exchange) == null) {
            return expired();
        }
        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject notice : objects("notices")) {
            if (contains(notice, "NoticeTitle", params.get("Keyword"))) {
                notices.add(notice);
            }
        }
        notices.sort(newestFirst("NoticeCreatedate"));
        return result(1, "", listOf(notices, params.get("Page"), params.get("Rows")));
    }

    /** The user's messages whose title holds Keyword, sorted as asked (Sort, Order) */
    private JsonObject getMessageCenter(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = signedIn(exchange);
        if (user == null) {
            return expired();
        }
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : userItems("messages", user)) {
            if (contains(message, "Title", params.get("Keyword"))) {
                messages.add(message);
            }
        }
        sortAsAsked(messages, params);
        return result(1, "", listOf(messages, params.get("Page"), params.get("Rows")));
    }

    /** Sorts the items by the field Sort names (in any letter case), Order desc or asc; false when no Sort is asked for */
    private static boolean sortAsAsked(List<JsonObject> items, Map<String, String> params) {
        String sort = params.get("Sort");
        if (sort == null || sort.isEmpty()) {
            return false;
        }
        Comparator<JsonObject> order = Comparator.comparing((JsonObject item) -> field(item, sort));
        items.sort("desc".equalsIgnoreCase(params.get("Order")) ? order.reversed() : order);
        return true;
    }

    /** The channel tree of one kind: ChannelType 1 articles, 2 courses */
    private JsonObject beautifulshunde(HttpExchange exchange, Map<String, String> params) {
        if (signedIn(exchange) == null) {
            return expired();
        }
        JsonArray out = new JsonArray();
        for (JsonObject channel : objects("channels")) {
            if (text(channel, "Type").equals(params.get("ChannelType"))) {
                out.add(channel);
            }
        }
        return result(1, "", out);
    }

    /** The articles of a channel (CategoryId, "" all) and its sub-channels, newest first, each with its page URL */
    private JsonObject getArticleInfoList(HttpExchange exchange, Map<String, String> params) {
        if (signedIn(exchange) == null) {
            return expired();
        }
        String category = params.get("CategoryId");
        Set<String> channels = channelTree(category);
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject article : objects("articles")) {
            if (category == null || category.isEmpty() || channels.contains(text(article, "CategoryId"))) {
                JsonObject row = pick(article, "Id", "ArticleTitle", "ArticleImg", "ArticleCreateDate", "ClickCount");
                row.addProperty("ArticleContent", PORTAL + "/api/apptraining/GetArticleDetail?id=" + text(article, "Id"));
                articles.add(row);
            }
        }
        articles.sort(newestFirst("ArticleCreateDate"));
        return result(1, "", listOf(articles, params.get("Page"), params.get("Rows")));
    }

    /** Lives of a status ("" all), paged by page/rows, inside the live service's own {"code":200,"data":{"lists":[...]}} */
    private JsonObject getWebInarList(HttpExchange exchange, Map<String, String> params) {
        if (signedIn(exchange) == null) {
            return expired();
        }
        String status = params.get("status");
        List<JsonObject> lives = new ArrayList<>();
        for (JsonObject live : objects("lives")) {
            if (matches(status, text(live, "status"))) {
                lives.add(pick(live, "webinar_id", "subject", "thumb", "start_time", "status", "desc"));
            }
        }
        JsonObject lists = new JsonObject();
        lists.add("lists", page(lives, params.get("page"), params.get("rows")));
        lists.addProperty("total", lives.size());
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.add("data", lists);
        return result(1, "", out);
    }

    /** Data 1 when the account (userid) may watch the live (liveid): open to all, or the account is among its AllowedAccounts */
    private JsonObject checkCanWatchByLiveId(HttpExchange exchange, Map<String, String> params) {
        if (signedIn(exchange) == null) {
            return expired();
        }
        JsonObject live = find(objects("lives"), "webinar_id", params.get("liveid"));
        if (live == null) {
            return result(0, "直播不存在", null);
        }
        JsonArray allowed = live.getAsJsonArray("AllowedAccounts");
        return result(1, "", new JsonPrimitive(allowed == null || has(allowed, params.get("userid")) ? 1 : 0));
    }

    /** Records a sign-in of a joined user at a training class, once per SignType */
    private JsonObject trainingSignIn(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String trainingId = params.get("TrainingId");
        String signType = params.getOrDefault("SignType", "");
        if (training(trainingId) == null) {
            return result(0, "培训班不存在", null);
        }
        if (!"Join".equals(joinStatus(user, trainingId))) {
            return result(0, "您未报名该培训班", null);
        }
        for (JsonObject record : objects("signIns")) {
            if (text(record, "Account").equals(text(user, "Account")) && text(record, "TrainingId").equals(trainingId) && text(record, "SignType").equals(signType)) {
                return result(0, "您已签到", null);
            }
        }
        JsonObject record = new JsonObject();
        record.add("Account", user.get("Account"));
        record.addProperty("TrainingId", trainingId);
        record.addProperty("SignType", signType);
        for (String key : new String[]{"Longitude", "Latitude", "Position"}) {
            record.addProperty(key, params.get(key));
        }
        record.addProperty("SignTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        data.getAsJsonArray("signIns").add(record);
        return result(1, "签到成功", null);
    }

    /**
     * Signs a web client in with the signed-in user: token is a pending web login not used yet, ac the user's UserId, and jytoken
     * the hex of a text whose last "&" part is that UserId
     */
    private JsonObject loginQRCode(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = signedIn(exchange);
        if (user == null) {
            return expired();
        }
        JsonObject webLogin = find(objects("webLogins"), "Token", params.get("token"));
        String signature = params.get("jytoken");
        if (webLogin == null || !text(webLogin, "UsedBy").isEmpty() || signature == null || !signature.matches("([0-9A-Fa-f]{2})+")) {
            return result(0, "二维码已失效", null);
        }
        String userId = text(user, "UserId");
        String[] parts = hexText(signature).split("&", -1);
        if (!userId.equals(params.get("ac")) || !userId.equals(parts[parts.length - 1])) {
            return result(0, "扫码账号与当前登录账号不一致", null);
        }
        webLogin.add("UsedBy", user.get("Account"));
        return result(1, "登录成功", null);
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

    static JsonObject result(int type, String message, JsonElement body) {
        JsonObject out = new JsonObject();
        out.addProperty("Type", type);
        out.addProperty("Message", message);
        out.add("Data", body);
        return out;
    }

    /** The objects of a list in the data */
    List<JsonObject> objects(String key) {
        return objects(data.getAsJsonArray(key));
    }

    /** The training class of an id, null when none */
    JsonObject training(String id) {
        return find(objects("trainings"), "Id", id);
    }

    /** An object of the data itself (members by id or account), to read or change */
    JsonObject table(String key) {
        return data.getAsJsonObject(key);
    }

    /** A list of the data itself, to add to or take from */
    JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    /** A whole list of the data (the notice types, the book categories, the course play types); 401 when not signed in */
    JsonObject all(HttpExchange exchange, String key) {
        if (signedIn(exchange) == null) {
            return expired();
        }
        JsonArray out = new JsonArray();
        for (JsonObject item : objects(key)) {
            out.add(item);
        }
        return result(1, "", out);
    }

    /** The user's own items of a list kept per account */
    List<JsonObject> userItems(String key, JsonObject user) {
        return objects(data.getAsJsonObject(key).getAsJsonArray(text(user, "Account")));
    }

    /** The user's own list of a list kept per account, to add to; made when the account has none yet */
    JsonArray userList(String key, JsonObject user) {
        JsonObject perAccount = data.getAsJsonObject(key);
        if (!perAccount.has(text(user, "Account"))) {
            perAccount.add(text(user, "Account"), new JsonArray());
        }
        return perAccount.getAsJsonArray(text(user, "Account"));
    }

    /** A channel (Id) with its sub-channels at any depth */
    private Set<String> channelTree(String channelId) {
        return tree(objects("channels"), "Id", channelId);
    }

    /** A node (its idKey member is rootId) with the nodes under it (by ParentId) at any depth */
    static Set<String> tree(List<JsonObject> nodes, String idKey, String rootId) {
        Set<String> ids = new HashSet<>();
        ids.add(rootId);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonObject node : nodes) {
                grew |= ids.contains(text(node, "ParentId")) && ids.add(text(node, idKey));
            }
        }
        return ids;
    }

    static JsonObject expired() {
        return result(401, "登录已失效", null);
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                out.add(element.getAsJsonObject());
            }
        }
        return out;
    }

    /** The first item whose member key has this value */
    static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) {
            if (text(item, key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** A member as text, "" when absent */
    static String text(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A member named so in any letter case, as text (the app sorts messages by CreateDate, they hold Createdate) */
    private static String field(JsonObject item, String name) {
        for (Map.Entry<String, JsonElement> member : item.entrySet()) {
            if (member.getKey().equalsIgnoreCase(name)) {
                return member.getValue().getAsString();
            }
        }
        return "";
    }

    static JsonObject pick(JsonObject item, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, item.get(key));
        }
        return out;
    }

    private static boolean has(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** True when no keyword is asked for or the member holds it */
    static boolean contains(JsonObject item, String key, String keyword) {
        return keyword == null || keyword.isEmpty() || text(item, key).contains(keyword);
    }

    /** True when no value is asked for or the value is the one asked for */
    static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    static Comparator<JsonObject> newestFirst(String dateKey) {
        return Comparator.comparing((JsonObject item) -> text(item, dateKey)).reversed();
    }

    /** {"List": the requested page, "Count": all items} */
    static JsonObject listOf(List<JsonObject> items, String page, String rows) {
        JsonObject out = new JsonObject();
        out.add("List", page(items, page, rows));
        out.addProperty("Count", items.size());
        return out;
    }

    /** One page (from 1) of rows items; page 1 of 10 when not given */
    private static JsonArray page(List<JsonObject> items, String page, String rows) {
        int size = Math.max(number(rows, 10), 1);
        int from = (Math.max(number(page, 1), 1) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < items.size() && i < from + size; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String hexText(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Query parameters of the request, and its form parameters or the members of its JSON object body (an array or object as its JSON text) */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("application/json")) {
            String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> member : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                JsonElement value = member.getValue();
                params.put(member.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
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

    static byte[] read(InputStream in) throws IOException {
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
