/*
 * parseByType picks a layout by request type and feeds each JSON object through parseApp, which
 * maps server keys onto AppItemInfVO setters whose names often differ from the data they hold.
 * Grouped responses become a header item followed by its apps, while mixed responses put all
 * "data" apps before all "adv" adverts. JSON errors are printed and swallowed, so callers get
 * partial or empty lists rather than exceptions.
 */
package com.cynorel.navigaion.downutil;

import com.cynorel.navigaion.vo.AppItemInfVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server JSON into flat lists of AppItemInfVO, where group headers, apps and adverts share
 * one list and are told apart by itemType (totalSize) and kind (downloadedSize).
 */
public final class AppItemParser {
	private static int count = 0;

	/**
	 * 获取app或者是adv info的方法
	 */
	private static AppItemInfVO parseApp(JSONObject json, int isAdvert) {
		// A JSONException stops filling midway, but the half-filled item is still returned; this
		// method never returns null.
		AppItemInfVO appItem = new AppItemInfVO();
		try {
			// Setters carry other data than their names: description holds the icon URL, appId the
			// download URL, url the description text, progress the fee, sourceUrl the MD5 code,
			// speed the download count and iconUrl the type name.
			if (isAdvert == 0) {

				appItem.setDownloadedSize(isAdvert);
				appItem.setAppName(json.getString("name"));
				appItem.setDescription(json.getString("iconurl"));
				appItem.setKey(json.getString("id"));
				appItem.setAppId(json.getString("downurl"));
				appItem.setUrl(json.getString("appdesc"));
				appItem.setSize(json.getString("apksize"));
				appItem.setDetailId(json.getString("id"));
				appItem.setProgress(json.getInt("fee"));
				appItem.setSourceUrl(json.getString("md5code"));
				appItem.setSpeed(json.getInt("downcount"));
				appItem.setReleaseTime(json.getString("oritime"));
				JSONArray imglist = json.getJSONArray("imglist");
				List<String> appshows = new ArrayList<String>();
				for (int i = 0; i < imglist.length(); i++) {
					appshows.add(((JSONObject) imglist.opt(i)).getString("imgurl"));
				}
				// itemType 2 marks an app row, as opposed to the group header's 1.
				appItem.setTotalSize(2);
				appItem.setImages(appshows);
				appItem.setIconUrl(json.getString("stypename"));
				appItem.setPackageName(json.getString("packagename"));
				appItem.setVersionCode(json.getString("version"));
				appItem.setSortOrder(json.getInt("appstar"));
			} else {
				// akind 1 is an advert wrapping a full app: appid becomes key and detailId, and the
				// advert's own id goes to orderKey. Other kinds only carry a name, picture and
				// link.
				int k = json.getInt("akind");
				// The advert kind is stored in downloadedSize, while app items (isAdvert 0) carry
				// kind 0.
				appItem.setDownloadedSize(k);
				if (k == 1) {
					appItem.setAppName(json.getString("name"));
					appItem.setKey(json.getString("appid"));
					appItem.setSourceUrl(json.getString("md5code"));
					appItem.setAppId(json.getString("downurl"));
					appItem.setDescription(json.getString("iconurl"));
					appItem.setUrl(json.getString("appdesc"));
					appItem.setSize(json.getString("apksize"));
					appItem.setDetailId(json.getString("appid"));
					appItem.setOrderKey(json.getString("id"));
					appItem.setProgress(json.getInt("fee"));
					appItem.setSpeed(json.getInt("downcount"));
					appItem.setReleaseTime(json.getString("oritime"));
					JSONArray imglist = json.getJSONArray("imglist");
					List<String> appshows = new ArrayList<String>();
					for (int i = 0; i < imglist.length(); i++) {
						appshows.add(((JSONObject) imglist.opt(i)).getString("imgurl"));
					}
					appItem.setTotalSize(2);
					appItem.setImages(appshows);
					appItem.setIconUrl(json.getString("stypename"));
					appItem.setPackageName(json.getString("packagename"));
					appItem.setVersionCode(json.getString("version"));
					appItem.setSortOrder(json.getInt("appstar"));
					appItem.setIconPath(json.getString("picurl"));
				} else {

					appItem.setAppName(json.getString("name"));
					appItem.setKey(json.getString("id"));
					appItem.setOrderKey(json.getString("id"));
					appItem.setIconPath(json.getString("picurl"));
					appItem.setUrl(json.getString("url"));

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return appItem;
	}

	/**
	 * 获取应用分组
	 */
	private static List parseGroups(String str) {
		List groupList = new ArrayList();
		try {
			JSONArray appGroups = (new JSONObject(str)).getJSONArray("data");
			for (int i = 0; i < appGroups.length(); i++) {
				groupList.addAll(parseAppGroup((JSONObject) appGroups.opt(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return groupList;
	}

	/**
	 * 根据type解析
	 */
	public static List parseByType(String str, int type) {
		// Type 0 gives grouped lists, 1 to 6 apps plus adverts, and 7 and 8 plain apps; a null or
		// blank string or any other type returns null rather than an empty list.
		List list = null;
		List listRecom = new ArrayList();
		List listData = new ArrayList();
		List listAdv = new ArrayList();
		if (str != null && !str.trim().equals("")) {
			switch (type) {
			case 0:
				list = parseGroups(str);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				list = parseMixed(str);
				break;
			case 7:
			case 8:
				list = parseApps(str);

				break;
			}
		}
		return list;
	}

	/**
	 * 解析
	 */
	private static List parseAppArray(JSONArray rs) {
		List list = new ArrayList();
		for (int i = 0; i < rs.length(); i++) {
			JSONObject app = (JSONObject) rs.opt(i);
			AppItemInfVO appItem = parseApp(app, 0);
			// Items whose name equals the fixed excluded name are left out; only this path
			// filters, while parseApps and group parsing keep every item.
			if (appItem != null && !appItem.getAppName().equals("屌丝视频")) {
				list.add(appItem);
			}
		}

		return list;
	}

	/**
	 * Returns one header item with itemType (totalSize) 1 and speed set to the number of apps,
	 * followed by those apps. The header has no server id, so its own hash code stands in for both
	 * key and appId.
	 */
	private static List parseAppGroup(JSONObject appGroup) {
		List shortList = new ArrayList();

		AppItemInfVO appItem = new AppItemInfVO();
		try {
			appItem.setAppId(appItem.hashCode() + "");
			appItem.setKey(appItem.hashCode() + "");
			appItem.setAppName(appGroup.getString("name"));
			JSONArray appls = appGroup.getJSONArray("apps");
			// For a group with three apps the result holds four items, with the header's speed set
			// to 3; if "name" or "apps" is missing, the header is never added and the list comes
			// back empty.
			appItem.setSpeed(appls.length());
			appItem.setTotalSize(1);
			shortList.add(appItem);
			for (int i = 0; i < appls.length(); i++) {
				shortList.add(parseApp((JSONObject) appls.opt(i), 0));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shortList;
	}

	/**
	 * 混合app 和 adv 类型
	 */
	private static List parseMixed(String str) {
		List list1 = new ArrayList();
		try {

			// A missing "data" array throws before "adv" is read, so no adverts are returned
			// either; a missing "adv" keeps the apps already added.
			list1.addAll(parseAppArray((new JSONObject(str)).getJSONArray("data")));
			list1.addAll(parseAdvs((new JSONObject(str)).getJSONArray("adv")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list1;
	}

	/**
	 * 解析 adv 类型
	 */
	private static List parseAdvs(JSONArray rs) {
		List list = new ArrayList();
		for (int i = 0; i < rs.length(); i++) {
			JSONObject app = (JSONObject) rs.opt(i);
			AppItemInfVO appItem = parseApp(app, 1);

			// Adverts are added without the name filter used for apps.
			list.add(appItem);

		}
		return list;
	}

	private static List parseApps(String str) {
		List apps = new ArrayList();
		try {
			JSONArray appsArrayn = (new JSONObject(str)).getJSONArray("data");
			// The loop itself cannot fail because parseApp catches its own errors; only a missing
			// or malformed "data" array yields an empty list.
			for (int i = 0; i < appsArrayn.length(); i++) {
				apps.add(parseApp((JSONObject) appsArrayn.opt(i), 0));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return apps;
	}
}
