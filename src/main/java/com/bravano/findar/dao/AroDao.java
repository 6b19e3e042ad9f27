/*
 * Keeps one SQLite table, aro_info, in findar.db at schema version 1, with aroId as its primary
 * key and a password column. getInstance shares one helper and builds a new one whenever the
 * caller's application context differs from the one it holds. insert, update and delete each go
 * through the writable database and match rows on aroId.
 */
package com.bravano.findar.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.findarsdk.entity.AroInfo;

/**
 * The AroInfo table, keyed by aroId, in the app's one database.
 */
public class AroDao extends SQLiteOpenHelper {

    public static final String TABLE = "aro_info";

    /**
     * Shared by every caller of getInstance. It is replaced, not reused, when a different
     * application context asks for it.
     */
    private static AroDao instance;
    private final Context appContext;

    private AroDao(Context appContext) {
        super(appContext, "findar.db", null, 1);
        this.appContext = appContext;
    }

    public static synchronized AroDao getInstance(Context c) {
        // Storing the application context keeps the helper from holding on to an Activity.
        Context app = c.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new AroDao(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because aroId is the primary key and NOT NULL, a second row with the same aroId, or a
        // row with a null aroId, is rejected.
        db.execSQL("CREATE TABLE " + TABLE + " (aroId TEXT PRIMARY KEY NOT NULL, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public void insert(AroInfo info) {
        // insertOrThrow throws SQLException on a duplicate or null aroId, where plain insert would
        // return -1.
        getDatabase().insertOrThrow(TABLE, null, values(info));
    }

    public void delete(AroInfo info) {
        // If no row has this aroId, nothing is deleted and no error is raised.
        getDatabase().delete(TABLE, "aroId = ?", new String[] { info.aroId });
    }

    public void update(AroInfo info) {
        // Changes only an existing row. A missing aroId updates nothing and inserts nothing.
        getDatabase().update(TABLE, values(info), "aroId = ?", new String[] { info.aroId });
    }

    /**
     * isDelete is not copied, because the table has no column for it.
     */
    private static ContentValues values(AroInfo info) {
        ContentValues values = new ContentValues();
        values.put("aroId", info.aroId);
        values.put("password", info.password);
        return values;
    }
}
