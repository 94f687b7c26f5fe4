/*
 * Shows a list of map data records passed in the "list" argument and lets the user start, pause,
 * resume or delete each record's download through MapDataService. Row taps and row buttons call
 * the service and record each city's state in downMap, while getView rebuilds that state from the
 * service whenever a row is bound. Service callbacks are wrapped in Messages and handled by
 * UpdateHandler, which finds the row for a city through locMap. The flag value is passed to the
 * service calls and is kept across recreation through the saved instance state.
 */
package com.torvaren.fscx.commonSet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elbedor.event.OnMapServiceListener;
import net.elbedor.util.MapDataService;

public class CommonSettingLxMapFra extends Fragment {

	private Context context;
	/**
	 * Maps a city name to the holder that last bound it. Because holders are recycled, an entry
	 * can point at a holder that now shows another city, so UpdateHandler checks the holder's name
	 * before updating it.
	 */
	private Map<String,ViewHolder> locMap= new HashMap<String, CommonSettingLxMapFra.ViewHolder>();
	/**
	 * Per-city download state, holding one of the five Integer constants below.
	 */
	private Map<String,Integer> downMap = new HashMap<String, Integer>();
	private UpdateHandler updateHandler = new UpdateHandler();
	private List<MapDataService.RcdMapDataInfo> list;
	private List<String> rcds;
	/**
	 * Every value stored in downMap is one of these field objects, so the == comparisons in the
	 * click listener match by identity.
	 */
	private final Integer DO_NOT_DOWNLOAD = 0;
	private final Integer START_DOWNLOAD = 1;
	private final Integer CONTINUE_DOWNLOAD = 2;
	private final Integer PARSE_DOWNLOAD = 3;
	private final Integer COMPLATE_DOWNLOAD = 4;
	/**
	 * Passed unchanged to the MapDataService calls and to the listener registration; a value of 2
	 * also turns on the category headers in getView.
	 */
	public int flag = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Restores the flag saved by onSaveInstanceState so the recreated fragment calls the
		// service with the same value.
		if (savedInstanceState != null) {
			flag = savedInstanceState.getInt("flag", flag);
		}
		View view = inflater.inflate(R.layout.common_setting_lx_map_activity, container, false); 

		context = getActivity();
		// getArguments() must be non-null here. When no list is stored, no adapter is set and the
		// screen shows no rows.
		list = (ArrayList<MapDataService.RcdMapDataInfo>) getArguments().getSerializable("list");

