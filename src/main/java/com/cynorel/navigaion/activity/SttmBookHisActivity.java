/*
 * Screen with two ViewPager pages, bookmarks at 0 and history at 1, and a cursor image that slides
 * under the tab labels. onCreate reads the starting page from the intent and places the cursor. It
 * inflates both pages, loads bookmarks through HistoryHandler message 1, sorts history notes into
 * four date groups for the expandable list and builds three grid-menu dialogs. The listener
 * classes receive this activity and work on its package-private fields, such as currentState, the
 * selected positions and the dialogs. When the current tab has status 2, message 2 later opens the
 * add-bookmark dialog, and onResume applies a skin background from shared preferences.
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
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.adapter.BookNoteAdapter;
import com.cynorel.navigaion.model.BookNoteAndHisManager;
import com.cynorel.navigaion.model2.Options;
import com.cynorel.navigaion.util.DateLabelHelper;
import com.cynorel.navigaion.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/* ********************************************************************
 *
 *  书签历史记录模块
 *
 */
public class SttmBookHisActivity extends Activity implements View.OnClickListener {

	//书签管理类对象
	BookNoteAndHisManager bookNoteManager;
	//主布局
	private LinearLayout mainLayout;
	private ViewPager viewPager;
	//书签和历史记录导航条，接口视图
	private View bookNotePage;
	private View historyPage;
	//书签和历史记录导航条，标签
	private TextView bookNoteTab;
	private TextView historyTab;

	//上下文
	Context context;
	private NavigationState settings;
	  // ListView 中某项被选中的位置  
    int lastPosition = -1;  
    /**
     * childPosition and groupPosition stay -1 until a history child row is long-pressed;
     * showHistoryItemMenu then stores that row's group and child index here before it shows
     * historyItemDialog.
     */
    int childPosition = -1;
    int groupPosition = -1;
    /**
     * 历史 记录 参数设置变量*
     */
    //可扩展的ListView
	ExpandableListView historyExpandList;      

	//页面信息
	private NavPagerAdapter  pagerAdapter;
	/**
	 * Filled in onCreate in the order bookmark page, history page, so a list index equals the
	 * ViewPager position and the currentState value.
	 */
	List pages = new ArrayList();

	//历史记录存放的List集合
	List groupTitles = new ArrayList();  
	/**
	 * groups holds four lists in the same order as groupTitles: today, yesterday, the day before,
	 * earlier. loadGroups appends to both without clearing, so it runs once, from onCreate.
	 */
	List groups = new ArrayList();  
	
	List todayList;  
	List yesterdayList;  
	List beforeYesterdayList;  
	List earlierList;

	/**
	 * 0 is the bookmark page and 1 is the history page. It comes from the intent and is updated by
	 * BookHisPageChangeListener.
	 */
	int currentState = 0;
	/**
	 * 书签 参数设置变量*
	 */

	//"记录"设置返回功能图片按钮
	private LinearLayout backLayout;
	//"记录"设置清除所有记录图片按钮
	private Button deleteAllButton;
	
	/**
	 * ListView inside the bookmark page; onCreate sets it before sending message 1, and each
	 * message 1 gives it a new adapter.
	 */
	ListView bookNoteList;
	//书签标签页条
	ImageView cursor;
	/**
	 * startOffset and cursorOffset are the start and end x, in pixels, of the cursor's
	 * TranslateAnimation; cursorWidth is the pixel width of the decoded booknote_a drawable.
	 */
	int startOffset = 0;
	int cursorOffset = 0;
	int cursorWidth;
	
	/**
	 * Each icon array pairs by index with the string array of the same menu built in onCreate:
	 * three bookmark entries, four history item entries and one clear entry.
	 */
	private int[] bookNoteMenuIcons;/*书签 菜单条*/
	private View bookNoteMenuView;
	Dialog bookNoteDialog;
	private GridView bookNoteGrid;
	private String[] bookNoteMenuItems;
	
	private int[] historyItemIcons;
	private View historyItemView;
	Dialog historyItemDialog;
	private GridView historyItemGrid;
	private String[] historyItemMenuItems;
	
