/*
 * Lists the entries of one category, whose id and name arrive as the type_id and type_name intent
 * extras. Loading is driven through TypeListHandler when a network is available; otherwise a
 * layout is shown that retries when tapped. Back leaves through the market screen named by the
 * static SttmFristActivity.typeListReturnMarket. onResume clears SttmFristActivity.returnMarket.
 */
package com.cynorel.navigaion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.downutil.AppListAdapter;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.vo.NetworkUtils;

import java.util.List;

public class TypeListActivity extends Activity{
	String typeId;
	private String typeName;
	
	ListView listView;
	RelativeLayout loadLayout;
	AppListAdapter downloadHelper;

	MarketSources downloadManager;
	NavigationState tabManager;
	private ImageButton backButton;
	private TextView titleText;
	List items;
	private final int maxCount=7;
	int loadedCount=0;
	private View noNetLayout;
	/**
	 * Created as a field, on the main thread where the activity is constructed, so its messages
	 * run on that thread.
	 */
	Handler loadHandler=new TypeListHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.type_list_ly);
		
		tabManager = SttmApplication.getInstance().getConfig();
		downloadManager = MarketSources.getInstance(getApplicationContext());
		Intent intent = getIntent();

		typeId = intent.getStringExtra("type_id");
		typeName = intent.getStringExtra("type_name");

		this.noNetLayout = this.findViewById(R.id.type_no_net_layout);
		this.noNetLayout.setOnClickListener(new NetworkRetryClickListener(this));
		backButton = (ImageButton) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(typeName);
		backButton.setOnClickListener(new TypeListBackClickListener(this));
		listView = (ListView) findViewById(R.id.list);
		this.loadLayout = (RelativeLayout) this.findViewById(R.id.load_rl);
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			// Loading starts by posting message 1 to loadHandler, so the work runs after onCreate
			// has returned.
			this.loadHandler.sendEmptyMessage(1);
		}else{
			// With no network, the loading spinner is hidden and noNetLayout is shown; its click
			// listener starts the retry.
			this.loadLayout.setVisibility(View.GONE);
			this.noNetLayout.setVisibility(View.VISIBLE);
		}
	}


	
	@Override
	protected void onDestroy(){
		// 关闭各种资源
		if(items!=null){
			items.clear();
		}
		if(downloadHelper!=null){
			// 关闭销毁引用
			downloadHelper.releaseBitmaps();
		}
		super.onDestroy();
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// finish is called before the next screen starts. "game" and "store" open the matching
			// market; any other value falls to onBackPressed. The key is consumed in every branch.
			finish();
			if ("game".equals(SttmFristActivity.typeListReturnMarket)) {
				startActivity(new Intent(TypeListActivity.this, SttmWebSiteGameAppActivity.class));
			} else if ("store".equals(SttmFristActivity.typeListReturnMarket)) {
				startActivity(new Intent(TypeListActivity.this, SttmWebSiteStoreAppActivity.class));
			} else {
				this.onBackPressed();
			}
			System.gc();
			flag = true;
		}
		return flag;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing returnMarket means that if DownManagerBackClickListener is reached from here,
		// it falls back to SttmFristActivity instead of a market screen.
		SttmFristActivity.returnMarket = "";
	}
	
	

}