		if(list != null){
			DataAdapter dataAdapter = new DataAdapter(getActivity(), 
					R.layout.coustom_mapdata_list_city_item, list);
			ListView cityListView = (ListView) view.findViewById(R.id.down_city_list);
			cityListView.setAdapter(dataAdapter);
			cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					MapDataService.RcdMapDataInfo data = list.get(position);
					String cityName = data.getRcdName();
					// A tap moves the city on by its current state: complete does nothing, paused
					// is started and continued and becomes CONTINUE, not started is started and
					// becomes START, and START or CONTINUE is paused. A city with no entry yet,
					// because its row was never bound, is started.
					if (downMap.get(cityName) != null) {
						Integer dowmState = downMap.get(cityName);
						if (dowmState == COMPLATE_DOWNLOAD) {
							// 已下载完成，无需处理
						} else if (dowmState == PARSE_DOWNLOAD) {
							// 说明是从暂停过来的
							MapDataService.startDownLoadMapDataByRcdName(cityName, flag);
							MapDataService.continuedDownLoadMapDataByRcdName(cityName);
							downMap.put(cityName, CONTINUE_DOWNLOAD);
						}  else if (dowmState == DO_NOT_DOWNLOAD) {
							MapDataService.startDownLoadMapDataByRcdName(cityName, flag);
							downMap.put(cityName, START_DOWNLOAD);
						} else {
							MapDataService.pauseDownLoadMapDataByRcdName(cityName);
							downMap.put(cityName, PARSE_DOWNLOAD);
						}

					} else {
						MapDataService.startDownLoadMapDataByRcdName(cityName, flag);
						downMap.put(cityName, START_DOWNLOAD);
					}
				}
			});
		}
		//设置下载监听
		MapDataService.addOnMapServiceListener(flag, new OnMapServiceListener() {

			// 开始解压
			@Override
			public void onZipStartStart(String asyncName) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = asyncName;
				updateHandler.sendMessage(msg);		
			}

			// 解压完毕
			@Override
			public void onZipEnd(String asyncName) {
				downMap.put(asyncName, COMPLATE_DOWNLOAD);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = asyncName;
				updateHandler.sendMessage(msg);
			}

			/* 
			 * 下载更新
			 * asyncName 正在下载的城市名称
			 * values 正在下载的大小
			 * size 下载文件的大小
			 */
			@Override
			public void onProgressUpdate(String asyncName, int values, int size) {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = asyncName;
				// arg1 carries the amount downloaded so far and arg2 the file size; the handler
				// turns these into a percentage.
				msg.arg1 = values;
				msg.arg2 = size;
				updateHandler.sendMessage(msg);
			}

			//下载完毕
			@Override
			public void onDownLoadEnd(String asyncName) {
				Message msg = new Message();
				msg.what = 4;
				msg.obj = asyncName;
				updateHandler.sendMessage(msg);
			}
		});
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("flag", flag);
	}


	/**
	 * Binds each record to a recycled row view and reads the record's download status from
	 * MapDataService on every bind.
	 */
	private class DataAdapter extends ArrayAdapter<MapDataService.RcdMapDataInfo> { 

		private List<MapDataService.RcdMapDataInfo> rcdList;
		private Context context;
		private int resourceId;

		public DataAdapter(Context context, int resourceId,
				List<MapDataService.RcdMapDataInfo> rcds) {
			super(context, resourceId, rcds);
			this.context = context;
			this.rcdList = rcds;
			this.resourceId = resourceId;
		}

		public int getCount() {
			return rcdList.size();
		}

		public MapDataService.RcdMapDataInfo getItem(int i) {
			return rcdList.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		/**
		 * Each bind sets the texts, the download and delete button visibility and the progress
		 * from the service. It also records the city's state in downMap and stores the city name
		 * as the tag on both buttons.
		 */
		public View getView(final int position, View view, ViewGroup viewgroup) {

			MapDataService.RcdMapDataInfo data = getItem(position);
			String cityName = data.getRcdName();

			ViewHolder viewHolder = null;

			// Click listeners are created only when a row view is inflated. They read the city
			// name from the clicked view's tag, which is reset on every bind, so a recycled row
			// acts on the city it currently shows.
			if (view == null) {
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater li;
				li = (LayoutInflater) getContext().getSystemService(inflater);
				view = li.inflate(resourceId, null);

				viewHolder = new ViewHolder();
				viewHolder.cityNameTv = (TextView) view
						.findViewById(R.id.local_map_city_list_city_name);
				viewHolder.cityStateTv = (TextView) view
						.findViewById(R.id.local_map_city_list_city_status);
				viewHolder.citySizeTv = (TextView) view
						.findViewById(R.id.local_map_city_list_city_size);

				viewHolder.downloadImg = (ImageView) view
						.findViewById(R.id.local_map_city_list_city_download);
				viewHolder.deleteDataImg = (ImageView) view
						.findViewById(R.id.local_map_city_list_city_delete);
				viewHolder.downProgressBar = (ProgressBar) view.findViewById(R.id.down_progressBar);
				viewHolder.downloadImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String cityName = (String) v.getTag();
						MapDataService.startDownLoadMapDataByRcdName(cityName, flag);
						downMap.put(cityName, START_DOWNLOAD);
					}
				});
				viewHolder.deleteDataImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						final String cityName = (String) arg0.getTag();
						final Dialog	dialog = new Dialog(context, R.style.MyDialogStyle);		 
						dialog.setContentView(R.layout.nav_dialog);
						TextView msgTv = (TextView) dialog.findViewById(R.id.message);
						msgTv.setText("是否删除"+ cityName + "离线数据！");
						Button yesBtn = (Button) dialog.findViewById(R.id.yesBtn);
						Button noBtn = (Button) dialog.findViewById(R.id.noBtn);
						yesBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
								//删除
								MapDataService.deleteDownLoadAsync(cityName);
								MapDataService.deleteMapDataByRcdName(cityName, flag);
								notifyDataSetChanged();
								
							}
						});

						noBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				});
				viewHolder.categroyTv = (TextView)view.findViewById(R.id.category_resource);
				view.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// Replaces this city's entry with the current holder so that progress messages reach
			// the visible row.
			locMap.put(cityName, viewHolder);
			viewHolder.cityNameTv.setText(cityName);
			viewHolder.cityName = cityName;
			// 判断是不是已经下载
			boolean isDownLoad = MapDataService.downLoadMapDataIsExist(cityName,flag);
			if (isDownLoad) {
				viewHolder.cityStateTv.setText("已下载");
				viewHolder.downloadImg.setVisibility(View.GONE);
				viewHolder.deleteDataImg.setVisibility(View.VISIBLE);
			}  else {
				viewHolder.cityStateTv.setText("未下载");
				viewHolder.downloadImg.setVisibility(View.VISIBLE);
				viewHolder.deleteDataImg.setVisibility(View.GONE);
			}
			// The bar is hidden and reset before the in-progress check so a recycled row does not
			// keep the previous city's progress.
			viewHolder.downProgressBar.setVisibility(View.GONE);
			viewHolder.downProgressBar.setProgress(0);

			// 如果有正在下载
			int length = MapDataService.getLengthByRcdName(cityName);
			if (length == 0 || isDownLoad) {
				if (isDownLoad) {
					downMap.put(cityName, COMPLATE_DOWNLOAD);
				} else {
					downMap.put(cityName, DO_NOT_DOWNLOAD);
				}
			} else {
				int position1 = MapDataService.getPosition(cityName,flag);
				if ((int) (position1 * 100.0f / length) != 100) {
					downMap.put(cityName, PARSE_DOWNLOAD);
					viewHolder.downProgressBar.setVisibility(View.VISIBLE);
					viewHolder.downProgressBar
					.setProgress((int) (position1 * 100.0f / length));
				} else {
					downMap.put(cityName, COMPLATE_DOWNLOAD);
				}
			}
			viewHolder.categroyTv.setVisibility(View.GONE);
			// With flag 2, the category header shows only on the first row whose data name matches
			// this row's, so rows of one category must be adjacent to share one header.
			if(flag == 2) {
				String classIfy = getSectionForPosition(position);
				if(position == getPositionForSection(classIfy)) {
					viewHolder.categroyTv.setVisibility(View.VISIBLE);
					if(classIfy.equals("SubwayStation")) {
						viewHolder.categroyTv.setText("地铁");
					} else if(classIfy.equals("RailwayStation")) {
						viewHolder.categroyTv.setText("铁路");
					} else if(classIfy.equals("BusStation")) {
						viewHolder.categroyTv.setText("公交枢纽");
					} else {
						viewHolder.categroyTv.setText("未知");
					}
				} else {
					viewHolder.categroyTv.setVisibility(View.GONE);
				}
			}
			
			// The buttons' listeners take the city from these tags.
			viewHolder.downloadImg.setTag(cityName);
			viewHolder.deleteDataImg.setTag(cityName);
			return view;
		}


		/**
		 * The record's data name serves as its section key.
		 */
		public String getSectionForPosition(int position) {
			return getItem(position).getDataName();
		}
		
		/**
		 * Linear scan that returns the first index with that data name, or -1 if none matches.
		 */
		public int getPositionForSection(String section) {
			for (int i = 0; i < getCount(); i++) {
				MapDataService.RcdMapDataInfo cityItem = getItem(i);
				String sortLetter = cityItem.getDataName();
				if (sortLetter.equals(section)) {
					return i;
				}
			}
			return -1;
		}
	}

	/**
	 * 用来盛放城市列表
	 */
	private class ViewHolder {
		public ProgressBar downProgressBar;
		public TextView cityNameTv;
		public TextView cityStateTv;
		public TextView categroyTv;
		public String cityName;
		public TextView citySizeTv;
		public ImageView downloadImg; //下载按钮
		public ImageView deleteDataImg; //删除按钮
	}

	/**
	 * Applies a service event to the row that currently shows the city. If no row has bound the
	 * city yet, the city is only marked as started. If its holder has since been reused for
	 * another city, the message is dropped.
	 */
	class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String cityName = (String) msg.obj;
			ViewHolder viewHolder = locMap.get(cityName);
			if (viewHolder == null) {
				downMap.put(cityName, START_DOWNLOAD);
			} else if (viewHolder.cityName.equals(cityName)) {
				super.handleMessage(msg);
				switch (msg.what) {
				// The what values match the listener callbacks: 1 unzip started, 2 unzip finished,
				// 3 progress, 4 download finished.
				case 1:
					viewHolder.cityStateTv.setText("正在解压" + cityName + "数据");
					break;
				case 2:
					viewHolder.cityStateTv.setText("解压" + cityName + "数据完毕");
					downMap.put(cityName, COMPLATE_DOWNLOAD);
					// 1秒后显示为已下载状态
					final ViewHolder holder = viewHolder;
					Handler handle = new Handler();
					handle.postDelayed(new Runnable() {
						public void run() {
							holder.cityStateTv.setText("已下载");
							holder.downProgressBar.setVisibility(View.GONE);
							holder.downloadImg.setVisibility(View.GONE);
							holder.deleteDataImg.setVisibility(View.VISIBLE);
						}
					}, 1000);
					break;
				case 3:
					viewHolder.cityStateTv.setText("正在下载");
					viewHolder.downProgressBar.setVisibility(View.VISIBLE);
					// Rounded percentage of arg1 over arg2; for example, 512 of 2048 gives 25.
					Long translate = Math.round(msg.arg1 / (msg.arg2 * 1.0) * 100);
					int ngsdf = translate.intValue();
					viewHolder.downProgressBar.setProgress(ngsdf);
					break;
				case 4:
					viewHolder.downProgressBar.setProgress(100);
					viewHolder.cityStateTv.setText("下载" + cityName + "数据完毕");
					break;
				default:
					break;
				}
			}
		}
	}


}
