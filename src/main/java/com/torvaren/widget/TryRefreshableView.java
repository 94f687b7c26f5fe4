/*
 * Detects pulls by comparing the finger's Y at down and at up, then uses the wrapped scroll view's
 * position to tell a top pull from a bottom pull. Both call the same onRefresh, so the listener
 * reads the public state fields to tell them apart. The host must assign sv itself, and the footer
 * views if it has them.
 */
package com.torvaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的布局：包着滚动视图 sv，滚到顶后再下拉为刷新（mRefreshState），滚到底后再上拉为加载更多
 * （mfooterRefreshState），两者进行中时为 4，底部视图 mfooterView 的文字 mfooterViewText 随之改变；
 * 加载完成后调用 finishRefresh
 */
public class TryRefreshableView extends LinearLayout {
	private static final int DONE = 1;
	private static final int REFRESHING = 4;

	public int mRefreshState = DONE;
	public int mfooterRefreshState = DONE;
	public ScrollView sv;
	public View mfooterView;
	public TextView mfooterViewText;
	private RefreshListener refreshListener;
	/**
	 * Y of the last ACTION_DOWN relative to this view; it is read on ACTION_UP.
	 */
	private float downY;

	public TryRefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && refreshListener != null && sv != null) {
			float pulled = ev.getY() - downY;
			// 60 dp in pixels: at density 2, a pull must exceed 120 px.
			float threshold = 60 * getResources().getDisplayMetrics().density;
			View content = sv.getChildAt(0);
			// With no child this counts as the bottom; otherwise the bottom is reached when
			// scrollY plus the visible height covers the child, for example 800+600 >= 1400.
			boolean atBottom = content == null || sv.getScrollY() + sv.getHeight() >= content.getHeight();
			// A top pull is checked first; a repeat while that direction is REFRESHING is ignored,
			// so at most one refresh runs per direction.
			if (pulled > threshold && sv.getScrollY() == 0 && mRefreshState != REFRESHING) {
				mRefreshState = REFRESHING;
				refreshListener.onRefresh();
			} else if (-pulled > threshold && atBottom && mfooterRefreshState != REFRESHING) {
				mfooterRefreshState = REFRESHING;
				if (mfooterViewText != null) {
					mfooterViewText.setText("正在加载…");
				}
				refreshListener.onRefresh();
			}
		}
		// Every event still reaches super, so the scroll view keeps scrolling during the gesture.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Resets both directions at once, whichever one was running, and restores the footer's idle
	 * text.
	 */
	public void finishRefresh() {
		mRefreshState = DONE;
		mfooterRefreshState = DONE;
		if (mfooterViewText != null) {
			mfooterViewText.setText("上拉加载更多");
		}
	}

	public interface RefreshListener {
		public void onRefresh();
	}
}
