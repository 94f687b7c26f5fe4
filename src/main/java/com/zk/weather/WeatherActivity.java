/*
 * Shows a weather forecast screen. onCreate binds the views and starts a DataThread that requests
 * the weather URL, which hands the reply string to a DataHandler listener. The listener parses a
 * JSON array of TWeatherVO2Android, puts the first entry into the main panel, and collects each
 * later entry as a three-string row in tqwd. setDataStr then copies those rows into up to three
 * forecast slots. Tapping the life-index text opens WeatherLifeActivity, and big enlarges the
 * bitmap in bmp by a further 1.5 on each call.
 */
package com.zk.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.WeatherImg;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherActivity extends BaseActivity {

	private TextView citytv;
	private TextView weathertypetv;
	private TextView winddirtv;
	private TextView dateTv;
	private TextView maxtmptv;
	private TextView mintmptv;
	private TextView lifedatetv;
	private TextView weather_life_tv;

	private TextView rq;
	private ImageView tp;
	private TextView wd;

	private TextView rq2;
	private ImageButton tp2;
	private TextView wd2;
	private TextView rq3;
	private ImageButton tp3;
	private TextView wd3;

	private ImageView weatherimg1;

	private Context context;
	private DataHandler handler;
	/**
	 * Forecast rows after the first entry, each holding {date label, drawable id as decimal text
	 * or null, "max/min"}; rebuilt on every successful reply.
	 */
	private List<String[]> tqwd;
	// 缩放比例
	private float scaleWidth = 1;
	private float scaleHeight = 1;
	private Bitmap bmp;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);
		this.context=this;
		dateTv = (TextView) findViewById(R.id.date_tv);
		weatherimg1 = (ImageView) findViewById(R.id.weather_imgview1);
		citytv = (TextView) findViewById(R.id.city_tv);
		weathertypetv = (TextView) findViewById(R.id.weather_type_tv);
		winddirtv = (TextView) findViewById(R.id.wind_dir_tv);

		maxtmptv = (TextView) findViewById(R.id.max_tmp_tv);
		mintmptv = (TextView) findViewById(R.id.min_tmp_tv);

		lifedatetv = (TextView) findViewById(R.id.life_date_tv);
		weather_life_tv= (TextView) findViewById(R.id.weather_life_tv);
		
		// The title bar switches to its login mode only when the app_type string resource equals
		// "1".
		String appType=getResources().getString(R.string.app_type);
    	if(appType.equals("1")){
    		CustomTitleBar titleBar=(CustomTitleBar)findViewById(R.id.titleLayout_dtcx);
    		titleBar.setToLogin();
    	}

		rq = (TextView) findViewById(R.id.date_tv1);
		tp = (ImageView) findViewById(R.id.weather_img1);
		wd = (TextView) findViewById(R.id.tmp_tv1);
		rq2 = (TextView) findViewById(R.id.date_tv2);
		tp2 = (ImageButton) findViewById(R.id.weather_img2);
		wd2 = (TextView) findViewById(R.id.tmp_tv2);
		rq3 = (TextView) findViewById(R.id.date_tv3);
		tp3 = (ImageButton) findViewById(R.id.weather_img3);
		wd3 = (TextView) findViewById(R.id.tmp_tv3);
		
		weather_life_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(WeatherActivity.this,WeatherLifeActivity.class);
				startActivity(in);
			}
		});

		// dataSuccess receives the body fetched by the DataThread below; a null or empty body
		// returns early and leaves every view unchanged.
		handler = new DataHandler(new DataHandler.DataHandlerListener() {
			@Override
			@SuppressWarnings({"rawtypes", "unchecked"})
			public void dataSuccess(String restr) {
				if (restr == null || restr.equals("")){
					return;
				}
				
				tqwd=new ArrayList<String[]>();
				List<TWeatherVO2Android> jsonArr = JSON.parseArray(restr, TWeatherVO2Android.class);
				Calendar cal = Calendar.getInstance();

				if (jsonArr != null) {

					String monthStr0="";
                    for (int i = 0; i < jsonArr.size(); i++) {
                    	String[] strs=new String[3];
                        TWeatherVO2Android jsonObj = jsonArr.get(i);
                        String imagePath=jsonObj.getImagePath();

                        int imgIndex=0;
                        // The digits between the last "a" and the last "." become an index into
                        // WeatherImg.weatherImgs, e.g. "a12.png" gives substring(1, 3) = "12".
                        // With no image path the index stays 0 and is not used.
                        if(imagePath!=null){
                        	int aIndex=imagePath.lastIndexOf("a");
                        	int pointIndex=imagePath.lastIndexOf(".");
                        	imgIndex=Integer.parseInt(imagePath.substring(aIndex+1, pointIndex));
                        }
                        
                        // The month comes from cal, which starts at today and moves forward one
                        // day per entry, while the day comes from the entry's pubDate; month 3
                        // with pubDate 15 gives "3月15日".
                        int month = cal.get(Calendar.MONTH)+1;//从0开始，要+1
                        String monthStr=month+"月"+jsonObj.getPubDate()+"日";
                        // Only the first entry fills the main panel; the city label is fixed text,
                        // and the wind text joins getWind and getWinds with no separator.
                        if(i==0){
                        	if(imagePath!=null){
                        		weatherimg1.setImageResource(WeatherImg.weatherImgs[imgIndex]);
                        	}
                        	monthStr0=monthStr+"发布";
                        	
                        	dateTv.setText(monthStr);
                    		citytv.setText("佛山市");
                    		weathertypetv.setText(jsonObj.getWeather());
                    		winddirtv.setText(jsonObj.getWind()+jsonObj.getWinds());
                    		maxtmptv.setText("最高"+jsonObj.getMaxTem());
                    		mintmptv.setText("最低"+jsonObj.getMinTem());
                        	
                        }else{
                        	strs[0]=monthStr;
                        	if(imagePath!=null){
                        		// The drawable id is stored as text to fit the String[] row, and
                        		// setDataStr parses it back with Integer.parseInt; a null here
                        		// makes that slot keep its current image.
                        		strs[1]=WeatherImg.weatherImgs[imgIndex]+"";
                        	}else{
                        		strs[1]=null;
                        	}
                        	strs[2]=jsonObj.getMaxTem()+"/"+jsonObj.getMinTem();
                        	
                        	tqwd.add(strs);
                        }
                        
                        cal.add(Calendar.DATE, 1);
                    }
                    
                    lifedatetv.setText(monthStr0);
                    
                    // With only one entry in the reply, tqwd is empty and the three slots keep
                    // their layout contents.
                    if(tqwd!=null&&tqwd.size()>0){
            			setDataStr(tqwd);
            		}
				}

			}

			@Override
			public void dataFail(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});

		// No parameters are sent here, whereas WeatherLifeActivity adds bizeType=life to the same
		// URL; the views keep their layout text until dataSuccess fills them.
		final DataThread dataThread = new DataThread(this,
				NetworkUtil.getHttpUrl(NetworkUtil.getWeather), null, handler);
		final Thread thread = new Thread(dataThread);
		thread.start();

	}
	
	/**
	 * Copies rows 0, 1 and 2 into the first, second and third slots and ignores any further rows;
	 * a null cell leaves its view as it was, and with two rows only the first two slots change.
	 */
	public void setDataStr(List<String[]> strList){
		
		if(strList.size()>=1){
			String[] row=strList.get(0);
			
			if(row[0]!=null){
				rq.setText(row[0]);
			}
			
			
			if(row[1]!=null){
				tp.setImageResource(Integer.parseInt(row[1]));
			}
			if(row[2]!=null){
				wd.setText(row[2]);
			}
			
		}
		
		if(strList.size()>=2){
			String[] row=strList.get(1);
			
			if(row[0]!=null){
				rq2.setText(row[0]);
			}
			
			if(row[1]!=null){
				tp2.setImageResource(Integer.parseInt(row[1]));
			}
			if(row[2]!=null){
				wd2.setText(row[2]);
			}
			
		}
		
		if(strList.size()>=3){
			String[] row=strList.get(2);
			
			if(row[0]!=null){
				rq3.setText(row[0]);
			}
			
			if(row[1]!=null){
				tp3.setImageResource(Integer.parseInt(row[1]));
			}
			if(row[2]!=null){
				wd3.setText(row[2]);
			}
		}

	}

	/**
	 * bmp must be set before this runs. The matrix scales the whole bitmap, so a 100x80 image at a
	 * cumulative scale of 1.5 becomes 150x120.
	 */
	private void big(){
		
		// 获得图片的宽高
		int width = bmp.getWidth();
		int height = bmp.getHeight();

		scaleWidth = (float) (scaleWidth * 1.5);
		scaleHeight = (float) (scaleHeight * 1.5);

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, width, height,
				matrix, true);
		// 设置图片
		weatherimg1.setImageBitmap(resizeBmp);
	}
	
	
	
}
