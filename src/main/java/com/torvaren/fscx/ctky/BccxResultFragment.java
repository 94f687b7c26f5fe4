/*
 * Shows the paged results of a coach schedule query and loads more pages on demand. getServiceList
 * reads the search criteria from the host activity's intent, adds the current page and runs a
 * DataThread on a new thread. The DataHandler callbacks then parse the reply, replace the list for
 * page 1 or append for later pages, and advance page. The page field is the shared state:
 * pull-to-refresh resets it to 1 before fetching, while foot loading asks for whatever page the
 * last successful reply left in it.
 */
package com.torvaren.fscx.ctky;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TInteractivePlatform;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.CommandAdapter;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BccxResultFragment extends Fragment {

	private Context context;
	private CustomListView clv;
	private CommandAdapter<TInteractivePlatform> enterAdapter;
	private List<TInteractivePlatform> enterpriseList;
	private View footView;
	private Button pubdate_btn;
	private Map commentCountToPlatformMap;
	private ProgressDialog progressDialog;
	private DataHandler handler;
	private String queryFlag = "0";
	private Integer page = 1;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ctky_list_main, container, false);
		context = getActivity();
		clv = (CustomListView) view.findViewById(R.id.qeList);
		// Must run after clv is found and before the handler is built, because it creates
		// footView, which dataSuccess later removes from the list.
		setListerner();
		
		enterpriseList = new ArrayList<TInteractivePlatform>();
		enterAdapter = new CommandAdapter<TInteractivePlatform>(getActivity(), R.layout.wxhdpt_sub_item, enterpriseList);
	    enterAdapter.setCommandAdapterListener(new CommandAdapter.CommandAdapterListener<TInteractivePlatform>() {				
			@Override
			public void setView(LinearLayout layout, TInteractivePlatform entity, int position) {
			}
		});
		clv.setAdapter(enterAdapter);
		handler = new DataHandler(new DataHandler.DataHandlerListener() {
			@Override
			public void dataSuccess(String restr) {
				// A null or empty reply, like an unsuccessful ReturnInfo, only stops the refresh
				// and footer spinners and leaves the list as it was.
				if(restr!=null && !restr.equals("")){
					ReturnInfo ri = JSON.parseObject(restr, ReturnInfo.class);
					if (ri.isSuccess()) {
						FlipPageFscx fpi = ri.getFsFpi();
						List<JSONObject> jsonList = fpi.getData();
						// The server's page number replaces the local one, and after success page
						// ends one past it. For example, a reply for page 1 replaces the list and
						// leaves page at 2, so the next foot load asks for page 2.
						page = fpi.getPage();
						List<TInteractivePlatform> relist = AndroidUtil.transList(jsonList, TInteractivePlatform.class);
						if (page==1) {
							enterpriseList.clear();
							enterpriseList.addAll(relist);
							clv.onRefreshComplete();
							clv.onFootLoadingComplete();
							clv.removeFooterView(footView);
						} else {
							enterpriseList.addAll(relist);
							clv.onFootLoadingComplete();
							clv.removeFooterView(footView);
						}
						page+=1;
						
					} else {
						clv.onRefreshComplete();
						clv.onFootLoadingComplete();
					}
				} else {
					clv.onRefreshComplete();
					clv.onFootLoadingComplete();
				}
				// Runs on every reply, including empty and unsuccessful ones.
				enterAdapter.notifyDataSetChanged();
			}

			@Override
			public void dataFail(String msg) {
				// A failure shows the message and stops both spinners; page keeps its value, so
				// the next foot load asks for the same page again.
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				clv.onRefreshComplete();
				clv.onFootLoadingComplete();
			}
		});
		getServiceList();
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	private void getServiceList() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Intent extras that are absent go in as null values, which HashMap accepts. The keys
		// match those BccxTrafficFragment.toSelect puts in its bundle.
		paramsMap.put("page", page+"");
		
		Intent intent =  getActivity().getIntent();
		String endCity = intent.getStringExtra("endCity");
		String startCity = intent.getStringExtra("startCity");
		String startArea = intent.getStringExtra("startArea");
		String startStation = intent.getStringExtra("startStation");
		String transType = intent.getStringExtra("transType");
		String busType = intent.getStringExtra("busType");

		paramsMap.put("endCity", endCity);
		paramsMap.put("startCity", startCity);
		paramsMap.put("startArea", startArea);
		paramsMap.put("startStation", startStation);
		paramsMap.put("transType", transType);
		paramsMap.put("busType", busType);
		
		// The request runs off the UI thread; its outcome comes back through handler's dataSuccess
		// or dataFail.
		DataThread dataThread = new DataThread(getActivity(), NetworkUtil.getHttpUrl(NetworkUtil.toSelectCtkyDate), paramsMap, handler);
		Thread thread = new Thread(dataThread);
		thread.start();
	} 
	private void setListerner() {
		clv.setOnRefreshListner(new CustomListView.OnRefreshListner() {
            public void onRefresh() {
               clv.post(new Runnable() {
                   public void run() {
                       try {
                       	// Resetting page first makes the request ask for page 1, whose reply
                       	// replaces the list instead of appending to it.
                       	page = 1;
                       	getServiceList();
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                   }
               });
            }
		});
		// The footer is inflated once and reused: addFoot attaches it and each successful reply
		// detaches it again.
		View footer = View.inflate(context, R.layout.footer, null);
        footView = footer;

        clv.setOnAddFootListener(new CustomListView.OnAddFootListener() {
            public void addFoot() {
                clv.addFooterView(footer);
            }
        });

        clv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
            public void onFootLoading() {
            	clv.post(new Runnable() {
                    public void run() {
                        try {
                        	// page is not changed here because the last successful reply already
                        	// left it one past the last page loaded.
                        	getServiceList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
	
}
