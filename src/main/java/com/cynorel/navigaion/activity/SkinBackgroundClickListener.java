/*
 * Applies a built-in skin picked from a list of drawable resource ids and saves the choice in the
 * skinkey preferences.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class SkinBackgroundClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final SttmSkinActivity activity;
	List skinPaths;

	public SkinBackgroundClickListener(SttmSkinActivity sttmskinActivity,
			List list) {
		activity = sttmskinActivity;
		skinPaths = list;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// Each entry is an Integer resource id; any other type throws here.
		activity.mainLayout.setBackgroundResource(((Integer) skinPaths.get(i))
				.intValue());
		SharedPreferences.Editor editor = activity.getSharedPreferences(
				"skinkey", Context.MODE_PRIVATE).edit();
		// The id is saved as its decimal text, so id 7 is stored as "7". Other listeners store a
		// file path under the same key.
		editor.putString("skin", (new StringBuilder())
				.append(skinPaths.get(i)).toString());
		editor.commit();
	}
}
