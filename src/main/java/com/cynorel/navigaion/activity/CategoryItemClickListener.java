/*
 * Opens the type list for a tapped category row by passing that category's id and name to
 * SttmWebSiteGameAppActivity.openTypeList. A position at or beyond the adapter's count does
 * nothing.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cynorel.navigaion.vo.AppCategory;

final class CategoryItemClickListener
  implements AdapterView.OnItemClickListener
{
  CategoryItemClickListener(SttmWebSiteGameAppActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView parent, View v, int position, long id)
  {
    if (position < activity.categoryAdapter.getCount())
    {
      AppCategory item = activity.categoryAdapter.getItemAt(position);
      SttmWebSiteGameAppActivity.openTypeList(activity, item.getId(), item.getName());
    }
  }

  final SttmWebSiteGameAppActivity activity;
}
