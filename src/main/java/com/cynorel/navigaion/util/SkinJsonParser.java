/*
 * Reads the "skin" array from JSON into Item objects. The mapping is: id to position, title to
 * caption, desc to thumb, url to link.
 */
package com.cynorel.navigaion.util;

import java.util.ArrayList;
import java.util.List;

import com.cynorel.navigaion.model2.Item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 换肤功能的Json解析器
 *
 */
public final class SkinJsonParser {
	
	/**
	 * 解析皮肤Json，返回皮肤项
	 * @param json
	 * @return List<Item>
	 */
	public static List parseSkins(String json) {
		
		List skins = new ArrayList();
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray items = jsonObj.getJSONArray("skin");

			// getJSONArray throws when the key is missing, so that case goes to the outer catch.
			if (items != null) {
				// The inner catch keeps skins parsed before a bad entry. The outer catch covers
				// invalid JSON or a missing "skin" key, returning an empty list.
				try {
					for(int i = 0; i < items.length(); i++){
						JSONObject entry = items.getJSONObject(i);
						//皮肤项的数值
						int skinId = entry.getInt("id");
						String title = entry.getString("title");
						String desc = entry.getString("desc");
						String imageUrl = entry.getString("url");
						
						Item skin = new Item();
						skin.setPosition(skinId);
						skin.setCaption(title);
						skin.setThumb(desc);
						skin.setLink(imageUrl);
						skins.add(skin);						
					}
				}catch(JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		return skins;
	}
}
