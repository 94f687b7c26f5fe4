/*
 * A Runnable that checks the network, posts paramsMap to url through NetworkUtil.sendHttpPost, and
 * reports the outcome to the DataHandler. No network, a null reply or a RESULT_CODE other than "0"
 * produces what 1 with a message text. Otherwise it produces what 0 with REQ_RESULT. run blocks on
 * the request, so it belongs on a background thread.
 */
package com.torvaren.util;

import android.content.Context;
import android.os.Message;

import java.util.Map;

/**
 * 通过Http POST方式请求数据
 */
public class DataThread implements Runnable {
    /** 上下文 */
    private Context context;
    /** 请求/WebService地址 */
    private String url;
    /** 请求/WebService参数 */
    private Map<String, String> paramsMap;
    /** Handler对象 */
    private DataHandler handler;

    /**
     * @param context   上下文
     * @param url       请求/WebService地址
     * @param paramsMap 请求/WebService参数
     * @param handler   DataHandler对象
     */
    public DataThread(Context context, String url, Map<String, String> paramsMap,
                      DataHandler handler) {
        this.context = context;
        this.url = url;
        this.paramsMap = paramsMap;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // 声明一个Message对象
            Message msg = new Message();
            // 判对当前网络状态
            if (!NetworkUtil.isNetworkConnected(context)) {
                // With no handler, failures end silently.
                if (handler != null) {
                    msg.what = 1;
                    msg.obj = "当前无可用网络!";
                    handler.sendMessage(msg);
                }
                return;
            }
            // 发送post请求
            Map<String, String> resultMap = NetworkUtil.sendHttpPost(url, paramsMap);
            // 判断服务器是否异常
            if (resultMap == null || !"0".equals(resultMap.get("RESULT_CODE"))) {
                if (handler != null) {
                    msg.what = 1;
                    msg.obj = "服务器异常，请稍后重试!";
                    handler.sendMessage(msg);
                }
                return;
            }
            // REQ_RESULT may be absent, in which case dataSuccess receives null.
            String str = resultMap.get("REQ_RESULT");
            msg.what = 0;
            msg.obj = str;
            // 调用handler的sendMessage()方法,传递msg对象
            handler.sendMessage(msg);

        } catch (Exception e) {
            // Any exception is only printed; no message is sent, so the listener gets neither
            // callback.
            e.printStackTrace();
        }
    }
}
