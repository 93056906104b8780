/*
 * Handles the buttons of the edit-bookmark screen. One opens the history list with is_select set
 * to true. One checks the name and url fields and saves a new bookmark. One closes the screen.
 * Saving writes through the activity's noteManager and also appends to the static
 * SttmEditBookNoteActivity.notes list, so the stored records and the in-memory list stay in step.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model2.Options;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：编辑书签页面的点击监听
 */
final class EditBookNoteClickListener implements View.OnClickListener {
	final SttmEditBookNoteActivity activity;
	EditBookNoteClickListener(SttmEditBookNoteActivity sttmEditBookNoteActivity) {
		activity = sttmEditBookNoteActivity;
	}

	@Override
	final public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lab_text: {// 跳转到历史记录界面
			Intent intent = new Intent();
			intent.setClass(this.activity, SttmBookHisActivity.class);
			intent.putExtra("is_select", true);
			this.activity.startActivity(intent);
			break;
		}
		case R.id.sure: {
			String name = activity.nameEdit.getText().toString();
			// An empty name shows a toast and returns with the screen still open. A name made only
			// of spaces passes this check.
			if (name == null || name.equals("")) {
				Toast.makeText(this.activity.appContext,
						this.activity.appContext.getResources()
								.getString(R.string.name_not_null),
						Toast.LENGTH_SHORT).show();
				return;
			}
			String path = activity.urlEdit.getText().toString();
			if (path == null || path.equals("")) {
				Toast.makeText(this.activity.appContext,
						this.activity.appContext.getResources()
								.getString(R.string.web_not_null),
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			int index1 = activity.urlEdit.getText().toString().indexOf('.');//从字符串的左边开始计算
			int index2 = activity.urlEdit.getText().toString().lastIndexOf('.');//从字符串的右边开始计算
			if(index1 == -1 || index2 == -1 || index1 == index2){
				Toast.makeText(this.activity.appContext,
						this.activity.appContext.getResources()
								.getString(R.string.website_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			name = activity.nameEdit.getText().toString();
			String url = activity.urlEdit.getText().toString();
			// A matching record with urlType 1 or 3 is reported as already added, and the screen
			// stays open. A matching record of any other type falls through: the screen closes and
			// nothing is inserted.
			if(activity.noteManager.hasNoteRecord(name,url)){
		    	Options options = activity.noteManager.findNoteRecord(name,url);
		    	if(options.getUrlType() == 1 || options.getUrlType() == 3){
		       		Toast.makeText(this.activity.appContext,
		       				this.activity.appContext.getResources().getString(R.string.have_added),
		       				Toast.LENGTH_SHORT).show();
		       		return;
		    	}
		   }else{
		    	// A new bookmark gets urlType 1, sort 100, and a createTime holding today's date
		    	// as yyyy-MM-dd in the device's default time zone.
		    	Options options = new Options();
		    	options.setHost(name);
		    	options.setPath(activity.urlEdit.getText().toString());
		    	options.setUrlType(1);
		    	options.setSort(100);
		    	Date data = new Date();
		    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		    	options.setCreateTime(format.format(data));
		    	this.activity.noteManager.insertRecord(options);
		    	// Appending to the static list lets the edit screen show the entry without
		    	// re-reading the database.
		    	SttmEditBookNoteActivity.notes.add(options);
		   }
		   this.activity.finish();
			break;
		}
		case R.id.cancel: {
			this.activity.finish();
			break;
		}
		default:
			break;
		}
	}
}
