/*
 * Supplies an endless ViewPager from a fixed list of views: instantiateItem picks a view by
 * position modulo the list size and records that position in shownAt, and destroyItem removes the
 * view only if it is still recorded for the position being destroyed.
 */
package com.drateren.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Banner pages of the home screen. The count is very large and each position shows the view at
 * position modulo the number of views, so the pager loops in both directions.
 */
public class HomeViewPagerAdapter extends PagerAdapter {
	List<View> mListViews;
	// the position each view was last added for: a view moved to a new position stays when its old one goes
	Map<View, Integer> shownAt = new HashMap<View, Integer>();

	public HomeViewPagerAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 views, positions 4 and 7 both show view 1. The list must be non-empty
		// for the modulo.
		View view = mListViews.get(position % mListViews.size());
		// with few views the same view can still be attached for a neighbouring position
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		shownAt.put(view, position);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Boxing the position and comparing with equals also covers a view never added, whose
		// lookup gives null and so never matches.
		if (Integer.valueOf(position).equals(shownAt.get(object))) {
			container.removeView((View) object);
		}
	}
}
