/*
 * Wallpaper screen with two pager pages: a local page with three built-in drawables plus user
 * wallpapers stored through LoverUrlDBHelper, and an online page filled from a cached "skinfo"
 * file or fetched by SkinFetchThread. Package-visible fields such as the cursor offsets,
 * currentPage, lists, grids and handler are shared with the helper classes that receive this
 * activity, for example SkinPageChangeListener. The chosen wallpaper is kept under "skin" in the
 * "skinkey" preferences as a file path or a resource id, and onResume applies it to the main
 * layout background. onActivityResult saves a returned bitmap as the next numbered pict file and
 * makes it the current wallpaper.
 */
package com.cynorel.navigaion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.db.LoverUrlDBHelper;
import com.cynorel.navigaion.downutil.BitmapSaver;
import com.cynorel.navigaion.downutil.BitmapLoader;
import com.cynorel.navigaion.util.SkinJsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 壁纸下载管理
 * 
 */
public class SttmSkinActivity extends Activity implements View.OnClickListener {

	private View localView;
	private View onlineView;
	private ViewPager viewPager; // 页卡内容
	private SkinPagerAdapter skinPagerAdapter;
	private GridView defaultSkinGrid;
	GridView localSkinGrid;

	ListView onlineList;
	List<View> pageViews = new ArrayList<View>();
	ImageView cursorImage; // 动画图片
	int cursorWidth;
	int currentOffset = 0;
	int cursorOffset;

	int currentPage = 0;

	// 下载管理
	BitmapLoader downloader;

	LinearLayout mainLayout;

	private TextView localTab;

	private TextView onlineTab;

	LinearLayout backLayout;

	Button localSelectButton;

	List skinPaths = new ArrayList();

	List onlineSkins = new ArrayList();

	boolean onlineLoaded = false;

	List skinItems = new ArrayList();

	Context context;
	String skinDirectory = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "sttm" + File.separator + "temp"
			+ File.separator + "picture";

	View deleteView;

	Handler handler = new SkinActivityHandler(this);

