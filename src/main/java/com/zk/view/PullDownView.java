/*
 * Wraps a ListView that has a clickable 更多 footer. It asks the listener for the next page when the
 * footer is clicked or, when auto fetch is on, when scrolling passes a set index. A loading flag
 * blocks further requests until the caller reports completion with notifyDidMore or notifyDidLoad.
 */
package com.zk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可加载更多的列表：列表底部的"更多"（可点击），开启自动加载时列表滚动到指定位置即通知加载下一页。
 * 监听器的 onRefresh 用于下拉刷新，onMore 用于加载更多。
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {
	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	private ListView listView;
	private TextView footer;
	private OnPullDownListener listener;
	private boolean autoFetchMore;
	private int autoFetchIndex;
	private boolean loading;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		listView = new ListView(context);
		footer = new TextView(context);
		footer.setText("更多");
		footer.setPadding(20, 20, 20, 20);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				more();
			}
		});
		// The footer is added before any adapter is set, which older ListView versions require.
		listView.addFooterView(footer);
		listView.setOnScrollListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	public ListView getListView() {
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/** 开启时列表显示到第 index 项即自动加载更多 */
	public void enableAutoFetchMore(boolean enable, int index) {
		autoFetchMore = enable;
		autoFetchIndex = index;
	}

	/** 刷新完成 */
	public void notifyDidLoad() {
		loading = false;
	}

	/** 加载更多完成 */
	public void notifyDidMore() {
		loading = false;
	}

	/** 底部"更多"的可见性 */
	public void setFooterView(int visibility) {
		footer.setVisibility(visibility);
	}

	/**
	 * The flag makes repeated scroll callbacks ask for only one page at a time. Until a done call
	 * clears it, no further page is requested.
	 */
	private void more() {
		if (!loading && listener != null) {
			loading = true;
			listener.onMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With index 10, the request fires once the visible range passes 10; for example, first
		// position 5 plus 6 visible rows gives 11. Requiring more than one item skips a list that
		// holds only the footer.
		if (autoFetchMore && totalItemCount > 1 && firstVisibleItem + visibleItemCount > autoFetchIndex) {
			more();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
