/*
 * Shows app search results for the key passed in the intent, and fetches hot words while the
 * network is up. onCreate fills the input from the searchKey extra and calls searchApps.
 * searchApps points an AppListAdapter at the shared MarketSources.recentApps list, then starts the
 * request, binds to one in progress or refreshes when it has ended. onResume asks LoaderQueue for
 * hot words, and the reply comes back through onMessage. The static lastPage reads "search" while
 * this screen is resumed and is cleared on destroy.
 */
package com.cynorel.navigaion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.downutil.AppListAdapter;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.net.LoadListener;
import com.cynorel.navigaion.net.LoaderQueue;
import com.cynorel.navigaion.vo.AppItemInfVO;
import com.cynorel.navigaion.vo.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用搜索功能,返回搜索列表
 */
public class SttmAppSearchResult extends Activity implements LoadListener {
	
	/**搜索结果列表*/
	ListView listView;
	/**输入框*/
	AutoCompleteTextView searchEdit;
	
	Context context;
	private NavigationState appConfig;
	private ImageView searchButton;
	View loadingLayout;
	private View noNetLayout;
	private AppListAdapter adapter;
	/** 搜索结果*/
	private List results;
	
	private int pageNo;
	private final int pageSize = 8;
	
	List items = new ArrayList();
	AppItemInfVO appItem;
	
	/**
	 * Set from the activity extra in onCreate, which can be null; onBackPressed calls equals on
	 * the literal, so null simply matches neither branch.
	 */
	String fromType = "";
	
	public static String TAG = "SttmSearchActivity";
	/**
	 * Cleared in onPause and not set back to true in this class, so hot words are requested only
	 * on resumes before the first pause.
	 */
	boolean visible = true;
	String lastKey = "";
	String searchText = null;
	
	public static String lastPage = "";
	
	private ImageView backButton;
	
    private Handler handler = new SearchResultHandler(this);
    private MarketSources downManager;
	@Override
	public void onBackPressed() {
		if ("game".equals(fromType)){
			startActivity(new Intent(this, SttmWebSiteGameAppActivity.class));
		} else if ("store".equals(fromType)) {
			startActivity(new Intent(this, SttmWebSiteStoreAppActivity.class));
		}
		finish();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list);
		context = this.getApplicationContext();
		downManager = MarketSources
				.getInstance(context);
		loadingLayout = findViewById(R.id.loading_layout);
		appConfig = SttmApplication.getInstance().getConfig();
		
		searchEdit = (AutoCompleteTextView) findViewById(R.id.search_edit);
		listView = (ListView) findViewById(R.id.list_view);
		
		noNetLayout = findViewById(R.id.search_no_net_layout);
		noNetLayout.setOnClickListener(new HotWordsRetryClickListener(this));
		
		searchButton = (ImageView) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(new AppSearchClickListener(this));
		searchEdit.setOnKeyListener(new AppSearchKeyListener(this));
		pageNo = 0;
		
		backButton = (ImageView) findViewById(R.id.search_back);
		backButton.setOnClickListener(new SearchResultClickListener(this));
		String key = getIntent().getStringExtra("searchKey");
		fromType = getIntent().getStringExtra("activity");
		searchEdit.setText(key);
		searchApps();
	}
	
	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.releaseBitmaps();
		}
		
		// MarketSources comes from getInstance, so recentApps is shared; clearing it here drops
		// this screen's results from that list.
		if (downManager.recentApps != null) {
			downManager.recentApps.clear();
		}
		lastPage = "";
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean overridden = false;

		// The key-down is consumed here, so this branch decides where back returns. It is chosen
		// by SttmFristActivity.returnMarket, not by fromType.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ("game".equals(SttmFristActivity.returnMarket)){
				startActivity(new Intent(this, SttmWebSiteGameAppActivity.class));
			} else if ("store".equals(SttmFristActivity.returnMarket)) {
				startActivity(new Intent(this, SttmWebSiteStoreAppActivity.class));
			}
			finish();

			overridden = true;
		}

		return overridden;
	}
	
	@Override
	protected void onPause() {
		visible = false;
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		lastPage = "search";
		if (NetworkUtils.isNetworkAvailable(this.context)) {
			if (visible) 
				loadHotWords();
		} else {
			
			loadingLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
		}
	}
	
	final void loadHotWords() {
		String url = "http://apps.example/hotwords?" + appConfig.buildQueryParams(this.getApplicationContext());
		LoaderQueue.getInstance().load(context, url, "", this);
	}

	/**
	 * 根据输入框中的应用名称提供搜索服务,并构造结果列表
	 */
	final void searchApps() {
		results = new ArrayList();
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		try {
			final String appName = searchEdit.getText().toString();
			// URLEncoder with utf-8 turns a name such as my app into my+app, so spaces and
			// non-ASCII text survive in the query.
			String url = "http://apps.example/searchapp?"
					+ "appname="
					+ URLEncoder.encode(appName, "utf-8")
					+ appConfig.buildQueryParams(this.getApplicationContext()) + "&pno=0";
			downManager.recentApps.clear();
			// results becomes the same list object as recentApps, so the adapter shows whatever
			// MarketSources puts into that list.
			results = downManager.recentApps;
			adapter = new AppListAdapter(
					context, results, 8 , listView, this);
			listView.setAdapter(adapter);
			downManager.requestUrl(url, downManager.sharedHolder, 8);
			// bind passes handler, so updates from the shared holder reach this activity's
			// SearchResultHandler; for any status string other than State or End, nothing is bound
			// or refreshed.
			final String state = downManager.sharedHolder.getStatus();

			 if (state == null) { // 没有共享数据　new requestUrl
				downManager.requestUrl(url, downManager.sharedHolder, 8);
				downManager.sharedHolder
						.bind(adapter, listView, 8, null, handler);
			} else if (state.equals("State")) { // 正在下载数据　绑定监听
				downManager.sharedHolder
						.bind(adapter, listView, 8, null, handler);
			} else if (state.equals("End")) { // 数据已经下载完成
				adapter.notifyDataSetChanged();
			}
			
			pageNo = 2;
		} catch (final UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not reached in practice.
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onMessage(final String result, final int status, final int id) {

		// Only id 111 is handled. Message 5 goes to the handler whether or not status is 3, so the
		// handler also runs after a failed load, while items keeps its old contents.
		switch (id) {
		case 111:
			if (status == 3) {
				parseAppList(result);
			}
			handler.sendEmptyMessage(5);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Returns 0 after reading the data array, and -1 for null, blank or malformed JSON. For
	 * example, {"data":["a","b"]} leaves items as [a, b]. items is cleared only once the array is
	 * found, so a missing key keeps the previous list; each element is cast to String.
	 */
	private int parseAppList(final String data) {
		int flag = -1;
		if (data != null && !data.trim().equals("")) {
			try {
				final JSONObject root = new JSONObject(data);
				
				final JSONArray datas = root.getJSONArray("data");
				items.clear();
				for (int i = 0; i < datas.length(); i++) {
					appItem = new AppItemInfVO();
					
					String itemData = (String) datas.get(i);
					
					items.add(itemData);
				}
				flag = 0;
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
}
