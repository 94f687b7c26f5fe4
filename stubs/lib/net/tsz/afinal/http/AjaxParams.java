// Stand-in for afinal (not served by any registry): the form fields of a request.
package net.tsz.afinal.http;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class AjaxParams {
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();

    public void put(String key, String value) {
        params.add(new BasicNameValuePair(key, value));
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public String getParamString() {
        return URLEncodedUtils.format(params, "UTF-8");
    }
}
