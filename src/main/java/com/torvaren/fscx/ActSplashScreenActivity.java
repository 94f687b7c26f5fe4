/*
 * Shows the splash layout, clears local map data on first launch, warns when offline, and stops
 * systems whose major release number is below 4 with a dialog that exits the app. Otherwise it
 * refreshes the vehicle brand table on a worker thread and opens MainActivity after one second.
 * The worker hands its result to BrandHandler, which is created with the activity and so runs on
 * the main thread, where the brand rows are replaced in SQLite.
 */
package com.torvaren.fscx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.CarBrandDAO;
import com.torvaren.fscx.database.pojo.TVehBrand;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elbedor.util.MapDataService;

/**
 * 启动屏
 * @Package com.torvaren.fscx
 * @layout act_splash_screen.xml
 */
public class ActSplashScreenActivity extends BaseActivity{
	private SharedPreferences preferences; //一个轻量级存储
	private SharedPreferences.Editor editor;                                                     //存储编辑器
	private BrandHandler brandHandler = new BrandHandler();                                       //品牌车型响应对象
	private Handler handler = new Handler();                                                       //Handler

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash_screen); //设置显示层，整个页面唯一，如果不设置，打出的界面就是黑屏。

		preferences = getSharedPreferences("phone",Context.MODE_PRIVATE);//得到Preferences
		editor = preferences.edit();//存储编辑器
		// This pending write is not what the check below reads: getBoolean sees the stored value,
		// which defaults to true until a commit stores false.
		editor.putBoolean("firststart", true);//将key为firststart的boolean置为true
		
		//如果当前是第一次使用
		if(preferences.getBoolean("firststart", true)){
			editor.putBoolean("firststart", false);
			//就将本地地图数据删除
			new Thread(new Runnable(){
				@Override
				public void run() {
					MapDataService.deleteAllMapData();//删除所有的地图数据
				}
			}).start();
		}else{
			// Both branches store false, so after the commit below every later launch skips the
			// map data deletion.
			editor.putBoolean("firststart", false);
		}
		editor.commit();//调用commit方法提交
		
		boolean networkFlag = NetworkUtil.isNetworkConnected(getApplicationContext());
		//检查网络
		if(!networkFlag){
			Toast.makeText(this, "网络异常，请检查您的网络!", 1000).show();//长时间显示Toast
		}

		//检查系统版本
		if(Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0])<4){
			// Reached when the first dot-separated part of the release string is below 4, e.g.
			// "2.3.6" gives 2; the dialog's only button finishes and exits the process, so no
			// brand update or navigation is started.
			AlertDialog.Builder alert= new AlertDialog.Builder(this);
			alert.setTitle("提示");
			//确定按钮
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					System.exit(0);
				}
			});
			alert.setMessage("您的系统版本号太低，请升级您的系统版本!");
			alert.show();
		}else {
			new Thread(new Runnable(){
				@Override
				public void run() {
					vehBrandUpdate();//更新汽车的品牌
				}
			}).start();//线程start

			// Navigation is timed apart from the brand update, so MainActivity opens after 1000 ms
			// whether or not the worker has finished.
			handler.postDelayed(startMainMenu, 1000);
		}
	}

	Runnable startMainMenu = new Runnable(){//匿名内部类，Runnable对象
		@Override
		public void run() {
			nextPage();
		}
	};
	
	/**
	 * 方法作用：到主界面
	 */
	public void nextPage(){//跳转界面
		Intent intent = new Intent(ActSplashScreenActivity.this,MainActivity.class);//显示意图
		startActivity(intent);
		// Finishing removes the splash from the back stack, so pressing back on the main screen
		// does not return here.
		finish();
	}

	/**
	 * 方法作用：车辆品牌更新
	 */
	private void vehBrandUpdate(){
		Map<String, String> paramsMap = new HashMap<String, String>();//键值对
		paramsMap.put("androidOrIos", "0");
		//android标识为0，ios为1

		Message ms = new Message();//得到消息对象
		//向服务器发消息，发回Map
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getVehBrandAction), paramsMap);

		// what 0 carries the parsed JSON object only when RESULT_CODE is "0" and REQ_RESULT is
		// present; every other outcome, including a null map, becomes what 1, which BrandHandler
		// ignores.
		if(resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))){//当得到的数据不为空的时候
			String str = resultMap.get("REQ_RESULT");//得到请求的结果
			if (str != null){
				ms.what = 0;
				ms.obj = JSON.parseObject(str);
			}else{
				ms.what = 1;
			}
		}else{
			ms.what = 1;
		}

		brandHandler.sendMessage(ms);
	}

	/**
	 * @Package com.torvaren.fscx
	 * @功能说明：车辆品牌更新
	 */
	class BrandHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				JSONObject jsonObj = (JSONObject) msg.obj;
				// Only a success flag of true leads to a table rewrite; the vbList array is
				// serialized again and mapped onto TVehBrand rows.
				if(jsonObj.getBooleanValue("success")){
					List<TVehBrand> brandList = JSON.parseArray(jsonObj.getJSONArray("vbList").toJSONString(), TVehBrand.class);

					FscxAndroidDB fscxHelper = DataHelper.getInstance(ActSplashScreenActivity.this);
					SQLiteDatabase db = fscxHelper.getWritableDatabase();
					CarBrandDAO calBrandDAO = new CarBrandDAO();
					// Makes sure the table exists, then deletes all rows before the batch insert,
					// so the old rows are replaced by the server's list.
					calBrandDAO.onCreate(db);
					calBrandDAO.delAllData(db);//删除数据
					calBrandDAO.insertBatchData(db, brandList);//批量插入数据
					db.close();//关闭数据库
				}
			}
		}
	}
}
