/*
 * Parses category arrays from server JSON. For two known type names, it stores them in the shared
 * NavigationState and writes the raw JSON to a private file named after the type. After a
 * successful response, both the in-memory list and the cached file match that response.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;

import com.cynorel.navigaion.activity.NavigationState;
import com.cynorel.navigaion.activity.SttmApplication;
import com.cynorel.navigaion.vo.AppCategory;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryParser {
	
	/**
	 * Taken from the application instance when this class is first loaded, so that instance has to
	 * exist by then.
	 */
	static NavigationState cache = SttmApplication.getInstance().getConfig();

	/**
	 * 解析并缓存分类信息
	 * @param str (分类的JSON串)
	 * @return 成功返回0，失败返回-1
	 */
	public static int parseCategories(Context context, String str, String typeName) {
		if(str == null || str.trim().equals(""))
			return -1;
		int flag = 0;
		List<AppCategory> appCategories = new ArrayList<AppCategory>();
		try {
			JSONObject json = new JSONObject(str);
			JSONArray appCategoryArray = json.getJSONArray(typeName);
			for (int i = 0; i < appCategoryArray.length(); i++) {
				JSONObject appCate = (JSONObject) appCategoryArray.opt(i);
				AppCategory cate = new AppCategory();
				cate.setId(appCate.getString("id"));
				cate.setName(appCate.getString("name"));
				cate.setPicUrl(appCate.getString("picurl"));
				appCategories.add(cate);
			}
			
			// An empty array or any other type name parses but caches nothing and still returns 0;
			// "apptype" goes to the recent list and "gametype" to the tab list.
			if(typeName.equals("apptype") && appCategories.size()>0){
				cache.setRecentList(appCategories);
				// 更新缓存文件
				writeCacheFile(context, typeName, str);
			} 
			if(typeName.equals("gametype") && appCategories.size()>0) {//添加标签TabList
				cache.setTabList(appCategories);
				// 更新缓存文件
				writeCacheFile(context, typeName, str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The cache is only touched after the whole array parsed, so a malformed entry leaves
			// the earlier lists and files as they were.
			flag = -1;
		}
		return flag;
	}

	/**
	 * Stores the raw JSON in a private app file named after the type. If writing fails, the error
	 * is logged, the file is closed and the call returns as normal.
	 */
	private static void writeCacheFile(Context cnt, String sType, String strInfo) {
		OutputStream out = null;
		try {
			out = cnt.openFileOutput(sType, Context.MODE_PRIVATE);
			byte[] bt = strInfo.getBytes("UTF-8");
			out.write(bt);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (out != null)
					out.close();
			} catch (Exception e1) {
			}
		}
	}
}
