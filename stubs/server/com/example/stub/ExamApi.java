package com.example.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.example.stub.StubServer.contains;
import static com.example.stub.StubServer.expired;
import static com.example.stub.StubServer.find;
import static com.example.stub.StubServer.listOf;
import static com.example.stub.StubServer.matches;
import static com.example.stub.StubServer.newestFirst;
import static com.example.stub.StubServer.pick;
import static com.example.stub.StubServer.result;
import static com.example.stub.StubServer.text;
import static com.example.stub.StubServer.tree;

/**
 * The stand-in's endpoints of the exam module: the exam type tree, the online exams, the exams and the assessments of a training
 * class, and the surveys. An exam is online when it has a TypeId, a class exam when it has a TrainingId. The user's state is kept per
 * account: "examResults" (ExamId, Attempts, HighScore; exams and assessments alike) and "surveyAnswers" (SurveyId). Reads and answers
 * through the StubServer that holds the data.
 */
class ExamApi {
    private static final String[] EXAM_KEYS = {"ExamId", "ExamTitle", "StartTime", "EndTime", "TotalScore", "PassingScore", "ThemeCount",
            "TimeLimit", "Description", "TriesLimit"};
    /** GetExamList's ExamType for every pass state */
    private static final String ALL = "All";
    /** GetExamType's ParentId for the whole tree */
    private static final String TOP = "0";

    private final StubServer stub;

    ExamApi(StubServer stub) {
        this.stub = stub;
    }

    /** The answer to a path of this module, null for any other path */
    JsonObject answer(String path, HttpExchange exchange, Map<String, String> params) {
        switch (path) {
            case "/api/apptraining/GetExamType":
                return getExamType(params);
            case "/api/apptraining/GetExamList":
                return getExamList(exchange, params);
            case "/api/apptraining/GetClassExamList":
                return getClassList(exchange, params, "exams");
            case "/api/apptraining/GetClassAssessList":
                return getClassList(exchange, params, "assessments");
            case "/api/apptraining/GetSurveyList":
                return getSurveyList(exchange, params);
            default:
                return null;
        }
    }

    /** The exam types below ParentId at any depth ("0" or "" the whole tree), each with its ParentId (0 at the top); the app sends no token */
    private JsonObject getExamType(Map<String, String> params) {
        String parent = params.get("ParentId");
        List<JsonObject> types = stub.objects("examTypes");
        Set<String> below = tree(types, "TypeId", parent == null || parent.isEmpty() ? TOP : parent);
        JsonArray list = new JsonArray();
        for (JsonObject type : types) {
            if (below.contains(text(type, "TypeId")) && !text(type, "TypeId").equals(parent)) {
                list.add(pick(type, "TypeId", "ParentId", "TypeName"));
            }
        }
        JsonObject out = new JsonObject();
        out.add("List", list);
        return result(1, "", out);
    }

    /**
     * The online exams of a type (TypeId, "" all) and its sub-types whose title holds Keyword, of the user's pass state (ExamType: Finish,
     * UnFinish, UnJoin; All or none any), newest first, paged by page/pageCount
     */
    private JsonObject getExamList(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String typeId = params.get("TypeId");
        Set<String> types = tree(stub.objects("examTypes"), "TypeId", typeId);
        String state = params.get("ExamType");
        List<JsonObject> exams = new ArrayList<>();
        for (JsonObject exam : stub.objects("exams")) {
            if (exam.has("TypeId") && (typeId == null || typeId.isEmpty() || types.contains(text(exam, "TypeId")))
                    && contains(exam, "ExamTitle", params.get("Keyword"))) {
                JsonObject row = examRow(exam, user);
                if (ALL.equals(state) || matches(state, text(row, "Status"))) {
                    exams.add(row);
                }
            }
        }
        exams.sort(newestFirst("StartTime"));
        return result(1, "", listOf(exams, params.get("page"), params.get("pageCount")));
    }

    /** The exams or the assessments (a list of the data) of a training class (Id), in order, each as the user sees it */
    private JsonObject getClassList(HttpExchange exchange, Map<String, String> params, String key) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String trainingId = params.get("Id");
        if (find(stub.objects("trainings"), "Id", trainingId) == null) {
            return result(0, "培训班不存在", null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject exam : stub.objects(key)) {
            if (text(exam, "TrainingId").equals(trainingId)) {
                list.add(examRow(exam, user));
            }
        }
        JsonObject out = new JsonObject();
        out.add("List", list);
        return result(1, "", out);
    }

    /**
     * An exam or assessment as the user sees it: UserCount the accounts that took it, the user's LattemptNumber and HighScore, and
     * Status UnJoin (not taken), Finish (best score reaches PassingScore; an assessment's is 0, so done) or UnFinish
     */
    private JsonObject examRow(JsonObject exam, JsonObject user) {
        String examId = text(exam, "ExamId");
        int takers = 0;
        for (JsonObject account : stub.objects("users")) {
            takers += find(stub.userItems("examResults", account), "ExamId", examId) == null ? 0 : 1;
        }
        JsonObject mine = find(stub.userItems("examResults", user), "ExamId", examId);
        JsonObject row = pick(exam, EXAM_KEYS);
        row.addProperty("UserCount", String.valueOf(takers));
        row.addProperty("LattemptNumber", mine == null ? "0" : text(mine, "Attempts"));
        row.addProperty("HighScore", mine == null ? "0" : text(mine, "HighScore"));
        row.addProperty("Status", mine == null ? "UnJoin"
                : mine.get("HighScore").getAsDouble() >= exam.get("PassingScore").getAsDouble() ? "Finish" : "UnFinish");
        return row;
    }

    /** The surveys, newest first, paged by Page/Rows, each with Flag "true" when the user has answered it */
    private JsonObject getSurveyList(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        List<JsonObject> answers = stub.userItems("surveyAnswers", user);
        List<JsonObject> surveys = new ArrayList<>();
        for (JsonObject survey : stub.objects("surveys")) {
            JsonObject row = pick(survey, "Id", "Name", "StartTime", "EndTime", "ThemeCount");
            row.addProperty("Flag", String.valueOf(find(answers, "SurveyId", text(survey, "Id")) != null));
            surveys.add(row);
        }
        surveys.sort(newestFirst("StartTime"));
        return result(1, "", listOf(surveys, params.get("Page"), params.get("Rows")));
    }
}
