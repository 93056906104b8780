/*
 * Cancel button of the delete popup; it only dismisses the popup and deletes nothing.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.PopupWindow;

final class SkinReturnClickListener implements android.view.View.OnClickListener {
	final SkinItemLongClickListener owner;
	private final PopupWindow window;

	SkinReturnClickListener(
			SkinItemLongClickListener skinitemlongclicklistener,
			PopupWindow popupwindow) {
		owner = skinitemlongclicklistener;
		window = popupwindow;
	}

	@Override
	public final void onClick(View view) {
		window.dismiss();
	}
}
