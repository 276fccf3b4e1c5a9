/*
 * Stands in for ActiveAndroid (com.activeandroid.ActiveAndroid), the SQLite library the app
 * initialises, which Maven Central does not serve. Only what the app uses: initialize(Context)
 * opens the app's database and getDatabase() hands it to the database repository.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {

    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteOpenHelper openHelper;

    private ActiveAndroid() {
    }

    /**
     * Opens the app's database, closing one opened before.
     */
    public static synchronized void initialize(Context context) {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        openHelper.getWritableDatabase();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return openHelper.getWritableDatabase();
    }
}
