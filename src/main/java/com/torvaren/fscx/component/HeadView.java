/*
 * Drives a pull-to-refresh header inside an FpiListView. The constructor inflates and measures the
 * header, hides it with negative top padding and adds it to the list. The owner then passes each
 * touch event to headRefresh, together with the list's first visible position. Drags move a
 * four-state machine (done, pull, release, refreshing), and each transition calls
 * changeHeadViewOfState to reset the arrow, text, progress bar and padding. Entering refreshing
 * notifies the listener, and only onRefreshComplate brings the header back to done.
 */
package com.torvaren.fscx.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvano.travel.R;

import net.elbedor.util.Log;

public class HeadView {
	private String tag = HeadView.class.getName();
	private final static int HEAD_DONE = 0;
	private final static int HEAD_PULL_TO_REFRESH = 1;
	private final static int HEAD_RELEASE_TO_REFRESH = 2;
	private final static int HEAD_REFRESHING = 3;
	/**
	 * Current header state; headRefresh and onRefreshComplate are the only places that change it.
	 */
	private int HEAD_STATE = HEAD_DONE;
	/**
	 * Y where the pull started; 0 also means no start point, which the startY != 0 checks rely on.
	 */
	private float startY = 0;
	private int headHeight = 0;
	private View view;
	private ImageView headArrow;
	private ProgressBar headProgressBar;
	private TextView headTv;
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	private Context context;
	/**
	 * True once a start point is recorded for the current gesture; ACTION_UP clears it.
	 */
	private boolean isRecored;
	private final int RATIO = 3; // 实际移动距离与padding变化的比率
	private FpiListView listView;
	private FpiListView.OnRefreshListener listener;
	private boolean isBack = false;

	public HeadView(Context context,FpiListView listView) {
		this.context=context;
		this.listView=listView;
		init();
		initAnim();
	}

	private void init() {

		view = View.inflate(context, R.layout.ptr_header_loadingview, null);
		// Must run before getMeasuredHeight, because the header has not been laid out yet; without
		// it headHeight would be 0 and the header would not hide.
		measureView(view);
		headHeight = view.getMeasuredHeight();
		// A top padding of minus the full height pushes the header above the list until a pull
		// shrinks the padding.
		view.setPadding(0, headHeight * -1, 0, 0);
		headArrow = (ImageView) view.findViewById(R.id.pull_to_refresh_image);
		headProgressBar = (ProgressBar) view
				.findViewById(R.id.pull_to_refresh_progress);
		headTv = (TextView) view.findViewById(R.id.pull_to_refresh_text);
		listView.addHeaderView(view, null, false);
		// Stays GONE until setListener makes it visible.
		view.setVisibility(View.GONE);
	}

	/**
	 * 初始化动画
	 */
	private void initAnim() {

		// Both rotations pivot on the arrow's centre and keep their end angle: this one turns from
		// -180 back to 0 in 250 ms, and the reverse one turns from 0 to -180 in 200 ms.
		animation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(250);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());

		reverseAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
		reverseAnimation.setInterpolator(new LinearInterpolator());

	}

	public void headRefresh(MotionEvent event, int firstVisibleIndex) {
		// Does nothing at all while the list's page equals 1.
		if (listView.getPage() == 1) {
			return;
		}
		try {
			float tempY = 0;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (firstVisibleIndex == 0 && !isRecored) {
						isRecored = true;
						startY = event.getY();
					}
					break;

				case MotionEvent.ACTION_MOVE:
					tempY = event.getY();

					// If the press happened away from the top, the first move that reaches the top
					// becomes the start point, and no transition happens in that event.
					if (firstVisibleIndex == 0 && !isRecored) {
						isRecored = true;
						startY = tempY;
						break;
					}

					// 在顶部，下拉，并且距离够
					if (HEAD_STATE != HEAD_REFRESHING) {

						if (HEAD_STATE == HEAD_PULL_TO_REFRESH) {
							// 下拉距离达到头部高度
							if ((tempY - startY) / RATIO >= headHeight
									&& tempY - startY > 0) {
								HEAD_STATE = HEAD_RELEASE_TO_REFRESH;
								changeHeadViewOfState();
							}
							// 如果是向上滑动,到了最顶部箭头向下的动画
							else if (tempY - startY <= 0) {
								HEAD_STATE = HEAD_DONE;
								startY = 0;
								changeHeadViewOfState();
							}

						} else if (HEAD_STATE == HEAD_RELEASE_TO_REFRESH) {

							// 下拉距离小于头部高度
							if ((tempY - startY) / RATIO < headHeight
									&& tempY - startY > 0 && startY != 0) {
								HEAD_STATE = HEAD_PULL_TO_REFRESH;
								changeHeadViewOfState();
								// isBack is set after the redraw, so it plays the arrow animation
								// on a later pull redraw in the same gesture; ACTION_UP clears it.
								isBack = true;
							}
							// 如果是向上滑动,到了最顶部箭头向下的动画
							else if (tempY - startY <= 0) {
								HEAD_STATE = HEAD_DONE;
								startY = 0;
								changeHeadViewOfState();
							}

						}

						// done状态下
						else if (HEAD_STATE == HEAD_DONE) {
							Log.i(tag, tempY + "---" + startY);
							// Leaves done only for a downward drag from a recorded start point
							// while the list is at its top.
							if (tempY - startY > 0 && startY != 0
									&& firstVisibleIndex == 0) {
								HEAD_STATE = HEAD_PULL_TO_REFRESH;
								changeHeadViewOfState();
							}
						}

						// 更新headView的size
						if (HEAD_STATE == HEAD_PULL_TO_REFRESH
								&& firstVisibleIndex == 0) {
							// Padding follows a third of the drag minus the header height: with
							// headHeight 60, a 90 px drag gives 30 - 60 = -30, so half the header
							// shows.
							view.setPadding(0, (int) ((tempY - startY) / RATIO
									- headHeight), 0, 0);
						}

						// 更新headView的paddingTop
						if (HEAD_STATE == HEAD_RELEASE_TO_REFRESH
								&& firstVisibleIndex == 0) {// 最重要的根据padding来
							view.setPadding(0, (int) ((tempY - startY) / RATIO
									- headHeight), 0, 0);
						}
					}
					break;

				case MotionEvent.ACTION_UP:
					if (HEAD_STATE != HEAD_REFRESHING) {
						// Releasing before the threshold snaps the header shut, and releasing past
						// it starts a refresh; a header that is already refreshing is left alone.
						if (HEAD_STATE == HEAD_PULL_TO_REFRESH) {
							HEAD_STATE = HEAD_DONE;
							changeHeadViewOfState();
						} else if (HEAD_STATE == HEAD_RELEASE_TO_REFRESH) {
							HEAD_STATE = HEAD_REFRESHING;
							changeHeadViewOfState();

						}
					}

					isRecored = false;
					isBack = false;
					break;

			}
		} catch (Exception e) {
			// Exceptions are only printed, and the state stays as it was when the failure
			// happened.
			e.printStackTrace();
		}

	}

	/**
	 * 当状态该改变时候，调用该方法，以更新界面
	 */
	private void changeHeadViewOfState() {
		// Each branch sets every visible part, so the header looks the same whatever state it came
		// from; every label is formatted with page - 1.
		switch (HEAD_STATE) {
			case HEAD_DONE:
				Log.i(tag, "头部刷新完成");
				headArrow.setVisibility(View.VISIBLE);
				headProgressBar.setVisibility(View.GONE);
				headTv.setVisibility(View.VISIBLE);
				headTv.setText(String.format(context.getResources().getString(R.string.fpi_pull_to_refresh), (listView.getPage() - 1)));
				headArrow.clearAnimation();
				view.setPadding(0, headHeight * -1, 0, 0);
				break;
			case HEAD_PULL_TO_REFRESH:
				Log.i(tag, "头部拖动中...");
				headArrow.setVisibility(View.VISIBLE);
				headProgressBar.setVisibility(View.GONE);
				headTv.setVisibility(View.VISIBLE);
				headTv.setText(String.format(context.getResources().getString(R.string.fpi_pull_to_refresh), (listView.getPage() - 1)));
				// Clearing drops the kept rotation, so the arrow returns to its resting angle.
				headArrow.clearAnimation();
				if(isBack) {
					Log.i(tag, "头部拖动中...(恢复到初始状态)");
					headArrow.startAnimation(animation);
					isBack = false;
				}
				break;
			case HEAD_RELEASE_TO_REFRESH:
				Log.i(tag, "头部释放刷新");
				headArrow.setVisibility(View.VISIBLE);
				headProgressBar.setVisibility(View.GONE);
				headTv.setVisibility(View.VISIBLE);
				headTv.setText(String.format(context.getResources().getString(R.string.fpi_release_to_refresh), (listView.getPage() - 1)));
				headArrow.clearAnimation();
				headArrow.startAnimation(reverseAnimation);
				break;
			case HEAD_REFRESHING:
				Log.i(tag, "头部刷新中");
				headArrow.clearAnimation();
				headArrow.setVisibility(View.GONE);
				headProgressBar.setVisibility(View.VISIBLE);
				headTv.setVisibility(View.VISIBLE);
				headTv.setText(String.format(context.getResources().getString(R.string.pull_to_refresh_footer_refreshing_label), (listView.getPage() - 1)));
				// Zero padding shows the header at full height for the whole refresh.
				view.setPadding(0, 0, 0, 0);
				if (listener != null) {
					listener.onRefresh(listView.getPage() - 1);
				}
				break;

		}

	}

	// 刷新完成
	public void onRefreshComplate() {
		// Only this call leaves the refreshing state, because headRefresh skips transitions while
		// refreshing.
		HEAD_STATE = HEAD_DONE;
		changeHeadViewOfState();
	}

	// 设置刷新事件
	public void setListener(FpiListView.OnRefreshListener listener) {
		this.listener = listener;
		this.view.setVisibility(View.VISIBLE);
	}

	// 计算headView的width以及height
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Height is exact when a positive height is set and unbounded otherwise, so WRAP_CONTENT
		// measures the content's natural height.
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		int tempHeight = p.height;
		if (tempHeight > 0) {
			height = View.MeasureSpec.makeMeasureSpec(tempHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			height = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}
}
