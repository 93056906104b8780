/*
 * Binds Link items to logo rows: the text shows the link URL and the image is loaded by the link
 * label. Rows reuse their LogoHolder through the view tag. The image view's tag holds the label,
 * so LogoImageCallback can tell whether a late load still belongs to the row. When BitmapLoader
 * has no bitmap ready, icon_logo is decoded from resources as a placeholder.
 */
package com.cynorel.navigaion.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.downutil.BitmapLoader;
import com.cynorel.navigaion.model2.Link;

import java.io.InputStream;
import java.util.List;

public final class LogoAdapter extends BaseAdapter {

    List items;
    Context context;
    private BitmapLoader imageLoader;
    
    public LogoAdapter(List items, Context context) {
        super();
        this.items = items;
        this.context = context;
        imageLoader = new BitmapLoader(context);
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
        //引入要设置的视图
    	LayoutInflater mInflater =  LayoutInflater.from(context);
        LogoHolder holder;
        // Only a newly inflated row looks up its two views; a reused row takes them from its tag.
        if (convertView == null) {
			convertView = mInflater.inflate(R.layout.logo_item, null);
			holder = new LogoHolder();
			holder.logoView = (ImageView) convertView.findViewById(R.id.logoImg2);
			holder.logoText =(TextView) convertView.findViewById(R.id.logoText1);
			convertView.setTag(holder);
		} else {
			holder = (LogoHolder) convertView.getTag();
		}

        holder.logoText.setText(((Link)items.get(position)).getUrl());
        // The view is tagged with the image it now shows, so a late load for its old row is dropped.
        holder.logoView.setTag(((Link)items.get(position)).getLabel());
        
        try {
            // Any exception here, including one from decoding or closing the placeholder stream,
            // is printed and the row is still returned.
            Bitmap bitmap = imageLoader.loadAsync(((Link)items.get(position)).getLabel(), new LogoImageCallback(this, holder));
            if (bitmap != null) {
            			holder.logoView.setImageBitmap(bitmap);
            } else {
            // The raw resource stream is decoded into a bitmap and then closed.
            InputStream placeholder = context.getResources().openRawResource(R.drawable.icon_logo);
            holder.logoView.setImageBitmap(BitmapFactory.decodeStream(placeholder));
            placeholder.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

   
}
