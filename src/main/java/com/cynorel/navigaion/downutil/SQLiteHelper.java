/*
 * Provides the single SQLiteOpenHelper for the app database. On first creation it builds each
 * table through the DAL classes listed in SQLiteDataBaseConfig. On a version change it drops the
 * four known tables and builds them again.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class SQLiteHelper extends SQLiteOpenHelper {

	private static SQLiteDataBaseConfig config;
	private static SQLiteHelper helper;
	private Context context;

	private SQLiteHelper(Context context) {
		super(context, config.getDatabaseName(), null, config.getVersion());
		this.context = context;
	}

	public static SQLiteHelper getInstance(Context context) {
		if (helper == null) {
			// config is set before the constructor runs, and this call also stores the context
			// that getDalClassNames later reads.
			config = SQLiteDataBaseConfig.getInstance(context);
			helper = new SQLiteHelper(context);
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		ArrayList classNames = config.getDalClassNames();
		for (int i = 0; i < classNames.size(); i++) {
			try {
				// each configured DAL class creates its own table
				String className = (String) classNames.get(i);
				Class cl = Class.forName(className);
				Constructor con = cl.getConstructor(Context.class);
				DatabaseCallback inst = (DatabaseCallback) con
						.newInstance(context);
				inst.onUpgrade(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping these tables discards every row stored in them before they are recreated.
		db.execSQL("DROP TABLE IF EXISTS download");
		db.execSQL("DROP TABLE IF EXISTS collection");
		db.execSQL("DROP TABLE IF EXISTS update_ignore");
		db.execSQL("DROP TABLE IF EXISTS category_list");
		onCreate(db);
	}
}