	/*
	 * 从文件中读取现有的壁纸信息
	 */
	private String readSkinInfo() {
		// Lines are joined with no separator; on any failure, such as no file yet, the text read
		// so far is returned, usually "", which onCreate treats as no cache.
		StringBuffer skinInfo = new StringBuffer();
		try {
			InputStream inputStream = this.openFileInput("skinfo");
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			String skinData = null;
			while ((skinData = bufferedReader.readLine()) != null) {
				skinInfo.append(skinData);
			}
			bufferedReader.close();
			inputStreamReader.close();
			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return skinInfo.toString();
	}

	/*
	 * 将壁纸信息写入文件
	 */
	static void saveSkinInfo(SttmSkinActivity activity, String skinInfo) {
		try {
			// MODE_PRIVATE replaces the whole file on each save.
			OutputStream outputStream = activity.context.openFileOutput("skinfo",
					Context.MODE_PRIVATE);
			outputStream.write(skinInfo.getBytes("utf-8"));
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 从网络上获取壁纸
	 */
	private void loadOnlineSkins(boolean isLoad) {
		// Each call starts a new thread; onCreate may start two, first with true when there is no
		// cache and then with false.
		SkinJsonParser skinJsonParser = new SkinJsonParser();
		SkinFetchThread skinFetchThread = new SkinFetchThread(this, isLoad,
				skinJsonParser);
		skinFetchThread.start();
	}

	/* 初始化默认壁纸 */
	private static List defaultSkins() {
		// This order is the item order for both the default grid and SkinBackgroundClickListener;
		// each call builds a fresh list.
		List skinPaths = new ArrayList();
		skinPaths.add(R.drawable.skin_8);
		skinPaths.add(R.drawable.skin_9);
		skinPaths.add(R.drawable.background);
		return skinPaths;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request 0 with RESULT_OK and a "data" bitmap extra is handled, and only on that
		// path is super called.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			if (data != null && data.getExtras() != null
					&& data.getExtras().get("data") != null) {
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				if (bitmap != null) {
					String fileName = "picture";
					int fileCount = 1;
					// The next number comes from the last stored path, e.g. ".../pict4.png" gives
					// "4.png", then 5; an empty list or a name not ending in .png keeps 1.
					if (skinPaths != null && skinPaths.size() > 0) {
						String parentPath = (String) skinPaths.get(skinPaths
								.size() - 1);
						fileName = parentPath.substring(
								parentPath.lastIndexOf("/pict") + 5,
								parentPath.length());
						if (fileName.endsWith(".png")) {
							fileCount = Integer.parseInt(fileName.replace(
									".png", "")) + 1;
						}
					}
					// The file is written, then recorded in the list, the database and the
					// preference, and the grid gets a new adapter to show it.
					BitmapSaver.saveBitmap(bitmap, "/pict" + fileCount + ".png",
							skinDirectory);
					String skinPath = skinDirectory + "/pict" + fileCount
							+ ".png";
					skinPaths.add(skinPath);
					new LoverUrlDBHelper(context);
					LoverUrlDBHelper.insertLocalSkin(skinPath);

					if (skinPath != null) {
						SharedPreferences settedPreferences = getSharedPreferences(
								"skinkey", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settedPreferences.edit();
						editor.putString("skin", skinPath);
						editor.commit();
					}
					localSkinGrid.setAdapter(new SkinImageAdapter(this,
							skinPaths));
					super.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Back returns to SttmFristActivity and finishes; the tabs switch the pager page, which
		// triggers SkinPageChangeListener.
		switch (v.getId()) {
		case R.id.skin_back:
			Intent i = new Intent(this, SttmFristActivity.class);
			startActivity(i);
			finish();

			break;
		case R.id.local_btn:
			viewPager.setCurrentItem(0);
			break;
		case R.id.online_btn:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skin);
		context = getApplicationContext();

		mainLayout = (LinearLayout) findViewById(R.id.skin_layout_main);
		downloader = new BitmapLoader(context);
		// 图片路径
		new LoverUrlDBHelper(context);
		skinPaths = LoverUrlDBHelper.getLocalSkins();
		String skins = readSkinInfo();

		// Empty or "error" content means no usable cache, so a fetch is started; otherwise the
		// cache is parsed and the online list is set up below.
		if ((skins == null) || (skins.equals("error")) || (skins.equals(""))) {
			loadOnlineSkins(true); // 从网络上获取
		} else {
			SkinJsonParser skinJsonParser = new SkinJsonParser();
			onlineSkins = skinJsonParser.parseSkins(skins);
			onlineLoaded = true;
		}

		cursorImage = (ImageView) findViewById(R.id.cursor);
		Bitmap cursorBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.booknote_a);
		// The cursor bitmap's width feeds the page-1 offsets here and in SkinPageChangeListener.
		cursorWidth = cursorBitmap.getWidth();
		// 影响初始位置
		cursorOffset = 35;
		// currentPage still holds its initial 0 here, so at creation the cursor slides from 0 to
		// 35 px.
		if (currentPage == 0) {
			Animation animation = new TranslateAnimation(0, cursorOffset, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursorImage.startAnimation(animation);
		} else if (currentPage == 1) {
			currentOffset = 35 + cursorWidth + cursorWidth * 2 / 3;
			cursorOffset = 35 + cursorWidth + (cursorWidth / 2);
			Animation animation = new TranslateAnimation(currentOffset,
					cursorOffset, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursorImage.startAnimation(animation);
		}

		deleteView = View.inflate(this, R.layout.skin_delete, null);
		localView = getLayoutInflater().inflate(R.layout.skin_local, null);
		defaultSkinGrid = (GridView) localView
				.findViewById(R.id.skin_gridview1);
		localSkinGrid = (GridView) localView.findViewById(R.id.skin_gridview2);
		localSelectButton = (Button) localView.findViewById(R.id.local_select);
		localSelectButton.setOnClickListener(new LocalSelectClickListener(this));
		defaultSkinGrid.setAdapter(new SkinLocalAdapter(this, defaultSkins()));
		localSkinGrid.setAdapter(new SkinImageAdapter(this, skinPaths));
		defaultSkinGrid
				.setOnItemClickListener(new SkinBackgroundClickListener(this, defaultSkins()) );
		localSkinGrid
				.setOnItemClickListener(new SkinPreviewClickListener(this));
		localSkinGrid
				.setOnItemLongClickListener(new SkinItemLongClickListener(this));
		onlineView = getLayoutInflater().inflate(R.layout.skin_online, null);
		onlineList = (ListView) onlineView.findViewById(R.id.online_listview1);

		// Without cached data the online list gets no adapter here.
		if (onlineLoaded) {
			onlineList.setAdapter(new SkinOnlineAdapter(this, onlineSkins, true));
			onlineList
					.setOnItemClickListener(new SkinOnlineItemClickListener(this, onlineSkins));
		}
		pageViews.add(localView);
		pageViews.add(onlineView);
		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		skinPagerAdapter = new SkinPagerAdapter(this);

		viewPager.setAdapter(skinPagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new SkinPageChangeListener(this));

		localTab = (TextView) findViewById(R.id.local_btn);
		onlineTab = (TextView) findViewById(R.id.online_btn);
		backLayout = (LinearLayout) findViewById(R.id.skin_back);
		backLayout.setOnClickListener(this);
		localTab.setOnClickListener(this);
		onlineTab.setOnClickListener(this);
		// Synced with the pager after setCurrentItem(0), so the listener starts comparing from
		// page 0.
		currentPage = viewPager.getCurrentItem();

		// A second fetch runs even when the cache was used, this time with false.
		loadOnlineSkins(false);
	}

	@Override
	protected void onDestroy() {
		if (downloader != null) {
			downloader.clearCache();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// A .jpg or .png value is decoded from the file, falling back to the default background
		// when the file is missing, undecodable or throws; any other non-empty value is parsed as
		// a drawable resource id; an empty value leaves the background unchanged.
		SharedPreferences settedPreferences = getSharedPreferences("skinkey",
				Context.MODE_PRIVATE);
		String path = settedPreferences.getString("skin", "");
		if (path != null && !path.equals("")) {
			if (path.endsWith(".jpg") || path.endsWith(".png")) {
				try {
					File skinFile = new File(path);
					if (skinFile.exists()) {
						Bitmap bitmap = BitmapFactory.decodeFile(path);
						BitmapDrawable background = new BitmapDrawable(
								getResources(), bitmap);
						mainLayout.setBackgroundDrawable(background);
						if (bitmap == null)
							mainLayout.setBackgroundResource(R.drawable.background);
					} else {
						mainLayout.setBackgroundResource(R.drawable.background);
					}
				} catch (Exception e) {
					mainLayout.setBackgroundResource(R.drawable.background);
				}
			} else {
				mainLayout
						.setBackgroundResource(Integer.parseInt(path));
			}
		}
		super.onResume();
	}
	

}
