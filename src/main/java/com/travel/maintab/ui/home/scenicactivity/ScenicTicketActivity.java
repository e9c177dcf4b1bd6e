/*
 * Shows the ticket page for one scenic spot. onCreate reads the spot id from the launching Intent
 * and sets up the custom title bar. initView then finds the list and calls getScenicTicket, which
 * posts the id as a JSON request. The success handler copies the response body into shared fields
 * (the spot map, the notice and comment lists, and the ticket groups) and then calls setView.
 * setView attaches Adapt_tickets_main, whose four fixed rows read those fields to draw the header,
 * ticket groups, notices and comments. onClick handles the title bar's back and share icons.
 */
package com.travel.maintab.ui.home.scenicactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.DecodeTheHref;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.ui.home.GuideMeToScenic;
import com.travel.maintab.umengshared.SharedActivity;
import com.travel.maintab.widget.Listlview;
import com.travel.maintab.widget.Listlview_ticket;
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

public class ScenicTicketActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * One map per ticket group, keyed by the group's ticketName and holding that group's parsed
	 * items. It is filled in step with groupList and childList, and those two are what the ticket
	 * row hands to its adapter.
	 */
	private List<Map<String, List<Map<String, Object>>>> ticketlist = new ArrayList<Map<String, List<Map<String, Object>>>>();
	private List<Map<String, Object>> ticketNoticelist = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> ticketCommentslist = new ArrayList<Map<String, Object>>();
	private TextView title;
	private ImageView back, message;
	private ListView mainview;
	/**
	 * Header data for the spot, filled by the success handler. The header row calls toString on
	 * its address, phone and name entries, and the tap handlers do the same for latitude,
	 * longitude and href. The adapter therefore depends on this map being filled before setView
	 * runs, which the call order in onSuccess provides.
	 */
	Map<String,Object> scenicSpotmap = new HashMap<String,Object>();
	private Adapt_tickets_main mainadapter;
	/**
	 * Group titles and their item lists are kept at the same index: the group named at groupList
	 * index i owns the items at childList index i.
	 */
	private List<String> groupList = new ArrayList<String>();
	private List<List<Map<String, Object>>> childList = new ArrayList<List<Map<String, Object>>>();
	/**
	 * Replaced in onCreate by the scenicId extra, so this initial value only lasts until then.
	 */
	private String scenicId = "5";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and the title layout
		// set after it; Android rejects requestWindowFeature once content has been added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 自定义标题
		setContentView(R.layout.scenicticketactivity_layout_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.base_title);
		back = (ImageView) findViewById(R.id.back);
		message = (ImageView) findViewById(R.id.xiaoxi);
		message.setImageResource(R.drawable.fenxiang1);
		message.setVisibility(View.VISIBLE);
		message.setOnClickListener(this);
		back.setOnClickListener(this);
	    title = (TextView)findViewById(R.id.title);
		// getExtras is dereferenced directly, so the activity has to be started with extras
		// carrying scenicId. The id is read before initView because getScenicTicket sends it in
		// the request.
		scenicId =getIntent().getExtras().getString("scenicId");
		initView();
	}
	
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name so the analytics can
		// pair them.
		MobclickAgent.onPageStart("ScenicTicketActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ScenicTicketActivity");
		MobclickAgent.onPause(this);
	}
	
	public void initView() {
		// The list view is found before the request is sent because setView, run from the response
		// callback, sets the adapter on it.
		mainview = (ListView) findViewById(R.id.mainview);
		getScenicTicket();
	}
	
	/**
	 * Called only from the JSON-object onSuccess, after parsing. It does not run when parsing
	 * stopped on a JSONException, so the list stays empty in that case.
	 */
	public void setView() {
		mainadapter = new Adapt_tickets_main();
		mainview.setAdapter(mainadapter);
	}

	/**
	 * Builds a request of the form {"scenicSpotId": id}, posts it under the request parameter and
	 * parses the reply in the JSON-object callback. The failure and string-success callbacks only
	 * defer to the superclass, so in those cases no adapter is set and the page shows no rows.
	 */
	public void getScenicTicket() {
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("scenicSpotId")
					.value(scenicId)
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// spotList is still null here if the stringer threw.
		params.put("request", spotList);
		NetClientUtils.post("/geotravel/control/ticket!getNewScenicTicket.action", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// JSONObject.get throws JSONException for a missing key. A body without
					// scenicSpot, ticketNotice, ticketComments or tickets therefore ends parsing
					// in the catch, and setView is not reached.
					JSONObject baby = (JSONObject) response.get("body");
					JSONObject scenicSpot=(JSONObject)baby.get("scenicSpot");
					// Cleared before refilling so a later response replaces the header values
					// instead of mixing with old ones.
					scenicSpotmap.clear();
					scenicSpotmap.put("thumbnail", scenicSpot.get("thumbnail"));
					scenicSpotmap.put("address", scenicSpot.get("address"));
					scenicSpotmap.put("longitude", scenicSpot.get("longitude"));
					scenicSpotmap.put("latitude", scenicSpot.get("latitude"));
					scenicSpotmap.put("phone", scenicSpot.get("phone"));
					scenicSpotmap.put("name", scenicSpot.get("name"));
					scenicSpotmap.put("href", scenicSpot.get("href"));
					scenicSpotmap.put("commentNumber", scenicSpot.get("commentNumber"));
					
					// Each notice becomes a map with only title and content; its order in the
					// array is the display order in the notices row.
					JSONArray ticketNotice = (JSONArray) baby
							.get("ticketNotice");
					ticketNoticelist.clear();
					for (int i = 0; i < ticketNotice.length(); i++) {
						JSONObject notice = ticketNotice.getJSONObject(i);
						Map<String, Object> tipmap = new HashMap<String, Object>();
						tipmap.put("title", notice.get("title"));
						tipmap.put("content", notice.get("content"));
						ticketNoticelist.add(tipmap);
					}

					// Comments keep content, id, logo, createDate, visitor and score, which is the
					// data the comments row receives.
					JSONArray ticketComments = (JSONArray) baby.get("ticketComments");
					ticketCommentslist.clear();
					for(int i=0;i<ticketComments.length();i++){
						JSONObject Comments=ticketComments.getJSONObject(i);
						Map<String, Object> tipmapcom=new HashMap<String, Object>();
						tipmapcom.put("content", Comments.get("content"));
						tipmapcom.put("id", Comments.get("id"));
						tipmapcom.put("logo", Comments.get("logo"));
						tipmapcom.put("createDate", Comments.get("createDate"));
						tipmapcom.put("visitor", Comments.get("visitor"));
						tipmapcom.put("score", Comments.get("score"));
						ticketCommentslist.add(tipmapcom);
					}
					
					// Two-level parse: each element of tickets is a group with a ticketName and a
					// ticket array. For example, two groups with three and one items give
					// groupList two names and childList lists of sizes 3 and 1.
					JSONArray tickets = (JSONArray) baby.get("tickets");
					ticketlist.clear();
					for (int i = 0; i < tickets.length(); i++) {
						JSONObject objectticket = tickets.getJSONObject(i);
						Map<String, List<Map<String, Object>>> ticket = new HashMap<String, List<Map<String, Object>>>();
						JSONArray ticketitem = (JSONArray) objectticket
								.get("ticket");
						List<Map<String, Object>> itemsum = new ArrayList<Map<String, Object>>();
						for (int s = 0; s < ticketitem.length(); s++) {
							JSONObject itemobj = ticketitem.getJSONObject(s);
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("scenicTicketId",
									itemobj.get("scenicTicketId"));
							// The item's ticketName is stored under the ticketDescription key, so
							// readers of these maps look it up by that key.
							item.put("ticketDescription",
									itemobj.get("ticketName"));
							item.put("ticketPrice", itemobj.get("ticketPrice"));
							item.put("aheadTime", itemobj.get("aheadTime"));
							item.put("max", itemobj.get("max"));
							item.put("min", itemobj.get("min"));
							item.put("aheadDay", itemobj.get("aheadDay"));
							item.put("idcardRequired",
									itemobj.get("idcardRequired"));
							item.put("refundable", itemobj.get("refundable"));
							item.put("quota",itemobj.get("quota"));
							item.put("allVisitorInfoRequired", itemobj.get("allVisitorInfoRequired"));
							itemsum.add(item);
						}
						// Each group gets its own new map and list entry, so two groups with the
						// same ticketName appear twice rather than being merged.
						ticket.put(objectticket.get("ticketName").toString(),
								itemsum);
						ticketlist.add(ticket);
						groupList.add(objectticket.get("ticketName").toString());
						childList.add(itemsum);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// Reached only when every field above parsed, so the adapter never starts from a
				// half-filled response.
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
		public ImageView logo;
		public TextView address, telephone, customer;
		private TextView commentNumber;
		public RelativeLayout addresslayout;
		public Listlview noticelistview,buttomlistview;
		public Listlview_ticket tickelistview;
		private TextView loadmore;
	}
	
	/**
	 * Fixed four-row adapter: position 0 is the header, 1 the ticket groups, 2 the notices and 3
	 * the comments. getItemViewType returns the position and getViewTypeCount is 4, so a recycled
	 * view always comes from the same row, and its tagged ViewHolder has the fields that row
	 * needs.
	 */
	class Adapt_tickets_main extends BaseAdapter {
		@Override
		public int getCount() {
			return 4;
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
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 4;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each case fills only the holder fields its own layout contains and leaves the others
			// null. The type checks below read only the fields of their own row.
			ViewHolder viewHolder = null;
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case 0:
					convertView = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.scenicticketactivity_layout_title, parent,
							false);
					viewHolder = new ViewHolder();
					viewHolder.logo = (ImageView) convertView
							.findViewById(R.id.logo);
					viewHolder.address = (TextView) convertView
							.findViewById(R.id.address);
					viewHolder.telephone = (TextView) convertView
							.findViewById(R.id.telephone);
					viewHolder.customer = (TextView) convertView
							.findViewById(R.id.customer);
					viewHolder.addresslayout = (RelativeLayout) convertView
							.findViewById(R.id.addresslayout);
					convertView.setTag(viewHolder);
					break;
				case 1:
					convertView = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.scenicticketactivity_layout_tickets,
							parent, false);
					viewHolder = new ViewHolder();
					viewHolder.tickelistview = (Listlview_ticket) convertView
							.findViewById(R.id.tickelistview);
					convertView.setTag(viewHolder);
					break;
				case 2:
					convertView = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.scenicticketactivity_layout_notices,
							parent, false);
					viewHolder = new ViewHolder();
					viewHolder.noticelistview = (Listlview) convertView
							.findViewById(R.id.noticelistview);
					convertView.setTag(viewHolder);
					break;
				case 3:
					convertView = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.scenicticketactivity_layout_buttom,
							parent, false);
					viewHolder = new ViewHolder();
					viewHolder.buttomlistview = (Listlview) convertView
							.findViewById(R.id.buttomlistview);
					viewHolder.loadmore = (TextView) convertView
							.findViewById(R.id.loadmore);
					viewHolder.commentNumber = (TextView) convertView.findViewById(R.id.commentNumber);
					convertView.setTag(viewHolder);
					break;
				}
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (type == 0) {
				// The thumbnail is loaded only when present and non-empty; otherwise the layout's
				// own image stays. The nopic_bg drawable is passed to createNoRoundedOptions to
				// build the display options.
				if(scenicSpotmap.get("thumbnail")!=null && !scenicSpotmap.get("thumbnail").toString().isEmpty())
				ImageLoader.getInstance().displayImage(scenicSpotmap.get("thumbnail").toString(), viewHolder.logo, ImageLoaderUtil.getInstance(ScenicTicketActivity.this).createNoRoundedOptions(R.drawable.nopic_bg));
				// A non-empty address or phone is shown after a leading space, and an empty one
				// becomes a single space.
				if(!scenicSpotmap.get("address").toString().isEmpty())
					viewHolder.address.setText(" "+scenicSpotmap.get("address").toString());
				else
					viewHolder.address.setText(" ");
				if(!scenicSpotmap.get("phone").toString().isEmpty())
					viewHolder.telephone.setText(" "+scenicSpotmap.get("phone").toString());
				else
					viewHolder.telephone.setText(" ");
				// Binding the header row also sets the activity's title bar text from the spot
				// name, so the title only changes once this row is drawn.
				if(!scenicSpotmap.get("name").toString().isEmpty())
					title.setText(scenicSpotmap.get("name").toString());
				else
					title.setText(" ");
				viewHolder.customer.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The CALL action dials the number straight away rather than opening the
						// dialer, which Android allows only when the call-phone permission is
						// granted.
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:"+scenicSpotmap.get("phone").toString()));
						startActivity(intent);
					}
				});
				
				viewHolder.addresslayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent guideIntent = new Intent();
						// The spot name and its coordinates are passed as strings under
						// scenicName, lat and lng.
						guideIntent.putExtra("scenicName", scenicSpotmap.get("name").toString());
						guideIntent.putExtra("lat", scenicSpotmap.get("latitude").toString());
						guideIntent.putExtra("lng", scenicSpotmap.get("longitude").toString());
						guideIntent.setClass(ScenicTicketActivity.this,GuideMeToScenic.class);
						DebugLog.e(Url.IntentTAG,"name= "+ GuideMeToScenic.class.getName());
						startActivity(guideIntent);
					}
				});
				
				viewHolder.logo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The href is decoded and followed only when it is longer than two
						// characters, so an empty or very short value makes the tap do nothing.
						if(scenicSpotmap.get("href").toString().length()>2){
							DecodeTheHref href=new DecodeTheHref(scenicSpotmap.get("href").toString(),
									ScenicTicketActivity.this,getApplicationContext());
							href.goTo();
						}
					}
				});
			}
			if(type==1){
				// Every bind of this row builds a new Adapt_tickets over the shared groupList and
				// childList, plus the spot thumbnail string.
				Adapt_tickets ticketadapter=new Adapt_tickets(getApplicationContext(), groupList, childList,scenicSpotmap.get("thumbnail").toString(),ScenicTicketActivity.this);
				viewHolder.tickelistview.setAdapter(ticketadapter);
			}
			if(type==2){
				// Every bind of this row builds a new notices adapter over ticketNoticelist.
				Adapt_tickets_notices noticeadapter=new Adapt_tickets_notices(getApplicationContext(), ticketNoticelist);
				viewHolder.noticelistview.setAdapter(noticeadapter);
			}
			if(type==3){
				Adapt_tickets_buttom buttomadapter=new Adapt_tickets_buttom(getApplicationContext(), ticketCommentslist);
				// commentNumber is shown in parentheses, so 12 becomes (12); a missing value shows
				// (0).
				if(scenicSpotmap.get("commentNumber")!=null)
				viewHolder.commentNumber.setText("("+scenicSpotmap.get("commentNumber").toString()+")");
				else
				viewHolder.commentNumber.setText("(0)");		
				viewHolder.buttomlistview.setAdapter(buttomadapter);
				// The comments screen gets the same spot id, under the scenicSpotId key that the
				// ticket request also uses.
				viewHolder.loadmore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("scenicSpotId", scenicId);
						intent.setClass(ScenicTicketActivity.this, ScenicTicket_Comments_Activity.class);
						DebugLog.e(Url.IntentTAG,"name= "+ScenicTicket_Comments_Activity.class.getName());
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * The back icon finishes the activity. The share icon opens SharedActivity with a fixed url,
	 * title and text, and with an image path pointing to 1.jpg at the root of external storage.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xiaoxi:
			Intent intent = new Intent();
			intent.putExtra("share_url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.travel.maintab");
		   	intent.putExtra("share_image", Environment.getExternalStorageDirectory().getAbsolutePath()+"/1.jpg");
		    intent.putExtra("share_title", "乐游宝");
		    intent.putExtra("share_text","乐游宝是一款专注于智慧旅游的App!");
		    intent.setClass(ScenicTicketActivity.this, SharedActivity.class);
			DebugLog.e(Url.IntentTAG,"name= "+ SharedActivity.class.getName());
		    startActivity(intent);
			break;
		}
	}
}
