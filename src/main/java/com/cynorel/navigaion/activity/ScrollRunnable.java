/*
 * Scrolls the home scroll view vertically by a fixed pixel offset when run; a negative offset
 * scrolls up.
 */
package com.cynorel.navigaion.activity;

final class ScrollRunnable implements Runnable {
	final SttmFristActivity activity;
	private final int offset;

	ScrollRunnable(SttmFristActivity activity, int offset) {
		super();
		this.activity = activity;
		this.offset = offset;
	}

	public final void run() {
		activity.homeScroll.scrollBy(0, offset);
	}
}
