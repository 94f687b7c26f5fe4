/*
 * Sends GET and POST requests through one shared loopj client. Each public method passes its
 * response handler through keep before the client sees it, so a bounded list holds a strong
 * reference to the handler until its callback is delivered.
 */
package com.melreria.it.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;

import org.apache.http.client.CookieStore;

public class AsyncHttpRequestUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();
	// loopj 1.4.4 holds a response handler only weakly while its answer waits for the main thread,
	// so a garbage collection in between loses the callback: the latest handlers are kept here.
	private static final LinkedList<AsyncHttpResponseHandler> recent = new LinkedList<AsyncHttpResponseHandler>();

	/**
	 * The newest handler goes first, and once more than 32 are held the oldest is dropped, so at
	 * most 32 stay reachable; for example, the 33rd request releases the first handler.
	 */
	private static synchronized AsyncHttpResponseHandler keep(AsyncHttpResponseHandler responseHandler) {
		recent.addFirst(responseHandler);
		if (recent.size() > 32) recent.removeLast();
		return responseHandler;
	}

	private AsyncHttpRequestUtil() {
	}

	public static RequestHandle get(final Context context, final CookieStore cookieStore, final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {

		return client.get(url, params, keep(responseHandler));
	}

	public static RequestHandle get(final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		return client.get(url, params, keep(responseHandler));
	}

	public static RequestHandle post(final Context context, final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		// The timeout is set on the shared client, so it also applies to every later request until
		// another post changes it: 10000 ms here and 60000 ms in the overload without a context.
		client.setTimeout(10000);
		return client.post(url, params, keep(responseHandler));
	}

	public static RequestHandle post(final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		client.setTimeout(60000);
		return client.post(url, params, keep(responseHandler));
	}

	public static RequestHandle get(String url, AsyncHttpResponseHandler asyncHttpResponseHandler) {
		return client.get(url, keep(asyncHttpResponseHandler));
	}
}
