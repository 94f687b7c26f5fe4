/*
 * Shows one transit route as a list of its steps, with a footer naming the end point, a line for
 * duration and distance, and buttons that open MapActivity. The plan comes through the constructor
 * and is also written to GloableParameters.Plan. Tapping a row opens the map at that row's index,
 * and the map button opens it at 0. The back button hides this fragment and shows the static plan
 * list held by Activity_Transfer.
 */
package com.telmelia.view.fragment.transfer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.telmelia.activity.MapActivity;
import com.telmelia.util.GloableParameters;
import com.solvano.travel.R;

@SuppressLint("ValidFragment")
public class TransferPlanDetailed extends Fragment {

	private View mView;
	private String start;// 传过来的开始
	private String end;// 传过来的结束
	private View isLastType_end;
	private int dist;
	private int tiems;
	private TransitRouteLine Plan;
	private TextView transfer_deat_time;// 耗时和距离
	private ListView plandetailed_lv;

	@SuppressLint("ValidFragment")
	public TransferPlanDetailed(TransitRouteLine Plan) {
		this.Plan = Plan;
		GloableParameters.Plan = this.Plan;
	}
	
	/**
	 * Row clicks pass the ListView position here, so index 0 is the first step.
	 */
	private void showMap(int dangqian){
		Intent i = new Intent(getActivity(),MapActivity.class);
		i.putExtra("type", 1);
		i.putExtra("dangqian", dangqian);
		startActivity(i);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.transfer_plandetailed, container, false);
		
		Button showmap = (Button) mView.findViewById(R.id.showMap);
		showmap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMap(0);
			}
		});
		
		TextView transfer_det_startAndEnd = (TextView) mView.findViewById(R.id.transfer_det_startAndEnd);
		transfer_det_startAndEnd.setText(start + "    至    " + end);
		transfer_deat_time = (TextView) mView.findViewById(R.id.transfer_deat_time);
		plandetailed_lv = (ListView) mView.findViewById(R.id.plandetailed_lv);
		//添加footer表示结束
		initFoot();
		plandetailed_lv.setAdapter(new MyAdapter());
		plandetailed_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showMap(position);
			}
		});
		// 返回上一级
		mView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FragmentTransaction btt = getActivity().getSupportFragmentManager().beginTransaction();
						btt.hide(TransferPlanList.transferPlanDetailed);
						btt.show(Activity_Transfer.transferPlanList);
						btt.commit();
					}
				});
		
		return mView;
	}

	private void initFoot() {
		View transfer_footer_view = View.inflate(getActivity(), R.layout.transfer_footer_view, null);
		TextView transfer_det_bus_name_end = (TextView) transfer_footer_view.findViewById(R.id.transfer_det_bus_name_end);
		transfer_det_bus_name_end.setText(end);
		isLastType_end = transfer_footer_view.findViewById(R.id.isLastType_end);
		plandetailed_lv.addFooterView(transfer_footer_view);
	}
	
	/**
	 * Created when the fragment is constructed; handleMessage touches transfer_deat_time and
	 * isLastType_end, which are only set in onCreateView, so messages must arrive after the view
	 * exists.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Integer division truncates, so 1500 s and 8400 m show as 25 minutes and 8
			// kilometres. A what of 1 gives the dashed end marker, and any other value gives the
			// solid blue colour.
			transfer_deat_time.setText("约" + tiems/60 + "分钟/" + dist/1000 + "公里");
			if(msg.what == 1)
			{
				isLastType_end.setBackgroundResource(R.drawable.xuxian2);
			}else
			{
				isLastType_end.setBackgroundColor(0xff00bae1);
			}
		};
	};
	
	class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			// One row per step; the footer from initFoot is extra and is not counted here.
			return Plan.getAllStep().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			View view = null;
			int dis = 0;
			{
			int tiems2 = Plan.getDuration();
			int dist2 = Plan.getDistance();
			int numRoute = Plan.getAllStep().size();
			for (int i = 0; i < numRoute; i++) {
				
				TransitRouteLine.TransitStep route = Plan.getAllStep().get(i);
				dis += route.getDistance();
			}
			
			int numLines = Plan.getAllStep().size();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < numLines; i++) {
				TransitRouteLine.TransitStep line = Plan.getAllStep().get(i);
				if(i != 0)
				{
					sb.append("转");
				}
				sb.append(line.getInstructions());
			}
			}
			
			// A new row is inflated on every call rather than reusing the recycled view.
			view = View.inflate(getActivity(),R.layout.item_lv_transfer_plan_det2,null);
			return view;
		}
		
		
	}
}