	private int[] historyClearIcons;
	private View historyClearView;
	Dialog historyClearDialog;
	private GridView historyClearGrid;
	private String[] historyClearItems;

	//添加书签对话框的输入框
	EditText nameEdit;
	EditText urlEdit;
    //书签和历史记录导航条，值
	private final int tabFirst = 0;
	private final int tabSecond = 1;
	private final int tabThird = 2;
	
	/**
	 * Must run before the menu grids are built in onCreate, which pass these arrays to the build
	 * methods.
	 */
	private void initBookNoteData() {
		
		bookNoteMenuIcons = new int[] { 
						R.drawable.guns2, 
						R.drawable.booknote_delete, 
						R.drawable.booknote_deleteall };
		
		historyItemIcons = new int[] { 
						R.drawable.menu_add_book, 
						R.drawable.guns2,
						R.drawable.booknote_delete, 
						R.drawable.booknote_deleteall };
		
		historyClearIcons = new int[] { 
						R.drawable.booknote_deleteall };
	}
	
	/**
	 *说明:参数设置菜单条值
	 */
	private final int menuFirst = 0;
	private final int menuSecond = 1;
	private final int menuThird = 2;
	private final int menuFourth = 3;

	/**
	 * historyList is static, so it is shared by every instance; the adapter, which holds this
	 * activity, is not. Message 1 replaces both. historyList holds the result of getNoteRecords.
	 */
	BookNoteAdapter historyAdapter;
	static List historyList;

	/**
	 * 历史记录菜单栏
	 * @param items
	 * @param images
	 * @return simpleAdapter; */
	private SimpleAdapter buildHistoryMenu(String[] items, int[] images) {
		List historyList = new ArrayList();
		
		for (int i = 0; i < items.length; i++) {
			HashMap map = new HashMap();
			LogUtil.log("history_itemImage", images[i]+"'");
			map.put("history_itemImage", images[i]);
			map.put("history_itemText", items[i]);
			LogUtil.log("history_itemText", items[i]);
			historyList.add(map);
		}
		return new SimpleAdapter(context, historyList,
				R.layout.history_item_menu,

				new String[] {
						"history_itemImage",
						"history_itemText" }, 

				new int[] { R.id.history_item_image,
						R.id.history_item_text });
	}

	//读取书签列表
	final void loadBookNotes() {
		// Replaces the static list, so every instance sees the latest records; HistoryHandler
		// calls this for message 1 before it rebuilds the adapter.
		historyList = bookNoteManager.getNoteRecords();
	}

	//长按历史记录时，记录所选的位置并弹出菜单
	final void showHistoryItemMenu(View view) {
		// Rows carry their group index under tag_first and their child index under tag_second,
		// with -1 meaning none; both must be Integer because they are unboxed. Only a child row
		// opens historyItemDialog. A group row just logs, and a -1 group clears groupPosition.
		int group = (Integer) view.getTag(R.id.tag_first);
		if (group == -1) {
			groupPosition = -1;
		} else {
			int child = (Integer) view.getTag(R.id.tag_second);
			LogUtil.debug("test", "groupPos:" + group + ",childPos:" + child);
			if (child == -1) {
				LogUtil.debug("test", "操作group组件");
			} else {
				LogUtil.debug("test", "操作child组件");
				childPosition = child;
				groupPosition = group;
				historyItemDialog.show();
			}
		}
	}

	/**
	 * 书签 菜单栏*
	 * @param items
	 * @param images
	 * @return simpleAdapter; */

	private SimpleAdapter buildBookNoteMenu(String[] items, int[] images) {
		// Same construction as buildHistoryMenu, bound to booknote_item_menu; this local list
		// shadows the bookNoteList ListView field.
		List bookNoteList = new ArrayList();
		

		for (int i = 0; i < items.length; i++) {
			HashMap map = new HashMap();
			LogUtil.log("bookNote_itemImage", images[i]+"'");
			map.put("bookNote_itemImage", images[i]);
			map.put("bookNote_itemText", items[i]);
			LogUtil.log("bookNote_itemText", items[i]);
			bookNoteList.add(map);
		}
		return new SimpleAdapter(context, bookNoteList,
				R.layout.booknote_item_menu,

				new String[] {
						"bookNote_itemImage",
						"bookNote_itemText" }, 

				new int[] { R.id.bookNote_item_image,
						R.id.bookNote_item_text });
	}
	
