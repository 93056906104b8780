/*
 * When clicked, clears the name field if it still holds the default new_add_nav text, so the user
 * types into an empty field. Text the user already entered is left as it is.
 */
package com.cynorel.navigaion.activity;

import android.view.View;

import com.cynorel.navigaion.R;

/**
 * 功能：点击时清空默认的导航名称
 */
final class NavigationEditClickListener implements View.OnClickListener {
	final SttmEditNavigationActivity activity;
	NavigationEditClickListener(SttmEditNavigationActivity activity2) {
		activity = activity2;
	}

	@Override
	final public void onClick(View view) {
		if (activity.nameEdit.getText().toString().equals(activity.appContext.getResources().getString(R.string.new_add_nav))) {
			activity.nameEdit.setText("");
		}
	}
}
