package com.example.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.example.stub.StubServer.contains;
import static com.example.stub.StubServer.expired;
import static com.example.stub.StubServer.find;
import static com.example.stub.StubServer.hexText;
import static com.example.stub.StubServer.listOf;
import static com.example.stub.StubServer.number;
import static com.example.stub.StubServer.objects;
import static com.example.stub.StubServer.pick;
import static com.example.stub.StubServer.result;
import static com.example.stub.StubServer.text;

/**
 * The stand-in's endpoints of the course player: the course detail with its chapters, play URLs, parts, the user's resume point,
 * progress in the parts and likes; an Office course's document; the uploads of the user's position, chapters and course parts; the
 * course comments; likes; the session check. The user's study
 * of a course is one record of "studies", moved to the end of the list at each upload, so the last record is the course played
 * last. Reads and answers through the StubServer that holds the data.
 */
class PlayerApi {
    /**
     * Where a course's media is, per quality: MEDIA + courseId/quality.mp4, a chapter's MEDIA + courseId/nodeId/quality.mp4.
     * What is served there (media()) is bytes to download, not a playable video: a player under test is told each URL's duration
     */
    private static final String MEDIA = "http://www.course-platform.example/media/";
    /** The size of a served media file */
    private static final int MEDIA_SIZE = 16 * 1024;
    /** Where an Office course's document is: DOCS + courseId.pdf, a PDF of the course's Pages that this stand-in makes */
    private static final String DOCS = "http://www.course-platform.example/docs/";
    private static final String DOCS_PATH = "/docs/";
    private static final String OFFICE = "Office";
    /** The course types that play media, in two qualities (0 普清, 1 高清) */
    private static final List<String> MEDIA_TYPES = Arrays.asList("Mp4", "Mp3", "Scorm", "JYScorm", "JYAicc");
    private static final int[] QUALITIES = {0, 1};
    /** A chapter's Status: watched to the end, or begun */
    private static final String COMPLETE = "C";
    private static final String BEGUN = "S";
    private static final String COURSE = "Course";

    private final StubServer stub;

    PlayerApi(StubServer stub) {
        this.stub = stub;
    }

    /** The answer to a path of this module, null for any other path */
    JsonObject answer(String path, HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        switch (path) {
            case "/api/apptraining/GetCourseDetail":
            case "/api/mobile/GetCourseDetail":
                return user == null ? expired() : getCourseDetail(user, params);
            case "/api/mobile/UploadTimeNode":
                return user == null ? expired() : uploadTimeNode(user, params);
            case "/api/mobile/SyncUserStudyData":
                return user == null ? expired() : syncUserStudyData(user, params);
            case "/api/appplay/UploadCourseProcess":
                return user == null ? expired() : uploadCourseProcess(user, params);
            case "/api/mobile/getCourseCommentList":
                return user == null ? expired() : getCourseCommentList(params);
            case "/api/mobile/AddCourseComment":
                return user == null ? expired() : addCourseComment(user, params);
            case "/api/mobile/DelCourseComment":
                return user == null ? expired() : delCourseComment(user, params);
            case "/api/appcourseinfo/ThumbsUpCreate":
                return user == null ? expired() : thumbsUp(user, params, true);
            case "/api/appcourseinfo/ThumbsUpCancle":
                return user == null ? expired() : thumbsUp(user, params, false);
            case "/api/mobile/CheckLoginStatus":
                return user == null ? expired() : checkLoginStatus(exchange);
            default:
                return null;
        }
    }

