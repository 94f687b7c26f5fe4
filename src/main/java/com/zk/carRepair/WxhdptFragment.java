/*
 * Shows a paged list of interactive-platform records from the server, opens a tapped record's
 * detail screen, and puts publishing behind a login check. getServiceList sends the current page
 * through a DataThread to the shared handler. A list reply replaces the list on page 1 or appends
 * to it, merges comment counts into the map the adapter also reads, and advances page. A tap
 * fetches one record with category "2"; the reply reaches the same listener with queryFlag at "1"
 * and starts the detail activity. The detail (1), publish (2) and login (3) screens report back
 * through onActivityResult.
 */
package com.zk.carRepair;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.carRepair.activity.PubInfoActivity;
import com.torvaren.fscx.carRepair.activity.WxhdptDetailActivity;
import com.torvaren.fscx.carRepair.activity.WxhdptPingjiaMainActivity;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TInteractivePlatform;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.fscx.login.LoginValid;
import com.torvaren.fscx.login.LoginValidLister;
import com.torvaren.fscx.login.TUser;
import com.torvaren.fscx.login.UserLoginActivity;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of interactive-platform records. One listener serves both the list request and the
 * single-record request, and queryFlag tells dataSuccess which of the two answered.
 */
public class WxhdptFragment extends Fragment implements LoginValidLister, android.view.View.OnClickListener {
    /**
     * Login prompt, built on first use by showDialog and reused afterwards.
     */
    private Dialog dialogAlert;
    private TextView message;
    private Button btn_negative,btn_positive;
    private WxhdptAdapter enterAdapter;
    private CustomListView clv;
    //查询列表
    private ArrayList<TInteractivePlatform> enterpriseList;
    //加载下一页的view
    private View footView;
    private DataHandler handler;
    private DataHandler.DataHandlerListener dataListener;
    private Context context;
    private ImageView pubdate_btn;

    /**
     * Loading dialog shown when a row is tapped; the handler dismisses it and sets it to null, so
     * the next tap builds a new one.
     */
    private Dialog dialog;

    /**
     * "1" sends dataSuccess to the detail branch and any other value to the list branch; both
     * branches set it back to "0".
     */
    private String queryFlag  ="0" ;

    /**
     * Next page to request: a list reply sets it to the page the server returned and then adds
     * one, so a reply for page 1 leaves it at 2.
     */
    private Integer page = 1;

