/*
 * Registers a new account by phone number in two server round trips. A captcha request posts the
 * typed phone; on success it keeps the returned code and phone in fields and starts a 60-second
 * countdown on the request button, driven by a Handler that posts to itself. The register button
 * checks those stored values against the current inputs and requires matching passwords of 4 to 8
 * characters. It then puts the phone and the MD5 hex of the password in Url's static fields and
 * posts them with the optional recommend code. A successful reply fills the other Url fields from
 * the returned body, saves that body under "user" in shared preferences and finishes with result
 * code 102.
 */
package com.travel.maintab.ui.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class UserRegisterActivity extends BaseActivity implements OnClickListener {
	
	private TextView title;
	private EditText login_et_name,login_et_password,login_et_password1,login_et_random,login_et_recommend;
	private Button login_btn_login,random;
	private ImageView set,set1;
	private ImageView back,message;
	/**
	 * Code returned by the last successful captcha request; it stays empty until one succeeds, and
	 * the length check in onClick then blocks registration.
	 */
	private String getrandom = "";
	/**
	 * Phone number the code was issued for, so editing the number after requesting a code makes
	 * the register check fail.
	 */
	private String randomphone = "";
	/**
	 * Seconds left on the countdown; random() resets it to 60 each time a code arrives.
	 */
	private int randomtime	= 60;
	

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView, and the custom title layout
		// can only be installed once the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ac_register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		message = (ImageView)findViewById(R.id.xiaoxi);
		message.setVisibility(View.GONE);
		title = (TextView)findViewById(R.id.title);
		title.setText("注册");
		login_et_name = (EditText)findViewById(R.id.login_et_name);
		login_et_password = (EditText)findViewById(R.id.login_et_password);
		login_et_password1 = (EditText)findViewById(R.id.login_et_password1);
		login_et_random = (EditText)findViewById(R.id.login_et_random);
		login_et_recommend = (EditText)findViewById(R.id.login_et_recommend);
		login_btn_login = (Button)findViewById(R.id.login_btn_login);
		set = (ImageView)findViewById(R.id.set);
		// The "on"/"off" tag records whether each password field currently shows plain text;
		// onClick reads and flips it.
		set.setTag("off");
		set1 = (ImageView)findViewById(R.id.set1);
		set1.setTag("off");
		random = (Button)findViewById(R.id.random);
		
		login_btn_login.setOnClickListener(this);
		set.setOnClickListener(this);
		set1.setOnClickListener(this);
		random.setOnClickListener(this);
		
		// 验证码倒计时
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					if (randomtime>1) {
						randomtime--;
						random.setText(randomtime+"s");
						mHandler.sendEmptyMessageDelayed(1, 1000);
					}else{
						random.setText("获取验证码");
					}
					
					break;

				default:
					break;
				}
			}
		};
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.random://验证码
			// The label contains "验证" only while no countdown is running, so taps during the
			// countdown are ignored.
			if (random.getText().toString().contains("验证")) {
				// Accepts exactly 11 digits starting with 1 and then 3–9, e.g. 13812345678;
				// 12812345678 is rejected.
				if (login_et_name.getText().toString().matches("^1[3-9]\\d{9}$")){
					random();
				}else{
					Toast.makeText(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_LONG).show();
				}
			}	
			break;
		case R.id.set://密码1
			if (set.getTag().toString().equals("on")) {
				set.setImageDrawable(getResources().getDrawable(R.drawable.notshow));	
				set.setTag("off");
				login_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else{
				set.setImageDrawable(getResources().getDrawable(R.drawable.show));	
				set.setTag("on");
				login_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			break;		
		case R.id.set1://确认密码
			if (set1.getTag().toString().equals("on")) {
				set1.setImageDrawable(getResources().getDrawable(R.drawable.notshow));	
				set1.setTag("off");
				login_et_password1.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else{
				set1.setImageDrawable(getResources().getDrawable(R.drawable.show));	
				set1.setTag("on");
				login_et_password1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			break;
		case R.id.login_btn_login://注册
			// A code must have been received, the typed code must equal it, and the phone field
			// must still hold the number it was sent to.
			if (getrandom.length()>0&&getrandom.equals(login_et_random.getText().toString())&&randomphone.equals(login_et_name.getText().toString())) {
				if (login_et_password.getText().toString().equals(login_et_password1.getText().toString())) {
					// Length is counted in chars: "abcd" passes, and a 9-character password fails.
					if (login_et_password.getText().toString().length()>=4&&login_et_password.getText().toString().length()<=8) {
						Url.phone  = login_et_name.getText().toString();
						// Url.password holds the hex digest here; login() sends it as is, and the
						// success path later overwrites it with the server's value.
						Url.password = md5(login_et_password.getText().toString()); 
						login();
					}else{
						Toast.makeText(getApplicationContext(), "请确认新密码不低于4位,不高于8位！", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "请确认两次新密码相同！", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "当前手机号与验证码不匹配", Toast.LENGTH_LONG).show();
			}
			
			break;

		default:
			break;
		}
	}


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserRegisterActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserRegisterActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Drops pending countdown messages so the handler stops rescheduling itself once the
        // activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    
    /**
     * Builds a JSON object with phone, password and recommend from the Url fields and the
     * recommend box, and posts it as the "request" parameter.
     */
    private void login() {

		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {

			spotList = new JSONStringer().object().key("phone").value(Url.phone)
					.key("password").value(Url.password).key("recommend")
					.value(login_et_recommend.getText().toString()).endObject();

		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("request", spotList);

		NetClientUtils.post("/geotravel/control/tourists!registered.action", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DebugLog.e("orion", "login=" + "失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						DebugLog.e("orion", "login=" + response.optString("state"));
						try {
							// Only "success" proceeds; "exist" and "recommendError" show a toast,
							// and any other state gives no visible response.
							if (response.get("state").equals("success")) {
								JSONObject baby = (JSONObject) response
										.get("body");
								// The body is saved before any field is read, so the stored copy
								// is kept even if a later getString throws on a missing key.
								SharedPreferencesUtils.setParam(
										getApplicationContext(), "user",
										baby.toString());

								Url.visitorId = baby.getString("id");
								Url.logo = baby.getString("logo");
								Url.sex = Integer
										.valueOf(baby.getString("sex"));
								Url.phone = baby.getString("phone");
								Url.username = baby.getString("nickName");
								Url.backgroundImage = baby
										.getString("backgroundImage");
								Url.visitorType = baby
										.getString("visitorType");
								Url.createType = baby.getString("createType");
								Url.signature = baby.getString("signature");
								Url.password = baby.getString("password");
								Url.referralCode = baby
										.getString("referralCode");
								Url.sessionId = baby.getString("sessionId");
								Url.showProfit = baby
										.getBoolean("showProfit");
								Toast.makeText(getApplicationContext(),
										"注册成功！", Toast.LENGTH_LONG).show();
								// Result code 102 tells the calling screen that registration
								// succeeded.
								UserRegisterActivity.this.setResult(102);
								finish();
							} else {
								if (response.get("state").equals("exist")) {
									Toast.makeText(getApplicationContext(),
											"该用户已存在", Toast.LENGTH_LONG).show();
								}
								if (response.get("state").equals(
										"recommendError")) {
									Toast.makeText(getApplicationContext(),
											"推荐码错误，注册失败", Toast.LENGTH_LONG)
											.show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// Plain-text responses are handed to the superclass and not parsed here.
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
					}
				});
	}
    
    /**
     * Posts the typed phone to the captcha action. On "success" it stores the returned code and
     * phone and starts the countdown; on "exist" it reports that the number is already registered.
     */
    private void random() {

		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("phone")
					.value(login_et_name.getText().toString()).endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("request", spotList);

		NetClientUtils.post("/geotravel/control/tourists!getCaptchaForRegistered.action", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DebugLog.e("orion", "random=" + "失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						
						DebugLog.e("orion", "random=" + response.optString("state"));
						try {
							if (response.get("state").equals("success")) {
								Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_LONG).show();
								JSONObject baby = (JSONObject)response.get("body");
								getrandom = baby.get("code").toString();
								randomphone = baby.get("phone").toString();
								DebugLog.e("orion", "验证码已接收");
								// Reset before the first tick so every countdown starts at 60,
								// even after an earlier one ran down to 1.
								randomtime = 60;
								mHandler.sendEmptyMessageDelayed(1, 1000);
							}else if (response.get("state").equals("exist")) {
								Toast.makeText(getApplicationContext(), "该号码已注册！", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
					}
				});
	}
    
    
    /**
	 * MD5加密
	 */
	public static String md5(String s) {
		// Hex-encodes the MD5 digest of the string's UTF-8 bytes; each of the 16 bytes becomes two
		// lowercase hex digits, so the result is always 32 characters.
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// b & 0xFF turns a negative byte such as -1 into 255 ("ff"); values below 0x10 get a
			// leading zero, so 0x0a becomes "0a" and not "a".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}

		return hex.toString();
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Assigned in onCreate and null before that, which is why onDestroy checks it.
	 */
	private Handler mHandler;
	
}
