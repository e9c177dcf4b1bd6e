/*
 * Binds a user's pushed media posts into list rows, each showing its date, collapsible text, an
 * optional address, one scaled image or a grid of images, and favorite, like, comment, share and
 * play controls. getView fills a recycled ViewHolder from the item at the given position and
 * attaches click listeners that either start other activities or change the item's flags and then
 * call getData. getData posts a JSON request for a like, a favorite or an unfavorite. Its response
 * handler shows a toast, posts an EventBus event on success, and on a failed favorite change
 * restores the flags through findItem. It then calls notifyDataSetChanged so getView repaints the
 * rows. GridAdapter renders multi-image posts inside a row.
 */
package com.travel.maintab.ui.square;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.bean.BN_MediaListInfo;
import com.travel.maintab.media.MediaCommentActivity;
import com.travel.maintab.media.MediaPlayActivity;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.AD_Base;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.umengshared.SharedActivity;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.widget.photoview.ImagePagerActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * List adapter for BN_MediaListInfo items, built on AD_Base, which supplies the item storage read
 * by getView and findItem.
 */
public class AD_UserPushList extends AD_Base<BN_MediaListInfo>{
	private String visitorId = "";
	private Context context;
	
	/**
	 * Keeps its own reference to the context because inflation, Picasso, dip2px and every
	 * startActivity call in this class go through it.
	 */
	public AD_UserPushList(Context context, String visitorId) {
		super(context);
		this.context = context;
		this.visitorId = visitorId;
	}

