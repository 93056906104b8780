/*
 * Shows the games market screen: a top search bar, a three-page pager (two app lists, each with a
 * banner header, and a category grid) and a tab indicator. onCreate registers the activity in the
 * shared NavigationState list, queues msgRefresh for GameHandler and listens for connectivity
 * changes. initPages builds the pages and loadAppList fills them. loadAppList reads each list from
 * a cached file or a bundled asset and sorts the items into free and paid lists. onDestroy undoes
 * the registration and releases adapter resources. The static helpers take the activity
 * explicitly, so listener classes can call them.
 */
package com.cynorel.navigaion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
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

public class SttmWebSiteGameAppActivity  extends SttmWebSiteMainActivity implements View.OnClickListener{
	RelativeLayout firstLoadLayout;
	RelativeLayout secondLoadLayout;
	ListView firstList;
	AppListAdapter firstListAdapter;
	DownloadAdapter firstAdapter;
	ListView secondList;
	AppListAdapter secondListAdapter;
	DownloadAdapter secondAdapter ;
	Context context;
	MarketSources marketSources;
	/**
	 * indicatorWidth and indicatorOffset are set in initPages from the indicator bitmap and the
	 * screen width.
	 */
	int indicatorWidth;
	int indicatorOffset;
	NavigationState appManager;
	String sourceTag;
	String sourceName;
	private ImageView searchTypeImage;
	private ImageView searchButton;
	
	ViewPager pager;
	TextView categoryTab;
	TextView featuredTab;
	TextView newestTab;
	ImageView focusImage;
	List pageViews;
	private AutoCompleteTextView searchText;
	GridView categoryGrid;
	List categories;
	TypeAdapter categoryAdapter;
	/**
	 * The list type codes match loadAppList's case labels and its file names, e.g. 5 reads
	 * data5.dat or data5.json.
	 */
	private final int typeHotList = 5;
    private final int typeNewList = 6;
	int currentTab = 0;
	int pendingTab = 0;
	private final int typeTop = 3;
    private final int typeRank = 4;
    private final int typeFree = 7;
    private final int typeSearch = 8;
    /**
     * Sent once from onCreate to start the handler's refresh work.
     */
    private final int msgRefresh = 10;
    private final int delayMillis = 1000;
	boolean hotLoading = false;
	boolean newLoading = false;
	private final int delayLong = 2000;
    
    boolean topLoading = false;
    boolean rankLoading = false;
    
	/**
	 * loadAppList only appends to these lists, so loading the same type twice adds its items
	 * again.
	 */
	List hotFreeItems = new ArrayList();
	List hotPaidItems = new ArrayList();
	List newFreeItems = new ArrayList();
	List newPaidItems = new ArrayList();
    Handler handler = new GameHandler(this);
    
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver connectivityReceiver = new GameConnectivityReceiver(this);
	View.OnClickListener tabClickListener = new GameTabClickListener(this);
	
