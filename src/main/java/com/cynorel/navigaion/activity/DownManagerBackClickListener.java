/*
 * Handles the download manager's back button: it reads the static SttmFristActivity.returnMarket
 * value to pick the next screen, starts that screen, then finishes the download manager.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;

/**
 * 功能：返回监听
 */
final class DownManagerBackClickListener implements View.OnClickListener {
	final SttmDownManagerActivity activity;
	DownManagerBackClickListener(SttmDownManagerActivity sttmDownManagerActivity) {
		activity = sttmDownManagerActivity;
	}

	@Override
	public final void onClick(View v) {
		// "game" and "store" open the matching market screen. Any other value, including null or
		// empty, falls back to SttmFristActivity; calling equals on the literal makes a null value
		// safe to test.
		if ("game".equals(SttmFristActivity.returnMarket)) {
			Intent intent = new Intent(activity, SttmWebSiteGameAppActivity.class);
			activity.startActivity(intent);
		} else if ("store".equals(SttmFristActivity.returnMarket)) {
			Intent intent = new Intent(activity, SttmWebSiteStoreAppActivity.class);
			activity.startActivity(intent);
		} else {
			
			Intent intent = new Intent(activity, SttmFristActivity.class);
			activity.startActivity(intent);
		}
		// Finish runs on every branch, so the download manager never stays under the screen it
		// opened.
		activity.finish();
	}
}
