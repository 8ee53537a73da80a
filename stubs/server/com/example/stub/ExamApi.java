package com.example.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.example.stub.StubServer.contains;
import static com.example.stub.StubServer.expired;
import static com.example.stub.StubServer.find;
import static com.example.stub.StubServer.listOf;
import static com.example.stub.StubServer.matches;
import static com.example.stub.StubServer.newestFirst;
import static com.example.stub.StubServer.objects;
import static com.example.stub.StubServer.pick;
import static com.example.stub.StubServer.result;
import static com.example.stub.StubServer.text;
import static com.example.stub.StubServer.tree;

/**
 * The stand-in's endpoints of the exam module: the exam type tree, the online exams, the exams and the assessments of a training
 * class, and the surveys; the paper of each (GetExam, GetSurvey) and the submit of an answer sheet (UpdateUserExam, UpdateUserSurvey).
 * An exam is online when it has a TypeId, a class exam when it has a TrainingId; an assessment is a paper without keys taken through
 * GetExam/UpdateUserExam. The questions are "examQuestions" (by ExamId, with the Answer key and Analysis kept here) and
 * "surveyQuestions" (by SurveyId). The user's state is kept per account: "examResults" (ExamId, Attempts, HighScore; exams and
 * assessments alike) and "surveyAnswers" (SurveyId, AnswerTime, Answers); every graded sheet goes to "examDetails". Reads and answers
 * through the StubServer that holds the data.
 */
class ExamApi {
    private static final String[] EXAM_KEYS = {"ExamId", "ExamTitle", "StartTime", "EndTime", "TotalScore", "PassingScore", "ThemeCount",
            "TimeLimit", "Description", "TriesLimit"};
    /** GetExamList's ExamType for every pass state */
    private static final String ALL = "All";
    /** GetExamType's ParentId for the whole tree */
    private static final String TOP = "0";
    /** GetExam's ThemeType codes "0".."4" as the result's Type names */
    private static final List<String> RESULT_TYPES = Arrays.asList("Judge", "Single", "More", "Text", "Blanks");
    private static final String OPINION = "3";

