/*
 * Binds a phone number in two steps that share the post helper. The code button checks the number,
 * starts a 60-second countdown on the button and asks the server for a code; the reply stores that
 * code and the phone it was sent to. The bind button compares the typed code and number with those
 * stored values before posting the profile update. On success the phone goes into Url.phone and
 * the activity returns result code 47.
 */
package com.travel.maintab.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * 绑定手机号: an SMS code for the phone, then the phone is saved to the profile
 * (tourists!update); the result carries flag "sure" once Url.phone holds it.
 */
public class BindActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Accepts eleven digits that start with 1 and have a second digit from 3 to 9, e.g.
	 * 13900000000.
	 */
	private static final String TEL_REGEX = "^1[3-9]\\d{9}$";
	private EditText login_et_name;
	private EditText login_et_random;
	private Button random;
	/**
	 * Set only by a successful code reply. Empty means no code has arrived yet, and the bind check
	 * rejects that case.
	 */
	private String getrandom = "";
	private String randomphone = "";
	private int randomtime = 60;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.quicklogin);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title);
		((TextView) findViewById(R.id.title)).setText("绑定手机号");
		findViewById(R.id.xiaoxi).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.back)).setOnClickListener(this);
		login_et_name = (EditText) findViewById(R.id.login_et_name);
		login_et_random = (EditText) findViewById(R.id.login_et_random);
		random = (Button) findViewById(R.id.random);
		random.setOnClickListener(this);
		findViewById(R.id.login_btn_login).setOnClickListener(this);
		// Each message lowers the count and posts itself again one second later while the count is
		// above 1. Starting from 60, the button shows 59s down to 1s and then goes back to its
		// request label.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (randomtime > 1) {
					randomtime--;
					random.setText(randomtime + "s");
					mHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					random.setText("获取验证码");
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		// Removing the pending messages stops the countdown from writing to the button after the
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.random:
			// The button label serves as the state. A new request is allowed only while the label
			// shows its default text, so taps during the countdown do nothing.
			if (random.getText().toString().contains("验证")) {
				if (login_et_name.getText().toString().matches(TEL_REGEX)) {
					// The count is reset before the first tick, so a second round counts from 60
					// again.
					randomtime = 60;
					mHandler.sendEmptyMessageDelayed(1, 1000);
					post("/geotravel/control/business!getCaptchaApp.action", false);
				} else {
					Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.login_btn_login:
			// The code is checked first, then the number. A correct code typed with a different
			// number from the one it was sent to is refused with a message of its own.
			if (getrandom.length() == 0 || !login_et_random.getText().toString().equals(getrandom)) {
				Toast.makeText(this, "验证码错误", Toast.LENGTH_LONG).show();
			} else if (!login_et_name.getText().toString().equals(randomphone)) {
				Toast.makeText(this, "手机号与验证码不匹配", Toast.LENGTH_LONG).show();
			} else {
				post("/geotravel/control/tourists!update.action", true);
			}
			break;
		}
	}

	/** Asks for a code, or saves the phone to the profile (bind). */
	private void post(String path, final boolean bind) {
		RequestParams params = new RequestParams();
		try {
			// Both calls send the phone. The bind call also adds the session and profile fields
			// held in Url, with an empty logo.
			JSONStringer request = new JSONStringer().object().key("phone").value(login_et_name.getText().toString());
			if (bind) {
				request.key("signature").value(Url.signature).key("nickname").value(Url.username).key("sex").value(Url.sex)
						.key("visitorId").value(Url.visitorId).key("sessionId").value(Url.sessionId).key("logo").value("");
			}
			params.put("request", request.endObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetClientUtils.post(path, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Any state other than success, including a missing one, shows the failure toast
				// for the call in progress.
				if (!"success".equals(response.optString("state"))) {
					Toast.makeText(getApplicationContext(), bind ? "绑定失败" : "验证码发送失败", Toast.LENGTH_LONG).show();
				} else if (bind) {
					// randomphone is the number the code was sent to, which the click check has
					// already matched to the typed number.
					Url.phone = randomphone;
					setResult(47, new Intent().putExtra("flag", "sure"));
					finish();
				} else {
					// A code reply stores the code and phone for the later bind check; the
					// countdown is already running from the click.
					JSONObject body = response.optJSONObject("body");
					getrandom = body.optString("captcha");
					randomphone = body.optString("phone");
					Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