    /**
     * The course as the user sees it (StubServer's course row) with its ChannelName, AvgScore of its comments, ThumbsUpCount and the
     * user's IsThumbsUp, the user's LastLocation (seconds) and LastNodeId, its NodeList (chapters, each with the user's Status and its
     * OnlineUrls), the parts the user reported as More and, for a media type, the OnlineUrls and OnlineUrl of the course or of the
     * chapter it resumes at
     */
    private JsonObject getCourseDetail(JsonObject user, Map<String, String> params) {
        JsonObject course = find(stub.objects("courses"), "CourseId", params.get("Id"));
        if (course == null) {
            return result(0, "课程不存在", null);
        }
        String courseId = text(course, "CourseId");
        JsonObject study = study(user, courseId);
        JsonObject detail = stub.courseRow(course, user);
        JsonObject channel = find(stub.objects("channels"), "Id", text(course, "ChannelId"));
        detail.addProperty("ChannelName", channel == null ? "" : text(channel, "Name"));
        detail.addProperty("AvgScore", String.valueOf(averageScore(comments(courseId))));
        List<JsonObject> likes = likes(courseId);
        detail.addProperty("ThumbsUpCount", likes.size());
        detail.addProperty("IsThumbsUp", find(likes, "Account", text(user, "Account")) != null);
        detail.addProperty("LastLocation", study == null ? "0" : text(study, "LastLocation"));
        String lastNode = study == null ? "" : text(study, "LastNodeId");
        detail.addProperty("LastNodeId", lastNode);

        boolean media = MEDIA_TYPES.contains(text(course, "CourseType"));
        JsonArray nodes = new JsonArray();
        String playing = null;
        for (JsonObject node : objects(course.getAsJsonArray("Nodes"))) {
            String nodeId = text(node, "NodeId");
            JsonObject saved = study == null ? null : find(objects(study.getAsJsonArray("Nodes")), "NodeId", nodeId);
            JsonObject row = pick(node, "NodeId", "NodeName");
            row.addProperty("Status", saved == null ? "" : text(saved, "Status"));
            row.add("OnlineUrls", onlineUrls(courseId + "/" + nodeId + "/"));
            nodes.add(row);
            if (playing == null || nodeId.equals(lastNode)) {
                playing = nodeId;
            }
        }
        detail.add("NodeList", nodes);
        JsonArray urls = media ? onlineUrls(courseId + "/" + (playing == null ? "" : playing + "/")) : new JsonArray();
        detail.add("OnlineUrls", urls);
        if (media) {
            detail.add("OnlineUrl", urls.get(0).getAsJsonObject().get("Url"));
        }
        addParts(detail, course, study);
        return result(1, "", detail);
    }

    /**
     * The file at a path of MEDIA (/media/courseId/quality.mp4, /media/courseId/nodeId/quality.mp4) of a course of a media type and
     * its chapter, null for any other path: MEDIA_SIZE bytes drawn from a generator seeded with the path, the same at each request
     */
    byte[] media(String path) {
        String[] parts = path.split("/");
        if (parts.length < 4 || parts.length > 5 || !parts[0].isEmpty() || !parts[1].equals("media")) {
            return null;
        }
        JsonObject course = find(stub.objects("courses"), "CourseId", parts[2]);
        if (course == null || !MEDIA_TYPES.contains(text(course, "CourseType"))
                || parts.length == 5 && find(objects(course.getAsJsonArray("Nodes")), "NodeId", parts[3]) == null) {
            return null;
        }
        boolean quality = false;
        for (int q : QUALITIES) {
            quality |= parts[parts.length - 1].equals(q + ".mp4");
        }
        if (!quality) {
            return null;
        }
        byte[] bytes = new byte[MEDIA_SIZE];
        new Random(path.hashCode()).nextBytes(bytes);
        return bytes;
    }

    /**
     * The parts of a course and the user's progress in them: its Config (the parts a rich course holds) as seeded; an Office course's
     * document as OnlineUrl and its page count as CourseSize; More, the parts the user uploaded (UploadCourseProcess) as sent, e.g. an
     * Office course's PDFPage (the page to reopen at) and PDFProcessPage (the furthest page read)
     */
    private void addParts(JsonObject detail, JsonObject course, JsonObject study) {
        if (course.has("Config")) {
            detail.add("Config", course.get("Config"));
        }
        JsonObject more = new JsonObject();
        if (study != null && study.has("Process")) {
            for (Map.Entry<String, JsonElement> part : study.getAsJsonObject("Process").entrySet()) {
                more.add(part.getKey(), typed(part.getValue().getAsString()));
            }
        }
        if (OFFICE.equals(text(course, "CourseType"))) {
            detail.addProperty("OnlineUrl", DOCS + text(course, "CourseId") + ".pdf");
            detail.addProperty("CourseSize", course.get("Pages").getAsString());
        }
        detail.add("More", more);
    }

