/*
 * Adapter for the local skin grid, which shows image files from a list of paths as downscaled
 * thumbnails. Recycled row views keep their ImageView in a SkinViewHolder tag.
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

import java.util.List;

final class SkinImageAdapter extends BaseAdapter {
	private List skins;
	final SttmSkinActivity activity;

	public SkinImageAdapter(SttmSkinActivity sttmskinActivity, List list) {
		activity = sttmskinActivity;
		skins = list;
	}

	@Override
	public final int getCount() {
		return skins.size();
	}

	@Override
	public final Object getItem(int i) {
		return skins.get(i);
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
		// A new row is inflated only when no view can be reused; otherwise the holder comes back
		// from the tag.
		if (view == null) {
			view = layoutinflater.inflate(R.layout.skinimg_item2, null);
			skinviewholder = new SkinViewHolder(activity);
			skinviewholder.image = (ImageView) view
					.findViewById(R.id.skin_img2);
			view.setTag(skinviewholder);
		} else {
			skinviewholder = (SkinViewHolder) view.getTag();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 decodes at a quarter of the width and height, so an 800x1280 file
		// becomes 200x320. RGB_565 uses 2 bytes per pixel.
		options.inSampleSize = 4;
		options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile((String) skins.get(i),
				options);
		// If the file cannot be decoded, the image is left unchanged, so a recycled row can still
		// show an earlier skin.
		if (bitmap != null)
			skinviewholder.image.setImageBitmap(bitmap);
		return view;
	}
}
