/*
 * Shows the purchase notes for one ticket and leads on to the order confirmation screen. onCreate
 * copies the ticket details from the intent extras into fields, and initView binds the footer and
 * calls getScenicTicket. Its POST reply sets the ticket name and fills instructionlist with title
 * and content maps, after which setView attaches TicketintroduceAdapter to render that list. The
 * pay button sends a user whose Url.visitorId is empty to the login screen through a dialog;
 * otherwise it passes the same extras on to ScenicTicket_sure_Activity and closes this page.
 */
package com.travel.maintab.ui.home.scenicactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.widget.AlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ScenicTicket_introduction_Activity	extends BaseActivity{
	private ListView mainview;
	private TicketintroduceAdapter mainadapter;
	/**
	 * Filled only by the success callback in getScenicTicket and read by the adapter by position.
	 */
	private List<Map<String, Object>> instructionlist = new ArrayList<Map<String,Object>>();
	private TextView type;
	private TextView sumprice;
	private TextView surepay;
	private RelativeLayout close;
	private String scenicTicketId;
	
	/**
	 * Ticket details received as strings from the intent and forwarded unchanged to
	 * ScenicTicket_sure_Activity; of these, only price is shown here.
	 */
	private String icon;
	private String ticket;
	private String price;
	private String types;
	private String isneed;
	private String max;
	private String min;
	private String aheadTime;
	private String aheadDay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenicticket_introduction_activity_layout_main);
		// The launching intent must carry extras; a missing key leaves its field null, and the
		// null is forwarded as it is.
		icon = getIntent().getExtras().getString("url");
		ticket = getIntent().getExtras().getString("title");
		price = getIntent().getExtras().getString("price");
		types = getIntent().getExtras().getString("type");
		isneed = getIntent().getExtras().getString("isneed");
		max = getIntent().getExtras().getString("max");
		min = getIntent().getExtras().getString("min");
		aheadTime = getIntent().getExtras().getString("aheadTime");
		aheadDay = getIntent().getExtras().getString("aheadDay");
		scenicTicketId = getIntent().getExtras().getString("scenicTicketId");
		initView();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ScenicTicket_introduction_Activity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ScenicTicket_introduction_Activity");
		MobclickAgent.onPause(this);
	}
	public void initView(){
		type = (TextView) findViewById(R.id.type);
		sumprice = (TextView) findViewById(R.id.sumprice);
		surepay = (TextView) findViewById(R.id.surepay);
		mainview = (ListView) findViewById(R.id.mainview);
		sumprice.setText("￥"+price);
		surepay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty visitorId counts as not logged in; confirming opens UserLoginActivity
				// without closing this page, and the cancel listener does nothing.
				if(Url.visitorId.equals("")){
					new AlertDialog(ScenicTicket_introduction_Activity.this).builder()
					.setTitle("友情提示").setMsg("请先登录")
					.setPositiveButton("确认", new OnClickListener() {
						@Override
						public void onClick(View v) {
							DebugLog.e(Url.IntentTAG,"name= "+ UserLoginActivity.class.getName());
							startActivity(new Intent(ScenicTicket_introduction_Activity.this,UserLoginActivity.class));
						}
					}).setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}else{
					// Forwards the same extra keys this activity received, so the confirmation
					// screen reads them under identical names.
					Intent	cs = new Intent();
						cs.putExtra("title", ticket);
						cs.putExtra("price", price);
						cs.putExtra("url",icon);
						cs.putExtra("type",types);
						cs.putExtra("isneed",isneed);
						cs.putExtra("max", max);
						cs.putExtra("min", min);
						cs.putExtra("aheadTime", aheadTime);
						cs.putExtra("aheadDay", aheadDay);
						cs.putExtra("scenicTicketId", scenicTicketId);
						cs.setClass(ScenicTicket_introduction_Activity.this, ScenicTicket_sure_Activity.class);
						DebugLog.e(Url.IntentTAG,"name= "+ ScenicTicket_sure_Activity.class.getName());
						startActivity(cs);
					// Closing here means pressing back on the confirmation screen skips this page.
					finish();
				}
			}
		});
		close = (RelativeLayout) findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Sent once per onCreate; the list stays empty until the reply arrives.
		getScenicTicket();
	}
	/**
	 * Creates a new adapter on each call, built over the shared instructionlist.
	 */
	public	void	setView(){
		 mainadapter = new TicketintroduceAdapter();
		mainview.setAdapter(mainadapter);
	}
	/**
	 * Posts the ticket id as JSON under the request parameter and turns the reply's instructions
	 * into list rows.
	 */
	public void	getScenicTicket(){
		RequestParams params = new RequestParams();
		String uriAPI = "/geotravel/control/ticket!ticketInstructions.action";
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object()
					.key("ticketId").value(scenicTicketId)
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("request", spotList);
		NetClientUtils.post(uriAPI, params, new JsonHttpResponseHandler(){
		       	@Override
		       	public void onFailure(int statusCode, Header[] headers,
		       			Throwable throwable, JSONArray errorResponse) {
		       		super.onFailure(statusCode, headers, throwable, errorResponse);
		       	}
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						DebugLog.e("orion", "response=" + response.toString());
						// Expects body.ticketName and body.instructions; a missing key throws
						// JSONException, and any entries added before it stay in the list.
						JSONObject baby = (JSONObject) response.get("body");
						type.setText(baby.get("ticketName").toString());
						JSONArray	instructions = (JSONArray) baby.get("instructions");	
						for (int j = 0; j < instructions.length(); j++) {
							JSONObject	notice = (JSONObject) instructions.getJSONObject(j);
							Map<String, Object> tipmap = new HashMap<String, Object>();
							// Values are stored as the raw JSON objects and turned into text only
							// when a row is drawn.
							tipmap.put("title", notice.get("title"));
							tipmap.put("content", notice.get("content"));
							instructionlist.add(tipmap);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs after the catch as well, so after a parse error the entries added so
					// far are still shown.
					setView();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					super.onSuccess(statusCode, headers, responseString);
				}
			});
	}
	class ViewHolder {
		public TextView title;
		public TextView content;
	}
	class	TicketintroduceAdapter	extends	BaseAdapter{
		@Override
		public int getCount() {
			return instructionlist.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder viewHolder;
			 // A recycled row reuses the ViewHolder kept in its tag, so findViewById runs only
			 // when a row is first inflated.
			 if(convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scenicticketactivity_layout_introduction_item, null);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(viewHolder);
			 }else{
				 viewHolder = (ViewHolder) convertView.getTag();
			 }
			// An empty title or content clears that TextView's text.
			if(!instructionlist.get(position).get("title").toString().isEmpty()){
				viewHolder.title.setText(instructionlist.get(position).get("title").toString());
			}else{
				viewHolder.title.setText("");
			}
			if(!instructionlist.get(position).get("content").toString().isEmpty()){
				viewHolder.content.setText(instructionlist.get(position).get("content").toString());
			}else{
				viewHolder.content.setText("");
			}
			return convertView;
		}
		}
	}
