/*
 * Parses JSON text into an instance of the given class through one Gson instance shared by all
 * calls.
 */
package com.aldano.werewolfkilled.util.common;

import com.google.gson.Gson;

/**
 * json 与实体类转换
 */
public class GsonUtils {

    private static final Gson mGson = new Gson();

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return mGson.fromJson(json, clazz);
    }
}
