/*
 * App store screen built on the browser base activity: it puts a search bar in the top area and a
 * three-page ViewPager in the center, with two app lists (list types 3 and 4) and a grid of recent
 * items. onCreate adds the activity to navState.items, posts message 10 to storeHandler and
 * registers a connectivity receiver; onDestroy undoes the registration and the receiver and
 * releases adapter resources. initFilter builds the pager and tab cursor, and loadAppList fills a
 * list from a cached JSON file or, when that is empty, from a bundled asset. Each list's items are
 * split by whether their downloaded size is zero.
 */
package com.cynorel.navigaion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.adapter.DownloadAdapter;
import com.cynorel.navigaion.adapter.MpagerAdapter;
import com.cynorel.navigaion.adapter.TypeAdapter;
import com.cynorel.navigaion.downutil.AppListAdapter;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SttmWebSiteStoreAppActivity extends SttmWebSiteMainActivity{

	/**
	 * The list type number also names the cache file data<type>.dat and the asset data<type>.json,
	 * and loadAppList switches on the literal values 3 and 4.
	 */
	private final int gameListType  = 3;
	private final int baiduListType = 4;
	private final int gameListTypeAlt = 3;
	private final int baiduListTypeAlt = 4;
	private final int columnsGame = 7;
	private final int columnsBaidu = 8;
	private final int maxRecentItems = 10;
	private final int scrollDelay = 1000;
	boolean gameLoaded = false;
	View gameHeadView;
	View baiduHeadView;
	AppListAdapter gameAdapter;
	DownloadAdapter gameDownloadAdapter;
	AppListAdapter baiduAdapter;
	DownloadAdapter baiduDownloadAdapter;
	Context storeContext;
	/**
	 * Hides the parent's navState field; onCreate assigns this one the same config object the
	 * parent uses.
	 */
	NavigationState navState;
	private AutoCompleteTextView searchInput;
	private ImageView searchButton;
	private ImageView searchTypeImage;
	private boolean searchPending = false;
	private int tabIndex = 0;
	
	ViewPager pager;
	TextView featuredTab;
	TextView newestTab;
	TextView categoryTab;
	MarketSources marketSources;
	
	ImageView gameHeadImage;
	ImageView baiduHeadImage;
	ListView gameList;
	ListView baiduList;
	ImageView cursorImage;
	int cursorWidth;
	int cursorOffset;
	List pageViews;
	TypeAdapter typeAdapter;
	GridView gridView;
	List recentItems;
	RelativeLayout gameLoadLayout;
	RelativeLayout baiduLoadLayout;
	boolean typeLoaded = false; 
	boolean baiduLoaded = false;
	boolean gameLoadEnd = false;
	boolean baiduLoadEnd = false;
	String gameUrl;
	String baiduUrl;
	String pendingKey;
	String pendingName;
	
	private final int refreshDelay = 2000;
	boolean dataReady = false;
	private boolean resumed = false;
	
	private int scrollPosition = 0;
	boolean loadingMore = false;
	int gamePage = 0;
	int baiduPage = 0;
	List gameItemsPrimary = new ArrayList();
	List gameItemsSecondary = new ArrayList();
	List baiduItemsPrimary = new ArrayList();
	List baiduItemsSecondary = new ArrayList();
	
	Handler storeHandler = new StoreAppHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first so the top and center layouts exist before setTopView is
		// called.
		super.onCreate(savedInstanceState);
		storeContext = this.getApplicationContext();
		navState = SttmApplication.getInstance().getConfig();
		// Registering here lets exitApp finish this activity; onDestroy removes it again.
		navState.items.add(this);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		View serchView = inflateView(R.layout.topbar);

		searchInput = (AutoCompleteTextView) serchView
				.findViewById(R.id.search_tv);
		searchInput.setOnKeyListener(new StoreSearchKeyListener(
				this));
		searchButton = (ImageView) serchView
				.findViewById(R.id.search_button);
		searchTypeImage = (ImageView) serchView
				.findViewById(R.id.search_type_img);
		searchTypeImage.setVisibility(View.GONE);
		searchButton.setOnClickListener(searchClickListener);
		setTopView(serchView, lp);
		this.storeHandler.sendEmptyMessage(10);
		// Every registration here is paired with unregisterReceiver in onDestroy.
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	};
	
	/**
	 * Field initializers run at construction, so the receiver already exists when onCreate
	 * registers it.
	 */
	private BroadcastReceiver networkReceiver = new StoreConnectivityReceiver(this); 
	
	// Builds the tab bar, the three pager pages and their list headers
	void initFilter() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		View hotView = inflateView(R.layout.hot_ly);
		setCenterView(hotView, lp);
		cursorImage = (ImageView) hotView.findViewById(R.id.foucs);
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.jindu).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Centers the cursor inside one third of the screen: a 720-pixel width and a 100-pixel
		// cursor give (240 - 100) / 2 = 70.
		cursorOffset = (screenWidth / 3 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0.0F);
		cursorImage.setImageMatrix(matrix);
		// Moves the cursor one third to the right in 10 ms, and fillAfter keeps it there, so it
		// starts under the second tab to match setCurrentItem(1).
		Animation animation = new TranslateAnimation(0.0F, screenWidth / 3, 0.0F, 0.0F);
		animation.setFillAfter(true);
		animation.setDuration(10L);
		cursorImage.startAnimation(animation);
		featuredTab = (TextView) hotView.findViewById(R.id.zhuangji);
		newestTab = (TextView) hotView.findViewById(R.id.jingpin);
		categoryTab = (TextView) hotView.findViewById(R.id.zhuixin);
		categoryTab.setText("\u5206\u7c7b");
		featuredTab.setText("\u7cbe\u54c1");
		newestTab.setText("\u6700\u65b0");
		categoryTab.setOnClickListener(tabClickListener);
		featuredTab.setOnClickListener(tabClickListener);
		newestTab.setOnClickListener(tabClickListener);
		pager = (ViewPager) findViewById(R.id.vpager);
		pager.setOnPageChangeListener(pageChangeListener);
		pageViews = new ArrayList();
		LayoutInflater inflater = getLayoutInflater();
		View gridPage = inflater.inflate(R.layout.grid_ly, null);
		gridView = (GridView) gridPage.findViewById(R.id.gridview);
		recentItems = navState.getRecentList();
		// The grid only gets an adapter and a click handler when navState has a recent list.
		if (recentItems != null) {
			typeAdapter = new TypeAdapter(recentItems, storeContext);
			gridView.setAdapter(typeAdapter);
			gridView.setOnItemClickListener(new AppItemClickListener(this));
		}
		gameHeadView = inflater.inflate(R.layout.head_ly, null);
		gameHeadImage = (ImageView) gameHeadView.findViewById(R.id.head_img);
		gameHeadImage.setImageResource(R.drawable.game_download);
		// The header gallery of the type-3 list shows marketSources.scheduleQueue, and the type-4
		// header shows stalledQueue.
		gameDownloadAdapter = new DownloadAdapter(marketSources.scheduleQueue, storeContext);
		((Gallery) gameHeadView.findViewById(R.id.head_gallery)).setAdapter(gameDownloadAdapter);
		View gamePage = inflater.inflate(R.layout.list_ly, null);
		gameLoadLayout = (RelativeLayout) gamePage.findViewById(R.id.load_rl);
		gameList = (ListView) gamePage.findViewById(R.id.list);
		gameList.addHeaderView(gameHeadView);
		baiduHeadView = inflater.inflate(R.layout.head_ly, null);
		baiduHeadImage = (ImageView) baiduHeadView.findViewById(R.id.head_img);
		baiduHeadImage.setImageResource(R.drawable.baidu);
		baiduDownloadAdapter = new DownloadAdapter(marketSources.stalledQueue, storeContext);
		((Gallery) baiduHeadView.findViewById(R.id.head_gallery)).setAdapter(baiduDownloadAdapter);
		View baiduPage = inflater.inflate(R.layout.list_ly, null);
		baiduLoadLayout = (RelativeLayout) baiduPage.findViewById(R.id.load_rl);
		baiduList = (ListView) baiduPage.findViewById(R.id.list);
		baiduList.addHeaderView(baiduHeadView);
		// The order of adding sets the page indices: 0 is the type-3 list, 1 is the type-4 list
		// and 2 is the grid, so setCurrentItem(1) opens the type-4 list.
		pageViews.add(gamePage);
		pageViews.add(baiduPage);
		pageViews.add(gridPage);
		pager.setAdapter(new MpagerAdapter(pageViews));
		pager.setCurrentItem(1);
		setBackEnabled(true);
		enableHome();
		setForwardEnabled(false);
	}
	
	void openTypeList(String typeId, String typeName) {
		// TypeListActivity receives the category through the extras "type_id" and "type_name".
		Intent intent = new Intent(this, TypeListActivity.class);
		intent.putExtra("type_id", typeId);
		intent.putExtra("type_name", typeName);
		startActivity(intent);
	}
	
	// Loads a list from the cached file, falling back to the bundled asset
	void loadAppList(int listType) {
		try {
			String json = readCachedJson(listType);
			// An empty string means the cache file was missing or unreadable; only the first line
			// of the asset is read, so the asset JSON must sit on a single line.
			if ("".equals(json)) {
				InputStream in = getResources().getAssets().open("data" + listType + ".json");
				json = new BufferedReader(new InputStreamReader(in, "utf-8")).readLine();
				in.close();
			}
			List list = marketSources.loadApps(json, listType);
			switch (listType) {
				case 3:
					// Items with a nonzero downloaded size go to the secondary list and the rest
					// to the primary list; sizes 0, 512 and 0 give two primary items and one
					// secondary item. Items are appended to lists that are not cleared here.
					for (AppItemInfVO vo : (List<AppItemInfVO>) list) {
						if (vo.getDownloadedSize() != 0) {
							gameItemsSecondary.add(vo);
							continue;
						}
						gameItemsPrimary.add(vo);
					}
					// The loading layout is swapped for the list only after parsing succeeds; an
					// IOException leaves the loading view showing.
					gameLoadLayout.setVisibility(View.GONE);
					gameList.setVisibility(View.VISIBLE);
					break;
				case 4:
					for (AppItemInfVO vo : (List<AppItemInfVO>) list) {
						if (vo.getDownloadedSize() != 0) {
							baiduItemsSecondary.add(vo);
							continue;
						}
						baiduItemsPrimary.add(vo);
					}
					baiduLoadLayout.setVisibility(View.GONE);
					baiduList.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	View.OnClickListener tabClickListener = new StoreTabClickListener(this);
	
	int initialPage = 1;
	
	ViewPager.OnPageChangeListener pageChangeListener = new StoreTabPageChangeListener(this); 
	
	private View.OnClickListener searchClickListener = new SearchButtonClickListener(this);

	public final void startSearch() {
		String string = searchInput.getText().toString();
		// Input that is empty or only whitespace does nothing; otherwise SttmAppSearchResult
		// receives the raw text as "searchKey" and "store" as "activity".
		if (string.trim().length() > 0) {
			try {
				Intent localIntent = new Intent(this,
						SttmAppSearchResult.class);
				localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				localIntent.putExtra("searchKey", string);
				localIntent.putExtra("activity", "store");
				localIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(localIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
       	// Bitmaps and download adapters are released before this activity leaves navState.items
       	// and the receiver is unregistered, and all of this happens before super.onDestroy.
       	if(baiduAdapter != null) {
       		baiduAdapter.releaseBitmaps();
       	}
       	if(gameAdapter != null) {
       		gameAdapter.releaseBitmaps();
       	}
       	if(baiduDownloadAdapter !=null) {
       		baiduDownloadAdapter.refreshDownloads();
       	}
       	
       	if (gameDownloadAdapter != null) {
       		gameDownloadAdapter.refreshDownloads();
       	}
       	navState.items.remove(this);
       	unregisterReceiver(networkReceiver);
       	super.onDestroy();
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the home activity instead of finishing this one; other keys return false
		// without calling super, so the activity's default key handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			openHome();
			return true;
		}
		return false;
	}
	
	/**
	 * Reads the whole cache file into a buffer sized by available() with a single read call. It
	 * returns an empty string when the file is missing or an I/O error occurs.
	 */
	private String readCachedJson(int listType) {
		String resultText = "";
		File file = new File(getFilesDir() + "/data" + listType+".dat");
		if(!file.exists()) {
			return resultText;
		}
		InputStream in = null;
		byte[] buffer;
		try {
			in = new FileInputStream(file);
			buffer = new byte[in.available()];
			in.read(buffer);
			in.close();
			resultText = new String(buffer,"utf-8");
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		}
		return resultText;
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// super.onResume refreshes the tab count and skin when firstResumeDone is false; after
		// that, both return markers on SttmFristActivity are set to "store".
		super.onResume();
		SttmFristActivity.returnMarket = "store";
		SttmFristActivity.typeListReturnMarket = "store";
	}
}
