/*
 * Adapter over the user's cars: each row shows the plate and brand, and when the row layout has a
 * delete button, its click reports the car id to the registered ToDeleteInfoListener, which does
 * the removal.
 */
package com.zk.carRepair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solvano.travel.R;
import com.torvaren.fscx.carRepair.pojo.TUserCar;

import java.util.ArrayList;

/**
 * 我的车辆列表：车牌号、品牌，带删除按钮的布局可删除车辆
 */
public class CarPlateNumAdapter extends ArrayAdapter<TUserCar> {
	private int layoutRes;
	private ToDeleteInfoListener toDeleteInfoListener;

	public CarPlateNumAdapter(Context context, int layoutRes, ArrayList<TUserCar> carList) {
		super(context, layoutRes, carList);
		// Kept so that getView inflates the same row layout that was passed to the superclass.
		this.layoutRes = layoutRes;
	}

	public void setToDeleteInfoListener(ToDeleteInfoListener toDeleteInfoListener) {
		this.toDeleteInfoListener = toDeleteInfoListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so layout params on the root of layoutRes are not
			// applied.
			convertView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
		}
		// Recycled views are rebound on every call, including a new click listener, so a reused
		// row never keeps an old car.
		final TUserCar car = getItem(position);
		((TextView) convertView.findViewById(R.id.car_plate_num)).setText(car.getNumPlate());
		((TextView) convertView.findViewById(R.id.car_brand_name)).setText(car.getVehBrandName());
		Button deleteBtn = (Button) convertView.findViewById(R.id.car_delete_btn);
		// Layouts without car_delete_btn give null here and show no delete action.
		if (deleteBtn != null) {
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked at click time, so a listener set after the rows were built still
					// receives the id.
					if (toDeleteInfoListener != null) {
						toDeleteInfoListener.startUpdateCarList(car.getUserCarId());
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * 删除车辆的监听
	 */
	public interface ToDeleteInfoListener {
		public void startUpdateCarList(String userCarId);
	}
}
