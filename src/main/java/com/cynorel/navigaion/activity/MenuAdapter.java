/*
 * Feeds the main activity's menu grid from a list of maps. Each map holds an icon resource under
 * "itemImage" and a label under "itemText". A null list counts as empty, so the grid shows no
 * items.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorel.navigaion.R;

import java.util.ArrayList;
import java.util.HashMap;

final class MenuAdapter extends BaseAdapter
{
  Context context;
  LayoutInflater inflater;
  ArrayList items;

  public MenuAdapter(SttmWebSiteMainActivity activity, Context context, ArrayList list)
  {
    this.activity = activity;
    this.context = context;
    this.items = list;
    this.inflater = LayoutInflater.from(context);
  }

  public final int getCount()
  {
    if (this.items == null)
      return 0;
    return this.items.size();
  }

  public final Object getItem(int position)
  {
    // Throws for a position outside the list, as ArrayList.get does.
    return this.items.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }
  
  // list item views
  public final View getView(int position, View convertView, ViewGroup parent)
  {
	// inflate item menu layout
    convertView = inflater.inflate(R.layout.item_menu, null);
    ImageView itemImage = (ImageView)convertView.findViewById(R.id.item_image);
    TextView itemText = (TextView)convertView.findViewById(R.id.item_text);
    HashMap currentItem = (HashMap)items.get(position);
    // A null entry gets an empty TextView in place of the inflated row.
    if (currentItem != null)
    {
    	// set menu icons
      itemImage.setImageResource(((Integer)currentItem.get("itemImage")).intValue());
      // Position 4 is drawn in grey, every other entry in white.
      if (position == 4)
        itemText.setTextColor(Color.parseColor("#8b8c8c"));
      else
        itemText.setTextColor(Color.WHITE);
      // set menu text
      itemText.setText((CharSequence)currentItem.get("itemText"));
    }
    else
    {
      convertView = new TextView(context);
    }

    return convertView;
  }

  final SttmWebSiteMainActivity activity;
}
