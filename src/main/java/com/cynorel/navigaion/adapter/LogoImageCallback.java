package com.cynorel.navigaion.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.downutil.BitmapLoadCallback;

/**
 * @ClassName: LogoImageCallback
 */
final class LogoImageCallback implements BitmapLoadCallback { 
	
	final LogoAdapter adapter ;

	LogoImageCallback(LogoAdapter adapter,LogoHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}
	private final LogoHolder holder;

    /**
     * A late load for a key the holder's view no longer shows is dropped, so a rebound holder keeps
     * its own image. A null bitmap falls back to icon_logo.
     */
    public final void onBitmapLoaded(Bitmap value,String key) {
        if (!key.equals(holder.logoView.getTag())) {
            return;
        }
        if (value != null) {
        	holder.logoView.setImageBitmap(value);
        } else {
        	holder.logoView.setImageBitmap( BitmapFactory.decodeStream(adapter.context.getResources()
                    .openRawResource(R.drawable.icon_logo)));
        }
    }

}
