/*
 * Supplies the database name, the version and the list of table classes that SQLiteHelper builds
 * the schema from.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;

import com.cynorel.navigaion.R;

import java.util.ArrayList;

public class SQLiteDataBaseConfig {
	private static SQLiteDataBaseConfig instance;
	private static Context appContext;

	private SQLiteDataBaseConfig() {
	}

	public static SQLiteDataBaseConfig getInstance(Context context) {
		if (instance == null) {
			instance = new SQLiteDataBaseConfig();
			// Only the first context is kept. getDalClassNames reads it, so getInstance must run
			// before that call.
			appContext = context;
		}
		return instance;
	}

	public static String getDatabaseName() {
		return "azmarket.db";
	}

	public static int getVersion() {
		// Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database.
		return 8;
	}

	public static ArrayList getDalClassNames() {
		ArrayList array = new ArrayList();
		String[] names = appContext.getResources().getStringArray(
				R.array.SQLiteDALClassName);
		for (int i = 0; i < names.length; i++) {
			array.add("com.cynorel.navigaion.downutil." + names[i]);
		}
		return array;
	}
}
