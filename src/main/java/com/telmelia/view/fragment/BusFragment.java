/*
 * Shows three bus pages (Transfer, Circuit, Site) in a ViewPager under three tab headers with a
 * sliding indicator strip, and sets the sliding menu's touch mode for each page. onCreateView
 * builds the pages and tabs, hooks up page changes, sizes the indicator after the first layout and
 * starts on the middle page. Tab taps and page swipes both go through onClick; the huadong flag
 * tells it whether the pager still needs moving. The static kuan and startX keep the tab width and
 * the indicator's current offset between calls.
 */
package com.telmelia.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telmelia.domain.MyBaseFragment;
import com.telmelia.util.GloableParameters;
import com.telmelia.view.BaseView;
import com.telmelia.view.views.Circuit;
import com.telmelia.view.views.Site;
import com.telmelia.view.views.Transfer;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.List;

public class BusFragment extends MyBaseFragment implements View.OnClickListener {

	private SlidingFragmentActivity activity;
	private View showView;
	private ViewPager vp;
	private RelativeLayout one, two, thire;
	private List<View> titles = new ArrayList<View>();

	private View my_scroll;

	/**
	 * Width in pixels of one tab and of the indicator; the indicator for tab i sits at offset i *
	 * kuan.
	 */
	public static int kuan;
	/**
	 * Start point of the next slide animation, because fill-after moves only the drawing and not
	 * the view's layout position. Example: with kuan 240 and the middle tab selected (startX 240),
	 * tapping the third tab animates from 240 to 480.
	 */
	public static int startX = 0;
	private List<View> views;
	private MyPagerAdapter myAdapter;
	/**
	 * Set by onPageSelected just before it calls onClick, so onClick animates without calling
	 * setCurrentItem for a page that is already selected.
	 */
	private boolean huadong = false;

	private FragmentTransaction btt;

