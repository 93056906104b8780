/*
 * Shows each Options result in the voice activity's list as a numbered host line above a quoted
 * path line. The list must not be null, because getCount reads its size directly.
 */
package com.cynorel.navigaion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model2.Options;

import java.util.List;

final class ResultAdapter extends BaseAdapter
{
    List items;
    
    public ResultAdapter(SttmVoice voice, List list)
    {
        this.voice = voice;
        items = list;
    }
    
    public final int getCount()
    {
        return items.size();
    }
    
    public final Object getItem(int position)
    {
        return items.get(position);
    }
    
    public final long getItemId(int position)
    {
        return (long)position;
    }
    
    public final View getView(int position, View convertView, ViewGroup viewGroup)
    {
        // Each row is inflated again on every call, and convertView is not reused.
        convertView = LayoutInflater.from(voice).inflate(R.layout.yuyin_title, null);
        final TextView number = (TextView)convertView.findViewById(R.id.search_title);
        final TextView item = (TextView)convertView.findViewById(R.id.search_item);
        // Numbering starts at 1, so position 0 shows as "1、" followed by the host.
        number.setText((position + 1) + "、" + ((Options)items.get(position)).getHost());
        item.setText("\"" + ((Options)items.get(position)).getPath() + "\"");
        return convertView;
    }

    final SttmVoice voice;
}
