/*
 * Binds each entry of a feed of media posts, each an image set or a video, to a freshly inflated
 * row showing avatar, text with an expand/collapse toggle, location label, a single image or an
 * image grid, and action buttons. Clicks hand data to other screens through Intents. Favorite and
 * praise clicks first change the item model, then call getData, which posts a JSON request; when
 * the request fails, revertLocal undoes the change and the list is redrawn. Login state comes from
 * the static Url.visitorId, and requests also carry Url.sessionId. The nested GridAdapter draws
 * multi-image posts.
 */
package com.travel.maintab.ui.square;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.travel.maintab.com.taobao.openimui.sample.FindContactActivity;
import com.travel.maintab.media.MediaCommentActivity;
import com.travel.maintab.media.MediaPlayActivity;
import com.travel.maintab.tool.CircleImageView;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.AD_Base;
import com.travel.maintab.ui.my.AC_MyPushMedia;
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
 * Rows are built over the inherited list ts; the inherited inflater creates each row.
 */
public class AD_PhotoGraphyZXDT extends AD_Base<BN_MediaListInfo> {

	private Context context;
	/**
	 * Overwritten with the current item on every getView call, so it holds whichever row was bound
	 * most recently.
	 */
	private BN_MediaListInfo media_info;//媒体信息model
	/**
	 * Like media_info, this only records the position of the last bound row.
	 */
	private int flag_position;//最近绘制的条目索引
	/**
	 * Kept from the constructor, but the login checks in this class read the static Url.visitorId
	 * instead.
	 */
	private String visitorId = "";
	
