/*
 * Holds the icon, text, rating, container and progress views of one list row, together with the
 * adapter that owns it. The view fields start null and are set outside this class.
 */
package com.cynorel.navigaion.downutil;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynorel.navigaion.view.RemoteImageView;
import com.cynorel.navigaion.view.StarImage;

final class ViewHolder {
	/**
	 * Creates a new instance of ViewHolder.
	 * 
	 * @param dataAdapter
	 */
	ViewHolder(AppListAdapter dataAdapter) {
		this.owner = dataAdapter;
	}

	RemoteImageView iconView;
	TextView nameView;
	TextView sizeView;
	TextView ratingView;
	TextView statusView;
	StarImage starView;
	LinearLayout container;
	ProgressBar progressBar;
	final AppListAdapter owner;
}
