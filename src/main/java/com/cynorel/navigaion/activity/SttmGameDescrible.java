/*
 * Shows the detail page of one market app, looked up by the "id" extra in MarketSources, and fills
 * the name, icon, rating, counts, description, screenshots and download controls from that
 * AppItemInfVO. The activity registers itself as a download-state listener on the shared item, and
 * each state change posts messageRefresh to its handler instead of touching views from the
 * callback. refreshDownloadStatus maps the item's status string to a label, icon and progress
 * value. The static helpers toggleContent, showBigGallery and selectPoint work on the fields of
 * the activity passed in, driving the collapsible description and the full-screen screenshot
 * gallery with its indicator dots. The back key first hides that gallery, then leaves through
 * exitActivity, which reopens the search, game or store screen depending on where the page was
 * opened from.
 */
package com.cynorel.navigaion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.adapter.GalleryAdapter;
import com.cynorel.navigaion.downutil.BitmapLoader;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.util.FormatUtil;
import com.cynorel.navigaion.view.ImageGalleryAdapter;
import com.cynorel.navigaion.view.RemoteImageView;
import com.cynorel.navigaion.view.StarImage;
import com.cynorel.navigaion.vo.AppItemInfVO;
import com.cynorel.navigaion.vo.DownloadStateListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SttmGameDescrible extends Activity implements DownloadStateListener {

	/* context */
	Context context;
	/**
	 * Loads the app icon asynchronously; its cache is cleared in onDestroy.
	 */
	private BitmapLoader downloader;

	/* UI */
	private TextView nameText;
	private TextView downloadCountText;
	private TextView versionText;

	private TextView typeText;

	private TextView moneyText;

	private TextView sizeText;

	private TextView dateText;

	private TextView downloadMessage;

	private ProgressBar downloadProgress;
	private ImageView downloadStatusIcon;

	private StarImage starImage;
	private Button infoButton;

	private ImageView backIcon;

	RemoteImageView iconImage;

	TextView contentText;
	private LinearLayout typeLayout;
	ImageGalleryAdapter appGalleryAdapter;
	Gallery screenshotGallery;
	/**
	 * Tells whether the description uses expandedMaxLines or collapsedMaxLines; flipped by
	 * toggleContent.
	 */
	boolean expanded = false;
	int expandedMaxLines = 100;
	// 应用描述收起时的显示行数
	int collapsedMaxLines = 3;

	final private int messageNone = 0x0;

	private final int messageLoaded = 0x1;

	/**
	 * What onStateChanged posts to the handler to get refreshDownloadStatus run.
	 */
	private final int messageRefresh = 0x3;

	/**
	 * Shared item from MarketSources.appsByName; its status fields drive the download controls,
	 * and this activity stays in its listeners until onDestroy.
	 */
	AppItemInfVO appInfo;

	/* 闲逛集市查看是从那里跳转页面 */
	private String activityFrom = "";

	public NavigationState appSettings;

	// 高清截图
	Gallery immit_g;

	/**
	 * One indicator dot per screenshot, indexed like the full-screen gallery; built on the first
	 * showBigGallery call.
	 */
	View[] viewArry;
	/**
	 * Position the full-screen gallery opens at; applied only when it lies within 0..count-1.
	 */
	int selectIndex = 0;

	GalleryAdapter g_adapter;
	// 大图浏览是否已初始化
	boolean hasCheckBitmap = false;
	Bitmap bt;
	// 大图浏览是否正在显示
	boolean itemIsClick = false;

	FrameLayout g_frame_layout;
	LinearLayout g_group;
	private Handler handler;

	List pendingList = new ArrayList();

	public SttmGameDescrible() {
		handler = new GameDescribeHandler(this);
	}

	@Override
	protected void onDestroy() {
		// onDestroy also runs after onCreate bailed out on an unknown id, when these fields are
		// still null, hence each check.
		if (downloader != null) {
			downloader.clearCache();
		}
		if (appGalleryAdapter != null) {
			appGalleryAdapter.cancelDownloads();
		}
		if (g_adapter != null) {
			g_adapter.recycle();
		}
		// The shared app item outlives this screen, so it must stop calling back here.
		if (appInfo != null && appInfo.listeners != null) {
			appInfo.listeners.remove(this);
		}
		super.onDestroy();
	}

	/*
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_info);

		// The "id" extra is the key into MarketSources.appsByName.
		String appId = getIntent().getStringExtra("id");// appName
		/* 为闲逛集市查看添加from */
		activityFrom = getIntent().getStringExtra("activity");

		context = getApplicationContext();
		downloader = new BitmapLoader(context);

		MarketSources sources = MarketSources.getInstance(context);

		appInfo = (AppItemInfVO) sources.appsByName.get(appId);
		// Unknown id: leave at once, before any view lookup or listener registration.
		if (appInfo == null) {
			exitActivity();
			return;
		}

		// From here the item calls onStateChanged on download changes until onDestroy removes this
		// listener.
		appInfo.addListener(this);

		appSettings = SttmApplication.getInstance().getConfig();

		/* 初始化程序标题 */
		nameText = (TextView) findViewById(R.id.info_app_name);
		nameText.setText(appInfo.getAppName());

		/* 返回图标 */
		backIcon = (ImageView) findViewById(R.id.info_back_icon_btn);
		backIcon.setOnClickListener(new GameDescribleClickListener(this));

		/* 初始化程序icon */
		/* RemoteImageView Icon */
		iconImage = (RemoteImageView) findViewById(R.id.info_app_icon);
		iconImage.setTag(appInfo.getDescription());
		// When loadAsync already has the bitmap it is set right away; a null return leaves the
		// icon to GameIconCallback.
		Bitmap bitmap = downloader.loadAsync(appInfo.getDescription(),
				new GameIconCallback(this));
		if (bitmap != null) {
			iconImage.setImageBitmap(bitmap);
		}
		/* 初始化星星 */
		starImage = (StarImage) findViewById(R.id.app_info_xing);
		starImage.setStarLevel(appInfo.getSortOrder());

		/* 下载次数 */
		downloadCountText = (TextView) findViewById(R.id.info_app_download_count);
		downloadCountText.setText(FormatUtil.formatCount(
				getApplicationContext(), appInfo.getSpeed()));

		/* version */
		versionText = (TextView) findViewById(R.id.info_app_version);
		versionText.setText(getString(R.string.app_info_version)
				+ appInfo.getVersionCode());

		/* type */
		typeLayout = (LinearLayout) findViewById(R.id.type_layout);
		typeText = (TextView) findViewById(R.id.info_app_type);
		// The type row is hidden entirely when the value is null or empty.
		if (appInfo.getBannerUrl() != null && !appInfo.getBannerUrl().equals("")) {
			typeText.setText(getString(R.string.app_info_type)
					+ appInfo.getBannerUrl());
		} else {
			typeLayout.setVisibility(View.GONE);
		}

		/* money */
		moneyText = (TextView) findViewById(R.id.info_app_money);
		String money = "";
		// A progress value of 0 is labelled free; any other value is labelled not free.
		if (appInfo.getProgress() == 0)
			money = getResources().getString(R.string.free);
		else
			money = getResources().getString(R.string.un_free);
		moneyText.setText(getString(R.string.app_info_money) + money);

		/* size */
		sizeText = (TextView) findViewById(R.id.info_app_size);
		sizeText.setText(getString(R.string.app_info_size)
				+ FormatUtil.formatSize(appInfo.getSize()));
		/* date */
		Date date = new Date();
		try {
			Calendar ca = Calendar.getInstance();
			ca.setTime(date);

			ca.add(Calendar.DATE, -1);// 用这个
			date = ca.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String da = sdf.format(date);
		// The release date (oritime) is shown when the server sent one.
		if (appInfo.releaseTime != null && appInfo.releaseTime.length() > 0) {
			da = appInfo.releaseTime;
		}

		dateText = (TextView) findViewById(R.id.info_app_date);
		dateText.setText(da);

		contentText = (TextView) findViewById(R.id.info_app_info_content);
		// Starts collapsed at 3 lines; toggleContent switches between this and 100.
		contentText.setMaxLines(collapsedMaxLines);
		contentText.setText(appInfo.getUrl()); // 应用描述
		infoButton = (Button) findViewById(R.id.info_app_info_ce);
		infoButton.setOnClickListener(new GameDescribleClickListener(this));

		/* images */
		// 预览截图布局

		screenshotGallery = (Gallery) findViewById(R.id.gallery);

		// Preview strip of screenshots; its pending downloads are cancelled in onDestroy.
		appGalleryAdapter = new ImageGalleryAdapter(context, appInfo
				.getImages());

		screenshotGallery.setAdapter(appGalleryAdapter);

		screenshotGallery
				.setOnItemClickListener(new GamePickClickListener(this));

		/* download */
		downloadStatusIcon = (ImageView) findViewById(R.id.info_down_stutas);
		downloadMessage = (TextView) findViewById(R.id.info_down_message);
		downloadProgress = (ProgressBar) findViewById(R.id.info_down_pb);
		downloadProgress.setProgress(0);
		downloadStatusIcon.setOnClickListener(new GameDescribleClickListener(this));
		downloadMessage.setOnClickListener(new GameDescribleClickListener(this));
		downloadProgress.setOnClickListener(new GameDescribleClickListener(this));
		// update ui
		refreshDownloadStatus();

		// 大图浏览
		g_frame_layout = (FrameLayout) findViewById(R.id.intro_framelayout);
		immit_g = (Gallery) findViewById(R.id.intro_big_gallery);
		g_group = (LinearLayout) findViewById(R.id.intro_gallery_group);

	}

	/**
	 * refresh button ui
	 */
	final void refreshDownloadStatus() {

		// Any unrecognised state, null included, falls to the final else and shows the plain
		// download label.
		String status = appInfo.status.state;

		if ("nomal".equals(status)) {
			downloadMessage.setText(R.string.download);
			downloadStatusIcon.setImageResource(R.drawable.info_download);
		} else if ("pause".equals(status)) {
			downloadMessage.setText(R.string.down_continue);
			downloadStatusIcon.setImageResource(R.drawable.info_resume);
		} else if ("start".equals(status)) {
			downloadMessage.setText(R.string.pause_down);
			downloadStatusIcon.setImageResource(R.drawable.info_pause);
		} else if ("update".equals(status)) {
			String str_install_update = context.getResources()
					.getString(R.string.btn_updatever);
			;
			downloadMessage.setText(str_install_update);

			downloadStatusIcon.setImageResource(R.drawable.update_btn_info);
		} else if ("remove".equals(status)) {
			// An installed app in "remove" state gets the update icon but the plain download
			// label.
			if (appInfo.installed) {
				String str_install_update = context.getResources()
						.getString(R.string.download);
				downloadMessage.setText(str_install_update);

				downloadStatusIcon.setImageResource(R.drawable.update_btn_info);
			} else {
				downloadMessage.setText(R.string.download);
				downloadStatusIcon.setImageResource(R.drawable.info_download);
			}
		} else if ("install".equals(status)) {
			downloadMessage.setText(R.string.play_down);
			downloadStatusIcon.setImageResource(R.drawable.info_run);
		} else if ("wait".equals(status)) {
			downloadMessage.setText(R.string.wait_down);
			downloadStatusIcon.setImageResource(R.drawable.info_pause);
		} else {
			downloadMessage.setText(R.string.download);
			downloadStatusIcon.setImageResource(R.drawable.info_download);
		}
		// Progress is copied for every state; "finish" then overrides it below.
		downloadProgress.setProgress(appInfo.status.progress);
		// "finish" first passes through the else branch above; its label and icon are overwritten
		// here, and 100 is written back into the shared status.
		if ("finish".equals(status)) {
			// finish but not install
			appInfo.status.progress = 100;
			downloadProgress.setProgress(100);
			downloadMessage.setText(R.string.install_down);
			downloadStatusIcon.setImageResource(R.drawable.info_install);
		}
		
	}

	/*
	 * 高亮当前大图对应的指示点
	 */
	static void selectPoint(SttmGameDescrible describle, int position) {
		// Does nothing while the dots are not built yet; otherwise exactly the dot at position is
		// highlighted.
		if (describle.viewArry != null && describle.viewArry.length > 0) {
			for (int index = 0; index < describle.viewArry.length; index++) {
				if (position == index) {
					describle.viewArry[index].setBackgroundResource(R.drawable.point2_img);
				} else {
					describle.viewArry[index].setBackgroundResource(R.drawable.point1_img);
				}
			}
		}
	}

	/*
	 * 展开或收起应用描述
	 */
	static void toggleContent(SttmGameDescrible describle) {
		if (describle.expanded) {
			describle.expanded = false;
			describle.contentText.setMaxLines(describle.collapsedMaxLines);
		} else {
			describle.expanded = true;
			describle.contentText.setMaxLines(describle.expandedMaxLines);
		}
	}

	/*
	 * 显示大图浏览，首次显示时初始化图片和指示点
	 */
	static void showBigGallery(SttmGameDescrible describle) {
		// The first call builds the adapter, listeners and dots and sets hasCheckBitmap; later
		// calls only reselect and show the frame.
		if (!describle.hasCheckBitmap) {
			describle.g_adapter = new GalleryAdapter(describle.appInfo.getImages(), describle.context);
			if (describle.immit_g == null) {
				describle.immit_g = (Gallery) describle.findViewById(R.id.intro_big_gallery);
			}
			describle.immit_g.setAdapter(describle.g_adapter);
			describle.immit_g.setOnItemClickListener(new GameItemClickListener(describle));
			if (describle.g_group == null) {
				describle.g_group = (LinearLayout) describle.findViewById(R.id.intro_gallery_group);
			}
			// Dots are 12 px views separated by 15 px spacers, e.g. 3 screenshots give dot,
			// spacer, dot, spacer, dot.
			describle.viewArry = new View[describle.appInfo.getImages().size()];
			// Clears whatever the layout held before the dots are added.
			describle.g_group.removeAllViews();
			for (int index = 0; index < describle.appInfo.getImages().size(); index++) {
				View point = new View(describle.context);
				point.setLayoutParams(new ViewGroup.LayoutParams(12, 12));
				describle.viewArry[index] = point;
				if (index == 0) {
					describle.viewArry[index].setBackgroundResource(R.drawable.point2_img);
				} else {
					describle.viewArry[index].setBackgroundResource(R.drawable.point1_img);
				}
				describle.g_group.addView(describle.viewArry[index]);
				if (index < describle.appInfo.getImages().size() - 1) {
					View spacer = new View(describle.context);
					spacer.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
					describle.g_group.addView(spacer);
				}
			}
			describle.immit_g.setOnItemSelectedListener(new GameItemSelectedListener(describle));
			describle.g_frame_layout.setVisibility(View.VISIBLE);
			describle.hasCheckBitmap = true;
			describle.itemIsClick = true;
			// Bounds check keeps an out-of-range selectIndex away from setSelection.
			if (describle.g_adapter != null && describle.selectIndex < describle.g_adapter.getCount()
					&& describle.selectIndex >= 0) {
				describle.immit_g.setSelection(describle.selectIndex);
			}
		} else {
			if (describle.g_adapter != null && describle.selectIndex < describle.g_adapter.getCount()
					&& describle.selectIndex >= 0) {
				describle.immit_g.setSelection(describle.selectIndex);
			}
			describle.g_frame_layout.setVisibility(View.VISIBLE);
			describle.itemIsClick = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// With the full-screen gallery showing, back only hides it and returns false; otherwise it
		// exits and returns true. Every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (hasCheckBitmap && itemIsClick) {
				g_frame_layout.setVisibility(View.GONE);
				itemIsClick = false;
			} else {
				exitActivity();
				handled = true;
			}
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A "search" lastPage wins over activityFrom; with no match the activity just finishes without
	 * opening another screen.
	 */
	public final void exitActivity(){
		if (SttmAppSearchResult.lastPage != null
				&& SttmAppSearchResult.lastPage.equals("search")) {
			Intent intent = new Intent(this, SttmAppSearchResult.class);
			startActivity(intent);
		} else if ("game".equals(activityFrom)) {
			Intent intent = new Intent(this,
					SttmWebSiteGameAppActivity.class);
			startActivity(intent);
		} else if ("store".equals(activityFrom)) {
			Intent intent = new Intent(this, SttmWebSiteStoreAppActivity.class);
			startActivity(intent);
		}
		
		finish();
		System.gc();
	}
	
	@Override
	public final void onStateChanged(String appName, AppItemInfVO item, String state) {
		// Arguments are ignored: every change leads to a full status refresh through the handler.
		handler.sendEmptyMessage(messageRefresh);
	}
}
