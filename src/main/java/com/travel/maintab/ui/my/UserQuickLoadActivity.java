/*
 * Logs a user in with a texted code instead of a password. Tapping the code button starts a
 * 60-second countdown and calls random(), which stores the code and phone from a "success" reply.
 * The login button compares the typed code and phone with those values and then calls login(). A
 * successful login reply is saved whole to shared preferences under "user" and copied field by
 * field into the static Url fields. The activity then finishes with result 40, the same result it
 * returns whenever an activity it launched comes back.
 */
package com.travel.maintab.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class UserQuickLoadActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private EditText login_et_name;
	private EditText login_et_random;
	private Button login_btn_login;
	private Button random;
	private TextView title;
	/**
	 * Code and phone from the last successful send-code reply. Both stay empty until such a reply
	 * arrives.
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
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.base_title);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();				
			}		
		});
		title = (TextView)findViewById(R.id.title);
		title.setText("短信登录");
		login_et_name = (EditText)findViewById(R.id.login_et_name);
		login_et_random = (EditText)findViewById(R.id.login_et_random);
		login_btn_login = (Button)findViewById(R.id.login_btn_login);
		random = (Button)findViewById(R.id.random);
		login_btn_login.setOnClickListener(this);
		random.setOnClickListener(this);
		// Counts down the "get code" button once per second
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Starting from 60, the label runs from 59s down to 1s, one tick per second.
					// The tick that finds 1 restores the idle label and stops rescheduling.
					if (randomtime > 1) {
						randomtime = randomtime - 1;
						random.setText(randomtime + "s");
						mHandler.sendEmptyMessageDelayed(1, 1000);
					} else {
						random.setText("获取验证码");
					}
					break;
				}
			};
		};
	}
	public void onClick(View v) {
	    int id = v.getId();
	    switch (id) { 
	    case R.id.random: 
	    	// Taps count only while the idle label is shown. The countdown starts below, before
	    	// the request is sent, so it blocks repeat sends even when the request fails.
	    	if(random.getText().toString().contains("验证")){
	    		if(!login_et_name.getText().toString().matches("^1[3-9]\\d{9}$")){
	    			Toast.makeText(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_LONG).show();
	    		}else{
	    			randomtime = 60;
	    			random.setText(randomtime + "s");
		            mHandler.sendEmptyMessageDelayed(1, 1000);
	    			random();
	    		} 			
	    	};
	    	break; 	    	
	    case R.id.login_btn_login: 
	    	// The code is checked first and the phone second, so each mismatch gets its own
	    	// message. Both must equal the values stored from the reply.
	    	if(login_et_random.getText().toString().equals(getrandom)){
	    		if(login_et_name.getText().toString().equals(randomphone)){
	    			login();
	    		}else{
	    			Toast.makeText(getApplicationContext(), "手机号与验证码不匹配", Toast.LENGTH_LONG).show();
	    		}
	    	}else{
	    		Toast.makeText(getApplicationContext(), "验证码错误", Toast.LENGTH_LONG).show();
	    	}		
	    default:
	        break;} 
	}
	@Override
    public void onResume() {
        super.onResume();       
        MobclickAgent.onPageStart("UserQuickLoadActivity"); 
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();   
        MobclickAgent.onPageEnd("UserQuickLoadActivity");
        MobclickAgent.onPause(this);
    }
	@Override
	protected void onDestroy() {
		// Removes pending ticks so none can fire against the views of a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * Posts the typed phone and the stored code. This reply is judged by its "status" key, while
	 * the send-code reply uses "state".
	 */
	private void login(){	
		RequestParams params = new RequestParams();
        JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("phone")
					.value(login_et_name.getText().toString()).key("code")
					.value(getrandom).endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
        params.put("request", spotList);
        NetClientUtils.post("/geotravel/control/tourists!fastLogin.action", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {		
				super.onFailure(statusCode, headers, throwable, errorResponse);				
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {			
	        	try {
					if(response.get("status").equals("success")){			
						JSONObject baby = (JSONObject)response.get("body");
						// The raw body is saved before any field is read. getString and getBoolean
						// throw JSONException on a missing key. That skips the rest of the
						// copying, the result and finish, and leaves the Url fields already
						// assigned as they are.
						SharedPreferencesUtils.setParam(UserQuickLoadActivity.this.getApplicationContext(), "user", baby.toString());
						Url.visitorId = baby.getString("id");
						Url.logo = baby.getString("logo");
						Url.sex = Integer.valueOf(baby.getString("sex"));
						Url.phone = baby.getString("phone");
						Url.username = baby.getString("nickName");
						Url.backgroundImage = baby.getString("backgroundImage");
						Url.visitorType = baby.getString("visitorType");
						Url.createType = baby.getString("createType");
						Url.signature = baby.getString("signature");
						Url.password = baby.getString("password");
						Url.referralCode = baby.getString("referralCode");
						Url.sessionId = baby.getString("sessionId");
						Url.showProfit = baby.getBoolean("showProfit");
						// Result 40 tells the caller the login succeeded. A non-success status
						// only shows a toast and keeps the screen open.
						setResult(40);
						finish();			
					}else{
						Toast.makeText(getApplicationContext(), "验证码错误！", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}					
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
			}
        });			
	}
	/**
	 * Asks the server to text a code to the typed phone. Only a "success" state replaces the
	 * stored code and phone. Other states and failures are only logged, so an earlier code still
	 * satisfies the login check.
	 */
	private void random(){
		RequestParams params = new RequestParams();
        JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("phone")
					.value(login_et_name.getText().toString()).endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
        params.put("request", spotList);
        NetClientUtils.post("/geotravel/control/business!getCaptchaApp.action", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {		
				super.onFailure(statusCode, headers, throwable, errorResponse);
				DebugLog.e("orion", "random=失败");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {		
				DebugLog.e("orion", "random="+response.optString("state"));
				try {
					if(response.get("state").equals("success")){
						Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_LONG).show();
						JSONObject baby = (JSONObject)response.get("body");
						// This reply carries the code under "captcha".
						getrandom = baby.get("captcha").toString();
						randomphone = baby.get("phone").toString();
					}else{						
						DebugLog.e("orion", "random="+response.get("state"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
			}
        });
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		// Any result from a launched activity, whatever its code, closes this screen with result
		// 40, just as a successful login does.
		setResult(40);
		finish();
    }
}
