/*
 * Deletes a local skin from the long-press popup. It removes the skin from the database and from
 * skinPaths, rebuilds the grid, deletes the image file and falls back to the default background if
 * that skin was the saved one.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.db.LoverUrlDBHelper;

import java.io.File;

final class SkinDeleteClickListener implements android.view.View.OnClickListener {
	final SkinItemLongClickListener owner;
	private final int position;
	private final PopupWindow window;

	SkinDeleteClickListener(SkinItemLongClickListener skinitemlongclicklistener,
			int i, PopupWindow popupwindow) {
		owner = skinitemlongclicklistener;
		position = i;
		window = popupwindow;
	}

	@Override
	public final void onClick(View view) {
		// The path is read before the list changes, since position refers to the old list.
		String s = (String) owner.activity.skinPaths.get(position);
		new LoverUrlDBHelper(
				owner.activity.context);
		LoverUrlDBHelper.deleteLocalSkin(s);
		// remove(Object) drops the first entry equal to the path.
		owner.activity.skinPaths.remove(owner.activity.skinPaths
				.get(position));
		owner.activity.localSkinGrid.setAdapter(new SkinImageAdapter(
				owner.activity,
				owner.activity.skinPaths));
		File file = new File(s);
		// The file is deleted only when it exists and is a regular file.
		if (file.exists() && file.isFile())
			file.delete();
		SharedPreferences sharedpreferences = owner.activity
				.getSharedPreferences("skinkey", Context.MODE_PRIVATE);
		// The saved skin is compared against the deleted path; only on a match is the background
		// reset.
		if (sharedpreferences.getString("skin", "").equals(s))
			owner.activity.mainLayout
					.setBackgroundResource(R.drawable.background);
		window.dismiss();
	}
}
