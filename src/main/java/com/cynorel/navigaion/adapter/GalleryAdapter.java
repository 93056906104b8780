/*
 * Supplies gallery images from a list of URL strings. Each position gets a new ImageView that
 * shows app_default, is tagged with its URL and asks BitmapLoader for the bitmap. A bitmap
 * returned at once replaces the placeholder; otherwise GalleryImageCallback fills it later, but
 * only if the tag still matches.
 */
package com.cynorel.navigaion.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.downutil.BitmapLoader;

import java.util.List;

public final class GalleryAdapter extends BaseAdapter {

    List items;
    Context context;
    private BitmapLoader imageLoader;

    public GalleryAdapter(List items, Context context) {
        super();
        this.items = items;
        this.context = context;
        imageLoader = new BitmapLoader(context);
    }

    /**
     * Empties the BitmapLoader cache that getView loads through.
     */
    public final void recycle(){
        if(imageLoader!=null)
            imageLoader.clearCache();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	
        // convertView is ignored, so every call builds a fresh ImageView; the tag set next is what
        // GalleryImageCallback compares against.
        ImageView imageView = new ImageView(context);
        imageView.setTag(items.get(position));
        imageView.setImageResource(R.drawable.app_default);
        Bitmap bitmap = imageLoader.loadAsync((String)items.get(position), new GalleryImageCallback(this, imageView));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // FILL_PARENT in both directions makes each item fill the Gallery.
        imageView.setLayoutParams(new Gallery.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
        return imageView;
    }
 
}
