/*
 * Shows the life-index screen reached from WeatherActivity. onCreate binds six groups of title,
 * description and detail views, then starts a DataThread that sends bizeType=life to the weather
 * URL. The DataHandler listener parses the reply as a JSON array of TLifeVO2Android and writes
 * entry i into group i+1, for the first six entries only. A failed request shows its message in a
 * long toast.
 */
package com.zk.weather;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherLifeActivity extends BaseActivity {

	/**
	 * dateTvN holds the title of entry N-1, and weathertypetvN holds its indented detail text.
	 */
	private TextView dateTv1;
	private TextView weathertypetv1;
	private TextView dateTv2;
	private TextView weathertypetv2;
	private TextView dateTv3;
	private TextView weathertypetv3;
	private TextView dateTv4;
	private TextView weathertypetv4;

	private TextView dateTv5;
	private TextView weathertypetv5;
	private TextView dateTv6;
	private TextView weathertypetv6;
	
	/**
	 * Description views paired with dateTv1 to dateTv6. Each is written only when its entry has a
	 * non-null description, and otherwise keeps the layout's text.
	 */
	private TextView dateTv11;
	private TextView dateTv22;
	private TextView dateTv33;
	private TextView dateTv44;

	private TextView dateTv55;
	private TextView dateTv66;

	private Context context;
	private DataHandler handler;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weatherlife);
		this.context=this;
		dateTv1 = (TextView) findViewById(R.id.date_tv1);
		weathertypetv1 = (TextView) findViewById(R.id.weather_type_tv1);
		dateTv2 = (TextView) findViewById(R.id.date_tv2);
		weathertypetv2 = (TextView) findViewById(R.id.weather_type_tv2);
		dateTv3 = (TextView) findViewById(R.id.date_tv3);
		weathertypetv3 = (TextView) findViewById(R.id.weather_type_tv3);

		dateTv4 = (TextView) findViewById(R.id.date_tv4);
		weathertypetv4 = (TextView) findViewById(R.id.weather_type_tv4);

		dateTv5 = (TextView) findViewById(R.id.date_tv5);
		weathertypetv5 = (TextView) findViewById(R.id.weather_type_tv5);
		dateTv6 = (TextView) findViewById(R.id.date_tv6);
		weathertypetv6 = (TextView) findViewById(R.id.weather_type_tv6);
		
		dateTv11= (TextView) findViewById(R.id.date_tv11);
		dateTv22 = (TextView) findViewById(R.id.date_tv22);
		dateTv33 = (TextView) findViewById(R.id.date_tv33);
		dateTv44 = (TextView) findViewById(R.id.date_tv44);

		dateTv55 = (TextView) findViewById(R.id.date_tv55);
		dateTv66 = (TextView) findViewById(R.id.date_tv66);
		
		handler = new DataHandler(new DataHandler.DataHandlerListener() {
			@Override
			@SuppressWarnings({"rawtypes", "unchecked"})
			public void dataSuccess(String restr) {
				// A null or empty body returns before parsing, leaving every view as laid out.
				if (restr == null || restr.equals("")){
					return;
				}
				

				List<TLifeVO2Android> jsonArr = JSON.parseArray(restr, TLifeVO2Android.class);
				Calendar cal = Calendar.getInstance();

				if (jsonArr != null) {

					
                    // Entries past the sixth match no branch and are skipped; with fewer than six
                    // entries, the later groups keep their layout text.
                    for (int i = 0; i < jsonArr.size(); i++) {
                        TLifeVO2Android jsonObj = jsonArr.get(i);
                        
                        if(i==0){
                        	dateTv1.setText(jsonObj.getTitle());
                        	if(jsonObj.getDescStr()!=null){
                        		dateTv11.setText(jsonObj.getDescStr());
                        	}
                        	
                        	// The two leading spaces indent the detail text. A null detail is
                        	// shown as the indent alone.
                        	weathertypetv1.setText("  "+(jsonObj.getDetail()!=null?jsonObj.getDetail():""));
                        	
                        }else if(i==1){
                        	dateTv2.setText(jsonObj.getTitle());
                        	if(jsonObj.getDescStr()!=null){
                        		dateTv22.setText(jsonObj.getDescStr());
                        	}
                        	weathertypetv2.setText("  "+(jsonObj.getDetail()!=null?jsonObj.getDetail():""));
                        	
                        }else if(i==2){
                        	dateTv3.setText(jsonObj.getTitle());
                        	if(jsonObj.getDescStr()!=null){
                        		dateTv33.setText(jsonObj.getDescStr());
                        	}
                        	weathertypetv3.setText("  "+(jsonObj.getDetail()!=null?jsonObj.getDetail():""));
                        	
                        }else if(i==3){
                        	dateTv4.setText(jsonObj.getTitle());
                        	if(jsonObj.getDescStr()!=null){
                        		dateTv44.setText(jsonObj.getDescStr());
                        	}
                        	weathertypetv4.setText("  "+(jsonObj.getDetail()!=null?jsonObj.getDetail():""));

                        }else if(i==4){
                        	dateTv5.setText(jsonObj.getTitle());
                        	if(jsonObj.getDescStr()!=null){
                        		dateTv55.setText(jsonObj.getDescStr());
                        	}
                        	weathertypetv5.setText("  "+(jsonObj.getDetail()!=null?jsonObj.getDetail():""));

                        }else if(i==5){
                        	dateTv6.setText(jsonObj.getTitle());
                        	if(jsonObj.getDescStr()!=null){
                        		dateTv66.setText(jsonObj.getDescStr());
                        	}
                        	weathertypetv6.setText("  "+(jsonObj.getDetail()!=null?jsonObj.getDetail():""));

                        }

                    }
				}
			}

			@Override
			public void dataFail(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
		
		// This parameter is the only difference from WeatherActivity's request, which sends no
		// parameters to the same URL.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("bizeType", "life");
		
		final DataThread dataThread = new DataThread(this,
				NetworkUtil.getHttpUrl(NetworkUtil.getWeather), paramMap, handler);
		// The request runs on a new thread, so onCreate returns before any data arrives; the views
		// show layout text until dataSuccess fills them.
		final Thread thread = new Thread(dataThread);
		thread.start();

	}
}
