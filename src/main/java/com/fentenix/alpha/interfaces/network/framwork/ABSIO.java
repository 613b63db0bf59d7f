/*
 * Converts protocol structures between JSON and objects. Subclasses fill themselves in readFrom
 * and serialize themselves in writeTo. The static helpers create instances by reflection and
 * decode either one object or an array of them.
 */
package com.fentenix.alpha.interfaces.network.framwork;

import com.fentenix.alpha.util.AlphaLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;

/**
 * 协议结构体：与 JSON 互转
 */
public abstract class ABSIO {

    public abstract void readFrom(JSONObject json) throws JSONException;

    public abstract JSONObject writeTo(JSONObject json) throws JSONException;

    public static ABSIO decodeSchema(Class<? extends ABSIO> cls, JSONObject json) throws JSONException {
        ABSIO schema;
        try {
            // newInstance needs an accessible no-argument constructor. If no instance can be
            // created, the error is logged and null is returned. A JSONException from readFrom
            // still reaches the caller.
            schema = cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            AlphaLog.error("ABSIO", e.toString());
            return null;
        }
        schema.readFrom(json);
        return schema;
    }

    /**
     * 读 json 中 key 对应的数组
     *
     * @return cls 类型的数组
     */
    public static Object decodeSchemaArray(Class<? extends ABSIO> cls, String key, JSONObject json)
            throws JSONException {
        JSONArray items = json.getJSONArray(key);
        // The array's runtime type is cls itself, so the caller can cast the result to, for
        // example, Resource_Schema[]. An item that cannot be instantiated leaves a null slot.
        Object schemas = Array.newInstance(cls, items.length());
        for (int i = 0; i < items.length(); i++) {
            Array.set(schemas, i, decodeSchema(cls, items.getJSONObject(i)));
        }
        return schemas;
    }
}
