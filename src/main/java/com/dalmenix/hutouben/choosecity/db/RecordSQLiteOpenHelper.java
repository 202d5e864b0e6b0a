package com.dalmenix.hutouben.choosecity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens record.db, whose records table keeps the search history, one searched text (name) a row;
 * DBManager.deleteData clears it.
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

    public RecordSQLiteOpenHelper(Context context) {
        super(context, "record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table records (id Integer primary key autoincrement,name varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
