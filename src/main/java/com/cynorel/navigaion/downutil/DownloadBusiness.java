package com.cynorel.navigaion.downutil;

import android.content.Context;
import android.util.Log;

import com.cynorel.navigaion.vo.AppItemInfVO;

import java.util.List;

public final class DownloadBusiness extends BaseBusiness {
	private SqliteDALDownload downloadDal;

	public DownloadBusiness(Context paramContext) {
		super(paramContext);
		this.downloadDal = new SqliteDALDownload(paramContext);
	}

	public final List getDownloadingList() {
		Log.d("BusinessDownload", "-------->getDownloadingList");
		return this.downloadDal.queryWhere(" And downSwitch <> 'finish'");
	}

	public final boolean addDownload(AppItemInfVO paramAppItemInfVO) {
		return this.downloadDal.insert(paramAppItemInfVO);
	}

	public final boolean isDownloading(String paramString) {
		// escape quotes so the id stays inside the SQL string literal
		String str = " And softId = '" + String.valueOf(paramString).replace("'", "''") + "'";
		if (this.downloadDal.queryWhere(str).size() > 0)
			return true;
		return false;
	}

	public final Boolean deleteDownload(String paramString) {
		String str = " And softId = '" + String.valueOf(paramString).replace("'", "''") + "'";
		return this.downloadDal.delete(str);
	}

	public final boolean updateDownload(AppItemInfVO paramAppItemInfVO) {
		String str = "softId ='" + String.valueOf(paramAppItemInfVO.getKey()).replace("'", "''") + "'";
		return this.downloadDal.update(str, paramAppItemInfVO);
	}
}
