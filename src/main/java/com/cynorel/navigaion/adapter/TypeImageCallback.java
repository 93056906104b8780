/*
 * Sets a loaded bitmap on a grid cell's RemoteImageView only when the key equals the cell's
 * current tag, so a cell rebound to another category ignores the earlier load.
 */
package com.cynorel.navigaion.adapter;

import android.graphics.Bitmap;

import com.cynorel.navigaion.downutil.BitmapLoadCallback;
import com.cynorel.navigaion.view.RemoteImageView;

/**
 * @ClassName: TypeImageCallback
 */
final class TypeImageCallback implements BitmapLoadCallback { 
	
	TypeImageCallback(TypeAdapter adapter,RemoteImageView imageView) {
		super();
		this.adapter = adapter;
		this.imageView = imageView;
	}

	final TypeAdapter adapter ;
	private final RemoteImageView imageView;
	@Override
    public final void onBitmapLoaded(final Bitmap value,final String key) {
        if(key.equals(imageView.getTag().toString())){
        	imageView.setImageBitmap(value);
        }
    }

}
