/*
 * Shows a paged list of food or leisure places for one scenic spot. onCreateView reads the spot,
 * group type and coordinates from the arguments. initView then picks the endpoint and title by
 * comparing groupType with string resources, and page 1 is requested. Each request posts JSON
 * holding scenicSpotId and pageNo. A success stores totalPages and appends the funLists items to
 * groupTypeList, which goes to the adapter; a failure rolls the page number back. Pull-to-refresh
 * and load-more both run after a 2-second delay on a Handler, whose pending tasks onDestroyView
 * removes.
 */
package com.travel.maintab.ui.focus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.scenicindex.BN_ScenicIndex_GroupType;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.FG_MainBase;
import com.travel.maintab.ui.home.GuideMeToScenic;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.util.Utils_Date;
import com.travel.maintab.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 景点主页分组列表
 * 
 * 美食、休闲等
 */
public class FG_ScenicIndex_GroupType extends FG_MainBase implements
		View.OnClickListener, XListView.IXListViewListener {
	private String TAG = FG_ScenicIndex_GroupType.class.getSimpleName();
	private Context mContext;
	ImageView iv_index_back, iv_map_navigation;
	TextView title;
	XListView mListView;
	/**
	 * Static, so the count is shared by all instances; it is only incremented and copied into
	 * start.
	 */
	private static int refreshCnt = 0;
	private AD_ScenicIndex_GroupType adapter;
	private String url, spotId,groupType,scenicSpotName,latitude,longitude;
	private Boolean isInScenic = false;
	/**
	 * Last page requested; onLoadMore raises it before the request goes out, and rollbackPage
	 * lowers it again if that request fails.
	 */
	int pageNo = 1 ;
	/**
	 * Starts at 1, so load-more before any reply compares 1 >= 1 and reports the end.
	 */
	private int totalPages = 1;//总页数
	private int start = 0;

	/**
	 * Builds up items across pages; only onRefresh clears it.
	 */
	List<BN_ScenicIndex_GroupType> groupTypeList = new ArrayList<BN_ScenicIndex_GroupType>();
	/**
	 * Bound to the looper of the thread creating the fragment; carries the delayed refresh and
	 * load-more runnables.
	 */
	private Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_scenic_index_grouptype,
				container, false);
		mContext = getActivity();
		Bundle bundle = getArguments();
		if (bundle != null) {
			spotId = bundle.getString("scenicSpotId");
			scenicSpotName = bundle.getString("scenicSpotName");
			groupType = bundle.getString("groupType");
			DebugLog.d(TAG, "groupType= "+groupType);
			// getBoolean gives false when the key is absent.
			isInScenic = bundle.getBoolean("isInScenic");
			longitude = bundle.getString("longitude");
			latitude = bundle.getString("latitude");
			DebugLog.d(TAG, "isInScenic= "+isInScenic);
		}
		initView(view);
		// Relies on initView having set url first.
		getViewInfo(spotId, pageNo);
		return view;
	}

	public void initView(View view) {
		mListView = (XListView) view.findViewById(R.id.xListView);
		iv_index_back = (ImageView) view.findViewById(R.id.back);
		title = (TextView) view.findViewById(R.id.title);
		iv_map_navigation = (ImageView) view.findViewById(R.id.iv_map_navigation);
		adapter = new AD_ScenicIndex_GroupType(mContext,spotId,scenicSpotName,isInScenic);
		mListView.setPullLoadEnable(true); // 设置FootView
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		iv_index_back.setOnClickListener(this);
		iv_map_navigation.setOnClickListener(this);
		// If groupType matches neither resource, url stays null and the title is left unchanged.
		if(!TextUtils.isEmpty(groupType)){
			if(groupType.equals(mContext.getResources().getString(R.string.scenicindex_group_type_food))){
				title.setText(mContext.getResources().getString(R.string.scenicindex_group_type_food_note));
				url= "/geotravel/control/scenichome!foodList.action";
			}else if(groupType.equals(mContext.getResources().getString(R.string.scenicindex_group_type_leisure))){
				title.setText(mContext.getResources().getString(R.string.scenicindex_group_type_leisure_note));
				url = "/geotravel/control/scenichome!funList.action";
			}
			
		}
		// The navigation button shows only when the user is outside the spot, the opposite of the
		// adapter's location button.
		if(isInScenic){
			iv_map_navigation.setVisibility(View.INVISIBLE);
		}else{
			iv_map_navigation.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.iv_map_navigation:
			// Only latitude is checked before passing both coordinates on.
			if(!TextUtils.isEmpty(latitude)){
				Intent guideIntent = new Intent();
				guideIntent.putExtra("scenicName", scenicSpotName);
				guideIntent.putExtra("lat", latitude);
				guideIntent.putExtra("lng", longitude);
				guideIntent.setClass(getActivity(), GuideMeToScenic.class);
				DebugLog.d(Url.IntentTAG, "name= "+GuideMeToScenic.class.getName());
				getActivity().startActivity(guideIntent);
			}
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Null removes every pending runnable, so no delayed refresh or load-more runs against a
		// destroyed view.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * Undoes a failed page only if it is still the current page and above 1. Example: load-more
	 * raises pageNo to 3 and that request fails, so pageNo goes back to 2. If a refresh has since
	 * reset pageNo to 1, the late failure for page 3 leaves it alone.
	 */
	private void rollbackPage(int failedPage) {
		if (failedPage > 1 && pageNo == failedPage) {
			pageNo = failedPage - 1;
		}
	}

	/**
	 * The parameter hides the field and is final so the callbacks can pass the requested page to
	 * rollbackPage.
	 */
	private void getViewInfo(String scenicSpotId,final int pageNo) {

				RequestParams params = new RequestParams();
				JSONStringer spotList = null;
					try {
						// Builds an object like {"scenicSpotId":"...","pageNo":2}.
						spotList = new JSONStringer().object().key("scenicSpotId").value(scenicSpotId).key("pageNo").value(pageNo).endObject();
					} catch (JSONException e) {
						e.printStackTrace();
					} 
				// Sent as one form field named "request".
				params.put("request", spotList);
				NetClientUtils.post(url,  params,
						new JsonHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode, Header[] headers,
									Throwable throwable,JSONArray errorResponse) {
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
								rollbackPage(pageNo);
							}
							@Override
							public void onFailure(int statusCode, Header[] headers,
									Throwable throwable, JSONObject errorResponse) {
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
								rollbackPage(pageNo);
							}
							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
								super.onFailure(statusCode, headers, responseString,
										throwable);
								rollbackPage(pageNo);
							}
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									// Needs a "body" object and a top-level "totalPages"; if
									// either is missing, the exception is caught and the list
									// stays unchanged.
									JSONObject result = response.getJSONObject("body");
									totalPages = response.getInt("totalPages");
									DebugLog.e("ttt", "总页数"+totalPages);
									getAndShowNetData(result);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									String responseString) {
								super.onSuccess(statusCode, headers, responseString);}
						});
	}
	
	public void getAndShowNetData(JSONObject result){
		try {
			// Both the food and leisure endpoints are read from the same "funLists" key.
			JSONArray funLists = result.getJSONArray("funLists");
			for(int i = 0 ; i < funLists.length() ; i ++){
				BN_ScenicIndex_GroupType item = new BN_ScenicIndex_GroupType();
				String title = JsonUtil.getJsonString(funLists.getJSONObject(i), "title");
				item.setTitle(title);
				String latitude = JsonUtil.getJsonString(funLists.getJSONObject(i), "latitude");
				item.setLatitude(latitude);
				String longitude = JsonUtil.getJsonString(funLists.getJSONObject(i), "longitude");
				item.setLongitude(longitude);
				String scenicInfoId = JsonUtil.getJsonString(funLists.getJSONObject(i), "scenicInfoId");
				item.setScenicInfoId(scenicInfoId);
				String subTitle = JsonUtil.getJsonString(funLists.getJSONObject(i), "subTitle");
				item.setSubTitle(subTitle);
				String thumbnail = JsonUtil.getJsonString(funLists.getJSONObject(i), "thumbnail");
				item.setThumbnail(thumbnail);
				String href = JsonUtil.getJsonString(funLists.getJSONObject(i), "href");
				item.setHref(href);
				// Appended, so each page adds to earlier ones and the adapter is given the same
				// list every time.
				groupTypeList.add(item);
			}
			adapter.setDatas(groupTypeList);
			
			// Stops the header and footer spinners only after the data is applied.
			onLoad();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clears the list and resets to page 1 before requesting, so the reply fills an
				// empty list; setAdapter rebinds the list view to it.
				start = ++refreshCnt;
				groupTypeList.clear();
				pageNo = 1;
				getViewInfo(spotId, pageNo);
				Url.pageNo = pageNo;
				mListView.setAdapter(adapter);
				// Stops the spinners right away, before the reply arrives.
				onLoad();
			}
		}, 2000);
	}
	
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// With totalPages 3 and pageNo 3, it shows the "已加载完毕" (all loaded) toast; with
				// pageNo 2, it raises pageNo to 3 and requests that page.
				if(pageNo>=totalPages){
					Toast.makeText(mContext, "已加载完毕", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
					onLoad();
				}else{
					pageNo++;
					getViewInfo(spotId,pageNo);
					Url.pageNo = pageNo;
					adapter.notifyDataSetChanged();
					onLoad();
				}
			}
		}, 2000);
	}
	
	/**
	 * Resets both the pull and the load-more indicators and stamps the current time as the refresh
	 * time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(Utils_Date.getTime());
	}
}
