/*
 * Base screen for a browser-like app, with a top area, a center area and a bottom tab bar of back,
 * forward, home, menu and pages buttons; subclasses fill the top and center through setTopView and
 * setCenterView. Navigation state is shared through the application's NavigationState, which holds
 * the current tab id, its WebView, a per-tab status code (1 after going home, 2 after showing the
 * web page) and the tab count. Back and forward either drive the current WebView or switch between
 * the home activity and the web activity, setting SttmWebSiteWebActivity.pausedFromWeb before each
 * switch. Setup that follows onCreate is posted to handler as message 100.
 */
package com.cynorel.navigaion.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.downutil.MarketSources;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SttmWebSiteMainActivity extends Activity {
	
	/**
	 * SEARCH_URL is built once when the class initializes, so assigning HOST_URL or SEARCH_PATH
	 * later leaves SEARCH_URL unchanged.
	 */
	public static String HOST_URL = "http://portal.example";
	public static String SEARCH_PATH ="/search.action";
	public static String SEARCH_URL = HOST_URL + SEARCH_PATH;
	protected int screenWidth;
	protected int screenHeight;
	protected PopupWindow pagePopup;
	/**
	 * While true, handleBack stops the load instead of going back, and setLoading shows the stop
	 * icon on the back button.
	 */
	protected boolean loading = false;
	
	static boolean navEnabled = false;
	
	MenuAdapter menuAdapter = null;
	GridView menuGrid;
	Dialog menuDialog;
	View menuView;
	NavigationState navState;
	Context appContext;
	PageListAdapter pageAdapter;
	
	/**
	 * Entries are indexed in step with menuIcons; initMenu overwrites index 4 before building the
	 * adapter.
	 */
	String[] menuTitles;
	
	boolean skipNext = false;
	boolean notFullScreen = true;
	
	/**
	 * Item positions follow the order of menuIcons: bookmark 0 through refresh 7.
	 */
	private final int bookmarkItem = 0;
	private final int inputUrlItem = 1;
	private final int downloadItem = 2;
	private final int exitItem = 3;
	private final int nightModeItem = 4;
	private final int fullScreenItem = 5;
	private final int skinItem = 6;
	private final int refreshItem = 7;
	
	private LinearLayout topLayout; 
	private LinearLayout centerLayout;
	private FrameLayout contentFrame;
	LinearLayout mainLayout;

	private ImageView backImage;
	private ImageView forwardImage;
	private TextView pagesText;
	private LinearLayout tabForwardLayout;
	private LinearLayout tabBackLayout;
	private LinearLayout tabHomeLayout;
	private LinearLayout tabMenuLayout;
	private LinearLayout tabPagesLayout;
	
	
	/**
	 * Must hold at least as many entries as menuTitles, because buildMenuAdapter reads icons[i]
	 * for each title index.
	 */
	int[] menuIcons = new int[]{ 
			R.drawable.menu_bookmark, 
			R.drawable.menu_inputurl, 
			R.drawable.menu_download, 
			R.drawable.menu_exit, 
			R.drawable.menu_nightmode, 
			R.drawable.menu_fullscreen, 
			R.drawable.menu_skin,
			R.drawable.menu_refresh};
	
	boolean menuBuilt = false;
	/**
	 * onResume skips the tab count and skin refresh while this is true.
	 */
	boolean firstResumeDone = true;
	/**
	 * Both objects are created during field initialization, before onCreate, and hold a reference
	 * to this activity.
	 */
	Handler handler = new MainHandler(this);
	private View.OnClickListener clickListener = new MainTabClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		appContext = this.getApplicationContext();
		navState = SttmApplication.getInstance().getConfig();
		mainLayout = (LinearLayout)findViewById(R.id.main_layout);
		contentFrame = (FrameLayout)this.findViewById(R.id.contentFrame);
		topLayout = (LinearLayout)this.findViewById(R.id.top_layout);
		centerLayout = (LinearLayout)this.findViewById(R.id.center_layout);
		backImage = (ImageView)this.findViewById(R.id.back_iv);
		forwardImage = (ImageView)this.findViewById(R.id.forward_iv);
		pagesText = (TextView)this.findViewById(R.id.pages_iv);
		tabBackLayout = (LinearLayout)this.findViewById(R.id.tab_back_layout);
		tabForwardLayout = (LinearLayout)this.findViewById(R.id.tab_forward_layout);
		tabHomeLayout = (LinearLayout)this.findViewById(R.id.tab_home_layout);
		tabMenuLayout = (LinearLayout)this.findViewById(R.id.tab_menu_layout);
		tabPagesLayout = (LinearLayout)this.findViewById(R.id.tab_pages_layout);
		// All five tab layouts share one listener, which tells them apart by view.
		tabBackLayout.setOnClickListener(clickListener);
		tabForwardLayout.setOnClickListener(clickListener);
		tabHomeLayout.setOnClickListener(clickListener);
		tabMenuLayout.setOnClickListener(clickListener);
		tabPagesLayout.setOnClickListener(clickListener);
		
		View pagesPopupView= inflateView(R.layout.pages_panel);
		pageAdapter = new PageListAdapter(this);
		ListView pageList = (ListView)pagesPopupView.findViewById(R.id.page_list);
		pageList.setAdapter(pageAdapter);
		Button newPageButton = (Button)pagesPopupView.findViewById(R.id.page_btn);
		newPageButton.setOnClickListener(new NewWindowClickListener(this));
		pagePopup = new PopupWindow(pagesPopupView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable background is what lets PopupWindow react to outside touches, so
		// setOutsideTouchable has an effect.
		pagePopup.setBackgroundDrawable(new BitmapDrawable());
		pagePopup.setOutsideTouchable(true);
		pagePopup.setAnimationStyle(R.style.pagePopAnim);
		// Posting the message makes the remaining setup run after onCreate returns, on the main
		// looper.
		handler.sendEmptyMessage(100);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A placeholder item is needed so the menu key calls onMenuOpened, where the custom dialog
		// is shown.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Builds one map per title under the keys itemImage and itemText and stores the new adapter in
	 * menuAdapter as well as returning it.
	 */
	MenuAdapter buildMenuAdapter(String[] titles , int[] icons){
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String,Object>>();
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("itemImage", icons[i]);
			item.put("itemText", titles[i]);
			items.add(item);
		}
		menuAdapter = new MenuAdapter(this, getApplicationContext(), items);
		return menuAdapter;
	}
	
	// Builds the bottom menu dialog with its grid of items
	void initMenu() {
		menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new Dialog(this, R.style.dialog);
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.setContentView(menuView);
		menuDialog.setOnKeyListener(new MainDialogKeyListener(this));
		Window window = menuDialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		attributes.x = 0;
		// The offset scales from an 800-pixel-high reference: a screenHeight of 1600 gives 1600 *
		// 58 / 800 = 116 pixels above the bottom edge.
		attributes.y = screenHeight * 58 / 800;
		attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		attributes.alpha = 1.0F;
		window.setAttributes(attributes);
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		// Index 4 is reset to the night mode text and icon each time the menu is built.
		menuTitles[4] = appContext.getResources().getString(R.string.night_mode);
		menuIcons[4] = R.drawable.menu_nightmode;
		menuGrid.setAdapter(buildMenuAdapter(menuTitles, menuIcons));
		menuGrid.setAdapter(buildMenuAdapter(menuTitles, menuIcons));
		menuBuilt = true;
		menuGrid.setOnItemClickListener(new MainMenuItemClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// If initMenu has not run yet, an AlertDialog is built around menuView as a fallback.
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else {
			menuDialog.show();
		}
		pagePopup.dismiss();
		// Returning false stops the system options panel from opening, so only the custom dialog
		// shows.
		return false;
	}
  
	@Override
	protected void onPause() {
		super.onPause();
		dismissPagePopup();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!firstResumeDone){
			String temp = String.valueOf(navState.getTabCount());
			setTitleText(temp);
			// The skin is reapplied on every resume after the first, so a skin chosen elsewhere
			// shows on return. On the first start message 100 applies it.
			applySkin();
		}
	}
	
	/**
	 * The "skin" preference holds either an image file path ending in .jpg or .png, or a drawable
	 * resource id as a decimal string; an empty value leaves the background as it is.
	 */
	void applySkin(){
		SharedPreferences prefer = getSharedPreferences("skinkey", MODE_PRIVATE);
		String skin = prefer.getString("skin", "");
		if(skin == null || skin.equals("")){
			return;
		}
		if(skin.endsWith(".jpg") || skin.endsWith(".png")) {
			try {
				File file = new File(skin);
				if (file.exists()) {
					Bitmap skinPic = BitmapFactory.decodeFile(skin);
					BitmapDrawable bd = new BitmapDrawable(getResources(), skinPic);
					mainLayout.setBackgroundDrawable(bd);
					// decodeFile returns null for an unreadable image; the empty drawable set just
					// before is then replaced by the default background.
					if (skinPic == null)
						mainLayout.setBackgroundResource(R.drawable.background);
				} else {
					mainLayout.setBackgroundResource(R.drawable.background);
				}
			} catch (Exception e) {
				mainLayout.setBackgroundResource(R.drawable.background);
			}
		} else {
			// Any value that does not end in .jpg or .png is treated as a resource id.
			mainLayout.setBackgroundResource(Integer.parseInt(skin));
		}
	}
	
	public final View inflateView(int resource) {
		// Inflates with the application context and no parent, so the root's layout params are
		// resolved only when the view is added.
		return LayoutInflater.from(appContext).inflate(resource, null);
	}
	
	public void exitApp() {
		// Finishes every activity registered in navState.items. Subclasses add themselves
		// there, and the cast assumes the list holds only Activity instances.
		for(Activity act : (List<Activity>) navState.items) {
			act.finish();
		}
		// Running downloads are released after the activities are finished.
		MarketSources marketSources = MarketSources.getInstance(this);
		marketSources.releaseDownloads();
	}
	
	public final void openHome(){
		// The flag is set before the home activity starts, and FLAG_ACTIVITY_BROUGHT_TO_FRONT is
		// used for the launch.
		SttmWebSiteWebActivity.pausedFromWeb = true;
		Intent gotoHome=new Intent();
		gotoHome.setClass(this, SttmFristActivity.class);
		gotoHome.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(gotoHome);
	}
	
	/**
	 * Replaces any view already in the top area; null params means the default params of addView.
	 */
	protected final void setTopView(View topView, LinearLayout.LayoutParams params) {
		topLayout.removeAllViews();
		if(params == null) {
			topLayout.addView(topView);
		} else {
			topLayout.addView(topView, params);
		}
	}
	
	protected final void setCenterView(View centerView, LinearLayout.LayoutParams params) {
		centerLayout.removeAllViews();
		if(params == null) {
			centerLayout.addView(centerView);
		} else {
			centerLayout.addView(centerView, params);
		}
	}
	
	/**
	 * The _n icon marks the enabled state and the _u icon the disabled state; the layout's enabled
	 * flag follows the same value.
	 */
	protected final void setBackEnabled(boolean enabled) {
		if(enabled) {
			backImage.setImageResource(R.drawable.back_img_n);
		} else {
			backImage.setImageResource(R.drawable.back_img_u);
		}
		tabBackLayout.setEnabled(enabled);
	}
	
	/**
	 * Changes only the icon and the loading flag; the back tab's enabled state is left as it is.
	 */
	protected void setLoading(boolean isLoading) {
		loading = isLoading;
		if(isLoading) {
			backImage.setImageDrawable(this.getResources().getDrawable(R.drawable.stop_img_n));
		} else {
			backImage.setImageDrawable(this.getResources().getDrawable(R.drawable.back_img_n));
		}
	}
	
	protected final void setForwardEnabled(boolean enabled) {
		if(enabled) {
			forwardImage.setImageResource(R.drawable.forward_img_n);
		} else {
			forwardImage.setImageResource(R.drawable.forward_img_u);
		}
		tabForwardLayout.setEnabled(enabled);
	}
	
	protected final void setTitleText(String text) {
		pagesText.setText(text);
	}
	
	protected final void enableHome() {
		tabHomeLayout.setEnabled(true);
	}
	
	/**
	 * After starting home, the current tab is marked with status 1, which makes onForward reopen
	 * the web activity instead of calling goForward.
	 */
	protected void showHome() {
		openHome();
		int tabId = navState.getCurrentTabId();
		navState.setTabStatus(tabId, 1);
	}
	
	/**
	 * Each press is used by the first step that applies: an open pages popup is dismissed, then a
	 * running load is stopped, then the WebView goes back in its history, and only after that the
	 * app goes home. For example, a loaded page with no history stops loading, marks its tab
	 * status 1 and opens home.
	 */
	protected void handleBack() {
		if (dismissPagePopup()) {
			return;
		}
		
		int tabId = navState.getCurrentTabId();
		WebView webView = navState.getWebView(tabId);
		if(loading) {
			if(webView != null) webView.stopLoading();
			setLoading(false);
		} else if(webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			if(webView != null && webView.canGoBack() == false) {
				webView.stopLoading();
				navState.setTabStatus(tabId, 1);
			}
			SttmWebSiteWebActivity.pausedFromWeb = true;
			openHome();
		}
	}
	
	protected final boolean dismissPagePopup() {
		if (pagePopup != null && pagePopup.isShowing()) {
			pagePopup.dismiss();
			return true;
		}
		return false;
	}
	
	/**
	 * goForward runs only when the tab has status 2 and the WebView has forward history; otherwise
	 * the tab is set to 2 and the web activity is brought to the front. Nothing happens when the
	 * tab has no WebView.
	 */
	protected final void onForward() {
		int tabId = navState.getCurrentTabId();
		WebView webView = navState.getWebView(tabId);
		int status = navState.getTabStatus(tabId);
		if(webView != null) {
			if(webView.canGoForward() && (status == 2)) {
				webView.goForward();
			} else {
				navState.setTabStatus(tabId, 2);
				openWebPage();
			}
		}
	}
	
	/**
	 * menuDialog must already exist, from initMenu or onMenuOpened.
	 */
	protected final void showMenu() {
		if(pagePopup.isShowing()){
			pagePopup.dismiss();
		}
		menuDialog.show();
	}
	
	/**
	 * Toggles the popup; before it is shown, the list and the tab count are refreshed so they
	 * match navState.
	 */
	protected final void showPages() {
		if (pagePopup != null && pagePopup.isShowing()) {
			pagePopup.dismiss();
		} else {
			pageAdapter.notifyDataSetChanged();
			setTitleText(String.valueOf(navState.getTabCount()));
			// Uses the same 58/800 offset as the menu dialog, so both sit at the same height above
			// the bottom.
			pagePopup.showAtLocation(pagesText, Gravity.BOTTOM, 0, screenHeight * 58 / 800);
		}
	}
	
	void openWebPage() {
		SttmWebSiteWebActivity.pausedFromWeb = false;
		Intent myIntent = new Intent();
		myIntent.setClass(this, SttmWebSiteWebActivity.class);
		// FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing web activity to the front if there is
		// one, instead of adding a new instance.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(myIntent);
	}
	
	protected void reloadPage() {
		WebView webVIew = navState.getCurrentWebView();
		if (webVIew != null) {
			// Any load in progress is stopped before reload starts again.
			webVIew.stopLoading();
			webVIew.reload();
		}
	}
	
	// 刷新标签列表和标签数
	static void handleWindowUpdate(SttmWebSiteMainActivity activity) {
		activity.pageAdapter.notifyDataSetChanged();
		activity.setTitleText(String.valueOf(activity.navState.getTabCount()));
	}
	
	// 选中的标签是首页或新标签：刷新列表后回到首页
	void updatePages() {
		handleWindowUpdate(this);
		showHome();
	}
	
	// 底部工具栏初始状态
	protected void initTopBar() {
		setBackEnabled(true);
		enableHome();
		setForwardEnabled(false);
	}
	
	// 网页模式：后退可用，首页可用
	protected void setWebMode(boolean webMode) {
		setBackEnabled(webMode);
		enableHome();
	}
	
}
