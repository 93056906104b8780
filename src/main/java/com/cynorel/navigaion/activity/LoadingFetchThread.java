/*
 * Fetches the home configuration off the UI thread and stores the result in the activity's fields
 * and in the file_exist preferences. It then always schedules message 10002 on the UI handler,
 * which builds the home views from what was stored.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynorel.navigaion.util.HttpUtil;
import com.cynorel.navigaion.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

final class LoadingFetchThread extends Thread {
	final MainMessageHandler handler;

	LoadingFetchThread(MainMessageHandler handler) {
		super();
		this.handler = handler;
	}

public void run() {
// Stays "error" if the request throws, so the cache fallback below can still run.
String s = "error";
try {
	s = HttpUtil.httpGet("http://browser.navportal.example/loading"+"?ppa=0"+handler.activity.appSession.buildQueryParams(handler.activity.getApplicationContext()));
	
	if ("error".equals(s)) {
		LogUtil.logError("SttmWebSiteHomeActivity", "网络读取异常" + s);
	} 
} catch (Exception e1) {
e1.printStackTrace();
}

SharedPreferences sharedPreferences = handler.activity.getSharedPreferences("file_exist", handler.activity.MODE_PRIVATE);
String GridRefresh = sharedPreferences.getString("Grid_lang", "");
// For a usable response, parse it, save it when parseConfig reports true, and record the language
// and today's date; message 10005 compares that date with today to decide whether to fetch again.
if (s != null && !s.equals("error") && !s.equals("")) {
	//参数更换过生成新的JSON串--抽取参数
	boolean checkfile = handler.activity.parseConfig(s);
	//根据JSON串生成首屏展示参数条目
	handler.activity.parsedItems = handler.activity.parseTopCells(s);
	if (checkfile == true) {
		AppDataHelper.saveLinks(handler.activity.appContext, s);//配置文件被保存
	}

	SharedPreferences.Editor editor = handler.activity.getSharedPreferences("file_exist", handler.activity.MODE_PRIVATE).edit();
	editor.putBoolean("checkfile", true);
	//用putString的方法保存数据
	editor.putString("lang", handler.activity.localeCode);
	editor.putString("Grid_lang", handler.activity.localeCode);
	editor.putString("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));//记录写入时的日期
	//提交当前数据
	editor.commit();
	
	handler.activity.configFetched = true;
} else if(s!=null&&s.equals("error")&&GridRefresh.equals(handler.activity.localeCode) == false){
	// On failure, the cached config for the current language is reloaded only when the grid was
	// last built for a different language. An empty or null response takes neither branch.
	String localString=AppDataHelper.loadLinksForLang(handler.activity.appContext,
			handler.activity.localeCode);
	
	handler.activity.parsedItems = handler.activity.parseTopCells(localString);//根据JSON串生成首屏展示参数条目
	handler.activity.saveNavItemsToDb();
	//实例化SharedPreferences.Editor对象
	android.content.SharedPreferences.Editor editor = handler.activity.getSharedPreferences("file_exist", Context.MODE_PRIVATE).edit();
	//用putString的方法保存数据
	editor.putString("Grid_lang", handler.activity.localeCode);
	//提交当前数据
	editor.commit();
}
// The activity's fields are all set before this post, so step 10002 on the UI thread sees them.
handler.activity.uiHandler.sendEmptyMessageDelayed(10002, 300);
}
}
