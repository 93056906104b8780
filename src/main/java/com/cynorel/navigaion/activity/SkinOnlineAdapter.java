/*
 * Adapter for online skins. Each row shows the caption prefixed with the theme string and a
 * thumbnail from the downloader. Items are marked with text "true" or "false" depending on whether
 * their thumbnail is already loaded.
 */
package com.cynorel.navigaion.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model2.Item;

import java.util.List;

final class SkinOnlineAdapter extends BaseAdapter {
	final SttmSkinActivity activity;
	List items;
	boolean loaded;

	public SkinOnlineAdapter(SttmSkinActivity sttmskinActivity, List list,
			boolean flag) {
		activity = sttmskinActivity;
		items = list;
		loaded = flag;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return (long) i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		LayoutInflater layoutinflater = LayoutInflater
				.from(activity.context);
		SkinViewHolder skinviewholder;
		if (view == null) {
			view = layoutinflater.inflate(R.layout.skinimg_item3, null);
			skinviewholder = new SkinViewHolder(activity);
			skinviewholder.image = (ImageView) view
					.findViewById(R.id.skin_img3);
			skinviewholder.text = (TextView) view
					.findViewById(R.id.skin_tex3);
			view.setTag(skinviewholder);
		} else {
			skinviewholder = (SkinViewHolder) view.getTag();
		}
		// The caption follows the theme label, for example theme text plus "Blue".
		skinviewholder.text.setText((new StringBuilder())
				.append(activity.context.getResources().getString(
						R.string.theme)).append(
						((Item) items.get(i)).getCaption()).toString());
		// The row's ImageView is tagged with the thumb url, so a late callback can tell whether
		// the row still shows this item.
		skinviewholder.image.setTag(((Item) items.get(i)).getThumb());
		
		// loadAsync returns a bitmap when one is already available. Otherwise it returns null and
		// reports later through SkinOnlineImageCallback.
		Bitmap bitmap = activity.downloader.loadAsync(((Item) items.get(i)).getThumb(),
				new SkinOnlineImageCallback(this,
						skinviewholder, i));
		if (bitmap != null) {
			skinviewholder.image.setImageBitmap(bitmap);
			((Item) items.get(i)).setText("true");
		} else {
			// Until the callback arrives, the row shows a placeholder and the item is marked
			// "false".
			skinviewholder.image.setImageResource(R.drawable.app_default);
			((Item) items.get(i)).setText("false");
		}
		return view;
	}
}
