/*
 * Shows the download manager as two pages in a ViewPager: a list of items still downloading and a
 * list of finished items. Both lists come from the MarketSources singleton and are shown through
 * their own adapters. Clicking a tab moves the pager and swaps the two indicator bars under the
 * tabs. The bar widths and slide distances are derived from NavigationState.pageMode. onResume
 * refreshes the finished list and applies the background chosen in the "skinkey" preferences.
 */
package com.cynorel.navigaion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.adapter.DownloadedItemAdapter;
import com.cynorel.navigaion.adapter.ListAdapter;
import com.cynorel.navigaion.downutil.MarketSources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SttmDownManagerActivity extends Activity implements View.OnClickListener {

	private ListView downloadingList,downloadedList;

	private MarketSources marketSources;
	ListAdapter downloadingAdapter;
	DownloadedItemAdapter downloadedAdapter;
	private List downloadingItems,downloadedItems;
	/**
	 * Page order matters: index 0 is the downloading list and index 1 the downloaded list,
	 * matching the setCurrentItem calls in onClick and onCreate.
	 */
	List pageViews = new ArrayList();
	PagerAdapter pagerAdapter = new DownManagerPagerAdapter(this);
	private TextView downloadingTab,downloadedTab;
	private View downloadingIndicator,downloadedIndicator;
	Context context;
	/**
	 * downloadingSlide moves a view right by half of pageMode, and downloadedSlide moves a view
	 * left by the same amount.
	 */
	TranslateAnimation downloadingSlide,downloadedSlide;//right ,left
	ViewPager viewPager;
	private RelativeLayout rootLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down_manager);
		context = this.getApplicationContext();
		marketSources = MarketSources.getInstance(context);
		((LinearLayout)this.findViewById(R.id.down_manage_back)).setOnClickListener(new DownManagerBackClickListener(this));
		rootLayout = (RelativeLayout) this.findViewById(R.id.down_manager_layout);
		downloadingTab = (TextView) findViewById(R.id.downling_tv);
		downloadingTab.setOnClickListener(this);
		downloadedTab = (TextView) findViewById(R.id.downed_tv);
		downloadedTab.setOnClickListener(this);
		LinearLayout.LayoutParams params = null;
		// Both lists are set up the same way: a 1-pixel divider, no fading edge, cache color hint
		// 0, and child views of a row blocked from taking focus.
		downloadingList = new ListView(context);
		downloadingList.setDivider( getResources().getDrawable(R.drawable.divider1));
		downloadingList.setDividerHeight(1);
		downloadingList.setScrollingCacheEnabled(false);
		downloadingList.setFadingEdgeLength(0);
		downloadingList.setCacheColorHint(0);
		downloadingList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		downloadingList.setFocusable(false);
		
		downloadedList = new ListView(context);
		downloadedList.setDivider( getResources().getDrawable(R.drawable.divider1));
		downloadedList.setDividerHeight(1);
		downloadedList.setScrollingCacheEnabled(false);
		downloadedList.setFadingEdgeLength(0);
		downloadedList.setCacheColorHint(0);
		downloadedList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		downloadedList.setFocusable(false);
		
		// These fields hold the same list objects as marketSources, not copies, so changes to
		// those lists show up once their adapter is notified.
		downloadingItems = marketSources.appItems;
		downloadingAdapter = new ListAdapter(this, downloadingItems, downloadingList);
		downloadingList.setAdapter(downloadingAdapter);
		
		downloadedItems = marketSources.downloadedApps;
		downloadedAdapter = new DownloadedItemAdapter(this,downloadedItems,downloadedList);
		downloadedList.setAdapter(downloadedAdapter);

		// Both lists must be added before setAdapter below, since the pages are indexed by their
		// order here.
		pageViews.add(downloadingList);
		pageViews.add(downloadedList);
		
		viewPager = (ViewPager) findViewById(R.id.down_manager_pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new DownManagerPageChangeListener(this, (byte) 0));
		
		downloadingIndicator = findViewById(R.id.down_check_iv);
		// Each bar is half of pageMode minus 20 wide and 4 high, with a 10-pixel left margin; for
		// a pageMode of 720 that gives a 340-pixel bar.
		params = new LinearLayout.LayoutParams(NavigationState.pageMode / 2 - 20, 4);
		params.setMargins(10, 0, 0, 0);
		downloadingIndicator.setLayoutParams(params);
		downloadedIndicator = findViewById(R.id.down_check_iv2);
		params = new LinearLayout.LayoutParams(NavigationState.pageMode / 2 - 20, 4);
		params.setMargins(10, 0, 0, 0);
		downloadedIndicator.setLayoutParams(params);
		
		// Both slides take 300 ms; with a pageMode of 720 each covers 360 pixels, one bar's half
		// of the width.
		downloadingSlide = new TranslateAnimation(0,NavigationState.pageMode / 2, 0, 0);
		downloadingSlide.setDuration(300);
		downloadedSlide = new TranslateAnimation(0,-NavigationState.pageMode / 2,0, 0);
		downloadedSlide.setDuration(300);
		// Opens on the downloaded page instead of the default first page when
		// SttmWebSiteWebActivity.isReloading is set.
		if(SttmWebSiteWebActivity.isReloading) viewPager.setCurrentItem(1);
	}

	/**
	 * The slide runs on the bar that is being hidden; the other bar is simply made visible.
	 */
	final void showDownloadingTab() {
		downloadedIndicator.startAnimation(downloadedSlide);
		downloadedIndicator.setVisibility(View.INVISIBLE);
		downloadingIndicator.setVisibility(View.VISIBLE);
	}

	final void showDownloadedTab() {
		downloadingIndicator.startAnimation(downloadingSlide);
		downloadingIndicator.setVisibility(View.INVISIBLE);
		downloadedIndicator.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The page and the indicator are switched together, so they stay in step when a tab is
		// clicked.
		case R.id.downling_tv:
			viewPager.setCurrentItem(0);
			showDownloadingTab();
			break;
		case R.id.downed_tv:
			viewPager.setCurrentItem(1);
			showDownloadedTab();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the screen chosen by SttmFristActivity.returnMarket ("game", "store",
		// otherwise SttmFristActivity) and finishes this one. Other keys return false without
		// calling super.
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==event.ACTION_DOWN){
			if("game".equals(SttmFristActivity.returnMarket)){
				startActivity(new Intent(this,SttmWebSiteGameAppActivity.class));
			}else if("store".equals(SttmFristActivity.returnMarket)){
				startActivity(new Intent(this,SttmWebSiteStoreAppActivity.class));
			}else{
				startActivity(new Intent(this,SttmFristActivity.class));
			}
			this.finish();
			return true;
		}
		return false ;
	}
	protected void onResume() {
		// The finished list is refreshed on every return, so items added to downloadedApps while
		// the screen was hidden are shown.
		downloadedAdapter.notifyDataSetChanged();
		// Skin preference rules: empty means the default background. A path ending in .jpg or .png
		// is decoded from file, falling back to the default if the file is missing or does not decode
		// (or decoding throws). Any other value is parsed as a drawable resource id.
		String skinPath = getSharedPreferences("skinkey",0).getString("skin", "");
		boolean isDefaultSkin = true;
		if(skinPath!=null&&!skinPath.equals("")){
			isDefaultSkin = false;
			if(skinPath.endsWith(".jpg")||skinPath.endsWith(".png")){
				try {
					File skinFile = new File(skinPath);
					if(skinFile.exists()){
						Bitmap bitmap = BitmapFactory.decodeFile(skinPath);
						// A file that exists but does not decode gives a null bitmap, which falls
						// back to the default background below.
						isDefaultSkin = bitmap == null;
						BitmapDrawable bd = new BitmapDrawable(getResources(),bitmap);
						rootLayout.setBackgroundDrawable(bd);
					}else{
						isDefaultSkin = true;
					}
				} catch (Exception e) {
					isDefaultSkin = true;
				}
			}else{
				// A value without an image extension is taken as a drawable resource id.
				rootLayout.setBackgroundResource(Integer.parseInt(skinPath));
			}
		}
		
		if(isDefaultSkin){
			rootLayout.setBackgroundResource(R.drawable.background);
		}
		super.onResume();
	}
}
