/*
 * Highlights one of the given dot ImageViews on each page change and can turn pages on a timer.
 * The runnable reposts itself every 4 seconds. startLooping clears any pending post first, so
 * calling it twice does not double the pace, and detaching from the window stops the loop.
 */
package com.drateren.wiget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welsanex.pasm.R;

import java.util.List;

/**
 * Home banner pager: moves the focus dot with the page and turns the page by itself.
 */
public class MyViewPager extends ViewPager {

	private static final long LOOP_DELAY = 4000;

	private List<View> mListViews;
	private ImageView[] imageViews;
	private final Handler handler = new Handler();
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null) {
				// Moves one page forward with animation; there is no wrap back to page 0 here, so
				// the adapter's page count decides how long turning goes on.
				setCurrentItem(getCurrentItem() + 1, true);
			}
			// Reposted even without an adapter, so the loop runs until its callbacks are removed.
			handler.postDelayed(this, LOOP_DELAY);
		}
	};

	public MyViewPager(Context context) {
		this(context, null);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	public void setmListViews(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	public void setImageViews(ImageView[] imageViews) {
		this.imageViews = imageViews;
	}

	/**
	 * Turns to the next page every few seconds until the view leaves the window.
	 */
	public void startLooping() {
		handler.removeCallbacks(next);
		handler.postDelayed(next, LOOP_DELAY);
	}

	/**
	 * The page's tag is its dot index (0 banner, 1..n images); without it the position decides.
	 */
	private void selectDot(int position) {
		if (imageViews == null || imageViews.length == 0) {
			return;
		}
		// The modulo lets positions beyond the dot count reuse dots, e.g. 3 dots and position 7
		// give dot 1, unless the page at 7 % views size carries an Integer tag.
		int dot = position % imageViews.length;
		if (mListViews != null && !mListViews.isEmpty()) {
			Object tag = mListViews.get(position % mListViews.size()).getTag();
			if (tag instanceof Integer) {
				dot = (Integer) tag;
			}
		}
		for (int i = 0; i < imageViews.length; i++) {
			// Null slots in the array are skipped.
			if (imageViews[i] != null) {
				imageViews[i].setBackgroundResource(i == dot ? R.drawable.banner_dian_focus
						: R.drawable.banner_dian_blur);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
