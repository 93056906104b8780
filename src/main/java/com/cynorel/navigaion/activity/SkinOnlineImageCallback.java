/*
 * Receives a thumbnail that finished downloading and applies it only if the row still belongs to
 * the same url, then marks that item "true".
 */
package com.cynorel.navigaion.activity;

import android.graphics.Bitmap;

import com.cynorel.navigaion.downutil.BitmapLoadCallback;
import com.cynorel.navigaion.model2.Item;

final class SkinOnlineImageCallback implements
		BitmapLoadCallback {
	final SkinOnlineAdapter owner;
	private final SkinViewHolder holder;
	private final int position;

	SkinOnlineImageCallback(SkinOnlineAdapter skinonlineadapter,
			SkinViewHolder skinviewholder, int i) {
		owner = skinonlineadapter;
		holder = skinviewholder;
		position = i;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String s) {
		// A reused row carries a different url tag; in that case the bitmap belongs to another
		// item and is ignored.
		if (holder.image.getTag().toString().equals(s)) {
			holder.image.setImageBitmap(bitmap);
			((Item) owner.items.get(position)).setText("true");
			return;
		}
	}
}
