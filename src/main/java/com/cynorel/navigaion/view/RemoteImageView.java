package com.cynorel.navigaion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for icons and pictures loaded from the network (layouts app_info, applistitem,
 * grid_type_item).
 */
public class RemoteImageView extends ImageView {

	/**
	 * Only the inflation constructor exists, so code cannot build one from a Context alone.
	 */
	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
