/*
 * Shows the square's media feed as a paged, pull-to-refresh XListView filled from a POST to the
 * media-list endpoint, plus a fan of composer buttons that open PublishActivity and a radio group
 * that swaps one of three child feed fragments into R.id.fragment. onCreateView builds the view
 * once and caches it in contentView, then reuses it on later calls. getNearBySenic appends parsed
 * items to photoGraphyLists, the one list shared by the adapter, the paging callbacks and the
 * EventBus handler. Callers clear that list and set pageNo back to 1 before asking for a fresh
 * first page. EventBus events either patch items in place or trigger such a reload.
 */
package com.travel.maintab.ui.square;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
 * @desc 广场主页面
 */
public class FG_PhotoGraphyFragment extends FG_MainBase implements
		View.OnClickListener, XListView.IXListViewListener {
	/**
	 * 标记已被刷新的次数
	 */
	private static int refreshCnt = 0;
	/**
	 * Created in initNetDataShow, so every method that touches it or listView needs onCreateView
	 * to have run first.
	 */
	private AD_PhotoGraphy adapter;
	private XListView listView;
	private ImageView back, luxiang;// 返回按钮\播放多媒体按钮
	/**
	 * Accumulates items across pages; the adapter is handed this same list object through
	 * setDatas.
	 */
	private final List<BN_MediaListInfo> photoGraphyLists = new ArrayList<BN_MediaListInfo>();
	/**
	 * 1-based page number, sent to the server as a string.
	 */
	private int pageNo = 1;
	private String visitorId = "";
	private Context mContext;
	private View view_flag_cover;
	/**
	 * Flipped by showRecored after each toggle, so it picks whether the next call animates the
	 * buttons in or out.
	 */
	private boolean areButtonsShowing;
	private RelativeLayout composerButtonsWrapper;
	private View contentView;
	private ImageView composerButtonsShowHideButtonIcon;
	private TextView loadMoreData;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可视项总数
	/**
	 * Posts the 2000 ms delayed refresh, load-more and footer work on the thread that created the
	 * fragment.
	 */
	private Handler handler = new Handler();
	private RelativeLayout re_network_error;
	private ImageView iv_network_error;
    private int start = 0;
    private boolean flag_create_method = false;
	/**
	 * Receives the delayed message that getNearBySenic schedules 30 seconds after each request.
	 */
	private Handler networkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The banner is shown only if the list is still empty and Utils_Net reports the
			// network as available; any other case hides it.
			if (msg.what == 1178) {
				if (photoGraphyLists.size() < 1
						&& new Utils_Net()
								.isNetworkAvailable(getActivity())) {
					re_network_error.setVisibility(View.VISIBLE);
				} else {
					re_network_error.setVisibility(View.GONE);
				}

			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedEventBus(true);
        flag_create_method = true;
		// From here until the unregister call in onDestroy, the bus delivers Utils_EventBus_Push
		// events to onEventMainThread.
		EventBus.getDefault().register(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// re_network_error was found during the first inflation, so on reuse only the banner needs
		// syncing with the current network state.
		if (contentView != null) {
			DebugLog.e("orion", "缓存的contentView");
			if (false == new Utils_Net().isNetworkAvailable(getActivity())) {
				re_network_error.setVisibility(View.VISIBLE);
			} else {
				re_network_error.setVisibility(View.GONE);
			}
		} else {
			initNetDataShow(inflater);
		}
		// A cached view that is still attached to the previous container cannot be returned as a
		// new fragment view, so it is detached first.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		return contentView;
	}

	/**
	 * Inflates the layout, wires every listener and finally requests page 1, so it runs only once
	 * per cached contentView.
	 */
	private void initNetDataShow(LayoutInflater inflater) {
		DebugLog.e("orion", "加载contentView");
		contentView = inflater.inflate(R.layout.photographyfragment_layout,
				null);
		// Only the loadMoreButton text view is kept from this footer layout; its clicks go to
		// onClick.
		loadMoreData = (TextView) getActivity().getLayoutInflater().inflate(
				R.layout.load_more_data, null).findViewById(
				R.id.loadMoreButton);
		loadMoreData.setOnClickListener(this);
		view_flag_cover = contentView.findViewById(R.id.view_flag_cover);
		back = (ImageView) contentView.findViewById(R.id.back);
		back.setVisibility(View.GONE);
		luxiang = (ImageView) contentView.findViewById(R.id.luxiang);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		visitorId = Url.visitorId;
		MyAnimations.initOffset(getActivity());
		composerButtonsWrapper = (RelativeLayout) contentView
				.findViewById(R.id.composer_buttons_wrapper);
		// Alpha 0 keeps the wrapper's backdrop invisible until showRecored raises it to 150.
		composerButtonsWrapper.getBackground().setAlpha(0);
		RelativeLayout composerButtonsShowHideButton = (RelativeLayout) contentView
				.findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButtonIcon = (ImageView) contentView
				.findViewById(R.id.composer_buttons_show_hide_button_icon);

		re_network_error = (RelativeLayout) contentView
				.findViewById(R.id.re_network_error);
		iv_network_error = (ImageView) contentView
				.findViewById(R.id.iv_network_error);
		if (false == new Utils_Net().isNetworkAvailable(getActivity())) {
			re_network_error.setVisibility(View.VISIBLE);

		} else {
			re_network_error.setVisibility(View.GONE);
		}
		// The retry icon shows a toast and stops when offline; otherwise it hides the banner and
		// starts onRefresh, which reloads page 1 after its delay.
		iv_network_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 判断网络是否正常
				if (false == new Utils_Net()
						.isNetworkAvailable(getActivity())) {
					Toast.makeText(getActivity(), "手机网络异常,请检查网络。",
							Toast.LENGTH_SHORT).show();
					return;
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
		composerButtonsShowHideButton.startAnimation(MyAnimations
				.getRotateAnimation(0, 360, 200));
		// 标题
		TextView title = (TextView) contentView.findViewById(R.id.title);
		title.setText("广场");
		// the square's other feeds: latest posts, Leyou circle and nearby friends, over this one
		((RadioGroup) contentView.findViewById(R.id.rg_square_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Whatever sits in R.id.fragment is removed first, so at most one child feed is
				// present; an unmatched id leaves the container empty.
				FragmentTransaction ft = getChildFragmentManager().beginTransaction();
				Fragment shown = getChildFragmentManager().findFragmentById(R.id.fragment);
				if (shown != null) {
					ft.remove(shown);
				}
				Fragment feed = checkedId == R.id.tab_square_01 ? new FG_PhotoGraphyFragmentZXDT()
						: checkedId == R.id.tab_square_02 ? new FG_PhotoGraphyFragmentLY()
						: checkedId == R.id.tab_square_03 ? new FG_PhotoGraphyFragmentFJPY() : null;
				if (feed != null) {
					ft.add(R.id.fragment, feed);
				}
				// Allows the swap even after the host has saved its state, at the price of the
				// change not being kept in that saved state.
				ft.commitAllowingStateLoss();
			}
		});
		// listView
		mContext = getActivity();
		listView = (XListView) contentView.findViewById(R.id.refresh_listview);
		// Enables the footer pull, which ends up in onLoadMore.
		listView.setPullLoadEnable(true);
		adapter = new AD_PhotoGraphy(getActivity(),Url.visitorId);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		// The first request for page 1 is made here; later pages come from onLoadMore or onClick.
		getNearBySenic(Url.visitorId, pageNo);

		// Every child of the wrapper gets the same listener; when Url.visitorId is empty, a tap
		// opens UserLoginActivity instead of the publisher.
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			composerButtonsWrapper.getChildAt(i).setOnClickListener(
					new View.OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View arg0) {
							if(Url.visitorId.equals("")){
								
								getActivity().startActivity(new Intent(FG_PhotoGraphyFragment.this.getActivity(),UserLoginActivity.class));
							}else{
							Intent intent = new Intent();
							String str = "";
							// Maps the tapped button to the "send" extra and collapses the menu;
							// an id not listed leaves str empty and the menu open.
							switch (arg0.getId()) {
							case R.id.take_photo:
								str = "record";
								showRecored();
								break;
							case R.id.choose_pic:
								str = "photo";
								showRecored();
								break;
							case R.id.take_record:
								str = "pic";
								showRecored();
								break;

							}
							intent.putExtra("send", str);
							intent.setClass(FG_PhotoGraphyFragment.this
									.getActivity(), PublishActivity.class);
							DebugLog.e(Url.IntentTAG, "name= "
									+ PublishActivity.class.getName());
							// PublishActivity is started with request code 45, and the result goes
							// back to this fragment.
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
	 * Toggles the composer menu. Showing it sets a backdrop alpha of 150, runs the 300 ms in
	 * animations and turns the icon from 0 to -270 degrees. Hiding it reverses each step, so the
	 * icon ends where it started.
	 */
	public void showRecored() {
		if (!areButtonsShowing) {
				// show the transparent background
				composerButtonsWrapper.getBackground().setAlpha(150);

				// show the buttons
				MyAnimations.startAnimationsIn(composerButtonsWrapper, 300);

				// rotate the plus icon
				composerButtonsShowHideButtonIcon.startAnimation(MyAnimations
						.getRotateAnimation(0, -270, 300));
			} else {
				// hide the transparent background
				composerButtonsWrapper.getBackground().setAlpha(0);
				// hide the buttons
				MyAnimations.startAnimationsOut(composerButtonsWrapper, 300);
				// rotate the plus icon
				composerButtonsShowHideButtonIcon.startAnimation(MyAnimations
						.getRotateAnimation(-270, 0, 300));
			}

			areButtonsShowing = !areButtonsShowing;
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
        flag_create_method = false;

		super.onPause();

	}


	/**
	 * Runs on the main thread, so it can change photoGraphyLists and the adapter directly. The if
	 * blocks are independent, so one event can match several of them.
	 */
	public void onEventMainThread(Utils_EventBus_Push event) {
		if ("push".equals(event.getPushflag())
				&& "pushmessage".equals(event.getPushmessage())) {

			for (int i = 0; i < photoGraphyLists.size(); i++) {

				if (photoGraphyLists.get(i).getId().equals(event.getPushId())) {
					// Counts arrive from the server as strings, so "4" becomes 5 and is stored
					// back as "5"; a non-numeric count throws NumberFormatException.
					int comments = Integer
							.parseInt(photoGraphyLists.get(i).getComments()) + 1;

					photoGraphyLists.get(i).setComments(comments + "");

				}

			}

			adapter.notifyDataSetChanged();
		}

		// 点赞
		if ("pushgood".equals(event.getPushgood())
				&& !"publicpush".equals(event.getPushpage())) {
			for (int i = 0; i < photoGraphyLists.size(); i++) {

				if (photoGraphyLists.get(i).getId().equals(event.getPushId())) {

					int goodNumbser = Integer.parseInt(photoGraphyLists.get(i)
							.getPraiseNumbser()) + 1;

					photoGraphyLists.get(i).setPraiseNumbser(goodNumbser + "");
					photoGraphyLists.get(i).setSelectZAN(true);
				}

			}

			adapter.notifyDataSetChanged();
		}

		// 收藏
		if ("pushcollect".equals(event.getPushgood())
				&& !"publicpush".equals(event.getPushpage())
				&& "ok".equals(event.getPushpage1())) {
			for (int i = 0; i < photoGraphyLists.size(); i++) {

				if (photoGraphyLists.get(i).getId().equals(event.getPushId())) {
					photoGraphyLists.get(i).setSelectFAV(true);
				}

			}

			adapter.notifyDataSetChanged();
		}

		if ("pushcollect".equals(event.getPushgood())
				&& !"publicpush".equals(event.getPushpage())
				&& "cancel".equals(event.getPushpage1())) {
			// 取消收藏
			for (int i = 0; i < photoGraphyLists.size(); i++) {

				if (photoGraphyLists.get(i).getId().equals(event.getPushId())) {
					photoGraphyLists.get(i).setSelectFAV(false);

				}

			}

			adapter.notifyDataSetChanged();

		}
		// 登录
		if ("login".equals(event.getPushgood())
				&& "chenggong".equals(event.getPushpage())) {
			boolean flag_have_zan = false;
			for (int i = 0; i < photoGraphyLists.size(); i++) {
				if (photoGraphyLists.get(i).getSelectZAN()) {
					flag_have_zan = true;
				}
			}
			Url.visitorId = event.getPushId();
			Url.sessionId = event.getPushpage1();

			if (contentView != null && !flag_have_zan) {
				photoGraphyLists.clear();
				pageNo = 1;
				// The request fills the list when its response arrives, so the notify right after
				// it first shows the cleared list.
				getNearBySenic(Url.visitorId, pageNo);
				adapter.notifyDataSetChanged();
			}
		}
		// 退出登陆
		if ("tuichu".equals(event.getPushgood())
				&& "tuichudenglv".equals(event.getPushpage())) {

			// Logout always reloads page 1 with the ids carried by the event.
			Url.visitorId = event.getPushId();
			Url.sessionId = event.getPushpage1();

			photoGraphyLists.clear();
			pageNo = 1;
			getNearBySenic(Url.visitorId, pageNo);
			adapter.notifyDataSetChanged();
		}
		// 广场发布信息
		if ("gcfabu".equals(event.getPushgood())
				&& "gcfabu".equals(event.getPushpage())) {

			// A post published from the square replaces the visitor id and reloads page 1.
			Url.visitorId = event.getPushId();

			photoGraphyLists.clear();
			pageNo = 1;
			getNearBySenic(Url.visitorId, pageNo);
			adapter.notifyDataSetChanged();
		}

		// 多媒体播放页面播放次数或者收藏或者msg有变化的情况
		if ("mediaplay".equals(event.getPushgood())
				&& "mediaplay".equals(event.getPushpage())) {

			// Changes from the media player page reload page 1 without touching the stored ids.
			photoGraphyLists.clear();
			pageNo = 1;
			getNearBySenic(Url.visitorId, pageNo);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Requests one page. The JSON uses the Url statics, so page 2 sends
	 * {"visitorId":…,"sessionId":…,"pageNo":"2"}. It also schedules the 30-second banner check,
	 * which fires whether or not the call succeeds.
	 */
	private void getNearBySenic(String visitorId, final int pageno) {
		networkHandler.sendEmptyMessageDelayed(1178, 30 * 1000);
	
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("visitorId")
					.value(Url.visitorId).key("sessionId")
					.value(Url.sessionId).key("pageNo")
					.value(String.valueOf(pageno)).endObject();
			DebugLog.e("orion", "###getNearBySenice###" + spotList.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The JSONStringer object goes into the "request" parameter; it stays null if building the
		// JSON threw.
		params.put("request", spotList);
		NetClientUtils.post("/geotravel/control/mediasquare!mediaList.action",
				params, new JsonHttpResponseHandler() {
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
							// The items sit in the response's "body" array; each one becomes a
							// BN_MediaListInfo that is appended to the list, not swapped in.
							JSONArray array = (JSONArray) response.get("body");

							for (int j = 0; j < array.length(); j++) {
								JSONObject item = (JSONObject) array
										.getJSONObject(j);
								BN_MediaListInfo bn_PhotoGraphy = new BN_MediaListInfo();
								bn_PhotoGraphy.setCollect(JsonUtil.getJsonBoolean(item, "collect"));
								// The favourite flag starts from the server's collect value, and
								// favourite events can later change it.
								bn_PhotoGraphy.setSelectFAV(bn_PhotoGraphy.getCollect());
								bn_PhotoGraphy.setComments(JsonUtil
										.getJsonString(item, "comments"));
								bn_PhotoGraphy.setContent(JsonUtil
										.getJsonString(item, "content"));
								bn_PhotoGraphy.setCreateType(JsonUtil
										.getJsonString(item, "createType"));
								bn_PhotoGraphy.setId(JsonUtil.getJsonString(
										item, "id"));
								bn_PhotoGraphy.setLogo(JsonUtil.getJsonString(
										item, "logo"));
								bn_PhotoGraphy.setPraiseNumbser(JsonUtil
										.getJsonString(item, "praiseNumbser"));
								bn_PhotoGraphy.setPushDate(JsonUtil
										.getJsonString(item, "pushDate"));
								bn_PhotoGraphy.setPushName(JsonUtil
										.getJsonString(item, "pushName"));
								bn_PhotoGraphy.setPushUserId(JsonUtil
										.getJsonString(item, "pushUserId"));
								DebugLog.i("xys",
										"pushUserId长什么样子"
												+ JsonUtil.getJsonString(item,
														"pushUserId"));
								DebugLog.i("xys",
										"createType长什么样子"
												+ JsonUtil.getJsonString(item,
														"createType"));
								bn_PhotoGraphy.setShareUrl(JsonUtil
										.getJsonString(item, "shareUrl"));
								bn_PhotoGraphy.setThumbnail(JsonUtil
										.getJsonString(item, "thumbnail"));
								bn_PhotoGraphy.setTitle(JsonUtil
										.getJsonString(item, "title"));
								bn_PhotoGraphy.setType(JsonUtil.getJsonInt(
										item, "type"));
								List<BN_MediaInfomediaUrl>  bn_mMediaUrlItems = new ArrayList<BN_MediaInfomediaUrl>();
								String mediaUrl = JsonUtil.getJsonString(item,
										"mediaUrl");
								// mediaUrl is split on ';', so "a.jpg;b.jpg" yields two entries,
								// each with the item's id and thumbnail; a null or empty value
								// leaves the list empty.
								if (!(mediaUrl == null || mediaUrl.length() == 0)) {
									String[] sourceStrArray = mediaUrl
											.split(";");
									for (int i = 0; i < sourceStrArray.length; i++) {
										BN_MediaInfomediaUrl bn_MediaInfomediaUrl = new BN_MediaInfomediaUrl();
										bn_MediaInfomediaUrl.setId(JsonUtil
												.getJsonInt(item, "id"));
										bn_MediaInfomediaUrl
												.setMediaItemUrl(sourceStrArray[i]);
										bn_MediaInfomediaUrl
												.setMediaUrl(sourceStrArray[i]);
										bn_MediaInfomediaUrl.setThumbnail(JsonUtil
												.getJsonString(item,
														"thumbnail"));
										bn_mMediaUrlItems
												.add(bn_MediaInfomediaUrl);
									}

								}
								bn_PhotoGraphy.setmMediaUrlItems(bn_mMediaUrlItems);

								photoGraphyLists.add(bn_PhotoGraphy);
							}

							// The adapter gets the same shared list; onLoad then stops the header
							// and footer indicators.
							adapter.setDatas(photoGraphyLists);
							adapter.notifyDataSetChanged();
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
		// Only the footer's loadMoreButton is handled. It raises pageNo by one up to 3 (1 → 2 → 3,
		// then it stays at 3) and then loads.
		int key = v.getId();
		switch (key) {
		case R.id.loadMoreButton:
			if (pageNo < 3) {
				pageNo++;
			}
			loadMoreData();
		default:
		}

	}

	/**
	 * Shows "loading..." and, 2 seconds later, requests the current pageNo and puts the "load
	 * more" text back.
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
	 * Stops both XListView indicators and gives an empty refresh-time label.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();

		listView.setRefreshTime("");

	}

	/**
	 * Pull-down handler. After 2 seconds it counts the refresh in the static refreshCnt, clears
	 * the list and requests page 1. Setting the adapter again resets the list view. onLoad runs at
	 * once, so the spinner stops before the response arrives.
	 */
	@Override
	public void onRefresh() {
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

	/**
	 * Treats a page as full at ten items: with pageNo 1 and 7 items, 10 > 7 and 7 ≠ 10, so it
	 * shows the "no more" toast; with pageNo 2 and 20 items, 20 > 20 fails, so it requests page 3.
	 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pageNo * 10 > photoGraphyLists.size()
						&& photoGraphyLists.size() != 10) {
					Toast.makeText(mContext, "没有更多发布内容了",
							Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
					onLoad();
					return;
				}

				pageNo++;

				getNearBySenic(Url.visitorId, pageNo);
				adapter.notifyDataSetChanged();
				onLoad();
			}

		}, 2000);
	}
}
