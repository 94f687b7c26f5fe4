/*
 * Keeps its own stack of MyBaseFragment instances for one container, and the head of the list is
 * the fragment currently shown. refreshFragment hides the current head and either shows an
 * existing fragment again or adds a new one, then moves it to the head. onBack pops the head and
 * reshows the next one, or exits after a second back press. Since hide and show do not run the
 * fragment lifecycle, onPause and onMyResume are called by hand, and Resume fires onMyResume again
 * on the head.
 */
package com.telmelia.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telmelia.domain.MyBaseFragment;

import java.util.LinkedList;

/**
 * 管理历史的fragment的回退问题 这里就是此自定义控件，不完全系统回退，数据存在就支持，一旦退出活动，就清空
 * 规则：此类不存在多次实例，不要添加额外的方法，主要是为了管理。 关键方法就是refreshFragment
 * 
 * 
 */
public class MyFragmentManager {
	// 单实例
	private static MyFragmentManager instence = new MyFragmentManager();
	// 实际上就是一个需要维护的堆栈表
	private static LinkedList<MyBaseFragment> FragmentTask = new LinkedList<>();
	// Transfer_on各处要用表示是否切换动画进行中
	public static int Transfer_on;
	// 第一次退出时间
	private static long exitTime = 0L;

	/**
	 * 获得对象方法
	 * 
	 * @return
	 */
	public static MyFragmentManager getInstence() {
		return instence;
	}

	/**
	 * 切换页面
	 * 
	 * @param fm
	 * @param newf
	 * @param container
	 */
	public void refreshFragment(FragmentManager fm, MyBaseFragment newf,
			int container) {
		// 此if用来防止左栏每次点相同的Fragment都切
		if (FragmentTask.size() > 0 && FragmentTask.getFirst() == newf)
			return;
		// Both overloads lock the class object, so their stack edits do not interleave.
		synchronized (MyFragmentManager.class) {
			// 开启一个事物
			FragmentTransaction tt = fm.beginTransaction();
			// Every switch is also recorded on the FragmentManager back stack.
			tt.addToBackStack(null);
			Fragment First = null;
			// 不等于0，就隐藏之前的Fragment
			if (FragmentTask.size() > 0) {
				First = FragmentTask.getFirst();
				First.onPause();
				tt.hide(First);
			}
			if (FragmentTask.contains(newf)) {
				// 这个Fragment是否之前显示过，显示显示
				tt.show(newf);
				newf.onMyResume();
				FragmentTask.remove(newf);
				FragmentTask.addFirst(newf);
			} else {
				// 没有就添加
				FragmentTask.addFirst(newf);
				tt.add(container, newf);
			}
			// 提交
			tt.commit();
		}
	}

	/**
	 * 此方法写来为了解决返回的问题，所以，为了保持总栈问题 这个方法直接打开一个fragment，不管当前显示的是否相同
	 * 
	 * @param fm
	 * @param newf
	 * @param container
	 * @param isBack
	 */
	public void refreshFragment(FragmentManager fm, MyBaseFragment newf,
			int container, boolean isBack) {
		synchronized (MyFragmentManager.class) {
			// 开启一个事物
			FragmentTransaction tt = fm.beginTransaction();
			tt.addToBackStack(null);

			Fragment First = null;
			// 不等于0，就隐藏之前的Fragment
			if (FragmentTask.size() > 0 && FragmentTask.getFirst() != newf) {
				First = FragmentTask.getFirst();
				First.onPause();
				tt.hide(First);
			}
			if (FragmentTask.contains(newf)) {
				// 这个Fragment是否之前显示过，显示显示
				tt.show(newf);
				newf.onMyResume();
				FragmentTask.remove(newf);
				FragmentTask.addFirst(newf);
			} else {
				// 没有就添加
				FragmentTask.addFirst(newf);
				tt.add(container, newf);
			}
			// 提交
			tt.commit();
		}
	}

	/**
	 * 在每次onResume调用
	 */
	public void Resume() {
		if (FragmentTask.size() > 0) {
			MyBaseFragment first = FragmentTask.getFirst();
			first.onMyResume();
		}
	}

	/**
	 * 此方法主要用于activity在接受back键时使用，关联此管理类的
	 * 
	 * @param Activity
	 * @param fm
	 */
	public void onBack(SlidingFragmentActivity Activity, FragmentManager fm) {
		if (Activity.getSlidingMenu().isMenuShowing()) {
			Activity.getSlidingMenu().toggle();
		} else {
			if (FragmentTask.size() == 1) {
				// exitTime starts at 0, so the first press always shows the toast. A second press
				// within 2000 ms exits; for example, a press at 11500 after one at 10000 is 1500
				// ms apart.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(Activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					ExitAppUtils.getInstance().exit();
					FragmentTask.clear();
					Activity.finish();
				}
			} else {
				fm.beginTransaction();
				FragmentTransaction tt = fm.beginTransaction();
				tt.addToBackStack(null);
				tt.remove(FragmentTask.getFirst());
				tt.commit();
				FragmentTask.removeFirst();
				// The new head is already in the list, so the show branch runs and the container
				// argument 0 is never used.
				refreshFragment(fm, FragmentTask.getFirst(), 0, true);
			}
		}
	}
}
