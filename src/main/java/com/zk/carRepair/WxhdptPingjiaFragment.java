/*
 * Shows a paged list of evaluations for a single record, whose id the host activity passes in its
 * intent extras as "infoId". getServiceList sends the page, that id and category "4" to the by-id
 * action. The handler replaces the list on page 1 or appends to it otherwise, updates
 * CustomListView's paging and advances page. Refresh and footer loading both end in
 * getServiceList; refresh sets page back to 1 first.
 */
package com.zk.carRepair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TInteractivePlatformEvaluat;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.CommandAdapter;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WxhdptPingjiaFragment extends Fragment {
	private CommandAdapter<TInteractivePlatformEvaluat> enterAdapter;
	private CustomListView clv;
	//查询列表
	private List<TInteractivePlatformEvaluat> enterpriseList;
	//加载下一页的view
	private View footView;
	private DataHandler handler;
	/**
	 * Next page to request; each successful reply sets it to the returned page plus one.
	 */
	private Integer page = 1;
	private Context context;
    private String infoId;
    /**
     * Only the length of this array is read, to alternate row backgrounds; the colors themselves
     * are set with Color.argb.
     */
    private int[] colors = { 0x30FFFFFF, 0x30F2F4F3 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wxhdpt_pingjia, container, false);
		context = getActivity();
		clv = (CustomListView)view.findViewById(R.id.qeList);

        // The host activity must be started with extras that hold "infoId"; WxhdptFragment
        // supplies it when its detail screen returns.
        infoId = getActivity().getIntent().getExtras().getString("infoId");
        
		setListerner();
		enterpriseList = new ArrayList<TInteractivePlatformEvaluat>();
        enterAdapter = new CommandAdapter<TInteractivePlatformEvaluat>(getActivity(), R.layout.wxhdpt_pingjia_item,  enterpriseList) ;

        CommandAdapter.CommandAdapterListener<TInteractivePlatformEvaluat>   cal= new CommandAdapter.CommandAdapterListener<TInteractivePlatformEvaluat>() {

            @Override
            public void setView(LinearLayout layout, TInteractivePlatformEvaluat data, int position) {

                TextView title_tv = (TextView)layout.findViewById(R.id.title_tv);
                TextView pub_date_tv = (TextView)layout.findViewById(R.id.pub_date_tv);
                TextView pub_person_tv = (TextView)layout.findViewById(R.id.pub_person_tv);

                // Even rows are white and odd rows light grey; for example, position 3 gives 3 % 2
                // = 1, so that row is grey.
                final int colorPos = position % colors.length;

                LinearLayout newslist_item_layout = (LinearLayout)layout.findViewById(R.id.detail_ll);
                if(colorPos == 1){
                    newslist_item_layout.setBackgroundColor(Color.argb(255, 241, 243, 243));
                }
                else{
                    newslist_item_layout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }


                // Evaluation time goes through AndroidUtil.convertDate before this pattern formats
                // it.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
                // Each text view is set only when its field is non-null.
                if(data != null){
                    if(data.getEvalContent() != null){
                        title_tv.setText(data.getEvalContent());
                    }
                    if(data.getEvalTime() != null){
                        pub_date_tv.setText(sdf.format(AndroidUtil.convertDate(data.getEvalTime())));
                    }
                    if(data.getEvalPersonName() != null){
                        pub_person_tv.setText(data.getEvalPersonName());
                    }
                }
            }
        } ;

        enterAdapter.setCommandAdapterListener(cal) ;

        clv.setAdapter(enterAdapter);
        handler = new DataHandler(new DataHandler.DataHandlerListener(){
        	@Override
        	public void dataSuccess(String restr)
        	{
        		List<JSONObject> jsonList;
        		if(restr != null && !restr.equals("")){
        			ReturnInfo ri = JSON.parseObject(restr, ReturnInfo.class);
        			if(ri.isSuccess()){

						FlipPageFscx fpi = ri.getFsFpi();
						jsonList = fpi.getData();
						page = fpi.getPage();
						List<TInteractivePlatformEvaluat> relist = AndroidUtil.transList(jsonList, TInteractivePlatformEvaluat.class);
						// Page 1 replaces the rows and ends both indicators; later pages are
						// appended and only footer loading is ended.
						if(page == 1){
							enterpriseList.clear();
							enterpriseList.addAll(relist);

							clv.onRefreshComplete();
							clv.onFootLoadingComplete();
							clv.removeFooterView(footView);
						}
						else{
	                        enterpriseList.addAll(relist);

	                        clv.onFootLoadingComplete();
							clv.removeFooterView(footView);
						}
                        // Example: a reply for page 2 of 3 sets the list view to page 2 of 3 and
                        // the field to 3, so the next footer load requests page 3.
                        clv.setPage(fpi.getPage());
                        clv.setPages(fpi.getPages());
                        page++;
        			}
        			else{
        				// An unsuccessful or empty reply stops both loading indicators, so the
        				// list does not keep showing progress.
        				clv.onRefreshComplete();
        				clv.onFootLoadingComplete();
        			}
        		}
        		else{
        			clv.onRefreshComplete();
        			clv.onFootLoadingComplete();
        		}
        		enterAdapter.notifyDataSetChanged();
        	}
        	@Override
        	public void dataFail(String msg)
        	{
				// A failure shows a long toast and stops both indicators, leaving page unchanged
				// so the same page is requested again.
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				clv.onRefreshComplete();
				clv.onFootLoadingComplete();
        	}
        });
        getServiceList();
		return view;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with RESULT_OK reloads using the page field as it stands.
		if(requestCode == 1){
			if (resultCode == Activity.RESULT_OK) {
				getServiceList();
			}
		}
	}

	private void getServiceList(){
		Map<String, String> paramsMap = new HashMap<String, String>();
		// ipId with category "4" asks the by-id action for this record's evaluations one page at a
		// time.
		paramsMap.put("page",""+this.page);
        paramsMap.put("ipId",this.infoId) ;
        paramsMap.put("category","4") ;
		DataThread dataThread = new DataThread(
        		getActivity(),
				NetworkUtil.getHttpUrl(NetworkUtil.getInteractivePlatformByIdAction),
				paramsMap,
				handler);
		
		Thread thread = new Thread(dataThread);
        thread.start();
	}

	private void setListerner(){
		clv.setOnRefreshListner(new CustomListView.OnRefreshListner() {
			@Override
			public void onRefresh() {
				// Refresh starts a new thread, and getServiceList starts its own DataThread from
				// there to do the request.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							page = 1;
							getServiceList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		// The footer view is inflated once, added when the list asks for a footer, and removed by
		// the handler after each successful reply.
		footView = View.inflate(context, R.layout.footer, null);
		clv.setOnAddFootListener(new CustomListView.OnAddFootListener() {
			@Override
			public void addFoot() {
				clv.addFooterView(footView);
			}
		});
		clv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
			@Override
			public void onFootLoading() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							getServiceList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}
}
