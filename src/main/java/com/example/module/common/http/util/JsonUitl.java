package com.example.module.common.http.util;

import com.google.gson.Gson;

public class JsonUitl {
    private static final Gson GSON = new Gson();

    public static <T> T stringToObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
