package com.travel.maintab.base.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.tool.Url;

/** Posts to the app's server: Url.uri + path. */
public class NetClientUtils {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String path, RequestParams params, JsonHttpResponseHandler handler) {
		client.post(Url.uri + path, params, handler);
	}
}
