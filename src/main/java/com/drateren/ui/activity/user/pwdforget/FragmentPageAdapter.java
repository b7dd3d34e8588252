/*
 * Serves a fixed list of fragments to a ViewPager; titles and icons are looked up by the same
 * position.
 */
package com.drateren.ui.activity.user.pwdforget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fixed fragments, with an optional title and tab icon per page (either array may be
 * null).
 */
public class FragmentPageAdapter extends FragmentPagerAdapter implements IconPager {
	ArrayList<Fragment> fragmentList;
	String[] titles;
	int[] icons;

	public FragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, String[] titles, int[] icons) {
		super(fm);
		this.fragmentList = fragmentList;
		this.titles = titles;
		this.icons = icons;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only for a page whose fragment it does not already hold,
		// so the listed instances are reused.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// When given, the titles and icons arrays need at least getCount entries. A null array
		// gives null or 0 for every page.
		return titles == null ? null : titles[position];
	}

	@Override
	public int getIconResId(int index) {
		return icons == null ? 0 : icons[index];
	}
}
