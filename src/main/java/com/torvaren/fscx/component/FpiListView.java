/*
 * ListView with a non-selectable "下一页" footer that forwards each touch event, together with the
 * first visible position, to a HeadView. The list never changes page itself. The footer asks for
 * page + 1, and the caller must load that page, call setPage and then call refreshComplate.
 */
package com.torvaren.fscx.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分页列表：下拉顶部（HeadView）回到上一页，点底部"下一页"翻到下一页；页码由调用方维护
 */
public class FpiListView extends ListView implements AbsListView.OnScrollListener {
	public interface OnRefreshListener {
		void onRefresh(int page);
	}

	public interface OnFootRefreshListener {
		void onFootRefresh(int page);
	}

	private HeadView headView;
	private TextView footView;
	private OnFootRefreshListener footListener;
	/**
	 * Starts at 1 and changes only through setPage.
	 */
	private int page = 1;
	private int size = 10;
	private int firstVisibleIndex;

	public FpiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = new HeadView(context, this);
		footView = new TextView(context);
		footView.setText("下一页");
		footView.setPadding(20, 20, 20, 20);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (footListener != null) {
					// Passes the next number without storing it, so repeated taps before setPage
					// ask for the same page.
					footListener.onFootRefresh(page + 1);
				}
			}
		});
		addFooterView(footView, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListner(OnRefreshListener listener) {
		headView.setListener(listener);
	}

	public void setOnFootRefreshListner(OnFootRefreshListener listener) {
		footListener = listener;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/** 每页条数：一页满时才显示"下一页" */
	public void setSize(int size) {
		this.size = size;
	}

	/** 一页加载完成 */
	public void refreshComplate() {
		headView.onRefreshComplate();
		// Counts data rows only. For example, 11 adapter items with one footer is 10 rows, which
		// shows the footer when size is 10, while 7 rows hides it.
		int rows = getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
		footView.setVisibility(rows >= size ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		headView.headRefresh(ev, firstVisibleIndex);
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Kept for onTouchEvent, which hands it to the head view.
		firstVisibleIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
