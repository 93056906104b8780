/*
 * Holds the Context passed in by business subclasses such as DownloadBusiness.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;

public class BaseBusiness {
	private Context context;

	public BaseBusiness(Context context) {
		this.context = context;
	}
}