	public AD_PhotoGraphyZXDT(final Context context, String visitorID) {
		super(context);
		this.context = context;
		this.visitorId = visitorID;
	}
	
	
	/**
	 * A new row view and holder are inflated on every call and convertView is ignored, so no state
	 * carries over between rows. All listeners capture the final locals below and itemData, so
	 * clicks act on this row's own model object.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_adphotography_zxdt, null);
		final ViewHolder vh = new ViewHolder();
		vh.userIcon = (CircleImageView) view.findViewById(R.id.user_icon);
		vh.pushername = (TextView) view.findViewById(R.id.pusher_name);
		vh.pushlocation = (TextView) view.findViewById(R.id.push_location);
		vh.pushtime = (TextView) view.findViewById(R.id.push_time);
		vh.dragview_iv_item = (GridView) view.findViewById(R.id.dragview_iv_item);
		vh.playbutton = (Button) view.findViewById(R.id.play_button);
		vh.addfav = (ImageView) view.findViewById(R.id.add_fav);
		vh.add_share = (ImageView) view.findViewById(R.id.add_share);
		vh.goodicon = (ImageView) view.findViewById(R.id.good_icon);
		vh.addgoodtimes = (TextView) view.findViewById(R.id.add_good_times);
		vh.messageicon = (ImageView) view.findViewById(R.id.message_icon);
		vh.messagenub = (TextView) view.findViewById(R.id.message_nub);
		vh.mRelativeLayout2 = (RelativeLayout) view.findViewById(R.id.travel_offer_layout);
		vh.txt_kongzhi = (TextView) view.findViewById(R.id.txt_kongzhi);
		vh.lay_add_share =(LinearLayout) view.findViewById(R.id.lay_add_share);
		vh.lay_add_fav= (LinearLayout) view.findViewById(R.id.lay_add_fav);
		vh.lay_good_icon =(LinearLayout) view.findViewById(R.id.lay_good_icon);
		vh.lay_message_icon =(LinearLayout) view.findViewById(R.id.lay_message_icon);
		vh.re_weizhi_flag =(RelativeLayout) view.findViewById(R.id.re_weizhi_flag);
		vh.tv_sqnefr_distance_iv =(ImageView) view.findViewById(R.id.tv_sqnefr_distance_iv);
		vh.tv_sqnefr_distance =(TextView) view.findViewById(R.id.tv_sqnefr_distance);
		vh.re_dantu_xianshi =(RelativeLayout) view.findViewById(R.id.re_dantu_xianshi);
		vh.iv_dantu_xianshi =(ImageView) view.findViewById(R.id.iv_dantu_xianshi);
		vh.iv_add_friend = (ImageView) view.findViewById(R.id.iv_add_friend);
		final BN_MediaListInfo itemData = ts.get(position);
		media_info = ts.get(position);
		// The cast assumes the list returned for the item is an ArrayList; it is later put into
		// Intents as a Serializable extra.
		final ArrayList<BN_MediaInfomediaUrl> info = (ArrayList<BN_MediaInfomediaUrl>) itemData.getmMediaUrlItems();
		flag_position = position;
		final String generalPicUrl = itemData.getThumbnail();
		final String targetId = itemData.getId();
		final String pushUserId=itemData.getPushUserId();
		final String pusherName=itemData.getPushName();
		final String createType=itemData.getCreateType();
		final int type = itemData.getType();//多图：1 ，视频：0
		final String id = itemData.getId();//media  id
		// 图片加载类的初始化
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.nopic_bg).showImageOnFail(R.drawable.nopic_bg).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		// 设置头像
		final String logi_url = itemData.getLogo();//头像
		// A logo URL shorter than 5 characters counts as missing, and the default avatar is shown
		// instead.
		if(TextUtils.isEmpty(logi_url) || logi_url.equals("") || logi_url.length()<5){
			vh.userIcon.setBackgroundResource(R.drawable.user_default);
		}else{
			ImageLoader.getInstance().displayImage(itemData.getLogo(), vh.userIcon,mOptions);
		}
		vh.addgoodtimes.setText(String.valueOf(itemData.getPraiseNumbser()));//点赞数
		vh.messagenub.setText(String.valueOf(itemData.getComments()));//评论数
		vh.pushername.setText(itemData.getPushName());//发布者名字
		// 动态展示正文内容
		final String pushtext = itemData.getContent();
		// Splitting on newlines counts the text's lines for the truncation rule; null text gives
		// zero lines.
		final String[] len = pushtext == null ? new String[0] : pushtext.split("\n");
		final int lines=len.length;
		if(TextUtils.isEmpty(pushtext)||pushtext.length()<=0||pushtext ==null ){
			vh.pushlocation.setVisibility(View.GONE);
		}else {
			vh.pushlocation.setVisibility(View.VISIBLE);
			// Text longer than 70 characters or spread over more than 3 lines is collapsed and
			// shows the toggle. Example: 100 characters become the first 70 plus "..."; four short
			// lines keep their full text with "..." appended, clipped to 3 lines.
			if(pushtext.length()>70 || lines>3){
				vh.txt_kongzhi.setVisibility(View.VISIBLE);
				String showtext;
				if(pushtext.length()>70){
					showtext=pushtext.substring(0, 70);
					vh.pushlocation.setMaxLines(3);
				}else{
					showtext=pushtext;
					vh.pushlocation.setMaxLines(3);
				}
				vh.pushlocation.setText(showtext+"...");
			}
			else {
				vh.pushlocation.setText(pushtext);
				vh.txt_kongzhi.setVisibility(View.GONE);
			}
		}
		// The toggle compares its own label to decide direction: the expand label shows the full
		// text in up to 7 lines, anything else collapses it.
		vh.txt_kongzhi.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if("[展开]".equals(vh.txt_kongzhi.getText())){
					vh.pushlocation.setText(pushtext);
					vh.pushlocation.setMaxLines(7);
					vh.txt_kongzhi.setText("[收起]");
				}else{
					// Collapsing re-truncates only text over 70 characters; shorter multi-line
					// text keeps the full string and is clipped by the 3-line limit alone.
					if(pushtext.length()>70){
						String showtext=pushtext.substring(0, 70);
						vh.pushlocation.setText(showtext+"...");
						vh.pushlocation.setMaxLines(3);
					}else{
						vh.pushlocation.setMaxLines(3);
					}
					vh.txt_kongzhi.setText("[展开]");
				}
			}
		});
		
		// 是否登陆可以聊天
		if(Url.visitorId!=null && !TextUtils.isEmpty(Url.visitorId) && Url.visitorId.length()>0){
			// The chat icon appears only when a visitor is logged in.
			vh.iv_add_friend.setVisibility(View.VISIBLE);
		}else{
			vh.iv_add_friend.setVisibility(View.GONE);
		}
		// The chosen contact is passed through the static Url.im_menber, which must be set before
		// FindContactActivity starts.
		vh.iv_add_friend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Url.im_menber=itemData.getImUserId();
					Intent intent_chat = new Intent().setClass(context, FindContactActivity.class);
					context.startActivity(intent_chat);
			}
		});
		
		// 位置标签
		 String weizhi =itemData.getAddress();
		 // Addresses of 2 characters or fewer are treated as absent and leave the label untouched.
		 if(!TextUtils.isEmpty(weizhi) && weizhi.length()>2){
			 vh.re_weizhi_flag.setVisibility(View.VISIBLE);
			 vh.tv_sqnefr_distance.setText(weizhi);
		 }
		
		//判断是否为单图，设置单图信息，只有多图才为图为多个item
		if(info.size()==1){
			// Exactly one media entry uses the single-image view; any other count, zero included,
			// goes to the grid branch.
			vh.re_dantu_xianshi.setVisibility(View.VISIBLE);
			vh.dragview_iv_item.setVisibility(View.GONE);
			// Stored pixel size of the single image, used to scale its on-screen size.
			int h = info.get(0).getHeight();
			int w = info.get(0).getWidth();
			String jiazai_url = info.get(0).getMediaItemUrl();
			// A short or empty item URL (5 characters or fewer) makes this branch load
			// getMediaUrl; otherwise the other branch loads getMediaItemUrl. The sizing logic is
			// the same in both.
			if (TextUtils.isEmpty(jiazai_url) || jiazai_url.length() <= 5) {
				// Only sizes above 0 and below 1900 high and 1080 wide are scaled; anything else
				// gets a fixed 84 dp square.
				if (!TextUtils.isEmpty(String.valueOf(h)) && !TextUtils.isEmpty(String.valueOf(w)) && h > 0 && w > 0 && h < 1900 && w < 1080) {
					// Both sides scale by the integer quotient of the longer side and 150; the
					// branch test guarantees that side exceeds 150, so the divisor is at least 1.
					// Example: 600×300 gives divisor 4, so 150×75; 400×200 gives divisor 2, so
					// 200×100; a longer side from 151 to 299 gives divisor 1 and no change.
					if(h>150||w>150){
						if(h>w){//高大于宽，
							float flag_int_bili=(h/150);//比例
							float flag_int2=(h/flag_int_bili);
							h =(int)flag_int2;
							float flag_int3=(w/flag_int_bili);
							w = (int) flag_int3;
						}else{//宽大于高，或者宽高相等
							float flag_int_bili=(w/150);//比例
							float flag_int2=(h/flag_int_bili);
							h = (int) flag_int2;
							float flag_int3=(w/flag_int_bili);
							w = (int) flag_int3;
						}
					}
					DebugLog.e("xys", "单图宽高为:"+h+"宽为:"+w);
					// The scaled numbers are treated as dp and converted to pixels for Picasso's
					// resize.
					Picasso.with(context).load(info.get(0).getMediaUrl()).resize(dip2px(w),dip2px(h)).error(R.drawable.nopic_bg_dantu).into(vh.iv_dantu_xianshi);
				}else {
					Picasso.with(context).load(info.get(0).getMediaUrl())
							.resize(dip2px(84.0f), dip2px(84.0f))// 设置图片大小
							.error(R.drawable.nopic_bg_dantu).into(vh.iv_dantu_xianshi);
				}
			}else{
				if (!TextUtils.isEmpty(String.valueOf(h)) && !TextUtils.isEmpty(String.valueOf(w)) && h > 0 && w > 0 && h < 1900 && w < 1080) {
					if(h>150||w>150){
						if(h>w){//高大于宽，
							float flag_int_bili=(h/150);//比例
							float flag_int2=(h/flag_int_bili);
							h =(int)flag_int2;
							float flag_int3=(w/flag_int_bili);
							w = (int) flag_int3;
						}else{//宽大于高，或者宽高相等
							float flag_int_bili=(w/150);//比例
							float flag_int2=(h/flag_int_bili);
							h = (int) flag_int2;
							float flag_int3=(w/flag_int_bili);
							w = (int) flag_int3;
						}
					}
					DebugLog.e("xys", "单图宽高为:"+h+"宽为:"+w);
					// Same scaling as above, but the item URL is the image source.
					Picasso.with(context).load(info.get(0).getMediaItemUrl()).resize(dip2px(w),dip2px(h)).error(R.drawable.nopic_bg_dantu).into(vh.iv_dantu_xianshi);
				}else {
					Picasso.with(context).load(info.get(0).getMediaItemUrl())
							.resize(dip2px(84.0f), dip2px(84.0f))// 设置图片大小
							.error(R.drawable.nopic_bg_dantu).into(vh.iv_dantu_xianshi);
				}
			}
		
			//单图点击点击事件
			vh.iv_dantu_xianshi.setOnClickListener(new OnClickListener() {

				// The single image opens the player for videos (type 0) or the full-screen pager
				// for images (type 1); other types do nothing.
				@Override
				public void onClick(View view) {
					if (itemData.getType() == 0) {
						final Intent intent_dantu = new Intent();
						intent_dantu.putExtra("listobj", info);
						intent_dantu.putExtra("thumbnail", generalPicUrl);
						intent_dantu.putExtra("ColStatus", itemData.getCollect());
						intent_dantu.putExtra("id", id);//media id
						intent_dantu.putExtra("type", String.valueOf(type));//媒体类型
						intent_dantu.setClass(context, MediaPlayActivity.class);
						DebugLog.e(Url.IntentTAG, "name= " + MediaPlayActivity.class.getName());
						context.startActivity(intent_dantu);
					}else if(itemData.getType()==1){//单图跳转大图
						
						// Builds the URL list handed to ImagePagerActivity, which opens at index
						// 0.
						ArrayList<String> imageUrls = new ArrayList<String>();
						if(info!=null && info.size()>0){
							for (int i = 0; i < info.size(); i++) {
								// Whether the first entry's media URL ends in "jpg" decides, for
								// every entry, whether the full URL or the thumbnail is collected.
								if(info.get(0).getMediaUrl().endsWith("jpg")){//大图
									imageUrls.add(info.get(i).getMediaUrl());
								}else{//缩小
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
			
		}else{//多图
			vh.re_dantu_xianshi.setVisibility(View.GONE);
			vh.dragview_iv_item.setVisibility(View.VISIBLE);
			// Gridview
			GridAdapter gridAdapter = new GridAdapter(position);
			// Each multi-image row gets its own GridAdapter; setInfos copies the media list and
			// refreshes the grid.
			vh.dragview_iv_item.setAdapter(gridAdapter);
			gridAdapter.setInfos(info);
		}
		
		vh.pushtime.setText(itemData.getPushDate());
		// 用户头像的监听事件
		vh.userIcon.setOnClickListener(new OnClickListener() {
			// Logged-out visitors and other users' avatars open that publisher's post list; the
			// visitor's own avatar opens their own media list.
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(Url.visitorId)) {
					
					Intent intent = new Intent();
					intent.putExtra("pushUserId",pushUserId);
					intent.putExtra("pusherName",pusherName);
					intent.putExtra("createType",createType);
					intent.setClass(context, AC_UserPushList.class);
					DebugLog.e(Url.IntentTAG, "name= " + AC_UserPushList.class.getName());
					context.startActivity(intent);
					
				}else {
					// The own-list screen is started for a result with request code 101, so
					// context must be an Activity or the cast fails.
					if(Url.visitorId.equals(pushUserId)){
						Intent intent = new Intent();
						intent.setClass(context, AC_MyPushMedia.class);
						DebugLog.e(Url.IntentTAG, "name= " + AC_MyPushMedia.class.getName());
						((Activity)context).startActivityForResult(intent,101);
					}else{
						Intent intent = new Intent();
						intent.putExtra("pushUserId",pushUserId);
						intent.putExtra("pusherName",pusherName);
						intent.putExtra("createType",createType);
						intent.setClass(context, AC_UserPushList.class);
						DebugLog.e(Url.IntentTAG, "name= " + AC_UserPushList.class.getName());
						context.startActivity(intent);
					}
				}
			}
		});
		
		// 收藏点击事件
		if(itemData.isSelectFAV()){
			// The icon reflects the model's selectFAV flag, which click handling and revertLocal
			// keep in sync.
			vh.addfav.setBackgroundResource(R.drawable.collection_selected1);
		}else{
			vh.addfav.setBackgroundResource(R.drawable.collection1);
		}
		// Logged-out visitors are sent to login. Otherwise the model is flipped first and getData
		// sends 3 (cancel) or 2 (collect); a failed request restores the flag through revertLocal.
		vh.lay_add_fav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(Url.visitorId)){
					context.startActivity(new Intent(context, UserLoginActivity.class));
				}else{
					if(itemData.isSelectFAV()){
						itemData.setSelectFAV(false);//设置为没有点击收藏的样式
						itemData.setCollect(false);//设置为没有点击收藏的功能
						// 获取收藏或取消接口
						getData(id,Url.visitorId,type,3);
					}else{
						itemData.setSelectFAV(true);//设置为点击收藏的样式
						itemData.setCollect(true);//设置为点击收藏的功能
						// 获取收藏或取消接口
						getData(id,Url.visitorId,type,2);
					}
				}
			}
		});
		
		// 分享点击事件 
		vh.lay_add_share.setOnClickListener(new OnClickListener() {
			// Passes the share URL, thumbnail, title and text as extras to SharedActivity; the
			// title is the publisher's name followed by a fixed phrase.
			@Override
			public void onClick(View v) {
				Intent shared_intent = new Intent();
				shared_intent.putExtra("share_url", itemData.getShareUrl());
				shared_intent.putExtra("share_image", itemData.getThumbnail());
				shared_intent.putExtra("share_title", itemData.getPushName()+"在乐游宝上传的媒体");
				shared_intent.putExtra("share_text", itemData.getContent());
				shared_intent.setClass(context, SharedActivity.class);
				DebugLog.e(Url.IntentTAG, "name= " + SharedActivity.class.getName());
				context.startActivity(shared_intent);
			}
		});
		
		//赞的点击事件
		if(itemData.isSelectZAN()){
			// The heart icon reflects selectZAN; praise can only be added here, never removed.
			vh.goodicon.setBackgroundResource(R.drawable.hearted1);
		}else{
			vh.goodicon.setBackgroundResource(R.drawable.heart1);
		}
		// Logged-out visitors are sent to login; an already praised item only shows a notice.
		vh.lay_good_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(Url.visitorId)){
					context.startActivity(new Intent(context, UserLoginActivity.class));
				}
				else{
					// 更新UI及点赞接口
					if(itemData.isSelectZAN()){
						Toast.makeText(context, "重复点赞无效", Toast.LENGTH_SHORT).show();
					}else{
						itemData.setSelectZAN(true);//设置为点击赞的样式
						itemData.setThumb(true);//设置为点击赞的功能
						// The praise count is stored as a string and must parse as an integer; the
						// count shown on screen updates only when the response handler redraws the
						// list.
						int num = Integer.parseInt(itemData.getPraiseNumbser())+1;
						itemData.setPraiseNumbser(num+"");
						// 获取点赞接口
						getData(id,Url.visitorId,type,1);
					}
				}
			}
		});
		
		// 点击评论图标，跳转到评论页面
		vh.lay_message_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(Url.visitorId)){
					context.startActivity(new Intent(context, UserLoginActivity.class));
				}else{
					final Intent intent = new Intent();
					intent.putExtra("mediaId",targetId);//传递mediaid
					intent.putExtra("type","mediaId");//传递类型mediaid,标记判断是更新哪个
					intent.setClass(context, MediaCommentActivity.class);
					DebugLog.e(Url.IntentTAG, "name= " + MediaCommentActivity.class.getName());
					context.startActivity(intent);
				}
			}
		});
		
		// 判断是视频还是多图，然后作出不同的反应
		if (itemData.getType() == 1) {
			
			// INVISIBLE hides the play button for image posts while keeping its layout space; type
			// 0 wires and shows it, and other types leave it unchanged.
			vh.playbutton.setVisibility(View.INVISIBLE);
			
		} else if (itemData.getType() == 0) {
			//播放按钮设置
			vh.playbutton.setOnClickListener(new OnClickListener() {
				// Sends the same extras as the single-image video click, so both entry points open
				// the player with identical data.
				@Override
				public void onClick(View v) {
					final Intent intent = new Intent();
					intent.putExtra("listobj", info);
					intent.putExtra("thumbnail", generalPicUrl);
					intent.putExtra("ColStatus", itemData.getCollect());
					intent.putExtra("id", id);//media id
					intent.putExtra("type", String.valueOf(type));//媒体类型
					intent.setClass(context, MediaPlayActivity.class);
					DebugLog.e(Url.IntentTAG, "name= " + MediaPlayActivity.class.getName());
					context.startActivity(intent);
				}
			});
			vh.playbutton.setVisibility(View.VISIBLE);
		}
		
		// Praise and comment counts are written again after all listeners are set.
		vh.addgoodtimes.setText(String.valueOf(itemData.getPraiseNumbser()));
		vh.messagenub.setText(String.valueOf(itemData.getComments()));
		if (itemData.getmMediaUrlItems() != null) {

		}
		return view;
	}
	
	//dip转换为px
	public int dip2px(float dpValue) {
		// Adding 0.5 before truncation rounds to the nearest pixel. Example: 75 dp at density 1.5
		// gives 112.5 + 0.5 = 113.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	//px转换为dip
	public int px2dip(float pxValue) {
		// Reverse of dip2px with the same rounding: 113 px at density 1.5 gives 75.33 + 0.5,
		// truncated to 75.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	
	/**
	 * Holds one row's widget references; a new one is built per getView call and never set as a
	 * view tag.
	 */
	class ViewHolder {
		private CircleImageView userIcon;
		public TextView name;
		public TextView pushername;
		public TextView pushlocation;
		public TextView pushtime;
		public GridView dragview_iv_item;
		public RelativeLayout mRelativeLayout2;
		public Button playbutton;
		public TextView addgoodtimes;
		public ImageView addfav;
		public ImageView add_share;
		public ImageView goodicon;
		public ImageView messageicon;
		public TextView zan;
		public TextView more;
		public TextView messagenub;
		public TextView txt_kongzhi;
		public LinearLayout lay_add_share;
		public LinearLayout lay_add_fav;
		public LinearLayout lay_good_icon;
		public LinearLayout lay_message_icon;
		public RelativeLayout re_weizhi_flag;//位置标签
		public ImageView tv_sqnefr_distance_iv;//位置标签箭头
		public TextView tv_sqnefr_distance;//位置标签位置信息
		public RelativeLayout re_dantu_xianshi;
		public ImageView iv_dantu_xianshi;
		public ImageView iv_add_friend;
	}