    private final StubServer stub;
    /** ticket -> {account, paper id} of a paper handed out and not yet submitted; exam and survey tickets apart */
    private final Map<String, String[]> examTickets = new ConcurrentHashMap<>();
    private final Map<String, String[]> surveyTickets = new ConcurrentHashMap<>();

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
            case "/api/apptraining/GetExam":
                return getExam(exchange, params);
            case "/api/apptraining/UpdateUserExam":
                return updateUserExam(exchange, params);
            case "/api/apptraining/GetSurvey":
                return getSurvey(exchange, params);
            case "/api/apptraining/UpdateUserSurvey":
                return updateUserSurvey(exchange, params);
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
        if (stub.training(trainingId) == null) {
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

    /** An exam or an assessment by its ExamId */
    private JsonObject paper(String examId) {
        JsonObject exam = find(stub.objects("exams"), "ExamId", examId);
        return exam != null ? exam : find(stub.objects("assessments"), "ExamId", examId);
    }

    /** Why the user may not take the exam now (outside its window, or no attempts left), null when they may */
    private String refusal(JsonObject exam, JsonObject user) {
        String now = now();
        if (now.compareTo(text(exam, "StartTime")) < 0) {
            return "考试尚未开始";
        }
        if (now.compareTo(text(exam, "EndTime")) > 0) {
            return "考试已结束";
        }
        int limit = StubServer.number(text(exam, "TriesLimit"), 0);
        JsonObject mine = find(stub.userItems("examResults", user), "ExamId", text(exam, "ExamId"));
        if (limit > 0 && mine != null && StubServer.number(text(mine, "Attempts"), 0) >= limit) {
            return "您的考试次数已用完";
        }
        return null;
    }

    /** The exam or assessment of Id with a fresh Ticket and its questions (ThemeInfoList, each with its ItemInfo), without the keys */
    private JsonObject getExam(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        JsonObject exam = paper(params.get("Id"));
        if (exam == null) {
            return result(0, "考试不存在", null);
        }
        String refusal = refusal(exam, user);
        if (refusal != null) {
            return result(0, refusal, null);
        }
        JsonArray themes = new JsonArray();
        for (JsonObject theme : questions("examQuestions", "ExamId", text(exam, "ExamId"))) {
            themes.add(pick(theme, "ThemeId", "ThemeTitle", "ThemeType", "ThemeScore", "ItemInfo"));
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        examTickets.put(ticket, new String[]{text(user, "Account"), text(exam, "ExamId")});
        JsonObject out = pick(exam, "ExamId", "ExamTitle", "TotalScore", "PassingScore", "TimeLimit");
        out.addProperty("Ticket", ticket);
        out.add("ThemeInfoList", themes);
        return result(1, "", out);
    }

    /**
     * Grades a sheet (ExamId, Ticket from GetExam, Data [{QuestionId, Content, Answer}]) against the keys: a choice question scores when
     * its Answer equals the key, a blanks question when its Content does, an opinion question has no key. Counts the attempt in
     * examResults and answers the DetailId, Score and the graded TypeQuestions
     */
    private JsonObject updateUserExam(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String examId = params.get("ExamId");
        String[] ticket = examTickets.get(params.getOrDefault("Ticket", ""));
        if (ticket == null || !ticket[0].equals(text(user, "Account")) || !ticket[1].equals(examId)) {
            return result(0, "试卷已提交或已失效，请重新进入考试", null);
        }
        JsonObject exam = paper(examId);
        String refusal = refusal(exam, user);
        if (refusal != null) {
            return result(0, refusal, null);
        }
        examTickets.remove(params.get("Ticket"));
        List<JsonObject> sheet = sheet(params.get("Data"));
        double score = 0;
        JsonArray graded = new JsonArray();
        for (JsonObject theme : questions("examQuestions", "ExamId", examId)) {
            JsonObject given = find(sheet, "QuestionId", text(theme, "ThemeId"));
            String type = text(theme, "ThemeType");
            boolean blanks = "4".equals(type);
            String userAnswer = given == null ? "" : blanks || OPINION.equals(type) ? written(given) : text(given, "Answer");
            if (!OPINION.equals(type) && !text(theme, "Answer").isEmpty() && text(theme, "Answer").equals(blanks ? userAnswer : sorted(userAnswer))) {
                score += theme.get("ThemeScore").getAsDouble();
            }
            JsonArray items = new JsonArray();
            for (JsonObject item : objects(theme.getAsJsonArray("ItemInfo"))) {
                JsonObject row = new JsonObject();
                row.add("ItemFlag", item.get("ThemeItemFlag"));
                row.add("Name", item.get("ThemeItemTitle"));
                items.add(row);
            }
            graded.add(typeQuestion(text(theme, "ThemeId"), text(theme, "ThemeTitle"), resultType(type), text(theme, "Answer"),
                    text(theme, "Analysis"), theme.get("ThemeScore").getAsDouble(), userAnswer, items));
        }
        JsonObject mine = find(stub.userItems("examResults", user), "ExamId", examId);
        if (mine == null) {
            mine = new JsonObject();
            mine.add("ExamId", exam.get("ExamId"));
            mine.addProperty("Attempts", 0);
            mine.addProperty("HighScore", 0);
            stub.userList("examResults", user).add(mine);
        }
        mine.addProperty("Attempts", mine.get("Attempts").getAsInt() + 1);
        mine.addProperty("HighScore", number(Math.max(mine.get("HighScore").getAsDouble(), score)));
        JsonArray details = stub.list("examDetails");
        JsonObject detail = new JsonObject();
        detail.addProperty("DetailId", details.size() + 1);
        detail.add("ExamId", exam.get("ExamId"));
        detail.add("ExamTitle", exam.get("ExamTitle"));
        detail.addProperty("Score", number(score));
        detail.add("TotalScore", exam.get("TotalScore"));
        detail.add("PassingScore", exam.get("PassingScore"));
        detail.addProperty("IsPass", score >= exam.get("PassingScore").getAsDouble());
        detail.add("Attempts", mine.get("Attempts"));
        detail.add("HighScore", mine.get("HighScore"));
        detail.addProperty("SubmitTime", now());
        detail.add("TypeQuestions", graded);
        JsonObject stored = detail.deepCopy();
        stored.add("Account", user.get("Account"));
        details.add(stored);
        return result(1, "提交成功", detail);
    }

    /** The survey of Id with a fresh Ticket and its questions, under Data.Value; refused when answered already or outside its window */
    private JsonObject getSurvey(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        JsonObject survey = find(stub.objects("surveys"), "Id", params.get("Id"));
        if (survey == null) {
            return result(0, "调研不存在", null);
        }
        String refusal = surveyRefusal(survey, user);
        if (refusal != null) {
            return result(0, refusal, null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject question : questions("surveyQuestions", "SurveyId", text(survey, "Id"))) {
            list.add(question);
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        surveyTickets.put(ticket, new String[]{text(user, "Account"), text(survey, "Id")});
        JsonObject value = pick(survey, "Id", "Name", "StartTime", "EndTime");
        value.addProperty("Ticket", ticket);
        value.add("TypeAllQuestions", list);
        JsonObject out = new JsonObject();
        out.add("Value", value);
        return result(1, "", out);
    }

    private String surveyRefusal(JsonObject survey, JsonObject user) {
        if (find(stub.userItems("surveyAnswers", user), "SurveyId", text(survey, "Id")) != null) {
            return "您已参与过该调研";
        }
        String now = now();
        return now.compareTo(text(survey, "StartTime")) < 0 ? "调研尚未开始" : now.compareTo(text(survey, "EndTime")) > 0 ? "调研已结束" : null;
    }

    /**
     * Stores a survey sheet (SurveyId, Ticket from GetSurvey, Data [{QuestionId, Content, Answer}]) in surveyAnswers with the question
     * each answers, once per user; answers the DetailId and the answered TypeQuestions (Answer "": a survey has no keys)
     */
    private JsonObject updateUserSurvey(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String surveyId = params.get("SurveyId");
        JsonObject survey = find(stub.objects("surveys"), "Id", surveyId);
        String[] ticket = surveyTickets.get(params.getOrDefault("Ticket", ""));
        if (survey == null || ticket == null || !ticket[0].equals(text(user, "Account")) || !ticket[1].equals(surveyId)) {
            return result(0, "问卷已提交或已失效，请重新进入调研", null);
        }
        String refusal = surveyRefusal(survey, user);
        if (refusal != null) {
            return result(0, refusal, null);
        }
        surveyTickets.remove(params.get("Ticket"));
        List<JsonObject> sheet = sheet(params.get("Data"));
        JsonArray answers = new JsonArray();
        JsonArray answered = new JsonArray();
        for (JsonObject question : questions("surveyQuestions", "SurveyId", surveyId)) {
            JsonObject given = find(sheet, "QuestionId", text(question, "Id"));
            JsonObject answer = new JsonObject();
            answer.add("QuestionId", question.get("Id"));
            answer.add("Type", question.get("Type"));
            answer.addProperty("Answer", given == null ? "" : sorted(text(given, "Answer")));
            answer.addProperty("Content", given == null ? "" : written(given));
            answers.add(answer);
            JsonArray items = new JsonArray();
            for (JsonObject item : objects(question.getAsJsonArray("SurveyQuestionsItems"))) {
                items.add(pick(item, "ItemFlag", "Name"));
            }
            boolean written = "Text".equals(text(question, "Type")) || "4".equals(text(question, "Type"));
            answered.add(typeQuestion(text(question, "Id"), text(question, "Name"), text(question, "Type"), "", "", 0,
                    text(answer, written ? "Content" : "Answer"), items));
        }
        JsonObject record = new JsonObject();
        record.add("SurveyId", survey.get("Id"));
        record.addProperty("AnswerTime", now());
        record.add("Answers", answers);
        stub.userList("surveyAnswers", user).add(record);
        int taken = 0;
        for (JsonObject account : stub.objects("users")) {
            taken += stub.userItems("surveyAnswers", account).size();
        }
        JsonObject out = new JsonObject();
        out.addProperty("DetailId", taken);
        out.add("SurveyId", survey.get("Id"));
        out.add("AnswerTime", record.get("AnswerTime"));
        out.add("TypeQuestions", answered);
        return result(1, "提交成功", out);
    }

    /** One graded question of a result: {UserAnswer, Score, Question: {Id, Name, Type, Answer, Analysis, QuestionsItems}} */
    private static JsonObject typeQuestion(String id, String name, String type, String answer, String analysis, double score, String userAnswer,
                                           JsonArray items) {
        JsonObject question = new JsonObject();
        question.addProperty("Id", Integer.parseInt(id));
        question.addProperty("Name", name);
        question.addProperty("Type", type);
        question.addProperty("Answer", answer);
        question.addProperty("Analysis", analysis);
        question.addProperty("Score", number(score));
        question.add("QuestionsItems", items);
        JsonObject out = new JsonObject();
        out.addProperty("UserAnswer", userAnswer);
        out.add("Question", question);
        return out;
    }

    /** The questions of a paper (a list of the data, keyed to the paper by paperKey), in order */
    private List<JsonObject> questions(String key, String paperKey, String paperId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject question : stub.objects(key)) {
            if (text(question, paperKey).equals(paperId)) {
                out.add(question);
            }
        }
        return out;
    }

    /** The answers of a sheet (the JSON text of its Data array), none when absent or not an array */
    private static List<JsonObject> sheet(String data) {
        try {
            JsonElement parsed = new JsonParser().parse(data == null ? "" : data);
            return parsed.isJsonArray() ? objects(parsed.getAsJsonArray()) : new ArrayList<>();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** A written answer: its Content, or its Answer when the app put the text there */
    private static String written(JsonObject given) {
        return text(given, "Content").isEmpty() ? text(given, "Answer") : text(given, "Content");
    }

    private static String resultType(String code) {
        int index = StubServer.number(code, -1);
        return index >= 0 && index < RESULT_TYPES.size() ? RESULT_TYPES.get(index) : code;
    }

    /** Option flags in char order, as the app sends them */
    private static String sorted(String flags) {
        char[] chars = flags.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    /** A score as a whole number when it is one */
    private static Number number(double value) {
        return value == Math.rint(value) ? (Number) (long) value : value;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