    // Reads the cached list for the given type, or an empty string when there is none.
    private String loadCache(int mode){
    	InputStream in = null;
    	String str = "";
        // For example mode 6 reads <filesDir>/data6.dat.
        String filename = getFilesDir()+"/data"+mode+".dat";
        File jsonFile = new File(filename);
        if(!jsonFile.exists()){
        	return str;
        }
		try {
			in = new FileInputStream(jsonFile);
			// Reads the whole file in one call and decodes it as UTF-8; any exception leaves str
			// empty, which loadAppList treats as a missing cache.
			byte[] b = new byte[in.available()];
			in.read(b);
			in.close();
	        str = new String(b, "utf-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
    }

    /**
     * Passes the category's id and name to TypeListActivity as the type_id and type_name extras.
     */
    static void openTypeList(SttmWebSiteGameAppActivity activity, String typeId, String typeName) {
    	Intent intent = new Intent(activity, TypeListActivity.class);
    	intent.putExtra("type_id", typeId);
    	intent.putExtra("type_name", typeName);
    	activity.startActivity(intent);
    }

    // Builds the three pages (two app lists and the category grid) and the tab indicator.
    static void initPages(SttmWebSiteGameAppActivity activity) {
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
    	View view = activity.inflateView(R.layout.hot_ly);
    	activity.setCenterView(view, params);
    	activity.focusImage = (ImageView) view.findViewById(R.id.foucs);
    	activity.indicatorWidth = BitmapFactory.decodeResource(activity.getResources(), R.drawable.jindu)
    			.getWidth();
    	DisplayMetrics metrics = new DisplayMetrics();
    	activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	int widthPixels = metrics.widthPixels;
    	// Centres the indicator within one third of the screen: a width of 720 and an indicator of
    	// 120 give (240 - 120) / 2 = 60.
    	activity.indicatorOffset = (widthPixels / 3 - activity.indicatorWidth) / 2;
    	Matrix matrix = new Matrix();
    	matrix.postTranslate(activity.indicatorOffset, 0.0F);
    	activity.focusImage.setImageMatrix(matrix);
    	// A 10 ms move of one third of the width, held after it ends, places the indicator under
    	// the middle tab, matching setCurrentItem(1) below.
    	Animation animation = new TranslateAnimation(0.0F, widthPixels / 3, 0.0F, 0.0F);
    	animation.setFillAfter(true);
    	animation.setDuration(10L);
    	activity.focusImage.startAnimation(animation);
    	activity.featuredTab = (TextView) view.findViewById(R.id.zhuangji);
    	activity.newestTab = (TextView) view.findViewById(R.id.jingpin);
    	activity.categoryTab = (TextView) view.findViewById(R.id.zhuixin);
    	activity.categoryTab.setText("\u5206\u7c7b");
    	activity.featuredTab.setText("\u7cbe\u54c1");
    	activity.newestTab.setText("\u6700\u65b0");
    	activity.categoryTab.setOnClickListener(activity.tabClickListener);
    	activity.featuredTab.setOnClickListener(activity.tabClickListener);
    	activity.newestTab.setOnClickListener(activity.tabClickListener);
    	activity.pager = (ViewPager) view.findViewById(R.id.vpager);
    	activity.pager.setOnPageChangeListener(activity.pageChangeListener);
    	activity.pageViews = new ArrayList();
    	LayoutInflater layoutInflater = activity.getLayoutInflater();
    	View gridPage = layoutInflater.inflate(R.layout.grid_ly, null);
    	activity.categoryGrid = (GridView) gridPage.findViewById(R.id.gridview);
    	// The grid gets an adapter and click listener only when the tab list is non-null;
    	// otherwise it stays empty.
    	activity.categories = activity.appManager.getTabList();
    	if (activity.categories != null) {
    		activity.categoryAdapter = new TypeAdapter(activity.categories, activity.context);
    		activity.categoryGrid.setAdapter(activity.categoryAdapter);
    		activity.categoryGrid.setOnItemClickListener(new CategoryItemClickListener(activity));
    	}
    	View firstPage = layoutInflater.inflate(R.layout.list_ly, null);
    	activity.firstLoadLayout = (RelativeLayout) firstPage.findViewById(R.id.load_rl);
    	activity.firstList = (ListView) firstPage.findViewById(R.id.list);
    	View secondPage = layoutInflater.inflate(R.layout.list_ly, null);
    	activity.secondLoadLayout = (RelativeLayout) secondPage.findViewById(R.id.load_rl);
    	activity.secondList = (ListView) secondPage.findViewById(R.id.list);
    	// Each list gets the advert banner header before any adapter is set.
    	View firstHead = layoutInflater.inflate(R.layout.head_ly, null);
    	// The first banner shows marketSources.reportQueue and the second shows
    	// marketSources.sharedApps.
    	activity.firstAdapter = new DownloadAdapter(activity.marketSources.reportQueue, activity.context);
    	((Gallery) firstHead.findViewById(R.id.head_gallery)).setAdapter(activity.firstAdapter);
    	activity.firstList.addHeaderView(firstHead);
    	View secondHead = layoutInflater.inflate(R.layout.head_ly, null);
    	activity.secondAdapter = new DownloadAdapter(activity.marketSources.sharedApps, activity.context);
    	((Gallery) secondHead.findViewById(R.id.head_gallery)).setAdapter(activity.secondAdapter);
    	activity.secondList.addHeaderView(secondHead);
    	// Page order is 0 first list, 1 second list, 2 category grid; tab clicks and page changes
    	// depend on these indexes.
    	activity.pageViews.add(firstPage);
    	activity.pageViews.add(secondPage);
    	activity.pageViews.add(gridPage);
    	activity.pager.setAdapter(new MpagerAdapter(activity.pageViews));
    	// Opens on the second list, in line with currentPage starting at 1.
    	activity.pager.setCurrentItem(1);
    	activity.setBackEnabled(true);
    	activity.enableHome();
    	activity.setForwardEnabled(false);
    }

    // Loads the list of the given type from the cache, or from the bundled asset when no cache exists,
    // and splits it by pay type; 5 is the hot list, 6 the new list.
    static void loadAppList(SttmWebSiteGameAppActivity activity, int type) {
    	try {
    		String json = activity.loadCache(type);
    		// An empty cache falls back to the bundled asset, of which only the first line is
    		// read, so the asset JSON must sit on one line.
    		if ("".equals(json)) {
    			InputStream stream = activity.getResources().getAssets().open("data" + type + ".json");
    			json = new BufferedReader(new InputStreamReader(stream, "utf-8")).readLine();
    			stream.close();
    		}
    		// The parser gets the type too, so each list type is read by its own rules.
    		List list = activity.marketSources.loadApps(json, type);
    		switch (type) {
    		case 5:
    			for (AppItemInfVO vo : (List<AppItemInfVO>) list) {
    				// Items with a non-zero downloaded size go to the paid list and the rest to
    				// the free list; e.g. a size of 0 lands in hotFreeItems.
    				if (vo.getDownloadedSize() != 0) {
    					activity.hotPaidItems.add(vo);
    					continue;
    				}
    				activity.hotFreeItems.add(vo);
    			}
    			// Swaps the loading view for the list only after parsing succeeds.
    			activity.firstLoadLayout.setVisibility(View.GONE);
    			activity.firstList.setVisibility(View.VISIBLE);
    			break;
    		case 6:
    			for (AppItemInfVO vo : (List<AppItemInfVO>) list) {
    				if (vo.getDownloadedSize() != 0) {
    					activity.newPaidItems.add(vo);
    					continue;
    				}
    				activity.newFreeItems.add(vo);
    			}
    			activity.secondLoadLayout.setVisibility(View.GONE);
    			activity.secondList.setVisibility(View.VISIBLE);
    			break;
    		// Other types are still parsed, but nothing is stored and no view changes.
    		default:
    			break;
    		}
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }
	
    /**
     * Tracks the pager page; 1 matches the starting page set in initPages.
     */
    int currentPage = 1;
    public void onClick(View v) {

	}

	OnPageChangeListener pageChangeListener = new GamePageChangeListener(this);

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view = inflateView(R.layout.topbar);
		searchText =  (AutoCompleteTextView) view.findViewById(R.id.search_tv);
		searchText.setOnKeyListener(new GameSearchKeyListener(this));	
		searchButton = (ImageView)view.findViewById(R.id.search_button);
		searchTypeImage = (ImageView)view.findViewById(R.id.search_type_img);
		// The search-type selector is hidden here, so searches always go to the app search screen.
		searchTypeImage.setVisibility(View.GONE);
		searchButton.setOnClickListener(searchClickListener);
		setTopView(view, layoutParams);
		context = this.getApplicationContext();
		appManager = SttmApplication.getInstance().getConfig();
		// Registers this activity in the shared list; onDestroy removes it.
		appManager.items.add(this);
		// The refresh is queued rather than run inline, so it runs after onCreate returns.
		handler.sendEmptyMessage(msgRefresh);
		registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}
	
    @Override
	protected void onDestroy() {
		// Each adapter is checked for null because the activity can be destroyed before initPages
		// built it.
		if(firstListAdapter != null) firstListAdapter.releaseBitmaps();
		if(secondListAdapter!=null) secondListAdapter.releaseBitmaps();
		if(secondAdapter!=null) secondAdapter.refreshDownloads();
		if(firstAdapter!=null) firstAdapter.refreshDownloads();
		// Deregistration and receiver removal happen before super.onDestroy.
		appManager.items.remove(this);
		unregisterReceiver(connectivityReceiver);
		super.onDestroy();
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean result;
		// Back goes to handleBack; every other key returns false without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			handleBack();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume records "game" in both static fields of SttmFristActivity.
		SttmFristActivity.returnMarket = "game";
		SttmFristActivity.typeListReturnMarket = "game";
	}
	
	View.OnClickListener searchClickListener = new GameSearchClickListener(this);

	public final void startSearch() {
		String str = searchText.getText().toString();
		// Blank input is ignored without any message.
		if (str.trim().length() > 0) {
			try {
				final Intent searchIntent = new Intent(this, SttmAppSearchResult.class);
				// CLEAR_TOP reuses an existing result screen in the task instead of stacking
				// another; the activity extra tells it which market started the search.
				searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				searchIntent.putExtra("searchKey", str);
				searchIntent.putExtra("activity", "game");
				startActivity(searchIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
