/*
 * OrmLite SQLite helper that opens a separate database per user, named by formatting the uid into
 * a template, and creates the message and conversation tables in it. On upgrade it drops both
 * tables and recreates them, so stored chat history is discarded rather than migrated.
 */
package com.aldano.werewolfkilled.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.aldano.werewolfkilled.util.common.AppLog;

import java.sql.SQLException;

/**
 * 数据库
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * 数据库名字
     */
    private static final String DATABASE_NAME = "nextjoywolf%s.db";
    /**
     * 数据库版本
     */
    private static final int DATABASE_VERSION = 5;

    private static final String TAG = "WWK  " + DatabaseHelper.class.getSimpleName();

    /**
     * 每个 用户有独立的聊天记录
     *
     * @param id 当前用户id
     */
    public static String getDatabaseName(String id) {
        // Example: id "42" gives "nextjoywolf42.db".
        AppLog.i(TAG, "数据库 名称 " + String.format(DATABASE_NAME, id));
        return String.format(DATABASE_NAME, id);
    }

    public DatabaseHelper(Context context, String uid) {
        // The platform helper calls onCreate for a new file and onUpgrade when the stored version
        // is lower than 5.
        super(context, getDatabaseName(uid), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // createTable fails if a table already exists; errors are only printed, so a half-created
        // schema is not reported to the caller.
        try {
            TableUtils.createTable(connectionSource, ChatMessageBean.class);
            TableUtils.createTable(connectionSource, Conversation.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVers, int newVers) {
        AppLog.i(TAG, "onUpgrade  oldVers == " + oldVers + "    newVers == " + newVers);
        // Upgrading from 1 to 5 falls through from case 1 into default, and any other old version
        // goes straight to default, so the tables are dropped and recreated. Only old 1 with new
        // at most 1 keeps them.
        switch (oldVers) {
            case 1:
                if (newVers <= 1) {
                    break;
                }
            default:
                dropAll(sqLiteDatabase, connectionSource);
                onCreate(sqLiteDatabase, connectionSource);
                break;
        }
    }

    public void dropAll(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // ignoreErrors=true lets a missing table be skipped without aborting the rest of the
            // drop.
            TableUtils.dropTable(connectionSource, ChatMessageBean.class, true);
            TableUtils.dropTable(connectionSource, Conversation.class, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
    }

}
