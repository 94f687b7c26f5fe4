/*
 * Drives a map label panel for one repair enterprise. The constructor finds the panel's child
 * views and registers itself as click listener on five of them, and the setters fill in or hide
 * parts of the panel. onClick starts route planning from or to the enterprise, a nearby search,
 * the detail screen or a phone call. setEnterprise must be called before any of those five views
 * is tapped, because every onClick branch reads enterprise fields.
 */
package com.torvaren.fscx.carRepair.enterprise;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.solvano.travel.R;
import com.zk.carRepair.EnterpriseDetails;
import com.zk.mapSearch.PoiSearchListActivity;
import com.zk.tripPlanning.MapPlanningMainActivity;

import net.elbedor.search.PoiRcd;

/**
 * 车辆救援POI点标签类
 */
public class POIDetails implements View.OnClickListener{

    /**
     * Used to read string resources and to start every activity launched from onClick.
     */
    private Context context;
    private RelativeLayout ratingBarLayout; //评价星级布局集合控件
    private RatingBar ratingBar; //评价星级
    private TextView ratingBarTV; //评价星级文本
    private FrameLayout fl;
    private TextView titleTV; //标题栏控件
    private TextView poiAddrTv;  //poi地址说明
    private ImageView enterpriseTelBtn; //企业电话按钮
    private TextView poiDetailsBtn; //单个poi点详情按钮
    private LinearLayout fromHearBtn; //从这里出发
    private LinearLayout toThisBtn; //到这去
    private LinearLayout searchNearBtn;  //周边搜索


    /**
     * Null until setEnterprise is called; onClick reads its name, coordinates, phone number or the
     * whole object.
     */
    private TRepairEnterprise enterprise;  //POI点对象解析


    //构造函数,传入上下文对象和自定义标签布局对象
    public POIDetails(Context context,View contentView){
        this.context = context;

        // The layout passed in must contain every id looked up here, or the listener calls below
        // fail on null.
        fl = (FrameLayout) contentView.findViewById(R.id.poi_details_layout);
        titleTV = (TextView) contentView.findViewById(R.id.poi_title_tv);
        ratingBar = (RatingBar) contentView.findViewById(R.id.ratingBar);
        ratingBarLayout = (RelativeLayout) contentView.findViewById(R.id.content_ratingBar);
        ratingBarTV = (TextView) contentView.findViewById(R.id.ratingbar_tv);
        poiAddrTv = (TextView) contentView.findViewById(R.id.poi_addr_tv);
        enterpriseTelBtn = (ImageView) contentView.findViewById(R.id.enterprise_tel_btn);
        enterpriseTelBtn.setOnClickListener(this);

        poiDetailsBtn = (TextView) contentView.findViewById(R.id.poi_details_btn);
        poiDetailsBtn.setOnClickListener(this);
        fromHearBtn = (LinearLayout) contentView.findViewById(R.id.poi_from_here_btn);
        fromHearBtn.setOnClickListener(this);
        toThisBtn = (LinearLayout) contentView.findViewById(R.id.poi_to_this_btn);
        toThisBtn.setOnClickListener(this);
        searchNearBtn = (LinearLayout) contentView.findViewById(R.id.poi_search_near_btn);
        searchNearBtn.setOnClickListener(this);

    }

    //设置POI点信息对象
    public void setEnterprise(TRepairEnterprise enterprise){
        this.enterprise = enterprise;
    }

