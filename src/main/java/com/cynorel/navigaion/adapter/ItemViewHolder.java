/*
 * Caches the child views of one downloaded-list row. DownloadedItemAdapter looks them up once,
 * stores the holder as the row's tag, and reads it back for recycled rows and in onItemClick.
 */
package com.cynorel.navigaion.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemViewHolder {

	ImageView iconView;
	TextView nameView;
	TextView sizeView;
	ImageView installView;
	final DownloadedItemAdapter adapter;
	ImageView deleteView;
	ImageView redownloadView;
	LinearLayout openLayout;
	ImageView expandView;

	public ItemViewHolder(DownloadedItemAdapter adapter) {
		this.adapter = adapter;
	}
}
