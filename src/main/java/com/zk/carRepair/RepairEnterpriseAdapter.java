/*
 * Turns a list of repair enterprises into list rows that show the logo, name, address, rating,
 * distance and a phone icon, and it acts on taps on those rows. getView builds each row and tags
 * every tappable view with its enterprise. The adapter is the click listener for those views, so
 * onClick reads the tag back and, by view id, dials the number, opens route planning from or to
 * the enterprise, or opens a nearby search. Taps on the logo area go to the listener set through
 * setOnClickListener, and nothing happens for them if no listener was set.
 */
package com.zk.carRepair;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.ImageManager;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.mapSearch.PoiSearchListActivity;
import com.zk.tripPlanning.MapPlanningMainActivity;

import java.util.List;

import net.elbedor.search.PoiRcd;

/**
 * 维修企业ListView适配器
 */
public class RepairEnterpriseAdapter extends ArrayAdapter<TRepairEnterprise> implements View.OnClickListener{

	/**
	 * Layout resource id that is inflated into every row.
	 */
	int resource;
	Context context;
	/**
	 * Receives only logo-area taps, and may stay null.
	 */
	private RepairEnterpriseOnClickListener listener;
	
	public RepairEnterpriseAdapter(Context context, int resource,
			List<TRepairEnterprise> reList) {
		super(context, resource, reList);
		this.resource=resource;
		this.context=context;
	}

