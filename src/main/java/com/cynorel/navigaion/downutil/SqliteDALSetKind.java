/*
 * Creates the category_list table and reads its rows into DownloadInfo objects.
 */
package com.cynorel.navigaion.downutil;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.cynorel.navigaion.vo.DownloadInfo;

public class SqliteDALSetKind extends SQLiteDALBase {

	protected SqliteDALSetKind() {
		// With a null context, getDatabase works only after SQLiteHelper's singleton already
		// exists.
		super(null);
	}

	@Override
	public final Object readRow(Cursor cursor) {
		// Each column fills a setter with a different name: id to name, newid to path, typename to
		// url, description to appId, appcnt to version and icon to type. tid and kindtype are not
		// read.
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setName(cursor.getString(cursor.getColumnIndex("id")));
		downloadInfo.setPath(cursor.getString(cursor
				.getColumnIndex("newid")));
		downloadInfo.setUrl(cursor.getString(cursor
				.getColumnIndex("typename")));
		downloadInfo.setAppId(cursor.getString(cursor
				.getColumnIndex("description")));
		downloadInfo.setVersion(cursor.getString(cursor
				.getColumnIndex("appcnt")));
		downloadInfo.setType(cursor.getString(cursor
				.getColumnIndex("icon")));

		return downloadInfo;
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db) {
		try {
			db.execSQL("create table category_list(tid integer primary key autoincrement,id varchar,newid varchar,typename varchar,description varchar,appcnt varchar,icon varchar,kindtype varchar)");
			Log.e("SqliteDALSetKind", "创建分类表格成功");
		} catch (SQLiteException ex) {
			Log.e("SqliteDALSetKind", "创建分类表格失败");
		}
	}
}
