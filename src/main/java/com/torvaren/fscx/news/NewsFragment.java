/*
 * List fragment that forwards each item click to its host activity as a list position only; the
 * host must implement OnArticleSelectedListener.
 */
package com.torvaren.fscx.news;

import android.app.Activity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

/**
 * 资讯列表：点选一条时交给所在的界面（须实现 OnArticleSelectedListener）按位置打开
 */
public class NewsFragment extends ListFragment {

	public interface OnArticleSelectedListener {
		public void OnArticleSelected(int position);
	}

	private OnArticleSelectedListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This cast throws ClassCastException at attach time if the host activity does not
		// implement the interface.
		mListener = (OnArticleSelectedListener) activity;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Only the position is passed on, and the host maps it to its own data.
		mListener.OnArticleSelected(position);
	}
}
