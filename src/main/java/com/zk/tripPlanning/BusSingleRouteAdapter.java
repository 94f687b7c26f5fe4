/*
 * Turns the node list of a single route into step-by-step rows, each a text line with an icon
 * drawn to its left. getView inflates a fresh row every time and picks the wording and icon by
 * position first: the first row is boarding and the last row is arrival. Inner rows are chosen by
 * the node's getType2() and getType() values. Exceptions are printed and the row is returned as
 * built.
 */
package com.zk.tripPlanning;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.List;

import net.elbedor.service.st.TransitNode;

public class BusSingleRouteAdapter extends ArrayAdapter<TransitNode> {

	private int resource;
	public BusSingleRouteAdapter(Context context, int resource,
			List<TransitNode> objects) {
		super(context, resource, objects);

		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(resource, parent, false);

			//获得当前站点
			TransitNode node = getItem(position);
			
			int imgId = 0;
			String content = "";
			// Position is checked before the type fields, so the first and last rows ignore
			// getType2() and getType() entirely.
			if (position == 0)
			{
				imgId = R.drawable.shi_dot;
				content = "在" + node.getContent() + "上车";
			}
			else if (position == getCount()-1)
			{
				imgId = R.drawable.zhong_dot;
				content = "到达" + node.getContent();
			}
			else
			{
				// There are four inner cases. getType2() 2 with getType() 2 rides using the
				// content as is, and getType2() 2 otherwise appends "公交". Any other getType2()
				// walks to board when getType() is 2, and alights otherwise.
				if (node.getType2() == 2)
				{
					if (node.getType() == 2)
					{
						imgId = R.drawable.bus_info_img;
						content = "乘坐" + node.getContent();
					}
					else
					{
						imgId = R.drawable.bus_info_img;
						content = "乘坐" + node.getContent() + "公交";
					}
				}
				else 
				{
					if (node.getType() == 2)
					{
						imgId = R.drawable.walk_img;
						content = "步行到" + node.getContent() + "上车";
					}
					else
					{
						imgId = R.drawable.zhongzhuan1;
						content = "在" + node.getContent() + "下车";
					}
				}
			}
			
			//设置途径信息
			TextView contentRouteTv = (TextView) view.findViewById(R.id.content_route);
			contentRouteTv.setText(content);
			
			Drawable drawable = getContext().getResources().getDrawable(imgId);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first; left unset, the bounds are empty.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			contentRouteTv.setCompoundDrawables(drawable, null, null, null);				
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}
}
