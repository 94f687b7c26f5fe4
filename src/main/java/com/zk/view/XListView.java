/*
 * A ListView whose header and footer are plain TextViews that act as buttons. A header tap calls
 * onRefresh and a footer tap calls onLoadMore, each only when it is enabled and a listener is set.
 * Each tap also switches its own text to a busy message, and the caller restores the texts with
 * stopRefresh and stopLoadMore.
 */
package com.zk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可刷新、可加载更多的列表：表头点击刷新（显示上次刷新时间），表尾点击加载下一页，由 IXListViewListener 处理
 */
public class XListView extends ListView {
	private TextView header;
	private TextView footer;
	private IXListViewListener listener;
	private boolean refreshEnable = true;
	private boolean loadEnable = true;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setPadding(0, 16, 0, 16);
		header.setGravity(android.view.Gravity.CENTER);
		header.setText("点击刷新");
		header.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (refreshEnable && listener != null) {
					header.setText("正在刷新...");
					listener.onRefresh();
				}
			}
		});
		footer = new TextView(context);
		footer.setPadding(0, 16, 0, 16);
		footer.setGravity(android.view.Gravity.CENTER);
		footer.setText("加载更多");
		footer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (loadEnable && listener != null) {
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Header and footer are attached only on the first setAdapter, before the adapter is set.
		// The header count check stops later calls from adding them twice.
		if (getHeaderViewsCount() == 0) {
			addHeaderView(header);
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		header.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		header.setText("点击刷新");
	}

	public void stopLoadMore() {
		footer.setText("加载更多");
	}

	public void setRefreshTime(String time) {
		// Replaces the whole header text. A later stopRefresh drops the time again.
		header.setText("点击刷新（上次刷新：" + time + "）");
	}

	/** 刷新和加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
