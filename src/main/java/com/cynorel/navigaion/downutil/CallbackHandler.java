/*
 * A Handler bound to the creating thread's looper. It keeps a reference to its adapter and adds no
 * message handling of its own.
 */
package com.cynorel.navigaion.downutil;

import android.os.Handler;

final class CallbackHandler extends Handler

{

	final AppListAdapter owner;

	CallbackHandler(AppListAdapter adapter) {

		this.owner = adapter;

	}

}
