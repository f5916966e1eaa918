/*
 * Opens the school database and answers substring searches on school names through querySchool,
 * which returns a Cursor over the school table; onCreate builds that table only if it is missing.
 */
package com.allavik.gaoqi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.allavik.gaoqi.dto.SchoolDTO;

/**
 * 学校库school.db（由SQLdm从assets复制），表school(_id, name)，供学校输入框自动补全
 */
public class SchoolDB extends SQLiteOpenHelper {

	private static final String TABLE_SCHOOL = "school";

	public SchoolDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * 只有SQLdm复制的数据库不存在时才会调用（复制来的school.db版本已是1）：建一张空表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SCHOOL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ SchoolDTO.Key_name + " TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 名称中含有text的学校
	 * @return 列为_id和SchoolDTO.Key_name
	 */
	public Cursor querySchool(String text) {
		// A null text searches like an empty one, and surrounding spaces are dropped: " 北京 "
		// becomes "%北京%", while "" gives "%%", which matches every row; % or _ typed in text still
		// act as wildcards.
		String like = "%" + (text == null ? "" : text.trim()) + "%";
		// The pattern is bound as an argument, rows come back in _id order, and the caller closes
		// the returned Cursor.
		return getReadableDatabase().query(TABLE_SCHOOL, new String[] { "_id", SchoolDTO.Key_name },
				SchoolDTO.Key_name + " LIKE ?", new String[] { like }, null, null, "_id");
	}
}
