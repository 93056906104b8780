/*
 * Holds a skin row's views for reuse. text is set only by SkinOnlineAdapter.
 */
package com.cynorel.navigaion.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class SkinViewHolder {
	final SttmSkinActivity activity;
	ImageView image;
	TextView text;

	SkinViewHolder(SttmSkinActivity sttmSkinActivity) {
		activity = sttmSkinActivity;
	}
}