	// 菜单只初始化一次
	private boolean created = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a SlidingFragmentActivity or this cast throws; initMenu and
		// employLiftMenu reach the sliding menu through it.
		activity = (SlidingFragmentActivity) getActivity();

	}

	/**
	 * The created flag limits the sliding-menu setup to the first resume.
	 */
	@Override
	public void onResume() {
		if (!created) {
			onMyResume();
			created = true;
		}
		super.onResume();
	}

	@Override
	public void onMyResume() {
		initSlidingMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		showView = View.inflate(getActivity(), R.layout.fragment_bus, null); // 加载了主界面

		initView();
		return showView;
	}

	/**
	 * vp exists here because onCreateView runs before onStart. The global flag is cleared before
	 * the switch, so each request causes one jump to the first page.
	 */
	@Override
	public void onStart() {
		if (GloableParameters.isSite_ToOrCome) {
			GloableParameters.isSite_ToOrCome = false;
			vp.setCurrentItem(0);
		}
		super.onStart();
	}

	private void initSlidingMenu() {
		initMenu(vp.getCurrentItem());
	}

	/**
	 * views, Bviews and titles must share one order (0 Transfer, 1 Circuit, 2 Site), since
	 * onPageSelected uses one position for all three.
	 */
	private void initView() {
		vp = (ViewPager) showView.findViewById(R.id.home_vp);
		views = new ArrayList<View>();
		Bviews = new ArrayList<BaseView>();
		Transfer yi = new Transfer(getActivity(), null);
		Circuit er = new Circuit(getActivity(), null);
		Site san = new Site(getActivity(), null);
		views.add(yi.getView());
		views.add(er.getView());
		views.add(san.getView());

		Bviews.add(yi);
		Bviews.add(er);
		Bviews.add(san);

		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);

		one = (RelativeLayout) showView.findViewById(R.id.one);
		one.setOnClickListener(this);
		titles.add(one);
		two = (RelativeLayout) showView.findViewById(R.id.two);
		two.setOnClickListener(this);
		titles.add(two);
		thire = (RelativeLayout) showView.findViewById(R.id.thire);
		thire.setOnClickListener(this);
		titles.add(thire);
		my_scroll = showView.findViewById(R.id.my_scroll);
		initListener();

		initScroll();

		// Starts on the middle page. kuan is still 0 before the first layout, so the layout
		// listener in initScroll does the real placement of the indicator.
		onClick(two);
	}

	/**
	 * Page objects parallel to views, kept so onPageSelected can call onResume on the page that
	 * has just become visible.
	 */
	private List<BaseView> Bviews;

	private void initListener() {
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Notifies the newly shown page, records its index in GloableParameters and
				// updates the menu touch mode.
				Bviews.get(position).onResume();
				GloableParameters.bus_selected_position = position;
				initMenu(position);
				huadong = true;
				onClick(titles.get(position));
			}
		});
	}

	private void initMenu(int position) {
		// Only the first page lets the menu be swiped open from anywhere on the screen; both
		// remaining branches set TOUCHMODE_NONE.
		if (position == 0) {// 首页可全屏滑出菜单
			activity.getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
		else if (position == views.size() - 1) {// 最后不显示滑动菜单
			activity.getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_NONE);
		}
		else {
			activity.getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_NONE);
		}
	}

	// 滑动指示器的动画
	private void startTranslateAnimation(float fromXDelta, float toXDelta) {
		// Horizontal movement only; fill-after leaves the strip at toXDelta once the animation
		// ends.
		TranslateAnimation ta = new TranslateAnimation(fromXDelta, toXDelta,
				0.0f, 0.0f);
		ta.setDuration(350);
		ta.setFillAfter(true);
		my_scroll.startAnimation(ta);
	}

	/**
	 * Switches the sliding menu to left mode with a shadow and shows the left fragment stored in
	 * GloableParameters; the mode check skips all of this when the menu is already in left mode.
	 */
	private void employLiftMenu() {
		if (activity.getSlidingMenu().getMode() != SlidingMenu.LEFT) {
			activity.getSlidingMenu().setShadowDrawable(R.drawable.left_shadow);
			activity.getSlidingMenu().setMode(SlidingMenu.LEFT);

			btt = activity.getSupportFragmentManager().beginTransaction();
			btt.show(GloableParameters.bus_leftCategoryFragment);
			btt.commit();
		}
	}

	private void initScroll() {
		ViewTreeObserver vto = my_scroll.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first so the work runs once; setLayoutParams below triggers another
				// layout pass that would otherwise call this again.
				my_scroll.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				LinearLayout.LayoutParams lpParams = (LinearLayout.LayoutParams) my_scroll
						.getLayoutParams();
				// Tab one's width is known only after layout. The strip takes that width and a
				// height of 3 pixels.
				lpParams.width = one.getWidth();
				lpParams.height = 3;
				my_scroll.setLayoutParams(lpParams);
				// A 5 ms slide from 0 to kuan then places the strip under the middle tab, matching
				// the starting page. startX records that offset for the next tab change.
				kuan = one.getWidth();

				// 获取动画
				TranslateAnimation ta = new TranslateAnimation(0, kuan, 0.0f, 0.0f);
				// 设置初始位置
				startX = kuan; // 必须写
				// 设定持续时间
				ta.setDuration(5);
				// 当动画结束的时候，停留在终点位置
				ta.setFillAfter(true);
				// 执行动画
				my_scroll.startAnimation(ta);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.one:
			if (!huadong) {
				vp.setCurrentItem(0);
			}
			// Slides from wherever the strip last stopped, then records the new offset.
			startTranslateAnimation(startX, 0);
			startX = 0;
			break;
		case R.id.two:
			if (!huadong) {
				vp.setCurrentItem(1);
			}
			startTranslateAnimation(startX, kuan);
			startX = kuan;

			break;
		case R.id.thire:
			if (!huadong) {
				vp.setCurrentItem(2);
			}
			startTranslateAnimation(startX, 2 * kuan);
			startX = 2 * kuan;
			break;
		default:
			break;
		}
		// Cleared so that the next direct tab tap moves the pager again.
		huadong = false;
	}

	/**
	 * Serves the three prebuilt page views instead of creating new ones. destroyItem only detaches
	 * a view from the container, so instantiateItem reattaches the same instance later.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		/**
		 * instantiateItem returns the view itself as the page key, so a reference comparison is
		 * enough.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
