package com.alsazo.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local settings database: table xt holds the code/value pairs that cofig.xtcs reads and
 * writes.
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context, String name) {
        // Version 1 with an empty onUpgrade, so raising the version would keep the old table as it
        // is.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // code is the primary key, so there is at most one value per code.
        db.execSQL("create table xt(code text primary key, value text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
