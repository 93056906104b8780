/*
 * Pager adapter over the activity's prebuilt page views in its pages list. It adds a page's view
 * to the pager when the page is instantiated and removes it when destroyed. Every callback also
 * logs its own name under the tag "k".
 */
package com.cynorel.navigaion.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cynorel.navigaion.util.LogUtil;

final class NavPagerAdapter extends PagerAdapter {
    final SttmBookHisActivity activity;

    NavPagerAdapter(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final void destroyItem(View view, int i, Object obj) {
        LogUtil.log("k", "destroyItem");
        ((ViewPager)view).removeView((View)activity.pages.get(i));
    }

    public final void finishUpdate(View view) {
        LogUtil.log("k", "finishUpdate");
    }

    public final int getCount() {
        LogUtil.log("k", "getCount");
        return activity.pages.size();
    }

    public final Object instantiateItem(View view, int i) {
        LogUtil.log("k", "instantiateItem");
        ((ViewPager)view).addView((View)activity.pages.get(i), 0);
        // The page view itself is returned as the key, which lets isViewFromObject match pages by
        // identity.
        return activity.pages.get(i);
    }

    public final boolean isViewFromObject(View view, Object obj) {
        LogUtil.log("k", "isViewFromObject");
        return view == obj;
    }

    public final void restoreState(Parcelable parcelable, ClassLoader classloader) {
        LogUtil.log("k", "restoreState");
    }

    public final Parcelable saveState() {
        LogUtil.log("k", "saveState");
        // Returning null saves no pager state, and restoreState ignores its input, so this adapter
        // keeps no position across a restore.
        return null;
    }

    public final void startUpdate(View view) {
        LogUtil.log("k", "startUpdate");
    }
}
