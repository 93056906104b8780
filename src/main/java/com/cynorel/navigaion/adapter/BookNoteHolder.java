/*
 * Caches one row's two text views so recycled rows skip findViewById.
 */
package com.cynorel.navigaion.adapter;

import android.widget.TextView;

/**
 * @ClassName: BookNoteHolder
 */
final class BookNoteHolder { 
	 

		TextView nameView;
		TextView linkView;
}
