package com.example.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.example.stub.StubServer.expired;
import static com.example.stub.StubServer.find;
import static com.example.stub.StubServer.objects;
import static com.example.stub.StubServer.pick;
import static com.example.stub.StubServer.result;
import static com.example.stub.StubServer.text;

/**
 * The stand-in's endpoints of the training class ratings and records: the schedule of a class on a day ("trainingSchedules", each
 * session with its Links), the rating questions of a session and of the service ("appraiseQuestions", "serviceQuestions") and their
 * submits ("scheduleAppraisals" per account: TrainingId, ScheduleId, Answer; "serviceAppraises": Account, TrainingId, Answer); the
 * user's own evaluation of a class ("trainingAppraisals": TrainingId, ScoreList), the scores a class's admin (its AdminAccounts)
 * gives its other joined users ("teacherAppraisals": TrainingId, UserId, GroupId, Score) and the user's training record of a year, computed from the classes the
 * user joined ("trainings", "trainingJoins", "trainingDetails"). Reads and answers through the StubServer that holds the data.
 */
class AppraiseApi {
    /** A class's TrainingBaseTypeId ("trainingDetails") as the kind the record counts it under (1 组织, 2 自主, any other 线上) */
    private static final String[][] KINDS = {{"1", "组织培训"}, {"2", "自主培训"}, {"", "线上培训"}};

    private final StubServer stub;

    AppraiseApi(StubServer stub) {
        this.stub = stub;
    }

    /** The answer to a path of this area, null for any other path */
    JsonObject answer(String path, HttpExchange exchange, Map<String, String> params) {
        switch (path) {
            case "/api/apptraining/GetTrainingSchedule":
                return getTrainingSchedule(exchange, params);
            case "/api/apptraining/GetAppraiseQuestion":
                return questions(exchange, params, "appraiseQuestions");
            case "/api/apptraining/GetServiceQuestion":
                return questions(exchange, params, "serviceQuestions");
            case "/api/apptraining/UpdateUserAppraise":
                return updateUserAppraise(exchange, params);
            case "/api/apptraining/UpdateUserServiceAppraise":
                return updateUserServiceAppraise(exchange, params);
            case "/api/apptraining/GetTrainingAppraiseByUser":
                return getTrainingAppraiseByUser(exchange, params);
            case "/api/apptraining/UpdateUserTrainingAppraise":
                return updateUserTrainingAppraise(exchange, params);
            case "/api/apptraining/GetTrainingAppraiseList":
                return getTrainingAppraiseList(exchange, params);
            case "/api/apptraining/UpdateTeacherTrainingAppraise":
                return updateTeacherTrainingAppraise(exchange, params);
            case "/api/apptraining/GetUserTrainingInfo":
                return getUserTrainingInfo(exchange, params);
            default:
                return null;
        }
    }

    /** True when the account has rated the service of the class ("serviceAppraises", which makes the detail's ServiceFlag "true") */
    boolean serviceRated(String account, String trainingId) {
        for (JsonObject rating : objects(stub.list("serviceAppraises"))) {
            if (text(rating, "Account").equals(account) && text(rating, "TrainingId").equals(trainingId)) {
                return true;
            }
        }
        return false;
    }

