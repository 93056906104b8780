/*
 * Formats download counts and byte sizes as display strings.
 */
package com.cynorel.navigaion.util;

import android.content.Context;

import com.cynorel.navigaion.R;

/**
 * formatCount: 校验并格式化下载次数
 * formatSize: 校验并格式化软件大小
 */
public final class FormatUtil {
	
	public static String formatCount(Context context, int downloadCount) {
		String viewInfo = "";
		// For example, 25000 gives 2 (integer division) followed by downcount; values under 10000
		// show the plain number followed by downcount1.
		if (downloadCount >= 10000) {
			int count = downloadCount / 10000;
			viewInfo = count
					+ context.getResources()
							.getString(R.string.downcount);
		} else {
			viewInfo = downloadCount + context.getResources()
					.getString(R.string.downcount1);
		}
		return viewInfo;
	}

	
	public static String formatSize(String size) {
		// Converts bytes to megabytes and cuts the text to 4 characters: 5000000 gives 4.7683716,
		// then 4.76M. Input that is not a number throws NumberFormatException.
		String byteStr = String.valueOf(Float.parseFloat(size) / 1024f / 1024f);
		if(byteStr.length() >= 4)
			byteStr = byteStr.substring(0, 4);
		byteStr = byteStr + "M";
		return byteStr;
	}
}
