/*
 * Shows a paged feed of media posts fetched from the server, with pull-to-refresh, load-more, a
 * network-error overlay and an expanding button menu that opens PublishActivity. getNearBySenic
 * posts a JSON request and appends each parsed BN_MediaListInfo to photoGraphyLists, the list the
 * adapter displays. EventBus events either patch counters and flags in that list in place or clear
 * it and reload from page 1. Paging state (pageNo, totalPages) lives in the fragment, while the
 * visitor and session ids live in static fields of Url that both requests and events read and
 * write. onCreate registers with EventBus, onCreateView builds the view once and caches it, and
 * onDestroy cancels the load timeout and unregisters.
 */
package com.travel.maintab.ui.square;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.bean.BN_MediaListInfo;
import com.travel.maintab.media.MyAnimations;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.PublishActivity;
import com.travel.maintab.ui.basic.FG_MainBase;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.util.Utils_Net;
import com.travel.maintab.widget.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * List fragment that also acts as the click listener for the load-more button and as the XListView
 * refresh and load-more listener.
 */
public class FG_PhotoGraphyFragmentLY extends FG_MainBase implements
		View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Holds every loaded item across pages; the adapter receives this same list through setDatas,
	 * so clearing or editing it changes what the list shows after notifyDataSetChanged.
	 */
	private final List<BN_MediaListInfo> photoGraphyLists = new ArrayList<BN_MediaListInfo>();
	private XListView listView;
	/**
	 * Starts at 1 and is reset to 1 whenever the feed is reloaded from scratch.
	 */
	private int pageNo = 1;// 请求的页码
	private AD_PhotoGraphyLY adapter;
	private String visitorId = "";// 用户的id
	private RelativeLayout composerButtonsWrapper;
	private ImageView composerButtonsShowHideButtonIcon;
	/**
	 * Toggled only by showRecored; true while the composer buttons are expanded.
	 */
	private boolean areButtonsShowing;
	/**
	 * Built once and reused across onCreateView calls, so view fields set in initNetDataShow stay
	 * valid for the fragment's lifetime.
	 */
	private View contentView;
	private Context mContext;

	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	private TextView loadMoreData;
	private View view_flag_cover;
	/**
	 * Main-thread handler used to run refresh and load-more work after a 2-second delay.
	 */
	private Handler handler = new Handler();
	private int start = 0;
	/**
	 * Overwritten by each successful response; onLoadMore compares pageNo against it, and the
	 * default of 1 applies until the first response arrives.
	 */
	private int totalPages = 1;
	private RelativeLayout re_network_error;
	private ImageView iv_network_error;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedEventBus(true);
		// Must pair with the unregister in onDestroy; events are received by onEventMainThread.
		EventBus.getDefault().register(this);// 注册EventBus
	}

	/**
	 * Static, so the count is shared by every instance of this fragment; onRefresh increments it
	 * and copies it into start.
	 */
	private static int refreshCnt = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When a cached view exists, only the network-error overlay is refreshed; no new request
		// is made.
		if (contentView != null) {
			DebugLog.e("orion", "缓存的contentView");
			Utils_Net utils_Net = new Utils_Net();
			if (!utils_Net.isNetworkAvailable(getActivity())) {
				re_network_error.setVisibility(View.VISIBLE);
			} else {
				re_network_error.setVisibility(View.GONE);
			}
		} else {
			initNetDataShow(inflater);
		}
		// A reused view may still be attached to the previous container, and Android throws if a
		// view with a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null)
			parent.removeView(contentView);
		return contentView;
	}

	private void initNetDataShow(LayoutInflater inflater) {
		DebugLog.e("orion", "加载contentView");
		contentView = inflater.inflate(R.layout.photographyfragmentzxdt_layout,
				null);
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		// The load-more button lives in its own inflated layout; its clicks go to this fragment's
		// onClick.
		View view = layoutInflater.inflate(R.layout.load_more_data, null);
		loadMoreData = (TextView) view.findViewById(R.id.loadMoreButton);
		loadMoreData.setOnClickListener(this);

		view_flag_cover = contentView.findViewById(R.id.view_flag_cover);

		// Copied once here, but requests and later code read Url.visitorId directly.
		visitorId = Url.visitorId;
		MyAnimations.initOffset(getActivity());

		composerButtonsWrapper = (RelativeLayout) contentView
				.findViewById(R.id.composer_buttons_wrapper);
		// Alpha 0 makes the wrapper background invisible until showRecored dims it.
		composerButtonsWrapper.getBackground().setAlpha(0);

		final RelativeLayout composerButtonsShowHideButton = (RelativeLayout) contentView
				.findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButtonIcon = (ImageView) contentView
				.findViewById(R.id.composer_buttons_show_hide_button_icon);
		re_network_error = (RelativeLayout) contentView
				.findViewById(R.id.re_network_error);
		iv_network_error = (ImageView) contentView
				.findViewById(R.id.iv_network_error);

		Utils_Net utils_Net = new Utils_Net();
		if (!utils_Net.isNetworkAvailable(getActivity())) {
			re_network_error.setVisibility(View.VISIBLE);
		} else {
			re_network_error.setVisibility(View.GONE);
		}
		// Tapping the error image retries only when the network is available; otherwise a toast
		// asks the user to check the connection and the overlay stays.
		iv_network_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils_Net utils_Net = new Utils_Net();
				if (!utils_Net.isNetworkAvailable(getActivity())) {
					Toast.makeText(getActivity(), "手机网络异常,请检查网络。",
							Toast.LENGTH_SHORT).show();
				} else {
					onRefresh();
					re_network_error.setVisibility(View.GONE);
				}

			}
		});

		composerButtonsShowHideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showRecored();
			}
		});

		// One full 0 to 360 degree spin of the show/hide button over 200 ms when the view is first
		// built.
		composerButtonsShowHideButton.startAnimation(MyAnimations
				.getRotateAnimation(0, 360, 200));

		mContext = getActivity();
		listView = (XListView) contentView.findViewById(R.id.refresh_listview);
		listView.setPullLoadEnable(true);// 是否允许上拉加载更多数据
		adapter = new AD_PhotoGraphyLY(getActivity(), Url.visitorId);
		listView.setAdapter(adapter);
		// 是否需要监听刷新啊或加载事件
		listView.setXListViewListener(this);
		// 加载网络附近数据
		getNearBySenic(Url.visitorId, pageNo);
		// Set up every button in the expanding layout
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			// Every child of the wrapper gets the same listener, and the clicked view's id decides
			// the "send" extra.
			composerButtonsWrapper.getChildAt(i).setOnClickListener(
					new View.OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View v) {
							// An empty Url.visitorId sends the user to UserLoginActivity instead
							// of opening the publish screen.
							if (Url.visitorId.equals("")) {
								getActivity().startActivity(
										new Intent(getActivity(),
												UserLoginActivity.class));

							} else {
								// This value matches the "leyouquan" that the gcfabu event checks
								// in pushpage1 before reloading this feed.
								Url.pudate_tab = "leyouquan";
								Intent intent = new Intent();
								String sendtag = "";
								// Maps take_photo to "record", choose_pic to "photo" and
								// take_record to "pic", and collapses the menu; any other child id
								// sends no tag of its own and leaves the menu open.
								switch (v.getId()) {
								case R.id.take_photo:
									sendtag = "record";
									showRecored();

									break;
								case R.id.choose_pic:
									sendtag = "photo";
									showRecored();
									break;
								case R.id.take_record:
									sendtag = "pic";
									showRecored();
									break;
								default:
									break;
								}

								intent.putExtra("send", sendtag);
								intent.setClass(getActivity(),
										PublishActivity.class);
								DebugLog.e(Url.IntentTAG, "name= "
										+ PublishActivity.class.getName());
								// Opens PublishActivity with request code 45.
								startActivityForResult(intent, 45);

							}
						}
					});

		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * Each call flips the menu state: opening sets background alpha to 150 of 255 and rotates the
	 * icon from 0 to -270 degrees, closing returns alpha to 0 and rotates back, both animated over
	 * 300 ms.
	 */
	public void showRecored() {
		areButtonsShowing = !areButtonsShowing;

		if (areButtonsShowing) {
			composerButtonsWrapper.getBackground().setAlpha(150);
			MyAnimations.startAnimationsIn(composerButtonsWrapper, 300);
			composerButtonsShowHideButtonIcon.startAnimation(MyAnimations
					.getRotateAnimation(0, -270, 300));
		} else {
			composerButtonsWrapper.getBackground().setAlpha(0);
			MyAnimations.startAnimationsOut(composerButtonsWrapper, 300);
			composerButtonsShowHideButtonIcon.startAnimation(MyAnimations
					.getRotateAnimation(-270, 0, 300));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		DebugLog.e("fgh", "广场 onResume=--");
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 接收EventBus事件
	 * 
	 * @param eventBus_Push
	 */
	public void onEventMainThread(Utils_EventBus_Push eventBus_Push) {
		// A comment push adds one to the matching item's comment count; getComments must hold a
		// decimal integer, e.g. "4" becomes "5". Every item with that id is updated, not just the
		// first.
		if ("push".equals(eventBus_Push.getPushflag())
				&& "pushmessage".equals(eventBus_Push.getPushmessage())) {
			for (int i = 0; i < photoGraphyLists.size(); i++) {
				if (photoGraphyLists.get(i).getId()
						.equals(eventBus_Push.getPushId())) {
					int comment = Integer.parseInt(photoGraphyLists.get(i)
							.getComments()) + 1;
					photoGraphyLists.get(i).setComments(comment + "");
				}
			}
			adapter.notifyDataSetChanged();
		}
		/**
		 * 点赞的订阅
		 */
		if ("pushgood".equals(eventBus_Push.getPushgood())) {
			// Events whose pushpage is "publicpush" are ignored here; others add one to the like
			// count and mark the item liked.
			if (!"publicpush".equals(eventBus_Push.getPushpage())) {
				for (int i = 0; i < photoGraphyLists.size(); i++) {
					if (photoGraphyLists.get(i).getId()
							.equals(eventBus_Push.getPushId())) {
						int praiseNumbser = Integer.parseInt(photoGraphyLists
								.get(i).getPraiseNumbser()) + 1;
						photoGraphyLists.get(i).setPraiseNumbser(
								praiseNumbser + "");
						photoGraphyLists.get(i).setSelectZAN(true);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
		/**
		 * 收藏的时候的订阅
		 */
		if ("pushcollect".equals(eventBus_Push.getPushgood())) {
			if (!"publicpush".equals(eventBus_Push.getPushpage())) {
				// pushpage1 "ok" marks the matching item as collected; the next block handles
				// "cancel" for the same event type.
				if ("ok".equals(eventBus_Push.getPushpage1())) {
					for (int i = 0; i < photoGraphyLists.size(); i++) {
						if (photoGraphyLists.get(i).getId()
								.equals(eventBus_Push.getPushId())) {
							photoGraphyLists.get(i).setSelectFAV(true);
						}
					}
					adapter.notifyDataSetChanged();
				}

			}
		}
		/**
		 * 取消收藏的时候的订阅
		 */
		if ("pushcollect".equals(eventBus_Push.getPushgood())) {
			if (!"publicpush".equals(eventBus_Push.getPushpage())) {
				if ("cancel".equals(eventBus_Push.getPushpage1())) {
					for (int i = 0; i < photoGraphyLists.size(); i++) {
						if (photoGraphyLists.get(i).getId()
								.equals(eventBus_Push.getPushId())) {
							photoGraphyLists.get(i).setSelectFAV(false);
						}
					}
					adapter.notifyDataSetChanged();
				}

			}
		}

		/**
		 * 登录成功后的订阅
		 */
		if ("login".equals(eventBus_Push.getPushgood())) {
			if ("chenggong".equals(eventBus_Push.getPushpage())) {
				// Set when any loaded item is marked liked; in that case the list is kept as is
				// after login rather than reloaded.
				boolean flag_have_zan = false;
				for (int i = 0; i < photoGraphyLists.size(); i++) {
					if (photoGraphyLists.get(i).getSelectZAN()) {
						flag_have_zan = true;
					}
				}
				// The event carries the new visitor id in pushId and the session id in pushpage1,
				// and both are stored in the shared Url fields before any reload uses them.
				Url.visitorId = eventBus_Push.getPushId();
				Url.sessionId = eventBus_Push.getPushpage1();

				// Reloading needs the views built in initNetDataShow, so it is skipped if
				// onCreateView has not run yet.
				if (contentView != null) {
					if (!flag_have_zan) {
						// The request is asynchronous, so notifyDataSetChanged below shows an
						// empty list until the response appends page 1.
						photoGraphyLists.clear();
						pageNo = 1;
						getNearBySenic(Url.visitorId, pageNo);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

		/**
		 * 退出登录后的订阅
		 */
		if ("tuichu".equals(eventBus_Push.getPushgood())) {
			if ("tuichudenglv".equals(eventBus_Push.getPushpage())) {
				// Logging out stores the ids carried by the event and reloads page 1 under them.
				Url.visitorId = eventBus_Push.getPushId();
				Url.sessionId = eventBus_Push.getPushpage1();
				photoGraphyLists.clear();
				pageNo = 1;
				getNearBySenic(Url.visitorId, pageNo);
				adapter.notifyDataSetChanged();
			}
		}

		/**
		 * 通过相册或拍摄前住后调进入发布动态进入发布后的订阅
		 */
		if ("gcfabu".equals(eventBus_Push.getPushgood())) {
			if ("gcfabu".equals(eventBus_Push.getPushpage())) {
				if ("leyouquan".equals(eventBus_Push.getPushpage1())) {
					// Only posts published with the "leyouquan" tag set before PublishActivity
					// trigger a reload of this feed.
					Url.visitorId = eventBus_Push.getPushId();
					photoGraphyLists.clear();
					pageNo = 1;
					getNearBySenic(Url.visitorId, pageNo);
					adapter.notifyDataSetChanged();
				}
			}
		}
		
		// A media-play event also reloads page 1 with the current visitor id.
		if("mediaplay".equals(eventBus_Push.getPushgood())){
			if ("mediaplay".equals(eventBus_Push.getPushpage())) {
				photoGraphyLists.clear();
				pageNo = 1;
				getNearBySenic(Url.visitorId, pageNo);
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending timeout so networkHandler does not change the overlay after the
		// fragment is destroyed.
		networkHandler.removeMessages(1178);
		EventBus.getDefault().unregister(this);// 反注册EventBus
	}

	/**
	 * 获取广场列表
	 */
	private void getNearBySenic(String visitorId, int pageno) {
		// 开启定时器 如果 加载超过一定的时间
		// 就需要显示 手机网路的加载不出来的样式
		networkHandler.sendEmptyMessageDelayed(1178, 30000);

		// Every call posts a new 30-second timeout message; earlier pending ones are only removed
		// in onDestroy.
		RequestParams params = new RequestParams();
		// 封装参数
		JSONStringer jsonStringer = null;
		try {
			// The request body is built from the shared Url fields; pageNo goes as a string,
			// latitude as a string and type as the string "2".
			jsonStringer = new JSONStringer().object().key("visitorId")
					.value(Url.visitorId).key("sessionId")
					.value(Url.sessionId).key("pageNo")
					.value(String.valueOf(pageno)).key("latitude")
					.value(Url.Lat + "").key("longitude").value(Url.Lng)
					.key("type").value(2 + "").endObject();
			DebugLog.e("orion", "###getNearBySenice###最新动态" + jsonStringer.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If building the JSON failed, jsonStringer is still null and that null is what gets put
		// under "request".
		params.put("request", jsonStringer);
		NetClientUtils.post("/geotravel/control/mediasquare!mediaSquare.action", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// totalPages is taken from every successful response and bounds later
							// onLoadMore calls.
							totalPages = JsonUtil
									.getJsonInt(response, "totalPages");
							JSONArray jsonArray = response.optJSONArray("body");
							// A missing "body" array is treated as empty, so the list is left
							// unchanged but refresh indicators still stop.
							if (jsonArray == null) {
								jsonArray = new JSONArray();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);

								boolean mThumb = JsonUtil.getJsonBoolean(
										jsonObject, "collect");
								BN_MediaListInfo photoGraphy_Ly = new BN_MediaListInfo();

								photoGraphy_Ly.setCollect(mThumb);
								photoGraphy_Ly.setComments(JsonUtil
										.getJsonString(jsonObject,
												"commentsNum"));
								photoGraphy_Ly.setContent(JsonUtil
										.getJsonString(jsonObject, "content"));
								photoGraphy_Ly.setCreateType(JsonUtil
										.getJsonString(jsonObject, "createType"));
								photoGraphy_Ly.setId(JsonUtil.getJsonString(
										jsonObject, "mediaId"));
								photoGraphy_Ly.setLogo(JsonUtil.getJsonString(
										jsonObject, "logo"));
								photoGraphy_Ly.setThumb(JsonUtil
										.getJsonBoolean(jsonObject, "thumb"));
								photoGraphy_Ly.setPraiseNumbser(JsonUtil
										.getJsonString(jsonObject, "thumbSum"));
								photoGraphy_Ly.setPushDate(JsonUtil
										.getJsonString(jsonObject, "pushDate"));
								photoGraphy_Ly.setPushName(JsonUtil
										.getJsonString(jsonObject, "visitorName"));
								photoGraphy_Ly.setPushUserId(JsonUtil
										.getJsonString(jsonObject, "visitorId"));
								photoGraphy_Ly.setAddress(JsonUtil
										.getJsonString(jsonObject, "address"));
								photoGraphy_Ly.setImUserId(JsonUtil
										.getJsonString(jsonObject, "imUserId"));
								photoGraphy_Ly.setImPassword(JsonUtil
										.getJsonString(jsonObject,
												"imPassword"));

								// The selected-favourite and selected-like flags start from the
								// server's collect and thumb values; EventBus events change them
								// later.
								if (photoGraphy_Ly.getCollect()) {
									photoGraphy_Ly.setSelectFAV(true);
								} else {
									photoGraphy_Ly.setSelectFAV(false);
								}

								if (photoGraphy_Ly.getThumb()) {
									photoGraphy_Ly.setSelectZAN(true);
								} else {
									photoGraphy_Ly.setSelectZAN(false);
								}
								photoGraphy_Ly.setShareUrl(JsonUtil
										.getJsonString(jsonObject, "shareUrl"));
								photoGraphy_Ly.setThumbnail(JsonUtil
										.getJsonString(jsonObject, "thumbnail"));
								photoGraphy_Ly.setTitle(JsonUtil.getJsonString(
										jsonObject, "title"));
								photoGraphy_Ly.setType(JsonUtil.getJsonInt(
										jsonObject, "type"));

								// 把图片的链接添加到list
								List<BN_MediaInfomediaUrl> bn_mMediaUrlItems = new ArrayList<BN_MediaInfomediaUrl>();
								JSONArray jsonArrayItems = jsonObject
										.optJSONArray("mediaPics");
								if (jsonArrayItems != null
										&& jsonArrayItems.length() != 0) {
									for (int j = 0; j < jsonArrayItems.length(); j++) {
										JSONObject sourceStrArray = jsonArrayItems
												.getJSONObject(j);
										BN_MediaInfomediaUrl bn_MediaInfomediaUrl = new BN_MediaInfomediaUrl();
										// Each picture takes its id and thumbnail from the parent
										// post, not from the picture object.
										bn_MediaInfomediaUrl
												.setId(JsonUtil.getJsonInt(
														jsonObject, "mediaId"));
										bn_MediaInfomediaUrl
												.setMediaItemUrl(JsonUtil
														.getJsonString(
																sourceStrArray,
																"thumbnails"));
										bn_MediaInfomediaUrl
												.setMediaUrl(JsonUtil
														.getJsonString(
																sourceStrArray,
																"pic"));
										bn_MediaInfomediaUrl
												.setThumbnail(JsonUtil
														.getJsonString(
																jsonObject,
																"thumbnail"));
										// Height and width are read only when the post has exactly
										// one picture; with two or more they stay unset.
										if (jsonArrayItems.length() == 1) {
											bn_MediaInfomediaUrl
													.setHeight(JsonUtil
															.getJsonInt(
																	sourceStrArray,
																	"height"));
											bn_MediaInfomediaUrl
													.setWidth(JsonUtil
															.getJsonInt(
																	sourceStrArray,
																	"width"));
										}
										bn_mMediaUrlItems
												.add(bn_MediaInfomediaUrl);
									}

								}
								photoGraphy_Ly.setmMediaUrlItems(bn_mMediaUrlItems);
								// Items are appended, so pages accumulate; reloads clear the list
								// first.
								photoGraphyLists.add(photoGraphy_Ly);
							}
							adapter.setDatas(photoGraphyLists);
							adapter.notifyDataSetChanged();
							// Stops the pull and load-more indicators once data is applied; a
							// failed request never reaches this.
							onLoad();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadMoreButton:
			// Advances the page only while it is below 3, e.g. 2 becomes 3, but at 3 page 3 is
			// requested again.
			if (pageNo < 3) {
				pageNo++;
			}
			loadMoreData();
			break;
		default:
			break;
		}

	}

	/**
	 * Shows "loading..." for 2 seconds, then requests pageNo, scrolls to visibleLastIndex minus
	 * visibleItemCount and restores "load more".
	 */
	private void loadMoreData() {
		loadMoreData.setText("loading...");
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getNearBySenic(Url.visitorId, pageNo);
				adapter.notifyDataSetChanged();
				listView.setSelection(visibleLastIndex - visibleItemCount); // 设置选中项
				loadMoreData.setText("load more");
			}
		}, 2000);

	}

	/**
	 * Called both on response and right after scheduling a request, so the indicators can stop
	 * before new data arrives.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("");
	}

	@Override
	public void onRefresh() {
		// After a 2-second delay it resets to page 1, clears the list and re-sets the adapter,
		// which returns the list to its top while the request runs.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				start = ++refreshCnt;
				photoGraphyLists.clear();
				pageNo = 1;
				getNearBySenic(Url.visitorId, pageNo);
				listView.setAdapter(adapter);
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		// pageNo is incremented before the check and not undone, e.g. with totalPages 3 and pageNo
		// 3 it becomes 4, shows the toast, and the next pull tries 5; only a reload resets it to
		// 1.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo++;
				if (pageNo > totalPages) {
					Toast.makeText(mContext, "没有更多发布内容了", Toast.LENGTH_SHORT)
							.show();
					adapter.notifyDataSetChanged();
					onLoad();
				} else {
					getNearBySenic(Url.visitorId, pageNo);
					adapter.notifyDataSetChanged();
					onLoad();
				}
			}
		}, 2000);

	}

	/**
	 * Handles the 1178 timeout message posted by getNearBySenic.
	 */
	private Handler networkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1178) {
				// 超时后列表仍为空且网络可用时显示加载失败的样式
				if (photoGraphyLists.size() < 1
						&& new Utils_Net().isNetworkAvailable(getActivity())) {
					re_network_error.setVisibility(View.VISIBLE);
				} else {
					// Hides the overlay if at least one item has loaded, or if the network is
					// unavailable when the timeout fires.
					re_network_error.setVisibility(View.GONE);
				}

			}
			super.handleMessage(msg);
		}

	};

}
