/*
 * Shows one attraction's photo wall. onCreate reads "attractionsId" and "name" from the extras,
 * looks up the views and posts the id to the sub-attraction endpoint. On a JSON reply,
 * getAndShowNetData turns the body's "attractions" object into the header image and its
 * "subAttractions" array into a list. The inner adapter draws that list as a grid. Tapping a cell
 * opens AC_MapPhotoWallDetail with that entry's name, thumbnail, voice URL and introduction, and
 * broadcasts an audio status. onCreate and onResume both send the same "statusisclose" broadcast
 * with value 1.
 */
package com.travel.maintab.ui.focus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.smartguide.photowall.BN_AttractionsOne;
import com.travel.maintab.bean.smartguide.photowall.BN_PhotoWall_SubAttractions;
import com.travel.maintab.bean.smartguide.photowall.BN_SubAttractions;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.widget.DampingScrollView;
import com.travel.maintab.widget.MyScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public  class AC_MapPhotoWall extends BaseActivity {
	String TAG = AC_MapPhotoWall.class.getSimpleName();

	 ImageView iv_thumbnail;

	private MyScrollGridView  gridview;

	
	/**
	 * Shared by the header image and every grid cell: disk and memory caching, ARGB_8888 decoding,
	 * and nopic_bg shown when a load fails.
	 */
	DisplayImageOptions mOptions;
	/**
	 * Set to this activity in onCreate; the grid click listener uses it as the context for the
	 * detail intent.
	 */
	Context ctx;

	/**
	 * Title text; stays empty when the extra is absent.
	 */
	String name = "";
	/**
	 * Stays null when the extra is absent; it is then written as-is into the request JSON.
	 */
	String attractionsId ;
	
	/**
	 * Replaced with a fresh holder on each successful reply, then filled with the parsed header
	 * attraction and sub-attraction list.
	 */
	public BN_PhotoWall_SubAttractions bn_PhotoWall_SubAttractions = new BN_PhotoWall_SubAttractions();
	/**
	 * Backs both the grid and its click listener by position; getAndShowNetData swaps in a new
	 * list and hands that same reference to the new adapter.
	 */
	List<BN_SubAttractions> subAttractionsList = new ArrayList<BN_SubAttractions>();
	
	DampingScrollView scrollView;
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.ac_mapphotowall1);
		
		mOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.showImageOnFail(R.drawable.nopic_bg)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		
		
		
		ctx=this;
		// Extras are optional; each key is read only if present.
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			if (bd.containsKey("attractionsId")) {
				attractionsId = bd.getString("attractionsId");	 	
			}
			if (bd.containsKey("name")) {
				name = bd.getString("name");	 	
			}
			
		}
		
		// initView has to run first because the response handler writes into iv_thumbnail,
		// gridview and scrollView.
		initView();
		getViewInfo(attractionsId);
		
		Intent intent_close = new Intent();
		intent_close.setAction("leyoo.bao.audioplay.statusisclose");
		intent_close.putExtra("statusisclose",1);
		sendBroadcast(intent_close);
		
	}

	

	private void initView() {
		
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(name);
		
		gridview=(MyScrollGridView)findViewById(R.id.gridview);
		iv_thumbnail= (ImageView)findViewById(R.id.iv_thumbnail);
		
		scrollView = (DampingScrollView)findViewById(R.id.scrollView);
		
	}

	/**
	 * Wraps the id in a one-key JSON object, for example {"attractionsId":"12"}. It sends that as
	 * the single "request" form field through NetClientUtils.post. The reply arrives
	 * asynchronously in the handler below. If building the JSON throws, the trace is printed and
	 * spotList stays null.
	 */
	public void getViewInfo(String attractionsId) {

		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("attractionsId").value(attractionsId)
					.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("request", spotList);
		NetClientUtils.post("/geotravel/control/scenic!subAttraction.action", params,
				new JsonHttpResponseHandler() {
			
			// Only defers to the base handler; the screen keeps whatever it showed before and no
			// error is displayed.
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

			}
			
			// Only JSON-object replies are parsed, with the payload under "body". The holder is
			// reset and the old list cleared before parsing. A missing "body" is caught and
			// printed, and parsing is skipped.
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					// 获取服务器返回数据
					JSONObject result = response.getJSONObject("body");
					DebugLog.i("fgh", "图片墙接口数据 build.gradle"+"getViewInfo  result= " + result);
					bn_PhotoWall_SubAttractions = new BN_PhotoWall_SubAttractions();
					if(subAttractionsList!=null){
						subAttractionsList.clear();
					}
					
					getAndShowNetData(result);
				} catch (Exception e) {
					// 捕捉异常
					e.printStackTrace();
				}
			}

			// Plain-string replies are passed to the base handler and never parsed.
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				super.onSuccess(statusCode, headers, responseString);
			}

		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Repeats the onCreate broadcast each time the screen returns to the front.
		Intent intent_close = new Intent();
		intent_close.setAction("leyoo.bao.audioplay.statusisclose");
		intent_close.putExtra("statusisclose",1);
		sendBroadcast(intent_close);
	}
	
	
	
	/**
	 * Expects result to hold an "attractions" object and a "subAttractions" array. A missing one
	 * throws JSONException, which the catch at the end prints. Nothing after the failing read
	 * runs, so the grid and header stay unchanged. Field values are read with
	 * JsonUtil.getJsonString.
	 */
	public void getAndShowNetData(JSONObject result) {
		try {
			//获取服务器返回数据
			JSONObject attractions = result.getJSONObject("attractions");

			BN_AttractionsOne bn_AttractionsOne = new BN_AttractionsOne();
			bn_AttractionsOne.setAttractionId(JsonUtil.getJsonString(attractions, "attractionId"));
			bn_AttractionsOne.setName(JsonUtil.getJsonString(attractions, "name"));
			bn_AttractionsOne.setThumbnail(JsonUtil.getJsonString(attractions, "thumbnail"));
			
			
			bn_PhotoWall_SubAttractions.setAttractions(bn_AttractionsOne);
			
			// A new list instead of clearing the old one, so this reply's adapter and click
			// listener share exactly this list.
			subAttractionsList=new ArrayList<>();
			JSONArray subAttractions = result.getJSONArray("subAttractions");
			// Each array element becomes one grid cell in array order; an empty array gives an
			// empty grid.
			for (int i = 0; i < subAttractions.length(); i++) {
				
				BN_SubAttractions bn_SubAttractions = new BN_SubAttractions();
				
				bn_SubAttractions.setThumbnail(JsonUtil.getJsonString(subAttractions.getJSONObject(i), "thumbnail"));
				bn_SubAttractions.setName(JsonUtil.getJsonString(subAttractions.getJSONObject(i), "name"));
				bn_SubAttractions.setIntroduction(JsonUtil.getJsonString(subAttractions.getJSONObject(i), "introduction"));
				bn_SubAttractions.setMinThumbnail(JsonUtil.getJsonString(subAttractions.getJSONObject(i), "minThumbnail"));
				bn_SubAttractions.setSubAttractionId(JsonUtil.getJsonString(subAttractions.getJSONObject(i), "subAttractionId"));
				bn_SubAttractions.setVoice(JsonUtil.getJsonString(subAttractions.getJSONObject(i), "voice"));
			
				subAttractionsList.add(bn_SubAttractions);
			}
			bn_PhotoWall_SubAttractions.setSubAttractions(subAttractionsList);
			
			
			
			
			ImageLoader.getInstance().displayImage(bn_AttractionsOne.getThumbnail(),iv_thumbnail,mOptions);
			
			// A new adapter is set on every reply instead of updating the old one.
			gridview.setAdapter(new AD_MapPhotoWallGridview(AC_MapPhotoWall.this,subAttractionsList));

			// position indexes subAttractionsList directly; this holds because the adapter's count
			// is that list's size.
			gridview.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					DebugLog.v(Url.IntentTAG, "name= "+AC_MapPhotoWallDetail.class.getName());
					Intent mIntent = new Intent();
					mIntent.putExtra("name",subAttractionsList.get(position).getName());
					mIntent.putExtra("picUrl",subAttractionsList.get(position).getThumbnail());
					mIntent.putExtra("voiceUrl",subAttractionsList.get(position).getVoice());
					mIntent.putExtra("detail",subAttractionsList.get(position).getIntroduction());
					mIntent.setClass(ctx, AC_MapPhotoWallDetail.class);
					startActivity(mIntent);
					
					
					// After the detail screen is started, broadcasts status 2 on the audio status
					// action.
					Intent intent5 = new Intent();
					intent5.setAction("leyoo.bao.audioplay.status");
					intent5.putExtra("status",2);
					sendBroadcast(intent5);
					
				}
				
			});
			
			// 数据加载后滚动回顶部
			Handler handler = new Handler(); 
			// Posted with a 200 ms delay so the scroll runs after the newly filled grid has been
			// laid out.
			handler.postDelayed(new Runnable() { 
			    public void run() { 
			    	scrollView.fullScroll(ScrollView.FOCUS_UP);
			    } 
			}, 200);
			
			
		} catch (Exception e) {
			// 捕捉异常
			e.printStackTrace();
		}
	}


	/**
	 * Grid adapter over the list it is given, not a copy; images use the outer activity's
	 * mOptions.
	 */
	public class AD_MapPhotoWallGridview extends BaseAdapter {
		List<BN_SubAttractions> subAttractions = new ArrayList<BN_SubAttractions>();
		private Context mContext;

		public AD_MapPhotoWallGridview(Context c, List<BN_SubAttractions> subAttractionsList) {
			super();
			mContext = c;
			this.subAttractions = subAttractionsList;
		}

		@Override
		public int getCount() {
			return subAttractions.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the entry; callers that need the data index the
			// list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a cell only when no recycled view is passed in; BaseViewHolder.get then
			// finds the text and image children.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.ac_mapphotowall_grid_item, parent, false);
			}

			TextView tv = ((TextView) BaseViewHolder.get(convertView,
					R.id.tv_item));
			
			ImageView iv = ((ImageView) BaseViewHolder.get(convertView,
					R.id.iv_item));
			
			ImageLoader.getInstance().displayImage(subAttractions.get(position).getThumbnail(),iv,mOptions);
			
			// 名称过长时截断显示
			String name = subAttractions.get(position).getName();
			// Names longer than five characters show their first four plus "...": "ABCDEF" becomes
			// "ABCD...". A name of exactly five characters is shown whole.
			if(name.length()>5){
				name = name.substring(0, 4)+"...";
			}

			tv.setText(name);

			return convertView;

		}

	}







}
