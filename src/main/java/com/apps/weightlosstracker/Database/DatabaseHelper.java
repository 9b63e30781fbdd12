/*
 * Opens the app's SQLite database file. The first time the file is created, it builds the three
 * tables and one default settings row. It turns on foreign key enforcement whenever a writable
 * connection opens.
 */
package com.apps.weightlosstracker.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	 // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "MonitorWeightDatabase";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    public void onCreate(SQLiteDatabase db) {
        // Profile is created before history, whose foreign key references it.
        db.execSQL(Query.SQL_CREATE_ENTRIY_PROFILE);
        db.execSQL(Query.SQL_CREATE_ENTRIY_SETTINGS);
        db.execSQL(Query.SQL_CREATE_ENTRIY_HISTORY);
        // manually insert default data
        db.execSQL(Query.INSERT_DEFAULT_SETTINGS);
    }
    /**
     * Runs only when DATABASE_VERSION is raised above the stored version; it does nothing, so
     * existing tables would stay unchanged.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
        	db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }
}
