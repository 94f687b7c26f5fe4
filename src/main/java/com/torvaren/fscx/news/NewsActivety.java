/*
 * Shows a news screen: an auto-advancing image carousel above a list of articles, both filled from
 * one HTTP POST. toRefreshData runs on a worker thread, splits the parsed items into picture news
 * and plain news, and posts the list update to the main thread. updateUi then rebuilds the
 * carousel pages and resizes the list. Pull-to-refresh on the header resets to page 1 and clears
 * the list, while the footer appends the next page. Tapping a row opens the detail screen with
 * that item.
 */
package com.torvaren.fscx.news;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.ImageManager;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.ScreenUtil;
import com.torvaren.widget.TryRefreshableView;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class NewsActivety extends BaseActivity implements
		NewsFragment.OnArticleSelectedListener {

	public final static String SER_KEY = "com.tutor.objecttran.ser";
	private ViewPager viewPager; // android-support-v4中的滑动组件
	private List<View> views; // 滑动的图片集合

	/**
	 * Page number sent to the server; loadMoreDate derives it from the number of rows already
	 * loaded.
	 */
	private int page;
	/**
	 * Row cap: with a page size of 5, no request goes out once the computed page reaches 50 / 5 =
	 * 10.
	 */
	private int MaxDateNum;
	private LayoutInflater inflater;
	private Handler handler;
	private ScrollView sv;
	private NewsFragment newsFragment;
	private NewsAdapter newsAdapter;
	private TryRefreshableView rv;
	private ScrollView newscrolls;
	private Handler scrollHandler;
	private Handler scrollTopHandler;
	private int lastVisibleIndex;

	/**
	 * imgList feeds the carousel and newsList backs newsAdapter. Both are filled with the results
	 * of toRefreshData on the main thread.
	 */
	List<InformationAndroid> imgList = new ArrayList<InformationAndroid>();
	List<InformationAndroid> newsList = new ArrayList<InformationAndroid>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.news);
		scrollHandler = new Handler();
		page = 1;
		MaxDateNum = 50;
		viewPager = (ViewPager) this.findViewById(R.id.menuPager);

		views = new ArrayList<View>();
		// 实例化主界面上ViewPager的添加内容View
		viewPager.setAdapter(new ImagePagerAdapter(this, views, imgList));

		viewPager.setCurrentItem(0);
		newsFragment = (NewsFragment) getSupportFragmentManager()
				.findFragmentById(R.id.newsListFm);
		int newsItemLayoutId = R.layout.news_item;
		newsAdapter = new NewsAdapter(this, newsItemLayoutId, newsList);
		newsFragment.setListAdapter(newsAdapter);
		inflater = getLayoutInflater();
		handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				try {
					// toRefreshData posts its list update to handler before updateUi is posted.
					// Both go through the same main-thread queue, so updateUi always sees the new
					// data.
					toRefreshData();
					handler.post(updateUi);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		sv = (ScrollView) this.findViewById(R.id.trymySv);
		rv = (TryRefreshableView) this.findViewById(R.id.trymyRV);
		rv.mfooterView = this.findViewById(R.id.tryrefresh_footer);
		rv.sv = sv;
		rv.mfooterViewText = (TextView) this.findViewById(R.id.tryrefresh_footer_text);
		rv.setRefreshListener(new TryRefreshableView.RefreshListener() {
			@Override
			public void onRefresh() {
				// The header state is checked first, so if both states equal 4 only the header
				// task runs.
				if (rv.mRefreshState == 4) {
					new GetHeaderDataTask().execute();
				} else if (rv.mfooterRefreshState == 4) {
					new GetFooterDataTask().execute();
				}
			}
		});

	}

	/**
	 * Waits 2 seconds on the main thread, then loads the next page on a new thread and posts
	 * updateUi. The notifyDataSetChanged below runs as soon as the thread starts, before any data
	 * arrives.
	 */
	public void reflashDate() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					public void run() {
						try {
							loadMoreDate();
							handler.post(updateUi);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				newsAdapter.notifyDataSetChanged();
			}
		}, 2000);
	}

	private class GetHeaderDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Resetting page and emptying newsList makes loadMoreDate compute 0 / 5 + 1 = 1, so
			// the reload fetches the first page again.
			page = 1;
			newsList.clear();
			newsAdapter.notifyDataSetChanged();
			reflashDate();
			rv.finishRefresh();
			super.onPostExecute(result);
		}
	}

	private class GetFooterDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			reflashDate();
			rv.finishRefresh();
			super.onPostExecute(result);
		}
	}

	Runnable updateUi = new Runnable() {
		@Override
		public void run() {

			views.clear();
			// Removing any pending tick before reposting at the end keeps just one carousel timer
			// running, and restarts its 5-second delay on each refresh.
			scrollHandler.removeCallbacks(scrollImgUi);
			ImageManager im = ImageManager.from(NewsActivety.this);
			for (InformationAndroid imgInfo : imgList) {
				View view = inflater.inflate(R.layout.news_img_item, null);
				Button btn = (Button) view.findViewById(R.id.news_img_btn);
				im.displayImage(btn, NetworkUtil.getHttpUrl(imgInfo
						.getPicUrl()), R.drawable.actionbarbg);
				TextView tv = (TextView) view.findViewById(R.id.news_img_txt);
				tv.setText(imgInfo.getTitle());
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.pageBar);

				// Every page gets one dot per image, and the dot whose index equals this page's
				// position is lit. With 3 images, the second page (views.size() == 1) lights dot
				// 1.
				for (int i = 0; i < imgList.size(); i++) {
					ImageView iv = new ImageView(NewsActivety.this);
					if (views.size() == i) {
						iv.setImageDrawable(getResources().getDrawable(
								R.drawable.spot_light));
					} else {
						iv.setImageDrawable(getResources().getDrawable(
								R.drawable.spot_default));
					}

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					lp.setMargins(2, 2, 2, 2);
					iv.setLayoutParams(lp);
					ll.addView(iv);
				}
				views.add(view);
			}

			viewPager.getAdapter().notifyDataSetChanged();
			newsAdapter.notifyDataSetChanged();
			setListViewHeight(newsFragment.getListView());
			scrollHandler.postDelayed(scrollImgUi, 5000);
		}

	};

	Runnable scrollImgUi = new Runnable() {
		@Override
		public void run() {
			// Wraps from the last page back to the first, then reschedules itself every 5 seconds
			// until onDestroy clears the handler.
			if ((viewPager.getCurrentItem() + 1) == viewPager.getAdapter()
					.getCount()) {
				viewPager.setCurrentItem(0);
			} else {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
			scrollHandler.postDelayed(scrollImgUi, 5000);
		}
	};

	/**
	 * Runs off the main thread and blocks on the network. It touches the shared lists only through
	 * a posted Runnable.
	 */
	private void toRefreshData() throws ClientProtocolException, IOException {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("page", page + "");
		DisplayMetrics displayMetrics = ScreenUtil.getScreenSize(this);
		int curScreenWidth = displayMetrics.widthPixels;
		paramMap.put("curScreenWidth", curScreenWidth + "");
		final List<InformationAndroid> imgs = new ArrayList<InformationAndroid>();
		final List<InformationAndroid> news = new ArrayList<InformationAndroid>();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.newsAction), paramMap);
		// When the result code is missing or not "0", both local lists stay empty. The post below
		// then empties the carousel and leaves the news rows unchanged.
		if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				List<InformationAndroid> jsonArr = JSON.parseArray(str,
						InformationAndroid.class);
				if (jsonArr != null) {
					for (InformationAndroid bi : jsonArr) {
						// Items flagged with isPicNews == 1 go to the carousel; all other items
						// become list rows.
						if (bi.getIsPicNews() == 1) {
							imgs.add(bi);
						} else {
							news.add(bi);
						}
					}
				}
			}
		}
		handler.post(new Runnable() {
			public void run() {
				// The carousel list is replaced, but news rows are appended, so callers that want
				// a fresh list must clear newsList first, as GetHeaderDataTask does.
				imgList.clear();
				imgList.addAll(imgs);
				newsList.addAll(news);
				newsAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Drops the pending carousel tick and any queued UI updates so they don't run against a
		// destroyed activity.
		scrollHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void OnArticleSelected(int position) {
		// The position indexes newsList directly, because newsAdapter is backed by that same list.
		InformationAndroid info = newsList.get(position);
		Intent in = new Intent(this, NewsDetailActivety.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(SER_KEY, info);
		in.putExtras(mBundle);
		this.startActivity(in);
	}

	/**
	 * Gives the ListView an explicit height because it sits inside a ScrollView. The height is the
	 * sum of each row's measured height, plus the dividers between rows, plus 200 dp. For example,
	 * 3 rows of 100 px with a 1 px divider give 300 + 2 + dip2px(200).
	 */
	private void setListViewHeight(ListView lv) {
		NewsAdapter la = (NewsAdapter) lv.getAdapter();
		int totalHeight = 0;
		lv.measure(0, 0);
		lv.getMeasuredHeight();

		if (la != null) {
			int cnt = la.getCount();
			for (int i = 0; i < cnt; i++) {
				View item = la.getView(i, null, lv);
				item.measure(0, 0);
				totalHeight += item.getMeasuredHeight();
			}
			ViewGroup.LayoutParams layoutParams = lv.getLayoutParams();
			totalHeight = totalHeight + ((cnt - 1) * lv.getDividerHeight())
					+ ScreenUtil.dip2px(this, 200);
			layoutParams.height = totalHeight;
			lv.setLayoutParams(layoutParams);
			lv.setVerticalScrollBarEnabled(false);
			scrollTopHandler = new Handler();
			// The scroll to the top is posted so that it runs after the new layout height takes
			// effect.
			scrollTopHandler.post(new Runnable() {
				@Override
				public void run() {
					sv.fullScroll(ScrollView.FOCUS_UP);
				}
			});

		}
	}

	private void loadMoreDate() {
		int count = newsAdapter.getCount();
		int size = 5;
		// Integer division gives the next page. With 23 rows, 23 / 5 = 4, so page 5 is requested.
		// With 45 rows, page 10 fails the check below and nothing is fetched.
		page = count / size;

		page++;
		Log.i("page", page + "------" + (MaxDateNum / size));
		if (page < MaxDateNum / size) {

			Log.i("goto", "tototototo");
			try {
				toRefreshData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