    /** The sessions of the class (Id) on the day (Date, yyyy-MM-dd) by start time, each with the user's CourseFlag, and their links */
    private JsonObject getTrainingSchedule(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String trainingId = params.get("Id");
        String date = params.get("Date");
        if (stub.training(trainingId) == null) {
            return result(0, "培训班不存在", null);
        }
        List<JsonObject> sessions = new ArrayList<>();
        for (JsonObject session : stub.objects("trainingSchedules")) {
            if (text(session, "TrainingId").equals(trainingId) && date != null && !date.isEmpty()
                    && text(session, "StartTime").startsWith(date + " ")) {
                sessions.add(session);
            }
        }
        sessions.sort((a, b) -> text(a, "StartTime").compareTo(text(b, "StartTime")));
        List<JsonObject> rated = stub.userItems("scheduleAppraisals", user);
        JsonArray list = new JsonArray();
        JsonArray links = new JsonArray();
        for (JsonObject session : sessions) {
            JsonObject row = pick(session, "ScheduleId", "ScheduleName", "StartTime", "EndTime", "Teacher", "TeachPlace");
            row.addProperty("CourseFlag", String.valueOf(find(rated, "ScheduleId", text(session, "ScheduleId")) != null));
            list.add(row);
            links.addAll(session.getAsJsonArray("Links"));
        }
        JsonObject out = new JsonObject();
        out.add("TrainingScheduleList", list);
        out.add("listLink", links);
        return result(1, "", out);
    }

    /** The rating questions asked for a class (TrainingId) */
    private JsonObject questions(HttpExchange exchange, Map<String, String> params, String key) {
        if (stub.signedIn(exchange) == null) {
            return expired();
        }
        if (stub.training(params.get("TrainingId")) == null) {
            return result(0, "培训班不存在", null);
        }
        JsonArray out = new JsonArray();
        for (JsonObject question : stub.objects(key)) {
            out.add(question);
        }
        return result(1, "", out);
    }

    /**
     * The answers of a rating ({Id, Score, Message} as JSON text) when every Single question has a score of 1 to 5, else null;
     * unanswered rows (Id 0) are left out
     */
    private JsonArray answers(String answerJson, String questionsKey) {
        JsonArray out = new JsonArray();
        if (answerJson == null || answerJson.isEmpty()) {
            return null;
        }
        for (JsonElement element : new JsonParser().parse(answerJson).getAsJsonArray()) {
            JsonObject answer = element.getAsJsonObject();
            if (!"0".equals(text(answer, "Id"))) {
                out.add(answer);
            }
        }
        for (JsonObject question : stub.objects(questionsKey)) {
            if ("Single".equals(text(question, "Type"))) {
                JsonObject answer = find(objects(out), "Id", text(question, "Id"));
                int score = answer == null ? 0 : StubServer.number(text(answer, "Score"), 0);
                if (score < 1 || score > 5) {
                    return null;
                }
            }
        }
        return out;
    }

    /** Rates a session (ScheduleId) of a class (TrainingId) the user joined, once */
    private JsonObject updateUserAppraise(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String trainingId = params.get("TrainingId");
        String scheduleId = params.get("ScheduleId");
        JsonObject session = find(stub.objects("trainingSchedules"), "ScheduleId", scheduleId);
        if (session == null || !text(session, "TrainingId").equals(trainingId)) {
            return result(0, "课程不存在", null);
        }
        if (!"Join".equals(stub.joinStatus(user, trainingId))) {
            return result(0, "您未参加该培训班", null);
        }
        if (find(stub.userItems("scheduleAppraisals", user), "ScheduleId", scheduleId) != null) {
            return result(0, "该课程已评价", null);
        }
        JsonArray answers = answers(params.get("Answer"), "appraiseQuestions");
        if (answers == null) {
            return result(0, "请完成全部星级评价", null);
        }
        JsonObject record = new JsonObject();
        record.addProperty("TrainingId", trainingId);
        record.addProperty("ScheduleId", scheduleId);
        record.add("Answer", answers);
        stub.userList("scheduleAppraisals", user).add(record);
        return result(1, "评价成功", null);
    }

