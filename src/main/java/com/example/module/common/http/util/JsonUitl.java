/*
 * Gson helpers that share one Gson instance: they parse JSON text into one object or a list, and
 * turn an object back into JSON.
 */
package com.example.module.common.http.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUitl {
    private static final Gson GSON = new Gson();

    public static <T> T stringToObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> List<T> stringToList(String jsonArray, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // Each array element is converted separately with the given class, so the list holds real
        // instances rather than generic maps. Text that is not a JSON array makes getAsJsonArray
        // throw.
        for (JsonElement element : new JsonParser().parse(jsonArray).getAsJsonArray()) {
            list.add(GSON.fromJson(element, cls));
        }
        return list;
    }

    public static String objectToString(Object object) {
        return GSON.toJson(object);
    }
}
