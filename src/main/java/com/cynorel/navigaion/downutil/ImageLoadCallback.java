/*
 * Puts a freshly loaded bitmap on the first image view, among the adapter's tracked views, whose
 * tag equals the URL. A null bitmap or URL is ignored, and if no view carries the tag the bitmap
 * is dropped. When several views carry the tag, the key iteration order of viewKeys decides which
 * one gets it.
 */
package com.cynorel.navigaion.downutil;

import android.graphics.Bitmap;
import android.view.View;

import com.cynorel.navigaion.view.RemoteImageView;

import java.util.Iterator;

final class ImageLoadCallback implements BitmapLoadCallback {

    final AppListAdapter owner;

    /**
     * @param dataAdapter
     */
    ImageLoadCallback(AppListAdapter dataAdapter) {
        this.owner = dataAdapter;
    }

    /**
     * Sets the bitmap on the first image view tagged with the url.
     */
    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String url) {
    	if(bitmap!=null){
        	if(url!=null){
        		Iterator it = owner.viewKeys.keySet().iterator();
        		while(it.hasNext()){
        			RemoteImageView imageIcon = (RemoteImageView)((View)it.next()).findViewWithTag(url);
                    if(imageIcon!=null){
        				imageIcon.setImageBitmap(bitmap);
        				break;
                    }
        		}
        	}
    	}

    }

}
