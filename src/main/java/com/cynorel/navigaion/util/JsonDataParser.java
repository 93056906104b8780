/*
 * Turns server JSON into lists of Catalog, Link, NavInfo and hotword strings. A parse error never
 * propagates. Each method catches it and returns the entries parsed before the failure, so a bad
 * entry drops itself and every entry after it.
 */
package com.cynorel.navigaion.util;

import java.util.ArrayList;
import java.util.List;

import com.cynorel.navigaion.model2.Catalog;
import com.cynorel.navigaion.model2.Link;
import com.cynorel.navigaion.model2.NavInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonDataParser {
	/**
	 * 解析左侧列表属性
	 * @param json
	 * @return List
	 */
	public static List parseLeftMenu(String json) {
		List dataList = new ArrayList();
		try {
			// The "error" text from HttpUtil is not valid JSON, so it ends up in the catch block
			// and yields an empty list.
			JSONObject jsonObj = new JSONObject(json);
			// getJSONArray throws when "left" is missing, so that case also reaches the catch
			// block.
			JSONArray items = jsonObj.getJSONArray("left");
			
			if (items==null) {
				dataList = null;
			} else {
				for(int i=0; i<items.length(); i++) {
					Catalog catalog = new Catalog();
					JSONObject entry = items.getJSONObject(i);
					String showTitle = entry.getString("title");
					JSONArray news = entry.getJSONArray("news");
					
					//一级列表的子列表
					List newsList = new ArrayList();
					for(int j=0; j<news.length(); j++){
						Link link = new Link();
						JSONObject jsonobj = news.getJSONObject(j);
						link.setTitle(jsonobj.getString("titlename"));
						
						// Fields are mapped by key: the link's url comes from "id" and its icon
						// from "url".
						link.setUrl(jsonobj.getString("id"));
						link.setIcon(jsonobj.getString("url"));						
						
						newsList.add(link);
					}
					
					//把刚获得到的每个一级目录存放到目录列表中
					catalog.setTitle(showTitle);
					catalog.setItems(newsList);
					// Each catalog is added only after all its links parse, so a bad link loses
					// the whole catalog.
					dataList.add(catalog);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		return dataList;
	}
	
	/**
	 * 解析广告列表
	 * @param json
	 * @param adType
	 * @return List
	 */
	public static List parseAdList(String json, String adType)
	{
		List ads = new ArrayList();
		// Returns an empty list for null input or HttpUtil's "error" result, without trying to
		// parse.
		if(json == null || json.equals("error")) return ads;
		try {
			// adType picks which top-level array to read, so one response can hold several ad
			// lists.
			JSONArray items = new JSONObject(json).getJSONArray(adType);
			
			for(int i = 0; i < items.length(); i++)
			{
				JSONObject entry = items.getJSONObject(i);
				NavInfo ad = new NavInfo();					
				// Every key is required: a missing key or wrong type throws and stops the loop
				// with the ads parsed so far.
				ad.setAdverType(entry.getInt("advertype"));
				ad.setColor(entry.getString("color"));
				ad.setGameId(entry.getInt("gameid"));
				ad.setId(entry.getInt("id"));
				ad.setImagePath(entry.getString("imagepath"));
				ad.setIsDown(entry.getInt("isdown"));
				ad.setIsShowExit(entry.getInt("isshowexit"));
				ad.setStill(entry.getInt("still"));
				ad.setTitle(entry.getString("title"));
				ad.setType(entry.getInt("type"));
				ad.setUrl(entry.getString("url"));
				ad.setPackageName(entry.getString("packagename"));
				
				ads.add(ad);					
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return ads;
	}
	
	/**
	 * 解析新闻列表
	 * @param items
	 * @return List
	 */
	public static List parseNewsList(JSONArray items)
	{
		List newsList = new ArrayList();
		// A null array gives an empty list.
		if(items == null) return newsList;
		try {
			for(int i=0; i < items.length(); i++){
				JSONObject jsonobj = items.getJSONObject(i);
				
				Link link = new Link();
				
				// The mapping is by key: title comes from "id", label from "icon", url from
				// "titlename" and icon from "url".
				link.setTitle(jsonobj.getString("id"));
				link.setLabel(jsonobj.getString("icon"));
				link.setUrl(jsonobj.getString("titlename"));
				link.setIcon(jsonobj.getString("url"));	
				
				newsList.add(link);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return newsList;
	}
	
	/**
	 * 解析热点搜索列表
	 * @param json
	 * @return List
	 */
	public static List parseHotwords(String json)
	{
		List hotwords = new ArrayList();
		if(json == null || json.equals("error")) return hotwords;

		try {
			// Expects a "Hotword" array of objects, each with a "hottext" string.
			JSONArray items = new JSONObject(json).getJSONArray("Hotword");
			
			for(int i=0; i<items.length(); i++){
				hotwords.add(items.getJSONObject(i).getString("hottext"));
			}			
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return hotwords;
	}
}
