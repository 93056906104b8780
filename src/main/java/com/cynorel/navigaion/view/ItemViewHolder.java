/*
 * Holds one row's ImageView and TextView as public mutable fields.
 */
package com.cynorel.navigaion.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder
{
  public ImageView iconView;

  public TextView titleView;
}
