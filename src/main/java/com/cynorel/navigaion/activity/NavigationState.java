/*
 * Holds one process-wide browser state: device details that buildQueryParams turns into URL query
 * parameters, and a set of numbered tabs that each have a status and an optional WebView.
 * getInstance creates the single object lazily. init must run before any tab method, because the
 * two TreeMaps those methods read are null until then. Call setDeviceInfo before buildQueryParams,
 * or the unset fields are sent as "null". Tab ids come from a counter that starts at 10. createTab
 * and registerWebView make the tab they touch current, and removeTab moves the current id off a
 * closed tab, falling back to -1 when none remain.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

public final class NavigationState {
	private static NavigationState instance;
	private int apkPath;
	private String netType;
	private String androidId;
	public static int pageState;
	public static int pageMode;
	public static String baseUrl = "http://downloads.example";
	public static String fallbackUrl = "http://downloads.example";
	private String imsi;
	public List items = new ArrayList();
	private int nextTabId;
	private String mobileNo;
	private String userAgent;
	private String sysVersion;
	/**
	 * -1 means there is no current tab; getCurrentWebView then returns null.
	 */
	private int currentTabId;
	private String imei;
	/**
	 * Upper bound checked by createTab; there is no setter, so it stays 9.
	 */
	private int maxTabCount = 9;
	private List tabList;
	private String clientName;
	private int networkFlag;
	private String source;
	private boolean loaded = false;
	private String apkVersion;
	private String inline;
	private int isAppInstalled;
	private int isGameInstalled;
	private String isWifi;
	/**
	 * Maps tab id to WebView, as tabStatuses maps tab id to status. Both are TreeMaps, so keys
	 * iterate in ascending id order, which removeTab relies on. Both are null until init runs.
	 */
	private Map webViews;
	private JSONArray jsonArray;
	private List recentList;
	Map tabStatuses;
	
	public static int getPageMode() {
		return pageMode;
	}

	private NavigationState() {
		this.nextTabId = 10;
		this.currentTabId = -1;
	}
	
	/**
	 * Returns 1 if the package manager knows the package and 0 otherwise. An unknown name throws
	 * NameNotFoundException, which is caught and printed so the result stays 0, and a null
	 * PackageManager also gives 0.
	 */
	private static int isPackageInstalled(String packageName,Context context) { 
        ApplicationInfo applicationInfo = null; 
        int i = 0;
        PackageManager packageManager = context.getPackageManager();
        if(packageManager!=null){
        	try { 
            	applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA); 
            	i = applicationInfo==null?0:1;
        	} 
        	catch (PackageManager.NameNotFoundException e) { 
        		e.printStackTrace(); 
        	}
        }
        return i;
    }

	public static void setPageMode(int mode) {
		pageMode = mode;
	}

	public static int getPageState() {
		return pageState;
	}

	public static void setPageState(int state) {
		pageState = state;
	}

	public static NavigationState getInstance() {
		if (instance == null)
			instance = new NavigationState();
		return instance;
	}
	
	/**
	 * Each value is URL-encoded, and unset fields come out as the text "null". The two install
	 * flags are looked up again on every call.
	 */
	public final String buildQueryParams(Context context) {
		// Both flags are overwritten on each call, so the fields hold the result of the latest
		// lookup.
		isAppInstalled = isPackageInstalled("com.nine.tx.activity", context);
		isGameInstalled = isPackageInstalled("com.apps.gamecenter", context);
		// Every segment starts with '&', so the result looks like "&imsi=...&isgame=0". apkPath
		// and the two install flags are ints and are appended without encoding.
		String str = "&imsi=" + encode(this.imsi) + "&imei=" + encode(this.imei) + "&lang=" + encode(this.lang)
				+ "&clnt=" + encode(this.clientName) + "&apkver=" + encode(this.apkVersion)
				+ "&androidid=" + encode(this.androidId) + "&iswifi=" + encode(this.isWifi)
				+ "&src=" + encode(this.source) + "&inline=" + encode(this.inline) + "&nettype=" + encode(this.netType)
				+ "&mobileno=" + encode(this.mobileNo) + "&sysver=" + encode(this.sysVersion)
				+ "&apkpath=" + this.apkPath + "&uaname=" + encode(userAgent)
				+ "&isapp=" + isAppInstalled + "&isgame=" + isGameInstalled;
		return str;
	}

	private static String encode(String value) {
		try {
			// String.valueOf turns null into "null" before encoding; if the charset were rejected,
			// the catch returns the text unencoded.
			return URLEncoder.encode(String.valueOf(value), "utf-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * Overwrites any earlier status for the tab; a new id adds an entry and so raises getTabCount
	 * by one.
	 */
	public final void setTabStatus(int tabId, int status) {
		if (tabStatuses.containsKey(Integer.valueOf(tabId)))
			tabStatuses.remove(Integer.valueOf(tabId));
		tabStatuses.put(Integer.valueOf(tabId), Integer.valueOf(status));
	}
	
	/**
	 * Stores the view for the tab, makes that tab current and sets its status to 2; registering
	 * the same id again replaces the earlier view.
	 */
	public final void registerWebView(int tabId, WebView webView) {
		this.webViews.put(Integer.valueOf(tabId), webView);
		this.currentTabId = tabId;
		setTabStatus(tabId, 2);
	}

	/**
	 * Stores each value as given; networkFlag is reset to 0 and apkPath is set to 2 whatever the
	 * arguments are.
	 */
	public final void setDeviceInfo(String imsi, String imei, String lang, String clientName,
			String apkVersion, String androidId, String isWifi, String source, String inline,
			String netType, String mobileNo, String sysVersion, String userAgent) {
		this.imsi = imsi;
		this.imei = imei;
		this.lang = lang;
		this.clientName = clientName;
		this.apkVersion = apkVersion;
		this.androidId = androidId;
		this.isWifi = isWifi;
		this.source = source;
		this.inline = inline;
		this.networkFlag = 0;
		this.netType = netType;
		this.mobileNo = mobileNo;
		this.sysVersion = sysVersion;
		this.apkPath = 2;
		this.userAgent = userAgent;
	}

	private String lang;

	public final void setTabList(List tabList) {
		this.tabList = tabList;
	}

	public final void setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	/**
	 * Creates fresh empty maps, so a second call drops every existing tab and view.
	 */
	public final void init(Context context) {
		this.webViews = new TreeMap();
		this.tabStatuses = new TreeMap();
		context.getContentResolver();
	}

	public final void setRecentList(List recentList) {
		this.recentList = recentList;
	}

	/**
	 * Returns the stored status, or -1 for an id that has no entry, either never created or
	 * already removed.
	 */
	public final int getTabStatus(int tabId) {
		int i = -1;
		if (this.tabStatuses.containsKey(Integer.valueOf(tabId)))
			i = ((Integer) this.tabStatuses.get(Integer.valueOf(tabId))).intValue();
		return i;
	}

	public final List getTabList() {
		return this.tabList;
	}

	public final List getRecentList() {
		return this.recentList;
	}

	public final void setCurrentTabId(int tabId) {
		this.currentTabId = tabId;
	}

	/**
	 * Null when no view was registered for the id, including a tab made by createTab that has not
	 * yet gone through registerWebView.
	 */
	public final WebView getWebView(int tabId) {
		WebView webView = null;
		if (this.webViews.containsKey(Integer.valueOf(tabId)))
			webView = (WebView) this.webViews.get(Integer.valueOf(tabId));
		return webView;
	}

	public final int getCurrentTabId() {
		return this.currentTabId;
	}

	public final void removeTab(int tabId) {
		this.tabStatuses.remove(Integer.valueOf(tabId));
		this.webViews.remove(Integer.valueOf(tabId));
		if (tabId == this.currentTabId) {
			// 当前标签被关闭时，切换到剩余标签中 id 最大的一个
			int temp = -1;
			// TreeMap keys come in ascending order, so the loop leaves temp at the largest
			// remaining id, or -1 if none remain; e.g. with tabs 10, 11 and 12, closing current
			// tab 12 makes 11 current.
			Iterator iterator = this.tabStatuses.keySet().iterator();
			while (iterator.hasNext()){
				temp = ((Integer) iterator.next()).intValue();
			}
			this.currentTabId = temp;
		}
	}

	public final int getMaxTabCount() {
		return this.maxTabCount;
	}

	/**
	 * Returns the live map, so changes made through it change the tab count and statuses held
	 * here.
	 */
	public final Map getTabStatusMap() {
		return this.tabStatuses;
	}

	/**
	 * Returns -2 once the tab count equals maxTabCount (9), so at most 9 tabs. A new tab gets status
	 * 3 and becomes current; ids are never reused, e.g. 10, 11, 12.
	 */
	public final int createTab() {
		int i = -2;
		// Counts entries in tabStatuses, so tabs added through registerWebView or setTabStatus
		// count toward the limit too.
		if (getTabCount() != this.maxTabCount) {
			i = this.nextTabId;
			this.nextTabId = (i + 1);
		}
		if (i != -2) {
			setTabStatus(i, 3);
			this.currentTabId = i;
		}
		return i;
	}

	/**
	 * Null when currentTabId is -1 or its tab has no registered view yet.
	 */
	public final WebView getCurrentWebView() {
		WebView webView = null;
		if (this.webViews.containsKey(Integer.valueOf(this.currentTabId)))
			webView = (WebView) this.webViews.get(Integer.valueOf(this.currentTabId));
		return webView;
	}

	public final int getTabCount() {
		return this.tabStatuses.size();
	}
}
