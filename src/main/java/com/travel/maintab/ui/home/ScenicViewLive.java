/*
 * Posts a first-page request for the city in the cityId extra, together with the current Url.Lat
 * and Url.Lng, and turns the reply's body.scenicSpotList into SmipleScenicInfo objects. It then
 * starts LiveViewList with that list and the listType() value and finishes, so this activity shows
 * no screen of its own. A failed request or an empty list also finishes it, and the empty case
 * shows a toast first. Subclasses change only listType() to send the same list to another kind of
 * view.
 */
package com.travel.maintab.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.dataUtil.SmipleScenicInfo;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Scenic live video of a city (link key 106, extra "cityId"): loads the city's scenic spots from the
 * home page data and lists them in LiveViewList, where a spot with cameras opens its live view.
 */
public class ScenicViewLive extends BaseActivity {

	/** The LiveViewList type: one containing "scenic" leads to live video. */
	protected String listType() {
		// LiveView returns "guide" here instead; the value reaches LiveViewList as the listType
		// extra.
		return "scenicview";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RequestParams params = new RequestParams();
		try {
			// If the builder throws, the exception is only printed. The params then have no
			// request field, but the post below is still sent.
			params.put("request", new JSONStringer().object().key("cityId").value(getIntent().getStringExtra("cityId"))
					.key("pageNo").value(0).key("latitude").value(Url.Lat).key("longitude").value(Url.Lng).endObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetClientUtils.post(getString(R.string.url_scenicgetHomepage), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// A reply without a body object, or a body without the array, is handled like an
				// empty list.
				JSONArray spots = response.optJSONObject("body") == null ? null
						: response.optJSONObject("body").optJSONArray("scenicSpotList");
				if (spots == null || spots.length() == 0) {
					Toast.makeText(getApplicationContext(), "该城市暂无景区", Toast.LENGTH_LONG).show();
					finish();
					return;
				}
				ArrayList<SmipleScenicInfo> list = new ArrayList<SmipleScenicInfo>();
				// Missing fields take the opt defaults: 0 for id and exist, and an empty string
				// for the text fields.
				for (int i = 0; i < spots.length(); i++) {
					JSONObject spot = spots.optJSONObject(i);
					SmipleScenicInfo info = new SmipleScenicInfo();
					info.id = spot.optInt("id");
					info.name = spot.optString("name");
					info.thumbnail = spot.optString("thumbnail");
					info.status = spot.optString("status");
					info.exist = spot.optInt("exist");
					info.latitude = spot.optString("latitude");
					info.longitude = spot.optString("longitude");
					list.add(info);
				}
				Intent intent = new Intent(ScenicViewLive.this, LiveViewList.class);
				intent.putExtra("markerList", list);
				intent.putExtra("listType", listType());
				startActivity(intent);
				// Finishing right after starting LiveViewList keeps this relay activity off the
				// back stack.
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Both failure overloads only close the activity and show no message.
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				finish();
			}
		});
	}
}
