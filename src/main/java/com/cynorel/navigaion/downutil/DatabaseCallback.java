/*
 * Callback that receives an open SQLite database so it can run an upgrade step on it.
 */
package com.cynorel.navigaion.downutil;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseCallback {
	/**
	 * @param db
	 */
	public void onUpgrade(SQLiteDatabase db);
}
