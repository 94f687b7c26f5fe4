/*
 * Builds the "more" screen: it inflates a layout, hides the header's side buttons and routes taps
 * on five rows either to other activities or to an update check. The update check posts the
 * current version name to a server. An asynchronous response callback then reports back through a
 * Handler using message codes 0 to 4, which show or dismiss a progress dialog, show toasts or open
 * an update prompt. Accepting the prompt downloads the package on a worker thread into external
 * storage, then posts back to the Handler to launch the installer on that file. The fields appName
 * and appUri carry the server's answer from the callback into the download and install steps.
 */
package com.melreria.it.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.Network;
import com.melreria.it.view.AboutOurActivity;
import com.melreria.it.view.FeedActivity;
import com.melreria.it.view.HelpCenterActivity;
import com.melreria.it.view.base.BaseFragment;
import com.solvano.travel.R;
import com.zk.more.UserGuideActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多的fragment
 */
public class FragmentMore extends BaseFragment implements View.OnClickListener{
    /**
     * Root view from setView; initView looks up every child through it, so setView must run before
     * initView.
     */
    private View  view;
    /**
     * Activity context captured in initParam; the Handler, dialogs, toasts and version lookup all
     * use it, so it must be set before an update check starts.
     */
    private Context context;
    private TextView btn_ass_center_top_back; //左侧按钮
    private TextView tv_ass_center_top_title; //中间文字按钮
    private TextView btn_ass_center_top_right;//右侧按钮

    private TextView tv_more_about_ours; //关于我们
    private TextView tv_more_user_guide; //用户指南
    private TextView tv_more_help_center;//帮助中心
    private TextView tv_more_feedback;   //意见反馈
    private TextView tv_more_check_update;//检查更新

    private LinearLayout rl_top_content; //头部布局

    /**
     * Spinner shown during the download; it is created on each accepted prompt and cancelled on
     * the Handler's thread when the download ends either way.
     */
    private ProgressDialog pBar;

