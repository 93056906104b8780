/*
 * Reads the scan frame from the current CameraManager on every draw. It draws nothing while there
 * is no manager or no frame yet. drawViewfinder only invalidates the view, which leads to a later
 * onDraw.
 */
package com.cynorel.navigaion.decoding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cynorel.navigaion.camera.CameraManager;

/**
 * Drawn over the camera preview: darkens everything outside the scan frame and outlines the
 * frame.
 */
public final class ViewfinderView extends View {
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFF00FF00;
	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		CameraManager cameraManager = CameraManager.get();
		Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		paint.setColor(MASK_COLOR);
		// Four mask rectangles cover the areas above, left of, right of and below the frame.
		// frame.right and frame.bottom are treated as inclusive, hence the +1.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);
		paint.setColor(FRAME_COLOR);
		// The outline is two pixels thick: the top, left, right and bottom bars are drawn in turn
		// along the frame's edges.
		canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
		canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
		canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);
	}

	public void drawViewfinder() {
		invalidate();
	}
}
