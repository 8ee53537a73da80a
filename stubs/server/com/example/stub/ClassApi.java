package com.example.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.example.stub.StubServer.expired;
import static com.example.stub.StubServer.find;
import static com.example.stub.StubServer.listOf;
import static com.example.stub.StubServer.newestFirst;
import static com.example.stub.StubServer.number;
import static com.example.stub.StubServer.objects;
import static com.example.stub.StubServer.result;
import static com.example.stub.StubServer.text;

/**
 * The stand-in's endpoints of a training class's detail screens: the detail (GetTrainingDetail: the class of "trainings" with its
 * "trainingDetails" and the user's Status), the enrolment (UpdateTrainingStudentup: Join, or UnAudit where the class's AuditFlag is
 * "true"), the sign-in lists (GetUserSignInList: Type 1 signed in, Type 0 not; the class's "trainingStudents" and the app's users who
 * joined it, signed in once "signIns" holds a record of theirs), the class's courses (GetClassCourseInfoList, "trainingCourses" ids of
 * "courses") and the user's papers of the class (GetTrainingPaper, DelTrainingPaper on "trainingPapers"). A service rating recorded
 * in "serviceAppraises" (Account, TrainingId) makes the detail's ServiceFlag "true". Reads and answers through the StubServer that
 * holds the data.
 */
class ClassApi {
    private final StubServer stub;

    ClassApi(StubServer stub) {
        this.stub = stub;
    }

    /** The answer to a path of this module, null for any other path */
    JsonObject answer(String path, HttpExchange exchange, Map<String, String> params) {
        switch (path) {
            case "/api/apptraining/GetTrainingDetail":
                return getTrainingDetail(exchange, params);
            case "/api/apptraining/UpdateTrainingStudentup":
                return studentUp(exchange, params);
            case "/api/apptraining/GetUserSignInList":
                return signInList(exchange, params);
            case "/api/apptraining/GetClassCourseInfoList":
                return classCourses(exchange, params);
            case "/api/apptraining/GetTrainingPaper":
                return papers(exchange, params);
            case "/api/apptraining/DelTrainingPaper":
                return deletePaper(exchange, params);
            default:
                return null;
        }
    }

    private JsonObject getTrainingDetail(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        JsonObject training = stub.training(params.get("Id"));
        if (training == null) {
            return result(0, "培训班不存在", null);
        }
        JsonObject out = training.deepCopy();
        JsonObject details = stub.table("trainingDetails").getAsJsonObject(text(training, "Id"));
        for (Map.Entry<String, JsonElement> member : details.entrySet()) {
            out.add(member.getKey(), member.getValue());
        }
        out.addProperty("Status", stub.joinStatus(user, text(training, "Id")));
        if (rated(user, text(training, "Id"))) {
            out.addProperty("ServiceFlag", "true");
        }
        return result(1, "", out);
    }

    private boolean rated(JsonObject user, String trainingId) {
        for (JsonObject rating : objects(stub.list("serviceAppraises"))) {
            if (text(rating, "Account").equals(text(user, "Account")) && text(rating, "TrainingId").equals(trainingId)) {
                return true;
            }
        }
        return false;
    }

    /** Enrols the user: joined at once, or under review where the class checks its students */
    private JsonObject studentUp(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        JsonObject training = stub.training(params.get("Id"));
        if (training == null) {
            return result(0, "培训班不存在", null);
        }
        String id = text(training, "Id");
        if (!"UnJoin".equals(stub.joinStatus(user, id))) {
            return result(0, "您已报名该培训班", null);
        }
        JsonObject joins = stub.table("trainingJoins");
        if (!joins.has(text(user, "Account"))) {
            joins.add(text(user, "Account"), new JsonObject());
        }
        boolean audit = "true".equals(text(stub.table("trainingDetails").getAsJsonObject(id), "AuditFlag"));
        joins.getAsJsonObject(text(user, "Account")).addProperty(id, audit ? "UnAudit" : "Join");
        training.addProperty("UserCount", number(text(training, "UserCount"), 0) + 1);
        return result(1, audit ? "报名成功，请等待审核" : "报名成功", null);
    }

    /** Type 1: who signed in (newest first, with the time), Type 0: who did not; the app's users count once they joined */
    private JsonObject signInList(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        JsonObject training = stub.training(params.get("Id"));
        if (training == null) {
            return result(0, "培训班不存在", null);
        }
        String id = text(training, "Id");
        List<JsonObject> students = new ArrayList<>();
        for (JsonObject student : objects(stub.table("trainingStudents").getAsJsonArray(id))) {
            students.add(student);
        }
        for (JsonObject member : stub.objects("users")) {
            if ("Join".equals(stub.joinStatus(member, id))) {
                JsonObject student = new JsonObject();
                student.add("Name", member.get("Username"));
                student.addProperty("Avatar", text(member, "UserId") + ".jpg");
                student.addProperty("SignInTime", signInTime(member, id));
                students.add(student);
            }
        }
        boolean signedIn = "1".equals(params.get("Type"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject student : students) {
            if (text(student, "SignInTime").isEmpty() != signedIn) {
                rows.add(student);
            }
        }
        if (signedIn) {
            rows.sort(newestFirst("SignInTime"));
        }
        return result(1, "", listOf(rows, params.get("Page"), params.get("Rows")));
    }

    /** The time of the user's first sign-in at the class, "" when none */
    private String signInTime(JsonObject member, String trainingId) {
        String first = "";
        for (JsonObject record : stub.objects("signIns")) {
            if (text(record, "Account").equals(text(member, "Account")) && text(record, "TrainingId").equals(trainingId)
                    && (first.isEmpty() || text(record, "SignTime").compareTo(first) < 0)) {
                first = text(record, "SignTime");
            }
        }
        return first;
    }

    private JsonObject classCourses(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        JsonObject training = stub.training(params.get("TrainingId"));
        if (training == null) {
            return result(0, "培训班不存在", null);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement courseId : stub.table("trainingCourses").getAsJsonArray(text(training, "Id"))) {
            rows.add(stub.courseRow(find(stub.objects("courses"), "CourseId", courseId.getAsString()), user));
        }
        return result(1, "", listOf(rows, params.get("Page"), params.get("Rows")));
    }

    /** The user's papers of the class, newest first */
    private JsonObject papers(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject paper : stub.objects("trainingPapers")) {
            if (text(paper, "Account").equals(text(user, "Account")) && text(paper, "TrainingId").equals(params.get("Id"))) {
                JsonObject row = paper.deepCopy();
                row.remove("Account");
                rows.add(row);
            }
        }
        rows.sort(newestFirst("Date"));
        return result(1, "", listOf(rows, params.get("Page"), params.get("Rows")));
    }

    private JsonObject deletePaper(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        JsonArray papers = stub.list("trainingPapers");
        for (int i = 0; i < papers.size(); i++) {
            JsonObject paper = papers.get(i).getAsJsonObject();
            if (text(paper, "Id").equals(params.get("Id")) && text(paper, "Account").equals(text(user, "Account"))) {
                papers.remove(i);
                return result(1, "删除成功", null);
            }
        }
        return result(0, "作业不存在", null);
    }
}