    /**
     * File name under external storage, written by the success callback; downFile creates the file
     * under this name and install opens the same path, so it must not change between the two.
     */
    private String appName = "";
    /**
     * Download address taken from the server's FileName field and passed to downFile.
     */
    private String appUri = "";
    /**
     * Dialog shown by message 0 and dismissed by message 1; the null check in message 1 covers a
     * dismiss arriving before any show.
     */
    private ProgressDialog progressDialog;
    @Override
    public View setView() {
        view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_more, null);
        return view;
    }

    @Override
    public void initParam() {
        context = getActivity();//上下文
    }

    @Override
    public void initView() {
        // Header views are looked up inside the top layout rather than the root, since they sit
        // within it.
        rl_top_content = (LinearLayout) view.findViewById(R.id.rl_top_content);
        if(rl_top_content != null){
            btn_ass_center_top_back = (TextView) rl_top_content.findViewById(R.id.btn_ass_center_top_back);
            tv_ass_center_top_title = (TextView) rl_top_content.findViewById(R.id.tv_ass_center_top_title);
            btn_ass_center_top_right = (TextView) rl_top_content.findViewById(R.id.btn_ass_center_top_right);
        }

        tv_more_about_ours = (TextView) view.findViewById(R.id.tv_more_about_ours);
        tv_more_user_guide = (TextView) view.findViewById(R.id.tv_more_user_guide);
        tv_more_help_center = (TextView) view.findViewById(R.id.tv_more_help_center);
        tv_more_feedback = (TextView) view.findViewById(R.id.tv_more_feedback);
        tv_more_check_update = (TextView) view.findViewById(R.id.tv_more_check_update);

        tv_ass_center_top_title.setText("更多服务");
        btn_ass_center_top_back.setVisibility(View.GONE);
        btn_ass_center_top_right.setVisibility(View.GONE);
    }

    @Override
    public void initAction() {
        // All five rows share this fragment as listener; onClick tells them apart by view id.
        tv_more_about_ours.setOnClickListener(this);
        tv_more_user_guide.setOnClickListener(this);
        tv_more_help_center.setOnClickListener(this);
        tv_more_feedback.setOnClickListener(this);
        tv_more_check_update.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        if(intent == null){
            intent = new Intent();
        }
        // Each row opens its own activity with an explicit intent; only the about row uses the
        // intent made above, and the others build a fresh one.
        switch (v.getId()) {
            case R.id.tv_more_about_ours: //关于我们
                intent.setClass(getActivity(), AboutOurActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_more_user_guide: //用户指南
                Intent guideIntent = new Intent();
                guideIntent.setClass(getActivity(), UserGuideActivity.class);
                startActivity(guideIntent);
                break;
            case R.id.tv_more_help_center: //帮助中心
                Intent helpCenterIntent = new Intent();
                helpCenterIntent.setClass(getActivity(), HelpCenterActivity.class);
                startActivity(helpCenterIntent);
                break;
            case R.id.tv_more_feedback: //意见反馈
                Intent feedIntent = new Intent();
                feedIntent.setClass(getActivity(), FeedActivity.class);
                startActivity(feedIntent);
                break;
            case R.id.tv_more_check_update: //检查更新
                // The update check starts only when Network.checkNetwork returns true; otherwise
                // the tap does nothing.
                if(Network.checkNetwork(context)){
                    update();
                }
                break;
        }
    }

    /**
     * 检查更新
     */
    private void update() {
        // The version data is sent as a JSON string in the postdata field, beside the app id and
        // method name.
        String temp = getStringJson();
        Log.v("tag", "请求参数===="+temp);
        try {
            RequestParams params = new RequestParams();
            params.add("appid","YOUR_APP_ID");
            params.add("methodname","ns-getnewversionforcurrentversion");
            params.add("postdata", temp);
            Log.v("tag", "请求参数===="+params.toString());
            // Message 0 shows the progress dialog before the request is sent; the failure
            // callback, a non-"1" status, a parse error and the Status "1" path each send message
            // 1 later to dismiss it.
            handler.sendEmptyMessage(0);//显示加载progressDialog;
            AsyncHttpRequestUtil.post("http://webapi.example:8081/clientapp/default.ashx", params, new AsyncHttpResponseHandler(){

                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    super.onFailure(statusCode, error, content);
                    Log.v("tag", "----=="+content);
                    // Failure sends 2 before 1, so the failure toast is queued ahead of the dialog
                    // dismissal and both run in that order on the Handler's thread.
                    handler.sendEmptyMessage(2);
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    Log.v("tag", "result====" + content);
                    if (content != null) {
                        try {
                            // The body is URL-decoded before JSON parsing, so percent-escaped text
                            // such as %7B becomes { first.
                            String mess = URLDecoder.decode(content, "utf-8");
                            Log.v("tag", "result====mess===" + mess);
                            JSONObject json = new JSONObject(mess);
                            // Status must be the string "1"; the dialog is dismissed first, and a
                            // null Data then means no update (message 3).
                            if("1".equals(json.getString("Status"))){
                                handler.sendEmptyMessage(1);
                                if(json.isNull("Data")){
                                    handler.sendEmptyMessage(3);
                                }else{
                                    // Data is read as a string and parsed again, so it may arrive
                                    // either as a nested object or as a JSON-encoded string.
                                    JSONObject json1 = new JSONObject(json.getString("Data"));
                                    // Plain string equality decides. Installed "1.2" against
                                    // server "1.2" gives message 3. Server "1.3", or any other
                                    // differing text, stores the name and address and sends
                                    // message 4.
                                    if(getVersionName().equals(json1.getString("ClientSoftWareVerNo"))){
                                        handler.sendEmptyMessage(3);
                                    }else{
                                        // only the file's own name, so the package stays in the storage folder
                                        appName = new File(json1.getString("ClientSoftWareName")).getName();
                                        appUri = json1.getString("FileName");
                                        handler.sendEmptyMessage(4);
                                    }
                                }
                            }
                            else {
                                handler.sendEmptyMessage(2);
                                handler.sendEmptyMessage(1);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(2);
                            handler.sendEmptyMessage(1);
                        }
                    }
                };
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor, so it runs messages on the looper of the thread
     * that builds the fragment; the download thread posts runnables here for all its UI work.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:        //进度对话框，表示正在加载数据
                    progressDialog = ProgressDialog.show(context, "",
                            "正在获取最新版本，请稍后");
                    break;
                case 1:     // 结束对话框
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 2:     //请求数据失败
                    Toast.makeText(context, "获取最新版本失败", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 3:   //没有新版本
                    Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    break;
                case 4:    //有新版本
                    doNewVersionUpdate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取json对象
     */
    private String getStringJson() {
        // Builds the request body from the current version name with the other four fields left
        // empty; if a JSONException occurs the method returns null.
        JSONObject jsonobject = new JSONObject();
        String category = null;
        try {
            jsonobject.put("AppID","YOUR_APP_ID");// 通讯账号
            jsonobject.put("ClientSoftWareVerNo", getVersionName());  // 版本号
            jsonobject.put("ClientSoftWareName", "");  // 更新名字
            jsonobject.put("UpdateInfo", "");          // 版本信息描述
            jsonobject.put("FileName", "");
            category = jsonobject.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return category;
    }

    /**
     * 返回当前程序版本名
     */
    private String getVersionName() {
        // Reads versionName for this app's own package; returns null if the package lookup fails.
        PackageManager packageManager = context.getPackageManager();
        String version = null;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    // 提示APP更新
    private void doNewVersionUpdate() {
        // Prompt opened by message 4. Choosing update builds a spinner and starts the download
        // from appUri, while the negative button just closes the dialog.
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle("软件更新")
                .setMessage("发现新版本,是否更新?")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        pBar = new ProgressDialog(context);
                        pBar.setTitle("正在下载");
                        pBar.setMessage("请稍候...");
                        pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        downFile(appUri);
                    }
                })
                .setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();
        dialog.show();
    }

    void downFile(final String url) {
        // The spinner is shown on the calling thread before the worker starts, because the worker
        // itself touches no views.
        pBar.show();
        new Thread() {
            public void run() {
                // The blocking request runs on this worker thread, with a new client for each
                // download.
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    try {
                    if (is != null) {
                        // Saves under the external storage root using appName, the same path
                        // install later opens.
                        File file = new File(
                                Environment.getExternalStorageDirectory(),
                                appName);

                        fileOutputStream = new FileOutputStream(file);
                        // Copies the body in chunks of at most 1024 bytes; read returns -1 at end
                        // of stream, and each write uses only the ch bytes actually read. For a
                        // 2500-byte body the loop writes 1024, 1024 and then 452.
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int count = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                        }
                    }
                    fileOutputStream.flush();
                    } finally {
                        // The finally block closes both streams whether or not copying threw,
                        // before the result is reported.
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    }
                    // Reached only after the streams close without an exception; the install then
                    // runs on the Handler's thread.
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    downFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    downFailed();
                }

            }
        }.start();
    }

    /**
     * Moves the failure UI onto the Handler's thread: it cancels the spinner and shows a toast.
     */
    private void downFailed() {
        handler.post(new Runnable() {
            public void run() {
                pBar.cancel();
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Cancels the spinner and starts the install on the Handler's thread, after the file has been
     * fully written and closed.
     */
    private void down() {
        handler.post(new Runnable() {
            public void run() {
                pBar.cancel();
                install();
            }
        });
    }

    //下载完后安装apk到本地
    private void install() {
        // Hands the saved file, by a file URI to the same path downFile wrote, to whichever
        // activity views the package-archive MIME type.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory(), appName)),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }


}
