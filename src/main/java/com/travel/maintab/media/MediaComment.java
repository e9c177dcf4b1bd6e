/*
 * Shows the paged comment list of one shared media item inside a fragment and loads further pages
 * as the user scrolls. onCreateView reads the media id from the arguments, adds a loading footer
 * and starts the first request. The scroll listener records the last visible row and asks for the
 * next page once that row is the footer, the list is idle and no request is pending. Each
 * successful reply appends its comments to commentList, which the inner adapter renders. A failed
 * reply steps the page number back so that the next scroll asks for the same page again.
 */
package com.travel.maintab.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.dataUtil.MediaCommentUtil;
import com.travel.maintab.tool.CircleImageView;
import com.travel.maintab.ui.basic.FG_MainBase;
import com.travel.maintab.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MediaComment extends FG_MainBase {

	private View moreView;
	/** listview最后一条记录 */
	private int lastItem;
	/**
	 * 评论列表
	 */
	private List<MediaCommentUtil> commentList = new ArrayList<MediaCommentUtil>();
	/**
	 * 请求数据的页码
	 */
	private int pageNo = 1;
	/**
	 * Whether a page request is still waiting for its reply
	 */
	private boolean loading;
	/**
	 * 分享圈子id
	 */
	private String mediaId;
	private ListView listView;
	/**
	 * 评论的adapter
	 */
	private Commentadapter mCommentadapter;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.media_comment_list, container,
				false);
		// The arguments must be present and hold "mediaId", because getString is called on them
		// without a null check.
		Bundle mData = getArguments();

		mediaId = mData.getString("mediaId");// 获取圈子ID
		listView = (ListView) view.findViewById(R.id.comment_list);// 评论列表
		moreView = getActivity().getLayoutInflater().inflate(
				R.layout.listview_load, null);
		// The footer is added here, before initData sets the adapter, since on older platform
		// versions adding a footer after setAdapter throws.
		listView.addFooterView(moreView);
		mCommentadapter = new Commentadapter();
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MediaComment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MediaComment");
	}

	private void initData() {
		// The request runs asynchronously, so its reply arrives only after the adapter and scroll
		// listener below are in place.
		getCmmentData(mediaId);// 获取评论信息数据
		listView.setAdapter(mCommentadapter);// 添加适配器
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With 10 comments the footer sits at index 10, so first visible 3 plus 8 visible
				// rows gives lastItem 10, which equals the size and triggers the next page.
				if (lastItem == commentList.size()
						&& scrollState == SCROLL_STATE_IDLE && !loading) {
					moreView.setVisibility(View.VISIBLE);// 进度条可见
					pageNo++;// 页码增加
					getCmmentData(mediaId);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount counts the footer, so the index computed here can reach
				// commentList.size().
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	/**
	 * 获取评论数据
	 * 
	 * @param mediaID
	 *            圈子ID
	 */
	@SuppressWarnings({ "unused" })
	private void getCmmentData(String mediaID) {
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			// Builds the body {"mediaId": ..., "pageNo": "2"}, with the page number sent as a
			// string; if building fails, spotList stays null and that null is what gets put.
			spotList = new JSONStringer()
					.object()
					.key("mediaId")
					.value(mediaID)
					.key("pageNo")
					.value(String.valueOf(pageNo)).endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("request", spotList);

		// Set before posting and cleared in onFinish, this flag keeps the scroll listener from
		// starting a second request while one is in flight.
		loading = true;
		NetClientUtils.post(
				"/geotravel/control/mediasquare!mediaComments.action", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
						loading = false;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DebugLog.e("dev_tag", "MyReleaseActivity获取我的发布=失败");
						rollbackPage();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						rollbackPage();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						rollbackPage();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// The footer is hidden as soon as any JSON object reply arrives, whether
						// or not its state is success.
						moreView.setVisibility(View.GONE);
						JSONArray jsonArray;
						try {
							// A reply without "state", or one whose "body" is not an array, throws
							// a JSONException and is caught below, so no rows are added.
							if (response.get("state").equals("success")) {
								DebugLog.e("dev_tag", "MyReleaseActivity获取我的发布=成功");
								jsonArray = (JSONArray) response.get("body");
								// 获取评论数据信息

								for (int i = 0; i < jsonArray.length(); i++) {
									MediaCommentUtil mMediaCommentUtilItem = new MediaCommentUtil();

									JSONObject mJSON = jsonArray
											.getJSONObject(i);

									mMediaCommentUtilItem.id = JsonUtil
											.getJsonString(mJSON, "id");
									mMediaCommentUtilItem.content = JsonUtil
											.getJsonString(mJSON, "content");
									mMediaCommentUtilItem.logo = JsonUtil
											.getJsonString(mJSON, "logo");
									mMediaCommentUtilItem.nickName = JsonUtil
											.getJsonString(mJSON, "nickName");
									mMediaCommentUtilItem.commentsDate = JsonUtil
											.getJsonString(mJSON,
													"commentsDate");
									mMediaCommentUtilItem.comments = JsonUtil
											.getJsonString(mJSON, "comments");
									mMediaCommentUtilItem.visitorId = JsonUtil
											.getJsonInt(mJSON, "visitorId");
									// Rows are only ever appended, so commentList holds all loaded
									// pages in order.
									commentList.add(mMediaCommentUtilItem);
								}
								mCommentadapter.notifyDataSetChanged();// 刷新adapter
								if (pageNo != 1) {
									// For later pages the list is moved back to the row that
									// triggered the load, so appending does not change what the
									// user sees.
									listView.setSelection(lastItem);
									DebugLog.e("dev_tag", "lastItem=" + lastItem
											+ "zong=" + listView.getCount());
								}
							} else {

								DebugLog.e("dev_tag", "MyReleaseActivity获取我的发布="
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
				});
	}

	private void rollbackPage() {
		// Keeps the page at least 1; after a failed request for page 3, pageNo goes back to 2 and
		// the next idle scroll at the footer asks for page 3 again.
		if (pageNo > 1) {
			pageNo--;
		}
	}

	/**
	 * Caches the child views of one row so that recycled rows skip findViewById; name and
	 * background are never assigned by getView.
	 */
	class ViewHolder {
		public TextView name;
		public CircleImageView userIcon;
		public TextView pushtime;
		public TextView pushername;
		public ImageView background;
		public TextView commentcontent;
	}

	/**
	 * 获取评论的adapter
	 * 
	 */
	class Commentadapter extends BaseAdapter {
		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 gets its own view type, so its row view is recycled only for the first
			// row, though both types inflate the same layout.
			return (position == 0) ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// A new row is inflated only when no recycled view is offered, and its holder is
			// stored as the tag for later reuse.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(
						getActivity().getApplicationContext()).inflate(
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

			MediaCommentUtil mMediaCommentUtilItem = commentList.get(position);
			if (mMediaCommentUtilItem != null) {
				// If the logo is null, no image load is started for this row.
				if (mMediaCommentUtilItem.logo != null)
					ImageLoader.getInstance()
							.displayImage(
									mMediaCommentUtilItem.logo,
									viewHolder.userIcon,
									ImageLoaderUtil.getInstance(getActivity())
											.createNoRoundedOptions(
													R.drawable.user_default));
				viewHolder.commentcontent
						.setText(mMediaCommentUtilItem.content);
				viewHolder.pushername
						.setText(mMediaCommentUtilItem.nickName);
				viewHolder.pushtime
						.setText(mMediaCommentUtilItem.commentsDate);
			}
			return convertView;
		}
	}
}
