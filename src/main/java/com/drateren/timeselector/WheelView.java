/*
 * Draws a vertical picker wheel and turns touches into item changes. Drags and flings both go
 * through doScroll, which keeps a pixel offset and moves currentItem one step for each whole item
 * height passed, telling the listeners as it goes; justify then snaps the offset back to zero.
 * onDraw paints the rows around currentItem, shifted by that offset. Set an adapter first: with
 * none, or with an empty one, touches and scrolling do nothing.
 */
package com.drateren.timeselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of adapter items: five rows visible, the middle one is the current item. Drag or
 * fling to turn it; it stops on a whole item and tells the changing listeners each new item.
 */
public class WheelView extends View {

	/**
	 * onMeasure sizes the wheel for this many rows; onDraw paints one extra row above and below.
	 */
	private static final int VISIBLE_ITEMS = 5;

	/** Item text size in pixels. */
	public int TEXT_SIZE;
	/** White text, for wheels on a dark background. */
	boolean isWhite = false;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/** Pixels the items are moved down from their rest place while dragging. */
	private int scrollingOffset = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Scroller position already applied, so each step moves the wheel only by the difference.
	 */
	private int lastFlingY;

	/**
	 * Drives a fling about once per frame. When the scroller is done, or has been stopped, it
	 * snaps to an item.
	 */
	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				doScroll(y - lastFlingY);
				lastFlingY = y;
				if (!scroller.isFinished()) {
					// next step about one frame later
					postDelayed(this, 16);
					return;
				}
			}
			justify();
		}
	};

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// 18 sp converted to pixels, so the text, and through getItemHeight the row height, follow
		// the user's font scale.
		TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling and its pending step, so the finger takes
				// over at once.
				scroller.forceFinished(true);
				removeCallbacks(flingStep);
				// Returning true here lets the detector go on to report scrolls and flings.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous position minus the current one, so it is negated: a
				// finger moving down gives a positive delta and brings earlier items to the
				// middle.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastFlingY = 0;
				// Starts at 0, with lastFlingY reset to match. The limits are the int range, so
				// only the velocity decides where the fling ends.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				post(flingStep);
				return true;
			}
		});
		// With long press off, a slow press-and-hold drag still reaches onScroll.
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A null adapter counts as empty, and with 0 items the current item becomes 0. Listeners
		// are not told of this clamp.
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// keep the current item inside the new list
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects the item and notifies the changing listeners; an index outside the list is ignored
	 * unless the wheel is cyclic.
	 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps both ways: with 12 items, -1 becomes 11 and 13 becomes 1. Java's % keeps the
			// sign, hence the extra + count.
			index = ((index % count) + count) % count;
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemHeight() {
		// Row height is twice the text size, for example 108 px for 54-px text. Measuring, drawing
		// and scrolling all use it.
		return TEXT_SIZE * 2;
	}

	/** Item text at index, wrapped when cyclic; null where there is no item. */
	private String getItemText(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	/**
	 * Moves the items by delta pixels (down is positive); every whole item passed changes the
	 * current item.
	 */
	private void doScroll(int delta) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so the remainder kept in the offset has the
		// offset's sign. With h 108, currentItem 5 and offset 0, a delta of 250 gives steps 2, pos
		// 3 and offset 250 - 216 = 34; a delta of -250 gives steps -2, pos 7 and offset -34.
		int steps = scrollingOffset / h;
		int pos = currentItem - steps;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else {
			// Clamping means fewer steps were taken, so steps is recomputed. From currentItem 1, a
			// delta of 250 gives pos 0, steps 1 and offset 142, which the check below then sets to
			// 0.
			pos = Math.min(Math.max(pos, 0), count - 1);
			steps = currentItem - pos;
		}
		// After this, and the end check below, the offset always stays within one item height of
		// zero.
		scrollingOffset -= steps * h;
		if (!isCyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
			// no turning past the first or last item
			scrollingOffset = 0;
			// Stopping the scroller makes the next fling step find it finished and snap to an
			// item.
			scroller.forceFinished(true);
		}
		// Listeners get one call per doScroll, even when several items were passed, as in the 5 to
		// 3 example above.
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	/** Stops on the nearest whole item. */
	private void justify() {
		int h = getItemHeight();
		// Rounds to the nearest item. With h 108, an offset of 60 scrolls 48 more and moves one
		// item, while 30 just springs back to 0. The rest of the scroll goes through doScroll, so
		// listeners hear of the change.
		if (scrollingOffset > h / 2) {
			doScroll(h - scrollingOffset);
		} else if (scrollingOffset < -h / 2) {
			doScroll(-h - scrollingOffset);
		}
		scrollingOffset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are taken but ignored until an adapter is set.
		if (adapter == null) {
			return true;
		}
		// Keeps an enclosing scroll view from taking over vertical drags.
		getParent().requestDisallowInterceptTouchEvent(true);
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// A fling started by this same up event leaves the scroller running; in that case
		// flingStep snaps at the fling's end instead.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		int maxLength = adapter == null ? 4 : adapter.getMaximumLength();
		// Allows twice the width of "0" for each character of the longest item, 4 characters when
		// there is no adapter, plus twice the label's width.
		int width = (int) (paint.measureText("0") * 2 * maxLength) + getPaddingLeft() + getPaddingRight();
		if (label != null) {
			width += (int) paint.measureText(label) * 2;
		}
		// Five rows tall, for example 5 × 108 = 540 px plus padding; resolveSize lets an exact or
		// smaller limit from the parent win.
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		paint.setTextSize(TEXT_SIZE);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Offset that puts the text's vertical centre, not its baseline, on a row's y.
		float baseline = -(fm.ascent + fm.descent) / 2;

		// lines around the current item
		paint.setColor(isWhite ? 0x80FFFFFF : 0xFFD0D0D0);
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);

		// Three rows each side, one more than the two visible, so rows sliding in while dragging
		// are already drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			// A positive offset moves every row down, matching the sign doScroll uses.
			float y = centerY + i * h + scrollingOffset;
			if (i == 0) {
				paint.setColor(isWhite ? 0xFFFFFFFF : 0xFF333333);
			} else {
				paint.setColor(isWhite ? 0x99FFFFFF : 0xFF999999);
			}
			canvas.drawText(text, centerX, y + baseline, paint);
		}

		String current = getItemText(currentItem);
		if (label != null && current != null) {
			paint.setColor(isWhite ? 0xFFFFFFFF : 0xFF333333);
			paint.setTextSize(TEXT_SIZE * 0.7f);
			// The item's width measured at 0.7 size is divided by 0.7 to get its full-size width.
			// Half of that, plus half the label and 4 px, places the centred label just right of
			// the item text.
			float x = centerX + paint.measureText(current) / 0.7f / 2 + paint.measureText(label) / 2 + 4;
			canvas.drawText(label, x, centerY + baseline * 0.7f, paint);
		}
	}
}
