/*
 * Shows the comments on one media item and posts new ones. onCreate reads the media id from the
 * launching Intent and loads page 1 through getCmmentData. Scrolling to the end loads later pages
 * into commentList, which Commentadapter renders. A successful post through pushComment clears the
 * list and reloads from page 1. A generation counter lets replies from superseded requests be
 * ignored.
 */
package com.travel.maintab.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.dataUtil.MediaCommentUtil;
import com.travel.maintab.tool.CircleImageView;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.AC_Base;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.util.Utils_EventBus_Push;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Click and refresh listener for the screen; its own onClick is empty, and each button gets its
 * own anonymous listener.
 */
public class MediaCommentActivity extends AC_Base implements
		OnClickListener, OnRefreshListener {
	private EditText commentEdit;
	private ListView listView;
	private Commentadapter mCommentadapter;
	private Button sendButton;
	/**
	 * Holds every comment loaded so far, in page order; the adapter reads it directly, so it must
	 * be changed only on the main thread and followed by notifyDataSetChanged.
	 */
	private List<MediaCommentUtil> commentList = new ArrayList<MediaCommentUtil>();
	private Context mContext;
	private String commentContent, mediaId, pushpage;
	private int position;
	private InputMethodManager imm;
	private TextView empty;
	private int pageNo = 1; // 评论分页
	/**
	 * Sent to the caller through setResult on every launch, together with a "result" extra of
	 * "101".
	 */
	private int resultCode = 101;
	private int lastItem; // 评论分页
	/**
	 * Raised whenever the list is reset; each fetch captures the value at start and drops its
	 * reply if the value has changed since.
	 */
	private int requestGeneration; // 评论分页
	private boolean loading, noMore; // 评论分页
	private ImageView back, message;
	private TextView title;

	private static final int REFRESH_COMPLETE = 0X110; // 下拉刷新
	private SwipeRefreshLayout mSwipeLayout;

	/**
	 * Created on the main thread, so its messages run there and may touch the adapter and
	 * SwipeRefreshLayout directly.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_COMPLETE:
				mCommentadapter.notifyDataSetChanged(); // 下拉刷新
				mSwipeLayout.setRefreshing(false); // 下拉刷新
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 这行要放在setContentView之前
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
		setContentView(R.layout.media_comment_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.base_title);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		message = (ImageView) findViewById(R.id.xiaoxi);
		message.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.title);
		title.setText("评论");

		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// mediaId may be null if the caller omits it; it is then sent as-is in every request.
		Intent intent = getIntent();
		mediaId = intent.getStringExtra("mediaId");
		position = intent.getIntExtra("position", 0);
		pushpage = intent.getStringExtra("pushpage");
		mContext = this;
		commentEdit = (EditText) findViewById(R.id.EditTextforvideo);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard so it does not pop up over the list when the screen opens.
		imm.hideSoftInputFromWindow(commentEdit.getWindowToken(),
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		listView = (ListView) findViewById(R.id.comment_list);
		sendButton = (Button) findViewById(R.id.group_discuss_submit);

		mCommentadapter = new Commentadapter();
		sendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commentContent = commentEdit.getText().toString().trim();
				// TextUtils.isEmpty already covers the zero-length case after trim, so
				// whitespace-only input shows the toast.
				if (TextUtils.isEmpty(commentContent)
						|| commentContent.length() <= 0) {
					Toast.makeText(mContext, "请输入评论内容",
							Toast.LENGTH_LONG).show();
				} else {
					// pushComment reads the commentContent field captured above, so the edit box
					// can be cleared right after without losing the text.
					pushComment();
					commentEdit.setText("");
					listView.getEmptyView().setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(
							commentEdit.getWindowToken(), 0);
					// Notifies other screens through EventBus that a comment was posted for this
					// mediaId.
					EventBus.getDefault().post(
							new Utils_EventBus_Push("push", mediaId,
									"pushmessage"));
				}
			}
		});
		listView.setOverScrollMode(listView.OVER_SCROLL_NEVER); // 下拉刷新——去阴影
		listView.setAdapter(mCommentadapter);
		// commentList is still empty here, so the "myText" view is always registered as the empty
		// view on first creation.
		if (listView.getAdapter().isEmpty()) {
			listView.setEmptyView(findViewById(R.id.myText));
		} else {
			listView.getEmptyView().setVisibility(View.GONE);
		}
		// Fetches page 1, since pageNo starts at 1.
		getCmmentData(mediaId);
		// Setting the result in onCreate means the caller gets code 101 however the screen is
		// closed.
		Intent mIntent = new Intent();
		mIntent.putExtra("result", "101");
		setResult(resultCode, mIntent);
	}

	/**
	 * Displays commentList row by row, reusing recycled rows through the ViewHolder tag.
	 */
	class Commentadapter extends BaseAdapter {
		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the comment; callers wanting the data must index
			// commentList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder = null;
			// A new row is inflated only when no recycled view is offered; otherwise its cached
			// child views are taken from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(
						mContext.getApplicationContext()).inflate(
						R.layout.media_comment_listdetail, null);
				viewHolder.userIcon = (CircleImageView) convertView
						.findViewById(R.id.user_icon);
				viewHolder.pushername = (TextView) convertView
						.findViewById(R.id.pusher_name);
				viewHolder.pushtime = (TextView) convertView
						.findViewById(R.id.push_time);
				viewHolder.commentcontent = (TextView) convertView
						.findViewById(R.id.comment_content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// position is always below getCount, so this index stays in range while the list only
			// changes on the main thread.
			final MediaCommentUtil mMediaCommentUtilItem = commentList
					.get(position);

			// 头像
			ImageLoader.getInstance().displayImage(
					mMediaCommentUtilItem.logo, viewHolder.userIcon,
					ImageLoaderUtil.getInstance(mContext)
							.createNoRoundedOptions(R.drawable.user_default));
			viewHolder.commentcontent.setText(mMediaCommentUtilItem.content);
			viewHolder.pushername.setText(mMediaCommentUtilItem.nickName);
			viewHolder.pushtime.setText(mMediaCommentUtilItem.commentsDate);
			return convertView;
		}
	}

	class ViewHolder {
		public ImageView background;
		public CircleImageView userIcon;
		public TextView pushername, pushtime, commentcontent, name;
	}

	private void pushComment() {
		// Posts one comment by the current visitor, taking visitorId and sessionId from Url.
		String uriAPI = "/geotravel/control/mediasquare!visotorComments.action";
		RequestParams params = new RequestParams();
		// If building the JSON fails, spotList stays null and that null is what gets put into the
		// "request" parameter.
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("mediaId")
					.value(mediaId).key("visitorId").value(Url.visitorId)
					.key("sessionId").value(Url.sessionId).key("content")
					.value(commentContent).endObject();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("request", spotList);
		NetClientUtils.post(uriAPI, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				DebugLog.e("orion", "###onFailure###");

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Any JSON reply counts as success here; the "state" field is not checked before
				// reloading.
				DebugLog.d("orion", "visotorComments=" + response.toString());
				imm.hideSoftInputFromWindow(commentEdit.getWindowToken(),
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				// 从第一页重新加载评论
				commentList.clear();
				mCommentadapter.notifyDataSetChanged();
				pageNo = 1;
				// Invalidates any page fetch still running so its items cannot be appended to the
				// freshly cleared list.
				requestGeneration++;
				noMore = false;
				getCmmentData(mediaId);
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

	}

	private void getCmmentData(String mediaId) {
		RequestParams params = new RequestParams();
		loading = true;
		// Captured now so the callbacks can tell whether a reset happened while this request was
		// in flight.
		final int generation = requestGeneration;
		JSONStringer spotList = null;
		try {
			// pageNo is sent as a string, for example "2" for the second page.
			spotList = new JSONStringer().object().key("mediaId").value(mediaId)
					.key("pageNo").value(String.valueOf(pageNo)).endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.put("request", spotList);
		NetClientUtils.post("/geotravel/control/mediasquare!mediaComments.action",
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
						DebugLog.i("fgh", "mediaComments response= " + response);
						// Example: page 3 is in flight, a post succeeds and the generation goes
						// from 0 to 1, so page 3's reply is discarded.
						if (generation != requestGeneration) {
							return;
						}
						try {
							// Only a "state" of "success" appends items; any other state is just
							// logged, and a missing key throws JSONException, which is caught
							// below.
							if (response.get("state").equals("success")) {
								JSONArray array = (JSONArray) response
										.get("body");
								for (int i = 0; i < array.length(); i++) {
									MediaCommentUtil mMediaCommentUtilItem = new MediaCommentUtil();
									JSONObject item = array.getJSONObject(i);

									mMediaCommentUtilItem.id = JsonUtil
											.getJsonString(item, "id");
									mMediaCommentUtilItem.content = JsonUtil
											.getJsonString(item, "content");
									mMediaCommentUtilItem.logo = JsonUtil
											.getJsonString(item, "logo");
									mMediaCommentUtilItem.nickName = JsonUtil
											.getJsonString(item, "nickName");

									mMediaCommentUtilItem.commentsDate = JsonUtil
											.getJsonString(item, "commentsDate");
									mMediaCommentUtilItem.comments = JsonUtil
											.getJsonString(item, "comments"); // 评论条数
									mMediaCommentUtilItem.visitorId = JsonUtil
											.getJsonInt(item, "visitorId");
									commentList.add(mMediaCommentUtilItem);
								}
								// An empty page marks the end, so scrolling stops asking for more;
								// a non-empty short page does not set this.
								if (array.length() == 0) {
									noMore = true;
								}
								mCommentadapter.notifyDataSetChanged();

							} else {
								DebugLog.i("orion", "MyReleaseActivity获取我的发布="
										+ response.get("state"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// A stale request must not clear the flag, because the newer request
						// started after the reset may still be loading.
						if (generation == requestGeneration) {
							loading = false;
						}
					}

				});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 评论分页
		listView.setOnScrollListener(new OnScrollListener() {

			// Example: 10 comments loaded, first visible row 4 and 6 rows visible gives lastItem
			// 10, so stopping there loads page 2.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page is requested only when the row just past the visible range equals
				// the list size and scrolling has stopped, no page is loading and the last page
				// has not been reached.
				if (lastItem == commentList.size()
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& !loading && !noMore) {
					// pageNo is raised before the request, so a failed fetch leaves it advanced
					// and the next attempt asks for the page after it.
					pageNo++;
					getCmmentData(mediaId);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index just past the last visible row, which equals the total row count when the
				// bottom is showing.
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh does not fetch anything; after two seconds it only redraws the current
		// list and stops the spinner.
		mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
	}
}
