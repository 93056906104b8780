/*
 * Adapter that shows bundled skins from a list of raw resource ids. It decodes each id from a
 * resource stream at reduced size into a recycled row's ImageView.
 */
package com.cynorel.navigaion.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cynorel.navigaion.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

final class SkinLocalAdapter extends BaseAdapter {
	final SttmSkinActivity activity;
	List items;

	public SkinLocalAdapter(SttmSkinActivity sttmskinActivity, List list) {
		activity = sttmskinActivity;
		items = list;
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
		SkinViewHolder skinviewholder ;
		if (view == null) {
			view = layoutinflater.inflate(R.layout.skinimg_item, null);
			skinviewholder = new SkinViewHolder(activity);
			skinviewholder.image = (ImageView) view
					.findViewById(R.id.skin_img);
			view.setTag(skinviewholder);
		} else {
			skinviewholder = (SkinViewHolder) view.getTag();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 5 shrinks each side fivefold, so a 1000x1500 image decodes to 200x300
		// in RGB_565.
		options.inSampleSize = 5;
		options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
		// The list must hold Integer raw resource ids.
		InputStream in = activity.context.getResources().openRawResource(
				((Integer) items.get(i)).intValue());
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		// The stream is closed after decoding; a failure to close is only logged.
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If decoding fails, the bitmap is null and the row shows no image.
		skinviewholder.image.setImageBitmap(bitmap);
		return view;
	}
}
