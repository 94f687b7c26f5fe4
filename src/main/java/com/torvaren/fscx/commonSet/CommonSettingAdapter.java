/*
 * Adapts a list of CommonProblem items to list rows for ArrayAdapter. getView inflates the given
 * row layout into a new LinearLayout wrapper, or reuses a recycled wrapper. It then writes the
 * item's title into the row's contentTxt view. No other CommonProblem field is shown.
 */
package com.torvaren.fscx.commonSet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.List;

/**
 * <dl>
 *   <blockquote><font face="微软雅黑,宋体" size="2">
 *   常见问题的适配器，底层列表
 *                 </dl>
 */
public class CommonSettingAdapter extends ArrayAdapter<CommonProblem> {
	/**
	 * The layout id is kept so getView can inflate it into each new wrapper.
	 */
	int resource;
	Context context;
	public CommonSettingAdapter(Context context, int resource, List<CommonProblem> menuList) {
		super(context, resource, menuList);
		this.resource = resource;
		this.context=context;
	}
	//加载布局，分发到列表的填充中
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		CommonProblem cp = getItem(position);
		LinearLayout menuItemRl;
		// A recycled convertView is always one of the wrappers built below, so the cast to
		// LinearLayout holds.
		if (convertView == null) {
			menuItemRl = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
			// With attachToRoot true, the inflated layout becomes a child of the wrapper, so the
			// findViewById below finds contentTxt inside it.
			li.inflate(resource, menuItemRl, true);
		} else {
			menuItemRl = (LinearLayout) convertView;
		}
		// Only the title is displayed; a null title simply yields an empty TextView.
		String title = cp.getProblemTitle();

		TextView titleTv = (TextView) menuItemRl.findViewById(R.id.contentTxt);
		titleTv.setText(title);
		return menuItemRl;
	}
}