    //设置标题说明文本
    public void setTitle(String title){

        if (null!=titleTV){
            titleTV.setText(title);
        }
    }
    //设置 POI 具体地址说明
    public void setAddr(String addr){
        // A null or empty address hides the line rather than showing a blank row.
        if(null!=poiAddrTv && addr!=null&&!addr.equals("")){
            poiAddrTv.setText(addr);
            poiAddrTv.setVisibility(View.VISIBLE);
        }else{
            poiAddrTv.setVisibility(View.GONE);
        }
    }
    //设置评价星级
    public void setRatingBarValue(Integer bar){
        // A null rating hides the whole rating block; any non-null value, including 0, shows it.
        if (bar!=null){
            ratingBarLayout.setVisibility(View.VISIBLE);
            if (ratingBar!=null){
                // The value is halved before it reaches the stars, so 7 shows 3.5
                // stars while the text below shows 7.0.
                ratingBar.setRating(bar/2f);
            }

            if (ratingBarTV!=null){
                ratingBarTV.setText(String.format(context.getResources().getString(R.string.count_ratingbar),Float.parseFloat(""+bar)));
            }
        }else{
            ratingBarLayout.setVisibility(View.GONE);
        }

    }
    //设置详情显示区域是否显示
    public void setPoiDetailsShow(boolean show){
        if (show){
            // Toggles the whole details area at once, including the buttons inside it.
            fl.setVisibility(View.VISIBLE);
        }else{
            fl.setVisibility(View.GONE);
        }
    }
    //设置详情按钮是否显示
    public void setDetailsBtn(boolean show){
        if (show){
            poiDetailsBtn.setVisibility(View.VISIBLE);
        }else{
            poiDetailsBtn.setVisibility(View.GONE);
        }
    }
    //设置企业电话
    public void setTel(String tel){

        // Only the button's visibility depends on tel; the number dialled is read from enterprise
        // when tapped, so an empty string still shows the button.
        if (null!=tel){
            enterpriseTelBtn.setVisibility(View.VISIBLE);
        }else{
            enterpriseTelBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){

            // Coordinates are stored multiplied by 1E6, e.g. longitude 113.25 becomes 113250000.0,
            // and the point goes to route planning under the key startPoi.
            case R.id.poi_from_here_btn:
                //从这里出发
                PoiRcd poi = new PoiRcd();
                poi.setStrPoiName(enterprise.getReName());
                poi.setPoiCoorX(enterprise.getReLon()*1E6);
                poi.setPoiCoorY(enterprise.getReLat()*1E6);

                Intent intent = new Intent(this.context, MapPlanningMainActivity.class);
                Bundle bl = new Bundle();
                bl.putSerializable("startPoi",poi);
                intent.putExtras(bl);
                this.context.startActivity(intent);
                break;

            // Same point as the branch above, sent under endPoi so route planning uses it as the
            // destination.
            case R.id.poi_to_this_btn:
                //到这里去
                PoiRcd endPOI = new PoiRcd();
                endPOI.setStrPoiName(enterprise.getReName());
                endPOI.setPoiCoorX(enterprise.getReLon()*1E6);
                endPOI.setPoiCoorY(enterprise.getReLat()*1E6);
                Intent endIntent= new Intent(this.context, MapPlanningMainActivity.class);
                Bundle endBl = new Bundle();
                endBl.putSerializable("endPoi",endPOI);
                endIntent.putExtras(endBl);
                this.context.startActivity(endIntent);
                break;
            // The coordinates are scaled up by 1E6 into PoiRcd and divided back here, so lon and
            // lat reach the search screen in plain degrees; page 1 starts from the first result
            // page.
            case R.id.poi_search_near_btn:

                //周边搜索
                PoiRcd endPOISearch = new PoiRcd();
                endPOISearch.setStrPoiName(enterprise.getReName());
                endPOISearch.setPoiCoorX(enterprise.getReLon()*1E6);
                endPOISearch.setPoiCoorY(enterprise.getReLat()*1E6);


                Intent searchIntent = new Intent(this.context, PoiSearchListActivity.class);
                Bundle searchBundle = new Bundle();
                searchBundle.putDouble("lon",endPOISearch.getPoiCoorX()/1E6);
                searchBundle.putDouble("lat",endPOISearch.getPoiCoorY()/1E6);
                searchBundle.putInt("page",1);
                searchBundle.putString("poiName",endPOISearch.getStrPoiName());

                searchIntent.putExtras(searchBundle);
                this.context.startActivity(searchIntent);
                break;

            case R.id.poi_details_btn:
                Intent details_intent = new Intent(this.context,EnterpriseDetails.class);
                // Passing the object as an extra requires TRepairEnterprise to be Serializable or
                // Parcelable.
                details_intent.putExtra("repairEnterprise",enterprise);
                this.context.startActivity(details_intent);
                break;
            case R.id.enterprise_tel_btn:
                //电话拨打
                Intent phoneIntent = new Intent( Intent.ACTION_CALL,Uri.parse("tel:"+enterprise.getReTel()));
                this.context.startActivity(phoneIntent);
                break;
            default:
                break;
        }
    }


}