	Handler handler;
	{
		// Created in an instance initializer, so the handler exists before onCreate posts messages
		// 1 and 2 to it.
		handler = new HistoryHandler(this);
	}
	
	/**
	 * Inner class: loadBookNotes, showAddFavDialog and the fields it uses belong to the enclosing
	 * activity, which is also the controller passed in.
	 */
	class HistoryHandler extends Handler {
		
		SttmBookHisActivity controller;
		
		public HistoryHandler(SttmBookHisActivity controller) {
			
			this.controller = controller;
		}

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
	        // Message 1 reloads bookmarks and gives bookNoteList a new adapter over them; message
	        // 2 opens the add-bookmark dialog prefilled from the current page.
	        case 1:
	        	//加载书签列表
	        	loadBookNotes();
	        	historyAdapter = new BookNoteAdapter(controller, historyList);
	        	bookNoteList.setAdapter(historyAdapter);
				break;
			case 2:
				showAddFavDialog(true);
				break;
	        default:
	            break;
			}
		}
	}
	
	/**
	 * Read from the is_select extra in onCreate, false when absent.
	 */
	boolean selectMode = false;
	
	public final void showAddFavDialog(boolean showCurrentInfoInDialog) {
		final int currentTabStatus = settings.getTabStatus(
				settings.getCurrentTabId());
		if (currentState == 1) {
			historyClearDialog.show();
		} else {

		final View al = getLayoutInflater().inflate(
		        R.layout.history_dialog, (ViewGroup)findViewById(R.id.dialog));
		nameEdit = (EditText)al.findViewById(R.id.etname);
		urlEdit = (EditText)al.findViewById(R.id.eturl);
	    WebView currentView = settings.getCurrentWebView();
		if (showCurrentInfoInDialog) {
			if (currentTabStatus == 2) {
				String title = currentView.getTitle();
				if (title == null) {
					title = "";
				}
				nameEdit.setText(title);
				urlEdit.setText(currentView.getUrl());
			}
			
			if (urlEdit.getText().toString() == null
					|| urlEdit.getText().toString().trim().equals("")) {
				urlEdit.setText("http://");
			}
		} else {
			// A dialog opened empty is not the prompt, so its URL is checked.
			promptShown = false;
			nameEdit.setText("");
			urlEdit.setText("http://");	
		}	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(
		        context.getResources().getString(R.string.app_sure),
		        new AddSiteDialogClickListener(this));
		builder.setNegativeButton(
		        context.getResources().getString(R.string.app_cancel),
		        new CancelDialogClickListener(this));
		
		builder.setTitle(
		        context.getResources().getString(R.string.add_to_fav));
		builder.setView(al);
		builder.create().show();
		}
	}
	
	// 清空添加书签对话框的输入
	static void resetSiteInput(SttmBookHisActivity activity) {
		// Needs showAddFavDialog to have run at least once, since nameEdit and urlEdit are null
		// before that.
		activity.nameEdit.setText("");
		activity.urlEdit.setText("");
	}

	/**
	 * Tab status 2 sends the user to SttmWebSiteWebActivity with pausedFromWeb cleared; any other
	 * status only finishes this screen.
	 */
	final void returnToWeb() {
		final int currentTabStatus = settings.getTabStatus(settings.getCurrentTabId());
		if (currentTabStatus == 2) {
			Intent intent = new Intent();
			SttmWebSiteWebActivity.pausedFromWeb = false;
			intent.setClass(this, SttmWebSiteWebActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; returnToWeb can still start the web
		// screen after it.
		super.onBackPressed();
		returnToWeb();
	}
	
	final void loadGroups() {
		
		groupTitles.add(context.getResources().getString(R.string.today));
		groupTitles.add(context.getResources().getString(R.string.yesterday));
		groupTitles.add(context.getResources().getString(R.string.before_yesterday));
		groupTitles.add(context.getResources().getString(R.string.earlier));
		
		todayList = new ArrayList();
		yesterdayList = new ArrayList();  
		beforeYesterdayList = new ArrayList();  
		earlierList = new ArrayList();
		
		// Walks getAllNotes from last to first, so each group lists notes in the reverse of the
		// manager's order.
		List list = bookNoteManager.getAllNotes();
		for (int i=list.size()-1;i>=0;i--) {
			Options vo = (Options) list.get(i);
			LogUtil.log("bnah.getCreateTime()", vo.getCreateTime());
			DateLabelHelper helper = new DateLabelHelper(context);
			// vo.getCreateTime() is the value passed as the date. The label is matched against the
			// four string resources after trimming; a label matching none is left out of every
			// group.
			String dateType = helper.getDateLabel(vo.getCreateTime(), new Date());
			if (context.getResources().getString(R.string.today).equals(
					dateType.trim())) {
				todayList.add(vo);
			} else if (context.getResources().getString(R.string.yesterday).equals(
					dateType.trim())) {
				yesterdayList.add(vo);
			}
			if (context.getResources().getString(R.string.before_yesterday).equals(
					dateType.trim())) {
				beforeYesterdayList.add(vo);
			}
			if (context.getResources().getString(R.string.earlier).equals(
					dateType.trim())) {
				earlierList.add(vo);
			}
		}
		
		groups.add(todayList);
		groups.add(yesterdayList);
		groups.add(beforeYesterdayList);
		groups.add(earlierList);
	}  
	
	boolean promptShown = false;
	int pendingAction = 0;

	/** 第一次启动Activity时此方法被调用
	 * **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booknote_main);  
		context = this.getApplicationContext();
		
		bookNoteMenuItems = new String[] { 
				context.getResources().getString(R.string.add_to_nav), 
				context.getResources().getString(R.string.cancel_down), 
				context.getResources().getString(R.string.del_all) };
		 
		historyItemMenuItems = new String[] { 
				context.getResources().getString(R.string.add_to_fav), 	
				context.getResources().getString(R.string.add_to_nav), 
				context.getResources().getString(R.string.cancel_down), 
				context.getResources().getString(R.string.del_all) };
		
		historyClearItems = new String[] { 
				context.getResources().getString(R.string.del_all) };
		
		bookNoteManager = new BookNoteAndHisManager(context);
		settings = SttmApplication.getInstance().getConfig();
		
		// Defaults to 0, the bookmark page, when the intent has no currentState extra.
		currentState = getIntent().getIntExtra("currentState", 0);
		
		cursor = (ImageView) findViewById(R.id.cursor);
		// Decodes the drawable only to read its width, which includes any density scaling
		// BitmapFactory applies.
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.booknote_a).getWidth();
		cursorOffset = 35;
		//"收藏"列表选择时，滑条移到相应位置
		if(currentState == 0){
			Animation animation = new TranslateAnimation(0, cursorOffset, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
		else if(currentState == 1){
			//"历史记录"列表选择时，滑条移到相应位置
			startOffset = 35 + cursorWidth + cursorWidth * 2 /3;
			// Same formulas as BookHisPageChangeListener uses for page 1, so both must change
			// together. With cursorWidth 90, the cursor slides from 35+90+60=185 to 35+90+45=170.
			cursorOffset = 35 + cursorWidth + cursorWidth /2;
			Animation animation = new TranslateAnimation(startOffset, cursorOffset, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			
			
		}
		LogUtil.log("当前状态<><><>", currentState + "testkdkdkdkd");
		selectMode = getIntent().getBooleanExtra("is_select", false);
		
		mainLayout = (LinearLayout) findViewById(R.id.booknote_layout_main);
		
		initBookNoteData();
		//初始化书签和历史记录的导航条
		bookNotePage = getLayoutInflater().inflate(R.layout.booknote_layout, null);
		historyPage = getLayoutInflater().inflate(R.layout.history_layout, null);
		
		pages.add(bookNotePage);
		pages.add(historyPage);
		//ViewPager配置
		viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
		//pagerAdater
		pagerAdapter = new NavPagerAdapter(this);
		//为 viewpager　设置　数据源
		viewPager.setAdapter(pagerAdapter);
		//显示　默认标签
		viewPager.setCurrentItem(currentState);
		
		// Attached only after setCurrentItem, so the initial selection does not run it; the cursor
		// was already placed above.
		viewPager.setOnPageChangeListener(new BookHisPageChangeListener(this));
		cursor = (ImageView) findViewById(R.id.cursor);
		//书签控件
		bookNoteTab = (TextView) findViewById(R.id.main_btn1);
		//历史记录控件
		historyTab = (TextView) findViewById(R.id.main_btn2);

		bookNoteTab.setOnClickListener(this);
		historyTab.setOnClickListener(this);
		
		/**
		 * 书签列表
		 */
		//书签布局设置
		bookNoteList = (ListView)bookNotePage.findViewById(R.id.lvShow);

		//属性设置
		bookNoteList.setDividerHeight(1);
		bookNoteList.setTextFilterEnabled(true);
		
		//选择书签事件
		bookNoteList.setOnItemClickListener(new ItemOpenClickListener(this));
		//长按书签
		bookNoteList.setOnItemLongClickListener(new ItemLongClickMenuListener(this));
		
		//加载书签列表
		handler.sendEmptyMessage(1);

		/**
		 * 历史记录列表
		 */
		//历史记录布局设置
		historyExpandList = (ExpandableListView)historyPage.findViewById(R.id.ls);
		historyExpandList.setGroupIndicator(null);
		historyExpandList.setDivider(getResources().getDrawable(R.drawable.divider1));
		
		historyExpandList.setChildDivider(getResources().getDrawable(R.drawable.divider1));
		historyExpandList.setDividerHeight(1);
		
		//获取历史记录存入groups
		loadGroups();
		
		// loadGroups has filled groupTitles and groups by this point, and expandGroup(0) below
		// opens the today group.
		historyExpandList.setAdapter(new HistoryExpandableAdapter(SttmBookHisActivity.this, (byte)0));  
		  
		historyExpandList.expandGroup(0);
		//长按历史记录
		historyExpandList.setOnItemLongClickListener(new ItemLongClickListener(this));
		
		//历史记录列表选项事件
		historyExpandList.setOnChildClickListener(new ChildClickListener(this));
		
		//记录设置返回按钮
		backLayout = (LinearLayout)findViewById(R.id.history_back);
		//记录设置删除所有按钮
		deleteAllButton = (Button)findViewById(R.id.editordelete_setting);
		backLayout.setOnClickListener(new ReturnToWebClickListener(this));
		deleteAllButton.setOnClickListener(new AddFavClickListener(this));
		/**
		 * 书签菜单
		 */
		// 设置导航菜单的布局
		bookNoteMenuView = View.inflate(this, R.layout.booknote_gridview_menu, null);
		// 创建一个Dialog
		bookNoteDialog = new Dialog(this, R.style.dialog);
		// 把菜单布局显示到Dialog中
		bookNoteDialog.setContentView(bookNoteMenuView);
		//返回按钮
		bookNoteDialog.setOnKeyListener(new ItemMenuKeyListener(this));
		
		
		/*
		 * 菜单
		 */
		// 设置导航菜单的布局
		historyClearView = View.inflate(this, R.layout.history_gridview_menu, null);
		// 创建一个Dialog
		historyClearDialog = new Dialog(this, R.style.dialog);
		// 把菜单布局显示到Dialog中
		historyClearDialog.setContentView(historyClearView);
		//返回按钮
		historyClearDialog.setOnKeyListener(new ListMenuKeyListener(this));
		//清除所有
		historyClearGrid = (GridView) historyClearView.findViewById(R.id.history_gridview);
		// One column for the single clear-all entry.
		historyClearGrid.setNumColumns(1);
		historyClearGrid.setAdapter(buildHistoryMenu(historyClearItems, historyClearIcons));
		historyClearGrid.setOnItemClickListener(new ClearAllClickListener(this));
		
		// Centered, 55 px below center, sized to its content and fully opaque; historyItemDialog
		// below uses the same settings.
		Window bookNoteDialogWindow = bookNoteDialog.getWindow();
		WindowManager.LayoutParams bookNotelp = bookNoteDialogWindow
				.getAttributes();
		bookNoteDialogWindow.setGravity(Gravity.CENTER);
		bookNotelp.x = 0;
		bookNotelp.y = 55;
		bookNotelp.width =  WindowManager.LayoutParams.WRAP_CONTENT; 
		bookNotelp.height =  WindowManager.LayoutParams.WRAP_CONTENT; 	
		// 设置透明度
		bookNotelp.alpha = 1.0f; 
		bookNoteDialogWindow.setAttributes(bookNotelp);
		

		// 从菜单布局中获得GridView
		bookNoteGrid = (GridView) bookNoteMenuView.findViewById(R.id.bookNote_gridview);
		// 设置 Adapter ，建立菜单
		bookNoteGrid.setAdapter(buildBookNoteMenu(bookNoteMenuItems, bookNoteMenuIcons));
		// GridView 项的点击监听事件
		bookNoteGrid.setOnItemClickListener(new HistoryOptionClickListener(this));
		
		
		//长按历史记录菜单
		
		// 设置导航菜单的布局
		historyItemView = View.inflate(this, R.layout.history_gridview_menu, null);
		// 创建一个Dialog
		historyItemDialog = new Dialog(this, R.style.dialog);
		// 把菜单布局显示到Dialog中
		historyItemDialog.setContentView(historyItemView);
		//返回按钮
		historyItemDialog.setOnKeyListener(new MenuKeyListener(this));
		
		
		Window dialogWindow = historyItemDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 55;
		lp.width =  WindowManager.LayoutParams.WRAP_CONTENT; 
		lp.height =  WindowManager.LayoutParams.WRAP_CONTENT; 	
		// 设置透明度
		lp.alpha = 1.0f; 
		dialogWindow.setAttributes(lp);
		

		// 从菜单布局中获得GridView
		historyItemGrid = (GridView) historyItemView.findViewById(R.id.history_gridview);
		// 设置 Adapter ，建立菜单
		historyItemGrid.setAdapter(buildHistoryMenu(historyItemMenuItems, historyItemIcons));
		// GridView 项的点击监听事件
		historyItemGrid.setOnItemClickListener(new ItemOptionClickListener(this));
		
		/**
		 * 书签菜单结束
		 */
		settings.getCurrentWebView();

		final int currentTabStatus = settings.getTabStatus(
				settings.getCurrentTabId());
		// Only for tab status 2 and when not opened on the history page. It is delayed by the same
		// 300 ms as the cursor animation, and promptShown stays true until a dialog is opened empty.
		if (currentTabStatus == 2 && currentState != 1) {
			promptShown = true;
			handler.sendEmptyMessageDelayed(2, 300);
		}
	}
	
	@Override
	protected void onResume() {
		
		// An empty skin value leaves the layout's own background. A .jpg or .png path is decoded
		// if the file exists; otherwise the default background is used, and also on any exception.
		// Any other value goes straight to Integer.parseInt as a drawable resource id.
		final SharedPreferences sharedPre = this.getSharedPreferences("skinkey", Context.MODE_PRIVATE);
		String uri = sharedPre.getString("skin", "");
		if (uri != null && !uri.equals("")) 
		{             
			if(uri.endsWith(".jpg") || uri.endsWith(".png")){
				try
				{
					File file = new File(uri);
					if(file.exists())
			        {
						Bitmap bm = BitmapFactory.decodeFile(uri);
						BitmapDrawable bd = new BitmapDrawable(this.getResources(),bm);
				        mainLayout.setBackgroundDrawable(bd);
			        }
					else 
			        {
						mainLayout.setBackgroundResource(R.drawable.background);
			        }
				} 
				catch(Exception e) 
				{
					mainLayout.setBackgroundResource(R.drawable.background);
			    }
			}
			else
			{
				mainLayout.setBackgroundResource(Integer.parseInt(uri));
			}
		}
		super.onResume();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	//标签点之间的导航
	@Override
	public void onClick(View view) {
		
		// Only the page is switched here. BookHisPageChangeListener moves the cursor.
		switch (view.getId()) {
		case R.id.main_btn1:
			viewPager.setCurrentItem(tabFirst);
			break;
		case R.id.main_btn2:
			viewPager.setCurrentItem(tabSecond);
			break;
		default:
			break;
		}
		
	}

	
}
