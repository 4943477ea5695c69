/*
 * Opens the app's SQLite database and creates its friends table. getInstance hands out one shared
 * helper, built lazily from the application context, so every caller uses the same helper.
 * onCreate runs the first time the file is opened, and onUpgrade rebuilds the table from scratch
 * when DATABASE_VERSION grows.
 */
package com.garsaria.spontacts.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database spontacts.db: the local cache of accepted friends (table friends).
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "spontacts.db";
    /**
     * Raising this number runs onUpgrade on existing installs, which drops every cached friend
     * row.
     */
    private static final int DATABASE_VERSION = 1;

    private static DBHelper instance;

    /**
     * The method is synchronised, so concurrent first calls still create a single helper.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            // The application context outlives any activity passed in, so the singleton keeps no
            // screen alive.
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the row key; user_id has no key or unique constraint of its own.
        db.execSQL("create table friends ("
                + "_id integer primary key autoincrement, "
                + "user_id integer, "
                + "first_name text, "
                + "last_name text, "
                + "avatar_url text, "
                + "gender text, "
                + "birthday integer, "
                + "roles text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists friends");
        onCreate(db);
    }
}
