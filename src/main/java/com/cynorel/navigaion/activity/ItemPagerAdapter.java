/*
 * Feeds a ViewPager from a fixed list of prebuilt page views. Each page's key object is the view
 * itself, which is added to the pager on instantiate and removed on destroy, so the page count is
 * simply the list size.
 */
package com.cynorel.navigaion.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

final class ItemPagerAdapter extends PagerAdapter {
    final SttmFristActivity activity;
    List items;

    public ItemPagerAdapter(SttmFristActivity activity, List items) {
        super();
        this.activity = activity;
        this.items = items;
    }

    public final void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) items.get(i));
    }

    public final void finishUpdate(View view) {
    }

    public final int getCount() {
        return items.size();
    }

    public final int getItemPosition(Object obj) {
        return super.getItemPosition(obj);
    }

    public final Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) items.get(i));
        return items.get(i);
    }

    public final boolean isViewFromObject(View view, Object obj) {
        // This works because instantiateItem returns the page view itself as its key.
        return view == obj;
    }

    public final void restoreState(Parcelable parcelable, ClassLoader classloader) {
    }

    public final Parcelable saveState() {
        // No pager state is saved, and restoreState ignores whatever it is given.
        return null;
    }

    public final void startUpdate(View view) {
    }
}
