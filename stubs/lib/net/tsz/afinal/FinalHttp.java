// Stand-in for afinal (not served by any registry): sends the request for real with the served
// Apache httpclient on a worker thread and calls back on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FinalHttp {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost(url);
                    if (params != null) {
                        post.setEntity(new UrlEncodedFormEntity(params.getParams(), "UTF-8"));
                    }
                    HttpResponse response = client.execute(post);
                    final int code = response.getStatusLine().getStatusCode();
                    final String body = EntityUtils.toString(response.getEntity(), "UTF-8");
                    HANDLER.post(new Runnable() {
                        public void run() {
                            // Only status 200 counts as success here, while afinal's handler takes
                            // any status below 300 as success.
                            if (code == 200) {
                                callBack.onSuccess(body);
                            } else {
                                callBack.onFailure(new Exception("HTTP " + code), code, body);
                            }
                        }
                    });
                } catch (final Exception e) {
                    HANDLER.post(new Runnable() {
                        public void run() {
                            callBack.onFailure(e, 0, e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
