/*
 * Sends the feedback text and an optional contact, both trimmed, with the visitor id from Url to
 * the feedback endpoint. Text that is empty or only whitespace is refused before any request is
 * made. A success state thanks the user and closes the screen. Any other state leaves the screen
 * open with the fields unchanged, so the same entry can be sent again.
 */
package com.travel.maintab.ui.my;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;

import org.apache.http.Header;
import org.json.JSONObject;
import org.json.JSONStringer;

/** 问题反馈: a text and an optional contact, sent to tourists!feedback. */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private EditText feedback_content;
	private EditText feedback_contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.my_feedback);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title);
		((TextView) findViewById(R.id.title)).setText("问题反馈");
		findViewById(R.id.xiaoxi).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		feedback_content = (EditText) findViewById(R.id.feedback_content);
		feedback_contact = (EditText) findViewById(R.id.feedback_contact);
		findViewById(R.id.feedback_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only back and the submit button use this listener, so any other click counts as submit.
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and is
		// refused below.
		String content = feedback_content.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_LONG).show();
			return;
		}
		// The contact is always included in the request and is sent as an empty string when left
		// blank.
		RequestParams params = new RequestParams();
		try {
			params.put("request", new JSONStringer().object().key("visitorId").value(Url.visitorId).key("content")
					.value(content).key("contact").value(feedback_contact.getText().toString().trim()).endObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetClientUtils.post("/geotravel/control/tourists!feedback.action", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if ("success".equals(response.optString("state"))) {
					Toast.makeText(getApplicationContext(), "感谢您的反馈", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
