package com.cynorel.navigaion.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model.BookNoteAndHisManager;

import java.util.List;

public class SttmEditBookNoteActivity extends Activity {

	//回到此页面时是否恢复输入内容
	private static boolean restoreInputs = false;
	
	//恢复用的地址和名称
	private static String savedUrl = "";
	private static String savedName = "";
	
	
	//修改或添加浏览器上的名称和地址文本框
	EditText urlEdit,nameEdit;
	
	//确定与取消按钮
	private Button sureButton,cancelButton;
	
	//系统抬头
	private TextView labelText;
	
	//应用程序上下文
	Context appContext;
	
	//导航管理类与当前状态类
	BookNoteAndHisManager noteManager;
	private NavigationState navState;
	
	/**
	 * Static, so the list loaded in onCreate is shared by the class rather than held per instance.
	 */
	static List  notes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_navigation);
		//取得上下文，用于取得应用程序上下文
		appContext = getApplicationContext();
		
		//取布局中的元素
		nameEdit = (EditText)findViewById(R.id.edit_name);
		urlEdit = (EditText)findViewById(R.id.edit_url);
		labelText = (TextView)findViewById(R.id.lab_text);
		sureButton = (Button)findViewById(R.id.sure);
		cancelButton  = (Button)findViewById(R.id.cancel);
		//取药修改的名称与地址
		noteManager = new BookNoteAndHisManager(appContext);
		//取得当前插页状态
		navState = SttmApplication.getInstance().getConfig();
		notes = noteManager.getAllNotes();
		WebView webView = navState.getCurrentWebView();
		
		// Only a tab with status 2 prefills the form; a null page title becomes an empty name,
		// while the URL is copied as the WebView reports it.
		if(navState.getTabStatus(navState.getCurrentTabId())==2){
			String name = webView.getTitle();
			if(name!=null)nameEdit.setText(name);
			else nameEdit.setText("");
			
			urlEdit.setText(webView.getUrl());

		}
		String editedURL = urlEdit.getText().toString();
        if ((editedURL == null)
                || editedURL.trim().equals("")) {
        	urlEdit.setText("http://");
       }
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(urlEdit, InputMethodManager.SHOW_FORCED);
		//确定监听
		sureButton.setOnClickListener(new EditBookNoteClickListener(this));
		cancelButton.setOnClickListener(new EditBookNoteClickListener(this));
		labelText.setOnClickListener(new EditBookNoteClickListener(this));
		
	}
	/* 
	 * 当此页面被隐藏。例如按键盘Home键时,重置是否恢复输入内容的标志
	 */
	protected void onPause(){
		SttmEditBookNoteActivity.restoreInputs = false;
		super.onPause();
	}
	/*
	 * 此页面重新恢复时 
	 */
	protected  void onResume() {
		//准备好名称和地址
		if(SttmEditBookNoteActivity.restoreInputs){
			nameEdit.setText(SttmEditBookNoteActivity.savedName);
			urlEdit.setText(SttmEditBookNoteActivity.savedUrl);
		}
		super.onResume();
	}

}
