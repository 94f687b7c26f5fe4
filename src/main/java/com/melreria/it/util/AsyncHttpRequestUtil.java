package com.melreria.it.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import org.apache.http.client.CookieStore;

public class AsyncHttpRequestUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();

	private AsyncHttpRequestUtil() {
	}

	public static RequestHandle get(final Context context, final CookieStore cookieStore, final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {

		return client.get(url, params, responseHandler);
	}

	public static RequestHandle get(final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		return client.get(url, params, responseHandler);
	}

	public static RequestHandle post(final Context context, final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		client.setTimeout(10000);
		return client.post(url, params, responseHandler);
	}

	public static RequestHandle post(final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		client.setTimeout(60000);
		return client.post(url, params, responseHandler);
	}

	public static RequestHandle get(String url, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		return client.get(url, asyncHttpResponseHandler);
	}
}
