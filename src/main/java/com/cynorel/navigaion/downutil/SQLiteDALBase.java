/*
 * Base class for table access: it lazily opens one writable database through the SQLiteHelper
 * singleton, and each subclass's readRow turns query rows into objects.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class SQLiteDALBase implements DatabaseCallback {
	private SQLiteDatabase database;
	private Context context;

	public SQLiteDALBase(Context context) {
		this.context = context;
	}

	public final SQLiteDatabase getDatabase() {
		if (database == null) {
			SQLiteHelper helper = SQLiteHelper.getInstance(context);
			database = helper.getWritableDatabase();
		}
		return database;
	}

	public final Boolean deleteRows(String fields, String where) {
		// The first argument is the table name, and where is appended after 1=1, so it must start
		// with a connector such as " and _id=3". An empty where deletes every row.
		int result = getDatabase().delete(fields, " 1=1 " + where, null);
		return result > 0 ? true : false;
	}

	public abstract Object readRow(Cursor cursor);

	public final List query(String sql) {
		Cursor cursor = getDatabase().rawQuery(sql, null);
		List list = new ArrayList();
		while (cursor.moveToNext()) {
			list.add(readRow(cursor));
		}
		cursor.close();
		return list;
	}
}
