package com.telmelia.domain;

import android.support.v4.app.Fragment;

/**
 * 带onMyResume回调的Fragment基类
 *
 */
public abstract class MyBaseFragment extends Fragment {
	/**
	 * 这个方法代替Fragment的OnResume
	 */
	public abstract void onMyResume();
}