	public void setOnClickListener(RepairEnterpriseOnClickListener listener) {
		this.listener = listener;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout menuItemRl=null;
		try{
			TRepairEnterprise re =getItem(position);
			menuItemRl=new LinearLayout(getContext());
			String inflater=Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li;
			li=(LayoutInflater)getContext().getSystemService(inflater);
			// Inflating with attachToRoot true makes the layout a child of menuItemRl, so the
			// findViewById calls below search it.
			li.inflate(resource, menuItemRl, true);
			
			ImageView telBtn=(ImageView) menuItemRl.findViewById(R.id.tel_btn);//电话
			telBtn.setOnClickListener(this);
			
			LinearLayout fromHearBtn=(LinearLayout) menuItemRl.findViewById(R.id.poi_from_here_btn);//从这出发
			fromHearBtn.setOnClickListener(this);
			LinearLayout toThisBtn=(LinearLayout) menuItemRl.findViewById(R.id.poi_to_this_btn);//到这去
			toThisBtn.setOnClickListener(this);
			LinearLayout searchNearBtn=(LinearLayout) menuItemRl.findViewById(R.id.poi_search_near_btn);//搜索该目标地周边
			searchNearBtn.setOnClickListener(this);
			
			LinearLayout logoLayout=(LinearLayout) menuItemRl.findViewById(R.id.logo_layout);//logo
			logoLayout.setOnClickListener(this);
			
			Button logoBtn=(Button)menuItemRl.findViewById(R.id.logoBtn);//logo
		
			ImageManager im = ImageManager.from(getContext());
			// The logo URL is built from a relative path plus the enterprise's logo value, and the
			// noimage drawable is the fallback image.
			im.displayImage(logoBtn, NetworkUtil.getHttpUrl("/enterpriseLogo/"+re.getReLogo()), R.drawable.noimage);
			
			String name=re.getReName();//名字
			TextView nameTv=(TextView) menuItemRl.findViewById(R.id.enterprise_name);
			nameTv.setText(AndroidUtil.toSBC(name));
			
			String addr=re.getReAddr();//地址
			TextView addrTv=(TextView) menuItemRl.findViewById(R.id.enterprise_addr);
			addrTv.setText(AndroidUtil.toSBC(addr!=null?"地址："+addr:""));
			
			Integer eval=re.getEvaluate();//评价
			TextView evalTv=(TextView) menuItemRl.findViewById(R.id.enterprise_eval);
			// Both null and -1 count as having no rating and show "无".
			if(eval!=null&&eval!=-1){
				evalTv.setText("用户评分："+eval);
			}else
				evalTv.setText("用户评分："+"无");
			
			// A missing phone number only changes the icon; the tap still reaches onClick, which
			// then shows a toast.
			if(re.getReTel()==null){
				telBtn=(ImageView) menuItemRl.findViewById(R.id.tel_btn);
				telBtn.setImageResource(R.drawable.enterprise_no_tel);
			}
				
			
			Integer distance=re.getDistance();//距离
			TextView distanceTv=(TextView) menuItemRl.findViewById(R.id.enterprise_distance);
			
			
			if(distance!=null){
				// A distance with more than three digits is shown in kilometres, so 1500 becomes
				// "1.5KM" and 999 stays "999M".
				if(distance.toString().length()>3){
					distanceTv.setText("距离："+(double)distance/1000+"KM");
				}else				
			    	distanceTv.setText("距离："+distance+"M");
			}else
				distanceTv.setText("距离："+"无");
			
			telBtn=(ImageView) menuItemRl.findViewById(R.id.tel_btn);//电话
			
			//设置tag
			menuItemRl.setTag(re);
			telBtn.setTag(re);
			fromHearBtn.setTag(re);
			toThisBtn.setTag(re);
			searchNearBtn.setTag(re);
			logoLayout.setTag(re);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return menuItemRl;
	}
	
	@Override
	public void onClick(View v) {
		// The tag was set in getView; onClick then chooses its action from the tapped view's id.
		TRepairEnterprise enterprise = (TRepairEnterprise)v.getTag();
		switch(v.getId()){
			case R.id.tel_btn://电话点击
			{
				if(enterprise.getReTel()!=null){
                    // ACTION_CALL places the call directly, without the dialer, and Android
                    // requires the CALL_PHONE permission for it.
                    Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + enterprise.getReTel()));
                    context.startActivity(phoneIntent);
				}else{
					Toast.makeText(context,"无此企业电话!",Toast.LENGTH_LONG).show();
				}
				break;
			}
			case R.id.poi_from_here_btn://从这出发点击
			{
				PoiRcd poi = new PoiRcd();
		    	poi.setStrPoiName(enterprise.getReName());
		    	// Longitude goes to X and latitude to Y, each times 1E6; for example, a longitude
		    	// of 113.25 is stored as 113250000.0.
		    	poi.setPoiCoorX(enterprise.getReLon()*1E6);
		    	poi.setPoiCoorY(enterprise.getReLat()*1E6);
		    	Intent intent = new Intent(context,
						MapPlanningMainActivity.class);
				Bundle bl = new Bundle();
				// The "startPoi" key marks the enterprise as the route start, and the next case
				// passes it as "endPoi", the route end.
				bl.putSerializable("startPoi", poi);
				intent.putExtras(bl);
				context.startActivity(intent);
				break;
			}
			case R.id.poi_to_this_btn://到这去点击
			{
				PoiRcd poi = new PoiRcd();
		    	poi.setStrPoiName(enterprise.getReName());
		    	poi.setPoiCoorX(enterprise.getReLon()*1E6);
		    	poi.setPoiCoorY(enterprise.getReLat()*1E6);
		    	Intent intent = new Intent(context,
						MapPlanningMainActivity.class);
				Bundle bl = new Bundle();
				bl.putSerializable("endPoi", poi);
				intent.putExtras(bl);
				context.startActivity(intent);
				break;
			}
			case R.id.poi_search_near_btn://搜索该目标地周边
			{
				PoiRcd poi = new PoiRcd();
		    	poi.setStrPoiName(enterprise.getReName());
		    	poi.setPoiCoorX(enterprise.getReLon()*1E6);
		    	poi.setPoiCoorY(enterprise.getReLat()*1E6);
		    	Intent intent = new Intent(context,
						PoiSearchListActivity.class);
				Bundle bl = new Bundle();
				// Dividing by 1E6 undoes the scaling above, so the search screen gets plain
				// degrees and always starts at page 1.
				bl.putDouble("lon", poi.getPoiCoorX()/1E6);
				bl.putDouble("lat", poi.getPoiCoorY()/1E6);
				bl.putInt("page", 1);
				bl.putString("poiName", poi.getStrPoiName());
				intent.putExtras(bl);
				context.startActivity(intent);
				break;
			}
			case R.id.logo_layout://企业信息界面
			{
				if(listener != null){
					listener.repairEnterpriseOnClick(enterprise);
				}
				break;
			}
		}
	}
	
	/**
	 * Callback for taps on the logo area, fed with the tapped row's enterprise.
	 */
	public interface RepairEnterpriseOnClickListener{
		
		public void repairEnterpriseOnClick(TRepairEnterprise enterprise);
	}
}
