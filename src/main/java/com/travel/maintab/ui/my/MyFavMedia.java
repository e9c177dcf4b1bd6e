/*
 * Shows the signed-in visitor's favourites in a pull-to-refresh list that fills page by page from
 * the server and can be filtered by category or trimmed by cancelling a favourite. getFavMedia
 * posts the page request, and its response handler appends each item to the all-items list and to
 * one category list chosen by its "type". It then binds or refreshes FavMediaAdapter for the
 * category held in currentDisPlayType. The popup menu changes that category and rebinds the
 * adapter without fetching again. The delete icon runs simpleDeleteMyFav, which edits the same
 * lists after the server answers, so the five lists, pageNo, currentDisPlayType and
 * mFavMediaAdapter are shared by every path.
 */
package com.travel.maintab.ui.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.bean.dataUtil.FavMedidaUtil;
import com.travel.maintab.live.LiveActivity;
import com.travel.maintab.media.MediaPlayActivity;
import com.travel.maintab.tool.DecodeTheHref;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.AC_Base;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.widget.photoview.ImagePagerActivity;
import com.travel.maintab.widget.xlistview.XListView;
import com.travel.maintab.widget.xlistview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MyFavMedia extends AC_Base implements OnClickListener, OnScrollListener, OnPageChangeListener, IXListViewListener{
	private ImageView back;
	private Context mContext;
	private ImageView message;
	private XListView contentListView;
	FavMediaAdapter mFavMediaAdapter;
	/**
	 * Category lists hold the same item objects as mFavMedidaList: pictures are type 1, videos
	 * types 0 and 2, products type 3, scenic spots type 4.
	 */
	private List<FavMedidaUtil> favPicList = new ArrayList<FavMedidaUtil>();
	private List<FavMedidaUtil> favVideoList = new ArrayList<FavMedidaUtil>();
	private List<FavMedidaUtil> favProductList = new ArrayList<FavMedidaUtil>();
	private List<FavMedidaUtil> favScenicList = new ArrayList<FavMedidaUtil>();
	
	/**
	 * Every parsed item from all loaded pages, in server order; onLoadMore measures its size to
	 * decide whether another page exists.
	 */
	private List<FavMedidaUtil> mFavMedidaList = new ArrayList<FavMedidaUtil>();
	private TextView title;
	private TextView edit;
	private RelativeLayout rl;
	/**
	 * One-based number of the last page requested; reset to 1 by a refresh.
	 */
	private int pageNo=1;
	private String visitorId="";
	private PopupWindow popupWindow;
	/**
	 * requestWindowFeature must run before setContentView for the custom title to be accepted, and
	 * setFeatureInt then fills that title with base_title.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.media_square_travelspot);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title);
		mContext = this;
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		visitorId=Url.visitorId;
		rl=(RelativeLayout)findViewById(R.id.rl_background);
		// The background starts fully transparent and is dimmed to 150 only while the category
		// popup is open.
		rl.getBackground().setAlpha(0);
		message = (ImageView)findViewById(R.id.xiaoxi);
		message.setVisibility(View.GONE);
		title=(TextView)findViewById(R.id.title);
		title.setText("我的收藏");
		edit=(TextView)findViewById(R.id.info_detail);
		edit.setVisibility(View.VISIBLE);
		edit.setText("全部");
		edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showPopwindow();
				rl.getBackground().setAlpha(150);
			}
		});
		contentListView=(XListView)findViewById(R.id.travel_spot_list);
		// Pull-to-load is enabled, and this activity receives onRefresh and onLoadMore from the
		// XListView.
		contentListView.setPullLoadEnable(true);
		contentListView.setXListViewListener(this);
		upDataList();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Empties all five lists before fetching pageNo, so nothing from an earlier load is
	 * duplicated.
	 */
	private void upDataList() {
		mFavMedidaList.clear();
		favPicList.clear();
		favVideoList.clear();
		favProductList.clear();
		favScenicList.clear();
		getFavMedia(pageNo);
	}
	/**
	 * Sends visitorId, sessionId and the page number as a string inside one JSON object under the
	 * "request" parameter, then builds the lists in the success handler.
	 */
	private void getFavMedia(int pageno) {
		RequestParams params=new RequestParams();
		 // If building the JSON throws, spotList stays null and that null is what gets put into
		 // the request.
		 JSONStringer spotList = null;
		 try {
				spotList = new JSONStringer().object()
						.key("visitorId").value(Url.visitorId)
						.key("sessionId").value(Url.sessionId)
						.key("pageNo").value(String.valueOf(pageno))
						.endObject();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 DebugLog.e("xys", "我的收藏页面请求参数:pageNo="+pageno);
		 params.put("request", spotList);
		 NetClientUtils.post("/geotravel/control/tourists!myCollect.action", params, new JsonHttpResponseHandler(){
			 // A failed request only runs the default handling, so the lists and the list view
			 // stay as they were.
			 @Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			// A missing "body" key throws JSONException, which is printed; items parsed before the
			// throw stay in the lists.
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					JSONArray array = (JSONArray) response.get("body");
					for (int j = 0; j < array.length(); j++) {
						FavMedidaUtil mMediaListInfoItem; 
						JSONObject item = array.getJSONObject(j);
						// Each branch builds the same fields and splits "mediaUrl" on ';' into one
						// BN_MediaInfomediaUrl per part, so "a.jpg;b.jpg" gives two entries. Items
						// of any other type are dropped.
						if(JsonUtil.getJsonInt(item,"type")==1){
							mMediaListInfoItem=new FavMedidaUtil();
							mMediaListInfoItem.type=JsonUtil.getJsonInt(item,"type");
							mMediaListInfoItem.id=JsonUtil.getJsonString(item,"id");
							mMediaListInfoItem.attractionsName=JsonUtil.getJsonString(item,"attractionsName");
							mMediaListInfoItem.thumbnail=JsonUtil.getJsonString(item,"thumbnail");
							mMediaListInfoItem.scenicSpotName=JsonUtil.getJsonString(item,"scenicSpotName");
							mMediaListInfoItem.collectId=JsonUtil.getJsonInt(item,"collectId");
							mMediaListInfoItem.mMediaUrlItems=new ArrayList<BN_MediaInfomediaUrl>();
							String mediaUrl=JsonUtil.getJsonString(item,"mediaUrl");
							// Picture items with a null or empty mediaUrl keep an empty URL list.
							if(mediaUrl!=null&&mediaUrl.length()>0){
								String[] sourceStrArray =mediaUrl.split(";"); 
								for (int i = 0; i < sourceStrArray.length; i++) {  
									BN_MediaInfomediaUrl mMediaInfomediaUrl=new BN_MediaInfomediaUrl();
									mMediaInfomediaUrl.setMediaItemUrl(sourceStrArray[i]);
									mMediaListInfoItem.mMediaUrlItems.add(mMediaInfomediaUrl);
								}
							}
							mFavMedidaList.add(mMediaListInfoItem);
							favPicList.add(mMediaListInfoItem);
						}else if(JsonUtil.getJsonInt(item,"type")==0||JsonUtil.getJsonInt(item,"type")==2){
							mMediaListInfoItem=new FavMedidaUtil();
							mMediaListInfoItem.type=JsonUtil.getJsonInt(item,"type");
							mMediaListInfoItem.id=JsonUtil.getJsonString(item,"id");
							mMediaListInfoItem.attractionsName=JsonUtil.getJsonString(item,"attractionsName");
							mMediaListInfoItem.thumbnail=JsonUtil.getJsonString(item,"thumbnail");
							mMediaListInfoItem.scenicSpotName=JsonUtil.getJsonString(item,"scenicSpotName");
							mMediaListInfoItem.collectId=JsonUtil.getJsonInt(item,"collectId");
							mMediaListInfoItem.mMediaUrlItems=new ArrayList<BN_MediaInfomediaUrl>();
							// An empty string still splits into one empty part, so a video item
							// always has at least one URL entry for the click handler to read.
							String[] sourceStrArray =JsonUtil.getJsonString(item,"mediaUrl").split(";"); 
							for (int i = 0; i < sourceStrArray.length; i++) {  
								BN_MediaInfomediaUrl mMediaInfomediaUrl=new BN_MediaInfomediaUrl();
								mMediaInfomediaUrl.setMediaItemUrl(sourceStrArray[i]);
								mMediaInfomediaUrl.setMediaUrl(sourceStrArray[i]);
								mMediaInfomediaUrl.setId(JsonUtil.getJsonInt(item,"id"));
								mMediaListInfoItem.mMediaUrlItems.add(mMediaInfomediaUrl);
							}
							mFavMedidaList.add(mMediaListInfoItem);
							favVideoList.add(mMediaListInfoItem);
						}else if(JsonUtil.getJsonInt(item,"type")==3){
							mMediaListInfoItem=new FavMedidaUtil();
							mMediaListInfoItem.type=JsonUtil.getJsonInt(item,"type");
							mMediaListInfoItem.id=JsonUtil.getJsonString(item,"id");
							mMediaListInfoItem.attractionsName=JsonUtil.getJsonString(item,"attractionsName");
							mMediaListInfoItem.thumbnail=JsonUtil.getJsonString(item,"thumbnail");
							mMediaListInfoItem.scenicSpotName=JsonUtil.getJsonString(item,"scenicSpotName");
							mMediaListInfoItem.collectId=JsonUtil.getJsonInt(item,"collectId");
							mMediaListInfoItem.mMediaUrlItems=new ArrayList<BN_MediaInfomediaUrl>();
							String[] sourceStrArray =JsonUtil.getJsonString(item,"mediaUrl").split(";"); 
							for (int i = 0; i < sourceStrArray.length; i++) {  
								BN_MediaInfomediaUrl mMediaInfomediaUrl=new BN_MediaInfomediaUrl();
								mMediaInfomediaUrl.setMediaItemUrl(sourceStrArray[i]);
								mMediaListInfoItem.mMediaUrlItems.add(mMediaInfomediaUrl);
							}
							mFavMedidaList.add(mMediaListInfoItem);
							favProductList.add(mMediaListInfoItem);
						}else if(JsonUtil.getJsonInt(item,"type")==4){
							mMediaListInfoItem=new FavMedidaUtil();
							mMediaListInfoItem.type=JsonUtil.getJsonInt(item,"type");
							mMediaListInfoItem.id=JsonUtil.getJsonString(item,"id");
							mMediaListInfoItem.attractionsName=JsonUtil.getJsonString(item,"attractionsName");
							mMediaListInfoItem.thumbnail=JsonUtil.getJsonString(item,"thumbnail");
							mMediaListInfoItem.scenicSpotName=JsonUtil.getJsonString(item,"scenicSpotName");
							mMediaListInfoItem.collectId=JsonUtil.getJsonInt(item,"collectId");
							mMediaListInfoItem.mMediaUrlItems=new ArrayList<BN_MediaInfomediaUrl>();
							String mediaUrl=JsonUtil.getJsonString(item,"mediaUrl");
							String[] sourceStrArray =mediaUrl.split(";"); 
							for (int i = 0; i < sourceStrArray.length; i++) {  
								BN_MediaInfomediaUrl mMediaInfomediaUrl=new BN_MediaInfomediaUrl();
								mMediaInfomediaUrl.setMediaItemUrl(sourceStrArray[i]);
								mMediaListInfoItem.mMediaUrlItems.add(mMediaInfomediaUrl);
							}
							mFavMedidaList.add(mMediaListInfoItem);
							favScenicList.add(mMediaListInfoItem);
						}
					}
					// Uses the same numbering as the popup: 0 all, 1 scenic, 2 video, 3 product, 4
					// picture.
					switch (currentDisPlayType) {
					case 1:
						// On the first page a new adapter is bound, but only when the chosen list
						// has items. Later pages only notify, because the bound adapter keeps the
						// very list object that was just appended to.
						if(pageNo==1&&!favScenicList.isEmpty()){
							mFavMediaAdapter = new FavMediaAdapter(mContext,favScenicList);
							contentListView.setAdapter(mFavMediaAdapter);
						}else{
							mFavMediaAdapter.notifyDataSetChanged();
						}break;
					case 2:
						if(pageNo==1&&!favVideoList.isEmpty()){
							mFavMediaAdapter = new FavMediaAdapter(mContext,favVideoList);
							contentListView.setAdapter(mFavMediaAdapter);
						}else{
							mFavMediaAdapter.notifyDataSetChanged();
						}break;
					case 3:
						if(pageNo==1&&!favProductList.isEmpty()){
							mFavMediaAdapter = new FavMediaAdapter(mContext,favProductList);
							contentListView.setAdapter(mFavMediaAdapter);
						}else{
							mFavMediaAdapter.notifyDataSetChanged();
						}break;
					case 4:
						if(pageNo==1&&!favPicList.isEmpty()){
							mFavMediaAdapter = new FavMediaAdapter(mContext,favPicList);
							contentListView.setAdapter(mFavMediaAdapter);
						}else{
							mFavMediaAdapter.notifyDataSetChanged();
						}break;
					default:
						// With the "all" view and an empty first page no adapter is created, so
						// the null check guards the notify.
						if(pageNo==1&&!mFavMedidaList.isEmpty()){
							mFavMediaAdapter = new FavMediaAdapter(mContext,mFavMedidaList);
							contentListView.setAdapter(mFavMediaAdapter);
						}else{
							if(mFavMediaAdapter!=null)
							mFavMediaAdapter.notifyDataSetChanged();
						}break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			 
			 // Responses that are not a JSON object only get the default handling and change
			 // nothing.
			 @Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
			}
		});
	}
	
	/**
	 * Created while the activity is constructed, so the delayed refresh and load-more runnables
	 * run on the main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Ends both the pull-down and pull-up animations of the list and blanks its refresh-time
	 * label.
	 */
	private void onLoad() {
		contentListView.stopRefresh();
		contentListView.stopLoadMore();
		contentListView.setRefreshTime("");
	}
	
	/**
	 * Waits 2000 ms before refreshing, then clears all lists and restarts from page 1.
	 */
	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mFavMedidaList.clear();
				favPicList.clear();
				favVideoList.clear();
				favProductList.clear();
				favScenicList.clear();
				// 重新刷新
				pageNo=1;
				getFavMedia(pageNo);
				// Rebinds the current adapter, which still refers to a list that was just cleared,
				// so the rows disappear until the new response fills that list.
				contentListView.setAdapter(mFavMediaAdapter);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		  // After 2000 ms, checks whether a further page is likely, assuming 10 rows per page.
		  // With pageNo 1 and 7 items, 10 > 7 and 7 != 10, so it reports no more. With pageNo 1
		  // and 10 items, 10 > 10 fails, so page 2 is fetched.
		  handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                // 每页10条，已加载数量不足时没有更多内容
	            	if ((pageNo*10) > mFavMedidaList.size()&&mFavMedidaList.size()!=10) {
	    				Toast.makeText(mContext, "没有更多内容了",Toast.LENGTH_SHORT).show();
						if(mFavMediaAdapter!=null)
						mFavMediaAdapter.notifyDataSetChanged();
						onLoad();
	    			} else {
	    				// pageNo advances before the request, so the response handler treats the
	    				// result as a later page and only notifies the adapter.
	    				pageNo++;
		                getFavMedia(pageNo);
						// This notify runs right after the request is posted; the response handler
						// notifies again once the new items are parsed.
						mFavMediaAdapter.notifyDataSetChanged();
						onLoad();
	    			}
	            }
	        }, 2000);
	}
	
	/**
	 * Empty callbacks satisfy the page-change, scroll and click interfaces the class declares.
	 */
	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}
	
	@Override
	public void onClick(View v) {

	}
	// 取消收藏，成功后从本地列表中移除并刷新当前分类
	public void simpleDeleteMyFav(final String deleteItem, String visitorId,final int type) {
		// Sends the single id inside an "ids" array, together with visitorId, sessionId and the
		// item's type as a string, to the cancel endpoint.
		RequestParams params=new RequestParams();
		 JSONStringer spotList = null;
		 try {
			 JSONArray array = new JSONArray();
			 JSONObject map = new JSONObject();
			 map.put("id", deleteItem);
			 array.put(map);
				spotList = new JSONStringer().object()
						.key("ids").value(array)
						.key("visitorId").value(visitorId)
						.key("sessionId").value(Url.sessionId)
						.key("type").value(String.valueOf(type))
						.endObject();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 params.put("request", spotList);
		 NetClientUtils.post("/geotravel/control/tourists!cancelCollect.action", params, new JsonHttpResponseHandler(){
			 @Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			// Any JSON object response counts as success. The local lists are then edited
			// according to the category on screen, not the deleted item's type.
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Resets the title button text to match the current category before the lists
				// change.
				switch (currentDisPlayType) {
				case 0:
					edit.setText("全部");
					DebugLog.d("0109", "mediaSize111:    "+mFavMedidaList.size());
					// Drops the entry with the deleted id; the loop keeps going, so matching
					// entries further on are also removed.
					for (int i = 0; i < mFavMedidaList.size(); i++) {
						if(mFavMedidaList.get(i).id.equals(deleteItem)){
							mFavMedidaList.remove(mFavMedidaList.get(i));
						}
					}
					DebugLog.d("0109", "mediaSize222:    "+mFavMedidaList.size());
					// In the "all" view the category lists are replaced with new ones rebuilt from
					// the trimmed all-items list, keeping every category in step with the
					// deletion.
					favPicList=new ArrayList<FavMedidaUtil>();
					favVideoList=new ArrayList<FavMedidaUtil>();
					favProductList=new ArrayList<FavMedidaUtil>();
					favScenicList=new ArrayList<FavMedidaUtil>();
					for (int i = 0; i < mFavMedidaList.size(); i++) {
						switch (mFavMedidaList.get(i).type) {
						case 0:
						case 2:
							favVideoList.add(mFavMedidaList.get(i));
						break;
						case 1:
							favPicList.add(mFavMedidaList.get(i));
						break;
						case 3:
							favProductList.add(mFavMedidaList.get(i));
						break;
						case 4:
							favScenicList.add(mFavMedidaList.get(i));
						break;
						}
					}
					// A new adapter is bound so the list view shows the trimmed all-items list.
					mFavMediaAdapter = new FavMediaAdapter(mContext,mFavMedidaList);
					contentListView.setAdapter(mFavMediaAdapter);
					mFavMediaAdapter.notifyDataSetChanged();
					
					break;
				case 1:
					edit.setText("景区");
					// Category views remove the id from the all-items list and from the one
					// category shown, then bind a new adapter on that category.
					for (int i = 0; i < mFavMedidaList.size(); i++) {
						if(mFavMedidaList.get(i).id.equals(deleteItem)){
							mFavMedidaList.remove(mFavMedidaList.get(i));
						}
					}
					for (int i = 0; i < favScenicList.size(); i++) {
						if(favScenicList.get(i).id.equals(deleteItem)){
							favScenicList.remove(favScenicList.get(i));
						}
					}
					mFavMediaAdapter = new FavMediaAdapter(mContext,favScenicList);
					contentListView.setAdapter(mFavMediaAdapter);
					mFavMediaAdapter.notifyDataSetChanged();
					break;
				case 2:
					edit.setText("视频");
					for (int i = 0; i < mFavMedidaList.size(); i++) {
						if(mFavMedidaList.get(i).id.equals(deleteItem)){
							mFavMedidaList.remove(mFavMedidaList.get(i));
						}
					}
					for (int i = 0; i < favVideoList.size(); i++) {
						if(favVideoList.get(i).id.equals(deleteItem)){
							favVideoList.remove(favVideoList.get(i));
						}
					}
					mFavMediaAdapter = new FavMediaAdapter(mContext,favVideoList);
					contentListView.setAdapter(mFavMediaAdapter);
					mFavMediaAdapter.notifyDataSetChanged();
					break;
				case 3:
					edit.setText("特产");
					for (int i = 0; i < mFavMedidaList.size(); i++) {
						if(mFavMedidaList.get(i).id.equals(deleteItem)){
							mFavMedidaList.remove(mFavMedidaList.get(i));
						}
					}
					for (int i = 0; i < favProductList.size(); i++) {
						if(favProductList.get(i).id.equals(deleteItem)){
							favProductList.remove(favProductList.get(i));
						}
					}
					mFavMediaAdapter = new FavMediaAdapter(mContext,favProductList);
					contentListView.setAdapter(mFavMediaAdapter);
					mFavMediaAdapter.notifyDataSetChanged();
					break;
				case 4:
					edit.setText("图片");
					for (int i = 0; i < mFavMedidaList.size(); i++) {
						if(mFavMedidaList.get(i).id.equals(deleteItem)){
							mFavMedidaList.remove(mFavMedidaList.get(i));
						}
					}
					for (int i = 0; i < favPicList.size(); i++) {
						if(favPicList.get(i).id.equals(deleteItem)){
							favPicList.remove(favPicList.get(i));
						}
					}
					// The picture view only notifies the adapter already bound, which holds
					// favPicList and so shows the removal.
					mFavMediaAdapter.notifyDataSetChanged();
					break;
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
			}
		});
	}
	/**
	 * Binds one favourite per row with its thumbnail, type badge and names, opens the matching
	 * viewer on a thumbnail tap, and asks for confirmation before a delete.
	 */
	public class FavMediaAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private Context context;
		/**
		 * The list object passed in, not a copy, so appends and removals on the caller's list show
		 * up after notifyDataSetChanged.
		 */
		private List<FavMedidaUtil> mFavMedidaList;
		public HashMap<Integer, Integer> visiblecheck;
		public HashMap<Integer, Boolean> ischeck;
		class ViewHolder {
			public ImageView deleteIcon;
			public TextView scenicName;
			public TextView attractionsName;
			public ImageView thumbnailView;
			public ImageView typeImage;
		}
		public FavMediaAdapter(Context context, List<FavMedidaUtil> mFavMedidaList) {
			this.context = context;
			this.mFavMedidaList=mFavMedidaList;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			visiblecheck = new HashMap<Integer, Integer>();
			ischeck = new HashMap<Integer, Boolean>();
		}

		public int getCount() {
			return mFavMedidaList.size();
		}

		public Object getItem(int position) {
			return mFavMedidaList.get(position);
		}

		/**
		 * The row id is just its position, because items carry string ids.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row through the ViewHolder kept in its tag, so the view lookups run
		 * only when a row is first inflated.
		 */
		@SuppressLint("CutPasteId")
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fav_media_muitle_didplay, null);
				viewHolder = new ViewHolder();
				viewHolder.thumbnailView = (ImageView)convertView.findViewById(R.id.media_thumbnail);
				viewHolder.typeImage = (ImageView)convertView.findViewById(R.id.type_background);
				viewHolder.scenicName = (TextView)convertView.findViewById(R.id.scenic_name);
				viewHolder.attractionsName = (TextView)convertView.findViewById(R.id.spot_name);
				viewHolder.deleteIcon = (ImageView)convertView.findViewById(R.id.delete_button);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final FavMedidaUtil item = mFavMedidaList.get(position);
			if(item!=null){
				final ArrayList<BN_MediaInfomediaUrl> info=(ArrayList<BN_MediaInfomediaUrl>)item.mMediaUrlItems;
				final String itemId=item.id;
				final int type=item.type;
				 // Thumbnails of 2 characters or fewer are treated as absent. The pending Picasso
				 // load is cancelled so a recycled row cannot later receive the previous item's
				 // picture.
				 if(item.thumbnail!=null&&item.thumbnail.length()>2){
					 Picasso.with(context).load(item.thumbnail).placeholder(R.drawable.nopic_bg).into(viewHolder.thumbnailView);
				 }else{
					 Picasso.with(context).cancelRequest(viewHolder.thumbnailView);
					 viewHolder.thumbnailView.setImageResource(R.drawable.nopic_bg);
				 }
				 // The badge follows the same type grouping used to sort items into the category
				 // lists.
				 switch (item.type) {
				case 0:
				case 2:
					viewHolder.typeImage.setBackgroundResource(R.drawable.vedio_bg);
					break;
				case 1:
					viewHolder.typeImage.setBackgroundResource(R.drawable.pic_bg);
					break;
				case 3:
					viewHolder.typeImage.setBackgroundResource(R.drawable.product_bg);
					break;
				case 4:
					viewHolder.typeImage.setBackgroundResource(R.drawable.scenic_bg);
					break;
				}
			// The holder, item, id, type and URL list are final so the click listeners can use the
			// values of this binding.
			final ViewHolder holder=viewHolder;
				viewHolder.thumbnailView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean is_notnull_notempty = false;
						Intent intent_shoucang;
						// Videos of type 0 open the player, pictures open the pager, type 2 goes
						// to a link or live screen, and types 3 and 4 only reset the badge.
						switch (type) {
						case 0:
							intent_shoucang = new Intent();
							//点进去播放视频
							intent_shoucang.putExtra("listobj", info);
							// The first URL entry is sent as the thumbnail extra, which relies on
							// the at least one entry that parsing guarantees.
							intent_shoucang.putExtra("thumbnail", info.get(0).getMediaItemUrl());
							intent_shoucang.putExtra("ColStatus", true);
							intent_shoucang.putExtra("id", item.id);
							intent_shoucang.putExtra("type", String.valueOf(type));
							intent_shoucang.setClass(context, MediaPlayActivity.class);
							DebugLog.e(Url.IntentTAG, "name= "+MediaPlayActivity.class.getName());
							context.startActivity(intent_shoucang);
							break;
						case 1:
							// Collects every URL of the favourite so the pager can swipe through
							// all its pictures.
							ArrayList<String> imageUrls = new ArrayList<String>();
							if (info != null && info.size() > 0) {
								for (int i = 0; i < info.size(); i++) {
									imageUrls.add(info.get(i).getMediaItemUrl());
								}
							}
							intent_shoucang = new Intent(context, ImagePagerActivity.class);
							intent_shoucang.putExtra("image_urls", imageUrls);
							// The pager opens at the first picture of the favourite.
							intent_shoucang.putExtra("image_index", 0);
							DebugLog.d(Url.IntentTAG, "name= "+ImagePagerActivity.class.getName());
							context.startActivity(intent_shoucang);
							break;
						case 2:
							String media_video_url = info.get(0).getMediaItemUrl();
							// Requires more than 5 characters. An item whose mediaUrl was empty
							// splits to one empty part and so opens nothing.
							is_notnull_notempty = ((!TextUtils.isEmpty(media_video_url)) && (media_video_url != null) && (media_video_url
									.length() > 5));
							if (is_notnull_notempty) {
								// URLs starting with "http" go through DecodeTheHref, told the
								// request comes from this screen; other values are passed as a
								// code to LiveActivity.
								boolean is_satrt_http = media_video_url.startsWith("http");
								if (is_satrt_http) {
									DecodeTheHref href = new DecodeTheHref(media_video_url, (Activity) mContext, mContext);
									href.ComeFrom("MyFavMedia");
									href.goTo();
								} else {
									// Sets the shared Url.mDeviceID to a fixed value before the
									// live screen opens.
									Url.mDeviceID = "32050104001310124769";
									Intent intent151 = new Intent();
									intent151.putExtra("from", "DecodeTheHref");
									intent151.putExtra("fromPage", "MyFavMedia");
									intent151.putExtra("code", media_video_url);
									DebugLog.e(Url.IntentTAG, "name= "+LiveActivity.class.getName());
									intent151.setClass(context, LiveActivity.class);
									context.startActivity(intent151);
								}
							}
							break;
						case 3:
							holder.typeImage.setBackgroundResource(R.drawable.product_bg);
						break;
						case 4:
							holder.typeImage.setBackgroundResource(R.drawable.scenic_bg);
						break;
						}
					}
				});
				viewHolder.scenicName.setText(item.scenicSpotName);
				viewHolder.attractionsName.setText(item.attractionsName);
				// The confirmation uses the id and type captured when this row was bound, so a
				// later rebind of the row does not change what gets deleted.
				viewHolder.deleteIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Dialog alertDialog = new AlertDialog.Builder(context).setTitle("确定删除这条发布")
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
											}
										})
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface mdialog, int which) {
										simpleDeleteMyFav(itemId, Url.visitorId, type);
									}
								}).create();
						alertDialog.show();
					}
				});
			}
			return convertView;
		}
	}
	/**
	 * Rounds to the nearest pixel. For example, 85 dp at density 1.5 is 127.5, plus 0.5 gives
	 * 128.0, which truncates to 128.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * The five labels are in the same order as the currentDisPlayType values, so a row's position
	 * can serve as the new display type.
	 */
	private void showPopwindow() {
		View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.show_type, null);
		ListView lv = (ListView) v.findViewById(R.id.lv);
		ArrayList<String> listItem=new ArrayList<String>();
		listItem.add("全部");
		listItem.add("景区");
		listItem.add("视频");
		listItem.add("特产");
		listItem.add("图片");
		ArrayAdapter adapter = new ArrayAdapter<String>(this,R.layout.my_fav_showtype,R.id.show_type, listItem);
		lv.setAdapter(adapter);
		lv.getBackground().setAlpha(200);
		lv.setVerticalScrollBarEnabled(false);//隐藏滚动条
		lv.setItemsCanFocus(false);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setOnItemClickListener(listClickListener);
		// Sized 85 by 185 dp and focusable, so it takes touches and key presses while open.
		popupWindow = new PopupWindow(v,dip2px(85), dip2px(185));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// Returning false lets every touch go on to normal popup handling.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Removes the dim however the popup closes, including by an outside touch.
		popupWindow.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {
				rl.getBackground().setAlpha(0);
			}
		});
		// On older platform levels a PopupWindow dismisses on an outside touch only when it has a
		// background drawable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Drops the menu directly below the category button with no offset.
		popupWindow.showAsDropDown(edit, 0, 0);
	}
	/**
	 * Category shown in the list, using the popup's row numbering; 0, for all items, is the
	 * starting value.
	 */
	private int currentDisPlayType=0;
	/**
	 * Switches the category view only over items already loaded; nothing is fetched again.
	 */
	OnItemClickListener listClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Clearing the dim here as well keeps the background transparent even if the dismiss
			// listener does not run first.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				rl.getBackground().setAlpha(0);
			}
			switch (position) {
			case 0:
				edit.setText("全部");
				currentDisPlayType=0;
				mFavMediaAdapter = new FavMediaAdapter(mContext,mFavMedidaList);
				contentListView.setAdapter(mFavMediaAdapter);
				break;
			case 1:
				edit.setText("景区");
				currentDisPlayType=1;
				mFavMediaAdapter = new FavMediaAdapter(mContext,favScenicList);
				contentListView.setAdapter(mFavMediaAdapter);
				break;
			case 2:
				edit.setText("视频");
				currentDisPlayType=2;
				mFavMediaAdapter = new FavMediaAdapter(mContext,favVideoList);
				contentListView.setAdapter(mFavMediaAdapter);
				break;
			case 3:
				edit.setText("特产");
				currentDisPlayType=3;
				mFavMediaAdapter = new FavMediaAdapter(mContext,favProductList);
				contentListView.setAdapter(mFavMediaAdapter);
				break;
			case 4:
				edit.setText("图片");
				currentDisPlayType=4;
				mFavMediaAdapter = new FavMediaAdapter(mContext, favPicList);
				contentListView.setAdapter(mFavMediaAdapter);
				break;
			}
			// Setting the type from the position matches the value each case already stored, since
			// rows and types are numbered alike.
			currentDisPlayType=position;
		}
	};
}
