/*
 * Each page is one of the list's views itself. instantiateItem adds the view at index 0 of the
 * container and returns it as the page key, so isViewFromObject is a plain identity check, and
 * destroyItem removes that same view. The list is stored as given, so getCount follows its current
 * size.
 */
package com.cynorel.navigaion.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 *  ViewPager 的Adapter，每页为传入列表中的一个 View
 */
public class MpagerAdapter extends PagerAdapter {

	List items;
	public MpagerAdapter(List items){
		this.items = items;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) items.get(position));
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView((View) items.get(position), 0);
		return items.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
