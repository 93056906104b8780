/*
 * Turns a yyyy-MM-dd date string into a today, yesterday, day-before-yesterday or earlier label,
 * measured against the calendar day of curDate. The label text comes from the context's string
 * resources.
 */
package com.cynorel.navigaion.util;

import android.content.Context;

import com.cynorel.navigaion.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文字化的日期
 */
public final class DateLabelHelper {
	Context context;
	
	public DateLabelHelper(Context context){
		this.context = context;
	}

	/**
	 * 按照当前日期的差距返回文字化的日期
	 * @param dateStr
	 * @param curDate
	 * @return
	 */
	public final String getDateLabel(String dateStr, Date curDate) {
		// A null or empty date string, or a null curDate, yields an empty label.
		String date_label = "";
		if(dateStr == null) return date_label;
		if(dateStr.equals("") || curDate == null) return date_label;
		
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = fmt.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		//两个日期对天的差距
		int day_diff = (int) Math.round((new Date(curDate.getYear(), curDate.getMonth(), curDate.getDate()).getTime() - date.getTime()) / 86400000d);
		
		LogUtil.debug("day_diff", day_diff+"天");
		
		//默认为更早
		date_label = context.getResources().getString(R.string.earlier);

		// Future dates (negative difference) and gaps over 2 days keep the earlier label.
		if(day_diff >= 0 && day_diff <= 2){
			if(day_diff == 0){
				date_label = context.getResources().getString(R.string.today);
			}else if(day_diff == 1){
				date_label = context.getResources().getString(R.string.yesterday);
			}else if(day_diff == 2){
				date_label = context.getResources().getString(R.string.before_yesterday);
			} 
		}
		
		return date_label;
	}
}
