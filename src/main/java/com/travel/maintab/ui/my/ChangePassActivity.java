/*
 * Changes the password after two local checks: the two new entries must match, and the new
 * password must be 4 to 8 characters long. Both the old and the new password are hashed with
 * MD5Util before they are sent with the visitor and session ids from Url. A success state stores
 * the new hash in Url.password and closes the screen. Any other state shows a toast saying the old
 * password is wrong.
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
import com.travel.maintab.tool.MD5Util;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;

import org.apache.http.Header;
import org.json.JSONObject;
import org.json.JSONStringer;

/** 修改密码: the old password and the new one twice, sent as MD5 (tourists!updatePassword). */
public class ChangePassActivity extends BaseActivity implements View.OnClickListener {
	private EditText old_password;
	private EditText login_et_password;
	private EditText login_et_password1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.my_change_pass);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title);
		((TextView) findViewById(R.id.title)).setText("修改密码");
		findViewById(R.id.xiaoxi).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		old_password = (EditText) findViewById(R.id.old_password);
		login_et_password = (EditText) findViewById(R.id.login_et_password);
		login_et_password1 = (EditText) findViewById(R.id.login_et_password1);
		findViewById(R.id.login_btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only back and the submit button use this listener, so any other click counts as submit.
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		String password = login_et_password.getText().toString();
		// The match check comes first, so mismatched entries get that message even when their
		// length is also out of range.
		if (!password.equals(login_et_password1.getText().toString())) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_LONG).show();
		} else if (password.length() < 4 || password.length() > 8) {
			Toast.makeText(this, "密码长度为4-8位", Toast.LENGTH_LONG).show();
		} else {
			change(MD5Util.md5(old_password.getText().toString()), MD5Util.md5(password));
		}
	}

	private void change(String oldPassword, final String newPassword) {
		RequestParams params = new RequestParams();
		try {
			params.put("request", new JSONStringer().object().key("visitorId").value(Url.visitorId).key("sessionId")
					.value(Url.sessionId).key("password").value(oldPassword).key("newPassword").value(newPassword)
					.endObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetClientUtils.post("/geotravel/control/tourists!updatePassword.action", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if ("success".equals(response.optString("state"))) {
					// Url.password holds the MD5 hash that was sent, not the typed text.
					Url.password = newPassword;
					Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					// Every state other than success is reported as a wrong old password, whatever
					// the server's reason.
					Toast.makeText(getApplicationContext(), "原密码错误", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
