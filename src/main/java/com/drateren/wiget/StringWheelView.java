/*
 * Lays out a wheel of text rows inside a ScrollView and keeps selectedIndex as the state every
 * path shares. setItems rebuilds the rows with blank padding. onScrollChanged maps the scroll
 * offset to an index, recolours the rows and notifies the listener. After a finger lift, a polling
 * runnable waits for scrolling to stop and then snaps to the selected row. A scroll offset y
 * selects item round(y / itemHeight).
 */
package com.drateren.wiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of strings: a ScrollView of rows showing three at a time; the middle row is the selection.
 * It snaps to a row when scrolling stops and reports each new selection.
 */
public class StringWheelView extends ScrollView {

	/**
	 * A class with an empty default body rather than an interface, so callers override only what
	 * they need.
	 */
	public static class OnWheelViewListener {
		public void onSelected(int selectedIndex, String item) {
		}
	}

	/** Blank rows above the first and below the last item, so both can reach the middle. */
	private static final int OFFSET = 1;

	private final LinearLayout container;
	private final int itemHeight;
	private List<String> items = new ArrayList<String>();
	private int selectedIndex = 0;
	private OnWheelViewListener onWheelViewListener;
	/**
	 * Scroll offset seen at the previous poll; the fling counts as stopped when two polls 50 ms
	 * apart read the same offset.
	 */
	private int lastScrollY;

	private final Runnable scrollStopCheck = new Runnable() {
		@Override
		public void run() {
			if (getScrollY() == lastScrollY) {
				// Item i sits one row below its index because of the top padding row, so scroll
				// offset i * itemHeight puts it in the middle slot.
				smoothScrollTo(0, selectedIndex * itemHeight);
			} else {
				lastScrollY = getScrollY();
				postDelayed(this, 50);
			}
		}
	};

	public StringWheelView(Context context) {
		this(context, null);
	}

	public StringWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Rows are 40dp, converted to pixels once; onMeasure, the snap target and the index
		// arithmetic all rely on this one value.
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		setVerticalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);
	}

	public void setItems(List<String> list) {
		// The list is copied, so later edits to the caller's list don't change what the wheel
		// reports.
		items = new ArrayList<String>(list);
		container.removeAllViews();
		for (int i = 0; i < OFFSET; i++) {
			container.addView(createRow(""));
		}
		for (String item : items) {
			container.addView(createRow(item));
		}
		for (int i = 0; i < OFFSET; i++) {
			container.addView(createRow(""));
		}
		// Selection resets to the first item without a callback: scrollTo(0, 0) then yields index
		// 0, which equals selectedIndex, so onScrollChanged notifies nobody.
		selectedIndex = 0;
		scrollTo(0, 0);
		refreshRows();
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private TextView createRow(String text) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setTextSize(18);
		tv.setText(text);
		return tv;
	}

	private void refreshRows() {
		for (int i = 0; i < container.getChildCount(); i++) {
			TextView tv = (TextView) container.getChildAt(i);
			// Child indexes are shifted by OFFSET because of the blank top row, so selectedIndex 2
			// highlights child 3.
			tv.setTextColor(i == selectedIndex + OFFSET ? Color.parseColor("#2C8BE0") : Color.parseColor("#BBBBBB"));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// always as high as the visible rows
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (items.isEmpty()) {
			return;
		}
		// Rounds to the nearest row and clamps to the item range; with 120 px rows, t = 170 gives
		// 1.42, which rounds to index 1.
		int index = Math.min(Math.max(Math.round(t / (float) itemHeight), 0), items.size() - 1);
		if (index != selectedIndex) {
			selectedIndex = index;
			refreshRows();
			if (onWheelViewListener != null) {
				onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// wait until the fling ends, then centre the selected row
			lastScrollY = getScrollY();
			postDelayed(scrollStopCheck, 50);
		}
		return super.onTouchEvent(ev);
	}
}
