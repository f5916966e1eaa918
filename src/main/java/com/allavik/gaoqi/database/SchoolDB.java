package com.allavik.gaoqi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.allavik.gaoqi.dto.SchoolDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 学校库school.db（由SQLdm从assets复制），表school(_id, name)，供学校输入框自动补全
 */
public class SchoolDB extends SQLiteOpenHelper {

	private static final String TABLE_SCHOOL = "school";
	private Context context;

	public SchoolDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	/**
	 * 只有复制的数据库不存在时才会调用（复制来的school.db版本已是1）：建表并读入assets中的学校
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SCHOOL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ SchoolDTO.Key_name + " TEXT NOT NULL)");
		File temp = new File(context.getCacheDir(), "school_assets.db");
		try {
			InputStream is = context.getAssets().open("school.db");
			FileOutputStream fos = new FileOutputStream(temp);
			byte[] buffer = new byte[2048];
			int count;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			SQLiteDatabase assets = SQLiteDatabase.openDatabase(temp.getPath(), null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			Cursor c = assets.query(TABLE_SCHOOL, new String[] { SchoolDTO.Key_name }, null, null, null, null, "_id");
			while (c.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put(SchoolDTO.Key_name, c.getString(0));
				db.insert(TABLE_SCHOOL, null, values);
			}
			c.close();
			assets.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			temp.delete();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 名称中含有text的学校
	 * @return 列为_id和SchoolDTO.Key_name
	 */
	public Cursor querySchool(String text) {
		String like = "%" + (text == null ? "" : text.trim()) + "%";
		return getReadableDatabase().query(TABLE_SCHOOL, new String[] { "_id", SchoolDTO.Key_name },
				SchoolDTO.Key_name + " LIKE ?", new String[] { like }, null, null, "_id");
	}
}
