/*
 * Keeps note rows written through DBHelper in the tables mynote and mynotee, and a city database
 * copied once from the raw resource dalmenix into DB_PATH, which is queried for city, district and
 * province codes. The db field is shared: several methods replace it and the query methods close
 * it after reading, so openDateBase has to run before each queryCityNo or queryArea. deleteData
 * empties the records table through its own RecordSQLiteOpenHelper, and the constructor also
 * builds a RiDBHellp.
 */
package com.dalmenix.hutouben.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.choosecity.CityModel;
import com.dalmenix.hutouben.choosecity.db.DBHelper;
import com.dalmenix.hutouben.choosecity.db.RecordSQLiteOpenHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 省市区DB操作
 */
public class DBManager {
	private final int BUFFER_SIZE = 400000;
	public static final String DB_NAME = "dalmenix.db";
	/**
	 * This path uses the "com.dalmenix.sunsunhome" directory. That file is separate from the one
	 * CityDBManager copies.
	 */
	public static final String DB_PATH = "/data"+ Environment.getDataDirectory().getAbsolutePath() + "/com.dalmenix.sunsunhome";
	Context mContext;
	/**
	 * Created from the static MyApplcation.ctx, not the constructor's context, as soon as the
	 * object is built.
	 */
	private RecordSQLiteOpenHelper helper= new RecordSQLiteOpenHelper(MyApplcation.ctx);;
	DBHelper mDbHelper;
	SQLiteDatabase db;
	RiDBHellp dbHellp;
	public DBManager(Context context) {
		mContext=context;
		mDbHelper=new DBHelper(context);
		dbHellp=new RiDBHellp(context);
	}
	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails. The database
	 * is closed afterwards.
	 */
	public long addNote(String uid,String title, String content,String img) {
		db=mDbHelper.getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("uid", uid);
		cv.put("title", title);
		cv.put("content", content);
		cv.put("img", img);
		long num= db.insert("mynote", null, cv);
		db.close();
		return num;
	}
	/**
	 * Same as addNote, but writes to mynotee and stores imgid instead of img.
	 */
	public long addRich(String uid,String title, String content,String imgid) {
		db=mDbHelper.getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("uid", uid);
		cv.put("title", title);
		cv.put("content", content);
		cv.put("imgid", imgid);
		long num= db.insert("mynotee", null, cv);
		db.close();
		return num;
	}

	/**
	 * 打开数据库
	 */
	public void openDateBase() {
		this.db = openDateBase(DB_PATH + "/" + DB_NAME);
	}

	/**
	 * 关闭数据库
	 */
	public void closeDateBase() {
		if (this.db != null) {
			this.db.close();
		}
	}

	/**
	 * 数据库文件不存在时，从raw资源拷贝出来并打开；已存在时直接打开
	 * @param filePath 数据库绝对路径
	 * @return SQLiteDatabase
	 */
	private SQLiteDatabase openDateBase(String filePath) {
		File file=new File(filePath);
		// The copy runs only when the file is absent. An existing file is opened as it is, even if
		// the raw resource differs.
		if(!file.exists()){
			InputStream stream=mContext.getResources().openRawResource(R.raw.dalmenix);
			try {
				FileOutputStream fos=new FileOutputStream(filePath);
				byte [] buffer=new byte[BUFFER_SIZE];
				/**
				 * 下面只是把一个数据库文件自己的拷贝，并没做其他操作，
				 */
				int count=0;
				// Copies in chunks of at most BUFFER_SIZE bytes. Each write uses only the count of
				// bytes read, and -1 at the end of the stream stops the loop.
				while ((count=stream.read(buffer))>0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				stream.close();
				return SQLiteDatabase.openOrCreateDatabase(filePath, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			return SQLiteDatabase.openOrCreateDatabase(filePath, null);
		}

		// This is reached when the copy threw. It returns the current field, which may be null or
		// closed.
		return this.db;
	}

	/**
	 * 传入城市的名称，根据城市的名称查询出城市的id
	 * @param city 城市名称
	 * @return string 城市ID
	 */
	public String queryCityNo(String city) {
		Cursor cursor = null;
		String cityid = null;
		if (this.db != null) {
			// With db null, no query is made and null is returned. With several matching rows, the
			// last one overwrites cityid.
			cursor = this.db.query("hat_city", new String[]{"cityID"},"city=?", new String[]{city}, null, null,null);
		}

		if (cursor != null) {
			while (cursor.moveToNext()) {
				cityid = cursor.getString(0);
			}
		}
		if (cursor != null) {
			cursor.close();
			this.db.close();
		}
		return cityid;
	}

	//获取市下面的区
	public ArrayList<CityModel> queryArea(String cityNo) {

		Cursor cursor = null;
		ArrayList<CityModel> arrayArea = new ArrayList<CityModel>();
		if (this.db != null) {
			// cityNo "1301" becomes "1301%", so every hat_area row whose father starts with 1301
			// is listed. A % or _ inside cityNo also acts as a wildcard.
			cursor=this.db.query("hat_area", null, "father like ?", new String[]{cityNo+"%"}, null, null, null);
		}

		if (cursor != null) {
			while (cursor.moveToNext()) {
				CityModel cityModel = new CityModel();
				cityModel.setAreaCode(cursor.getString(cursor.getColumnIndexOrThrow("areaID")));
				cityModel.setCityCode(cursor.getString(cursor.getColumnIndexOrThrow("father")));
				cityModel.setAreaName(cursor.getString(cursor.getColumnIndexOrThrow("area")));
				arrayArea.add(cityModel);
			}
		}
		if (cursor != null) {
			cursor.close();
			this.db.close();
		}

		return arrayArea;
	}


	/**
	 * 传入省的名称，根据省的名称查询出省的id
	 * @param city 省的名称
	 * @return string 省ID
	 */
	public String queryPriovinceNo(String city) {
		// This reads hat_province through mDbHelper's database, not the copied dalmenix.db.
		db = mDbHelper.getReadableDatabase();
		Cursor cursor = null;
		String provinceid = null;
		if (this.db != null) {
			cursor = this.db.query("hat_province", new String[]{"provinceID"},"province=?", new String[]{city}, null, null,null);
		}

		if (cursor != null) {
			while (cursor.moveToNext()) {
				provinceid = cursor.getString(0);
			}
		}
		cursor.close();
		this.db.close();
		return provinceid;
	}

	/**
	 * 删除records表的全部数据
	 */
	public void deleteData() {
		// Deletes every row of records and closes that database, so db afterwards holds the closed
		// connection.
		db = helper.getWritableDatabase();
		this.db.execSQL("delete from records");
		this.db.close();
	}
}
