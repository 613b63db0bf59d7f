/*
 * Keeps cookies in an in-memory CookieStore and mirrors each persistent one into a SQLite table
 * keyed by uri and name, so that load() can put them back after a restart. Reads (get, getCookies,
 * getURIs) answer from memory only, while add and the remove calls write to both the table and
 * memory. Stored cookies reach memory only when load() is called, so until then the store starts
 * empty.
 */
package com.aldano.http.cookie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * 数据库 Cookie 存储：内存中的 CookieStore，同时写入数据库，重启后读回
 */
public class DBCookieStore extends SQLiteOpenHelper implements CookieStore {

    /**
     * The store that answers every read: the default in-memory store of a fresh CookieManager.
     */
    private final CookieStore mMemory = new CookieManager().getCookieStore();
    private boolean mEnable = true;

    public DBCookieStore(Context context) {
        super(context, "nohttp_cookie.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key lets replace() in add() overwrite a cookie of the same name for the
        // same uri instead of adding a second row.
        db.execSQL("CREATE TABLE cookie (uri TEXT, name TEXT, value TEXT, domain TEXT, path TEXT, PRIMARY KEY (uri, name))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all saved cookies rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS cookie");
        onCreate(db);
    }

    public DBCookieStore setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    /**
     * 读回数据库中保存的 Cookie
     */
    public void load() {
        // With no column list the cursor holds the columns in table order, so indexes 0 to 4 are
        // uri, name, value, domain and path.
        Cursor cursor = getReadableDatabase().query("cookie", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            HttpCookie cookie = new HttpCookie(cursor.getString(1), cursor.getString(2));
            cookie.setDomain(cursor.getString(3));
            cookie.setPath(cursor.getString(4));
            // Added to memory only: the rows are already stored, so nothing is written back. A
            // restored cookie carries only name, value, domain and path.
            mMemory.add(URI.create(cursor.getString(0)), cookie);
        }
        cursor.close();
    }

    public boolean isEnable() {
        return mEnable;
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        mMemory.add(uri, cookie);
        // Expired cookies and those with a negative max age (session cookies) stay in memory, but
        // their row, if any, is deleted, so they do not survive a restart.
        if (cookie.hasExpired() || cookie.getMaxAge() < 0) {
            getWritableDatabase().delete("cookie", "uri = ? AND name = ?", new String[]{String.valueOf(uri), cookie.getName()});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("uri", String.valueOf(uri));
        values.put("name", cookie.getName());
        values.put("value", cookie.getValue());
        values.put("domain", cookie.getDomain());
        values.put("path", cookie.getPath());
        // replace() inserts a row or, when one with the same uri and name exists, overwrites it.
        getWritableDatabase().replace("cookie", null, values);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return mMemory.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return mMemory.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return mMemory.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        // The row is deleted by uri and name even when memory has no such cookie; the return value
        // comes from memory only.
        getWritableDatabase().delete("cookie", "uri = ? AND name = ?", new String[]{String.valueOf(uri), cookie.getName()});
        return mMemory.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        getWritableDatabase().delete("cookie", null, null);
        return mMemory.removeAll();
    }
}
