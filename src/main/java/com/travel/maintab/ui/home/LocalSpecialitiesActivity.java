/*
 * Shows a paged list of local products for the current city, fetched from productListApp. Each
 * item is stored as a map in `list`, which imgeadapter renders. Scrolling to the bottom and
 * stopping increments pageNo and fetches the next page, and a failed fetch steps pageNo back.
 * creisload records whether the list was loaded with a visitor id, so onResume reloads from page 1
 * once after a later login. The message icon logs into the IM service and opens the chat tabs.
 * Unread-count events posted on EventBus update the badge while the activity is registered, from
 * onCreate to onDestroy.
 */
package com.travel.maintab.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.com.taobao.openimui.sample.FragmentTabs;
import com.travel.maintab.tool.DecodeTheHref;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class LocalSpecialitiesActivity extends BaseActivity {

	private ImageView back;
	private TextView title;
	private ListView listview;// listview图片
	private imgeadapter adapter;// 适配器
	/**
	 * Each entry holds the fields copied from one product JSON object. This is the adapter's only
	 * data; it grows page by page and is cleared only by the reload in onResume.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * The page number sent with the next request. It starts at 1 and is rolled back on failure,
	 * but never below 1.
	 */
	private int pageNo = 1;// 分页请求
	/**
	 * The index of the last visible row, set in onScroll. The footer counts as a row, so this
	 * equals list.size() exactly when the footer is the last visible row.
	 */
	private int lastItem;// 到最下面加载更多
	private View moreView;// load布局
	private ImageView message;// 消息
	private ImageView back_right;
	private TextView tv_xiaoxi_number;// 消息未读数
	/**
	 * True once the list has been fetched while a visitor id was present. onResume uses it to
	 * reload at most once after a login.
	 */
	private boolean creisload = false;// 判断以前是否加载过该页面

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.localspecialitiesactivity_layout);// 布局
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.base_title_techan);// 标题
		back = (ImageView) findViewById(R.id.back);
		back_right = (ImageView) findViewById(R.id.back_right);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		message = (ImageView) findViewById(R.id.xiaoxi);
		tv_xiaoxi_number = (TextView) findViewById(R.id.Yuan);
		// The message icon is shown only when Url.visitorId is non-empty.
		if (!TextUtils.isEmpty(Url.visitorId)) {// 如果没登录就不要显示小心图标
			message.setVisibility(View.VISIBLE);
		} else {
			message.setVisibility(View.GONE);
		}
		message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// IM credentials come from shared preferences and default to empty strings. The
				// login callbacks only log, and FragmentTabs is started right after login is
				// called, without waiting for its result.
				Url.imUserId = (String) SharedPreferencesUtils.getParam(
						LocalSpecialitiesActivity.this, "imUserId", "");
				Url.imPassword = (String) SharedPreferencesUtils.getParam(
						LocalSpecialitiesActivity.this, "imPassword", "");
				YWIMKit mIMKit = YWAPI
						.getIMKitInstance(Url.imUserId, Url.APP_KEY);
				IYWLoginService mLoginService = mIMKit.getLoginService();
				YWLoginParam loginParam = YWLoginParam.createLoginParam(
						Url.imUserId, Url.imPassword);
				mLoginService.login(loginParam, new IWxCallback() {

					@Override
					public void onSuccess(Object... args) {
						DebugLog.e("xys", "阿里云旺登录成功");
					}

					@Override
					public void onProgress(int progress) {
						DebugLog.e("xys", "阿里云旺登录进行中");
					}

					@Override
					public void onError(int errCode, String description) {
						DebugLog.e("xys", "阿里云旺登录失败");
					}
				});
				Intent intent_im = new Intent(
						LocalSpecialitiesActivity.this,
						com.travel.maintab.com.taobao.openimui.sample.FragmentTabs.class);
				intent_im.putExtra("loginSuccess", "loginSuccess");
				startActivity(intent_im);
			}

		});

		title = (TextView) findViewById(R.id.title);
		title.setText("当地特产");
		// The footer is inflated without a parent and added before setAdapter, because older
		// Android versions require footer views to be added before the adapter is set.
		moreView = getLayoutInflater().inflate(R.layout.listview_load, null);
		listview = (ListView) findViewById(R.id.local);// 初始化listview
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview.addFooterView(moreView);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: with 10 items, the footer is row 10. Once onScroll reports a first
				// visible row of 5 and 6 visible rows, lastItem is 5+6-1=10, which equals
				// list.size(). Loading waits for the idle state, so no page is requested
				// mid-fling.
				if (lastItem == list.size()) { // 如果当前最下面显示的第一行+每个页面显示的个数 等于数组大小

					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						moreView.setVisibility(View.VISIBLE);
						pageNo++;
						getData();

					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Every row click only shows this toast; image taps are handled inside
				// imgeadapter.getView.
				Toast.makeText(getApplicationContext(), "暂无更多图片", Toast.LENGTH_LONG)
						.show();

			}
		});
		listview.setDividerHeight(0);// 去除listview 分割线
		/* 适配器绑定，设置适配器数据并放入到listView中 */
		adapter = new imgeadapter();
		listview.setAdapter(adapter);

		moreView.setVisibility(View.VISIBLE);
		// Url.visitorId is assumed to be non-null here and in onResume, since length() is called
		// on it directly.
		if (Url.visitorId.length() > 0) {
			creisload = true;
		} else {
			creisload = false;
		}
		getData();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs only when a visitor id now exists but the list was loaded without one. It
		// resets to page 1 and clears the list, and notifies the adapter before fetching so the
		// old rows disappear at once.
		if (Url.visitorId.length() > 0 && !creisload) {
			creisload = true;
			pageNo = 1;
			list.clear();
			adapter.notifyDataSetChanged();
			getData();
		}
		MobclickAgent.onPageStart("LocalSpecialitiesActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LocalSpecialitiesActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * @Description：ListView的具体Item容器类
	 */
	class ViewHolder {
		public RelativeLayout back;
		public TextView text;
		public ImageView view;
		public TextView title;
	}

	private void getData() {
		RequestParams rp = new RequestParams();
		JSONStringer jss = null;
		try {
			// typeId is always sent as the fixed value -1. Only pageNo changes between requests,
			// along with the current city, visitor and session values.
			jss = new JSONStringer().object().key("typeId")
					.value(-1L)
					.key("pageNo").value((pageNo)).key("cityId").value(Url.cityid)
					.key("visitorId").value(Url.visitorId).key("sessionId")
					.value(Url.sessionId).endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		rp.put("request", jss);

		NetClientUtils.post(
				"/geotravel/control/business!productListApp.action", rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// On failure, pageNo is stepped back so the next bottom scroll asks for
						// the same page again. For example, if page 3 fails, pageNo returns to 2
						// and the next load requests page 3. Page 1 is never decremented.
						if (pageNo > 1) {
							pageNo--;
						}
					}

					// This is the same rollback for error bodies that parse as a JSON object
					// instead of an array.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						if (pageNo > 1) {
							pageNo--;
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// The footer is hidden once a page arrives. The scroll listener shows it
						// again when it starts the next load.
						moreView.setVisibility(View.GONE);// 加载更多不显示
						try {
							// get throws JSONException if any listed key is missing from an item.
							// The loop then stops, items added so far stay in list, and the
							// adapter is not notified.
							JSONArray jarry = (JSONArray) response.get("body");// 返回json数组
							DebugLog.e("orion", "首页(当地特产)成功");
							int lenth = jarry.length();
							for (int i = 0; i < lenth; i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", jarry.getJSONObject(i).get("id"));
								map.put("thumbnail",
										jarry.getJSONObject(i).get("thumbnail"));
								map.put("price",
										jarry.getJSONObject(i).get("price"));
								map.put("name",
										jarry.getJSONObject(i).get("name"));
								map.put("longitude", jarry.getJSONObject(i)
										.get("longitude"));// 经度
								map.put("number",
										jarry.getJSONObject(i).get("number"));
								map.put("latitude", jarry.getJSONObject(i)
										.get("latitude"));
								map.put("monthSold", jarry.getJSONObject(i)
										.get("monthSold"));
								map.put("sellingPoint", jarry.getJSONObject(i)
										.get("sellingPoint"));

								map.put("href",
										jarry.getJSONObject(i).get("href"));
								map.put("introduction", jarry.getJSONObject(i)
										.get("introduction"));
								map.put("sold",
										jarry.getJSONObject(i).get("sold"));
								list.add(map);
							}
							adapter.notifyDataSetChanged();
							// For later pages, the list jumps back to the row that was last
							// visible before the append, which was the footer's index and is now
							// the first new item. For example, with 10 old items, it selects row
							// 10.
							if (pageNo != 1) {
								listview.setSelection(lastItem);
								DebugLog.e("orion",
										"lastItem=" + lastItem + "zong="
												+ listview.getCount());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
					}
				});

	}

	/**
	 * EventBus delivers Utils_EventBus_Push posts here on the main thread. Only events whose
	 * pushgood and pushpage are both "unReadCount" are handled, and pushpage1 carries the count as
	 * a string.
	 */
	public void onEventMainThread(Utils_EventBus_Push pushBus) {
		if ("unReadCount".equals(pushBus.getPushgood())
				&& "unReadCount".equals(pushBus.getPushpage())) {
			DebugLog.e("xys",
					"未读消息总数我的Tab页面:" + pushBus.getPushpage1());

			/* 已登录且有未读消息时显示未读数，否则隐藏 */
			String unReadCount = pushBus.getPushpage1();
			// The badge shows the count only when logged in and the count is non-empty and not
			// "0". INVISIBLE hides it while keeping its layout space.
			if (!Url.visitorId.equals("") && !TextUtils.isEmpty(unReadCount)) {
				if (!unReadCount.equals("0")) {
					tv_xiaoxi_number.setText(unReadCount);
					tv_xiaoxi_number.setVisibility(View.VISIBLE);
				} else {
					tv_xiaoxi_number.setVisibility(View.INVISIBLE);
				}

			} else {
				tv_xiaoxi_number.setVisibility(View.INVISIBLE);
			}
		}
	}

	// listview图片适配器
	class imgeadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position rather than the row's map, so callers must read from
			// list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			LocalSpecialitiesActivity.ViewHolder vh;
			if (convertView == null) {
				vh = new LocalSpecialitiesActivity.ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(
								R.layout.localspecialitiesactivity_layout_item,
								null);

				vh.title = (TextView) convertView.findViewById(R.id.title);
				vh.text = (TextView) convertView.findViewById(R.id.contuce);
				vh.view = (ImageView) convertView.findViewById(R.id.image);
				vh.back = (RelativeLayout) convertView.findViewById(R.id.back);
				convertView.setTag(vh);
			} else {
				// 若缓存池中传来的View对象不为空，则直接复用，并取出正确的ViewHolder
				vh = (LocalSpecialitiesActivity.ViewHolder) convertView
						.getTag();
			}

			// Alpha 100 out of 255 makes the row's background partly transparent. It is reapplied
			// on every bind.
			vh.back.getBackground().setAlpha(100);// 0~255透明度值
			// A thumbnail is used only if it is non-null and its string is longer than 2
			// characters. Otherwise default_pic is loaded, and both paths resize to 250x250 so
			// recycled rows get a consistent size.
			if ((list.get(position).get("thumbnail") != null)
					&& (list.get(position).get("thumbnail").toString().length() > 2)) {
				Picasso.with(getApplicationContext())
						.load(list.get(position).get("thumbnail").toString())
						.resize(250, 250).into(vh.view);
			} else {
				Picasso.with(getApplicationContext())
						.load(R.drawable.default_pic).resize(250, 250)
						.into(vh.view);
			}

			vh.view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The same longer-than-2-characters rule decides whether tapping the image
					// hands href to DecodeTheHref; otherwise the tap does nothing.
					if (list.get(position).get("href").toString().length() > 2) {
						DecodeTheHref decodeTheHref = new DecodeTheHref(list
								.get(position).get("href").toString(),
								LocalSpecialitiesActivity.this,
								getApplicationContext());
						decodeTheHref.goTo();
					}

				}
			});
			vh.title.setText(list.get(position).get("name").toString());

			// The selling point is shown with a leading space.
			vh.text.setText(" "
					+ list.get(position).get("sellingPoint").toString());

			return convertView;
		}
	}

}
