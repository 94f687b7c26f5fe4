/*
 * Floor picker for an indoor map: a list view whose rows are the floors, with names and the
 * current floor read from the native JNIIndoorMap layer. The row count comes from floorCount,
 * which the caller sets, and tapping a row sets the native current floor, moves the highlight and
 * asks the attached map view to redraw. The view draws a black border while visible, and
 * setLocation pins it to the left or right edge of a RelativeLayout parent.
 */
package com.zk.indoor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.travel.R;

import net.elbedor.indoornavi.IndoorMapView;
import net.elbedor.jni.JNIIndoorMap;

public class Floor extends ListView {
	private boolean isVisible = true;

	private Context mContext;
	private int location;
	private RelativeLayout.LayoutParams params;
	/**
	 * Starts at 0, so the list shows no rows until setFloorCount is called.
	 */
	public int floorCount; // 楼层数量

	// ## 左右两个选择 ##
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public IndoorMapView mapView;

	public void setMapView(IndoorMapView mapView) {
		this.mapView = mapView;
	}

	public Floor(Context context) {
		super(context);
		mContext = context;
		initBounceListView(); // 控件初始化
	}

	public Floor(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initBounceListView(); // 控件初始化
	}

	public Floor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initBounceListView(); // 控件初始化
	}

	private void initBounceListView() {
		// Created while the view is constructed; the inner adapter reads floorCount from this
		// Floor each time getCount runs.
		final MyAdapter mAdapter = new MyAdapter(mContext);
		setAdapter(mAdapter);

		this.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is used directly as the native floor index, so row order must
				// match the native floor order.
				mAdapter.setSelectedPosition(position);
				mAdapter.notifyDataSetInvalidated();

				JNIIndoorMap.set_curfloor(position);
				// The map view is optional; without one only the native floor and the highlight
				// change.
				if (mapView != null){
					mapView.mapChange();
				}
			}
		});
	}

	/**
	 * Each border line is drawn 2 px in from an edge with a 5 px stroke, so part of the stroke
	 * falls outside the view and is clipped. While hidden, neither the border nor super.onDraw
	 * runs.
	 */
	protected void onDraw(Canvas canvas) {
		if (isVisible) {
			float width = this.getWidth();
			float height = this.getHeight();

			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(5);
			paint.setAntiAlias(true);
			// top 上边线

			canvas.drawLine(0, 2, width, 2, paint);

			// right 右边线

			canvas.drawLine(width - 2, 0, width - 2, height, paint);

			// bottom
			canvas.drawLine(width - 2, height - 2, 0, height - 2, paint);

			// left
			canvas.drawLine(2, height, 2, 0, paint);

			super.onDraw(canvas);
		}
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
		// The width is a fixed 60 pixels, not dp. A location other than LEFT or RIGHT gets no
		// alignment rule.
		params = new RelativeLayout.LayoutParams(60,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		if (location == LEFT) {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
		} else if (location == RIGHT) {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		this.setLayoutParams(params);
		this.postInvalidate();
	}

	public int getFloorCount() {
		return floorCount;
	}

	public void setFloorCount(int floorCount) {
		this.floorCount = floorCount;
		// Notifies the adapter so that the new count from getCount is picked up.
		if (getAdapter() instanceof BaseAdapter) {
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
		}
		this.postInvalidate();
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
		if (this.isVisible) {
			this.setVisibility(View.VISIBLE);
		} else {
			// GONE also removes the view from layout, not just from sight.
			this.setVisibility(View.GONE);
		}
	}

	public class MyAdapter extends BaseAdapter {
		public final Context context;
		public LayoutInflater inflater;
		LinearLayout layout = null;
		/**
		 * The initial highlight is the native current floor at the time the adapter is built.
		 */
		private int selectedPosition = JNIIndoorMap.get_curfloor_index();

		public MyAdapter(Context context) {
			this.context = context;

			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return floorCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
			// reuse the cached views.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.lv_item, null, false);

				holder.tv = ((TextView) convertView.findViewById(R.id.tv));
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.textlayout);

				holder.tv.setTextSize(20F);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Overwritten on each bind, so this field holds the layout of the last row bound.
			layout = holder.layout;
			holder.tv.setText(JNIIndoorMap.get_floor_name(position));
			// Both branches set selected, pressed and background, because a recycled row may still
			// carry the state of the row it showed before.
			if (selectedPosition == position) {
				// 高亮状态设置

				holder.tv.setSelected(true);
				holder.tv.setPressed(true);
				layout.setBackgroundColor(Color.argb(255, 41, 108, 223));
			} else {
				holder.tv.setSelected(false);
				holder.tv.setPressed(false);
				layout.setBackgroundColor(Color.argb(255, 237, 237, 237));
			}

			String text = holder.tv.getText().toString(); // 获取我的TextView的当前值
			return convertView;

		}

	}

	public final class ViewHolder {
		public TextView tv;
		LinearLayout layout;
	}
}
