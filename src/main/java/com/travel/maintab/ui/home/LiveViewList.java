/*
 * Shows the scenic spots passed in through the intent and, when one is tapped, either opens the
 * smart guide screen or asks the server for that spot's live-video list. onCreate reads the
 * "markerList" and "listType" extras, sets up the custom title bar and hands both values to
 * NearListAdapter. onItemClick branches on listType. In the live branch, the chosen id goes into
 * the static Url fields and getsceniclist posts it together with the visitor and session ids. A
 * successful reply with a non-empty body starts LiveActivity, and an empty body shows a toast
 * instead.
 */
package com.travel.maintab.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.dataUtil.SmipleScenicInfo;
import com.travel.maintab.live.LiveActivity;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.ui.focus.AC_ScenicSmartGuide;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class LiveViewList extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView title;
	private ImageView back;
	private ListView mNearList;
	private Context mContext;
	private NearListAdapter mNearAdapter;
	private List<SmipleScenicInfo> resultGroupList;
	private String listType;
	private ImageView message;
	private TextView edit;// 编辑按钮
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, and setFeatureInt must come after
		// it, or the custom title layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.location_nearby_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.base_title);
		mContext = this;
		// The extra must be a serialized ArrayList of SmipleScenicInfo. The same list object is
		// given to the adapter and later indexed by row position in onItemClick, so both always
		// see the same rows.
		resultGroupList = (ArrayList<SmipleScenicInfo>) getIntent()
				.getSerializableExtra("markerList");
		listType = getIntent().getStringExtra("listType");
		mNearList = (ListView) findViewById(R.id.near_listview);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		message = (ImageView) findViewById(R.id.xiaoxi);
		// The shared title layout's message icon and edit text are not used on this screen, so
		// both are hidden.
		message.setVisibility(View.GONE); // 隐藏消息

		title = (TextView) findViewById(R.id.title);
		title.setText("景区列表");

		edit = (TextView) findViewById(R.id.info_detail);
		edit.setVisibility(View.GONE);
		mNearList.setOnItemClickListener(this);

		initView();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing starts here and is closed by the matching calls in onPause.
		MobclickAgent.onPageStart("LiveViewList");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LiveViewList");
		MobclickAgent.onPause(this);
	}
	private void initView() {
		mNearAdapter = new NearListAdapter(LiveViewList.this, resultGroupList,
				listType);

		mNearList.setAdapter(mNearAdapter);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// This is a substring test, so both "scenic" and "scenicview" take the live-video branch.
		// For example, listType "scenicview" contains "scenic" and fetches the live list, while
		// any type without that substring opens AC_ScenicSmartGuide with the spot's id as a string
		// and its name.
		if (!listType.contains("scenic")) {
			Intent intentZndy = new Intent();
			intentZndy.putExtra("scenicId",
					String.valueOf(resultGroupList.get(position).id));
			int id2= resultGroupList.get(position).id;
			intentZndy.putExtra("scenicName",
					resultGroupList.get(position).name);
			intentZndy.setClass(mContext, AC_ScenicSmartGuide.class);
			DebugLog.v(Url.IntentTAG, "name= " + AC_ScenicSmartGuide.class.getName());
			startActivity(intentZndy);
		}else
		{
			
			// scenicSpotId must be assigned before getsceniclist, because the request body is
			// built from this static field when that method runs.
			Url.scenicSpotId=String.valueOf(resultGroupList.get(position).id);
			getsceniclist();
			Url.plareid=String.valueOf(resultGroupList.get(position).id);
		}
	}

	private void getsceniclist() {
		
		DebugLog.e("orion", "请求视频列表");
		RequestParams rp = new RequestParams();
		// If building the JSON throws, jss stays null and is still put under the "request"
		// parameter.
		JSONStringer jss = null;
		try {
			jss = new JSONStringer().object()
					.key("id").value((Url.scenicSpotId)).key("visitorId")
					.value(Url.visitorId).key("sessionId").value(Url.sessionId)
					.endObject();
			DebugLog.e("orion", "请求视频列表spotList=" + jss);
		} catch (Exception e) {
			e.printStackTrace();
		}
		rp.put("request", jss);

		NetClientUtils.post("/geotravel/control/homepage!getLiveList.action",
				rp, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DebugLog.e("orion", "LiveActivity获取视频列表=失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// response.get throws JSONException when "state" or "body" is missing.
							// The catch below only prints it, so nothing is shown to the user in
							// that case.
							if (response.get("state").equals("success")) {
								DebugLog.e("orion", "LiveActivity获取视频列表=成功");
								JSONArray scurrimg = (JSONArray) response
										.get("body");
								if (scurrimg.length() != 0) {
									// Url.mDeviceID is set to a fixed value before LiveActivity
									// starts.
									Url.mDeviceID ="32050104001310124769";
									Intent intentfhhg = new Intent();
									// The "from" extra tells LiveActivity that it was opened from
									// this list.
									intentfhhg.putExtra("from", "LiveViewList");
									intentfhhg.setClass(mContext, LiveActivity.class);
									DebugLog.e(Url.IntentTAG, "name= " + LiveActivity.class.getName());
									startActivity(intentfhhg);
								}else
								{
									Toast.makeText(mContext, "该景区暂无视频摄像头", Toast.LENGTH_LONG).show();
								}
							} else {
								DebugLog.e("orion", "LiveActivity获取视频列表=" + response.get("state"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
					}
				});

	}
}
