/*
 * Describes a paged set that reports its page count and an icon resource id for each index.
 */
package com.drateren.ui.activity.user.pwdforget;

public interface IconPager {
	
	int getCount();
	
	int getIconResId(int index);
}
