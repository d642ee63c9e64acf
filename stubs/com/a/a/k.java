package com.a.a;

import com.google.gson.Gson;

/**
 * Stand-in for the obfuscated JSON object mapper: an adapter over Gson, which does the work.
 * a(String, Class) reads JSON into a bean, b(Object) writes a bean as JSON.
 */
public class k {
    private final Gson gson = new Gson();

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String b(Object bean) {
        return gson.toJson(bean);
    }
}