    /** An uploaded value as the JSON type it reads as: true/false, a whole number, a number, else text */
    private static JsonPrimitive typed(String value) {
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return new JsonPrimitive(Boolean.parseBoolean(value));
        }
        if (value.matches("-?\\d{1,18}")) {
            return new JsonPrimitive(Long.parseLong(value));
        }
        if (value.matches("-?\\d+\\.\\d+")) {
            return new JsonPrimitive(Double.parseDouble(value));
        }
        return new JsonPrimitive(value);
    }

    /** The bytes of an Office course's document at this path (DOCS_PATH + courseId.pdf), null for any other path */
    byte[] document(String path) {
        if (!path.startsWith(DOCS_PATH) || !path.endsWith(".pdf")) {
            return null;
        }
        JsonObject course = find(stub.objects("courses"), "CourseId", path.substring(DOCS_PATH.length(), path.length() - ".pdf".length()));
        if (course == null || !OFFICE.equals(text(course, "CourseType"))) {
            return null;
        }
        return pdf(text(course, "CourseId"), course.get("Pages").getAsInt());
    }

    /**
     * A minimal PDF 1.4 of this many A4 pages, each saying which course and page it is, in the built-in Helvetica: catalog, page
     * tree, font, then a page and its content stream per page, the cross-reference table of their byte offsets and the trailer
     */
    static byte[] pdf(String courseId, int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int page = 0; page < pages; page++) {
            kids.append(4 + 2 * page).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int page = 0; page < pages; page++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * page) + " 0 R >>");
            String content = "BT /F1 28 Tf 72 760 Td (Course " + courseId + ") Tj 0 -48 Td (Page " + (page + 1) + " of " + pages + ") Tj ET";
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** [{"Quality":0,"Url":...}, {"Quality":1,"Url":...}] of the media under MEDIA + path */
    private static JsonArray onlineUrls(String path) {
        JsonArray urls = new JsonArray();
        for (int quality : QUALITIES) {
            JsonObject url = new JsonObject();
            url.addProperty("Quality", quality);
            url.addProperty("Url", MEDIA + path + quality + ".mp4");
            urls.add(url);
        }
        return urls;
    }

    /**
     * The user's position in a course (CourseId): TimeNode as the player sends it (HHmmss), kept as given and as LastLocation in
     * seconds. A jytoken, when sent, must name the user's UserId, the CourseId and the TimeNode last
     */
    private JsonObject uploadTimeNode(JsonObject user, Map<String, String> params) {
        String courseId = params.get("CourseId");
        if (find(stub.objects("courses"), "CourseId", courseId) == null) {
            return result(0, "课程不存在", null);
        }
        String timeNode = params.getOrDefault("TimeNode", "");
        if (!timeNode.matches("\\d{6}")) {
            return result(0, "进度格式错误", null);
        }
        if (!signed(user, params.get("jytoken"), courseId, timeNode)) {
            return result(0, "签名无效", null);
        }
        int seconds = number(timeNode.substring(0, 2), 0) * 3600 + number(timeNode.substring(2, 4), 0) * 60 + number(timeNode.substring(4), 0);
        JsonObject study = played(user, courseId);
        study.addProperty("TimeNode", timeNode);
        study.addProperty("LastLocation", String.valueOf(seconds));
        return result(1, "提交成功", null);
    }

    /**
     * The user's study of chapters of a course (JSON body: courseId, Data [{NodeId, Time (seconds), Status}]): each chapter keeps
     * its Time and becomes "C" once reported so, else "S"; the last one reported is the LastNodeId, its Time the LastLocation. A
     * jytoken, when sent, must name the user's UserId and the courseId last
     */
    private JsonObject syncUserStudyData(JsonObject user, Map<String, String> params) {
        String courseId = params.get("courseId");
        JsonObject course = find(stub.objects("courses"), "CourseId", courseId);
        if (course == null) {
            return result(0, "课程不存在", null);
        }
        if (!signed(user, params.get("jytoken"), courseId)) {
            return result(0, "签名无效", null);
        }
        List<JsonObject> reported;
        try {
            reported = objects(new JsonParser().parse(params.getOrDefault("Data", "")).getAsJsonArray());
        } catch (RuntimeException e) {
            reported = new ArrayList<>();
        }
        if (reported.isEmpty()) {
            return result(0, "进度格式错误", null);
        }
        for (JsonObject node : reported) {
            if (find(objects(course.getAsJsonArray("Nodes")), "NodeId", text(node, "NodeId")) == null) {
                return result(0, "章节不存在", null);
            }
        }
        JsonObject study = played(user, courseId);
        if (!study.has("Nodes")) {
            study.add("Nodes", new JsonArray());
        }
        for (JsonObject node : reported) {
            String nodeId = text(node, "NodeId");
            JsonObject saved = find(objects(study.getAsJsonArray("Nodes")), "NodeId", nodeId);
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("NodeId", nodeId);
                study.getAsJsonArray("Nodes").add(saved);
            }
            boolean complete = COMPLETE.equals(text(saved, "Status")) || COMPLETE.equalsIgnoreCase(text(node, "Status"));
            saved.addProperty("Status", complete ? COMPLETE : BEGUN);
            saved.addProperty("Time", number(text(node, "Time"), 0));
            study.addProperty("LastNodeId", nodeId);
            study.addProperty("LastLocation", String.valueOf(number(text(node, "Time"), 0)));
        }
        return result(1, "同步成功", null);
    }

    /** The parts of a course (CourseId, JSON body) that the user reports, kept in the study's Process, a later part over an earlier one */
    private JsonObject uploadCourseProcess(JsonObject user, Map<String, String> params) {
        String courseId = params.containsKey("CourseId") ? params.get("CourseId") : params.get("courseId");
        if (find(stub.objects("courses"), "CourseId", courseId) == null) {
            return result(0, "课程不存在", null);
        }
        JsonObject study = played(user, courseId);
        if (!study.has("Process")) {
            study.add("Process", new JsonObject());
        }
        for (Map.Entry<String, String> part : params.entrySet()) {
            if (!part.getKey().equalsIgnoreCase("CourseId")) {
                study.getAsJsonObject("Process").addProperty(part.getKey(), part.getValue());
            }
        }
        return result(1, "提交成功", new JsonObject());
    }

    /** The comments of a course (courseId) whose content holds Keyword, newest first, paged, with the AppraiseScore of all of them */
    private JsonObject getCourseCommentList(Map<String, String> params) {
        JsonObject course = find(stub.objects("courses"), "CourseId", params.get("courseId"));
        if (course == null) {
            return result(0, "课程不存在", null);
        }
        List<JsonObject> comments = comments(text(course, "CourseId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (contains(comment, "Content", params.get("Keyword"))) {
                rows.add(pick(comment, "Id", "UserName", "Content", "Score", "CreateDate"));
            }
        }
        JsonObject out = listOf(rows, params.get("Page"), params.get("Rows"));
        out.addProperty("AppraiseScore", averageScore(comments));
        return result(1, "", out);
    }

    /** A comment of the user on a course (courseId) with its content and a score of 0 to 5 */
    private JsonObject addCourseComment(JsonObject user, Map<String, String> params) {
        JsonObject course = find(stub.objects("courses"), "CourseId", params.get("courseId"));
        if (course == null) {
            return result(0, "课程不存在", null);
        }
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return result(0, "评论内容不能为空", null);
        }
        float score;
        try {
            score = Float.parseFloat(params.get("score"));
        } catch (RuntimeException e) {
            score = -1;
        }
        if (!(score >= 0 && score <= 5)) {
            return result(0, "请给课程评分", null);
        }
        int id = 0;
        for (JsonObject comment : stub.objects("courseComments")) {
            id = Math.max(id, comment.get("Id").getAsInt());
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("Id", id + 1);
        comment.add("CourseId", course.get("CourseId"));
        comment.add("Account", user.get("Account"));
        comment.add("UserName", user.get("Username"));
        comment.addProperty("Content", content);
        comment.addProperty("Score", score);
        comment.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        stub.list("courseComments").add(comment);
        return result(1, "评论成功", null);
    }

    /** Deletes a comment (CommentId) of the user's own */
    private JsonObject delCourseComment(JsonObject user, Map<String, String> params) {
        JsonObject comment = find(stub.objects("courseComments"), "Id", params.get("CommentId"));
        if (comment == null) {
            return result(0, "评论不存在", null);
        }
        if (!text(comment, "Account").equals(text(user, "Account"))) {
            return result(0, "只能删除自己的评论", null);
        }
        stub.list("courseComments").remove(comment);
        return result(1, "删除成功", null);
    }

    /** Likes (create) or stops liking a course (Type "Course", MainId) for the user, once each */
    private JsonObject thumbsUp(JsonObject user, Map<String, String> params, boolean create) {
        JsonObject course = COURSE.equals(params.get("Type")) ? find(stub.objects("courses"), "CourseId", params.get("MainId")) : null;
        if (course == null) {
            return result(0, "点赞对象不存在", null);
        }
        JsonObject like = find(likes(text(course, "CourseId")), "Account", text(user, "Account"));
        if (create) {
            if (like != null) {
                return result(0, "已点赞", null);
            }
            like = new JsonObject();
            like.addProperty("Type", COURSE);
            like.add("MainId", course.get("CourseId"));
            like.add("Account", user.get("Account"));
            like.addProperty("Remark", params.getOrDefault("Remark", ""));
            stub.list("thumbsUps").add(like);
            return result(1, "点赞成功", null);
        }
        if (like == null) {
            return result(0, "尚未点赞", null);
        }
        stub.list("thumbsUps").remove(like);
        return result(1, "取消点赞成功", null);
    }

    /** OnlineFlag true while the token is its account's newest sign-in, false once the account signed in again elsewhere */
    private JsonObject checkLoginStatus(HttpExchange exchange) {
        boolean online = stub.currentSession(exchange);
        JsonObject out = new JsonObject();
        out.addProperty("OnlineFlag", online);
        return result(1, online ? "" : "您的账号已在其他设备登录", out);
    }

    /** The course among these that the user played last (uploaded progress of), else the first of them; 0 for none */
    int lastCourseId(JsonObject user, List<JsonObject> courses) {
        String last = courses.isEmpty() ? "0" : text(courses.get(0), "CourseId");
        for (JsonObject study : stub.objects("studies")) {
            if (text(study, "Account").equals(text(user, "Account")) && find(courses, "CourseId", text(study, "CourseId")) != null) {
                last = text(study, "CourseId");
            }
        }
        return Integer.parseInt(last);
    }

    /** The user's study of a course, null when none */
    private JsonObject study(JsonObject user, String courseId) {
        for (JsonObject study : stub.objects("studies")) {
            if (text(study, "Account").equals(text(user, "Account")) && text(study, "CourseId").equals(courseId)) {
                return study;
            }
        }
        return null;
    }

    /** The user's study of a course, made when none, moved to the end of the studies as the one played last */
    private JsonObject played(JsonObject user, String courseId) {
        JsonArray studies = stub.list("studies");
        JsonObject study = study(user, courseId);
        if (study == null) {
            study = new JsonObject();
            study.add("Account", user.get("Account"));
            study.addProperty("CourseId", courseId);
            study.addProperty("LastLocation", "0");
        } else {
            studies.remove(study);
        }
        studies.add(study);
        return study;
    }

    /**
     * True when no jytoken is sent (not every caller sends one), or when it is the hex of a text whose last "&" parts are the user's
     * UserId and these values
     */
    private static boolean signed(JsonObject user, String jytoken, String... values) {
        if (jytoken == null || jytoken.isEmpty()) {
            return true;
        }
        if (!jytoken.matches("([0-9A-Fa-f]{2})+")) {
            return false;
        }
        List<String> parts = Arrays.asList(hexText(jytoken).split("&", -1));
        List<String> named = new ArrayList<>();
        named.add(text(user, "UserId"));
        named.addAll(Arrays.asList(values));
        return parts.size() >= named.size() && parts.subList(parts.size() - named.size(), parts.size()).equals(named);
    }

    /** The comments of a course, newest (highest Id) first */
    private List<JsonObject> comments(String courseId) {
        List<JsonObject> comments = stub.objects("courseComments");
        comments.removeIf(comment -> !text(comment, "CourseId").equals(courseId));
        comments.sort(Comparator.comparingInt((JsonObject comment) -> comment.get("Id").getAsInt()).reversed());
        return comments;
    }

    /** The average Score of these comments to one decimal, 0 for none */
    private static float averageScore(List<JsonObject> comments) {
        float sum = 0;
        for (JsonObject comment : comments) {
            sum += comment.get("Score").getAsFloat();
        }
        return comments.isEmpty() ? 0 : Math.round(sum / comments.size() * 10) / 10f;
    }

    /** The likes of a course */
    private List<JsonObject> likes(String courseId) {
        List<JsonObject> likes = stub.objects("thumbsUps");
        likes.removeIf(like -> !text(like, "Type").equals(COURSE) || !text(like, "MainId").equals(courseId));
        return likes;
    }
}