    /** Rates the service of a class (TrainingId) the user joined, once, inside its AppraiseStart–AppraiseEnd window */
    private JsonObject updateUserServiceAppraise(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String trainingId = params.get("TrainingId");
        JsonObject training = stub.training(trainingId);
        if (training == null) {
            return result(0, "培训班不存在", null);
        }
        if (!"Join".equals(stub.joinStatus(user, trainingId))) {
            return result(0, "您未参加该培训班", null);
        }
        JsonObject details = stub.table("trainingDetails").getAsJsonObject(trainingId);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (details == null || now.compareTo(text(details, "AppraiseStart")) < 0 || now.compareTo(text(details, "AppraiseEnd")) > 0) {
            return result(0, "不在评价时间内", null);
        }
        if (serviceRated(text(user, "Account"), trainingId)) {
            return result(0, "已评价", null);
        }
        JsonArray answers = answers(params.get("Answer"), "serviceQuestions");
        if (answers == null) {
            return result(0, "请完成全部星级评价", null);
        }
        JsonObject record = new JsonObject();
        record.addProperty("Account", text(user, "Account"));
        record.addProperty("TrainingId", trainingId);
        record.add("Answer", answers);
        stub.list("serviceAppraises").add(record);
        return result(1, "评价成功", null);
    }

    /** The user's own scores of the class (Id), as submitted ({Name, Score} in order); none yet: [] */
    private JsonObject getTrainingAppraiseByUser(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        JsonObject record = find(stub.userItems("trainingAppraisals", user), "TrainingId", params.get("Id"));
        return result(1, "", record == null ? new JsonArray() : record.getAsJsonArray("ScoreList"));
    }

    /** Keeps the user's scores (ScoreList, 0–100 each) of a class (TrainingId) the user joined, replacing earlier ones */
    private JsonObject updateUserTrainingAppraise(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String trainingId = params.get("TrainingId");
        if (stub.training(trainingId) == null) {
            return result(0, "培训班不存在", null);
        }
        if (!"Join".equals(stub.joinStatus(user, trainingId))) {
            return result(0, "您未参加该培训班", null);
        }
        JsonArray scores = new JsonParser().parse(params.get("ScoreList")).getAsJsonArray();
        for (JsonObject score : objects(scores)) {
            int value = StubServer.number(text(score, "Score"), -1);
            if (value < 0 || value > 100) {
                return result(0, "评分应在0到100之间", null);
            }
        }
        JsonArray records = stub.userList("trainingAppraisals", user);
        JsonObject old = find(objects(records), "TrainingId", trainingId);
        if (old != null) {
            records.remove(old);
        }
        JsonObject record = new JsonObject();
        record.addProperty("TrainingId", trainingId);
        record.add("ScoreList", scores);
        records.add(record);
        return result(1, "评价成功", null);
    }

    /** True when the user runs the class (its AdminAccounts) */
    private boolean admin(JsonObject user, JsonObject training) {
        if (training == null || !training.has("AdminAccounts")) {
            return false;
        }
        for (JsonElement account : training.getAsJsonArray("AdminAccounts")) {
            if (account.getAsString().equals(text(user, "Account"))) {
                return true;
            }
        }
        return false;
    }

    /** The joined students of the class (Id) with the admin's score of each (0 when not scored yet); for the class's admins */
    private JsonObject getTrainingAppraiseList(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String trainingId = params.get("Id");
        if (!admin(user, stub.training(trainingId))) {
            return result(0, "您不是该培训班的管理员", null);
        }
        JsonArray out = new JsonArray();
        for (JsonObject student : students(trainingId).values()) {
            JsonObject row = new JsonObject();
            row.addProperty("UserId", text(student, "UserId"));
            row.addProperty("GroupId", text(student, "GroupName"));
            row.addProperty("Name", text(student, "Username"));
            row.addProperty("PhotoUrl", "");
            JsonObject score = teacherScore(trainingId, text(student, "UserId"));
            row.addProperty("Score", score == null ? 0 : StubServer.number(text(score, "Score"), 0));
            out.add(row);
        }
        return result(1, "", out);
    }

