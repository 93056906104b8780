/*
 * Applies a downloaded skin from the local grid. It decodes the file at full size, sets it as the
 * main background and saves its path in the skinkey preferences.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

final class SkinPreviewClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final SttmSkinActivity activity;

	SkinPreviewClickListener(SttmSkinActivity sttmskinActivity) {
		activity = sttmskinActivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// Decoded without sampling, unlike the grid thumbnails.
		Bitmap bitmap = BitmapFactory
				.decodeFile((String) activity.skinPaths.get(i));
		BitmapDrawable bitmapdrawable = new BitmapDrawable(activity
				.getResources(), bitmap);
		activity.mainLayout.setBackgroundDrawable(bitmapdrawable);
		SharedPreferences.Editor editor = activity.getSharedPreferences(
				"skinkey", Context.MODE_PRIVATE).edit();
		// The file path is stored, while SkinBackgroundClickListener stores a resource id under
		// the same key.
		editor.putString("skin", (String) activity.skinPaths.get(i));
		editor.commit();
	}
}
