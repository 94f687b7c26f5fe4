/*
 * Provides a ListView with pull-to-refresh on a hidden header and paged "load more" through a
 * footer. Touch moves drive a four-state header machine: DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH
 * and REFRESHING. The header is revealed by changing its top padding, and releasing past the
 * threshold calls the refresh listener until onRefreshComplete resets it. Scrolling to the last
 * row either asks the add-foot listener for a footer or shows the last-page text, depending on
 * page and pages. The footer listener is then called once the scroll goes idle, until
 * onFootLoadingComplete clears the flags.
 */
package com.torvaren.fscx.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvano.travel.R;

import java.util.Date;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * 判断是否为纵向滑动
	 * **/
	private GestureDetector mGestureDetector;
	/** 视图距离顶部的偏移量与高度的比例 */
	private static final float RATIO = 3.0f;
	private View headView;
	private View footer;
	private ImageView headArrow;
	private ProgressBar progressBar;
	private TextView headTitle;
	private TextView headLastUpdate;
	/** 向下拉的状态 */
	private static final int PULL_TO_REFRESH = 1;
	/** 松开可以刷新的状态 */
	private static final int RELEASE_TO_REFRESH = 2;
	/** 当前为完成的状态 */
	private static final int DONE = 0;
	/**
	 * REFRESHING blocks every touch-driven state change until onRefreshComplete sets DONE.
	 */
	private static final int REFRESHING = 3;
	private int firstVisibleIndex;
	/** 当前的状态值 */
	private int state;
	/** 是否可刷新 */
	private boolean isRefreshable;
	/** 是否已记录起始Y坐标 */
	private boolean isRecored = false;
	private int headContentHeight;
	private int headContentWidth;
	private Animation animation;
	private Animation reverseAnimation;
	private boolean isBack = false;
	private boolean isScroller = true;
	/** Y的指针 */
	private float startY;
	/** 刷新事件对象 */
	private OnRefreshListner refreshListner;
	private Toast toast;
	private boolean isFootLoading;
	private boolean hasFoot;
	// 添加新闻图片的位置
	private FrameLayout newsFralayout;
	public OnFootLoadingListener footLoadingListener;
	public OnAddFootListener onAddFootListener;
	private int count;
	private int lastPos;
	private LinearLayout load_layout;
	private TextView last_page_tv;
	private int page = 1;
	private int pages = 1;
	/**
	 * Stays false until setPage or setPages is called. While false, reaching the end always
	 * requests a footer, as if more pages remained.
	 */
	private boolean downFlag = false;
	private boolean downRemoveFlag = true;

	public int getPage() {
		return page;
	}

	/**
	 * Setting either value switches footer handling into page-aware mode, where page < pages means
	 * more data is available.
	 */
	public void setPage(int page) {
		this.page = page;
		downFlag = true;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		downFlag = true;
		this.pages = pages;
	}

	public CustomListView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	private void init(Context context) {
		// 防止拖拽ListView时出现黑色背景
		setCacheColorHint(0);
		mGestureDetector = new GestureDetector(context, new YScrollDetector());
		headView = View.inflate(context, R.layout.head, null);
		footer = View.inflate(context, R.layout.footer, null);
		last_page_tv = (TextView) footer.findViewById(R.id.last_page_tv);
		load_layout = (LinearLayout) footer.findViewById(R.id.load_layout);
		headArrow = (ImageView) headView.findViewById(R.id.head_arrow);
		progressBar = (ProgressBar) headView.findViewById(R.id.progressbar);
		headTitle = (TextView) headView.findViewById(R.id.head_title);
		headLastUpdate = (TextView) headView.findViewById(R.id.head_last_update);
		headArrow.setMinimumWidth(50);
		headArrow.setMinimumHeight(70);
		// The header is measured before it is attached, so its height is known in time to hide it.
		MeasureView(headView);
		headContentWidth = headView.getMeasuredWidth();
		headContentHeight = headView.getMeasuredHeight();
		// A negative top padding equal to the header height pushes it fully above the list; the
		// states below reveal it by raising this value.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		addHeaderView(headView);
		newsFralayout = (FrameLayout) headView.findViewById(R.id.news_img_layout);
		this.setOnScrollListener(this);
		// animation turns the arrow back from -180 to 0 degrees when the pull drops below the
		// threshold; reverseAnimation flips it to -180 when the threshold is crossed. Both rotate
		// about the arrow's centre and hold their end angle.
		animation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(250);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		reverseAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		state = DONE;
		// Pull-to-refresh stays disabled until setOnRefreshListner is called.
		isRefreshable = false;

	}

	/***
	 * 计算指定View的布局参数值
	 * 
	 * @param v 需要测量的视图
	 */
	private void MeasureView(View v) {
		int measureWidth;
		int measureHeight;
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED with size 0, so only an exact positive params.width
		// yields an exact width. Height is exact when positive and otherwise unbounded, which
		// gives the header's natural height.
		measureWidth = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		if (params.height > 0) {
			measureHeight = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else {
			measureHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		v.measure(measureWidth, measureHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// The start point is recorded only when the list is at its top. ACTION_MOVE records it
			// later if the list reaches the top mid-gesture.
			if (firstVisibleIndex == 0 && !isRecored) {
				startY = ev.getY();
				isRecored = true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			// Releasing below the threshold collapses the header. Releasing above it enters
			// REFRESHING and calls the listener exactly once for this gesture.
			if (state != REFRESHING) {
				if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeadViewOfState();
				} else if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeadViewOfState();
					onRefresh();
				}
			}
			isRecored = false;
			isBack = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float tempY = ev.getY();
			if (firstVisibleIndex == 0 && !isRecored) {
				startY = tempY;
				isRecored = true;
			}
			if (isRefreshable && state != REFRESHING) {
				if (state == PULL_TO_REFRESH) {
					// 向下拉
					if ((tempY - startY) / RATIO >= headContentHeight && (tempY - startY) > 0) {
						state = RELEASE_TO_REFRESH;
						changeHeadViewOfState();
					} else if ((tempY - startY) <= 0) {
						state = DONE;
						changeHeadViewOfState();
					}
				} else if (state == RELEASE_TO_REFRESH) {
					if (((tempY - startY) / RATIO < headContentHeight) && (tempY - startY) > 0) {
						state = PULL_TO_REFRESH;
						changeHeadViewOfState();
						// Marks that the arrow must rotate back, which the PULL_TO_REFRESH branch
						// of changeHeadViewOfState plays once.
						isBack = true;
					} else if ((tempY - startY) <= 0) {
						state = DONE;
						changeHeadViewOfState();
					}
				} else if (state == DONE) {
					// A downward move from DONE starts pulling only while the first row is
					// visible, so pulls in the middle of the list are ignored.
					if ((tempY - startY) > 0 && firstVisibleIndex == 0) {
						state = PULL_TO_REFRESH;
						changeHeadViewOfState();
					}
				}
				if (state == PULL_TO_REFRESH) {
					// Padding equals the scaled drag minus the header height. A 90 px drag with a
					// 60 px header gives -30, so half the header shows.
					headView.setPadding(0, (int) ((tempY - startY) / RATIO - headContentHeight), 0, 0);
				}
				if (state == RELEASE_TO_REFRESH) {
					headView.setPadding(0, (int) ((tempY - startY) / RATIO - headContentHeight), 0, 0);
				}
			}
			break;
		default:
			break;
		}
		// Any exception thrown by the superclass is caught, and the event is then reported as
		// unhandled.
		boolean flag = false;
		try {
			flag = super.onTouchEvent(ev);
		} catch (Exception e) {
		}
		return flag;
	}

	private void onRefresh() {
		if (refreshListner != null) {
			refreshListner.onRefresh();
		}

	}

	/**
	 * 改变ListView Header的显示状态
	 */
	private void changeHeadViewOfState() {
		switch (state) {
		case DONE:
			headArrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			headTitle.setVisibility(View.VISIBLE);
			headLastUpdate.setVisibility(View.VISIBLE);
			headArrow.clearAnimation();
			headTitle.setText("下拉可以刷新");
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			break;
		case PULL_TO_REFRESH:
			headArrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			headTitle.setVisibility(View.VISIBLE);
			headLastUpdate.setVisibility(View.VISIBLE);
			headArrow.clearAnimation();
			headTitle.setText("下拉可以刷新");
			// The back-rotation runs only after a return from release mode, not on the first entry
			// into pulling.
			if (isBack) {
				headArrow.startAnimation(animation);
				isBack = false;
			}
			break;
		case REFRESHING:
			headArrow.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			headTitle.setVisibility(View.VISIBLE);
			headLastUpdate.setVisibility(View.VISIBLE);
			headArrow.clearAnimation();
			headTitle.setText("正在刷新...");
			// Zero padding keeps the whole header visible while the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			break;
		case RELEASE_TO_REFRESH:
			headArrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			headTitle.setVisibility(View.VISIBLE);
			headLastUpdate.setVisibility(View.VISIBLE);
			headArrow.clearAnimation();
			headArrow.startAnimation(reverseAnimation);
			headTitle.setText("松开可以刷新");
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleIndex = firstVisibleItem;
		lastPos = getLastVisiblePosition();
		count = totalItemCount;
		// Acts only when the last visible row is the last item and no footer is pending; -1 means
		// no row is visible yet.
		if (lastPos == count - 1 && !hasFoot && lastPos != -1) {
			if (downFlag && page < pages) {
				hasFoot = true;
				onAddFoot();
			} else if (downFlag && page >= pages) {
				// On the last page the end text is shown once. The visibility check stops repeated
				// scroll callbacks from calling addFoot again, and hasFoot stays false, so no
				// loading is triggered.
				if (last_page_tv.getVisibility() == View.GONE) {
					last_page_tv.setVisibility(View.VISIBLE);
					load_layout.setVisibility(View.GONE);
					if (onAddFootListener != null) {
						onAddFootListener.addFoot();
					}
				}
			} else if (!downFlag) {
				hasFoot = true;
				onAddFoot();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading starts only after the scroll settles and while no load is running; isFootLoading
		// blocks repeats until onFootLoadingComplete.
		if (!isFootLoading && hasFoot && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			isFootLoading = true;
			onFootLoading();
		}
	}

	/**
	 * 设置刷新事件的监听对象
	 * 
	 * @param listener 刷新监听对象
	 */
	public void setOnRefreshListner(OnRefreshListner listener) {
		// Registering a listener is what enables pull-to-refresh in onTouchEvent.
		isRefreshable = true;
		refreshListner = listener;
	}

	public void onFootLoading() {
		if (footLoadingListener != null && isFootLoading) {
			footLoadingListener.onFootLoading();
		}
	}

	public void setOnAddFootListener(OnAddFootListener addFootListener) {
		this.onAddFootListener = addFootListener;
	}

	public void onAddFoot() {
		if (onAddFootListener != null && hasFoot) {
			onAddFootListener.addFoot();
		}
	}

	public void setOnFootLoadingListener(OnFootLoadingListener footLoading) {
		this.footLoadingListener = footLoading;
	}

	/**
	 * Must be called after each footer load, or no further footer is requested or loaded.
	 */
	public void onFootLoadingComplete() {
		hasFoot = false;
		isFootLoading = false;
	}

	/**
	 * Resets the header and restores the footer to its loading look before removing it. The null
	 * argument does not matter because the override always removes the inner footer.
	 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeadViewOfState();
		last_page_tv.setVisibility(View.GONE);
		load_layout.setVisibility(View.VISIBLE);
		removeFooterView(null);
		headLastUpdate.setText("最后刷新时间： " + new Date().toLocaleString());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {

		headLastUpdate.setText("最后刷新时间： " + new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	/**
	 * 刷新接口
	 * 
	 */
	public interface OnRefreshListner {
		public void onRefresh();
	}

	@Override
	public void addFooterView(View v) {
		// The argument is ignored: the inner footer is always added, with no data and not
		// selectable.
		super.addFooterView(footer, null, false);
	}

	@Override
	public boolean removeFooterView(View v) {
		return super.removeFooterView(footer);
	}

	public interface OnFootLoadingListener {
		public void onFootLoading();
	}

	public interface OnAddFootListener {
		public void addFoot();
	}

	public void addNews(ViewPager viewPager) {
		newsFralayout.setVisibility(VISIBLE);
		newsFralayout.addView(viewPager);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Reports a scroll as vertical when the vertical distance exceeds the horizontal one.
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts only when the superclass would and the gesture reads as vertical. Because &&
		// short-circuits, the detector sees only events the superclass already chose to intercept.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

}
