/*
 * List fragment that forwards each row tap, by position, to its host activity, which must
 * implement onBlockSelectedListener.
 */
package com.torvaren.fscx.jtsj;

import android.app.Activity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

public class JtsjFragment extends ListFragment {
	

	public interface onBlockSelectedListener {
		public void onBlockSelected(int position);
	}
	
	onBlockSelectedListener mListener;
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		mListener.onBlockSelected(position);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails at attach time with a
			// ClassCastException carrying the host's description.
			mListener = (onBlockSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

}
