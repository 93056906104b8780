/*
 * Exposes the update-ignore records through SqliteDALUpdateIgnore; getIgnoreList passes an empty
 * condition fragment to queryWhere.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;

import java.util.List;

public final class UpdateIgnoreBusiness extends BaseBusiness {
	private SqliteDALUpdateIgnore ignoreDal;

	public UpdateIgnoreBusiness(Context context) {
		super(context);
		this.ignoreDal = new SqliteDALUpdateIgnore(context);
	}

	public final List getIgnoreList() {
		return this.ignoreDal.queryWhere("");
	}
}
