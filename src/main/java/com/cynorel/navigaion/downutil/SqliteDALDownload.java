/*
 * Stores AppItemInfVO download records in the download table. toContentValues and readRow mirror
 * each other between item fields and columns, and many columns carry a field other than the one
 * their name suggests. Any change to one mapping needs the same change in the other. onUpgrade
 * creates the table when SQLiteHelper builds the schema, and insert, update, queryWhere and delete
 * work on it through SQLiteDALBase.
 */
package com.cynorel.navigaion.downutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynorel.navigaion.vo.AppItemInfVO;

import java.util.Arrays;
import java.util.List;

public class SqliteDALDownload extends SQLiteDALBase {
	// 构造函数
	public SqliteDALDownload(Context context) {
		super(context);
	}

	public final String tableName = "download";

	/**
	 * These pairings must stay in step with readRow: appIcon holds the description, versionName
	 * the app type, md5code the source URL, downcount the speed, introduce the URL and imageBig
	 * the language.
	 */
	private static ContentValues toContentValues(AppItemInfVO appitem) {
		ContentValues values = new ContentValues();
		values.put("url", appitem.getAppId());
		values.put("fileName", appitem.status.getFileName());
		values.put("appName", appitem.getAppName());
		values.put("appIcon", appitem.getDescription());
		values.put("percent", appitem.status.getProgress());
		values.put("softID", appitem.getKey());

		values.put("softSize", appitem.getSize());
		values.put("fileSize", appitem.status.getFileSize());
		values.put("downSwitch", appitem.status.getSwitchOn());
		// createDate is written and read back with the same yyyy-MM-dd HH-mm-ss pattern. The
		// column is NOT NULL, so a null formatted date makes the insert fail.
		values.put("createDate",
				DateUtil.formatDate(appitem.status.getCreateDate(),
						"yyyy-MM-dd HH-mm-ss"));
		values.put("downSize", appitem.status.getDownloadedSize());
		values.put("packagename", appitem.getPackageName());
		values.put("versioncode", appitem.getVersionCode());
		values.put("versionName", appitem.getAppType());
		values.put("md5code", appitem.getSourceUrl());
		values.put("downcount", appitem.getSpeed());
		values.put("introduce", appitem.getUrl());
		values.put("imageBig", appitem.getLanguage());

		return values;
	}

	private static String[] getColumns() {
		// Element 0 is the table name that insert, update, queryWhere and delete use.
		return new String[] { "download", "_id" };
	}

	@Override
	public final Object readRow(Cursor cursor) {
		AppItemInfVO appItem = new AppItemInfVO();
		appItem.setAppId(cursor.getString(cursor
				.getColumnIndex("url")));
		appItem.status.setFileName(cursor.getString(cursor
				.getColumnIndex("fileName")));
		appItem.setAppName(cursor.getString(cursor
				.getColumnIndex("appName")));
		appItem.setDescription(cursor.getString(cursor
				.getColumnIndex("appIcon")));
		appItem.setKey(cursor.getString(cursor
				.getColumnIndex("softID")));
		appItem.setSize(cursor.getString(cursor
				.getColumnIndex("softSize")));
		appItem.status.setProgress(cursor.getInt(cursor
				.getColumnIndex("percent")));
		appItem.status.setDownloadedSize(cursor.getLong(cursor
				.getColumnIndex("downSize")));
		appItem.status.setFileSize(cursor.getLong(cursor
				.getColumnIndex("fileSize")));
		appItem.status.setSwitchOn(cursor.getString(cursor
				.getColumnIndex("downSwitch")));
		appItem.status.setCreateDate(DateUtil.parseDate(cursor.getString(cursor
				.getColumnIndex("createDate")), "yyyy-MM-dd HH-mm-ss"));
		appItem.setPackageName(cursor.getString(cursor
				.getColumnIndex("packagename")));
		appItem.setVersionCode(cursor.getString(cursor
				.getColumnIndex("versioncode")));
		appItem.setAppType(cursor.getString(cursor
				.getColumnIndex("versionName")));
		appItem.setSourceUrl(cursor.getString(cursor
				.getColumnIndex("md5code")));
		appItem.setSpeed(cursor.getInt(cursor
				.getColumnIndex("downcount")));
		appItem.setUrl(cursor.getString(cursor
				.getColumnIndex("introduce")));

		String imgBigs = cursor.getString(cursor
				.getColumnIndex("imageBig"));
		appItem.setLanguage(imgBigs);

		// A non-empty imageBig string is also split on commas into the image list; for example,
		// a.png,b.png gives two entries. The list that Arrays.asList returns has a fixed size.
		if (null != imgBigs && !imgBigs.equals("")) {
			List<String> list = Arrays.asList(imgBigs.split(","));
			appItem.setImages(list);
		}

		return appItem;
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db) {
		String querySql = new StringBuffer()
				.append("Create  TABLE MAIN.[").append(tableName).append("](")
				.append("\t\t[_id]  INTEGER PRIMARY KEY AUTOINCREMENT")
				.append("      ,[url] VARCHAR")
				.append("\t    ,[fileName] VARCHAR")
				.append("\t    ,[appName] VARCHAR")
				.append("\t    ,[percent] INTEGER")
				.append("\t    ,[appIcon] VARCHAR")
				.append("\t\t,[softID] VARCHAR")
				.append("\t\t,[softSize] VARCHAR")
				.append("\t\t,[fileSize] VARCHAR")
				.append("\t\t,[downSize] VARCHAR")
				.append("\t\t,[downSwitch] VARCHAR")
				.append("\t    ,[createDate] datetime NOT NULL")
				.append("\t    ,[packagename] VARCHAR")
				.append("\t    ,[versioncode] VARCHAR")
				.append("\t    ,[versionName] VARCHAR")
				.append("\t    ,[md5code] VARCHAR")
				.append("     ,[downcount] INTEGER")
				.append("\t    ,[introduce] VARCHAR")
				.append("\t    ,[imageBig] VARCHAR").append(");").toString();
		db.execSQL(querySql);
	}

	public final boolean insert(AppItemInfVO model) {
		ContentValues values = toContentValues(model);
		// SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
		// counts as success.
		long ID = getDatabase().insert(getColumns()[0], null, values);
		return ID > 0;
	}

	public final boolean update(String field, AppItemInfVO model) {
		ContentValues values = toContentValues(model);
		// field is used as the whole WHERE clause with no bound arguments, and the result is true
		// when at least one row changed.
		int uId = getDatabase().update(getColumns()[0], values, field, null);
		return uId > 0;
	}

	public final List queryWhere(String condition) {
		// condition follows 1=1 directly, so it must start with a space and a connector. For
		// example, " and packagename='x'" gives select * from download where 1=1 and
		// packagename='x'.
		String sql = "select * from " + getColumns()[0] + " where 1=1"
				+ condition;
		List list = query(sql);
		return list;
	}

	public final Boolean delete(String fields) {
		return deleteRows(getColumns()[0], fields);
	}
}
