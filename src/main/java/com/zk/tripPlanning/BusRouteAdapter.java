/*
 * Builds one list row per candidate transit route, showing a 1-based plan number, a summary of the
 * route's inner transit nodes joined by arrows, the transfer count and the distance. getView
 * reuses the recycled row when one is passed in and inflates the constructor's layout otherwise.
 * Any exception while binding is printed, and the row is returned as far as it got.
 */
package com.zk.tripPlanning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.List;

import net.elbedor.service.st.TransitNode;
import net.elbedor.service.st.TransitSearchResult;

public class BusRouteAdapter extends ArrayAdapter<TransitSearchResult> {

	//中文序号
	private static final String[] digitalArr = {"一", "二", "三", "四", "五", "六", "七",
			"八", "九", "十", "十一", "十二", "十三", "十四",
			"十五", "十六", "十七", "十八", "十九", "二十"};

	private int resource;
	public BusRouteAdapter(Context context, int resource,
			List<TransitSearchResult> objects) {
		super(context, resource, objects);

		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			//载入线路列表显示的布局
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(resource, parent, false);
			} else {
				view = convertView;
			}

			//获得当前线路结果
			TransitSearchResult routeResult = getItem(position);

			//显示公交/地铁的线路序号
			TextView planNum = (TextView) view.findViewById(R.id.plan_num);
			// Position is 0-based, so the first route is labelled 1.
			planNum.setText(String.valueOf(position+1));

			//获取途径公交站点
			List<TransitNode> transList = routeResult.getTransitnodes();
			String busTxt = "";
			if (transList != null){
				// The first and last nodes are skipped, and only inner nodes whose getType2() is 2
				// are joined. For example, nodes [A, X(type2 2, type 2), W(type2 1), Y(type2 2,
				// type 1), B] give "X --> Y公交".
				for (int i = 0; i < transList.size(); i++) {
					if (i>0 && i<transList.size()-1)
					{
						TransitNode tn = transList.get(i);
						if (tn.getType2() == 2)
						{
							// The separator only goes between entries, so the text never starts
							// with an arrow.
							if (busTxt.length()>0)
							{
								busTxt += " --> ";
							}
							
							if (tn.getType() == 2)
							{
								busTxt += tn.getContent();
							}
							else
							{
								// Nodes whose getType() is not 2 get "公交" appended after their
								// content.
								busTxt += tn.getContent() + "公交";
							}
						}
					}
				}
			}
			
			//设置途径公交站点信息
			TextView planContent = (TextView) view.findViewById(R.id.plan_content);
			planContent.setText(busTxt);

			//设置换乘次数
			TextView transCount = (TextView) view.findViewById(R.id.trans_count);
			transCount.setText("换乘 " + routeResult.getTransittimes() + "次");

			//公交/地铁里程数
			TextView transKilo = (TextView) view.findViewById(R.id.trans_kilo);
			transKilo.setText("共" + routeResult.getDis() + "公里");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}
}
