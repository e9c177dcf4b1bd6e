/*
 * Form for adding or editing a ticket holder's name, ID number and phone. When the "intent" extra
 * is "change", init fills the fields from extras and keeps the holder's id and position. The
 * confirm button checks the name and the lengths of the ID and phone, builds the result intent and
 * posts the holder to the update endpoint with the visitor and session ids. A JSON success reply
 * returns that intent with result code 102.
 */
package com.travel.maintab.ui.home.scenicactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The activity itself handles clicks for both the back icon and the confirm text.
 */
public class ScenicTicket_AddChoicholder_Activity extends BaseActivity implements  View.OnClickListener{
	private ImageView back;
	private TextView title,info_detail;
	private EditText name,holdernum,phonenum;
	/**
	 * Mode string from the launching intent. Callers must supply it, since init and onClick call
	 * equals on it.
	 */
	private String intent="";
	private String changeName = "";
	private String changId = "";
	private String changeIdCard = "";
	private String changPhone = "";
	/**
	 * Only echoed back in the result intent; it stays empty when adding a holder.
	 */
	private String changPosition = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.scenicticketactivity_addchoiceholder_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.base_title);
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		info_detail = (TextView) findViewById(R.id.info_detail);
		title.setText("添加联系人");
		// The title bar's detail text doubles as the confirm button.
		info_detail.setText("确定");
		info_detail.setVisibility(View.VISIBLE);
		info_detail.setOnClickListener(this);
		
		// Read before init, because init chooses between add and edit mode from it.
		intent = getIntent().getStringExtra("intent");
		init();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ScenicTicket_AddChoicholder_Activity"); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ScenicTicket_AddChoicholder_Activity"); // 保证 onPageEnd
																// 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
	
	public void init(){
		name = (EditText) findViewById(R.id.name);
		holdernum = (EditText) findViewById(R.id.holdernum);
		phonenum = (EditText) findViewById(R.id.phonenum);
		// Edit mode: the id and position are stored for the result, and the three fields are
		// prefilled from the extras.
		if(intent.equals("change")){
			title.setText("修改联系人");
			changeName = getIntent().getStringExtra("name");
			changId = getIntent().getStringExtra("id");
			changeIdCard = getIntent().getStringExtra("idCard");
			changPhone = getIntent().getStringExtra("phone");
			changPosition = getIntent().getStringExtra("position");
			name.setText(changeName);
			phonenum.setText(changPhone);
			holdernum.setText(changeIdCard);
		}
		
	}

	@Override
	public void onClick(View v) {
		Intent back;
		switch (v.getId()) {
		case R.id.back:
			ScenicTicket_AddChoicholder_Activity.this.finish();
			break;
		case R.id.info_detail:
			 // The checks run in order: name, then ID, then phone. The first failure shows its
			 // toast. Only lengths are checked, so any 18 characters pass as an ID.
			 if(name.getText().toString().length()>0){
                 if(holdernum.getText().toString().length()==18){
                	 if(phonenum.getText().toString().length()==11){
                		 if(this.intent.equals("change")){
                			 back = new Intent();
                			 back.putExtra("name", name.getText().toString());
                			 back.putExtra("id", changId);
                			 back.putExtra("phone", phonenum.getText().toString());
                			 back.putExtra("idCard", holdernum.getText().toString());
                			 back.putExtra("position", changPosition);
                			 
                			// The result intent is prepared now but returned only after the server
                			// answers.
                			update(changId, back);
                		 }else{
                			 back = new Intent();
                			 back.putExtra("name", name.getText().toString());
                			 back.putExtra("phone", phonenum.getText().toString());
                			 back.putExtra("idCard", holdernum.getText().toString());
                			 back.putExtra("position", changPosition);
                			 
                			 // A new holder sends an empty id, and its result intent carries no
                			 // "id" extra.
                			 update("", back);
                		 }
                	 }else{
                		 Toast.makeText(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                	 }
                 }else{
                	 Toast.makeText(getApplicationContext(), "请输入正确身份证号", Toast.LENGTH_SHORT).show();
                 }
                  

             }else{
            	 Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
            	
             }
			break;
		default:
			break;
		}
	
		
	}
	
	
	/**
	 * The JSON body takes name, phone and ID from the fields when the request is sent, not from
	 * the result intent.
	 */
	private void update(String id, final Intent back){
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object()
					.key("id")
					.value(id)
					.key("visitorId")
					.value(Url.visitorId)
					.key("sessionId")
					.value(Url.sessionId)
					.key("name")
					.value(name.getText().toString())
					.key("phone")
					.value(phonenum.getText().toString())
					.key("idCard")
					.value(holdernum.getText().toString())
					.endObject();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		params.put("request", spotList);
		NetClientUtils.post(
				"/geotravel/control/ticket!updateTicketReceiver.action", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						// On failure no message is shown and the page stays open for another try.
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						DebugLog.e("orion", response.toString());
						// Any JSON success reply closes the page with result 102 and the entered
						// holder, whatever the reply contains. finish() does not stop this method, so the
						// cached "tickholder" entry for this visitor is still cleared afterwards.
						ScenicTicket_AddChoicholder_Activity.this.setResult(102, back);
                		ScenicTicket_AddChoicholder_Activity.this.finish();
                		SharedPreferencesUtils.setParam(getApplicationContext(), "tickholder"+Url.visitorId, "");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// A plain-text reply goes only to the base handler, so the page does not
						// close.
						super.onSuccess(statusCode, headers, responseString);

					}
				});
	
				
	}
	
}
