/*
 * Creates the update_ignore table and reads its rows into AppItemInfVO objects. The class itself
 * only creates and reads rows; deleting rows relies on the inherited deleteRows.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynorel.navigaion.vo.AppItemInfVO;

import java.util.List;

public class SqliteDALUpdateIgnore extends SQLiteDALBase {
	public SqliteDALUpdateIgnore(Context context) {
		super(context);
	}

	public final String tableName = "update_ignore";

	@Override
	public final Object readRow(Cursor cursor) {
		AppItemInfVO appItem = new AppItemInfVO();
		appItem.setKey(cursor.getString(cursor.getColumnIndex("softID")));
		appItem.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
		// Several columns land in other fields: appIcon in remark, versionName in app type,
		// localVersioncode in screenshots and localVersionName in comment. createDate is not read.
		appItem.setRemark(cursor.getString(cursor.getColumnIndex("appIcon")));
		appItem.setSize(cursor.getString(cursor.getColumnIndex("softSize")));
		appItem.setPackageName(cursor.getString(cursor
				.getColumnIndex("packagename")));
		appItem.setVersionCode(cursor.getString(cursor
				.getColumnIndex("versioncode")));
		appItem.setAppType(cursor.getString(cursor
				.getColumnIndex("versionName")));
		appItem.setScreenshots(cursor
				.getString(cursor.getColumnIndex("localVersioncode")));
		appItem.setComment(cursor.getString(cursor
				.getColumnIndex("localVersionName")));
		return appItem;
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db) {
		// This runs from SQLiteHelper.onCreate. createDate is NOT NULL, so any code that writes
		// rows must supply it.
		String querySql = new StringBuffer()
				.append("Create  TABLE MAIN.[").append(tableName).append("](")
				.append("\t\t[_id]  INTEGER PRIMARY KEY AUTOINCREMENT")
				.append("\t    ,[appName] VARCHAR")
				.append("\t    ,[appIcon] VARCHAR")
				.append("\t\t,[softID] VARCHAR")
				.append("\t\t,[softSize] VARCHAR")
				.append("\t    ,[createDate] datetime NOT NULL")
				.append("\t    ,[packagename] VARCHAR")
				.append("\t    ,[versioncode] VARCHAR")
				.append("\t    ,[localVersioncode] VARCHAR")
				.append("\t    ,[versionName] VARCHAR")
				.append("\t    ,[localVersionName] VARCHAR").append(");")
				.toString();
		db.execSQL(querySql);
	}

	public final List queryWhere(String condition) {
		// condition is appended right after 1=1 and must start with a space and a connector, such
		// as " and packagename='x'".
		String sql = "select * from " + tableName + " where 1=1" + condition;
		List list = query(sql);
		return list;
	}

}
