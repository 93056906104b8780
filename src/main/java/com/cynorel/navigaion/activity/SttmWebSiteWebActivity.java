/*
 * Shows web pages in the app's built-in browser screen. Each tab's WebView is held by the
 * application-wide NavigationState, and this activity only attaches the current one to
 * webContainer. onResume reads the tab status to decide whether to build a WebView, then loads the
 * url and optional POST data passed in the intent. onPause records currentUrl and sets the static
 * pausedFromWeb flag, which makes the next onResume keep the page on screen instead of loading the
 * intent's url. Back first steps through the WebView's history; when none is left, it marks the
 * tab as home (status 1) and leaves for the home or voice screen.
 */
package com.cynorel.navigaion.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model.BookNoteAndHisManager;
import com.cynorel.navigaion.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 内置浏览器页面
 */
public class SttmWebSiteWebActivity extends SttmWebSiteMainActivity{
	private boolean isClear;
	private ImageView searchButton;// 顶部栏位搜索按钮
	private ImageView searchTypeImg;// 顶部栏按左按钮
	/**
	 * Static, so the flag is shared by every instance. It is set in onPause and cleared at the end
	 * of onResume, so it affects only one resume.
	 */
	public static boolean pausedFromWeb=false;// 是否刚从暂停中恢复
	public static boolean isHomeState=false;// 是否是首页
	public static boolean isReloading=false;// 是否正在重新加载
    LinearLayout webProgressLayout;// 进度条界面
    ProgressBar webProgressBar;
	NavigationState tabManager;//配置
	WebView currentWebView;// 当前webview
	/**
	 * Holds currentUrl as it was at pause time; onResume copies it back when the new intent
	 * carries no url.
	 */
	String savedUrl="";// 暂存路径地址
	String fromSource="";// 从哪里过来的返回标识
	LinearLayout webSetLayout,fileContentLayout,fileExistLayout;// 网页设置布局和下载框布局
	TextView webRefreshText,webSetText,downNameText,downSizeText,existTextView;// 按钮
	ImageView webRefreshImg, webSetImg;// 按钮图标
	String currentUrl="";// 当前url
	String postData;// POST 参数
	String isSearch;// 搜索标识
	/**
	 * When true, the next onResume that has a url skips loading it once, then resets the flag.
	 */
	boolean skipLoad = false;//跳过加载操作
	RelativeLayout webContainer;
	Context appContext;
	String historyUrl;
	float progressRatio;
	String downloadName = null;
	PopupWindow downPopup;
	Button downSureButton,downCancelButton;
	ProgressBar downProgress;
	BookNoteAndHisManager bookHisManager;	
	BookNoteAndHisManager bookNoteManager;
	String curTitle;
	View navView;
	Dialog navDialog;
	AutoCompleteTextView searchInput;// 搜索输入框
	String downloadFileName = null;
	String downloadSize = null;
	LinearLayout news_fenl1,news_fenl2,news_fenl3;
	double contentLength = 0.0d;
	/**
	 * The path is built once, when the activity object is constructed, from the external storage
	 * directory.
	 */
	String downloadDir = Environment.getExternalStorageDirectory().toString() + "/webviewicon/AzMarket";
	boolean isSearching = false;
	boolean isDownloading = false;
	
