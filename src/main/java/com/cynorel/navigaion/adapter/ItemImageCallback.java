/*
 * Finds the download-list icon by searching the ListView for a view tagged with the loaded key; if
 * no attached row carries that tag, the bitmap is dropped.
 */
package com.cynorel.navigaion.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cynorel.navigaion.downutil.BitmapLoadCallback;

/**
 * @ClassName: ItemImageCallback
 */
final class ItemImageCallback implements BitmapLoadCallback { 
	final ListAdapter adapter ;
	ItemImageCallback(ListAdapter Adapter) {
		super();
		this.adapter = Adapter;
	}

	@Override
	public final void onBitmapLoaded(Bitmap value,String key) {
		ImageView iv = (ImageView)adapter.listView.findViewWithTag(key);
		if(iv!=null){
			iv.setImageBitmap(value);
		}
	}

}
