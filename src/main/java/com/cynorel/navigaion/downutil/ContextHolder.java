/*
 * Holds one Context in a public, mutable field set at construction.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;

public final class ContextHolder {
	public Context context;

	public ContextHolder(Context context) {
		this.context = context;
	}
}
