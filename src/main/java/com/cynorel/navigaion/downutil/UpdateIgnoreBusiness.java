package com.cynorel.navigaion.downutil;

import android.content.Context;

import java.util.List;

public final class UpdateIgnoreBusiness extends BaseBusiness {
	private SqliteDALUpdateIgnore ignoreDal;

	public UpdateIgnoreBusiness(Context paramContext) {
		super(paramContext);
		this.ignoreDal = new SqliteDALUpdateIgnore(paramContext);
	}

	public final List getIgnoreList() {
		return this.ignoreDal.queryWhere("");
	}
}
