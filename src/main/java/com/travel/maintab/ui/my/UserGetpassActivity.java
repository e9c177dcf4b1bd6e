/*
 * Resets a forgotten password with a texted code in two round trips. random() asks the server to
 * send a code. On success it keeps the returned code and phone in getrandom and randomphone and
 * starts the Handler countdown. The submit button checks the typed code and phone against those
 * fields, checks that the two new passwords agree and have a valid length, then stores the phone
 * and the MD5 hex of the password in the static Url fields. login() posts them, and a "success"
 * reply ends the activity with result 103.
 */
package com.travel.maintab.ui.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

public class UserGetpassActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private ImageView message;
	private ImageView set;
	private ImageView set1;
	private EditText login_et_name;
	private EditText login_et_password;
	private EditText login_et_password1;
	private EditText login_et_random;
	private Button login_btn_login;
	private Button random;
	private TextView title;
	/**
	 * getrandom and randomphone hold the code and phone from the last successful send-code reply.
	 * Submit compares the typed values against both of them.
	 */
	private String getrandom = "";
	private String randomphone = "";
	/**
	 * Seconds left on the resend countdown. It is reset to 60 for each successfully sent code and
	 * lowered by one on each handler tick.
	 */
	private int randomtime = 60;
	private Handler mHandler;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView. setFeatureInt then installs the
		// shared title layout, which holds the back, message and title views found next.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.getpass);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.base_title);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();				
			}		
		});
		message = (ImageView)findViewById(R.id.xiaoxi);
		message.setVisibility(View.GONE);
		title = (TextView)findViewById(R.id.title);
		title.setText("密码重置");
		login_et_name = (EditText)findViewById(R.id.login_et_name);
		login_et_password = (EditText)findViewById(R.id.login_et_password);
		login_et_password1 = (EditText)findViewById(R.id.login_et_password1);
		login_et_random = (EditText)findViewById(R.id.login_et_random);
		login_btn_login = (Button)findViewById(R.id.login_btn_login);
		set = (ImageView)findViewById(R.id.set);
		set1 = (ImageView)findViewById(R.id.set1);	
		// The tags record whether each password box shows clear text. They start as "off" to match
		// the masked default, and onClick flips each tag together with its icon and its
		// transformation method.
		set.setTag("off");
		set1.setTag("off");
		random = (Button)findViewById(R.id.random);	
		login_btn_login.setOnClickListener(this);
		set.setOnClickListener(this);
		set1.setOnClickListener(this);
		random.setOnClickListener(this);
		// Counts down the "get code" button once per second
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Each tick lowers the count and schedules the next one a second later, so a
					// start of 60 shows 59s down to 1s. The tick that finds 1 restores the idle
					// label, which stops the loop and lets onClick accept a new request.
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
	    	// A request is sent only while the button shows its idle label, which contains this
	    	// substring. The countdown label holds only digits and "s", so taps during it do
	    	// nothing.
	    	if(random.getText().toString().contains("验证")){
	    		// Requires 11 digits: a leading 1, then a digit from 3 to 9. For example,
	    		// 13812345678 passes, while 12812345678 and 1381234567 are rejected.
	    		if(!login_et_name.getText().toString().matches("^1[3-9]\\d{9}$")){
	    			Toast.makeText(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_LONG).show();
	    		}else{
	    			random();
	    		} 			
	    	};
	    	break;
		case R.id.set:
			if(!set.getTag().toString().equals("on")){
				set.setImageDrawable(getResources().getDrawable(R.drawable.show));
				set.setTag("on");
				login_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				set.setImageDrawable(getResources().getDrawable(R.drawable.notshow));		
				set.setTag("off");
				login_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		case R.id.set1:
			if(!set1.getTag().toString().equals("on")){
				set1.setImageDrawable(getResources().getDrawable(R.drawable.show));
				set1.setTag("on");
				login_et_password1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				set1.setImageDrawable(getResources().getDrawable(R.drawable.notshow));		
				set1.setTag("off");
				login_et_password1.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
	    case R.id.login_btn_login: 
	    	// Both the code and the phone must equal what the last send-code reply returned.
	    	// Editing the phone box after requesting a code makes this check fail.
	    	if(getrandom.equals(login_et_random.getText().toString())&&randomphone.equals(login_et_name.getText().toString())){ 	    		
	    		if(login_et_password.getText().toString().equals(login_et_password1.getText().toString())){
	    			// The length is checked on the plain text, 4 to 8 characters inclusive, before
	    			// hashing. Url.phone and Url.password are written only after every check has
	    			// passed.
	    			if(login_et_password.getText().toString().length()>=4&&login_et_password.getText().toString().length()<=8){
	    				Url.phone = login_et_name.getText().toString();
		    			Url.password = md5(login_et_password.getText().toString());
		    			login();
	    			}else{
	    				Toast.makeText(getApplicationContext(), "请确认新密码不低于4,位不高于8位！", Toast.LENGTH_SHORT).show();
	    			}
	    		}else{
	    			Toast.makeText(getApplicationContext(), "请确认两次新密码相同！", Toast.LENGTH_LONG).show();
	    		}
	    	}else{
	    		Toast.makeText(getApplicationContext(), "当前手机号与验证码不匹配", Toast.LENGTH_LONG).show();
	    	}
		    default:
	        break;} 
	}
	/**
	 * Sends the phone, the already hashed new password and the stored code as one JSON string in
	 * the "request" parameter. Both failure overloads and any non-success state show the same
	 * retry toast. A JSONException, such as a missing "state" key, is only printed.
	 */
	private void login(){	
		RequestParams params = new RequestParams();
        JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("phone")
					.value(Url.phone).key("newPassword")
					.value(Url.password).key("captcha")
					.value(getrandom)					
					.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
        params.put("request", spotList);
        NetClientUtils.post("/geotravel/control/tourists!findPassword.action", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {		
				super.onFailure(statusCode, headers, throwable, errorResponse);				
				Toast.makeText(getApplicationContext(), "密码重置失败，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(), "密码重置失败，请重试", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {			
	        	try {
					if(response.get("state").equals("success")){						
						// Result 103 tells the caller the reset went through. None of the failure
						// paths sets a result.
						UserGetpassActivity.this.setResult(103);					
	    				finish(); 
					}else{
						Toast.makeText(getApplicationContext(), "密码重置失败，请重试", Toast.LENGTH_SHORT).show();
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
	 * Asks the server to text a code to the typed phone. Only a "success" state keeps the body's
	 * code and phone and starts the countdown. The state "exist" is ignored silently, and any
	 * other state is reported as an unregistered number.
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
        NetClientUtils.post("/geotravel/control/tourists!getCaptchaForFindPassword.action", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {		
				super.onFailure(statusCode, headers, throwable, errorResponse);				
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {	
				try {
					if(response.get("state").equals("success")){
						Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_LONG).show();
						JSONObject baby = (JSONObject)response.get("body");
						getrandom = baby.get("code").toString();
						randomphone = baby.get("phone").toString();
						DebugLog.e("orion", "验证码已获取");
						// Resetting before scheduling gives each new code a full 60-second
						// countdown.
						randomtime = 60;
						mHandler.sendEmptyMessageDelayed(1, 1000);
					}else{
						if(response.get("state").equals("exist")){							
						}else{
							Toast.makeText(getApplicationContext(), "该号码未注册，请先注册！", Toast.LENGTH_LONG).show();
						}					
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
	 * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters. A byte below 0x10
	 * gets a leading zero, so 0x0a becomes "0a" rather than "a" and the length stays fixed. Both
	 * checked exceptions are rethrown unchecked, because every Java platform must provide MD5 and
	 * UTF-8.
	 */
	public static String md5(String string) {
	    byte[] hash;
	    try {
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (NoSuchAlgorithmException e) {
	    	throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	    	throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        if ((b & 0xFF) < 0x10) {
	        	hex.append("0");
	        }
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}
	@Override
    public void onResume() {
        super.onResume();       
        MobclickAgent.onPageStart("UserGetpassActivity"); 
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();   
        MobclickAgent.onPageEnd("UserGetpassActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        // Drops any pending countdown ticks so the handler cannot update the button after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
}
