package com.cynorel.navigaion.adapter;

import android.widget.TextView;

/**
 * @ClassName: ContactHolder
 */
final class ContactHolder { 
	 

		/**
		 * Views for one row of list_item, cached to avoid repeated findViewById calls.
		 */
		TextView nickView;
		TextView mobileView;
}
