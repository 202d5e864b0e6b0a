package com.dalmenix.hutouben.choosecity.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmenix.hutouben.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens note.db at schema version 1: the notes of DBManager.addNote (mynote) and addRich
 * (mynotee), and hat_province (provinceID, province) for queryPriovinceNo, filled on creation
 * from the provinces of the raw city database.
 */
public class DBHelper extends SQLiteOpenHelper {

    private Context context;

    public DBHelper(Context context) {
        super(context, "note.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table mynote (id Integer primary key,uid text,title text,content text,img text)");
        db.execSQL("create table mynotee (id Integer primary key,uid text,title text,content text,imgid text)");
        db.execSQL("create table hat_province (id Integer primary key,provinceID text,province text)");
        copyProvinces(db);
    }

    /**
     * Copies hat_province out of R.raw.china_city_name, which is first written to a cache file so
     * that SQLite can read it.
     */
    private void copyProvinces(SQLiteDatabase db) {
        File file = new File(context.getCacheDir(), "provinces.db");
        try {
            InputStream in = context.getResources().openRawResource(R.raw.china_city_name);
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        SQLiteDatabase source = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = source.query("hat_province", new String[]{"provinceID", "province"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ContentValues cv = new ContentValues();
            cv.put("provinceID", cursor.getString(0));
            cv.put("province", cursor.getString(1));
            db.insert("hat_province", null, cv);
        }
        cursor.close();
        source.close();
        file.delete();
    }

    /**
     * Does nothing: there is only version 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