	// 读取安装包的包名
	static String getArchivePackageName(SttmWebSiteWebActivity activity, String path) {
		// getPackageArchiveInfo returns null when the file at path cannot be read as a package,
		// and that null is passed on to the caller.
		PackageInfo packageArchiveInfo = activity.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		return packageArchiveInfo != null ? packageArchiveInfo.applicationInfo.packageName : null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 隐藏进度条界面
		webProgressLayout.setVisibility(View.GONE);
		// 关闭顶部菜单
		super.setLoading(false);
        dismissPagePopup();
		// Marks this as a return from pause, so the next onResume shows the existing page instead
		// of reloading the intent's url.
		pausedFromWeb = true;
		// 保存加载的地址
		savedUrl = currentUrl;
	 }
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		// Undoes the registration done in onCreate, so the shared items list does not keep
		// destroyed activities.
		tabManager.items.remove(this);
	}

	private View.OnClickListener navClickListener = new WebMenuClickListener(this);

	
	private void createWebView( int whichTab)
	{
		// Each call builds a fresh WebView with JavaScript, DOM storage, plugins and file access
		// turned on, and wires in the progress, page and download callbacks. It is not shown until
		// refreshWebContainer attaches it.
		WebView wv = new WebView(this);
	    wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    wv.getSettings().setJavaScriptEnabled(true);
	    wv.getSettings().setUseWideViewPort(true);
	    wv.getSettings().setPluginState(WebSettings.PluginState.ON);
	    wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	    wv.getSettings().setDomStorageEnabled(true);
	    wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
	    wv.getSettings().setAllowFileAccess(true);
	    wv.setBackgroundColor(Color.WHITE);
	    wv.setWebChromeClient(new ProgressChromeClient(this));
	    wv.setWebViewClient(new PageViewClient(this, (byte) 0));
	    wv.setDownloadListener(new DownloadStartListener(this, webHandler));
	    wv.requestFocus();
	    // The tab id decides where the new WebView is stored; onResume passes the id of a new tab
	    // when the current id has no status.
	    tabManager.registerWebView( whichTab, wv);
	}

	/**
	 * 功能：刷新浏览器容器
	 */
	final void refreshWebContainer() {
		// Removes whatever view was shown, then attaches the WebView the tab manager reports as
		// current. If there is none, the container stays visible but empty and currentWebView
		// stays null.
		webContainer.removeAllViews();
		webContainer.setVisibility(View.VISIBLE);
		webSetLayout.setVisibility(View.GONE);
		currentWebView = null;
		currentWebView = tabManager.getCurrentWebView();
		LinearLayout.LayoutParams mParams = null;
		if(currentWebView != null){
			mParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			webContainer.addView(currentWebView, mParams);
		}
	}

	// 根据能否前进更新前进按钮
	static void refreshForwardButton(SttmWebSiteWebActivity activity) {
		// Reads currentWebView directly, so it needs a WebView already attached by
		// refreshWebContainer.
		if (activity.currentWebView.canGoForward()) {
			activity.setForwardEnabled(true);
		} else {
			activity.setForwardEnabled(false);
		}
	}

	static void clearPostData(SttmWebSiteWebActivity activity) {
		activity.postData = null;
	}
	
	Handler webHandler = new WebActivityHandler(this);

	public final void startSearch() {
		// The text is stored in the static lastSearchText so onResume can put it back into
		// searchInput. Blank input, or a search already running, starts nothing; otherwise a
		// UrlLoadThread runs with the key.
		String key = this.searchInput.getText().toString();
		SttmFristActivity.lastSearchText = key;
        if(key.trim().length() > 0 && !isSearching) {
        	new UrlLoadThread(this, key).start();
        }
	}

	// 设置
	@Override
	protected final void setLoading(boolean isWebViewVisible) {
		super.setLoading( isWebViewVisible);
	}
	
	// back
	@Override
	protected final void handleBack(){
		// The order is fixed: an open page popup only gets closed; then a running load is stopped;
		// otherwise the WebView goes back in its history, or leaves the screen when it cannot.
		if(!dismissPagePopup()) {
			int whichTab = tabManager.getCurrentTabId();
			WebView wv = tabManager.getWebView( whichTab);
			if(loading){
				if(wv != null) wv.stopLoading();
				super.setLoading(false);
			} else {
			  if ( downPopup != null && downPopup.isShowing() ) {
				  downPopup.dismiss();
			  }
			  if( wv != null && wv.canGoBack())
	          {
	        	  wv.goBack();
	          }
	          else
	          {
	        	  // 标记该标签回到首页状态
	        	  if ( wv != null && !wv.canGoBack()) {
	        		  // Status 1 makes the next onResume take its home branch, which moves the tab
	        		  // to status 2 and builds a new WebView for it.
	        		  tabManager.setTabStatus( whichTab, 1);
	        	  }

	        	  if(fromSource != null && "voice".equals(fromSource)){
	        		  startActivity(new Intent(this, SttmVoice.class));
	        	  }else{
	        		  openHome();
	        	  }
	          }
			}
		}
	}

	@Override
	public final void reloadPage() {
		// Stops any load in progress, but reloads only when currentUrl is non-empty; with an empty
		// url the page is just stopped.
		WebView wv = tabManager.getCurrentWebView();
		if ( wv != null) { 
			wv.stopLoading();
			if( currentUrl != null && !"".equals(currentUrl)) {
				webContainer.setVisibility(View.VISIBLE);
				webSetLayout.setVisibility(View.GONE);
				wv.loadUrl(currentUrl);
			}
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every result, whatever its codes, stops and reloads the current page, for example on
		// return from the wireless settings opened by openWirelessSettings. A current WebView must
		// exist here.
		WebView wv = tabManager.getCurrentWebView();
		wv.stopLoading();
		wv.reload();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		appContext = this.getApplicationContext(); 
		// The same config object is shared by every instance of this activity and by the other
		// screens that read it.
		tabManager = SttmApplication.getInstance().getConfig();
	    final View content = this.inflateView(R.layout.web_pages);
	    this.setCenterView(content,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		webContainer = (RelativeLayout) content.findViewById(R.id.web_rl);
		webProgressLayout = (LinearLayout) content.findViewById(R.id.web_pbs1);
		webProgressBar = (ProgressBar) content.findViewById(R.id.WebViewProgress);
		webSetLayout = (LinearLayout) content.findViewById(R.id.web_set_layout);
		webRefreshText = (TextView) content.findViewById(R.id.web_refresh_text);
		webSetText = (TextView) content.findViewById(R.id.web_set_text);
		webRefreshImg = (ImageView) content.findViewById(R.id.web_refre_img);
		webSetImg = (ImageView) content.findViewById(R.id.web_set_img);
		webRefreshText.setOnClickListener(webClickListener);
		webSetText.setOnClickListener(webClickListener);
		webRefreshImg.setOnClickListener(webClickListener);
		webSetImg.setOnClickListener(webClickListener);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		// 登记当前Activity
		tabManager.items.add(this);
		// 顶部内容
		initTopBar();

		bookNoteManager = new BookNoteAndHisManager(this);   
		// 下载框弹出
		final View downView = this.inflateView(R.layout.web_down_dialog);
		downNameText = (TextView) downView.findViewById(R.id.web_down_name);
		downSizeText = (TextView) downView.findViewById(R.id.web_down_size);
		downProgress = (ProgressBar) downView.findViewById(R.id.web_progress);
		downSureButton = (Button) downView.findViewById(R.id.web_down_sure);
		fileContentLayout = (LinearLayout) downView.findViewById(R.id.fileContent);
		fileExistLayout = (LinearLayout) downView.findViewById(R.id.file_exist_layout);
		existTextView = (TextView) downView.findViewById(R.id.exist_textview);
		downCancelButton = (Button) downView.findViewById(R.id.web_down_cannel);
		// The download popup is built once. It wraps its content and closes on a touch outside it.
		downPopup = new PopupWindow( downView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		downPopup.setOutsideTouchable(true);
		downPopup.setAnimationStyle(R.style.pagePopAnim);
		

		
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        final View screen = this.inflateView(R.layout.topbar);
        searchInput = (AutoCompleteTextView) screen.findViewById( R.id.search_tv);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter starts a search and is consumed; all other keys go on
				// to the field.
				if ( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					startSearch();
					return true;
				}
				return false;
			}        	
        });
        searchButton = (ImageView) screen.findViewById( R.id.search_button);
        searchTypeImg = (ImageView) screen.findViewById(R.id.search_type_img);
        searchTypeImg.setVisibility(View.VISIBLE);
        searchTypeImg.setOnClickListener(navClickListener);
        searchButton.setOnClickListener(navClickListener);
        this.setTopView(screen, lp);
        

        /* 顶部开始 */
		navView = View.inflate(this, R.layout.top_newstyle, null);
		news_fenl1 = ((LinearLayout) navView.findViewById(R.id.news_fenl1));
		news_fenl2 = ((LinearLayout) navView.findViewById(R.id.news_fenl2));
		news_fenl3 = ((LinearLayout) navView.findViewById(R.id.news_fenl3));
		news_fenl1.setOnClickListener(navClickListener);
		news_fenl2.setOnClickListener(navClickListener);
		news_fenl3.setOnClickListener(navClickListener);
		
		navDialog = new Dialog(this, R.style.dialog);
		navDialog.setContentView(navView);
		navDialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = navDialog.getWindow();
		dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
		WindowManager.LayoutParams lp1 = dialogWindow.getAttributes();
		// x is shifted left by half of getPageMode(). In y the multiplication runs before the
		// integer division: a getPageState() of 1280 gives 76*1280 = 97280, and 97280/854 = 113.
		lp1.x = -NavigationState.getPageMode() / 2;
		lp1.alpha = 0.9F;
		lp1.y = 76*NavigationState.getPageState()/854;
		dialogWindow.setAttributes(lp1);	
		
		// A second, separate manager instance; bookNoteManager was created earlier over the same
		// activity.
		bookHisManager = new BookNoteAndHisManager(this);
	}

	//监听按钮
 	View.OnClickListener webClickListener = new WebToolbarClickListener(this);
 
	@Override
	protected void onNewIntent(Intent intent){
	  super.onNewIntent(intent);
	  // onNewIntent runs before onResume, so replacing the intent here makes onResume read the
	  // newest url extras instead of the first intent's.
	  this.setIntent(intent);
	}
	
	@Override
	protected void onStop()
	{
	  super.onStop();
	}

	@Override
	protected void onResume()
	{
	  super.onResume();
	  int whichTab = tabManager.getCurrentTabId();
	  isClear = getIntent().getBooleanExtra("isclear", false);
	  setWebMode(true);
		// Status 3 builds a WebView for the current tab. Status 1 (home) moves the tab to 2 and
		// builds a new WebView, removing the old tab first when isclear was passed. Status 2 keeps
		// the existing WebView. Any other status creates a new tab and a WebView for it.
		switch( tabManager.getTabStatus(whichTab))
		{
		case 3:
			isHomeState = false;
			LogUtil.d("SttmWebSiteWebActivity", "===state new");
		  	createWebView( whichTab);
			break;
		case 1: 
			isHomeState=true;
			LogUtil.d("SttmWebSiteWebActivity", "====state home");
			tabManager.setTabStatus( whichTab, 2);
			if(isClear){
				isClear = false;
				tabManager.removeTab( whichTab);	
				createWebView(whichTab);
			}else{
				createWebView(whichTab);
			}
			break;
		case 2:
			isHomeState=false;
			break;
		default:
			isHomeState=false;
			createWebView( tabManager.createTab());
			break;
		}

		Intent intent = this.getIntent();
		currentUrl = intent.getStringExtra("url_name");
		postData = intent.getStringExtra("url_post_data");
        isSearch = intent.getStringExtra("isSearch");
        fromSource = intent.getStringExtra("gofrom");
		// With no url, or on a return from pause, nothing is loaded. The view is swapped only when
		// the tab manager's current WebView differs from the one shown.
		if ( currentUrl == null || currentUrl.equals("") || pausedFromWeb)
		{
			isHomeState=true;
			// A page chosen in the pages list is shown in place of the one last on screen.
			if (currentWebView != tabManager.getCurrentWebView()) {
				refreshWebContainer();
			}
		} else {
			// 搜索前同步搜索内容
			searchInput.setText(SttmFristActivity.lastSearchText);
			refreshWebContainer();
			if ( currentWebView != null && !skipLoad) {
				// Non-blank postData is sent as a POST whose body is the bytes
				// EncodingUtils.getBytes returns for the encoding name "BASE64". Otherwise the url
				// is loaded with a plain GET.
				if ( postData != null && postData.trim().length() != 0)
					currentWebView.postUrl( currentUrl, EncodingUtils.getBytes(postData, "BASE64"));
				else
					currentWebView.loadUrl( currentUrl);	
			} else if ( currentWebView != null && skipLoad) {
				skipLoad = false;
			}
		}
	  pausedFromWeb = false;
	  isDownloading = false;
	  isReloading = false;
	  // Resets the download confirm button, and the flags above, for the new visit.
	  downSureButton.setEnabled(true);
	  // Falls back to the url saved in onPause so reloadPage still has a target.
	  if(currentUrl == null || "".equals(currentUrl)){
		  currentUrl = savedUrl;
	  }
	}

	/**
	 * Capture back key as input.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only when the WebView went back in its history; every other case returns
		// false and leaves the key unconsumed.
		boolean isHandleIt = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			//如果菜单正在显示，则关闭菜单
			 if (loading && currentWebView != null) {
				currentWebView.stopLoading();//停止加载网页
				super.setLoading(false);
			}else if(!dismissPagePopup()) {
			  if ( downPopup != null && downPopup.isShowing() ) {
				  downPopup.dismiss();
			  }
			  if(currentWebView != null && currentWebView.canGoBack()){
				  currentWebView.goBack();
				  webSetLayout.setVisibility(View.GONE);
				  isHandleIt = true;
			  } else {
				  // Stops any load and sets status 1, so the tab's next onResume takes the home
				  // branch.
				  if (currentWebView != null && !currentWebView.canGoBack()) {
						int whichTab = tabManager.getCurrentTabId();
						currentWebView.stopLoading();
						tabManager.setTabStatus(whichTab, 1);
				  }
				  if(fromSource != null && "voice".equals(fromSource)){
					  startActivity(new Intent(this, SttmVoice.class));
				  }else{
					  openHome();
				  }
				  webSetLayout.setVisibility(View.GONE);
			  } 
			}
		} 
		return isHandleIt;
	}
	
	List itemList = new ArrayList();

	   // 打开无线设置
	public final void openWirelessSettings()
	{
		// 设置界面。4.0与2.3不同。
	     Intent intent1=new Intent("/");
	     // Above SDK 10 the public ACTION_WIRELESS_SETTINGS action is used. On 10 and below, the
	     // intent names the settings app's WirelessSettings component directly. It is started for
	     // a result so that onActivityResult reloads the page on return.
	     if(android.os.Build.VERSION.SDK_INT>10)
	     {
	     intent1= new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);//其中有相同功能的，如Settings.ACTION_BLUETOOTH_SETTINGS
	     }
	     else
	     {
	      ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
          intent1.setComponent(comp);
          intent1.setAction("android.intent.action.VIEW");
	     }
         startActivityForResult(intent1, 0);
	}

}
