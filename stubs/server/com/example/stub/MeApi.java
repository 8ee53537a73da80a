package com.example.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.example.stub.StubServer.expired;
import static com.example.stub.StubServer.find;
import static com.example.stub.StubServer.hexText;
import static com.example.stub.StubServer.listOf;
import static com.example.stub.StubServer.objects;
import static com.example.stub.StubServer.pick;
import static com.example.stub.StubServer.read;
import static com.example.stub.StubServer.result;
import static com.example.stub.StubServer.text;

/**
 * The stand-in's endpoints of the me tab: the avatar upload (appmfile/ToLead, multipart "fileToUpload": the file is kept and served
 * at /Content/Upload/Image/User/name) and SetUserPhoto (the user's UserPhoto, which GetUserInfo returns), the feedback types
 * (CommentType) and messages (AddMessage, checking its jytoken against "appSign" and keeping the message in "feedbacks"), the credit
 * records per user and kind with their totals (StudyPersonal, from "studyRecords") and the learning surveys
 * (GetQuestionNaireQuestions from "questionNaires", InsertQuestionNaireResults into "questionNaireResults").
 */
class MeApi {
    /** Where the app finds an avatar: its AVATAR_HEAD, followed by the uploaded file's name */
    static final String AVATAR_HEAD = "http://www.learning-portal.example/Content/Upload/Image/User/";
    private static final String AVATAR_PATH = "/Content/Upload/Image/User/";

    private final StubServer stub;
    /** uploaded file name -> its bytes */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    MeApi(StubServer stub) {
        this.stub = stub;
    }

    /** The answer to a path of the me tab (the app writes some with "api//"), null for any other path */
    JsonObject answer(String path, HttpExchange exchange, Map<String, String> params) throws IOException {
        switch (path.replace("//", "/")) {
            case "/api/appmfile/ToLead":
                return toLead(exchange);
            case "/api/apptraining/SetUserPhoto":
                return setUserPhoto(exchange, params);
            case "/api/apptraining/CommentType":
                return commentType(exchange);
            case "/api/apptraining/AddMessage":
                return addMessage(exchange, params);
            case "/api/apptraining/StudyPersonal":
                return studyPersonal(exchange, params);
            case "/api/apptraining/GetQuestionNaireQuestions":
                return questionNaireQuestions(exchange, params);
            case "/api/apptraining/InsertQuestionNaireResults":
                return insertQuestionNaireResults(exchange, params);
            default:
                return null;
        }
    }

    /** The bytes of an uploaded avatar at its path, null for any other path */
    byte[] avatar(String path) {
        return path.startsWith(AVATAR_PATH) ? uploads.get(path.substring(AVATAR_PATH.length())) : null;
    }

    /** Keeps the multipart part "fileToUpload" under a new name, answered as Data */
    private JsonObject toLead(HttpExchange exchange) throws IOException {
        if (stub.signedIn(exchange) == null) {
            return expired();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return result(0, "请选择文件", null);
        }
        Map<String, String> names = new HashMap<>();
        Map<String, byte[]> parts = multipart(read(exchange.getRequestBody()), type.substring(at + "boundary=".length()), names);
        byte[] file = parts.get("fileToUpload");
        if (file == null || file.length == 0) {
            return result(0, "请选择文件", null);
        }
        String original = names.get("fileToUpload");
        String name = UUID.randomUUID().toString().replace("-", "") + (original.lastIndexOf('.') < 0 ? "" : original.substring(original.lastIndexOf('.')));
        uploads.put(name, file);
        return result(1, "上传成功", new JsonPrimitive(name));
    }

    /** Sets the user's photo to an uploaded file (PhotoUrl, its name) */
    private JsonObject setUserPhoto(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String name = params.get("PhotoUrl");
        if (name == null || !uploads.containsKey(name)) {
            return result(0, "图片不存在", null);
        }
        user.addProperty("UserPhoto", AVATAR_HEAD + name);
        return result(1, "设置成功", null);
    }

    private JsonObject commentType(HttpExchange exchange) {
        if (stub.signedIn(exchange) == null) {
            return expired();
        }
        JsonObject out = new JsonObject();
        out.add("List", stub.list("commentTypes"));
        return result(1, "", out);
    }

    /**
     * Keeps a feedback message of a known type. Its jytoken is the hex of "sign&appid&time&version&userId", sign being the HMAC-SHA1
     * (lower-case hex, keyed by the private key) of "appid&time&version&userId", userId the signed-in user's
     */
    private JsonObject addMessage(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String token = params.get("jytoken");
        String[] parts = token == null || !token.matches("([0-9A-Fa-f]{2})+") ? new String[0] : hexText(token).split("&", -1);
        JsonObject app = stub.table("appSign");
        if (parts.length != 5 || !parts[1].equals(text(app, "AppId")) || !parts[3].equals(text(app, "Version")) || !parts[4].equals(text(user, "UserId"))
                || !parts[0].equals(hmacSha1(text(app, "PrivateKey"), parts[1] + "&" + parts[2] + "&" + parts[3] + "&" + parts[4]))) {
            return result(0, "签名错误", null);
        }
        if (find(objects(stub.list("commentTypes")), "ClassCode", params.get("ClassCode")) == null) {
            return result(0, "请选择反馈类型", null);
        }
        JsonObject message = new JsonObject();
        message.addProperty("Title", params.get("Title"));
        message.addProperty("Content", params.get("Content"));
        message.addProperty("ClassCode", params.get("ClassCode"));
        message.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        stub.userList("feedbacks", user).add(message);
        return result(1, "提交成功", null);
    }

