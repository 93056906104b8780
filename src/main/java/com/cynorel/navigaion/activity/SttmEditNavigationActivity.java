/*
 * Shows a form for editing one navigation entry's name and URL. The fields are filled from the
 * launching intent's extras "ItemText" and "ItemUrl", and "position" and "page" are kept in
 * fields. The static setters let other code store a name and URL and set restoreInputs; onResume
 * then writes those values over the fields, and onPause clears the flag. The name field is wired
 * to NavigationEditClickListener, while the buttons and the label use EditNavClickListener.
 * onResume also applies the skin background from the "skinkey" preferences.
 */
package com.cynorel.navigaion.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model2.ServerInfo;
import com.cynorel.navigaion.view.NavigationListAdapter;

import java.io.File;
import java.util.List;

public class SttmEditNavigationActivity extends Activity {

	//恢复用的地址和名称
	private static String savedUrl = "";
	private static String savedName = "";
	
	
	//修改或添加导航页面上的名称和地址文本框
	EditText urlEdit,nameEdit;
	
	//确定与取消按钮
	private Button sureButton,cancelButton;
	
	//系统抬头
	private TextView labelText;
	
	//应用程序上下文
	Context appContext;

	//导航适配器与导航list
	NavigationListAdapter listAdapter;
	List<ServerInfo> items;
	//临时保存项目信息
	int position = -1;
	String page = null;
	private boolean skinLoaded = false;
	private RelativeLayout rootLayout;
	
	private static String logoSearchUrl = "http://dh.example/logosearch.action?url=";
	
	/**
	 * Set only through setRestoreInputs and cleared in onPause, so stored values are restored on
	 * resumes until the next pause.
	 */
	static boolean restoreInputs = false;
	// 为 true 时不校验地址格式
	static boolean skipUrlCheck = false;

	/**
	 * These static setters keep their values across instances; the values take effect only while
	 * restoreInputs is true.
	 */
	public static void setRestoreInputs(){
		restoreInputs = true;
	}
	
	public static void setSavedName(String name){
		savedName = name;
	}
	public static void setSavedUrl(String url){
		savedUrl = url;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_navigation);
		//取得上下文，用于取得应用程序上下文
		appContext = getApplicationContext();
		
		//取布局中的元素
		nameEdit = (EditText)findViewById(R.id.edit_name);
		nameEdit.setOnClickListener(new NavigationEditClickListener(this));
		urlEdit = (EditText)findViewById(R.id.edit_url);
		labelText = (TextView)findViewById(R.id.lab_text);
		sureButton = (Button)findViewById(R.id.sure);
		cancelButton  = (Button)findViewById(R.id.cancel);
		rootLayout = (RelativeLayout) this.findViewById(R.id.edit_navigation);
		//取药修改的名称与地址
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			if (bundle.containsKey("ItemText")) {
				String text = bundle.getString("ItemText");
				// A placeholder name such as "NO.3" is replaced with the new_add_nav string
				// resource.
				if(text.startsWith("NO.")){
					text = appContext.getResources().getString(R.string.new_add_nav);
				}
				nameEdit.setText(text);
			}
			if (bundle.containsKey("ItemUrl")) {
				urlEdit.setText(bundle.getString("ItemUrl"));
			}
			if (bundle.containsKey("position")) {
				// Falls back to -1 if the extra cannot be read as an int.
				position = bundle.getInt("position", -1);
			}
			if (bundle.containsKey("page")) {
				page = bundle.getString("page");
			}
			
		}
		String editedURL = urlEdit.getText().toString();
        if ((editedURL == null)|| editedURL.trim().equals("")) {
        	urlEdit.setText("http://");
       }
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(urlEdit, InputMethodManager.SHOW_FORCED);
		//确定监听
		sureButton.setOnClickListener(new EditNavClickListener(this));
		cancelButton.setOnClickListener(new EditNavClickListener(this));
		labelText.setOnClickListener(new EditNavClickListener(this));
		
	}
	protected void onPause() {
		SttmEditNavigationActivity.restoreInputs  = false;
		super.onPause();
	}
	protected void onResume() {
		// Restored values override whatever the extras put into the fields during onCreate.
		if(restoreInputs){
			nameEdit.setText(savedName);
			urlEdit.setText(savedUrl);
		}
		String skinPath = getSharedPreferences("skinkey",0).getString("skin", "");
		// The flag starts false, so an empty skin preference leaves the layout's own background;
		// the default background is applied only when an image path is missing, does not decode,
		// or throws.
		boolean isDefaultSkin = false;
		if(skinPath!=null&&!skinPath.equals("")){
			if(skinPath.endsWith(".jpg")||skinPath.endsWith(".png")){
				try {
					File skinFile = new File(skinPath);
					if(skinFile.exists()){
						Bitmap bitmap = BitmapFactory.decodeFile(skinPath);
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
