/*
 * A TextView that acts as a wheel. It shows three lines, taken from a WheelAdapter: the item
 * above, the current item and the item below. Dragging by whole line heights moves the current
 * item, and each real change notifies every added listener. setAdapter must come before
 * setCurrentItem, since the latter reads the adapter's count.
 */
package com.zk.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示当前项和上下相邻项，上下拖动一行换一项
 */
public class WheelView extends TextView {
	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private float downY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setLines(3);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Keeps the current index when the new adapter is long enough, and otherwise moves to the
		// last item; listeners fire if that changes the index.
		setCurrentItem(Math.min(currentItem, adapter.getItemsCount() - 1));
		show();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		if (cyclic) {
			// Wraps negative values too: with 12 items, -1 becomes 11 and 12 becomes 0.
			index = (index % count + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		show();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private String item(int index) {
		int count = adapter.getItemsCount();
		if (cyclic) {
			return adapter.getItem((index % count + count) % count);
		}
		// Past either end of a non-cyclic wheel, the neighbour line is left blank.
		return index < 0 || index >= count ? "" : adapter.getItem(index);
	}

	private void show() {
		setText(item(currentItem - 1) + "\n" + item(currentItem) + "\n" + item(currentItem + 1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Dragging upward gives a positive step and moves forward. downY is reset only after a
			// whole step, so partial moves add up across events.
			int steps = (int) ((downY - event.getY()) / getLineHeight());
			if (steps != 0) {
				downY = event.getY();
				setCurrentItem(currentItem + steps);
			}
		}
		return true;
	}
}
