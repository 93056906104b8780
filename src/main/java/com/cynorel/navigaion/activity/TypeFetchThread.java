/*
 * Fetches game categories from baseUrl and app categories from fallbackUrl off the UI thread. Each
 * response is handed to CategoryParser under "gametype" or "apptype".
 */
package com.cynorel.navigaion.activity;

import com.cynorel.navigaion.downutil.CategoryParser;
import com.cynorel.navigaion.util.HttpUtil;

final class TypeFetchThread extends Thread {
	final MainMessageHandler handler;

	TypeFetchThread(MainMessageHandler handler) {
		super();
		this.handler = handler;
	}

	public final void run() {
		super.run();
		String localString = "error";
			try {
				localString = HttpUtil.httpGet(NavigationState.baseUrl
						+ "/findgametypeforbrowser?"
						+ handler.activity.appSession.buildQueryParams(
								handler.activity.getApplicationContext()));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Parsing is called even when the request threw, and in that case it receives "error".
			CategoryParser.parseCategories(
					handler.activity.appContext, localString,"gametype");

			try {
				localString = HttpUtil.httpGet(NavigationState.fallbackUrl
						+ "/findapptypeforbrowser?"
						+ handler.activity.appSession.buildQueryParams(
								handler.activity.getApplicationContext()));
			} catch (Exception e1) {
				e1.printStackTrace();
				// Reset because localString still holds the game-type response at this point.
				localString = "error";
			}
			CategoryParser.parseCategories(
					handler.activity.appContext, localString, "apptype");
		
	}
}