	/**
	 * Caches the child views of one inflated row so a recycled row is not searched again with
	 * findViewById; it is stored on the row with setTag and read back with getTag.
	 */
	class ViewHolder {
		public ImageView sex;
		public TextView name;
		public TextView user_location;
		public TextView more;
		public TextView zan;
		public TextView picsize;
		public ImageView mediathumbnail;
		public ImageView background;
		public RelativeLayout mRelativeLayout;
		public ImageView back;
		public RelativeLayout travel_offer_layout;
		public RelativeLayout pic_num_layout;
		public TextView mouthcontent;	//推送的月份	
		public TextView dataDay;	//推送的日期
		public TextView pushtime;	//推送的时分
		public TextView pushlocation;//推送位置或者简介
		public TextView txt_kongzhi;
		public GridView dragview_iv_item; 
		public Button playbutton;
		public ImageView addfav;//收藏按钮
		public ImageView add_share;//分享按钮
		public ImageView goodicon;//点赞按钮
		public TextView addgoodtimes;//点赞数
		public ImageView messageicon;//评论按钮
		public TextView messagenub;//评论数
		public LinearLayout lay_add_share;
		public LinearLayout lay_add_fav;
		public LinearLayout lay_good_icon;
		public LinearLayout lay_message_icon;
		public RelativeLayout re_weizhi_flag;//位置flag
		public ImageView tv_sqnefr_distance_iv; //位置
		public TextView tv_sqnefr_distance; //位置描述信息
		public RelativeLayout re_dantu_xianshi;//是否显示单图
		public ImageView iv_dantu_xianshi;//单图
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// A new row is inflated only when the list has no view to recycle; otherwise the holder
		// saved by setTag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_push_content_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mouthcontent = (TextView)convertView.findViewById(R.id.pusher_name);
			viewHolder.dataDay = (TextView)convertView.findViewById(R.id.user_icon);
			viewHolder.pushtime = (TextView)convertView.findViewById(R.id.push_time);
			viewHolder.pushlocation = (TextView)convertView.findViewById(R.id.push_location);
			viewHolder.txt_kongzhi = (TextView)convertView.findViewById(R.id.txt_kongzhi);
			viewHolder.dragview_iv_item = (GridView)convertView.findViewById(R.id.dragview_iv_item);
			viewHolder.playbutton = (Button)convertView.findViewById(R.id.play_button);
			viewHolder.addfav = (ImageView)convertView.findViewById(R.id.add_fav);
			viewHolder.add_share = (ImageView)convertView.findViewById(R.id.add_share);
			viewHolder.goodicon = (ImageView)convertView.findViewById(R.id.good_icon);
			viewHolder.addgoodtimes = (TextView)convertView.findViewById(R.id.add_good_times);
			viewHolder.messageicon = (ImageView)convertView.findViewById(R.id.message_icon);
			viewHolder.messagenub = (TextView)convertView.findViewById(R.id.message_nub);
			viewHolder.lay_add_share = (LinearLayout)convertView.findViewById(R.id.lay_add_share);
			viewHolder.lay_add_fav = (LinearLayout)convertView.findViewById(R.id.lay_add_fav);
			viewHolder.lay_good_icon = (LinearLayout)convertView.findViewById(R.id.lay_good_icon);
			viewHolder.lay_message_icon = (LinearLayout)convertView.findViewById(R.id.lay_message_icon);
			viewHolder.travel_offer_layout = (RelativeLayout)convertView.findViewById(R.id.travel_offer_layout);
			viewHolder.re_weizhi_flag = (RelativeLayout)convertView.findViewById(R.id.re_weizhi_flag);
			viewHolder.tv_sqnefr_distance_iv = (ImageView)convertView.findViewById(R.id.tv_sqnefr_distance_iv);
			viewHolder.tv_sqnefr_distance = (TextView)convertView.findViewById(R.id.tv_sqnefr_distance);
			viewHolder.re_dantu_xianshi = (RelativeLayout)convertView.findViewById(R.id.re_dantu_xianshi);
			viewHolder.iv_dantu_xianshi = (ImageView)convertView.findViewById(R.id.iv_dantu_xianshi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows whose item is null are returned without binding, so they keep the content of the
		// item they last showed.
		if (ts.get(position) != null) {
			final BN_MediaListInfo itemData = ts.get(position);
			// The media list must be non-null, because info.size() is called on it below without a
			// check.
			final ArrayList<BN_MediaInfomediaUrl> info = (ArrayList<BN_MediaInfomediaUrl>)itemData.getmMediaUrlItems();
			final String thumbnail = itemData.getThumbnail();
			final String targetId = itemData.getId(); //targetId==pushId
			itemData.getPushUserId();
			itemData.getPushName();
			itemData.getCreateType();
			final int type = itemData.getType();
			final String id = itemData.getId();
			viewHolder.addgoodtimes.setText(String.valueOf(itemData.getPraiseNumbser()));
			viewHolder.messagenub.setText(String.valueOf(itemData.getComments()));
			final String pushtext = itemData.getContent();
			int lines;
			// Counts lines by splitting on newlines. For example, "a\nb\nc\nd" gives 4 entries,
			// which exceeds the three-line limit even though it is short.
			String[] len = pushtext == null ? new String[0] : pushtext.split("\n");
			lines = len.length;
			
			// Text is hidden when it is empty. Otherwise it is shown in full if it has at most 70
			// characters and at most 3 lines, or shortened with "..." and an expand toggle.
			if(TextUtils.isEmpty(pushtext) || pushtext.length()<=0 || pushtext ==null){
				viewHolder.pushlocation.setVisibility(View.GONE);
			}else{
				viewHolder.pushlocation.setVisibility(View.VISIBLE);
				if(pushtext.length()<=70 && lines<=3){
					viewHolder.pushlocation.setText(pushtext);
					viewHolder.txt_kongzhi.setVisibility(View.GONE);
				}else{
					viewHolder.txt_kongzhi.setVisibility(View.VISIBLE);
					viewHolder.txt_kongzhi.setText("[展开]");
					String showtext;
					// Over 70 characters, only the first 70 are kept plus "...". When the text is
					// short but has more than 3 lines, the full text gets "..." and setMaxLines(3)
					// does the cutting.
					if(pushtext.length()>70){
						showtext = pushtext.substring(0, 70);
						viewHolder.pushlocation.setMaxLines(3);
					}else{
						showtext = pushtext;
						viewHolder.pushlocation.setMaxLines(3);
					}
					viewHolder.pushlocation.setText(showtext+"...");
				}
			}
			// Final copy so the anonymous listener below can reach this row's views.
			final ViewHolder holder1 = viewHolder;
			// 展开/收起推送文字
			viewHolder.txt_kongzhi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The toggle's current label decides the direction. Expanding shows the full
					// text with up to 7 lines. Collapsing restores the 70-character cut for long
					// text, or only the 3-line limit for short text.
					if("[展开]".equals(holder1.txt_kongzhi.getText())){
						holder1.pushlocation.setText(pushtext);
						holder1.pushlocation.setMaxLines(7);
						holder1.txt_kongzhi.setText("[收起]");
					}else{
						if(pushtext.length()>70){
							String showtext = pushtext.substring(0, 70);
							holder1.pushlocation.setText(showtext+"...");
							holder1.pushlocation.setMaxLines(3);
						}else{
							holder1.pushlocation.setMaxLines(3);
						}
						holder1.txt_kongzhi.setText("[展开]");
					}
				}
			});
			
