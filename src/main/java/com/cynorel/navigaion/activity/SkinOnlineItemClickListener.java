/*
 * Applies an online skin when it is clicked. It takes the thumbnail bitmap from the downloader,
 * sets it as the main background and saves a local file path built from the url in the skinkey
 * preferences.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cynorel.navigaion.downutil.DownloadConfig;
import com.cynorel.navigaion.model2.Item;

import java.util.List;

final class SkinOnlineItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final SttmSkinActivity activity;
	List items;

	public SkinOnlineItemClickListener(SttmSkinActivity sttmskinActivity,
			List list) {
		activity = sttmskinActivity;
		items = list;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// An item whose text was never set, because it never went through the adapter, gets the
		// toast below instead.
		if (((Item) items.get(i)).getText() != null) {
			// For a url ending in /b/c.jpg, the next step keeps b/c.jpg and drops the slash,
			// giving bc.jpg.
			String s = ((Item) items.get(i)).getThumb();
			// file name built from the last two path segments of the url
			String s1 = s.substring(s.lastIndexOf("/",
					s.lastIndexOf("/") - 1) + 1, s.length())
					.replace("/", "");
			// Only a bitmap that loadAsync returns at once is applied. If none is returned,
			// nothing changes and the callback does nothing.
			Bitmap bitmap = activity.downloader.loadAsync(s,
					new EmptyImageCallback(this));
			if (bitmap != null) {
				BitmapDrawable bitmapdrawable = new BitmapDrawable(activity
						.getResources(), bitmap);
				activity.mainLayout.setBackgroundDrawable(bitmapdrawable);
				SharedPreferences.Editor editor = activity.getSharedPreferences(
						"skinkey", Context.MODE_PRIVATE).edit();
				// Saved as iconDir plus that name, which assumes the downloader stores the file
				// there.
				editor.putString("skin", (new StringBuilder())
						.append(DownloadConfig.iconDir).append(s1)
						.toString());
				editor.commit();
			}
		} else {
			// The toast text ends with the thumb url.
			Toast.makeText(
					activity.context,
					(new StringBuilder())
							.append("\u56FE\u7247\u672A\u4E0B\u8F7D\u5B8C\u6210")
							.append(((Item) items.get(i)).getThumb()).toString(),
					1000).show();
		}
	}
}