    private Map<String, JsonObject> students(String trainingId) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        JsonObject training = stub.training(trainingId);
        for (JsonObject user : stub.objects("users")) {
            if ("Join".equals(stub.joinStatus(user, trainingId)) && !admin(user, training)) {
                out.put(text(user, "UserId"), user);
            }
        }
        return out;
    }

    private JsonObject teacherScore(String trainingId, String userId) {
        for (JsonObject score : stub.objects("teacherAppraisals")) {
            if (text(score, "TrainingId").equals(trainingId) && text(score, "UserId").equals(userId)) {
                return score;
            }
        }
        return null;
    }

    /** Keeps the admin's score (0–100) of each listed student (UserList) of the class (TrainingId) */
    private JsonObject updateTeacherTrainingAppraise(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String trainingId = params.get("TrainingId");
        if (!admin(user, stub.training(trainingId))) {
            return result(0, "您不是该培训班的管理员", null);
        }
        Map<String, JsonObject> students = students(trainingId);
        List<JsonObject> list = objects(new JsonParser().parse(params.get("UserList")).getAsJsonArray());
        for (JsonObject row : list) {
            int value = StubServer.number(text(row, "Score"), -1);
            if (!students.containsKey(text(row, "UserId")) || value < 0 || value > 100) {
                return result(0, "评分有误", null);
            }
        }
        for (JsonObject row : list) {
            JsonObject score = teacherScore(trainingId, text(row, "UserId"));
            if (score == null) {
                score = new JsonObject();
                score.addProperty("TrainingId", trainingId);
                score.addProperty("UserId", text(row, "UserId"));
                stub.list("teacherAppraisals").add(score);
            }
            score.addProperty("GroupId", text(row, "GroupId"));
            score.addProperty("Score", StubServer.number(text(row, "Score"), 0));
        }
        return result(1, "评价成功", null);
    }

    /**
     * The user's record of a year (Year): the joined classes starting in it (TotalCount), those ended (DoneCount) and their credits
     * (TotalScore), the count per kind (TrainingCount) and the classes by start date (TrainList)
     */
    private JsonObject getUserTrainingInfo(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String year = params.get("Year");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject training : stub.objects("trainings")) {
            if ("Join".equals(stub.joinStatus(user, text(training, "Id"))) && year != null && !year.isEmpty()
                    && text(training, "StartDate").startsWith(year + "-")) {
                classes.add(training);
            }
        }
        classes.sort((a, b) -> text(a, "StartDate").compareTo(text(b, "StartDate")));
        int done = 0;
        double credits = 0;
        int[] counts = new int[KINDS.length];
        JsonArray list = new JsonArray();
        for (JsonObject training : classes) {
            if (text(training, "EndDate").compareTo(now) < 0) {
                done++;
                credits += training.get("ClassCredits").getAsDouble();
            }
            JsonObject details = stub.table("trainingDetails").getAsJsonObject(text(training, "Id"));
            counts[kind(details == null ? "" : text(details, "TrainingBaseTypeId"))]++;
            JsonObject row = new JsonObject();
            row.addProperty("Name", text(training, "Name"));
            row.addProperty("StartDate", text(training, "StartDate"));
            row.addProperty("Credit", text(training, "ClassCredits"));
            list.add(row);
        }
        JsonArray kinds = new JsonArray();
        // a year without classes has no counts
        for (int i = 0; !classes.isEmpty() && i < KINDS.length; i++) {
            JsonObject kind = new JsonObject();
            kind.addProperty("Name", KINDS[i][1]);
            kind.addProperty("Count", counts[i]);
            kinds.add(kind);
        }
        JsonObject out = new JsonObject();
        out.addProperty("TotalCount", String.valueOf(classes.size()));
        out.addProperty("DoneCount", String.valueOf(done));
        out.addProperty("TotalScore", credits == Math.floor(credits) ? String.valueOf((long) credits) : String.valueOf(credits));
        out.add("TrainingCount", kinds);
        out.add("TrainList", list);
        return result(1, "", out);
    }

    private static int kind(String typeId) {
        for (int i = 0; i < KINDS.length - 1; i++) {
            if (KINDS[i][0].equals(typeId)) {
                return i;
            }
        }
        return KINDS.length - 1;
    }
}