    /**
     * Maps ipId to comment count and is shared with the adapter through setEvalMap; each list
     * reply's dataMap is merged in with putAll and nothing clears it, so counts build up across
     * pages and refreshes.
     */
    private Map commentCountToPlatformMap = new HashMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wxhdpt_sub, container, false);
        context = getActivity();

        pubdate_btn = (ImageView)view.findViewById(R.id.pubdate_btn);
        pubdate_btn.setOnClickListener(this);

        clv = (CustomListView)view.findViewById(R.id.qeList);
        setListerner();

        enterpriseList = new ArrayList<TInteractivePlatform>();
        // The adapter is given enterpriseList, and the handler changes that list in place before
        // calling notifyDataSetChanged.
        enterAdapter = new WxhdptAdapter(getActivity(), R.layout.wxhdpt_sub_item, enterpriseList);
        enterAdapter.setEvalMap(commentCountToPlatformMap);
        clv.setAdapter(enterAdapter);
        clv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A hidden existing dialog is shown again; otherwise, including when one is
                // already showing, a new loading dialog replaces the field.
                if(dialog != null && !dialog.isShowing()){
                    dialog.show();
                }else{
                    LoadingDialog loadDialog = LoadingDialog.getInstance(context) ;
                    dialog =  loadDialog.createLoadingDialog("正在加载数据") ;
                    dialog.show()  ;
                }

                // The record is read from the tag on the row's item layout, reached through the
                // ViewHolder stored as the row view's tag.
                WxhdptAdapter.ViewHolder viewHolder = (WxhdptAdapter.ViewHolder)view.getTag();
                TInteractivePlatform data = (TInteractivePlatform) viewHolder.newslist_item_layout.getTag();

                // The detail reply gets its own handler, which marks it for the detail branch
                // only when it is delivered, then passes it to the shared listener.
                DataHandler detailHandler = new DataHandler(new DataHandler.DataHandlerListener(){
                    @Override
                    public void dataSuccess(String restr) {
                        queryFlag = "1";
                        dataListener.dataSuccess(restr);
                        queryFlag = "0";
                    }

                    @Override
                    public void dataFail(String msg) {
                        dataListener.dataFail(msg);
                    }
                });

                // ipId with category "2" asks the by-id action for the record itself;
                // WxhdptPingjiaFragment uses the same action with category "4" for its
                // evaluations.
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("ipId",data.getIpId());
                paramsMap.put("category","2");
                DataThread dataThread = new DataThread(
                        context,
                        NetworkUtil.getHttpUrl(NetworkUtil.getInteractivePlatformByIdAction),
                        paramsMap,
                        detailHandler);

                Thread thread = new Thread(dataThread);
                thread.start();
            }
        });

        // Created after the click listener but before getServiceList below. The click listener
        // reads dataListener only when tapped, while DataThread takes the handler when it is
        // constructed.
        handler = new DataHandler(dataListener = new DataHandler.DataHandlerListener(){
            @Override
            public void dataSuccess(String restr) {
                List<JSONObject> jsonList;
                // A null, empty or unsuccessful reply skips both branches and only refreshes the
                // adapter, which leaves the loading dialog open.
                if(restr != null && !restr.equals("")){
                    ReturnInfo ri = JSON.parseObject(restr, ReturnInfo.class);
                    if(ri.isSuccess()){
                        if(queryFlag.equals("1")){
                            try{
                                queryFlag  ="0" ;
                                Intent intent = new Intent(context,WxhdptDetailActivity.class);

                                // For the detail reply, data holds one JSON object that is
                                // converted into the record passed to the detail screen.
                                JSONObject  jsonStr = (JSONObject)  ri.getData() ;
                                TInteractivePlatform info = JSON.toJavaObject(jsonStr, TInteractivePlatform.class) ;

                                // The count is 0 when the map has no entry for this ipId.
                                Integer commentCount = 0;
                                if(commentCountToPlatformMap != null){
                                    commentCount = (Integer)commentCountToPlatformMap.get(info.getIpId());
                                    if(commentCount == null ){
                                        commentCount = 0;
                                    }
                                }


                                intent.putExtra("info",info);
                                // Sent as a string, so a count of 3 arrives as "3".
                                intent.putExtra("commentCount",""+commentCount);

                                if(dialog != null && dialog.isShowing()){
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                // Request code 1: when the detail screen returns OK with data,
                                // onActivityResult reloads the list and opens the evaluation
                                // screen.
                                startActivityForResult(intent, 1);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            try{
                                queryFlag  ="0" ;
                                // Paging data comes in fsFpi; when it is null the list is left as
                                // it was, but the dialog is still dismissed below.
                                FlipPageFscx fpi = ri.getFsFpi();

                                if(fpi != null){
                                    jsonList = fpi.getData();

                                    page = fpi.getPage();

                                    // Merged before notifyDataSetChanged at the end of
                                    // dataSuccess, so new rows find their counts when they are
                                    // drawn.
                                    commentCountToPlatformMap.putAll(ri.getDataMap());

                                    List<TInteractivePlatform> relist = AndroidUtil.transList(jsonList, TInteractivePlatform.class);

                                    // Page 1 means a first load or a refresh: the old rows are
                                    // cleared and both the pull-to-refresh and footer indicators
                                    // are ended.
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

                                    // Example: a reply for page 3 of 5 sets the list view to page
                                    // 3 of 5 and leaves the field at 4, so the next footer load
                                    // asks for page 4.
                                    clv.setPage(page);
                                    clv.setPages(fpi.getPages());
                                    page++;
                                }
                                if(dialog != null && dialog.isShowing()){
                                    dialog.dismiss();
                                    dialog = null;
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Runs after either branch and after a rejected reply, so the rows always match
                // enterpriseList.
                enterAdapter.notifyDataSetChanged();
            }

            @Override
            public void dataFail(String msg) {
                // On failure the loading dialog is closed and the message is shown as a long
                // toast.
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                    dialog = null;
                }
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }

        });
        getServiceList();
        return view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode)
        {
            case 1:
                // The reload uses the page field as it stands, which after a list reply is the
                // page after the last one loaded. The record's ipId is then passed as "infoId" to
                // the evaluation screen, whose fragment reads it from its intent extras.
                if(resultCode == Activity.RESULT_OK){
                    if(data != null){
                        getServiceList();

                        String ipId = ((TInteractivePlatform)data.getSerializableExtra("info")).getIpId();

                        Intent intent = new Intent(getActivity(),WxhdptPingjiaMainActivity.class);
                        Bundle bl = new Bundle();
                        bl.putString("infoId",ipId);
                        intent.putExtras(bl);
                        startActivity(intent);
                    }
                }
                break;
            case 2:
                if(resultCode == Activity.RESULT_OK){
                    if(data != null){
                        // After publishing, page is reset to 1 so the reply replaces the whole
                        // list.
                        this.page = 1;
                        getServiceList();
                    }
                }
                break;
            case 3:
                if(resultCode == Activity.RESULT_OK){
                    // A successful login goes on as if the login check had passed, which opens the
                    // publish screen.
                    loginValidSuccess(null);
                }
                break ;
            default:
                break;
        }

    }

    private void getServiceList(){
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("page",""+this.page);
        DataThread dataThread = new DataThread(
                getActivity(),
                NetworkUtil.getHttpUrl(NetworkUtil.getInteractivePlatformDataAction),
                paramsMap,
                handler);

        Thread thread = new Thread(dataThread);
        thread.start();
    }

    private void setListerner(){
        clv.setOnRefreshListner(new CustomListView.OnRefreshListner() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again at page 1, so the reply takes the replace path.
                page = 1;
                getServiceList();
            }
        });
        clv.setOnAddFootListener(new CustomListView.OnAddFootListener() {
            @Override
            public void addFoot() {
                clv.addFooterView(null);

            }
        });
        clv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
            @Override
            public void onFootLoading() {
                // Asks for the page held in the field, which the last list reply already moved
                // past the pages shown.
                getServiceList();
            }
        });
    }

    @Override
    public void loginValidSuccess(TUser user) {

        Intent intent = new Intent(context,PubInfoActivity.class);
        // Request code 2: onActivityResult reloads from page 1 when this screen returns OK with
        // data.
        startActivityForResult(intent,2);
    }

    @Override
    public void loginValidFailure() {
        // A failed login check shows the prompt that offers the login screen.
        showDialog() ;

    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){

            case R.id.pubdate_btn:

                // The check reports back to this fragment through loginValidSuccess or
                // loginValidFailure.
                LoginValid  lv = new LoginValid(context) ;
                lv.setLoginValidLister(this);
                lv.execute() ;
                break ;

            // The negative button is the one showDialog labels for logging in; it opens the login
            // screen with request code 3.
            case R.id.negativeButton:
                dialogAlert.dismiss();
                Intent intent = new Intent(context,UserLoginActivity.class);
                startActivityForResult(intent,3);
                break;
            // The positive button is the cancel button and only closes the prompt.
            case R.id.positiveButton:
                dialogAlert.dismiss();
                break;
        }

    }
    private void showDialog(){
        // The views and click listeners are set up once; both buttons send their clicks to this
        // fragment's onClick. The message text is set again on every call.
        if(dialogAlert == null){
            dialogAlert = new Dialog(context,R.style.MyDialogStyle);
            dialogAlert.setContentView(R.layout.use_big_nav_dialog);
            message = (TextView)dialogAlert.findViewById(R.id.message);
            btn_negative = (Button)dialogAlert.findViewById(R.id.negativeButton);
            btn_negative.setText("登录");
            btn_positive = (Button)dialogAlert.findViewById(R.id.positiveButton);
            btn_positive.setText("取消");
            btn_negative.setOnClickListener(this);
            btn_positive.setOnClickListener(this);
        }

        message.setText("您必须登录才能使用该发布功能?") ;

        dialogAlert.show();
    }
}
