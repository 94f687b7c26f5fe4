/*
 * Shows a paged list of traffic news under an auto-scrolling picture pager. Each load runs
 * updateNewsData in a background AsyncTask, which posts page, size and screen width to the news
 * endpoint and converts the reply. onPostExecute then splits the items by getIsPicNews() == 1 into
 * imgList, which feeds the pager, and newsList, which is the same list object TrafficNewsAdapter
 * shows. upDataImgNews rebuilds the pager pages from imgList and ends the list's refresh and
 * footer-loading states. The page field is shared by all loads: a refresh resets it to 1, footer
 * loading advances it, and a successful reply overwrites it.
 */
package com.torvaren.fscx.trafficnews;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.fscx.news.ImagePagerAdapter;
import com.torvaren.fscx.news.InformationAndroid;
import com.torvaren.fscx.news.NewsDetailActivety;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.ImageManager;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.ScreenUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class TrafficNews extends BaseActivity {
	
	private CustomListView lv;
	private TrafficNewsAdapter tnAdapter;
	private ImagePagerAdapter imagePagerAdapter;
	/**
	 * Holds only the picture items of the latest load, because every load clears it before
	 * refilling.
	 */
	private List<InformationAndroid> imgList = new ArrayList<InformationAndroid>();
	/**
	 * The adapter reads this same list, so any change here is shown only after
	 * tnAdapter.notifyDataSetChanged().
	 */
	private List<InformationAndroid> newsList = new ArrayList<InformationAndroid>();
	private final static int UP_LOAD_REFRESH = 0;
	private final static int DOWN_LOAD_REFRESH = 1;
	/**
	 * Updated from background threads by updateNewsData and by the footer task's failure path.
	 */
	private int page = 1;
	private Handler scrollHandler = new Handler();
	/**
	 * Set to false while the user drags the pager, so the timer skips advancing but still
	 * reschedules itself.
	 */
	private boolean isContinue = true;
	Runnable updateUi = new Runnable() {
		@Override
		public void run() {
			tnAdapter.notifyDataSetChanged();
		}
	};
	private ViewPager viewPager;
	private List<View> views = new ArrayList<View>();

	Runnable updataImgNewsRun = new Runnable() {
		@Override
		public void run() {
			upDataImgNews();
		}
	};

	Runnable scrollImgUi = new Runnable() {
		@Override
		public void run() {
			if (isContinue) {
				// Wraps around: with 4 pages, index 3 goes back to 0; any other index moves
				// forward by one.
				if (viewPager.getCurrentItem() + 1 == viewPager.getAdapter()
						.getCount()) {
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
			}
			// Reposts itself every time, so the loop keeps running until onDestroy removes it.
			scrollHandler.postDelayed(scrollImgUi, 5000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_news);
		lv = (CustomListView) findViewById(R.id.traffic_news_list);
		setListerner();
		tnAdapter = new TrafficNewsAdapter(this, R.layout.news_item, newsList);
		lv.setAdapter(tnAdapter);
		// Needs lv to be found already, because it adds the pager through lv.addNews; it also
		// starts the first scroll after 5 seconds.
		addImgNews();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// Position 0 opens nothing; position n opens newsList item n-1.
				if (position != 0) {
					InformationAndroid info = newsList
							.get(position - 1);
					Intent in = new Intent(TrafficNews.this,
							NewsDetailActivety.class);
					Bundle mBundle = new Bundle();
					// The detail screen receives the whole item as a Serializable extra under this
					// key.
					mBundle.putSerializable("com.tutor.objecttran.ser", info);
					in.putExtras(mBundle);
					startActivity(in);
				}
			}
		});

		new AsyncTask<Void, Void, List<InformationAndroid>>() {

			@Override
			protected List<InformationAndroid> doInBackground(Void... params) {
				List<InformationAndroid> resultArr = null;
				try {
					// The first load uses refresh mode, so it always asks for page 1.
					resultArr = updateNewsData(UP_LOAD_REFRESH);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return resultArr;
			}

			@Override
			protected void onPostExecute(List<InformationAndroid> result) {
				// Both lists are cleared even when the result is null after an exception, so a
				// failed first load shows an empty screen.
				imgList.clear();
				newsList.clear();
				if (result != null) {
					for (InformationAndroid bi : result) {
						if (bi.getIsPicNews() == 1) {
							imgList.add(bi);
						} else {
							newsList.add(bi);
						}
					}
				}
				tnAdapter.notifyDataSetChanged();
				// Called even on failure so the list's refresh and footer indicators still end.
				upDataImgNews();
				super.onPostExecute(result);
			}
		}.execute();
	}

	private List<InformationAndroid> updateNewsData(int up_down_load)
			throws ClientProtocolException, IOException {
		List<InformationAndroid> relist = new ArrayList<InformationAndroid>();
		Map<String, String> paramMap = new HashMap<String, String>();
		// Refresh resets the page to 1; footer loading asks for the next page, for example page 2
		// becomes a request for page 3.
		if (up_down_load == UP_LOAD_REFRESH) {
			page = 1;
		} else {
			page += 1;
		}
		paramMap.put("page", "" + page);
		// Each request asks for 5 items and sends the screen width in pixels.
		paramMap.put("size", "" + 5);
		DisplayMetrics displayMetrics = ScreenUtil.getScreenSize(this);
		int curScreenWidth = displayMetrics.widthPixels;
		paramMap.put("curScreenWidth", "" + curScreenWidth);
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.newsAction), paramMap);
		// Anything other than result code "0" with a non-null REQ_RESULT and a successful
		// ReturnInfo yields an empty list, not null, so callers see null only when an exception
		// was thrown.
		if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				ReturnInfo ri = JSON.parseObject(str, ReturnInfo.class);
				if (ri.isSuccess()) {

					FlipPageFscx fpi = ri.getFsFpi();
					// The server's page number replaces the local counter, so the next footer load
					// continues from what the server reported.
					page = fpi.getPage();
					relist = AndroidUtil.transList(
							ri.getDataList(),
							InformationAndroid.class);
					// Passes the current page and the total page count to the list view.
					lv.setPage(fpi.getPage());
					lv.setPages(fpi.getPages());
				}
			}
		}
		return relist;
	}

	private void setListerner() {
		lv.setOnRefreshListner(new CustomListView.OnRefreshListner() {
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, List<InformationAndroid>>() {

					@Override
					protected List<InformationAndroid> doInBackground(
							Void... params) {
						List<InformationAndroid> resultArr = null;
						try {
							resultArr = updateNewsData(UP_LOAD_REFRESH);
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return resultArr;
					}

					@Override
					protected void onPostExecute(
							List<InformationAndroid> result) {
						// Unlike the first load, a null result from a failed refresh keeps the old
						// items; an empty list still clears both lists.
						if (result != null) {
							imgList.clear();
							newsList.clear();
							for (InformationAndroid bi : result) {
								if (bi.getIsPicNews() == 1) {
									imgList.add(bi);
								} else {
									newsList.add(bi);
								}
							}
						}
						tnAdapter.notifyDataSetChanged();
						upDataImgNews();
						super.onPostExecute(result);
					}
				}.execute();
			}
		});
		lv.setOnAddFootListener(new CustomListView.OnAddFootListener() {
			@Override
			public void addFoot() {
				lv.addFooterView(null);
			}
		});
		lv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
			@Override
			public void onFootLoading() {
				new AsyncTask<Void, Void, List<InformationAndroid>>() {

					@Override
					protected List<InformationAndroid> doInBackground(
							Void... params) {
						List<InformationAndroid> resultArr = null;
						try {
							// Footer loading advances page inside updateNewsData before the
							// request is sent.
							resultArr = updateNewsData(DOWN_LOAD_REFRESH);
						} catch (ClientProtocolException e) {
							// When the request fails before a reply sets page, this takes back the
							// increment so the next attempt asks for the same page.
							page -= 1;
							e.printStackTrace();
						} catch (IOException e) {
							page -= 1;
							e.printStackTrace();
						}
						return resultArr;
					}

					@Override
					protected void onPostExecute(
							List<InformationAndroid> result) {
						// Only imgList is cleared: new text items are appended after the existing
						// rows, while the pager shows only the new page's pictures.
						imgList.clear();
						if (result != null) {
							for (InformationAndroid bi : result) {
								if (bi.getIsPicNews() == 1) {
									imgList.add(bi);
								} else {
									newsList.add(bi);
								}
							}
						}
						tnAdapter.notifyDataSetChanged();
						upDataImgNews();
						super.onPostExecute(result);
					}
				}.execute();
			}
		});
	}

	/**
	 * 添加图片新闻
	 */
	public void addImgNews() {
		DisplayMetrics dis = ScreenUtil.getScreenSize(this);		
		viewPager = new ViewPager(this);
		imagePagerAdapter = new ImagePagerAdapter(this, views,imgList);
		viewPager.setAdapter(imagePagerAdapter);		
		// The pager height is 9/12 of the screen width, for example 810 px on a 1080 px wide
		// screen.
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(dis.widthPixels, (dis.widthPixels * 9) / 12));
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_MOVE pauses auto-scroll; ACTION_UP and any other action except
				// ACTION_DOWN resume it. Returning false leaves the touch to the pager itself.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});
		lv.addNews(viewPager);
		scrollHandler.postDelayed(scrollImgUi, 5000);
	}

	public void upDataImgNews() {
		try {
			ImageManager im = ImageManager.from(this);
			LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// The views list is shared with imagePagerAdapter, so clearing, refilling and then
			// notifying is what changes the pages.
			views.clear();
			for (InformationAndroid imgInfo : imgList) {
				View view = li.inflate(R.layout.news_img_item, null);
				Button btn = (Button) view.findViewById(R.id.news_img_btn);
				// The picture URL is built from NetworkUtil.image_ip, image_port and the item's
				// picUrl, with R.drawable.actionbarbg passed as the default image.
				im.displayImage(btn,  "http://" + NetworkUtil.image_ip + ":" + NetworkUtil.image_port +
						imgInfo.getPicUrl(),
						R.drawable.actionbarbg);
				TextView tv = (TextView) view.findViewById(R.id.news_img_txt);
				tv.setText(imgInfo.getTitle());
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.pageBar);
				for (int i = 0; i < imgList.size(); i++) {
					ImageView iv = new ImageView(this);
					// views.size() is the index of the page being built, so each page lights its
					// own dot; with 3 pictures the second page shows default, light, default.
					if (views.size() == i) {
						iv.setImageDrawable(getResources().getDrawable(R.drawable.spot_light));
					} else {
						iv.setImageDrawable(getResources().getDrawable(R.drawable.spot_default));
					}
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(2, 2, 2, 2);
					iv.setLayoutParams(lp);
					ll.addView(iv);
				}
				views.add(view);
			}
			imagePagerAdapter.notifyDataSetChanged();
			// These calls end the list's loading states; an exception earlier in the try block
			// skips them.
			lv.onRefreshComplete();
			lv.onFootLoadingComplete();
			lv.removeFooterView(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the self-reposting scroll loop so it does not keep running after the activity is
		// destroyed.
		scrollHandler.removeCallbacks(scrollImgUi);
		super.onDestroy();
	}
	
}
