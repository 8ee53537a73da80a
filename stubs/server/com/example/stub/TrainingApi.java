package com.example.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.example.stub.StubServer.contains;
import static com.example.stub.StubServer.expired;
import static com.example.stub.StubServer.listOf;
import static com.example.stub.StubServer.pick;
import static com.example.stub.StubServer.result;
import static com.example.stub.StubServer.text;

/**
 * The stand-in's endpoints of the training-class lists: the class types ("trainingTypes", as Data.TrainClassList) and the user's own
 * classes (GetMyTrainingClass: the trainings the account has joined, by "trainingJoins"). The classes of all users
 * (GetTrainingClass) are StubServer's. A training's TrainingBaseTypeId ("trainingDetails") says how it is run (1 组织, 2 自主, other 线上), and
 * GetMyTrainingClass's TypeId picks by it (0 or none all); its AdminAccounts are the accounts that run it (IsAdmin).
 */
class TrainingApi {
    private final StubServer stub;

    TrainingApi(StubServer stub) {
        this.stub = stub;
    }

    /** The answer to a path of this module, null for any other path */
    JsonObject answer(String path, HttpExchange exchange, Map<String, String> params) {
        switch (path) {
            case "/api/apptraining/GetTrainingTypeList":
                return getTrainingTypeList(exchange);
            case "/api/apptraining/GetMyTrainingClass":
                return getMyTrainingClass(exchange, params);
            default:
                return null;
        }
    }

    private JsonObject getTrainingTypeList(HttpExchange exchange) {
        JsonObject all = stub.all(exchange, "trainingTypes");
        if (all.get("Type").getAsInt() != 1) {
            return all;
        }
        JsonObject out = new JsonObject();
        out.add("TrainClassList", all.get("Data"));
        return result(1, "", out);
    }

    /** The joined classes whose name holds TrainName, of the base type TypeId asks for, paged by Page/Rows */
    private JsonObject getMyTrainingClass(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        String account = text(user, "Account");
        int type = StubServer.number(params.get("TypeId"), 0);
        List<JsonObject> trainings = new ArrayList<>();
        for (JsonObject training : stub.objects("trainings")) {
            int base = StubServer.number(text(stub.table("trainingDetails").getAsJsonObject(text(training, "Id")), "TrainingBaseTypeId"), 0);
            boolean ofType = type == 0 || type == base || type == 3 && base != 1 && base != 2;
            if ("Join".equals(stub.joinStatus(user, text(training, "Id"))) && ofType && contains(training, "Name", params.get("TrainName"))) {
                JsonObject row = pick(training, StubServer.TRAINING_KEYS);
                row.addProperty("Status", "Join");
                row.addProperty("TrainingBaseTypeId", base);
                row.addProperty("IsAdmin", has(training.getAsJsonArray("AdminAccounts"), account));
                trainings.add(row);
            }
        }
        return result(1, "", listOf(trainings, params.get("Page"), params.get("Rows")));
    }

    private static boolean has(JsonArray accounts, String account) {
        if (accounts != null) {
            for (JsonElement element : accounts) {
                if (element.getAsString().equals(account)) {
                    return true;
                }
            }
        }
        return false;
    }
}
