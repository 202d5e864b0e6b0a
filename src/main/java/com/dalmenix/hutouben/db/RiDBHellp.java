/*
 * Opens notee.db at version 1 and, the first time it is created, builds the mynotee table with an
 * integer primary key id and uid, title and content text columns.
 */
package com.dalmenix.hutouben.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RiDBHellp  extends SQLiteOpenHelper{

	public RiDBHellp(Context context) {
		super(context, "notee.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table mynotee (id Integer primary key,uid text,title text,content text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
