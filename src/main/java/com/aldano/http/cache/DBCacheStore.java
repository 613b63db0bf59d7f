/*
 * SQLite table mapping a request key to its latest response body; RequestQueue writes it after
 * each successful request and reads it when the request fails. The enable flag is only stored
 * here, and callers check it before using the store.
 */
package com.aldano.http.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库缓存：按请求保存最近一次成功的响应，网络失败时读出
 */
public class DBCacheStore extends SQLiteOpenHelper {

    private boolean mEnable = true;

    public DBCacheStore(Context context) {
        super(context, "nohttp_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cache (key TEXT PRIMARY KEY, body TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change drops every cached response instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS cache");
        onCreate(db);
    }

    public DBCacheStore setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public String get(String key) {
        Cursor cursor = getReadableDatabase().query("cache", new String[]{"body"}, "key = ?", new String[]{key}, null, null, null);
        try {
            // Returns null when the key has no row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void replace(String key, String body) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("body", body);
        // replace inserts a row or overwrites the one with the same primary key, so each key keeps
        // only its latest body.
        getWritableDatabase().replace("cache", null, values);
    }
}
