/*
 * Posts one watched road section to the traffic-focusing analysis endpoint on its own thread,
 * keeping the HTTP call off the caller's thread. The post carries the section's secid and display
 * name plus fixed app-type fields. run catches every exception from the request, including a
 * NumberFormatException from a non-numeric REQ_RESULT, and only prints it.
 */
package com.torvaren.fscx.traffic.adapter;

import android.os.Message;

import com.torvaren.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class TrafficThread extends Thread {
    private String visId;
    private String visName;

    public TrafficThread(String visittypeId, String visittypeName) {
        this.visId = visittypeId;
        this.visName = visittypeName;
    }

    @Override
    public void run() {
        try {
            //提交路况到后台
            submitTrafficFocusingAnalysis();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 记分析报文内容
     */
    private void submitTrafficFocusingAnalysis() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("visittypeId", this.visId);
        paramsMap.put("visittypeName", this.visName);
        paramsMap.put("apptypeEn", "1");
        paramsMap.put("apptypeCn", "Android");
        Message ms = new Message();
        Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.saveTrafficFocusingAnalysisAction), paramsMap);
        // A RESULT_CODE of "0" with a REQ_RESULT present sets ms.what to that number. A null
        // result map or any other code sets it to 1.
        if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
            String reqResult = resultMap.get("REQ_RESULT");
            if (reqResult != null) {
                ms.what = Integer.parseInt(reqResult);

            }
        } else {
            ms.what = 1;

        }
    }
}
