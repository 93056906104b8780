/*
 * Opens a delete/cancel popup at the bottom right when a skin is long-pressed. The shared
 * deleteView is wrapped in a new PopupWindow, and its two buttons get listeners that are bound to
 * this position and this popup.
 */
package com.cynorel.navigaion.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cynorel.navigaion.R;

final class SkinItemLongClickListener implements
		android.widget.AdapterView.OnItemLongClickListener {
	final SttmSkinActivity activity;

	SkinItemLongClickListener(SttmSkinActivity sttmskinActivity) {
		activity = sttmskinActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterview, View view,
			int i, long l) {
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		PopupWindow popupwindow = new PopupWindow(activity.deleteView, -1, -2);
		popupwindow.setFocusable(true);
		// A background drawable is set together with outside-touchable so that a touch outside
		// dismisses the popup.
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setOutsideTouchable(true);
		((Button) activity.deleteView.findViewById(R.id.skin_delete))
				.setOnClickListener(new SkinDeleteClickListener(this, i,
						popupwindow));
		((Button) activity.deleteView.findViewById(R.id.skin_return))
				.setOnClickListener(new SkinReturnClickListener(this,
						popupwindow));
		popupwindow.showAtLocation(adapterview, Gravity.BOTTOM
				| Gravity.RIGHT, 0, 0);
		// Returning false does not consume the long press, so the grid may still deliver an item
		// click on release.
		return false;
	}
}
