/*
 * A plain View that draws one light grey dashed line, 4 pixels on and 4 off. The line runs across
 * the full width at half the view's height, so its position follows the size the layout gives.
 */
package com.cynorel.navigaion.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

/**
 * 分类链接各行之间的水平虚线
 */
public class DashedLine extends View {
	private final Paint paint = new Paint();

	public DashedLine(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.LTGRAY);
		paint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
	}
}
