/*
 * Runs one HTTP POST on its own thread, reporting a subscribed road section's id and start - end
 * name along with fixed app-type fields to the traffic focusing action. run catches any exception,
 * so a failed request or parse only prints a stack trace.
 */
package com.zk.traffic.conditions;

import android.os.Message;

import com.torvaren.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class TrafficThread extends Thread {
	private String visId;
	private String visName;
	
	public TrafficThread(String visittypeId,String visittypeName){
		visId = visittypeId;
		visName = visittypeName;
	}
	
	@Override
	public void run() {
		try{
			submitTrafficFocusingAnalysis();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
    private void submitTrafficFocusingAnalysis(){
    	Map<String, String> paramsMap = new HashMap<String, String>();
    	paramsMap.put("visittypeId", visId);
    	paramsMap.put("visittypeName", visName);
    	paramsMap.put("apptypeEn", "1");
    	paramsMap.put("apptypeCn", "Android");
    	
    	Message ms = new Message();
    	Map<String, String>resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.saveTrafficFocusingAnalysisAction),paramsMap);
    	// RESULT_CODE 0 means success, and REQ_RESULT is then parsed as an int, e.g. 2 gives what
    	// 2; a non-numeric value throws into run's catch, and a null map or other code gives 1.
    	if(resultMap!=null && "0".equals(resultMap.get("RESULT_CODE"))){
    		String reqResult = resultMap.get("REQ_RESULT");
    		if(reqResult != null){
    			ms.what = Integer.parseInt(reqResult);
    		}
    	}else{
    		ms.what = 1;
    	}    

	}
}
