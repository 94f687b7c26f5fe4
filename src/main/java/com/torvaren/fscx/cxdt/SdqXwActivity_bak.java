/*
 * Downloads a fixed JSON file under the sdq service address on a background thread and lists each
 * entry's title and shortened createTime in a ListView backed by a SimpleAdapter.
 * refreshEarthquakes reads the whole HTTP body, parses it as a JSON array and posts each row to
 * the main-thread handler, which appends it to myArrayList and refreshes the adapter. After the
 * download the worker thread posts updateUi for a final refresh. Tapping a row opens
 * CxdtShowActivity with that row's title, content, smallAreaName and createTime as string extras.
 */
package com.torvaren.fscx.cxdt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdqXwActivity_bak extends BaseActivity {  
	private static final String TAG = "EARTHQUAKE";  
	/**
	 * Created with the field, so it is never null; it is only changed inside runnables run by the
	 * handler.
	 */
	private ArrayList<HashMap<String, String>> myArrayList = new ArrayList<HashMap<String, String>>();  
	private ListView listView;  
	private SimpleAdapter adapter;  
	private Handler handler;  
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
	   super.onCreate(savedInstanceState);   
	   setContentView(R.layout.cxdt_main);  
	   listView = (ListView) findViewById(R.id.listview);   
	   // Only the title and createTime keys of each row map are shown, in R.id.itemid and
	   // R.id.itemcount respectively.
	   adapter = new SimpleAdapter(this, myArrayList,   
	         R.layout.list_item,   
	         new String[] {"title","createTime"},  
	         new int[] { R.id.itemid,R.id.itemcount });  
	   listView.setAdapter(adapter); 
	   
	   listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	  
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> map;
				map = (HashMap<String, String>) listView.getItemAtPosition(position);
				String strid = map.get("id");
				String strname = map.get("count");
				Intent intent = new Intent(SdqXwActivity_bak.this, CxdtShowActivity.class);
				if(myArrayList != null){
					// Extras are read from myArrayList at the tapped position, which matches the
					// adapter's row order.
					HashMap<String,String> hashmap =  myArrayList.get(position);
					intent.putExtra("title",hashmap.get("title"));
					intent.putExtra("content",hashmap.get("content"));
					intent.putExtra("smallAreaName",hashmap.get("smallAreaName"));
					intent.putExtra("createTime",hashmap.get("createTime"));
				}
				startActivity(intent);
			}
	   });
	   
	   // Created in onCreate on the main thread, so the rows and the final refresh posted from the
	   // worker thread run there.
	   handler = new Handler();  
	   
	   // Fire off a thread to do some work that we shouldn't do directly in the UI thread  
	   Thread t = new Thread(new Runnable() {  
	      public void run() {  
	            try {  
	               refreshEarthquakes();  
	   
	               // Modify the View  
	               handler.post(updateUi);  
	            } catch (Exception e) {  
	               // Any exception that escapes refreshEarthquakes is only printed, and updateUi
	               // is then skipped.
	               e.printStackTrace();  
	            }  
	         }  
	   });  
	   
	   t.start();  
	}  
	
	// Create runnable for posting  
	Runnable updateUi =new Runnable(){  
	   @Override  
	   public void run() {  
	    onNewItemAdded();  
	}};  
	
	public void onNewItemAdded(){
		// The adapter is first told that its data changed and then that it is invalid, so the list
		// redraws from myArrayList.
		adapter.notifyDataSetChanged(); 
		adapter.notifyDataSetInvalidated();   		
	}  
	
	private void refreshEarthquakes() {  
	   URL url;  
	   try {  
	    String url01 = NetworkUtil.getHttpUrl(NetworkUtil.url_sdq);
	    // The request address is the sdq base address with a fixed file name appended.
	    String feed = url01+"2c90c6da3b72d4fe013b741d73350016.json";
	    url = new URL(feed);  
	
	    URLConnection connection;  
	    connection = url.openConnection();  
	
	    HttpURLConnection httpConnection = (HttpURLConnection)connection;  
	    try {
	    int responseCode = httpConnection.getResponseCode();  
	
	    // Any status other than 200 leaves the list untouched.
	    if (responseCode == HttpURLConnection.HTTP_OK) {  
	               InputStream in = httpConnection.getInputStream();  
	    
	               if (in != null) {  
	                  StringBuilder sb = new StringBuilder();  
	                  
	                  try {  
	                     // The body is decoded as UTF-8 and each line is joined back with a
	                     // newline, so the whole response becomes one string before parsing.
	                     BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));  
	                     String line = null;  
	                     while((line = r.readLine()) != null) {  
	                        sb.append(line).append("\n");  
	                     }  
	                  } finally {  
	                     // The stream is closed even if reading fails part way.
	                     in.close();  
	                  }  
	                  
	                  String data = sb.toString();  
	                  
	                  // The temporary JSONArray that holds earthquake objects  
	                  JSONArray earthquakes = new JSONArray(data);  
	
	                  // The temporary JSONObject for parsing results  
	                  JSONObject tmpObj = null;  
	                  
	              for(int i=0;i<earthquakes.length();i++) {  
	                  
	            	  // Each array element must be a JSON object; a missing key makes get throw a
	            	  // JSONException, which ends the loop while keeping the rows already posted.
	            	  tmpObj = (JSONObject)earthquakes.get(i);  
	                  // Read the various elements  
	            	  HashMap<String ,String> map = new HashMap<String ,String >();
	            	  // Prefixing an empty string turns each value, whatever its JSON type, into
	            	  // its string form.
	            	  map.put("title", "" + tmpObj.get("title"));  
	            	  map.put("content", "" + tmpObj.get("content"));
	            	  map.put("smallAreaName", "" + tmpObj.get("smallAreaName"));
	            	  String time = "" + tmpObj.get("createTime");
	            	  // Only the first 10 characters of createTime are kept. Example: a
	            	  // 19-character value becomes its first 10 characters, while an 8-character
	            	  // value passes through unchanged.
	            	  if(time.length()>10){
	            		  time =  time.substring(0, 10);
	            	  }  
					  map.put("createTime", time); 
	            	  final HashMap<String ,String> row = map;
	            	  // Each row is appended and shown on the main thread as soon as it is parsed,
	            	  // rather than after the whole array has been read.
	            	  handler.post(new Runnable() {
	            		  public void run() {
	            			  myArrayList.add(row);
	            			  adapter.notifyDataSetChanged();
	            		  }
	            	  });
	              }    
	               }  
	    }   
	    } finally {
	       // The connection is released whether the read succeeded or failed.
	       httpConnection.disconnect();
	    }
	   } catch (MalformedURLException e) {  
	    // An invalid URL or an I/O failure is logged under TAG, and a parse error is printed; in
	    // every case the list keeps whatever rows were posted before the error.
	    Log.d(TAG, "MalformedURLException", e);  
	   } catch (IOException e) {  
	    Log.d(TAG, "IOException", e);  
	   } catch (JSONException e) {
	       e.printStackTrace();  
	   }  
	}  
}
