/*
 * Turns a list of Tag objects into TextViews and arranges them in wrapped rows. onMeasure and
 * onLayout walk the children in the same order, placing them left to right with a fixed gap and
 * starting a new row when the next child would pass the usable width. onMeasure uses the walk to
 * size the view, and onLayout uses it to position each child. GONE children take no space.
 */
package com.drateren.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import model.Tag;

/**
 * Flow layout of tag labels: children are placed left to right and wrap to a new line when the
 * width is used up.
 */
public class TagListView extends ViewGroup {

	/**
	 * Gap in pixels between tags and between rows, 8dp; at density 2 it is 16.
	 */
	private int spacing;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
	}

	/**
	 * One TextView per tag showing its text; null clears the list.
	 */
	public void setTags(List<Tag> tags) {
		removeAllViews();
		if (tags == null) {
			return;
		}
		// With a 16 px gap, each tag gets 8 px of padding top and bottom and 16 px left and right.
		int padding = spacing / 2;
		for (Tag tag : tags) {
			TextView tv = new TextView(getContext());
			tv.setText(tag.getTagText());
			tv.setTextSize(14);
			tv.setPadding(padding * 2, padding, padding * 2, padding);
			addView(tv);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		boolean limited = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// A child at the start of a row never wraps, so a tag wider than the row still gets a
			// row of its own; with no width limit, everything stays on one row.
			if (limited && x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += w + spacing;
			// Subtracting the trailing gap keeps it out of the width; e.g. max 300, gap 16, three
			// tags of 120: x goes 136, then 272, then 392 would pass 300, so the third tag wraps
			// and the width is 256.
			usedWidth = Math.max(usedWidth, x - spacing);
			lineHeight = Math.max(lineHeight, h);
		}
		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// The wrap point must match onMeasure's, or children would spill past the measured
			// height.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y,
					getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
