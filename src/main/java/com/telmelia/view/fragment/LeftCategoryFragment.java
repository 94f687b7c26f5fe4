/*
 * Builds the left sliding-menu panel: a list of four rows whose labels and icons come from two
 * parallel arrays. Tapping a row opens Umeng feedback or the About screen, or starts an Umeng
 * update check whose result MUmengUpdateListener reports in a toast. Every row tap also toggles
 * the sliding menu. The host activity comes through the constructor or, when the no-argument
 * constructor is used, through onAttach; regToWx registers the app with the WeChat API.
 */
package com.telmelia.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telmelia.activity.AboutActivity;
import com.solvano.travel.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Lint warns about fragments with non-default constructors. A no-argument constructor is still
 * present, so the framework can recreate this fragment, and onAttach then supplies the activity.
 */
@SuppressLint("ValidFragment")
public class LeftCategoryFragment extends Fragment implements AdapterView.OnItemClickListener {

	private View mView;
	/**
	 * Used as the context for inflating rows and starting screens; null until the constructor or
	 * onAttach sets it.
	 */
	private SlidingFragmentActivity mActivity;
	private ListView mListView;
	private MyBaseAdapter mAdapter;
	private Intent intent;

	private UMSocialService mController;

	public LeftCategoryFragment(SlidingFragmentActivity activity) {
		mActivity = activity;
		initUMShare();
		mAdapter = new MyBaseAdapter();
	}

	/**
	 * Android calls this constructor when it recreates the fragment from saved state; mActivity is
	 * then set in onAttach.
	 */
	public LeftCategoryFragment() {
		initUMShare();
		mAdapter = new MyBaseAdapter();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps an activity already passed to the constructor and takes the attaching one only
		// when none was given.
		if (mActivity == null) {
			mActivity = (SlidingFragmentActivity) activity;
		}
	}

	private static final String IMAGE_URL = "http://photo.example/share_image.png";
	private static final String DOWN_URL = "";
	private static final String SHARE_TITLE = "随意乘,让城市生活更美好";
	private static final String SHARE_CONTENT = "您的支持，就是对我们最大的鼓励";
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	private static final String WX_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.telmelia&g_f=991653";
	private IWXAPI wxApi;

	/**
	 * Needs mActivity, so it only works after the fragment has been attached or built with an
	 * activity.
	 */
	private void regToWx() {
		wxApi = WXAPIFactory.createWXAPI(mActivity, WX_APP_ID, true);
		wxApi.registerApp(WX_APP_ID);
	}

	private void initUMShare() {
	}

	// 登录的控制器
	private UMSocialService mLoginController;
	private MySnsPostListener mySnsPostListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.sliding_left, container, false);
		mListView = (ListView) mView.findViewById(R.id.ll_more);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		return mView;
	}

	/**
	 * Row position indexes both moreStr and moreInt, so keep them the same length and order.
	 * onItemClick also switches on these positions: 0 opens feedback, 1 opens About, 2 checks for an
	 * update, and 3 only closes the menu.
	 */
	private static final String[] moreStr = new String[] { "意见反馈", "关于我们",
			"检测更新", "精品推荐" };
	private static final int[] moreInt = { R.drawable.opinion_icon,
			R.drawable.about_icon, R.drawable.feedback_icon,
			R.drawable.recommend_icon };

	/**
	 * Rows carry no item objects or IDs: getItem returns null and getItemId returns 0, so clicks
	 * work from the position alone.
	 */
	private class MyBaseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return moreStr.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Shared by every getView call, but reassigned at the start of each call, so they only
		 * ever hold the row being built.
		 */
		private ViewHolder mViewHolder;
		private View view;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and its child views cached in a ViewHolder tag; a recycled row
			// reuses that tag instead of calling findViewById again.
			if (convertView == null) {
				view = View.inflate(mActivity, R.layout.more_item_gj, null);
				mViewHolder = new ViewHolder();
				mViewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				mViewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				view.setTag(mViewHolder);
			}
			else {
				view = convertView;
				mViewHolder = (ViewHolder) view.getTag();
			}
			// Set on every call, because a recycled row may still show another position's icon and
			// label.
			mViewHolder.iv_icon.setBackgroundResource(moreInt[position]);
			mViewHolder.tv_name.setText(moreStr[position]);
			return view;
		}
	}

	private class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The menu is toggled through the current host from getActivity, while screens are started
		// with mActivity.
		SlidingFragmentActivity ac = (SlidingFragmentActivity) getActivity();
		switch (position) {
		case 0:
			FeedbackAgent agent = new FeedbackAgent(mActivity);
			agent.startFeedbackActivity();
			ac.getSlidingMenu().toggle();
			break;
		case 1:
			intent = new Intent(mActivity, AboutActivity.class);
			startActivity(intent);
			ac.getSlidingMenu().toggle();
			break;
		case 2:
			// The listener is registered before update, so the result of this check reaches
			// MUmengUpdateListener.
			UmengUpdateAgent.setUpdateListener(new MUmengUpdateListener());
			UmengUpdateAgent.update(mActivity);
			ac.getSlidingMenu().toggle();
			break;
		case 3:
			ac.getSlidingMenu().toggle();
			break;
		default:
			break;
		}
	}

	class MySnsPostListener implements SocializeListeners.SnsPostListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			if (eCode == 200) {
				new Thread() {
					@Override
					public void run() {
					}
				}.start();
			}
		}
	}

	@Override
	public void onDestroy() {
		// The null check keeps onDestroy from throwing when no share controller was set.
		if (mController != null) {
			mController.unregisterListener(mySnsPostListener);
		}
		super.onDestroy();
	}

	public class MUmengUpdateListener implements UmengUpdateListener {

		@Override
		public void onUpdateReturned(int status, UpdateResponse updateInfo) {
			// Only statuses 1 and 3 show a toast. Other statuses, such as the 0 and 2 described in
			// the log text, show nothing, and every status is logged below.
			switch (status) {
			case 1: // no update
				Toast.makeText(getActivity(), "当前已是最新版本！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3: // time out
				Toast.makeText(getActivity(), "连接服务器异常，请稍后重试！", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			Log.d("MUmengUpdateListener", "statusCode:" + status
					+ " --> 0表示有更新，1表示无更新，2表示非wifi状态，3表示请求超时");
		}
	}

}
