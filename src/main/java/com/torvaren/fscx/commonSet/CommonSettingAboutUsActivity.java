/*
 * Drives the about screen. onCreate shows the app version and wires two buttons. The share button
 * builds an ACTION_SEND intent, first copying a QR-code image from assets to external storage so
 * it can be attached. The update button shows a progress dialog and starts a worker thread that
 * runs getVersionSubmit. That method posts a Message to VersionHandler, which runs on the main
 * thread, dismisses the dialog, and either passes the parsed AndroidVersion to UpdateManager or
 * shows an error that closes the activity. The progressDialog field is shared between the click
 * and the handler, so the dialog must be assigned before the thread starts.
 */
package com.torvaren.fscx.commonSet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.UpdateManager;
import com.solvano.travel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class CommonSettingAboutUsActivity extends BaseActivity{

	private Context context;
	/**
	 * Created during field initialisation on the main thread, so the no-argument Handler binds to
	 * the main Looper and handleMessage can touch views.
	 */
	private VersionHandler handler = new VersionHandler();
	private ProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_setting_six);
		context = this;
		String version = AndroidUtil.getAppVersion(this);
		TextView verTv = (TextView) findViewById(R.id.gy_version_txt);
		verTv.setText(version);
		//---------1分享
		Button shareBtn = (Button) findViewById(R.id.button1);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
				intent.putExtra(Intent.EXTRA_TEXT, "我正在用佛山交通出行APP，很方便很好用。推荐推荐，点这里可以下载：http://www.travel-app.example");
				// Starts as a bare file URI prefix. The path is appended only when external
				// storage is mounted; otherwise no image stream is attached.
				String filePath = "file:////";
				// 判断是否插入了SDCard
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 获取sdcard的路径：外部存储路径
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					filePath += (sdpath + "fsjtcx_qr_code.png");
					File file = new File(sdpath + "fsjtcx_qr_code.png");
					// The asset is copied only when the file is absent, so later shares reuse the
					// existing copy.
					if (!file.exists()) {
						// 将assets下的图片拷贝到SDCard
						InputStream isf = null;
						OutputStream os = null;
						try {
							isf = getResources().getAssets().open("fsjtcx_qr_code.png");
							os = new FileOutputStream(file);
							// api写入SDCard
							byte[] buffer = new byte[4096];
							int len;
							while ((len = isf.read(buffer)) != -1) {
								os.write(buffer, 0, len);
							}
							os.flush();
						} catch (IOException e) {
							e.printStackTrace();
							// Removes any partly written file and resets the path to the bare
							// prefix, so the check below falls back to a text-only share.
							file.delete();
							filePath = "file:////";
						} finally {
							try {
								if (os != null) {
									os.close();
								}
								if (isf != null) {
									isf.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// The bare prefix means there is no image (no storage or a failed copy), so the
				// type is switched to text/plain and only the subject and text are sent.
				if (!"file:////".equals(filePath)) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath));
				} else {
					intent.setType("text/plain");
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The chooser dialog is titled with this activity's title.
				startActivity(Intent.createChooser(intent,getTitle()));
			}
		});
		//--------2检查更新
		Button  checkBtn = (Button) findViewById(R.id.button2);
		checkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is indeterminate and cancelable; even if the user cancels it, the
				// worker thread keeps running and the handler still calls dismiss.
				progressDialog = ProgressDialog.show(
						CommonSettingAboutUsActivity.this, "请稍等...", "正在获取应用版本信息...", true);
				progressDialog.setCancelable(true);
				// The HTTP request runs on a separate thread, because Android forbids network
				// calls on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							getVersionSubmit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

	}
	//下面是更新应用
	private void getVersionSubmit(){
		// A new Message has what equal to 0, so if the code is "0" but REQ_RESULT is null, what
		// stays 0 and obj stays null.
		Message ms = new Message();
		// Posts with no parameters; success requires a non-null map whose RESULT_CODE is exactly
		// "0", and anything else becomes what = 1.
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.commonSettingVersionUpdate), null);
		if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				ms.what = 0;
				ms.obj = str;
			}
		} else {
			ms.what = 1;
		}
		handler.sendMessage(ms);
	}

	class VersionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Relies on progressDialog having been assigned in the click listener before the
			// worker thread started.
			progressDialog.dismiss();
			if (msg.what == 0) {
				UpdateManager um = new UpdateManager(
						CommonSettingAboutUsActivity.this);
				String version = (String) msg.obj;
				// The JSON string from REQ_RESULT is parsed into AndroidVersion by fastjson, and
				// UpdateManager decides what to do with it.
				um.checkUpdate(JSON.parseObject(version, AndroidVersion.class));
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(CommonSettingAboutUsActivity.this);
				alert.setTitle("提示");
				alert.setPositiveButton("确定",	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming the failure message closes the whole about screen.
						finish();
					}
				});
				alert.setMessage("获取应用版本号失败，请检查您的网络或手机设置!");
				alert.show();
			}
		}
	}
}
