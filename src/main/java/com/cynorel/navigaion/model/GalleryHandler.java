/*
 * Drives the gallery's auto-advance. Each message nudges the gallery by 2 pixels through onScroll
 * and calls Gallery's private moveNext by reflection. It then posts another message after
 * autoScrollInterval milliseconds, so one message keeps the loop going until autoScroll turns
 * false.
 */
package com.cynorel.navigaion.model;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class GalleryHandler extends Handler {
	final FirstGallery gallery;

	GalleryHandler(FirstGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Once autoScroll is false, no further message is posted and the loop ends.
		if (gallery.autoScroll) {
			if (gallery.autoScroll) {
				gallery.onScroll(null, null, 2, 0);
				Method m = null;
				try {
					m = gallery.getClass().getSuperclass().getDeclaredMethod("moveNext");
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				m.setAccessible(true);
				try {
					m.invoke(gallery);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			// The message code is never checked, so any message sent to this handler continues the
			// loop.
			gallery.scrollHandler.sendEmptyMessageDelayed(1, gallery.autoScrollInterval);
		}
	}
}
