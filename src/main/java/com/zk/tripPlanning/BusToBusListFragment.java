/*
 * Shows one transit route as a list: a header with the route summary, transfer count and distance,
 * then one row per transit node through BusSingleRouteAdapter. The route and endpoints come from
 * the arguments bundle under "lonlattransitsearch", "startPoi" and "endPoi", so setArguments must
 * be called before the view is created. The map button forwards to the MapOnClick listener given
 * to setMapListener, which the hosting activity uses to switch back to the map.
 */
package com.zk.tripPlanning;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.List;

import net.elbedor.search.PoiRcd;
import net.elbedor.service.st.TransitNode;
import net.elbedor.service.st.TransitSearchResult;

/**
 * 功能：起始、目的地均在公交站时显示的提示listview布局
 */
public class BusToBusListFragment extends Fragment {

	private TransitSearchResult tsr;
	private MapOnClick listener;
	private PoiRcd startPoi;
	private PoiRcd endPoi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.bus_to_bus_listfrag_layout, container, false);
			
		//获取线路信息
		Bundle bl = getArguments();
		// This method has no guard: a missing bundle or route throws during view creation.
		tsr = (TransitSearchResult)bl.getParcelable("lonlattransitsearch");
		startPoi = (PoiRcd)bl.getSerializable("startPoi");
		endPoi = (PoiRcd)bl.getSerializable("endPoi");
		
		//设置线路信息,换乘线路、公交换乘次数和里程
		TextView poiTitleTv = (TextView)view.findViewById(R.id.poi_title_tv);
		TextView poiContentTv = (TextView)view.findViewById(R.id.poi_content_tv);
		ImageView imgView = (ImageView)view.findViewById(R.id.bus_img);
		imgView.setVisibility(View.VISIBLE);
		
		List<TransitNode> transList = tsr.getTransitnodes();
		String busTxt = "";
		if (transList != null){
			// Same summary rule as the route list rows: the endpoints are skipped, and inner nodes
			// with getType2() 2 are joined by " --> ".
			for (int i = 0; i < transList.size(); i++) {
				if (i>0 && i<transList.size()-1)
				{
					TransitNode tn = transList.get(i);
					if (tn.getType2() == 2)
					{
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
							busTxt += tn.getContent() + "公交";
						}
					}
				}
			}
		}
		
		poiTitleTv.setText(busTxt);
		poiContentTv.setText("换乘 " + tsr.getTransittimes() + "次，共"+ tsr.getDis() + "公里");
		
		//公交导航页面隐藏明细按钮
		TextView detailsBtnTv = (TextView)view.findViewById(R.id.details_btn);
		// This fragment is the details view, so its details button is hidden and its map button is
		// shown instead.
		detailsBtnTv.setVisibility(View.GONE);

		//点击显示地图
		TextView mapBtnTv = (TextView)view.findViewById(R.id.map_btn);
		mapBtnTv.setVisibility(View.VISIBLE);
		mapBtnTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no listener has been set yet, the click does nothing.
				if (listener != null)
				{
					listener.mapOnClick();
				}
			}
		});
		
		//添加途径站点
		BusSingleRouteAdapter busSingleRouteAdapter = new BusSingleRouteAdapter(getActivity(), R.layout.bus_single_route_item_layout, transList);
		ListView routeList = (ListView)view.findViewById(R.id.route_list);
		routeList.setAdapter(busSingleRouteAdapter);
		
		return view;
	}

	//设置地图监听
	public void setMapListener(MapOnClick listener) {
		this.listener = listener;
	}
	
	//设置地图点击响应接口
	public interface MapOnClick {
		public void mapOnClick();
	}
}