	// dragview_iv_item的适配器
	private class GridAdapter extends BaseAdapter {
		/**
		 * Tag built from the class name for use in log output.
		 */
		private final String TAG = GridAdapter.class.getSimpleName();
		/**
		 * The adapter's own copy of the media entries, replaced as a whole by setInfos.
		 */
		private ArrayList<BN_MediaInfomediaUrl> infos = new ArrayList<BN_MediaInfomediaUrl>();
		/**
		 * Row position this grid belongs to, set when the grid is created.
		 */
		private int itemPos;

		/**
		 * Stores the owning row position; the grid starts empty until setInfos is called.
		 */
		public GridAdapter(int position) {
			this.itemPos = position;
		}

		/**
		 * Clears before copying, so a null or empty list leaves an empty grid; the copy shields
		 * the grid from later changes to the caller's list.
		 */
		public void setInfos(List<BN_MediaInfomediaUrl> infos) {
			this.infos.clear();
			if(infos!=null && infos.size()>0){
				this.infos.addAll(infos);
			}
			notifyDataSetChanged();
		}

		/**
		 * One cell per copied media entry.
		 */
		public int getCount() {
			return infos.size();
		}

		/**
		 * Returns the position itself, not the media entry.
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * The position doubles as the stable id.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each cell is inflated fresh and gets a new holder tag; the else branch is never reached
		 * because view starts as null.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 每次都重新创建条目视图，不复用convertView
			View view = null;
			ViewHolder holder = null;
			
			if (view == null) {
				view = View.inflate(context, R.layout.item_photography_gradview, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) view.findViewById(R.id.iv_gradview_photo);
				view.setTag(holder);
			} else {
				holder =(ViewHolder)view.getTag();
			}

			// 图片加载类的初始化
			DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.nopic_bg).showImageOnFail(R.drawable.nopic_bg).bitmapConfig(Bitmap.Config.ARGB_8888).build();
			
			// An item URL under 5 characters falls back to the media URL; longer ones are shown
			// directly.
			String jiazai_url = infos.get(position).getMediaItemUrl();
					if (TextUtils.isEmpty(jiazai_url) || jiazai_url.length() <5) {
						ImageLoader.getInstance().displayImage(infos.get(position).getMediaUrl(), holder.iv,mOptions);
					} else {
						ImageLoader.getInstance().displayImage(infos.get(position).getMediaItemUrl(), holder.iv,mOptions);
					}
					
			//图片点击点击事件
			holder.iv.setOnClickListener(new OnClickListener() {
				// Opens the pager on all media URLs of this grid, starting at the tapped cell.
				@Override
				public void onClick(View view) {
					ArrayList<String> imageUrls = new ArrayList<String>();
					if(infos!=null && infos.size()>0){
						for (int i = 0; i <infos.size(); i++) {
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

		/**
		 * Holds the single image view of a grid cell.
		 */
		class ViewHolder {
			ImageView iv;
		}
	}

