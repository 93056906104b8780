/*
 * Runs the home screen: a ViewPager whose pages are a category page, a grid of saved link cells
 * and, when the cells overflow one page, a second grid. onCreate measures the display to set the
 * static page geometry (columnCount × pageRowCount cells per page, maxItemCount in all), seeds the
 * LoverUrlDBHelper store from cached topcell JSON when it holds at most one row, builds the pages
 * and the search bar, then posts message 10000 to uiHandler. loadHomeItems rereads the store and
 * splits it into allItems, firstPageItems and secondPageItems, static lists that addNavItem and
 * onItemChanged also index, so the lists and the two grid adapters must be kept in step.
 * parseConfig fills categoryItems, searchHints and topCells, which the static show, set and expand
 * helpers then render into ten collapsible category rows.
 */
package com.cynorel.navigaion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.adapter.LogoAdapter;
import com.cynorel.navigaion.db.LoverUrlDBHelper;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.model2.Link;
import com.cynorel.navigaion.model2.NavInfo;
import com.cynorel.navigaion.model2.ServerInfo;
import com.cynorel.navigaion.model2.Catalog;
import com.cynorel.navigaion.util.DashedLine;
import com.cynorel.navigaion.util.JsonDataParser;
import com.cynorel.navigaion.util.LogUtil;
import com.cynorel.navigaion.util.NotificationServices;
import com.cynorel.navigaion.util.Vertical_line;
import com.cynorel.navigaion.view.NavigationListAdapter;
import com.cynorel.navigaion.view.SquareGridView;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SttmFristActivity extends SttmWebSiteMainActivity{

	/**
	 * Ten header/container pairs on the category page: each ...LineOne is the clickable header
	 * that expandRow marks selected, and the matching ...LineTwo receives that row's
	 * RelativeLayout content when expanded.
	 */
	LinearLayout oneLineOne;
	LinearLayout oneLineTwo;
	LinearLayout twoLineOne;
	LinearLayout twoLineTwo;
	LinearLayout threeLineOne;
	LinearLayout threeLineTwo;
	LinearLayout fourLineOne;
	LinearLayout fourLineTwo;
	LinearLayout fiveLineOne;
	LinearLayout fiveLineTwo;
	LinearLayout sixLineOne;
	LinearLayout sixLineTwo;
	LinearLayout sevenLineOne;
	LinearLayout sevenLineTwo;
	LinearLayout eightLineOne;
	LinearLayout eightLineTwo;
	LinearLayout nineLineOne;
	LinearLayout nineLineTwo;
	LinearLayout tenLineOne;
	LinearLayout tenLineTwo;

	/**
	 * Every stored row in store order, including the trailing blank "NO.n" slot; onCreate and
	 * loadHomeItems replace the list rather than clear it, and it is static so addNavItem can size
	 * against it.
	 */
	public static List<ServerInfo> allItems;
	/**
	 * The first columnCount*pageRowCount rows when the store holds more than one page;
	 * loadHomeItems sets it to null when everything fits on one page.
	 */
	public static List firstPageItems;
	public static List<ServerInfo> secondPageItems;
	/**
	 * Topcell rows parsed in onCreate; saveNavItemsToDb reads this field, so it must be filled
	 * before that call.
	 */
	List parsedItems;
	/**
	 * Holds the country code only when it is CN; any other country is replaced by "en" before
	 * cached links are looked up.
	 */
	String localeCode;// 语言
	ImageView oneLineImage;
	ImageView twoLineImage;
	ImageView threeLineImage;
	ImageView fourLineImage;
	ImageView fiveLineImage;
	ImageView sixLineImage;
	ImageView sevenLineImage;
	ImageView eightLineImage;
	ImageView nineLineImage;
	ImageView tenLineImage;
	SquareGridView historyGrid;
	List historyItems = new ArrayList();
	TextView advertText;
	/**
	 * Set once in onCreate from the display: e.g. 1080x1920 gives 4 rows, 32 cells in all and,
	 * since 1080/1920 = 0.5625 < 0.585, 5 columns, so the first grid page holds 20 cells.
	 */
	public static int pageRowCount;
	public static int maxItemCount;
	public static int columnCount;

	MarketSources downloadService;
	Context appContext;

	ScrollView homeScroll;
	/**
	 * Handed to each ScrollRunnable that expandRow posts.
	 */
	int scrollTarget = 0;

	NavInfo cachedItem=null;
	/**
	 * Picks the highlighted dot in setupGuidePages; while false, dot 1 (the main grid) is lit.
	 */
	boolean startsOnFirstPage = false;
	boolean unusedFlagAt = false;

	static int selectedGameId = 0;
	/**
	 * Starts true and is set true again by exitApp; onResume updates the navigation buttons only
	 * after resetReloadFlag has cleared it.
	 */
	static boolean needsReload = true;
	static boolean loadingFlag = false;
	/**
	 * Both return markers are reset to empty by onResume whenever needsReload is false.
	 */
	public static String returnMarket="";
	public static String typeListReturnMarket="";
	/**
	 * Message id posted to uiHandler by openUrlInWeb after the web page is started.
	 */
	public static int refreshMessageId = 27;
	/**
	 * Holds the last submitted search text; openUrlInWeb clears it.
	 */
	public static String lastSearchText = "";
	/**
	 * Static so addNavItem can update cells; replaced by setupLeaderGrid, loadHomeItems and
	 * refreshItemAt whenever grids are rebuilt.
	 */
	public static NavigationListAdapter firstGridAdapter;
	public static NavigationListAdapter secondGridAdapter;

	/**
	 * Assigned by parseConfig only when the logosites array has more than one entry.
	 */
	JSONArray topCells;
	boolean configFetched = false;

	/**
	 * Compared with remoteVersion through AppDataHelper.versionToNumber; updateAvailable is set
	 * when the remote number is larger and cleared by checkUpdate once the update screen is
	 * launched.
	 */
	String localVersion = "0";
	String remoteVersion = "";
	boolean updateAvailable = false;
	LogoAdapter historyAdapter = null;
	/**
	 * Set by parseTopCells when the topcell length differs from the stored marker, or by
	 * markHistoryChanged; saveItems rewrites the store only while this is true.
	 */
	boolean historyChanged = false;
	/**
	 * While true, saveSearchHistory does not start another UrlOpenThread.
	 */
	boolean searchRunning = false;
	RelativeLayout oneLineContent;
	RelativeLayout twoLineContent;
	RelativeLayout threeLineContent;
	RelativeLayout fourLineContent;
	RelativeLayout fiveLineContent;
	RelativeLayout sixLineContent;
	RelativeLayout sevenLineContent;
	RelativeLayout eightLineContent;
	RelativeLayout nineLineContent;
	RelativeLayout tenLineContent;

	/**
	 * rowN tracks category index N-1, which is drawn in the lines numbered in reverse: row10 uses
	 * the oneLine views and row1 the tenLine views, with tag 111-N (row4Tag is 107, row10Tag is
	 * 101), as set by expandRowsByCount.
	 */
	boolean row10Expanded = false;
	boolean row9Expanded = false;
	boolean row8Expanded = false;
	boolean row7Expanded = false;
	boolean row6Expanded = false;
	boolean row5Expanded = false;
	boolean row4Expanded = false;
	boolean row3Expanded = false;
	boolean row2Expanded = false;
	boolean row1Expanded = false;

	int row10Tag = -1;
	int row9Tag = -1;
	int row8Tag = -1;
	int row7Tag = -1;
	int row6Tag = -1;
	int row5Tag = -1;
	int row4Tag = -1;

	int row3Tag = -1;
	int row2Tag = -1;
	int row1Tag = -1;

	TextView oneLineText;
	TextView twoLineText;
	TextView threeLineText;
	TextView fourLineText;
	TextView fiveLineText;
	TextView sixLineText;
	TextView sevenLineText;
	TextView eightLineText;
	TextView nineLineText;
	TextView tenLineText;

	/**
	 * Page order is page3View (categories), mainPageView, then page2View when it exists, so index
	 * 1 is always the main grid and callers reset to item 1 after rebuilding.
	 */
	private ArrayList<View> pageViews;
	private ViewGroup pageIndicatorGroup;
	private ImageView indicatorDot;
	/**
	 * One dot per entry in pageViews, rebuilt by setupGuidePages.
	 */
	ImageView[] indicatorDots;
	GridView leaderGrid;
	GridView page2Grid;
	List<Catalog> categoryItems;
	List searchHints;
	PopupWindow hintPopup;
	/**
	 * Shared session from SttmApplication; this activity registers in items so exitApp can finish
	 * every registered activity.
	 */
	NavigationState appSession;
	LinearLayout topbarLayout;
	private ImageView searchTypeImage;
	AutoCompleteTextView searchInput;
	private ImageView searchButton;
	private ViewPager guidePager;
	View mainPageView;
	View page3View;
	View page2View;
	private final String autoPrefsName = "auto";
	private final String historyKey = "history";

	List searchResults = new ArrayList();

	/**
	 * One listener instance shared by searchButton and searchTypeImage.
	 */
	View.OnClickListener searchClickListener = new SearchClickListener(this);

	// 添加条目：0 成功，3 刷新失败，2 已满
	public static int addNavItem(ServerInfo item) {
		// The last row is the blank slot: the new item takes that row's code and replaces it in
		// place through the adapter, so adding succeeds only while such a slot exists.
		int result;
		// Example with 4 columns and 3 rows: up to 12 stored rows, the slot is index size-1 of
		// allItems on the first grid.
		if (allItems.size() <= columnCount * pageRowCount) {
			item.setCode(((ServerInfo) allItems.get(allItems.size() - 1)).getCode());
			result = firstGridAdapter.updateItem(allItems.size() - 1, allItems, item, true) ? 0 : 3;
		} else if (allItems.size() > columnCount * pageRowCount && allItems.size() < maxItemCount) {
			item.setCode(((ServerInfo) secondPageItems.get(secondPageItems.size() - 1)).getCode());
			result = secondGridAdapter.updateItem(secondPageItems.size() - 1, secondPageItems, item, true) ? 0 : 3;
		} else if (allItems.size() == maxItemCount) {
			if (((ServerInfo) allItems.get(maxItemCount - 1)).getBody().equals("")) {
				item.setCode(((ServerInfo) secondPageItems.get(secondPageItems.size() - 1)).getCode());
				result = secondGridAdapter.updateItem(secondPageItems.size() - 1, secondPageItems, item, true) ? 0 : 3;
			} else {
				result = 2;
			}
		} else {
			result = 2;
		}
		return result;
	}

	/**
	 * Maps a NavInfo onto an AppItemInfVO with channel "ninecell" and zero speed; the download URL
	 * lands in appId, the icon URL in description and the app description in url, and imageList is
	 * split on commas only when it is non-null.
	 */
	public static AppItemInfVO toAppItemInfVO(NavInfo navInfo) {
		AppItemInfVO appItem = new AppItemInfVO();
		// Fields as AppDataHelper.fetchGameInfo stores them: the id in gameId, name in title.
		appItem.setKey(navInfo.getGameId() + "");
		appItem.setPackageName(navInfo.getPackageName());
		appItem.setAppName(navInfo.getTitle());
		appItem.setSpeed(0);
		appItem.setComment("0");
		appItem.setDescription(navInfo.getIconUrl());
		appItem.setVersionCode(navInfo.getVersionName());
		appItem.setDetailId(navInfo.getGameId() + "");
		appItem.setChannel("ninecell");
		appItem.setHidden(false);
		appItem.setRemark("");
		appItem.setUrl(navInfo.getAppDesc());
		appItem.setScreenshots("");
		appItem.setAppId(navInfo.getDownUrl());
		appItem.setSize(navInfo.getApkSize() + "");
		appItem.setVersion(navInfo.getVersionName());
		if (navInfo.getImageList() != null) {
			appItem.setImages(Arrays.asList(navInfo.getImageList().split(",")));
		}

		return appItem;
	}

	// 收起展开行
	static void collapseRow(LinearLayout rowLayout, LinearLayout switcher) {
		// Inverse of expandRow: removes the row content, hides the container and clears the
		// header's selected state.
		rowLayout.removeAllViews();
		rowLayout.setVisibility(View.GONE);
		switcher.setSelected(false);
	}

	/**
	 * Sets up the activity in a fixed order: display geometry first, because the store seeding and
	 * page split below read columnCount and pageRowCount; then the store, the pages, the pager and
	 * the search bar; VIEW intents are handled last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();// 将上下文传入
		startService(new Intent(this, NotificationServices.class));// 常驻通知栏
		appSession = SttmApplication.getInstance().getConfig();// 获取导航参数
		// Registered here and removed in onDestroy; exitApp walks this list to finish every
		// activity.
		appSession.items.add(this);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// 854 px tall is the cutoff: e.g. 720x1280 gets 4 rows and 32 cells, 480x854 gets 3 rows
		// and 24 cells.
		if (screenHeight > 854) {
			pageRowCount = 4;
			maxItemCount = 32;
		} else {
			pageRowCount = 3;
			maxItemCount = 24;
		}
		// Five columns only on tall, narrow displays: 720/1280 = 0.5625 gives 5, while 800/1280 =
		// 0.625 gives 4; the double cast keeps the ratio fractional.
		if ((((double) screenWidth / screenHeight) < 0.585) && screenHeight > 854) {
			columnCount = 5;
		} else {
			columnCount = 4;
		}

		NavigationState.setPageMode(screenWidth);
		NavigationState.setPageState(screenHeight);
		localeCode = appContext.getResources().getConfiguration().locale.getCountry();
		if (!"CN".equals(localeCode) && !"cn".equals(localeCode)) {
			localeCode = "en";
		}
		allItems = new ArrayList();
		LoverUrlDBHelper loveUrlDatabase = new LoverUrlDBHelper(appContext);
		allItems = loveUrlDatabase.getLoveUrls();
		// A store with one row or none is treated as unseeded and filled from the cached links for
		// localeCode; exitApp is called when nothing is cached.
		if (allItems.size() <= 1) {
			String cachedLinks = AppDataHelper.loadLinksForLang(appContext, localeCode);
			if (cachedLinks == null)
				exitApp();
			parsedItems = parseTopCells(cachedLinks);
			// Writes the parsedItems field set on the line above, then rereads the store so
			// allItems carries the stored codes and the trailing blank slot.
			saveNavItemsToDb();
			allItems = loveUrlDatabase.getLoveUrls();
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		View titleBar =inflateView(R.layout.activity_main);
		setCenterView(titleBar, params);
		LayoutInflater mInflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// Inflation order fixes the page indices: categories at 0, main grid at 1, second grid at
		// 2.
		page3View = mInflater.inflate(R.layout.content3_of_main, null);
		pageViews.add(page3View);
		mainPageView = mInflater.inflate(R.layout.content_of_main, null);
		pageViews.add(mainPageView);
		page2View = mInflater.inflate(R.layout.content2_ofmain, null);
		// The second grid page is paged only when the rows exceed one page; otherwise it is hidden
		// and left out of pageViews.
		if (allItems.size() <= columnCount * pageRowCount) {
			page2View.setVisibility(View.GONE);
		} else {
			pageViews.add(page2View);
		}
		pageIndicatorGroup = (ViewGroup) titleBar.findViewById(R.id.viewGroup);
		guidePager = (ViewPager) titleBar.findViewById(R.id.main_guidePages);
		// Needs pageIndicatorGroup and guidePager, so the two lookups above must come first; item
		// 1 is the main grid.
		setupGuidePages();
		guidePager.setCurrentItem(1);
		LinearLayout.LayoutParams topbarParams = new LinearLayout.LayoutParams(-1, -2);
		View topbarView = inflateView(R.layout.topbar);
		searchInput = (AutoCompleteTextView) topbarView.findViewById(R.id.search_tv);
		searchButton = (ImageView) topbarView.findViewById(R.id.search_button);
		searchTypeImage = (ImageView) topbarView.findViewById(R.id.search_type_img);
		topbarLayout = (LinearLayout) topbarView.findViewById(R.id.topbar_layout);
		searchInput.setOnKeyListener(new SearchKeyListener(this));
		searchButton.setOnClickListener(searchClickListener);
		searchTypeImage.setOnClickListener(searchClickListener);
		SharedPreferences settings = getSharedPreferences(autoPrefsName, Context.MODE_PRIVATE);

		String Text = settings.getString(historyKey, "http://");
		String[] titles = Text.split(",");
		ArrayAdapter adapter = new ArrayAdapter(appContext, R.layout.autotext, R.id.contentTextView, titles);
		searchInput.setAdapter(adapter);
		searchInput.setDropDownAnchor(R.id.search_bg);
		setTopView(topbarView, topbarParams);
		Intent inte = getIntent();
		// A VIEW intent with non-empty data opens that URL immediately, with "false" as the search
		// type; onNewIntent repeats this for intents delivered later.
		if (Intent.ACTION_VIEW.equals(inte.getAction())) {
			String wa = inte.getDataString();
			LogUtil.log("first", "first-----" + wa);
			if (wa == null || "".equals(wa)) {
			} else {
				openUrlInWeb(wa, "false");
			}
		}
		// Creates the MarketSources singleton early; the returned instance is not kept.
		MarketSources.getInstance(appContext);
		// The remaining setup continues when uiHandler (a MainMessageHandler) processes message
		// 10000.
		uiHandler.sendEmptyMessage(10000);
	}

	/**
	 * Advances the pager one page with wraparound: with two pages it toggles 0 and 1, with three
	 * it cycles 0, 1, 2, 0; any other page count leaves it unchanged.
	 */
	protected final void switchGuidePage() {
		if (pageViews.size() == 2) {
		if (guidePager.getCurrentItem() == 0) {
			guidePager.setCurrentItem(1);
		} else if (guidePager.getCurrentItem() == 1){
			guidePager.setCurrentItem(0);
		}
	}else if (pageViews.size() == 3) {
			if (guidePager.getCurrentItem() == 0) {
				guidePager.setCurrentItem(1);
			} else if (guidePager.getCurrentItem() ==1){
				guidePager.setCurrentItem(2);
			} else if (guidePager.getCurrentItem() ==2){
				guidePager.setCurrentItem(0);
			}
		} 
	}

	/**
	 * Refreshes the toolbar only once needsReload is false: clears both return markers, disables
	 * back, enables home, and enables forward only for tab status 1 while
	 * SttmWebSiteWebActivity.isHomeState is true.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!needsReload) {
			returnMarket="";
			typeListReturnMarket="";
			int tabId = appSession.getCurrentTabId();
			setBackEnabled(false);
			enableHome();
			int status = appSession.getTabStatus(tabId);// 获取tab页的状态
			switch (status) {
			case 1:
				if (SttmWebSiteWebActivity.isHomeState) {
					setForwardEnabled(true);
					break;
				}
				setForwardEnabled(false);
				break;
			case 3:
				setForwardEnabled(false);
				break;
			default:
				setForwardEnabled(false);
				break;
			}
		}
	}

	/**
	 * Rebuilds the dot row and a fresh ItemPagerAdapter from the current pageViews, so it must be
	 * rerun after pageViews changes, which loadHomeItems does whenever it adds or drops the second
	 * grid page.
	 */
	private void setupGuidePages() {
		indicatorDots = new ImageView[pageViews.size()];
		pageIndicatorGroup.removeAllViews();
		for (int i = 0; i < pageViews.size(); i++) {
			indicatorDot = new ImageView(appContext);
			TextView tv = new TextView(appContext);
			// Dots are 9 px on displays up to 480 px tall and 14 px otherwise; a same-sized blank
			// TextView between dots serves as the gap, giving n dots and n-1 gaps.
			if (screenHeight <= 480) {
				indicatorDot.setLayoutParams(new LinearLayout.LayoutParams(9,9));
				tv.setLayoutParams(new LinearLayout.LayoutParams(9,9));
			} else {
				indicatorDot.setLayoutParams(new LinearLayout.LayoutParams(14,14));
				tv.setLayoutParams(new LinearLayout.LayoutParams(14,14));
			}
			indicatorDots[i] = indicatorDot;
			// Lights page 0 when startsOnFirstPage is set, otherwise page 1, which matches the
			// setCurrentItem(1) calls made after this method.
			if (i == 0 && startsOnFirstPage) {
				indicatorDots[i].setBackgroundResource(R.drawable.point2_img);
			} else if (i ==1 && !startsOnFirstPage) {
				indicatorDots[i].setBackgroundResource(R.drawable.point2_img);
			} else {
				indicatorDots[i].setBackgroundResource(R.drawable.point1_img);
			}
			pageIndicatorGroup.addView(indicatorDots[i]);
			if (i < pageViews.size()-1) {
				pageIndicatorGroup.addView(tv);
			}
		}
		guidePager.setAdapter(new ItemPagerAdapter(this, pageViews));
		guidePager.setOnPageChangeListener(new PagePointListener(this));
	}

	/**
	 * Wraps historyItems in a new LogoAdapter each time; historyGrid must already be bound by
	 * initGridViews.
	 */
	public final void refreshHistoryAdapter() {// 刷新数据
		if (historyItems != null) {
			historyAdapter = new LogoAdapter(historyItems, appContext);
			historyGrid.setAdapter(historyAdapter);
		}
	}

	/**
	 * Reads the downloaded config into activity state and returns true when it yields a non-empty
	 * left menu or more than one logo site; null or empty content returns false at once.
	 */
	final boolean parseConfig(String content) {
		boolean validParse = false;
		if (content == null || content.equals("")) {
			return validParse;
		}
		// Drops a leading byte-order mark so the JSON parser sees the opening brace first.
		if (content != null && content.startsWith("\ufeff")) {
			content = content.substring(1);
		}
		remoteVersion = AppDataHelper.parseApkVersion(content);
		long remoteNum = AppDataHelper.versionToNumber(remoteVersion);
		String currentVer = localVersion;
		long localNum = AppDataHelper.versionToNumber(currentVer);
		// Only raises updateAvailable; a remote version that is not newer leaves the earlier value
		// untouched.
		if (remoteNum > localNum) {
			updateAvailable = true;
		}
		List leftItems = JsonDataParser.parseLeftMenu(content);
		List<String> hotwords =JsonDataParser.parseHotwords(content);
		JSONArray siteArray = null;
		// A missing logosites or searchbaseurl key throws here, skipping the host change and the
		// thread start but keeping the menu and hot words parsed above.
		try {
			JSONObject root = new JSONObject(content);
			siteArray = root.getJSONArray("logosites");
			String remoteBase = root.getString("searchbaseurl");
			if (!TextUtils.isEmpty(remoteBase)) {
				// HOST_URL changes only for a non-empty remote base, but SEARCH_URL is rebuilt
				// from whichever host is current every time this point is reached.
				HOST_URL = remoteBase;
			}
			SEARCH_URL = HOST_URL + SEARCH_PATH;

			MarketSources marketHelper =MarketSources.getInstance(getApplicationContext());
			// The cleanup thread is started by the first parse that gets this far; a Thread can
			// only be started once, so later parses leave it alone.
			if (marketHelper.uploadThread.getState() == Thread.State.NEW) {
				marketHelper.uploadThread.start();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// categoryItems and searchHints are replaced only by non-empty results, so a config
		// lacking them keeps the previous values.
		if (leftItems != null && leftItems.size() > 0) {
			categoryItems = leftItems;
			validParse = true;
		}
		if (hotwords != null && hotwords.size() > 0) {
			searchHints = hotwords;
		}
		// A logosites array of a single entry leaves topCells as it was, and the result falls back
		// to whether the menu parsed.
		if (siteArray != null && siteArray.length() > 1) {
			topCells = siteArray;
			return true;
		}
		return validParse;
	}

	/**
	 * Copies the title (address) and URL (body) of serverInfo into the row at index of allItems
	 * for page "1" or of secondPageItems for page "2", then redraws that cell; when the adapter
	 * does not exist yet it is created over the whole list instead, and any other type string does
	 * nothing.
	 */
	private void refreshItemAt(String type, int index, ServerInfo serverInfo) {
		if (type.equals("1")) {

			((ServerInfo) allItems.get(index)).setAddress(serverInfo.getAddress());
			((ServerInfo) allItems.get(index)).setBody(serverInfo.getBody());
			if (firstGridAdapter == null) {
				firstGridAdapter = new NavigationListAdapter(allItems, this, screenWidth, screenHeight,type);
			} else {
				firstGridAdapter.updateItem(index, allItems, (ServerInfo) allItems.get(index),false);
			}
		}
		if (type.equals("2")) {

			((ServerInfo) secondPageItems.get(index)).setAddress(serverInfo.getAddress());
			((ServerInfo) secondPageItems.get(index)).setBody(serverInfo.getBody());
			if (secondGridAdapter == null) {
				secondGridAdapter = new NavigationListAdapter(secondPageItems, this, screenWidth, screenHeight,type);
			} else {
				secondGridAdapter.updateItem(index, secondPageItems,(ServerInfo) secondPageItems.get(index),false);
			}
		}

	}

	/**
	 * Static forwarders to the instance methods of the same names, taking the activity as the
	 * first argument.
	 */
	static void expandRow(SttmFristActivity activity, LinearLayout switcher, LinearLayout rowLayout,
			RelativeLayout content) {
		activity.expandRow(switcher, rowLayout, content);
	}

	static void fillGridCells(SttmFristActivity activity, RelativeLayout container, List items) {
		activity.fillGridCells(container, items);
	}

	static void openUrlInWeb(SttmFristActivity activity, String url, String type) {
		activity.openUrlInWeb(url, type);
	}

	/** 删除条目后刷新 */
	public final void onItemChanged(int itemid,String dealType) {
		// Works from a fresh read of the store, so size counts the rows as they stand before the
		// delete further down.
		LoverUrlDBHelper loveUrlDatabase = new LoverUrlDBHelper(appContext);
		List localItems = loveUrlDatabase.getLoveUrls();
		int size = localItems.size();
		// The last stored row is the blank slot whose address reads "NO.n"; its number is lowered
		// by one to reflect the removal, e.g. "NO.13" becomes "NO.12".
		ServerInfo beLastItem =(ServerInfo)(localItems.get(size-1));
		String lastTitle = beLastItem.getAddress();
		String unusedNumStr= null;
		if (size <= maxItemCount-1 && lastTitle.length()>3) {
			unusedNumStr= lastTitle.substring(3,lastTitle.length());
		}
		if (size <= maxItemCount-1) {
			beLastItem.setAddress("NO."+(Integer.parseInt(unusedNumStr)-1));
		}
		// The renumbered slot is pushed to the grid that shows it: index size-1 on a single page,
		// otherwise size-(cells+1); e.g. 12 cells per page and 15 rows give index 2 of
		// secondPageItems.
		if (size <= columnCount * pageRowCount) {
			refreshItemAt("1", size-1,beLastItem);
		}
		if (size > columnCount * pageRowCount && size <= maxItemCount-1) {
			refreshItemAt("2", size-(columnCount * pageRowCount+1),beLastItem);
		}
		// When the store is at capacity and the final row is still blank, a new blank row with the
		// same code and address "NO.(maxItemCount-1)" replaces it on the second grid.
		if (size == maxItemCount && beLastItem.getBody().equals("")) {
			ServerInfo sInf=new ServerInfo(beLastItem.getCode(), "NO."+(maxItemCount-1), "" , "false");
			refreshItemAt("2", size-(columnCount * pageRowCount+1),sInf);
		}
		// Page "1" deletes by grid position: from allItems while everything fits on one page,
		// otherwise from firstPageItems.
		if (dealType.equals("1")) {
			if (size <= columnCount * pageRowCount && size >0) {
				loveUrlDatabase.deleteLoveUrl(((ServerInfo) allItems.get(itemid)).getCode());
			}
			if (size > columnCount * pageRowCount) {
				loveUrlDatabase.deleteLoveUrl(((ServerInfo) firstPageItems.get(itemid)).getCode());
			}
		} else if (dealType.equals("2")) {
			if (secondPageItems != null) {
				if (size > columnCount * pageRowCount && size <= maxItemCount) {
					if (beLastItem.getBody().equals("")) {
						loveUrlDatabase.deleteLoveUrl(((ServerInfo) secondPageItems.get(itemid)).getCode());
					} else {
						loveUrlDatabase.deleteLoveUrl(((ServerInfo) secondPageItems.get(itemid)).getCode());
						requestHistoryRefresh();
					}
				}
			} else {
				// When the second-page list is not built yet it is rebuilt here from the rows past
				// the first page before deleting by position.
				secondPageItems = new ArrayList();
				for (int i = columnCount * pageRowCount; i <= allItems.size() - 1; i++) {
					secondPageItems.add(allItems.get(i));
					if (size > columnCount * pageRowCount && size <= maxItemCount-1) {
						loveUrlDatabase.deleteLoveUrl(((ServerInfo) secondPageItems.get(itemid)).getCode());// 删除这条数据库中选中的这条，之后进行更新
					} 
				}
			}
		}
		// Rebuilds every list, adapter and pager page from the store so the grids reflect the
		// deletion.
		loadHomeItems();// 用来刷新界面
	}

	/**
	 * Starts SttmWebSiteWebActivity with the URL and isclear set, adding isSearch only when type
	 * is non-null; it also clears lastSearchText and the web activity's paused flag, and posts
	 * refreshMessageId to uiHandler.
	 */
	void openUrlInWeb(String url, String type) {// 打开一个url页面
		lastSearchText = "";
		SttmWebSiteWebActivity.pausedFromWeb = false;
		Bundle extras = new Bundle();
		Intent intent = new Intent();
		extras.putString("url_name", url);
		extras.putBoolean("isclear", true);
		if (type != null) {
			extras.putString("isSearch", type);
		}
		intent.putExtras(extras);
		intent.setClass(this, SttmWebSiteWebActivity.class);
		startActivity(intent);
		uiHandler.sendEmptyMessage(refreshMessageId);// 刷新主界面
	}

	/**
	 * For a key found in MarketSources.appsByName, opens SttmGameDescrible with the item's key as
	 * id and its appId as gameid, which toAppItemInfVO fills with the download URL; an unknown key
	 * starts DataLoadThread instead, and a null key does nothing.
	 */
	static void openGameDetail(SttmFristActivity activity, String appKey) {
		if (appKey != null) {
			if (MarketSources.getInstance(activity.appContext).appsByName.containsKey(appKey)) {
				AppItemInfVO appItem = (AppItemInfVO) MarketSources.getInstance(activity.appContext).appsByName.get(appKey);
				if (appItem != null) {
					Intent intent = new Intent(activity, SttmGameDescrible.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("id", String.valueOf(appItem.getKey()));
					intent.putExtra("gameid", String.valueOf(appItem.getAppId()));
					activity.startActivity(intent);
				}
			} else {
				new DataLoadThread(activity).start();
			}
		}
	}

	/**
	 * Back first dismisses an open hint or page popup; otherwise the first press shows a toast and
	 * opens a 2000 ms window in which a second press calls exitApp; the early returns of false
	 * skip super.onKeyDown on those paths.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (hintPopup != null && hintPopup.isShowing()) {
				hintPopup.dismiss();
				return false;
			}
			if (pagePopup!=null && pagePopup.isShowing()) {
				pagePopup.dismiss();
				return false;
			}
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(appContext, appContext.getResources().getString(R.string.again_to_exit), Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
				return false;
			}
			exitApp();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starting at 0 means the first back press always lands on the toast path.
	 */
	private long lastBackPressTime = 0;

	/**
	 * setIntent makes the new intent the one getIntent returns, so the VIEW handling below reads
	 * the latest data rather than the launch intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Intent inte = getIntent();
		if (Intent.ACTION_VIEW.equals(inte.getAction())) {
			String wa = inte.getDataString();
			LogUtil.log("first", "first-----" + wa);
			if (wa == null || "".equals(wa)) {
			} else {
				openUrlInWeb(wa, "false");
			}
		}
	}

	/**
	 * Closes the same two popups that onKeyDown dismisses whenever the activity leaves the
	 * foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (hintPopup != null && hintPopup.isShowing()) {
			hintPopup.dismiss();
		}
		if (pagePopup!=null && pagePopup.isShowing()) {
			pagePopup.dismiss();
		}
	}

	/**
	 * Undoes the registration made in onCreate, lets the first grid adapter recycle its bitmaps,
	 * and cancels the Timer from startAdvertTimer so MessagePollTask stops firing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		appSession.items.remove(this);
		if (firstGridAdapter != null)
			firstGridAdapter.recycleBitmaps();
		if (bannerTimer != null)
			bannerTimer.cancel();
	}

	/**
	 * Opens SttmEditNavigationActivity for the row at menuPosition, passing its address as
	 * ItemText, its body as ItemUrl, the position and the page flag.
	 */
	public final void openEditPage(List itemsList, int menuPosition, String pageFlag) {
		Intent intent = new Intent();
		intent.setClass(this, SttmEditNavigationActivity.class);
		intent.putExtra("ItemText", ((ServerInfo) itemsList.get(menuPosition)).getAddress());
		intent.putExtra("ItemUrl", ((ServerInfo) itemsList.get(menuPosition)).getBody());
		intent.putExtra("position", menuPosition);
		intent.putExtra("page", pageFlag);
		startActivity(intent);
	}
	/**
	 * Prepends the search box text to the stored history and rebuilds the autocomplete adapter,
	 * then starts a UrlOpenThread unless the text is blank or a search is already running.
	 */
	public final void saveSearchHistory() {
		String searchText = searchInput.getText().toString();
		lastSearchText = searchText;
		String url = searchInput.getText().toString();
		SharedPreferences settings = getSharedPreferences(autoPrefsName, Context.MODE_PRIVATE);
		String Text = settings.getString(historyKey, "http://");
		if (!Text.contains(url + ",")) {
			if (Text.split(",").length >= 50)
				Text = Text.substring(0, Text.lastIndexOf(","));
			Text = url+ "," + Text;
			settings.edit().putString(historyKey, Text.toString()).commit();
			String[] titles = Text.toString().split(",");
			ArrayAdapter adapter = new ArrayAdapter(appContext,
					R.layout.autotext, R.id.contentTextView, titles);
			searchInput.setAdapter(adapter);
		}
		if (searchText.trim().length() > 0 && !searchRunning) {
			new UrlOpenThread(this, searchText).start();
		}
	}

	/**
	 * Next id for suggestion TextViews; setupSearchHints anchors each entry below the id before
	 * it.
	 */
	int nextPopupId = 200;// 弹出的下拉框
	View.OnClickListener popupItemClickListener = new SuggestionClickListener(this);
	int messageIndex = 0;
	Timer bannerTimer = null;
	View.OnClickListener categoryClickListener = new LineExpandClickListener(this);

	/**
	 * Replaces the static firstGridAdapter with one over items for page "1"; on displays taller
	 * than 800 px vertical spacing scales with height, e.g. 1280 px gives (int)(21.76) = 21 px.
	 */
	private void setupLeaderGrid(List items) {
		firstGridAdapter = new NavigationListAdapter(items,
				this, screenWidth, screenHeight,"1");
		leaderGrid.setAdapter(firstGridAdapter);
		if (screenHeight > 800) {
			leaderGrid.setHorizontalSpacing(0);
			leaderGrid.setVerticalSpacing((int)(screenHeight * 0.017));
			leaderGrid.setPadding(0, 8, 0, 3);
		}
		leaderGrid.setOnItemClickListener(new NavItemClickListener(this,items));
		leaderGrid.setOnItemLongClickListener(new NavItemLongClickListener(this,items));
	}

	/**
	 * Rebuilds allItems from the store and redistributes it across the pager; an empty store
	 * returns early with allItems left as a new empty list and the grids untouched, and any
	 * exception is printed and swallowed.
	 */
	final void loadHomeItems() {

		allItems = new ArrayList();
		try {
			LoverUrlDBHelper loveUrlDatabase = new LoverUrlDBHelper(appContext);
			List localUrlItems =loveUrlDatabase.getLoveUrls();
			if (localUrlItems.size()>0) {
				allItems = loveUrlDatabase.getLoveUrls();
			} else {
				return;
			}
			if (allItems.size() > columnCount * pageRowCount) {
				page2View.setVisibility(View.VISIBLE);
				// The second page is added and the pager rebuilt only when pageViews lacks it;
				// with 12 cells per page and 15 rows, firstPageItems gets rows 0 to 11 and
				// secondPageItems rows 12 to 14.
				if (pageViews.size() <= 2) {
					if (pageViews.contains(page2View)) {
						;
					} else {
						pageViews.add(page2View);
					}
					setupGuidePages();
					guidePager.setCurrentItem(1);
				}
				firstPageItems = new ArrayList();
				secondPageItems = new ArrayList();
				for (int m = 0; m <= columnCount * pageRowCount - 1; m++) {
					firstPageItems.add(allItems.get(m));
				}
				for (int m = columnCount * pageRowCount; m <= allItems.size() - 1; m++) {
					secondPageItems.add(allItems.get(m));
				}
				setupLeaderGrid(firstPageItems);
				if (secondPageItems != null) {
					secondGridAdapter = new NavigationListAdapter(
							secondPageItems, this, screenWidth, screenHeight, "2");
					page2Grid.setAdapter(secondGridAdapter);
					if (screenHeight > 800) {
						page2Grid.setHorizontalSpacing(0);
						page2Grid.setVerticalSpacing((int)(screenHeight * 0.017));
						page2Grid.setPadding(3, 8, 3, 5);
					}
					page2Grid	.setOnItemClickListener(new ListItemClickListener(this));
					page2Grid	.setOnItemLongClickListener(new ListItemLongClickListener(this));
				}
			} else {
				// Falling back to one grid page rebuilds pageViews without page2View, resets both
				// split lists to null (onItemChanged tests secondPageItems for null) and detaches
				// the second grid's adapter.
				if (pageViews.size() == 3) {
					pageViews = new ArrayList<View>();
					pageViews.add(page3View);
					pageViews.add(mainPageView);
					setupGuidePages();
					guidePager.setCurrentItem(1);
				}
				firstPageItems = null;
				secondPageItems = null;
				setupLeaderGrid(allItems);
				page2Grid.setAdapter(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases MarketSources downloads, sets needsReload again so onResume waits for
	 * resetReloadFlag, resets the tab statuses, clears appsByName and finishes every registered
	 * activity, last registered first.
	 */
	@Override
	public final void exitApp() {
		MarketSources.getInstance(appContext).releaseDownloads();
		needsReload = true;
		appSession.tabStatuses = new TreeMap();
		System.gc();
		if (MarketSources.getInstance(appContext).appsByName != null)
			MarketSources.getInstance(appContext).appsByName.clear();
		for (int i = appSession.items.size() - 1; i >= 0; i--) {
			Activity activity = (Activity) appSession.items.get(i);
			activity.finish();
		}
	}

	/**
	 * Opens one category row chosen by the category count: for 4 to 10 categories the last one
	 * (index n-1) is filled and expanded in the lines showCategoryTitles assigned to it, e.g. 7
	 * categories expand the fourLine views with tag 104; other counts expand nothing.
	 */
	public final void expandRowsByCount() {
		if (categoryItems != null && categoryItems.size()>= 0) {
			int cateNum = categoryItems.size();
			switch (cateNum) {
				case 4:
					row4Tag = 107;
					fillGridCells(sevenLineContent,
							((Catalog) categoryItems.get(cateNum - 1)).getItems());
					row4Expanded = true;
					expandRow(sevenLineOne, sevenLineTwo,sevenLineContent);
					sevenLineImage.setImageResource(R.drawable.expand_if_img);
					break;
				case 5:
					row5Tag = 106;
					fillGridCells(sixLineContent,
							((Catalog) categoryItems.get(cateNum - 1)).getItems());
					row5Expanded = true;
					expandRow(sixLineOne, sixLineTwo,sixLineContent);
					sixLineImage.setImageResource(R.drawable.expand_if_img);
					break;
				case 6:
					row6Tag = 105;
					fillGridCells(fiveLineContent,
							((Catalog) categoryItems.get(cateNum - 1)).getItems());
					row6Expanded = true;
					expandRow(fiveLineOne, fiveLineTwo,fiveLineContent);
					fiveLineImage.setImageResource(R.drawable.expand_if_img);
					break;
				case 7:
					row7Tag = 104;
					fillGridCells(fourLineContent,
							((Catalog) categoryItems.get(cateNum - 1)).getItems());
					row7Expanded = true;
					expandRow(fourLineOne, fourLineTwo,fourLineContent);
					fourLineImage.setImageResource(R.drawable.expand_if_img);
					break;
				case 8:
					row8Tag = 103;
					fillGridCells(threeLineContent,
							((Catalog) categoryItems.get(cateNum - 1)).getItems());
					row8Expanded = true;
					expandRow(threeLineOne, threeLineTwo,threeLineContent);
					threeLineImage.setImageResource(R.drawable.expand_if_img);
					break;
				case 9:
					row9Tag = 102;
					fillGridCells(twoLineContent,
							((Catalog) categoryItems.get(cateNum - 1)).getItems());
					row9Expanded = true;
					expandRow(twoLineOne, twoLineTwo,twoLineContent);
					twoLineImage.setImageResource(R.drawable.expand_if_img);
					break;
				case 10:
					row10Tag = 101;
					fillGridCells(oneLineContent,
							((Catalog) categoryItems.get(cateNum - 1)).getItems());
					row10Expanded = true;
					expandRow(oneLineOne, oneLineTwo,oneLineContent);
					oneLineImage.setImageResource(R.drawable.expand_if_img);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Both post a bare message id to uiHandler (1 for the main refresh, 7 for history); the work
	 * happens in MainMessageHandler.
	 */
	public final void requestMainRefresh() {
		uiHandler.sendEmptyMessage(1);
	}

	public final void requestHistoryRefresh() {
		uiHandler.sendEmptyMessage(7);
	}

	/**
	 * Exact, case-sensitive match against the hot words; returns false when there are none.
	 */
	public final boolean containsHint(String label) {
		if (searchHints != null && searchHints.size() > 0) {
			for (Object hint : searchHints) {
				if (label.equals((String) hint))
					return true;
			}
		}
		return false;
	}

	/**
	 * Turns the topcell array of the links JSON into ServerInfo rows with codes 1..n and flag
	 * "true", and stores the array's serialized length in the "nav_version" preferences as a
	 * change marker.
	 */
	public final List parseTopCells(String input) {
		long topCellLength = 0L;
		SharedPreferences prefs = getSharedPreferences("nav_version", Context.MODE_PRIVATE);
		long cachedVersion = prefs.getLong("version", 0L);
		List parsedItems = new ArrayList();
		try {
			String jsonContent = input;
			// Removes a leading byte-order mark before JSONObject parses the text.
			if (jsonContent != null && jsonContent.startsWith("\ufeff")) {
				jsonContent = jsonContent.substring(1);
			}
			JSONObject root = new JSONObject(jsonContent);
			JSONArray arr = root.getJSONArray("topcell");
			if (arr == null)
				return null;
			// The character count of the reserialized array is what gets compared with the stored
			// "version"; e.g. 4096 against a stored 3980 marks the list changed.
			topCellLength = arr.toString().length();
			try {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = (JSONObject) arr.opt(i);
					ServerInfo navItem = new ServerInfo();
					navItem.setFlag("true");
					navItem.setCode(i + 1);
					navItem.setName(obj.getString("id"));
					navItem.setHeader(obj.getString("logo"));
					String url = obj.getString("url");
					// An empty URL becomes "default" plus the index, so each row has a non-empty
					// body that differs from the others.
					if (url != null && !url.equals("")) {
						navItem.setBody(url);
					} else {
						navItem.setBody("default" + i);
					}
					navItem.setAddress(obj.getString("title"));
					String editable = obj.getString("isedit");
					// isedit "0" disables editing and "1" enables it; any other value leaves
					// ServerInfo's default.
					if (editable.equals("0")) {
						navItem.setEnabled(false);
					} else {
						if (editable.equals("1")) {
							navItem.setEnabled(true);
						}
					}

					navItem.setCount(obj.getInt("isdown"));
					navItem.setReferer(obj.getString("packagename"));
					navItem.setDelay(obj.getInt("ordernum"));
					navItem.setPriority(obj.getInt("type"));
					navItem.setMode(obj.getInt("gameid"));
					parsedItems.add(navItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a changed length with at least one parsed row updates the marker and sets
		// historyChanged, which later lets saveItems rewrite the store.
		if (topCellLength != cachedVersion && parsedItems.size() > 0) {// 版本对比
				SharedPreferences.Editor editor = getSharedPreferences("nav_version", Context.MODE_PRIVATE).edit();
				editor.putLong("version", topCellLength);
				editor.commit();
			historyChanged = true;
		}
		return parsedItems;
	}

	// 保存条目
	void saveNavItemsToDb() {
		// Seeds the store from the parsedItems field; lists with fewer than two rows write nothing
		// and leave the store as it was.
		LoverUrlDBHelper loveUrlDatabase = null;
		try {
			loveUrlDatabase = new LoverUrlDBHelper(this);
			// A single existing row, code 0, is removed first so the seeded rows can take codes
			// from 0.
			if (parsedItems != null && parsedItems.size() > 1 && loveUrlDatabase.getLoveUrls().size() == 1) {
				loveUrlDatabase.deleteLoveUrl(0);
			}
			if (parsedItems != null && parsedItems.size() > 1) {
				for (int i = 0; i < parsedItems.size(); i++) {
					ServerInfo item = (ServerInfo) parsedItems.get(i);
					if (item != null) {
						item.setCode(i);
						loveUrlDatabase.insertLoveUrl(item);
					}
				}
				// Appends the blank slot after the renumbered rows: e.g. 10 items are stored with
				// codes 0 to 9, then a slot with code 10 and address "NO.11" and an empty body.
				ServerInfo sInf = new ServerInfo(parsedItems.size(), "NO."+ (parsedItems.size() + 1), "" , "false");
				loveUrlDatabase.insertLoveUrl(sInf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Merges fresh server rows with user rows while historyChanged is set: stored rows whose flag
	 * is not "true" are appended to items in place, the store is cleared and rewritten with codes
	 * from 0; returns true only when that rewrite ran.
	 */
	public final boolean saveItems(List items) {
		boolean modified = false;
		try {
			LoverUrlDBHelper loveUrlDatabase = new LoverUrlDBHelper(this);
			if (historyChanged && items.size() > 0) {
				List localItems = loveUrlDatabase.getLoveUrls();
				int localCount = localItems.size();
				int delta = Math.abs(localCount - items.size());
				for (int i = 0; i < localCount; i++) {
					ServerInfo item = (ServerInfo) loveUrlDatabase.getLoveUrls().get(i);
					if (item.getFlag().equals("true"))
						continue;
					items.add(item);
				}
				loveUrlDatabase.clearLoveUrl();
				for (int i = 0; i < items.size(); i++) {
					ServerInfo item = (ServerInfo) items.get(i);
					item.setCode(i);
					// The final merged row is renamed "NO.<count>", giving the trailing slot the
					// address pattern that onItemChanged parses.
					if (i == items.size() - 1) {
						item.setAddress("NO." + (items.size()));
					}
					loveUrlDatabase.insertLoveUrl(item);
					// Writing stops after maxItemCount rows, e.g. with 24 as the limit and 30
					// merged rows only codes 0 to 23 are stored.
					if (i == maxItemCount - 1)
						break;
				}
				modified = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modified;
	}

	/**
	 * Lays out Link items as a four-column table of TextViews in a RelativeLayout, with a vertical
	 * separator after each non-final column and a dashed line under each full row; the id counters
	 * keep growing across calls and lastRowId carries the row anchor.
	 */
	void fillGridCells(RelativeLayout container, List items) {
		// 不足4个的一行用空白格补齐
		int a = items.size() % 4;
		// Pads items in place with one shared blank Link so rows are full, e.g. 6 items get 2
		// blanks and 8 get none; the "#" icon later marks these blanks.
		if (a > 0) {
			Link link = new Link();
			link.setTitle(" ");
			link.setIcon("#");
			for (int m = 1; m <= (4 - a); m++) {
				items.add(link);
			}
		}
		int padding;

		for (int i = 0; i < items.size(); i++) {
			Link link = (Link) items.get(i);
			String title;
			// Blank filler titles keep their single space, since trimming would leave them empty.
			if (link.getTitle().equals(" ")) {
				title = link.getTitle();
			} else {
				title = link.getTitle().trim();
			}
			// 按GBK字节长度计算左边距
			padding = 0;
			try {
				// padding counts how many GBK bytes the title falls short of 10, 12 or 14 by width
				// band, and stays 0 when it is longer; e.g. four Chinese characters are 8 bytes,
				// so at 600 px wide padding is 12-8 = 4.
				if (screenWidth < 540) {
					if (10 - title.getBytes("GBK").length > 0) {
						padding = 10 - title.getBytes("GBK").length
								* 1;
					}
				} else if ((screenWidth >= 540) && (screenWidth < 700)) {
					if (12 - title.getBytes("GBK").length > 0) {
						padding = 12 - title.getBytes("GBK").length
								* 1;
					}
				} else {
					if (14 - title.getBytes("GBK").length > 0) {
						padding = 14 - title.getBytes("GBK").length
								* 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			TextView textCell = new TextView(appContext);
			textCell.setSingleLine();
			textCell.setGravity(Gravity.CENTER_VERTICAL);// 居中
			// Converts that count to pixels with integer division in the width term: at 720 px
			// wide, (720/4-15)/14 = 165/14 = 11, so 4*11*0.5 = 22 px of left padding.
			if (screenWidth < 540) {
				textCell.setPadding((int) (padding * (screenWidth / 40 - 1.5) * 0.5), 0, 0, 0);
			} else if ((screenWidth >= 540) && (screenWidth < 700)) {
				textCell.setPadding((int) (padding * ((screenWidth / 4 - 15) / 12) * 0.5), 0, 0, 0);
			} else {
				textCell.setPadding((int) (padding * ((screenWidth / 4 - 15) / 14) * 0.5), 0, 0, 0);
			}

			textCell.setId(nextCellId);
			textCell.setTag(link.getUrl());
			textCell.setTextColor(Color.BLACK);
			textCell.setText(title);
			textCell.setHint(link.getIcon());
			textCell.setOnClickListener(cellClickListener);
			// Filler cells from the padding step are made non-clickable.
			if (link.getIcon().equals("#")) {
				textCell.setClickable(false);
			}
			// Cell width is a quarter of the screen minus 15 px; height scales 60 px against an
			// 854 px tall reference, e.g. 1280 px tall gives 89 px.
			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams((((screenWidth / 4) - 15)), (screenHeight * 60 / 854));
			// The first column aligns to the parent's left; every other cell sits right of id
			// nextCellId-1, which is the separator created after the previous cell.
			if ((i + 1) % 4 == 1) {
				textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				textParams.addRule(RelativeLayout.RIGHT_OF, nextCellId - 1);
			}
			// From the fifth cell on, cells sit below lastRowId, which after each fourth cell
			// points at that row's dashed line.
			if (i > 3) {// 4列不变，第5个另起一行
				textParams.addRule(RelativeLayout.BELOW, lastRowId);
			}
			// A row's fourth cell adds a dashed line below itself with an id from
			// nextDashedLineId, and that line becomes the anchor for the next row.
			if ((i + 1) % 4 == 0) {
				lastRowId = textCell.getId();
				DashedLine dline = new DashedLine(appContext);
				dline.setId((nextDashedLineId++));
				RelativeLayout.LayoutParams dlineParams = new RelativeLayout.LayoutParams(screenWidth, 5);
				dlineParams.addRule(RelativeLayout.BELOW, lastRowId);
				container.addView(dline, dlineParams);
				lastRowId = dline.getId();
			}
			container.addView(textCell, textParams);
			// The separator takes the next id, so with cell 1000 the separator is 1001 and the
			// following cell gets 1002 after the increment below.
			if ((i + 1) % 4 != 0) {
				Vertical_line vline = new Vertical_line(appContext);
				vline.setId((++nextCellId));
				RelativeLayout.LayoutParams vlineParams = new RelativeLayout.LayoutParams(3, (screenHeight * 60 / 854));
				vlineParams.addRule(RelativeLayout.RIGHT_OF, nextCellId - 1);
				if (i > 3) {// 4列不变，第5个另起一行
					vlineParams.addRule(RelativeLayout.BELOW, lastRowId);
				}
				container.addView(vline, vlineParams);
			}
			nextCellId += 1;
		}
	}
	/** 单击事件 */
	private int lastRowId = -1;
	/**
	 * Id counters shared by every fillGridCells call on this activity; they are never reset.
	 */
	private int nextCellId = 1000;
	private int nextDashedLineId = 100;
	View.OnClickListener cellClickListener = new LinkClickListener(this);
	/**
	 * Receives the bare message ids posted in this class (1, 7, 27 and 10000).
	 */
	Handler uiHandler = new MainMessageHandler(this);

	/**
	 * Selects the header, swaps the content into the row container and shows it, then posts a
	 * ScrollRunnable with the current scrollTarget to homeScroll so the scroll runs on a later
	 * pass of the UI thread.
	 */
	void expandRow(LinearLayout switcher, LinearLayout rowLayout, RelativeLayout content) {
		switcher.setSelected(true);
		rowLayout.removeAllViews();
		rowLayout.addView(content);
		rowLayout.setVisibility(LinearLayout.VISIBLE);
		int caller = scrollTarget;
		homeScroll.post(new ScrollRunnable(this,caller));
	}

	/**
	 * Lets onResume refresh the toolbar again; exitApp sets the flag back.
	 */
	static void resetReloadFlag() {
		needsReload = false;
	}

	/**
	 * Binds the grids from the inflated pages, so it must run after onCreate has inflated
	 * mainPageView, page2View and page3View; their column count follows the same 854 px cutoff as
	 * pageRowCount, not columnCount.
	 */
	static void initGridViews(SttmFristActivity activity) {
		activity.leaderGrid = (GridView) activity.mainPageView.findViewById(R.id.leader_gridView);
		activity.advertText = (TextView) activity.mainPageView.findViewById(R.id.adv_text);
		activity.page2Grid = (GridView) activity.page2View.findViewById(R.id.page2_gridView);
		if (activity.screenHeight > 854) {
			activity.leaderGrid.setNumColumns(4);
			activity.page2Grid.setNumColumns(4);
		} else {
			activity.leaderGrid.setNumColumns(3);
			activity.page2Grid.setNumColumns(3);
		}
		activity.historyGrid = (SquareGridView) activity.page3View.findViewById(R.id.history_layout1);
	}

	/**
	 * Looks up the ten header, container, title and icon views on page3View and creates one empty
	 * RelativeLayout per row for fillGridCells to populate.
	 */
	static void initCategoryViews(SttmFristActivity activity) {
		activity.homeScroll = (ScrollView) activity.page3View.findViewById(R.id.home_scroll_layout);
		activity.oneLineOne = (LinearLayout) activity.page3View.findViewById(R.id.one_line_one);
		activity.oneLineTwo = (LinearLayout) activity.page3View.findViewById(R.id.one_line_two);
		activity.twoLineOne = (LinearLayout) activity.page3View.findViewById(R.id.two_line_one);
		activity.twoLineTwo = (LinearLayout) activity.page3View.findViewById(R.id.two_line_two);
		activity.threeLineOne = (LinearLayout) activity.page3View.findViewById(R.id.three_line_one);
		activity.threeLineTwo = (LinearLayout) activity.page3View.findViewById(R.id.three_line_two);
		activity.fourLineOne = (LinearLayout) activity.page3View.findViewById(R.id.four_line_one);
		activity.fourLineTwo = (LinearLayout) activity.page3View.findViewById(R.id.four_line_two);
		activity.fiveLineOne = (LinearLayout) activity.page3View.findViewById(R.id.five_line_one);
		activity.fiveLineTwo = (LinearLayout) activity.page3View.findViewById(R.id.five_line_two);
		activity.sixLineOne = (LinearLayout) activity.page3View.findViewById(R.id.six_line_one);
		activity.sixLineTwo = (LinearLayout) activity.page3View.findViewById(R.id.six_line_two);
		activity.sevenLineOne = (LinearLayout) activity.page3View.findViewById(R.id.seven_line_one);
		activity.sevenLineTwo = (LinearLayout) activity.page3View.findViewById(R.id.seven_line_two);
		activity.eightLineOne = (LinearLayout) activity.page3View.findViewById(R.id.eight_line_one);
		activity.eightLineTwo = (LinearLayout) activity.page3View.findViewById(R.id.eight_line_two);
		activity.nineLineOne = (LinearLayout) activity.page3View.findViewById(R.id.nine_line_one);
		activity.nineLineTwo = (LinearLayout) activity.page3View.findViewById(R.id.nine_line_two);
		activity.tenLineOne = (LinearLayout) activity.page3View.findViewById(R.id.ten_line_one);
		activity.tenLineTwo = (LinearLayout) activity.page3View.findViewById(R.id.ten_line_two);
		activity.oneLineText = (TextView) activity.page3View.findViewById(R.id.one_line_tex);
		activity.twoLineText = (TextView) activity.page3View.findViewById(R.id.two_line_tex);
		activity.threeLineText = (TextView) activity.page3View.findViewById(R.id.three_line_tex);
		activity.fourLineText = (TextView) activity.page3View.findViewById(R.id.four_line_tex);
		activity.fiveLineText = (TextView) activity.page3View.findViewById(R.id.five_line_tex);
		activity.sixLineText = (TextView) activity.page3View.findViewById(R.id.six_line_tex);
		activity.sevenLineText = (TextView) activity.page3View.findViewById(R.id.seven_line_tex);
		activity.eightLineText = (TextView) activity.page3View.findViewById(R.id.eight_line_tex);
		activity.nineLineText = (TextView) activity.page3View.findViewById(R.id.nine_line_tex);
		activity.tenLineText = (TextView) activity.page3View.findViewById(R.id.ten_line_tex);
		activity.oneLineImage = (ImageView) activity.page3View.findViewById(R.id.one_line_img);
		activity.twoLineImage = (ImageView) activity.page3View.findViewById(R.id.two_line_img);
		activity.threeLineImage = (ImageView) activity.page3View.findViewById(R.id.three_line_img);
		activity.fourLineImage = (ImageView) activity.page3View.findViewById(R.id.four_line_img);
		activity.fiveLineImage = (ImageView) activity.page3View.findViewById(R.id.five_line_img);
		activity.sixLineImage = (ImageView) activity.page3View.findViewById(R.id.six_line_img);
		activity.sevenLineImage = (ImageView) activity.page3View.findViewById(R.id.seven_line_img);
		activity.eightLineImage = (ImageView) activity.page3View.findViewById(R.id.eight_line_img);
		activity.nineLineImage = (ImageView) activity.page3View.findViewById(R.id.nine_line_img);
		activity.tenLineImage = (ImageView) activity.page3View.findViewById(R.id.ten_line_img);
		activity.oneLineContent = new RelativeLayout(activity.appContext);
		activity.twoLineContent = new RelativeLayout(activity.appContext);
		activity.threeLineContent = new RelativeLayout(activity.appContext);
		activity.fourLineContent = new RelativeLayout(activity.appContext);
		activity.fiveLineContent = new RelativeLayout(activity.appContext);
		activity.sixLineContent = new RelativeLayout(activity.appContext);
		activity.sevenLineContent = new RelativeLayout(activity.appContext);
		activity.eightLineContent = new RelativeLayout(activity.appContext);
		activity.nineLineContent = new RelativeLayout(activity.appContext);
		activity.tenLineContent = new RelativeLayout(activity.appContext);
	}

	static void markHistoryChanged(SttmFristActivity activity) {
		activity.historyChanged = true;
	}

	// 按分类数量显示各行标题
	static void showCategoryTitles(SttmFristActivity activity) {
		if (activity.categoryItems != null && activity.categoryItems.size() > 0) {
			if (activity.categoryItems.size() >= 10) {
				activity.oneLineText.setText(((Catalog) activity.categoryItems.get(9)).getTitle());
				activity.oneLineOne.setVisibility(View.VISIBLE);
			} else {
				activity.oneLineOne.setVisibility(View.GONE);
			}
			if (activity.categoryItems.size() >= 9) {
				activity.twoLineText.setText(((Catalog) activity.categoryItems.get(8)).getTitle());
				activity.twoLineOne.setVisibility(View.VISIBLE);
			} else {
				activity.twoLineOne.setVisibility(View.GONE);
			}
			if (activity.categoryItems.size() >= 8) {
				activity.threeLineText.setText(((Catalog) activity.categoryItems.get(7)).getTitle());
				activity.threeLineOne.setVisibility(View.VISIBLE);
			} else {
				activity.threeLineOne.setVisibility(View.GONE);
			}
			if (activity.categoryItems.size() >= 7) {
				activity.fourLineText.setText(((Catalog) activity.categoryItems.get(6)).getTitle());
				activity.fourLineOne.setVisibility(View.VISIBLE);
			} else {
				activity.fourLineOne.setVisibility(View.GONE);
			}
			if (activity.categoryItems.size() >= 6) {
				activity.fiveLineText.setText(((Catalog) activity.categoryItems.get(5)).getTitle());
				activity.fiveLineOne.setVisibility(View.VISIBLE);
			} else {
				activity.fiveLineOne.setVisibility(View.GONE);
			}
			if (activity.categoryItems.size() >= 5) {
				activity.sixLineText.setText(((Catalog) activity.categoryItems.get(4)).getTitle());
				activity.sixLineOne.setVisibility(View.VISIBLE);
			} else {
				activity.sixLineOne.setVisibility(View.GONE);
			}
			if (activity.categoryItems.size() >= 4) {
				activity.sevenLineText.setText(((Catalog) activity.categoryItems.get(3)).getTitle());
				activity.sevenLineOne.setVisibility(View.VISIBLE);
			} else {
				activity.sevenLineOne.setVisibility(View.GONE);
			}
			if (activity.categoryItems.size() >= 3) {
				activity.eightLineText.setText(((Catalog) activity.categoryItems.get(2)).getTitle());
				activity.eightLineOne.setVisibility(View.VISIBLE);
			} else {
				activity.eightLineOne.setVisibility(View.GONE);
			}
			if (activity.categoryItems.size() >= 2) {
				activity.nineLineText.setText(((Catalog) activity.categoryItems.get(1)).getTitle());
				activity.nineLineOne.setVisibility(View.VISIBLE);
			} else {
				activity.nineLineOne.setVisibility(View.GONE);
			}
			if (activity.categoryItems.size() > 0) {
				activity.tenLineText.setText(((Catalog) activity.categoryItems.get(0)).getTitle());
				activity.tenLineOne.setVisibility(View.VISIBLE);
			} else {
				activity.tenLineOne.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Every one of the ten headers shares categoryClickListener, hidden ones included; nothing is
	 * wired when there are no categories.
	 */
	static void setCategoryListeners(SttmFristActivity activity) {
		if (activity.categoryItems != null && activity.categoryItems.size()> 0) {
			activity.oneLineOne.setOnClickListener(activity.categoryClickListener);
			activity.twoLineOne.setOnClickListener(activity.categoryClickListener);
			activity.threeLineOne.setOnClickListener(activity.categoryClickListener);
			activity.fourLineOne.setOnClickListener(activity.categoryClickListener);
			activity.fiveLineOne.setOnClickListener(activity.categoryClickListener);
			activity.sixLineOne.setOnClickListener(activity.categoryClickListener);
			activity.sevenLineOne.setOnClickListener(activity.categoryClickListener);
			activity.eightLineOne.setOnClickListener(activity.categoryClickListener);
			activity.nineLineOne.setOnClickListener(activity.categoryClickListener);
			activity.tenLineOne.setOnClickListener(activity.categoryClickListener);
		}
	}

	/**
	 * Prefills the search box with the first hot word and builds a popup of stacked suggestion
	 * TextViews, each placed below the id before it; the focus listener is attached even when
	 * there are no hints.
	 */
	static void setupSearchHints(SttmFristActivity activity) {
		if (activity.searchHints != null &&activity.searchHints.size() > 0) {
			activity.searchInput.setText((CharSequence)activity.searchHints.get(0));
			 List items = activity.searchHints;
			RelativeLayout layout = new RelativeLayout(activity.appContext);
			layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
			for (int i = 0; i < items.size(); i++) {
				TextView suggestionText = new TextView(activity.appContext);
				suggestionText.setId((activity.nextPopupId));
				suggestionText.setSingleLine();
				suggestionText.setTextColor(activity.getResources().getColor(R.color.black));
				suggestionText.setText((CharSequence)items.get(i));
				// Right padding is 220/480 of the screen width, e.g. 330 px on a 720 px wide
				// screen.
				suggestionText.setPadding(20, 10, activity.screenWidth * 220 / 480, 5);
				suggestionText.setOnClickListener(activity.popupItemClickListener);
				suggestionText.setBackgroundResource(R.drawable.menu_item_bg);
				RelativeLayout.LayoutParams textParamsSuggestion = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				textParamsSuggestion
						.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				textParamsSuggestion.addRule(RelativeLayout.BELOW,
						activity.nextPopupId - 1);
				layout.addView(suggestionText, textParamsSuggestion);
				activity.nextPopupId++;
			}
			activity.hintPopup = new PopupWindow(layout,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// An empty background together with outside-touchable lets a touch outside the popup
			// dismiss it.
			activity.hintPopup.setBackgroundDrawable(new BitmapDrawable());
			activity.hintPopup.setOutsideTouchable(true);
		}
		activity.searchInput.setOnFocusChangeListener(new SearchFocusListener(activity));
	}

	static void startAdvertTimer(SttmFristActivity activity) {// 定时执行
		activity.bannerTimer = new Timer();
		// Polls every 5 seconds after a 100 ms delay; onDestroy cancels the Timer.
		activity.bannerTimer.schedule(new MessagePollTask(activity), 100L, 5000L);
		// Taps on the advert text are handled by MessageClickListener.
		activity.advertText.setOnClickListener(new MessageClickListener(activity));
	}

	/**
	 * When parseConfig found a newer version, starts SttmUpdateAppActivity in a new task with the
	 * update URL, built from the remote version plus appSession's query parameters, and the
	 * version, then clears the flag so each detection launches it once.
	 */
	static void checkUpdate(SttmFristActivity activity) {
		if (activity.updateAvailable) {
			String prefix = "http://update.example/browserupdate?ver=" + activity.remoteVersion;
			String target = prefix + activity.appSession.buildQueryParams(activity.getApplicationContext());
			Bundle prefs = new Bundle();
			prefs.putString("download_version_url", target);
			prefs.putString("download_version", activity.remoteVersion);
			Intent intent = new Intent(activity, SttmUpdateAppActivity.class);
			intent.putExtras(prefs);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.updateAvailable = false;
		}
	}
}
