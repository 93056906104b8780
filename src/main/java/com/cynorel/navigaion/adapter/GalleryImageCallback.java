/*
 * Delivers a loaded bitmap to one gallery ImageView, but only when the view's tag, set to the
 * requested URL, still equals the loaded key, so a view now tagged with another URL keeps its
 * image.
 */
package com.cynorel.navigaion.adapter;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cynorel.navigaion.downutil.BitmapLoadCallback;

/**
 * @ClassName: GalleryImageCallback
 */
final class GalleryImageCallback implements BitmapLoadCallback { 
	
	final BaseAdapter adapter ;
	private final ImageView imageView;

	GalleryImageCallback(BaseAdapter galleryAdapter,ImageView imageView) {
		super();
		this.adapter = galleryAdapter;
		this.imageView = imageView;
	}

	@Override
    public final void onBitmapLoaded(Bitmap value,String key) {
		if(imageView.getTag().toString().equals(key)){
			imageView.setImageBitmap(value);
		}
    }

}