	// 点赞、收藏、取消收藏请求 favorgood 1点赞，2收藏，3取消收藏
	private void getData(String id,String visitorId,int type,int favorgood) {
		// 请求参数，
		RequestParams params = new RequestParams();
		// Relative endpoint path chosen by favorgood; NetClientUtils.post receives it as given.
		String url = null;
		//JSON数据格式
		JSONStringer struct = null;
		// Requests 1 and 2 send id, visitorId, sessionId and type as a JSON object; any other
		// value is treated as cancel and sends an "ids" array holding one object with the id.
		try {
			if(favorgood==1){
				url = "/geotravel/control/mediasquare!praise.action";//媒体点赞
				 struct = new JSONStringer().object().key("id").value(id).key("visitorId").value(visitorId).key("sessionId").value(Url.sessionId).key("type").value(String.valueOf(type)).endObject();
				DebugLog.e("dianzan","点赞请求的参数返回"+struct);
			}else if(favorgood==2){
				url = "/geotravel/control/tourists!collect.action";//收藏
				 struct = new JSONStringer().object().key("id").value(id).key("visitorId").value(visitorId).key("sessionId").value(Url.sessionId).key("type").value(String.valueOf(type)).endObject();
			}
			else{
				url = "/geotravel/control/tourists!cancelCollect.action";//取消收藏
				JSONArray array = new JSONArray();
				JSONObject map = new JSONObject();
				map.put("id", id);
				array.put(map);
				struct = new JSONStringer().object().key("ids").value(array).key("visitorId").value(visitorId).key("sessionId").value(Url.sessionId).key("type").value(String.valueOf(type)).endObject();
			}
		} catch (JSONException e1) {
			// If building the JSON fails, struct stays null and is still posted as the request
			// parameter.
			e1.printStackTrace();
		}

		// The whole JSON text goes in a single form field named "request".
		params.put("request", struct);
		// Callbacks run after the network call returns and act on the shared list, so any item
		// with this id is affected even if the row has been redrawn since.
		NetClientUtils.post(url, params,new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						try {
							// Success is detected by the "state" field containing "success"; a
							// missing field throws JSONException, which is only printed.
							if (favorgood==1) {
								if (response.get("state").toString().contains("success")) {
									Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
									EventBus.getDefault().post(new Utils_EventBus_Push(id,"pushgood","publicpush","publicpush"));
								} else {
									// A non-success praise shows the duplicate notice but keeps
									// the local count and flag.
									Toast.makeText(context, "重复点赞无效", Toast.LENGTH_SHORT).show();
								}
								// Redraws every row, which writes the updated praise count into
								// the visible rows.
								AD_PhotoGraphyZXDT.this.notifyDataSetChanged();
							}else if(favorgood==2){
								if (response.get("state").toString().contains("success")) {
									Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
									EventBus.getDefault().post(new Utils_EventBus_Push(id,"pushcollect","publicpush","ok"));
								} else {
									Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
									// A rejected collect request restores the item to not
									// favorited.
									revertLocal(id, favorgood);
								}
								AD_PhotoGraphyZXDT.this.notifyDataSetChanged();
							}else{
								if (response.get("state").toString().contains("success")) {
									Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
									EventBus.getDefault().post(new Utils_EventBus_Push(id,"pushcollect","publicpush","cancel"));
								} else {
									Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
									revertLocal(id, favorgood);
								}
								AD_PhotoGraphyZXDT.this.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};

					// This and the next two failure overloads cover the possible error body types;
					// each restores the local state and redraws the list.
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {super.onFailure(statusCode, headers, throwable, errorResponse);
						revertLocal(id, favorgood);
						AD_PhotoGraphyZXDT.this.notifyDataSetChanged();
					};

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						revertLocal(id, favorgood);
						AD_PhotoGraphyZXDT.this.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						revertLocal(id, favorgood);
						AD_PhotoGraphyZXDT.this.notifyDataSetChanged();
					}

					// Plain-text success bodies are passed to the base handler and not examined
					// here.
					@Override
					public void onSuccess(int statusCode,Header[] headers, String responseString) {
						super.onSuccess(statusCode, headers, responseString);
					}
					
				});
	}

	// 恢复本地已提前修改的点赞、收藏状态
	private void revertLocal(String id, int favorgood) {
		// Scans the whole list, so every entry with a matching id is restored, not only the
		// clicked one.
		for (int i = 0; i < ts.size(); i++) {
			BN_MediaListInfo item = ts.get(i);
			if (TextUtils.equals(id, item.getId())) {
				// Undoing a praise clears both flags and subtracts one from the stored count
				// string.
				if (favorgood == 1) {
					item.setSelectZAN(false);
					item.setThumb(false);
					item.setPraiseNumbser((Integer.parseInt(item.getPraiseNumbser()) - 1) + "");
				} else {
					// The favorite state becomes true only when a cancel (3) failed, so a failed
					// collect goes back to false and a failed cancel back to true.
					item.setSelectFAV(favorgood == 3);
					item.setCollect(favorgood == 3);
				}
			}
		}
	}
	
}
