/*
 * Keeps the server's activity names in a local SQLite table, which onCreate creates with the
 * database and SetAssNameList replaces wholesale in one transaction.
 */
package com.allavik.gaoqi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.allavik.gaoqi.dto.AssNameDTO;

import java.util.List;

/**
 * 本地数据库gaoqi.db：保存服务器下发的活动名称列表
 */
public class LocalDB extends SQLiteOpenHelper {

	private static final String TABLE_ASS_NAME = "ass_name";

	public LocalDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT means ids are never reused, so the rows from each replace get new, higher
		// ids.
		db.execSQL("CREATE TABLE " + TABLE_ASS_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ename TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 用新的活动名称列表替换已保存的
	 */
	public void SetAssNameList(List<AssNameDTO> list) {
		SQLiteDatabase db = getWritableDatabase();
		// If anything throws, a null list included, the transaction ends without success and the
		// delete rolls back; an empty list just empties the table.
		db.beginTransaction();
		try {
			db.delete(TABLE_ASS_NAME, null, null);
			for (int i = 0; i < list.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("ename", list.get(i).getEname());
				db.insert(TABLE_ASS_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
