/*
 * Binds AppCategory items into grid cells inflated from grid_type_item. Each bind resets the image
 * to app_default1, tags it with the picture URL and asks BitmapLoader for the picture. A bitmap
 * returned at once is shown; otherwise TypeImageCallback sets it later, but only if the tag still
 * matches, so a reused cell does not get a stale picture.
 */
package com.cynorel.navigaion.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.downutil.BitmapLoader;
import com.cynorel.navigaion.view.RemoteImageView;
import com.cynorel.navigaion.vo.AppCategory;

import java.util.List;

/**
 * Grid of AppCategory items: the picture URL is the icon and the name is the caption.
 */
public final class TypeAdapter extends BaseAdapter {

    /**
     * Raw list; elements are cast to AppCategory, so an element of any other type fails when
     * bound.
     */
    List items;
    Context context;
    private BitmapLoader imageLoader;
    
    
    public TypeAdapter(List items, Context context) {
        super();
        this.items = items;
        this.context = context;
        imageLoader = new BitmapLoader(context);
    }

    /**
     * Typed access to the list; getItem delegates here.
     */
    public final AppCategory getItemAt(int position){
    	return (AppCategory) items.get(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppCategory category = (AppCategory)items.get(position);
        // Only new cells are inflated. Reused cells still look up their views below on every bind,
        // because no holder is kept.
        if(convertView == null){
            //使用inflater来进行初始化
            LayoutInflater inflater = LayoutInflater.from(context);
            //使用inflater来初始化R.layout.grid_type_item
            convertView = inflater.inflate(R.layout.grid_type_item, null);
        }
        //根据layout来找到iamgeview，为该imageview设置相应的图片
        RemoteImageView iv=(RemoteImageView)convertView.findViewById(R.id.img_iv);
        iv.setImageResource(R.drawable.app_default1);
        iv.setTag(category.getPicUrl());
        final Bitmap bitmap = imageLoader.loadAsync(category.getPicUrl(),
                new TypeImageCallback(this, iv));
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.text_tv);
        tv.setText(category.getName());
        
        return convertView;
        
    }
}
