/*
 * Runs a search screen where the user types a query, speaks one (offered only when the default
 * locale is zh-CN) or opens the QR capture screen. The list under the search box shows the notes
 * returned by BookNoteAndHisManager. A long press on a row opens a dialog holding a three-item
 * grid menu. onActivityResult and the search button both lead to startSearch, which hands the text
 * to a SearchThread. Results reach the activity through the VoiceHandler bound to it.
 */
package com.cynorel.navigaion.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model.BookNoteAndHisManager;
import com.cynorel.navigaion.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SttmVoice extends Activity implements View.OnClickListener {
	private LinearLayout voiceLayout;
	private LinearLayout qrLayout;
	AutoCompleteTextView searchInput;
	private Button sureButton;
	/**
	 * Holds the last recognized phrase; it is kept when the recognizer returns an empty result
	 * list.
	 */
	private String voiceText = "1";
	int defaultIndex = 1;
	boolean pending = false;
	Dialog historyDialog;
	private GridView historyGrid;
	private View menuView;
	ListView voiceListView;
	BookNoteAndHisManager bookNoteManager;
	List results;
	ResultAdapter resultAdapter;
	Context context;
	private String[] menuItems;
	/**
	 * Position i of this array pairs with position i of menuItems in createMenuAdapter, so both
	 * must keep the same length and order; indexAdd, indexNav and indexCancel name positions 0 to
	 * 2.
	 */
	private int[] menuIcons = { 
			R.drawable.menu_add_book,
			R.drawable.guns2, 
			R.drawable.booknote_delete };
	private final int indexAdd = 0;
	private final int indexNav = 1;
	private final int indexCancel = 2;
	/**
	 * Starts at -1, before any row has been chosen.
	 */
	int selectedPosition = -1;
	/**
	 * While this is true, startSearch refuses to start another SearchThread.
	 */
	boolean isSearching = false;

	/**
	 * The handler is built around this activity, so messages from background work are delivered
	 * back to it.
	 */
	Handler handler = new VoiceHandler(this);

	// Opens the given address in the web activity; the search key is passed along when set.
	static void openWebSite(SttmVoice voice, String urlName, String searchKey) {
		Intent intent = new Intent();
		// The flag is reset on every launch, and isclear is always sent as true.
		SttmWebSiteWebActivity.pausedFromWeb = false;
		intent.putExtra("gofrom", "voice");
		intent.putExtra("url_name", urlName);
		intent.putExtra("isclear", true);
		if (searchKey != null) {
			intent.putExtra("isSearch", searchKey);
		}
		intent.setClass(voice, SttmWebSiteWebActivity.class);
		voice.startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the startActivityForResult call in onClick, so only speech
		// results are handled here.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			ArrayList<String> resultsList = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// The first entry of EXTRA_RESULTS is the best match and is the one searched for; an
			// empty list leaves the previous text in place.
			if (resultsList.size() > 0) {
				voiceText = resultsList.get(0);
			}
			Toast.makeText(this, voiceText, Toast.LENGTH_LONG).show();
			// The text must be in the field before startSearch, because startSearch reads the
			// field rather than voiceText; the caret goes to the end and focus is cleared first.
			searchInput.setText(voiceText);
			searchInput.setSelection(searchInput.getText().length());
			searchInput.clearFocus();
			startSearch();
		}
		// The superclass is called for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yuyin_sure:
			startSearch();
			break;
		case R.id.layout_yuyin:
			// Voice input needs the tag to be exactly zh-CN; for example zh-TW or zh-HK shows the
			// English-only toast instead.
			if (getLocaleTag().equals("zh-CN")) {
				// If no installed activity handles the recognition intent, startActivityForResult
				// throws and the catch shows a toast instead.
				try {

					Intent intent = new Intent(
							RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
							RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始语音");
					startActivityForResult(intent, 0);
				} catch (Exception e) {
					Toast.makeText(context, "找不到语音设备", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(this, "Only support Chinese voice",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_erwei:
			Intent openCameraIntent = new Intent(this, SttmCaptureActivity.class);
	        startActivity(openCameraIntent);
			break;
		}
	}

	/**
	 * Builds one map per menu name, keyed to the image and text views of history_item_menu;
	 * imageResourceArray must be at least as long as menuNameArray, or indexing throws.
	 */
	private SimpleAdapter createMenuAdapter(String[] menuNameArray,
			int[] imageResourceArray) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String im = "";
			im = "" + imageResourceArray[i] + "'";
			LogUtil.info("history_itemImage", im);
			map.put("history_itemImage", imageResourceArray[i]);
			map.put("history_itemText", menuNameArray[i]);
			LogUtil.info("history_itemText", menuNameArray[i]);
			data.add(map);
		}
		SimpleAdapter simperAdapter = new SimpleAdapter(this, data,
				R.layout.history_item_menu, new String[] { "history_itemImage",
						"history_itemText" }, new int[] {
						R.id.history_item_image, R.id.history_item_text });
		return simperAdapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyin);
		// The application context is used for strings, the note manager, toasts and inflating the
		// dialog menu.
		context = this.getApplicationContext();
		menuItems = new String[] { 
				context.getResources().getString(R.string.add_to_fav), 
				context.getResources().getString(R.string.add_to_nav), 
				context.getResources().getString(R.string.cancel_down) };
		bookNoteManager = new BookNoteAndHisManager(context);
		sureButton = (Button) findViewById(R.id.yuyin_sure);
		voiceLayout = (LinearLayout) findViewById(R.id.layout_yuyin);
		// Hides the voice entry for other locales, which leaves the else branch in onClick as a
		// fallback.
		if (!getLocaleTag().equals("zh-CN")) {
			voiceLayout.setVisibility(View.GONE);
		}
		qrLayout = (LinearLayout) findViewById(R.id.layout_erwei);
		searchInput = (AutoCompleteTextView) findViewById(R.id.yuyin_text);
		searchInput.setOnKeyListener(new VoiceKeyListener(this));
		searchInput.setOnClickListener(new VoiceClearListener(this));
		voiceListView = (ListView) findViewById(R.id.voice_listview);
		voiceListView.setDivider(getResources().getDrawable(
				R.drawable.voice_divider));
		voiceListView.setDividerHeight(1);
		sureButton.setOnClickListener(this);
		voiceLayout.setOnClickListener(this);
		qrLayout.setOnClickListener(this);
		// The same list object is given to the adapter, so the rows show the manager's notes as
		// they were at creation.
		results = bookNoteManager.getNoteList();
		resultAdapter = new ResultAdapter(this, results);
		voiceListView.setAdapter(resultAdapter);
		voiceListView.setOnItemClickListener(new VoiceItemClickListener(this));

		// The dialog is built once here and reused for every long press.
		menuView = View.inflate(context, R.layout.history_gridview_menu, null);
		historyDialog = new Dialog(this, R.style.dialog);
		historyDialog.setContentView(menuView);
		historyDialog.setOnKeyListener(new DialogKeyListener(this));
		Window dialogWindow = historyDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// With CENTER gravity, x and y are offsets from the centre, so the dialog sits 55 pixels
		// below the middle.
		lp.x = 0;
		lp.y = 55;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);

		historyGrid = (GridView) menuView.findViewById(R.id.history_gridview);
		historyGrid.setAdapter(createMenuAdapter(menuItems, menuIcons));
		historyGrid.setOnItemClickListener(new HistoryItemClickListener(this));
		voiceListView.setOnItemLongClickListener(new VoiceItemLongClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back on key down finishes the activity and consumes the event; other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Joins language and country, e.g. "zh-CN"; a locale with no country gives "zh-".
	 */
	private static String getLocaleTag() {
		Locale locale = Locale.getDefault();
		return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
	}

	public final void startSearch() {
		String str = searchInput.getText().toString();
		LogUtil.debug("vv", "str====" + str);
		// Blank input and a search already running both end in the same search_s toast.
		if (str.trim().length() > 0 && !isSearching) {
			new SearchThread(this, str).start();
		} else {
			Toast.makeText(context, 
					context.getResources().getString(R.string.search_s), 
					1000)
				.show();
		}
	}

}
