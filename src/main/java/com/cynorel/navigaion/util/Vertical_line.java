/*
 * Draws nothing itself; its light grey background fills whatever size the layout gives it.
 */
package com.cynorel.navigaion.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * 分类链接格子之间的竖线
 */
public class Vertical_line extends View {

	public Vertical_line(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}
}
