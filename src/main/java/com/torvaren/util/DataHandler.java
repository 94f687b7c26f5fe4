/*
 * A Handler that turns a Message into a listener call. A what of 0 goes to dataSuccess and any
 * other value to dataFail, each with msg.obj as a String or null. DataThread sends to it from a
 * worker thread; the callbacks run on the thread of the Looper the Handler was created with.
 */
package com.torvaren.util;

import android.os.Handler;
import android.os.Message;

public class DataHandler extends Handler {
    /** DataHandlerListener对象 */
    public DataHandlerListener dataListener;

    public DataHandler(DataHandlerListener datalistener) {
        this.dataListener = datalistener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 0 表示请求成功，其余为失败
        if (msg.what == 0) {
            // With no listener the message is dropped.
            if (dataListener != null) {
                String ri = null;
                if(msg.obj != null) {
                    // A non-String obj makes this cast throw ClassCastException.
                    ri = (String) msg.obj;
                }
                dataListener.dataSuccess(ri);
            }
        } else {
            if (dataListener != null) {
                String ri = null;
                if(msg.obj != null) {
                    ri = (String) msg.obj;
                }
                // Failure text comes from msg.obj, such as the network or server messages
                // DataThread sends.
                dataListener.dataFail(ri);
            }
        }
    }

    /**
     * DataHandlerListener类
     */
    public interface DataHandlerListener {
        /**
         * 数据请求成功处理
         *
         * @param result
         */
        void dataSuccess(String result);

        /**
         * 数据请求失败处理
         *
         * @param message
         */
        void dataFail(String message);
    }

}
