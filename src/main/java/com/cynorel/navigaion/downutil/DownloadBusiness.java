/*
 * Maps download records for AppItemInfVO items onto SqliteDALDownload by building SQL condition
 * fragments around softId or the downSwitch column. queryWhere and delete take fragments that
 * start with " And", while update takes a bare condition.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;
import android.util.Log;

import com.cynorel.navigaion.vo.AppItemInfVO;

import java.util.List;

public final class DownloadBusiness extends BaseBusiness {
	private SqliteDALDownload downloadDal;

	public DownloadBusiness(Context context) {
		super(context);
		this.downloadDal = new SqliteDALDownload(context);
	}

	public final List getDownloadingList() {
		Log.d("BusinessDownload", "-------->getDownloadingList");
		// Returns rows whose downSwitch is anything other than 'finish'.
		return this.downloadDal.queryWhere(" And downSwitch <> 'finish'");
	}

	public final boolean addDownload(AppItemInfVO appItem) {
		return this.downloadDal.insert(appItem);
	}

	public final boolean isDownloading(String softId) {
		// escape quotes so the id stays inside the SQL string literal
		String str = " And softId = '" + String.valueOf(softId).replace("'", "''") + "'";
		// Any row with this softId counts, whatever its state; a null id is matched as the text
		// "null".
		if (this.downloadDal.queryWhere(str).size() > 0)
			return true;
		return false;
	}

	public final Boolean deleteDownload(String softId) {
		String str = " And softId = '" + String.valueOf(softId).replace("'", "''") + "'";
		return this.downloadDal.delete(str);
	}

	public final boolean updateDownload(AppItemInfVO appItem) {
		// The key returned by getKey is matched against the softId column.
		String str = "softId ='" + String.valueOf(appItem.getKey()).replace("'", "''") + "'";
		return this.downloadDal.update(str, appItem);
	}
}
