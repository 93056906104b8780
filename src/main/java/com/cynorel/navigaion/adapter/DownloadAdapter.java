/*
 * Supplies a Gallery with image views for a list of AppItemInfVO entries and repeats the list
 * endlessly. getCount reports Integer.MAX_VALUE for any non-empty list, and getItem wraps each
 * position back into range. getView shows a default drawable unless BitmapLoader returns the
 * picture at once.
 */
package com.cynorel.navigaion.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.downutil.BitmapLoader;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.util.List;

public final class DownloadAdapter extends BaseAdapter {
	private List items;
	private BitmapLoader downloadManager;
	Context context;

	public DownloadAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
		downloadManager = new BitmapLoader(context);
	}

	public final void refreshDownloads() {
		// Clears the loader's cache, so later getView calls cannot take a bitmap from it.
		this.downloadManager.clearCache();
	}

	@Override
	public final int getCount() {
		int i;
		if ((this.items == null) || (this.items.size() == 0)) {
			i = 0;
		} else {
			i = Integer.MAX_VALUE;
		}
		return i;
	}

	@Override
	public final Object getItem(int position) {
		// The modulo keeps any position in range; e.g. with 3 items, position 7 maps to index 1.
		// getCount is 0 for an empty list, so no position is requested then.
		return this.items.get(position % this.items.size());

	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The advert's picture (picurl) is held in iconPath.
		String url = ((AppItemInfVO) getItem(position)).iconPath;
		ImageView imageView = new ImageView(context);
		// A new view is built on every call; the tag records which URL this view shows.
		imageView.setTag(url);
		imageView.setImageResource(R.drawable.app_default);
		// A bitmap returned right away replaces the placeholder; otherwise the placeholder stays,
		// and the callback is handed this adapter and view.
		Bitmap bitmap = downloadManager.loadAsync(url, new GalleryImageCallback(this, imageView));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
