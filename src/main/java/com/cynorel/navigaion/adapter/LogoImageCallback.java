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
     * The view is not checked against the key, so a late load can overwrite a holder that has been
     * rebound. A null bitmap falls back to icon_logo.
     */
    public final void onBitmapLoaded(Bitmap value,String key) {
        if (value != null) {
        	holder.logoView.setImageBitmap(value);
        } else {
        	holder.logoView.setImageBitmap( BitmapFactory.decodeStream(adapter.context.getResources()
                    .openRawResource(R.drawable.icon_logo)));
        }
    }

}
