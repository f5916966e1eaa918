/*
 * Opens the school SQLite database from the app's databases folder. On first use it copies
 * school.db from the assets into that folder.
 */
package com.allavik.gaoqi.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**---------------------------------------------------
 * 关于数据库的操作的工具类
 *--------------------------------------------------*/
public class SQLdm {

	// 获得数据库放在哪里
	String filePath = "data/data/com.allavik.gaoqi/databases/school.db";
	String pathStr = "data/data/com.allavik.gaoqi/databases";
    SQLiteDatabase database ;
    
	public SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase database = null;
		File dbFile = new File(filePath);

		// Once the file exists it is opened directly, so the copy below runs at most once per
		// install unless the file is deleted.
		if (dbFile.exists()) {
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		}
		//查看数据库文件是否存在
		else 
		{
			// mkdir also returns false when the folder already exists, so a logged failure does
			// not always mean the copy will fail.
			File path = new File(pathStr);
			
			//若不存在，创建数据库目录
			if (path.mkdir()) 
			{
				Log.i("info", "创建成功");
			}
			else 
			{
				Log.i("info", "创建失败");
			}
			
			try 
			{
				//得到资源
				AssetManager am = context.getAssets();
				//得到数据库的输入流
				InputStream is = am.open("school.db");
				//用输出流写到数据库目录
				FileOutputStream fos = new FileOutputStream(dbFile);
				// The copy moves 2048 bytes at a time; a 5000-byte asset is written as 2048, 2048
				// and 904 bytes.
				byte[] buffer = new byte[2048];//内存缓冲区
				int count = 0;//循环写出
				while ((count = is.read(buffer)) > 0) 
				{
					fos.write(buffer, 0, count);
				}

				// 清空缓存，关闭文件输出流
				fos.flush();
				fos.close();
				is.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				// If the asset cannot be read or written, null is returned to the caller.
				return database;
			}
			// After a successful copy the file exists, so this second call takes the first branch
			// and opens it without copying again.
			database = openDatabase(context);// 再次调用本类中的方法
		}
		return database;
	}
}