			//加载推送文字的位置flag状态栏
			String weizhi = itemData.getAddress();
			// The address bar appears only for addresses longer than 2 characters; shorter or
			// empty addresses hide it.
			if(!TextUtils.isEmpty(weizhi) && weizhi.length()>2){
				viewHolder.re_weizhi_flag.setVisibility(View.VISIBLE);
				viewHolder.tv_sqnefr_distance.setText(weizhi);
			} else {
				viewHolder.re_weizhi_flag.setVisibility(View.GONE);
			}
			
			// Exactly one media entry uses the single-image view. Zero or several entries use the
			// grid, so an empty list produces an empty grid.
			if (info.size() == 1) {
				viewHolder.re_dantu_xianshi.setVisibility(View.VISIBLE);
				viewHolder.dragview_iv_item.setVisibility(View.GONE);
				
				int h = info.get(0).getHeight();
				int w = info.get(0).getWidth();
				String jiazai_url= info.get(0).getMediaItemUrl();
				// Loads from getMediaItemUrl when it is longer than 5 characters and falls back to
				// getMediaUrl otherwise. Both branches size the image the same way.
				if(!TextUtils.isEmpty(jiazai_url) && jiazai_url.length()>5){
					// 加载单图到imageview控件
					if(!TextUtils.isEmpty(String.valueOf(h)) && !TextUtils.isEmpty(String.valueOf(w)) && h>0 && w>0 && h<1900 && w<1080){
						DebugLog.e("xys","单图宽高为:"+h+"宽为:"+w);
						// 按比例缩小过大的图片
						if(h>150 || w>150){
							float flag_int_bili;
							if(h>w){
								flag_int_bili = h/150f;
								h = (int) (h/flag_int_bili);
								w = (int) (w/flag_int_bili);
							}else if(w>=h){
								flag_int_bili = w/150f;
								h = (int) (h/flag_int_bili);
								w = (int) (w/flag_int_bili);
							}
						}
						// The dp sizes are converted to pixels before resizing, and the
						// nopic_bg_dantu drawable is shown if loading fails.
						Picasso.with(context).load(info.get(0).getMediaItemUrl()).resize(dip2px(w),dip2px(h)).error(R.drawable.nopic_bg_dantu).into(viewHolder.iv_dantu_xianshi);
					}else{
						Picasso.with(context).load(info.get(0).getMediaItemUrl()).resize(dip2px(84), dip2px(84)).error(R.drawable.nopic_bg_dantu).into(viewHolder.iv_dantu_xianshi);
					}
				}else{
					if(!TextUtils.isEmpty(String.valueOf(h)) && !TextUtils.isEmpty(String.valueOf(w)) && h>0 && w>0 && h<1900 && w<1080){
						DebugLog.e("xys","单图宽高为:"+h+"宽为:"+w);
						// 按比例缩小过大的图片
						if(h>150 || w>150){
							float flag_int_bili;
							if(h>w){
								flag_int_bili = h/150f;
								h = (int) (h/flag_int_bili);
								w = (int) (w/flag_int_bili);
							}else if(w>=h){
								flag_int_bili = w/150f;
								h = (int) (h/flag_int_bili);
								w = (int) (w/flag_int_bili);
							}
						}
						Picasso.with(context).load(info.get(0).getMediaUrl()).resize(dip2px(w),dip2px(h)).error(R.drawable.nopic_bg_dantu).into(viewHolder.iv_dantu_xianshi);
					}else{
						Picasso.with(context).load(info.get(0).getMediaUrl()).resize(dip2px(84), dip2px(84)).error(R.drawable.nopic_bg_dantu).into(viewHolder.iv_dantu_xianshi);
					}
				}
				// Type 0 opens MediaPlayActivity with the media list, cover, collect status, id
				// and type. Type 1 opens ImagePagerActivity at the first image. Any other type
				// does nothing on tap.
				viewHolder.iv_dantu_xianshi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(itemData.getType() == 0){
							Intent intent_dantu = new Intent();
							intent_dantu.putExtra("listobj", info);  // 列表对象
							intent_dantu.putExtra("thumbnail", thumbnail); // 封面图片地址
							intent_dantu.putExtra("ColStatus", itemData.getCollect()); // 收藏状态
							intent_dantu.putExtra("id", id); //收藏ID
							intent_dantu.putExtra("type", String.valueOf(type));
							intent_dantu.setClass(context, MediaPlayActivity.class);
							DebugLog.e(Url.IntentTAG, "name= " + MediaPlayActivity.class.getName());
							context.startActivity(intent_dantu);
						}else if(itemData.getType() == 1){
							// 图片
							ArrayList<String> imageUrls = new ArrayList<String>();
							if (info != null && info.size() > 0) {
								for (int i = 0; i < info.size(); i++) {
									// Whether the first entry's media URL ends in "jpg" decides,
									// for all entries, whether media URLs or thumbnails go to the
									// pager.
									if (info.get(0).getMediaUrl().endsWith("jpg")) {
										imageUrls.add(info.get(i).getMediaUrl());
									} else {
										imageUrls.add(info.get(i).getThumbnail());
									}

								}
							}
							Intent intent = new Intent(context, ImagePagerActivity.class);
							intent.putExtra("image_urls", imageUrls);
							intent.putExtra("image_index", 0);
							DebugLog.d(Url.IntentTAG, "name= " + ImagePagerActivity.class.getName());
							context.startActivity(intent);
						}
					}
				});
			} else {
			viewHolder.re_dantu_xianshi.setVisibility(View.GONE);
			viewHolder.dragview_iv_item.setVisibility(View.VISIBLE);
			// A fresh GridAdapter is created on every bind, so a recycled row never shows the
			// previous item's images.
			GridAdapter gridAdapter = new GridAdapter(position);
			viewHolder.dragview_iv_item.setAdapter(gridAdapter);
			gridAdapter.setInfos(info);
			}

			// Assumes a "yyyy-MM-dd HH:mm"-style string of at least 16 characters. Characters 8–10
			// are the day, 5–7 the month and 11–16 the hour and minute; a shorter or null value
			// throws here.
			String pushtime = itemData.getPushDate();
			String result_ri = pushtime.substring(8, 10);
			viewHolder.dataDay.setText(result_ri);

			String result_yue = pushtime.substring(5, 7);
			viewHolder.mouthcontent.setText(result_yue+"月");

			String result_shi = pushtime.substring(11, 16);
			viewHolder.pushtime.setText(result_shi);

			// The favorite icon follows isSelectFAV, which the click listener below changes before
			// its request is answered.
			if(itemData.isSelectFAV()){
				viewHolder.addfav.setBackgroundResource(R.drawable.collection_selected1);
			}else{
				viewHolder.addfav.setBackgroundResource(R.drawable.collection1);
			}

			viewHolder.lay_add_fav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty Url.visitorId means no logged-in user, so the tap opens the login
					// screen and no request is sent.
					if (TextUtils.isEmpty(Url.visitorId)) {
						context.startActivity(new Intent(context, UserLoginActivity.class));
					} else {
						// The item's flags change before the request is sent. The response handler
						// restores them if the server reports a failure, then refreshes the list.
						if (itemData.isSelectFAV()) {
							itemData.setSelectFAV(false);
							itemData.setCollect(false);
							getData(id, Url.visitorId,type, 3); //取消收藏
						} else {
							itemData.setSelectFAV(true);
							itemData.setCollect(true);
							getData(id, Url.visitorId,type, 2);  //添加收藏
						}
					}
				}
			});
			// Sharing needs no login; it passes the share URL, thumbnail, a title built from the
			// pusher name, and the content to SharedActivity.
			viewHolder.lay_add_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("share_url",itemData.getShareUrl());
					intent.putExtra("share_image",itemData.getThumbnail());
					intent.putExtra("share_title",itemData.getPushName()+"在乐游宝上传的媒体");
					intent.putExtra("share_text",itemData.getContent());
					intent.setClass(context, SharedActivity.class);
					DebugLog.e(Url.IntentTAG, "name= " + SharedActivity.class.getName());
					context.startActivity(intent);
				}
			});
			// The heart icon follows isSelectZAN, which is set when a like is sent.
			if(itemData.isSelectZAN()){
				viewHolder.goodicon.setBackgroundResource(R.drawable.hearted1);
			}else{
				viewHolder.goodicon.setBackgroundResource(R.drawable.heart1);
			}
			viewHolder.lay_good_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(TextUtils.isEmpty(Url.visitorId)){
						context.startActivity(new Intent(context, UserLoginActivity.class));
					}else{
						// A like that is already selected is refused locally with a toast, so no
						// second request is sent.
						if(itemData.isSelectZAN()){
							Toast.makeText(context,"重复点赞无效",Toast.LENGTH_SHORT).show();
						}else {
							itemData.setSelectZAN(true);
							itemData.setThumb(true);
							// The praise count is stored as a string and must parse as an integer,
							// or parseInt throws. It is raised by one before the server answers,
							// and the notifyDataSetChanged in the response handler then shows it.
							int num = Integer.parseInt(itemData.getPraiseNumbser()) + 1;
							itemData.setPraiseNumbser(num + "");
							getData(id, Url.visitorId,type, 1); //点赞
						}
					}
				}
			});
			// Opens the comment screen keyed by the post id, tagged with the type "mediaId"; it
			// needs a logged-in visitor.
			viewHolder.lay_message_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(TextUtils.isEmpty(Url.visitorId)){
						context.startActivity(new Intent(context, UserLoginActivity.class));
					}else{
						Intent intent = new Intent();
						intent.putExtra("mediaId", targetId);
						intent.putExtra("type", "mediaId");
						intent.setClass(context, MediaCommentActivity.class);
						DebugLog.e(Url.IntentTAG, "name= " + MediaCommentActivity.class.getName());
						context.startActivity(intent);
					}
				}
			});

			// Picture posts (type 1) hide the play button. Type 0 shows it and opens
			// MediaPlayActivity with the same extras as the single-image tap.
			if(itemData.getType()==1){
				viewHolder.playbutton.setVisibility(View.INVISIBLE);
			}else if(itemData.getType()==0){
				viewHolder.playbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("listobj", info);  // 列表对象
						intent.putExtra("thumbnail", thumbnail); // 封面图片地址
						intent.putExtra("ColStatus", itemData.getCollect()); // 收藏状态
						intent.putExtra("id", id); //收藏ID
						intent.putExtra("type", String.valueOf(type));
						intent.setClass(context, MediaPlayActivity.class);
						DebugLog.e(Url.IntentTAG, "name= " + MediaPlayActivity.class.getName());
						context.startActivity(intent);
					}
				});
				viewHolder.playbutton.setVisibility(View.VISIBLE);
			}
			viewHolder.addgoodtimes.setText(String.valueOf(itemData.getPraiseNumbser()));
			viewHolder.messagenub.setText(String.valueOf(itemData.getComments()));
		}
		return convertView;
	}

	/**
	 * Shows the images of one multi-image post in the row's GridView. A tap opens a pager over all
	 * of that post's images, starting at the tapped one.
	 */
	private class GridAdapter extends BaseAdapter {

		private final String TAG = GridAdapter.class.getSimpleName();

		/**
		 * Holds its own list, so changes to the list passed to setInfos do not reach the grid
		 * until setInfos is called again.
		 */
		private ArrayList<BN_MediaInfomediaUrl> infos = new ArrayList<BN_MediaInfomediaUrl>();
		private int itemPos;
		
		public GridAdapter(int position) {
			itemPos = position;
		}

		/**
		 * Clears first, so a null or empty argument leaves the grid empty. notifyDataSetChanged
		 * makes the GridView redraw its cells.
		 */
		public void setInfos(List<BN_MediaInfomediaUrl> infos) {
			this.infos.clear();
			if(infos != null && infos.size() > 0){
				this.infos.addAll(infos);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// view starts as null, so the first branch runs on every call and each cell is
			// inflated anew.
			View view = null;

			ViewHolder holder = null;
			if (view == null) {
				view = View.inflate(context, R.layout.item_photography_gradview, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) view.findViewById(R.id.iv_gradview_photo);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// 图片加载参数
			DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.nopic_bg).showImageOnFail(R.drawable.nopic_bg).bitmapConfig(Bitmap.Config.ARGB_8888).build();
            String jiazai_url = infos.get(position).getMediaItemUrl();
            // Uses the item URL when it has 5 or more characters and falls back to the media URL
            // otherwise.
            if(!TextUtils.isEmpty(jiazai_url) && jiazai_url.length()>=5){
				ImageLoader.getInstance().displayImage(infos.get(position).getMediaItemUrl(), holder.iv, mOptions);
            }else{
				ImageLoader.getInstance().displayImage(infos.get(position).getMediaUrl(), holder.iv, mOptions);
            }

			holder.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 图片
					ArrayList<String> imageUrls = new ArrayList<String>();
					// The pager always receives the media URLs of all entries, with the tapped
					// cell's position as the start index.
					if (infos != null && infos.size() > 0) {
						for (int i = 0; i < infos.size(); i++) {
							imageUrls.add(infos.get(i).getMediaUrl());
						}
					}

					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("image_urls", imageUrls);
					intent.putExtra("image_index", position);
					DebugLog.d(Url.IntentTAG, "name= " + ImagePagerActivity.class.getName());
					context.startActivity(intent);
				}
			});
			return view;
		}

		class ViewHolder {
			ImageView iv;
		}
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(float dpValue) {
		// Multiplies by the screen density and adds 0.5 to round to the nearest pixel. For
		// example, at density 1.5, 84 dp → 126.5 → 126 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public int px2dip(float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The inverse of dip2px, rounded the same way. For example, at density 2, 301 px → 151.0 →
		// 151 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Linear search that returns the first item whose id equals the given one. It returns null for
	 * a null id or when no item matches, for example after the list was reloaded.
	 */
	private BN_MediaListInfo findItem(String id) {
		for (int i = 0; i < ts.size(); i++) {
			BN_MediaListInfo item = ts.get(i);
			if (item != null && id != null && id.equals(item.getId())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * favorgood picks the action: 1 likes, 2 adds a favorite, and any other value cancels a
	 * favorite. The click listeners have already changed the item's flags before calling this.
	 */
	private void getData(final String id, final String visitorId,final int type,final int favorgood){

		RequestParams params = new RequestParams();
		String requestUrl = null;
		JSONStringer spotList = null;
		try {
			// Like and add-favorite send a single "id", while cancel sends the id inside an "ids"
			// array of objects. All three also send visitorId, sessionId and the type as a string.
			if(favorgood==1){
				requestUrl = "/geotravel/control/mediasquare!praise.action"; // 广场消息_点赞
				spotList = new JSONStringer().object()
						.key("id").value(id)
						.key("visitorId").value(visitorId)
						.key("sessionId").value(Url.sessionId)
						.key("type").value(String.valueOf(type))
						.endObject();
				DebugLog.e("dianzan","点赞请求返回的参数"+spotList);
			}else if(favorgood==2){
				requestUrl = "/geotravel/control/tourists!collect.action"; // 广场消息_添加收藏
				spotList = new JSONStringer().object().key("id")
						.value(id).key("visitorId").value(visitorId)
						.key("sessionId").value(Url.sessionId)
						.key("type").value(String.valueOf(type))
						.endObject();
			}else{
				requestUrl = "/geotravel/control/tourists!cancelCollect.action"; // 广场消息_取消收藏
				JSONArray array = new JSONArray();
				JSONObject map = new JSONObject();
				map.put("id", id);
				array.put(map);
				spotList = new JSONStringer().object()
						.key("ids").value(array)
						.key("visitorId").value(visitorId)
						.key("sessionId").value(Url.sessionId)
						.key("type").value(String.valueOf(type))
						.endObject();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The whole JSON text goes in one form field named "request".
		params.put("request", spotList);
		NetClientUtils.post(requestUrl, params,new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
						if(favorgood==1){
							if (response.get("state").toString().contains("success")) {
								Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
								// On a successful like, an event carrying the post id is posted to
								// EventBus for other subscribers.
								EventBus.getDefault().post(new Utils_EventBus_Push(id,"pushgood","userpush","userpush"));
							} else {
								Toast.makeText(context, "重复点赞无效", Toast.LENGTH_SHORT).show();
							}
							notifyDataSetChanged();
						}else if(favorgood==2){
							if (response.get("state").toString().contains("success")) {
								Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
								EventBus.getDefault().post(new Utils_EventBus_Push(id,"pushcollect","userpush","ok"));
							} else {
								Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
								// A failed favorite is undone here by clearing the flags set
								// before the request. The item is looked up by id because the list
								// may have changed since the click.
								BN_MediaListInfo item = findItem(id);
								if (item != null) {
									item.setSelectFAV(false);
									item.setCollect(false);
								}
							}
							// Refreshing the list makes getView repaint the icon with the current
							// flags.
							notifyDataSetChanged();
						}else{
							if (response.get("state").toString().contains("success")) {
								Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
								EventBus.getDefault().post(new Utils_EventBus_Push(id, "pushcollect", "userpush", "cancel"));
							} else {
								Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
								// A failed cancel restores the favorite flags that the click
								// cleared.
								BN_MediaListInfo item = findItem(id);
								if (item != null) {
									item.setSelectFAV(true);
									item.setCollect(true);
								}
							}
							notifyDataSetChanged();
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
			}
		});


	}
}
