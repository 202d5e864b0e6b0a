/*
 * Makes the bundled raw resource dalmenix available as DB_PATH/dalmenix.db and reads city and
 * district lists from it by parent-code prefix. openDateBase copies the file only when it is
 * missing. queryCity and queryArea then open the file by path themselves, read every matching row
 * into CitysBean objects, and close both the cursor and the database. The cursor and db fields are
 * shared and overwritten by each query.
 */
package com.dalmenix.hutouben.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.dalmenix.hutouben.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 省市区DB操作
 */
public class CityDBManager{
	private String cityCode;
	private Cursor cursor;
	private final int BUFFER_SIZE = 400000;
	public static final String DB_NAME = "dalmenix.db"; //保存的数据库文件名
	/**
	 * With a data directory of "/data", this resolves to "/data/data/com.dalmenix.hutouben".
	 */
	public static final String DB_PATH = "/data"+ Environment.getDataDirectory().getAbsolutePath() + "/com.dalmenix.hutouben";
	Context mContext;
	SQLiteDatabase db;

	public CityDBManager(Context context) {
		mContext=context;
	}


	/**
	 * 打开数据库
	 */
	public SQLiteDatabase openDateBase() {
		db = this.openDateBase(DB_PATH + "/" + DB_NAME);
		return db;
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
	 * 数据库文件不存在时，从raw资源拷贝出来并打开；已存在时返回当前的db
	 * @param filePath 数据库绝对路径
	 * @return SQLiteDatabase
	 */
	private SQLiteDatabase openDateBase(String filePath) {
		File file=new File(filePath);
		if(!file.exists()){
			InputStream stream=mContext.getResources().openRawResource(R.raw.dalmenix);
			try {
				FileOutputStream fos=new FileOutputStream(filePath);
				byte [] buffer=new byte[BUFFER_SIZE];
				/**
				 * 下面只是把一个数据库文件自己的拷贝，并没做其他操作，
				 */
				int count=0;
				// Copies in chunks of up to BUFFER_SIZE bytes until read returns -1.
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
		}

		// Also reached after a failed copy, returning db as it was.
		return db;
	}


	//根据省份来查询城市
	public ArrayList<CitysBean> queryCity(String provinceId) {
		ArrayList<CitysBean> arrayCity = new ArrayList<CitysBean>();
		// If the copy were missing, openOrCreateDatabase would create an empty file and the query
		// on common_city would then fail, so openDateBase must have run at least once before.
		this.db = SQLiteDatabase.openOrCreateDatabase(DB_PATH + "/" + DB_NAME, null);
		if (this.db != null) {
			// provinceId "13" turns into the pattern "13%", so every city whose father starts with
			// 13 is returned.
			cursor = this.db.query("common_city", null, "father like ?", new String[]{provinceId + "%"}, null,null, null);
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CitysBean citysBean = new CitysBean();
				citysBean.setCityName(cursor.getString(cursor.getColumnIndexOrThrow("city")));
				citysBean.setCityId(cursor.getString(cursor.getColumnIndexOrThrow("cityID")));
				citysBean.setProvinceId(cursor.getString(cursor.getColumnIndexOrThrow("father")));
				arrayCity.add(citysBean);
			}
		}
		cursor.close();
		this.db.close();
		return arrayCity;
	}


	//根据城市来查询地区
	public ArrayList<CitysBean> queryArea(String cityId) {
		ArrayList<CitysBean> arrayArea = new ArrayList<CitysBean>();
		this.db = SQLiteDatabase.openOrCreateDatabase(DB_PATH + "/" + DB_NAME, null);
		if (this.db != null) {
			// Same prefix rule on common_area: cityId "1301" returns every area whose father
			// starts with 1301.
			cursor = this.db.query("common_area", null, "father like ?", new String[]{cityId + "%"}, null,null, null);
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CitysBean citysBean = new CitysBean();
				citysBean.setAreaName(cursor.getString(cursor.getColumnIndexOrThrow("area")));
				citysBean.setAreaId(cursor.getString(cursor.getColumnIndexOrThrow("areaID")));
				citysBean.setCityId(cursor.getString(cursor.getColumnIndexOrThrow("father")));
				arrayArea.add(citysBean);
			}
		}
		cursor.close();
		this.db.close();
		return arrayArea;
	}

}