    /**
     * The user's records of one kind (type study, exam or training) paged by page/ROWS under its model's name (the other two empty),
     * with the totals of all three kinds
     */
    private JsonObject studyPersonal(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        JsonObject records = stub.table("studyRecords").getAsJsonObject(text(user, "Account"));
        List<JsonObject> study = objects(records == null ? null : records.getAsJsonArray("study"));
        List<JsonObject> exam = objects(records == null ? null : records.getAsJsonArray("exam"));
        List<JsonObject> training = objects(records == null ? null : records.getAsJsonArray("training"));
        JsonObject out = pick(user, "UserId", "Account", "GroupName");
        out.add("Name", user.get("Username"));
        int studyFinished = 0;
        double studyCredit = 0;
        for (JsonObject record : study) {
            if ("完成".equals(text(record, "Status"))) {
                studyFinished++;
                studyCredit += record.get("Credit").getAsDouble();
            }
        }
        out.addProperty("studyCount", study.size());
        out.addProperty("StudyFinishCount", studyFinished);
        out.addProperty("UnFinishCount", study.size() - studyFinished);
        out.addProperty("StudyCreditSum", studyCredit);
        double scores = 0;
        double examCredit = 0;
        for (JsonObject record : exam) {
            scores += Double.parseDouble(text(record, "ExamSorce"));
            examCredit += record.get("Credit").getAsDouble();
        }
        out.addProperty("examFinishCount", exam.size());
        out.addProperty("examScoreSum", scores);
        out.addProperty("ExamScoreAvg", exam.isEmpty() ? 0 : Math.round(scores / exam.size() * 100) / 100.0);
        out.addProperty("examCreditSum", examCredit);
        int trainingFinished = 0;
        double trainingCredit = 0;
        for (JsonObject record : training) {
            if (record.get("Finished").getAsBoolean()) {
                trainingFinished++;
                trainingCredit += record.get("Credit").getAsDouble();
            }
        }
        out.addProperty("TrainingCount", training.size());
        out.addProperty("trainingFinishCount", trainingFinished);
        out.addProperty("TrainingCreditSum", trainingCredit);
        String type = params.getOrDefault("type", "");
        out.add("StudyCoursePModel", "study".equals(type) ? listOf(study, params.get("page"), params.get("ROWS")).get("List") : new JsonArray());
        out.add("ExamCreditPModel", "exam".equals(type) ? listOf(exam, params.get("page"), params.get("ROWS")).get("List") : new JsonArray());
        out.add("TrainCreditPModel", "training".equals(type) ? listOf(training, params.get("page"), params.get("ROWS")).get("List") : new JsonArray());
        return result(1, "", out);
    }

    /** A questionnaire's name and its questions (QuestionNaireId) */
    private JsonObject questionNaireQuestions(HttpExchange exchange, Map<String, String> params) {
        if (stub.signedIn(exchange) == null) {
            return expired();
        }
        JsonObject naire = find(objects(stub.list("questionNaires")), "Id", params.get("QuestionNaireId"));
        if (naire == null) {
            return result(0, "问卷不存在", null);
        }
        JsonObject out = new JsonObject();
        out.add("Name", naire.get("Name"));
        out.add("List", naire.get("Questions"));
        return result(1, "", out);
    }

    /** Keeps the user's answers (Data: QuestionId, Answer, Content) to a questionnaire's own questions, replacing earlier ones */
    private JsonObject insertQuestionNaireResults(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String id = params.get("QuestionNaireId");
        JsonObject naire = find(objects(stub.list("questionNaires")), "Id", id);
        if (naire == null || params.get("Data") == null) {
            return result(0, "问卷不存在", null);
        }
        JsonArray answers = new JsonParser().parse(params.get("Data")).getAsJsonArray();
        for (JsonElement answer : answers) {
            if (find(objects(naire.getAsJsonArray("Questions")), "QuestionId", text(answer.getAsJsonObject(), "QuestionId")) == null) {
                return result(0, "题目不属于该问卷", null);
            }
        }
        JsonArray kept = stub.userList("questionNaireResults", user);
        JsonObject earlier = find(objects(kept), "QuestionNaireId", id);
        if (earlier != null) {
            kept.remove(earlier);
        }
        JsonObject sheet = new JsonObject();
        sheet.addProperty("QuestionNaireId", id);
        sheet.add("Answers", answers);
        sheet.addProperty("AnswerTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        kept.add(sheet);
        return result(1, "提交成功", null);
    }

    private static String hmacSha1(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parts of a multipart/form-data body by name; the file names of file parts go to fileNames */
    private static Map<String, byte[]> multipart(byte[] body, String boundary, Map<String, String> fileNames) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersFrom = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersFrom);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersFrom);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersFrom, headersEnd - headersFrom, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            if (name != null) {
                parts.put(name, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    fileNames.put(name, fileName);
                }
            }
            start = next;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
