/*
 * Binds media feed entries from the inherited list ts into feed rows and wires each row's buttons
 * to the server and to other screens. Each row shows an avatar, a name, collapsible text, an
 * address, one or more images, and controls for praise, favourite, comment, share and play.
 * getView builds a new row and keeps the row's item in final locals, which its click listeners use
 * to start activities or to call getData. For praise and favourite, the item is changed in place
 * before getData posts the request. The response handler shows a toast, posts an EventBus event or
 * calls revertState, then calls notifyDataSetChanged to redraw from the edited item. A row with
 * more than one image uses the inner GridAdapter, which reaches the same item through its outer
 * position, and login checks read the static Url.visitorId.
 */
package com.travel.maintab.ui.square;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
 * Binding AD_Base to BN_MediaListInfo makes ts a list of these entries, so getView's position,
 * GridAdapter's itemPos and revertState's search all index or walk that one list.
 */
public class AD_PhotoGraphyLY extends AD_Base<BN_MediaListInfo> {
    /**
     * Used to inflate views, load images, read display density and start activities; the
     * self-profile path casts it to Activity.
     */
    private Context context;
    /**
     * Overwritten with the current row's item on every getView call, so it only means something
     * while one row is being bound; the click listeners use the final itemData instead, because by
     * click time this field may hold another row's item.
     */
    private BN_MediaListInfo media_info;
    private int flag_position;
    /**
     * Set by the constructor, but every login check in this class reads the static Url.visitorId
     * rather than this field.
     */
    private String visitorId = "";/*用户登录的用户ID*/
    private ProgressDialog mProgressView;

    public AD_PhotoGraphyLY(Context context, String visitorId) {
        super(context);
        this.context = context;
        this.visitorId = visitorId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The recycled convertView is ignored and a new row is inflated on every call, so no state
        // set on an earlier row carries over into this one.
        convertView = inflater.inflate(R.layout.item_adphotography_ly, null);
        final ViewHolder vh = new ViewHolder();
        vh.userIcon= (CircleImageView) convertView.findViewById(R.id.user_icon);
        vh.pushername = (TextView) convertView.findViewById(R.id.pusher_name);
        vh.pushlocation = (TextView) convertView.findViewById(R.id.push_location);
        vh.pushtime = (TextView) convertView.findViewById(R.id.push_time);
        vh.dragview_iv_item= (GridView) convertView.findViewById(R.id.dragview_iv_item);
        vh.playbutton = (Button) convertView.findViewById(R.id.play_button);
        vh.addfav = (ImageView) convertView.findViewById(R.id.add_fav);
        vh.add_share = (ImageView) convertView.findViewById(R.id.add_share);
        vh.goodicon = (ImageView) convertView.findViewById(R.id.good_icon);
        vh.addgoodtimes = (TextView) convertView.findViewById(R.id.add_good_times);
        vh.messageicon = (ImageView) convertView.findViewById(R.id.message_icon);
        vh.messagenub = (TextView) convertView.findViewById(R.id.message_nub);
        vh.mRelativeLayout2= (RelativeLayout) convertView.findViewById(R.id.travel_offer_layout);
        vh.txt_kongzhi=(TextView) convertView.findViewById(R.id.txt_kongzhi);
        vh.lay_add_share= (LinearLayout) convertView.findViewById(R.id.lay_add_share);
        vh.lay_add_fav= (LinearLayout) convertView.findViewById(R.id.lay_add_fav);
        vh.lay_good_icon= (LinearLayout) convertView.findViewById(R.id.lay_good_icon);
        vh.lay_message_icon= (LinearLayout) convertView.findViewById(R.id.lay_message_icon);
        vh.re_weizhi_flag= (RelativeLayout) convertView.findViewById(R.id.re_weizhi_flag);
        vh.tv_sqnefr_distance_iv= (ImageView) convertView.findViewById(R.id.tv_sqnefr_distance_iv);
        vh.tv_sqnefr_distance= (TextView) convertView.findViewById(R.id.tv_sqnefr_distance);
        vh.re_dantu_xianshi= (RelativeLayout) convertView.findViewById(R.id.re_dantu_xianshi);
        vh.iv_dantu_xianshi= (ImageView) convertView.findViewById(R.id.iv_dantu_xianshi);
        vh.iv_add_friend=(ImageView) convertView.findViewById(R.id.iv_add_friend);
        // Each anonymous listener below keeps this exact object, and the favourite and praise
        // clicks and revertState edit it in place, so the next getView redraws from the edited
        // values.
        final BN_MediaListInfo itemData = ts.get(position);
        media_info = itemData;
        // The cast requires getmMediaUrlItems to return an ArrayList, and info.size() is called
        // further down without a null check, so a null list fails there.
        final ArrayList<BN_MediaInfomediaUrl> info = (ArrayList<BN_MediaInfomediaUrl>) media_info.getmMediaUrlItems();
        flag_position=position;/*图片信息所在的条目位置*/
        final String thumbnail=media_info.getThumbnail();/*点击条目图片，传到视频播放页面的图标信息*/
        final String targetId=media_info.getId();/*点击评论时，id的传值*/
        final String pushUserId=media_info.getPushUserId();/*发布者ID，个人中心页面传值，进入个人发布（该个人都上传的图片或视频）*/
        final String pusherName=media_info.getPushName();/*发布者名字，个人中心页面传值的姓名*/
        final String createType=media_info.getCreateType();/*用户标识：xl 为乐讯 ly为乐游的用户标识，个人中心页面传值，对应相应的个人中心(乐游还是乐讯)*/
        final String imUserId=media_info.getImUserId();/*进行IM聊天时的对方ID*/
        // Type 0 is treated as video and type 1 as image by the play button and by the
        // single-image click below.
        final int type = media_info.getType();
        final String id = media_info.getId(); /*媒体或者主题的ID*/
        // Caches on disk and in memory, and shows nopic_bg both while loading and on failure; a
        // new options object is built for every row.
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.nopic_bg)
                .showImageOnFail(R.drawable.nopic_bg)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        /*设置默认头像*/
        String logi_url = media_info.getLogo();
        // Effective rule: the avatar URL is loaded only when it is non-null and at least 5
        // characters long; anything shorter falls back to the user_default background.
        if(!TextUtils.isEmpty(logi_url)&&!logi_url.equals("")&&logi_url.length()>=5){
            ImageLoader.getInstance().displayImage(media_info.getLogo(),vh.userIcon,mOptions);
        }else {
            vh.userIcon.setBackgroundResource(R.drawable.user_default);/*数据出现异常*/
        }
        /*设置点赞数和评论数*/
        vh.addgoodtimes.setText(String.valueOf(media_info.getPraiseNumbser()));/*设置点赞数目*/
        vh.messagenub.setText(String.valueOf(media_info.getComments()));/*设置评论数目*/
        /*设置上传者名字*/
        vh.pushername.setText(media_info.getPushName());
        /*获取的内容设置。超过3行，出现 ..展开收起键，点击展开收起键显示全部文字并且显示收起键；
        * 点击收起，显示三行并且有...和 展开键*/
        final String pushtext=media_info.getContent();
        // Counts lines by splitting on newline; null content gives zero lines, and split drops
        // trailing empty pieces, so "a\nb\n" counts as 2 lines.
        String []len = pushtext == null ? new String[0] : pushtext.split("\n");
        int lines=len.length;
       /*当上传者点赞文字长度大于70或者行数大于3 行后，就会出现[展开]键并且文字截断，
       反之则会不显示[展开]键,文字全部显示*/
        if(!TextUtils.isEmpty(pushtext)&&pushtext.length()>0){
            vh.pushlocation.setVisibility(View.VISIBLE);
            // The expander is shown when the text is longer than 70 characters or has more than 3
            // lines. A 100-character text shows its first 70 characters plus "...". Four short
            // lines totalling 40 characters keep all their text plus "...", and max lines cuts the
            // display to 3.
            if(pushtext.length()>70||lines>3){
                vh.txt_kongzhi.setVisibility(View.VISIBLE);
                String showtext;
                if(pushtext.length()>70){
                    showtext=pushtext.substring(0,70);
                    vh.pushlocation.setMaxLines(3);
                }else {
                    showtext=pushtext;
                    vh.pushlocation.setMaxLines(3);
                }
                // In the collapsed case "..." is appended even when the text was not cut.
                vh.pushlocation.setText(showtext+"...");
            }else{/*展开键不显示，设置文字内容*/
                vh.pushlocation.setText(pushtext);
                vh.txt_kongzhi.setVisibility(View.GONE);
            }
        }else{
            // Only the text view is hidden here; txt_kongzhi keeps whatever visibility the layout
            // gave it.
            vh.pushlocation.setVisibility(View.GONE);
        }
        /*展开收起键点击触发事件*/
        vh.txt_kongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded or collapsed state lives only in the button's label. When it reads
                // [展开], the full text is shown with up to 7 lines and the label becomes [收起]; any
                // other label collapses the text.
                if("[展开]".equals(vh.txt_kongzhi.getText())){
                    vh.pushlocation.setText(pushtext);/*如果文字超过3行全部显示文字*/
                    vh.pushlocation.setMaxLines(7);
                    vh.txt_kongzhi.setText("[收起]");
                }else{
                    // On collapse, text over 70 characters is cut again to 70 plus "...". Shorter
                    // text only gets max lines reset to 3 and keeps the full string without "...".
                    if(pushtext.length()>70){
                        String showtext=pushtext.substring(0,70);
                        vh.pushlocation.setText(showtext+"...");
                        vh.pushlocation.setMaxLines(3);/*全部文字收起只展示前三行*/
                    }else{
                        vh.pushlocation.setMaxLines(3);
                    }
                    vh.txt_kongzhi.setText("[展开]");
                }
            }
        });
        /*添加好友*/
        if(Url.visitorId!=null&&!TextUtils.isEmpty(Url.visitorId)&&Url.visitorId.length()>0){
            vh.iv_add_friend.setVisibility(View.VISIBLE);
        }else{
            vh.iv_add_friend.setVisibility(View.GONE);
        }
        vh.iv_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // The chat partner's IM id is handed over through the static Url.im_menber
                        // instead of an Intent extra, so it must be set before startActivity; a
                        // later tap on another row overwrites it.
                        Url.im_menber=itemData.getImUserId();
                        Intent be=new Intent().setClass(context, FindContactActivity.class);
                        context.startActivity(be);
            }
        });
        /*展示位置*/
        String weizhi=media_info.getAddress();
        // The address shows only when it is longer than 2 characters; otherwise re_weizhi_flag
        // keeps its inflated visibility.
        if(!TextUtils.isEmpty(weizhi)&&weizhi.length()>2){
            vh.re_weizhi_flag.setVisibility(View.VISIBLE);
            vh.tv_sqnefr_distance.setText(weizhi);
        }
        /*判断如果只上传一张图片展示单图，如果上传多张图片执行多张图片展示方法*/
        if(info.size()==1){
            vh.re_dantu_xianshi.setVisibility(View.VISIBLE);
            vh.dragview_iv_item.setVisibility(View.GONE);
            int h=info.get(0).getHeight();
            int w=info.get(0).getWidth();
            String jiazai_url=info.get(0).getMediaItemUrl();
            // The image comes from getMediaItemUrl when that is longer than 5 characters,
            // otherwise from getMediaUrl; the two branches are the same apart from that source.
            if(!TextUtils.isEmpty(jiazai_url)&&jiazai_url.length()>5){/*乐讯加载完成自己平台上传的图片*/
                // Stored sizes are used only when both are positive, the height is below 1900 and
                // the width below 1080; any other size falls back to a fixed 84 by 84 dp box.
                if(!TextUtils.isEmpty(String.valueOf(h))&&(!TextUtils.isEmpty(String.valueOf(w)))&&h>0&&w>0&&(h<1900)&&(w<1080)){
                    DebugLog.e("xys","单图宽高为:"+h+"宽为:"+w);
                    // The longer side, integer-divided by 150, gives one whole-number factor, and
                    // both sides are divided by it. For example, 600 high by 400 wide gives factor
                    // 4 and a 150 by 100 dp box, while 299 by 100 gives factor 1 and stays
                    // unchanged. The factor is always at least 1 here, because the larger side is
                    // over 150 whenever either side is.
                    if(h>150||w>150){
                        int flag_int=0;
                        if(h>w){
                            flag_int=h/150;/*按高算单位*/
                            h= (int) (h/flag_int);
                            w= (int) (w/flag_int);
                        }else if (w>=h){
                            flag_int=w/150;/*按宽算单位*/
                            h= (int) (h/flag_int);
                            w= (int) (w/flag_int);
                        }
                    }
                    // Picasso's resize takes pixels, so the dp sizes go through dip2px; a failed
                    // load shows nopic_bg_dantu.
                    Picasso.with(context)
                            .load(info.get(0).getMediaItemUrl())
                            .resize(dip2px(w), dip2px(h))
                            .error(R.drawable.nopic_bg_dantu)
                            .into(vh.iv_dantu_xianshi);
                }else{
                    /*尺寸信息不可用时按默认尺寸加载*/
                    Picasso.with(context)
                            .load(info.get(0).getMediaItemUrl())
                            .resize(dip2px(84), dip2px(84))
                            .error(R.drawable.nopic_bg_dantu)
                            .into(vh.iv_dantu_xianshi);
                }
            }else{/*乐讯加载别人平台上传的图片*/
                // Same sizing rules as above, applied to getMediaUrl.
                if(!TextUtils.isEmpty(String.valueOf(h))&&(!TextUtils.isEmpty(String.valueOf(w)))&&h>0&&w>0&&(h<1900)&&(w<1080)){
                    DebugLog.e("xys","单图宽高为:"+h+"宽为:"+w);
                    if(h>150||w>150){
                        int flag_int=0;
                        if(h>w){
                            flag_int=h/150;/*按高算单位*/
                            h= (int) (h/flag_int);
                            w= (int) (w/flag_int);
                        }else if (w>=h){
                            flag_int=w/150;/*按宽算单位*/
                            h= (int) (h/flag_int);
                            w= (int) (w/flag_int);
                        }
                    }
                    Picasso.with(context)
                            .load(info.get(0).getMediaUrl())
                            .resize(dip2px(w), dip2px(h))
                            .error(R.drawable.nopic_bg_dantu)
                            .into(vh.iv_dantu_xianshi);
                }else{
                    /*尺寸信息不可用时按默认尺寸加载*/
                    Picasso.with(context)
                            .load(info.get(0).getMediaUrl())
                            .resize(dip2px(84), dip2px(84))
                            .error(R.drawable.nopic_bg_dantu)
                            .into(vh.iv_dantu_xianshi);
                }
            }
            /*单图的展示和点击效果*/
            vh.iv_dantu_xianshi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 opens MediaPlayActivity with the same extras as the play button; type
                    // 1 opens the image pager; other types do nothing on tap.
                    if(itemData.getType()==0){/*播放视频*/
                        Intent intent_dantu =new Intent() ;
                        intent_dantu.putExtra("listobj", info);/*媒体播放页面传值*/
                        intent_dantu.putExtra("thumbnail",thumbnail);/*点击条目图片，传到视频播放页面的图标信息*/
                        intent_dantu.putExtra("ColStatus",itemData.getCollect());
                        intent_dantu.putExtra("id",id);
                        intent_dantu.putExtra("type", String.valueOf(type));/*type=0为视频*/
                        intent_dantu.setClass(context,MediaPlayActivity.class);
                        DebugLog.e(Url.IntentTAG,"name= "+ MediaPlayActivity.class.getName());
                        context.startActivity(intent_dantu);
                    }else if(itemData.getType()==1){/*单图播放*/
                        ArrayList<String> imageUrls =new ArrayList<>();
                        if(info!=null&&info.size()>0){
                            for(int i=0;i<info.size();i++) {/*不采集gif图*/
                                if(info.get(0).getMediaUrl().endsWith("jpg")){
                                    imageUrls.add(info.get(i).getMediaUrl());
                                }else imageUrls.add(info.get(i).getThumbnail());
                            }
                        }
                        Intent intent =new Intent(context,
                                ImagePagerActivity.class);
                        intent.putExtra("image_urls", imageUrls);
                        // With a single image, the pager always opens on its first page.
                        intent.putExtra("image_index", 0);
                        DebugLog.d(Url.IntentTAG,"name= "+ ImagePagerActivity.class.getName());//单图图片全屏效果（多图复用）
                        context.startActivity(intent);
                    }
                }
            });
        }else{/*大于一张图*/
            vh.re_dantu_xianshi.setVisibility(View.GONE);/*单图效果隐藏*/
            vh.dragview_iv_item.setVisibility(View.VISIBLE);/*多图展示出来*/
            GridAdapter gridAdapter = new GridAdapter(position);/*注释位置很重要position不可少*/
            vh.dragview_iv_item.setAdapter(gridAdapter);
            // setInfos copies the list into the grid adapter and triggers its redraw.
            gridAdapter.setInfos(info);/*多图片展示*/
        }
        /*设置上传时间*/
        vh.pushtime.setText(media_info.getPushDate());
        /*设置上传者头像*/
        vh.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    /*游客精彩乐游和乐讯点击直接进入乐游和乐讯的专屑精彩*/
                    if (TextUtils.isEmpty(Url.visitorId)) {
                        Intent intent=(new Intent());
                        intent.putExtra("pushUserId",pushUserId);/*发布者ID*/
                        intent.putExtra("pusherName",pusherName);/*发布者名字*/
                        intent.putExtra("createType",createType);/*用户标识：xl 为乐讯 ly为乐游的用户标识 */
                        intent.setClass(context, AC_UserPushList.class);
                        DebugLog.e(Url.IntentTAG,"name= "+ AC_UserPushList.class.getName());
                        context.startActivity(intent);
                    }else /*用户登录精彩乐游和乐讯点击落实是否为乐游或者乐讯的用户*/{
                        if(Url.visitorId.equals(pushUserId)){/*发布者是登录者自己*/
                            Intent intent=(new Intent());
                            intent.setClass(context, AC_MyPushMedia.class);
                            // The result is requested with code 101 through a cast to Activity, so
                            // this path throws ClassCastException if the adapter was built with a
                            // non-Activity context.
                            DebugLog.e(Url.IntentTAG,"name= "+ AC_MyPushMedia.class.getName());
                            ((Activity)context).startActivityForResult(intent,101);
                        }else{/*用户登录的其他发布者*/
                            Intent intent=(new Intent());
                            intent.putExtra("pushUserId",pushUserId);/*发布者ID*/
                            intent.putExtra("pusherName",pusherName);/*发布者名字*/
                            intent.putExtra("createType",createType);/*用户标识：xl 为乐讯 ly为乐游的用户标识 */
                            intent.putExtra("imUserId",imUserId);/*进行IM聊天时的对方ID*/
                            intent.setClass(context, AC_UserPushList.class);
                            DebugLog.e(Url.IntentTAG,"name= "+ AC_UserPushList.class.getName());
                            context.startActivity(intent);
                        }
                    }
            }
        });
        /*设置收藏图标*/
        if(media_info.isSelectFAV()){
            vh.addfav.setBackgroundResource(R.drawable.collection_selected1);/*已经收藏的情况下*/
        }else{
            vh.addfav.setBackgroundResource(R.drawable.collection1);/*没有收藏情况下*/
        }
        /*点击收藏请求*/
        vh.lay_add_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Url.visitorId)) {
                    context.startActivity(new Intent(context, UserLoginActivity.class));
                }else {
                    // The local state flips before the request and is reverted if the server
                    // reports failure or the request fails. The icon redraws only when onSuccess
                    // calls notifyDataSetChanged.
                    if(itemData.isSelectFAV()){/*true为已经收藏过，此时取消收藏*/
                        itemData.setSelectFAV(false);/*切图默认*/
                        itemData.setCollect(false);
                        getData(id, Url.visitorId, type,3);/*取消收藏*/
                    }else {
                        itemData.setSelectFAV(true);/*true 是点击后收藏状态*/
                        itemData.setCollect(true);
                        getData(id, Url.visitorId, type,2);/*收藏*/
                    }
                }
            }
        });

        vh.lay_add_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The share extras are taken from the item at tap time, and the title joins the
                // publisher name with a fixed suffix.
                intent.putExtra("share_url",itemData.getShareUrl());
                intent.putExtra("share_image",itemData.getThumbnail());
                intent.putExtra("share_title",itemData.getPushName()+"在乐游宝上传的媒体");
                intent.putExtra("share_text",itemData.getContent());
                intent.setClass(context, SharedActivity.class);
                DebugLog.e(Url.IntentTAG,"name= "+SharedActivity.class.getName());
                context.startActivity(intent);
            }
        });

        // The heart icon reflects isSelectZAN, which the praise click sets before the request.
        if(media_info.isSelectZAN()){
            vh.goodicon.setBackgroundResource(R.drawable.hearted1);/*已经点赞的情况下*/
        }else{
            vh.goodicon.setBackgroundResource(R.drawable.heart1);/*没有点赞情况下*/
        }
        /*点击点赞请求*/
        vh.lay_good_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Url.visitorId)) {
                    context.startActivity(new Intent(context, UserLoginActivity.class));
                } else{
                    // Praise is one-way: once isSelectZAN is true a tap only shows a toast, and no
                    // un-praise request exists in this class.
                    if(itemData.isSelectZAN()){/*true为已经点赞过*/
                        Toast.makeText(context, "重复点赞无效", Toast.LENGTH_SHORT).show();
                    } else{
                        itemData.setSelectZAN(true);/*true 是点击后点赞状态*/
                        itemData.setThumb(true);
                        // Integer.parseInt requires the count to be a decimal integer string, so
                        // "12" becomes "13" locally before the request. A non-numeric count throws
                        // NumberFormatException after both flags above are already set, and no
                        // request is sent.
                        int num = Integer.parseInt(itemData.getPraiseNumbser()) + 1;
                        itemData.setPraiseNumbser("" + num);
                        getData(id, Url.visitorId, type,1);/*点赞*/
                    }
                }
            }
        });
        /*评论点击事件*/
        vh.lay_message_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commenting requires login; the item id goes over as mediaId together with the
                // literal type "mediaId".
                if (TextUtils.isEmpty(Url.visitorId)) {
                    context.startActivity(new Intent(context, UserLoginActivity.class));
                } else{
                    Intent intent = new Intent();
                    intent.putExtra("mediaId", targetId);
                    intent.putExtra("type", "mediaId");
                    intent.setClass(context, MediaCommentActivity.class);
                    DebugLog.e(Url.IntentTAG,"name= "+ MediaCommentActivity.class.getName());
                    context.startActivity(intent);
                }
            }
        });
        //-----------------------播放/暂停按钮--------------------
        if (media_info.getType() == 1) {/*媒体为图片时，播放键消失*/
            vh.playbutton.setVisibility(View.INVISIBLE);
        } else if (media_info.getType() == 0) {
            /*媒体影像播放*/
            vh.playbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //---------------媒体播放页面的Intent传值-------------------
                    Intent intent =new Intent() ;
                    // These extras match those sent by the single-image tap for video: the media
                    // list, the thumbnail, the collect status, the id and the type as a string.
                    intent.putExtra("listobj", info);/*媒体播放页面传值*/
                    intent.putExtra("thumbnail",thumbnail);/*点击条目图片，传到视频播放页面的图标信息*/
                    intent.putExtra("ColStatus",itemData.getCollect());
                    intent.putExtra("id",id);
                    intent.putExtra("type", String.valueOf(type));/*type=0为视频*/
                    intent.setClass(context,MediaPlayActivity.class);
                    DebugLog.e(Url.IntentTAG,"name= "+ MediaPlayActivity.class.getName());
                    context.startActivity(intent);
                    //---------------媒体播放页面的Intent传值-------------------
                }
            });
            vh.playbutton.setVisibility(View.VISIBLE);
        }
        vh.addgoodtimes.setText(String.valueOf(media_info.getPraiseNumbser()));/*设置点赞数目*/
        vh.messagenub.setText(String.valueOf(media_info.getComments()));/*设置评论数目*/
        if (media_info.getmMediaUrlItems() != null) {
        }

        return convertView;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Scales by screen density and rounds by adding 0.5 before truncating. At density 2.0, 84
        // dp becomes 168.5 and then 168 px; at density 1.5, 150 dp becomes 225 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(float pxValue) {
        // The inverse of dip2px with the same rounding: 300 px at density 2.0 gives 150.5, then
        // 150 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * A new holder is made on each getView and never stored as a tag; it only gives the row's
     * listeners final access to that row's views.
     */
    class ViewHolder {
        private CircleImageView userIcon;
        public TextView pushername;/*发布者名字*/
        public TextView pushlocation;/*发布内容*/
        public TextView pushtime;/*发布时间*/
        public TextView name;
        public Button playbutton;/*播放按钮*/
        public ImageView addfav;/*名字下方的五角星收藏图片*/
        public ImageView add_share;/*分享按钮是共有的*/
        public ImageView goodicon;/*点赞小心心*/
        public TextView addgoodtimes;/*点赞数量*/
        public ImageView messageicon;/*评论TootTip*/
        public TextView messagenub;/*评论数目*/
        public TextView more;/*末尾更多图片的点击*/
        public TextView zan;/*点赞*/
        public RelativeLayout mRelativeLayout2;/*乐游执委布局*/
        public GridView dragview_iv_item;/*多张图片展示*/
        public TextView txt_kongzhi;/*展开收起键*/
        public LinearLayout lay_add_share;/*分享按钮点击*/
        public LinearLayout lay_add_fav;/*收藏点击，已收藏时取消收藏*/
        public LinearLayout lay_good_icon;/*点赞点击，已经点过赞的不能点第二次*/
        public LinearLayout lay_message_icon;/*评论点击*/
        public RelativeLayout re_weizhi_flag;/*位置图标，是否有地址信息*/
        public ImageView tv_sqnefr_distance_iv;/*红色感叹号*/
        public TextView tv_sqnefr_distance;/*位置信息显示*/
        public RelativeLayout re_dantu_xianshi;/*单图区域控制*/
        public ImageView iv_dantu_xianshi;/*单图展示*/
        public ImageView iv_add_friend;/*添加好友*/
    }
    /**
     * 请求：收藏、点赞、取消收藏
     */
    private void getData(String id, String visitorId, int type,final int favorgood) {
        RequestParams params = new RequestParams();
        String requestUrl = null;
        JSONStringer spotList=null;
        try {
            /*favorgood:(1): 点赞，（2）：收藏，（3）取消收藏*/
            if(favorgood==1){/*点赞*/
                // Each request path is relative; NetClientUtils.post receives it as is.
                requestUrl = "/geotravel/control/mediasquare!praise.action";
                spotList = new JSONStringer().object()
                        .key("id").value(id)
                        .key("visitorId").value(visitorId)
                        .key("sessionId").value(Url.sessionId)
                        .key("type").value(String.valueOf(type))
                        .endObject();
                DebugLog.e("dianzan","点赞请求的参数返回"+id);
            }else if(favorgood==2){/*收藏*/
                requestUrl = "/geotravel/control/tourists!collect.action";
                spotList = new JSONStringer().object()
                        .key("id").value(id)
                        .key("visitorId").value(visitorId)
                        .key("sessionId").value(Url.sessionId)
                        .key("type").value(String.valueOf(type))
                        .endObject();
            }else{/*取消收藏*/
                requestUrl = "/geotravel/control/tourists!cancelCollect.action";
                JSONArray array=new JSONArray();
                JSONObject map=new JSONObject();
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
        // The whole JSON body travels as the single parameter named request.
        params.put("request", spotList);
        NetClientUtils.post(requestUrl, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        revertState(id, favorgood);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        revertState(id, favorgood);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        revertState(id, favorgood);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Success means the state field's string contains "success". A response
                        // without a state key throws JSONException, which is printed here, so
                        // neither revertState nor notifyDataSetChanged runs.
                        try {
                            if(favorgood==1){
                                if(response.get("state").toString().contains("success")){
                                    Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                                    // Other subscribers on the default EventBus learn of the
                                    // change. Praise is tagged "pushgood", and favourite changes
                                    // are tagged "pushcollect" with "ok" or "cancel" as the last
                                    // argument.
                                    EventBus.getDefault().post(new Utils_EventBus_Push(id, "pushgood", "publicpush","publicpush"));/*点赞发生变化*/
                                }else{
                                    Toast.makeText(context, "重复点赞无效", Toast.LENGTH_SHORT).show();
                                }
                                // This runs getView again for visible rows, which reads the edited
                                // item to redraw icons and counts.
                                notifyDataSetChanged();
                            }else if(favorgood==2){/*收藏*/
                                if(response.get("state").toString().contains("success")){
                                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new Utils_EventBus_Push(id, "pushcollect", "publicpush","ok"));/*收藏发生变化*/
                                }else{
                                    // A rejected collect or cancel restores the flags before the
                                    // redraw, so the icon goes back to its state before the tap.
                                    revertState(id, favorgood);
                                    Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                                }
                                notifyDataSetChanged();
                            }else {
                                if(response.get("state").toString().contains("success")){
                                    Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new Utils_EventBus_Push(id, "pushcollect","publicpush", "cancel"));/*收藏发生变化*/
                                }else{
                                    revertState(id, favorgood);
                                    Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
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

    /**
     * 请求失败时恢复点击前的本地状态
     */
    private void revertState(String id, int favorgood) {
        // Scans ts for the first item whose id equals the given id and stops there; a null id
        // matches nothing and leaves every item unchanged.
        for (BN_MediaListInfo item : ts) {
            if (item != null && id != null && id.equals(item.getId())) {
                if (favorgood == 1) {
                    item.setSelectZAN(false);
                    item.setThumb(false);
                    // Undoes the praise: clears both flags and lowers the count again, so "13"
                    // goes back to "12"; the count must still parse as an integer.
                    item.setPraiseNumbser("" + (Integer.parseInt(item.getPraiseNumbser()) - 1));
                } else {
                    // For favourites the restored value is favorgood == 3: a failed collect (2)
                    // puts the flags back to false, and a failed cancel (3) puts them back to
                    // true.
                    item.setSelectFAV(favorgood == 3);
                    item.setCollect(favorgood == 3);
                }
                break;
            }
        }
    }

    /**
     * One instance serves one multi-image row. itemPos is that row's index in the outer ts and is
     * used to read URLs, while the copied infos list drives the cell count and the tap handler.
     */
    private class GridAdapter extends BaseAdapter {
        private final String TAG = GridAdapter.class.getSimpleName();
        private ArrayList<BN_MediaInfomediaUrl> infos = new ArrayList<BN_MediaInfomediaUrl>();
        private int itemPos;

        public GridAdapter(int position) {
            this.itemPos=position;
        }

        /**
         * Clears first, so a null or empty list leaves the grid with zero cells; the copy means
         * later changes to the source list do not change the count.
         */
        public void setInfos(List<BN_MediaInfomediaUrl> infos) {
            this.infos.clear();
            if (infos != null && infos.size() > 0) {
                this.infos.addAll(infos);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return infos.size();
        }

        /**
         * The position itself is returned as both item and id; callers get no media entry from
         * getItem.
         */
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
            // view starts as null, so each call inflates a new cell and stores its holder as the
            // tag.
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
            DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .showImageOnLoading(R.drawable.nopic_bg)
                    .showImageOnFail(R.drawable.nopic_bg)
                    .bitmapConfig(Bitmap.Config.ARGB_8888).build();
            /*乐讯加载完成图片*/
            String jiazai_url=ts.get(itemPos).getmMediaUrlItems().get(position).getMediaItemUrl();
            if(!TextUtils.isEmpty(jiazai_url)&&jiazai_url.length()>=5){
                ImageLoader.getInstance().displayImage(ts.get(itemPos).getmMediaUrlItems().get(position).getMediaItemUrl(), holder.iv, mOptions);
            }else{
                ImageLoader.getInstance().displayImage(ts.get(itemPos).getmMediaUrlItems().get(position).getMediaUrl(), holder.iv, mOptions);
            }
            holder.iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The pager gets getMediaUrl for every entry and opens on the tapped cell, so
                    // tapping the third of five images opens at index 2.
                    ArrayList<String> imageUrls =new ArrayList<>();
                    if(infos!=null&&infos.size()>0){
                        for(int i=0;i<infos.size();i++) {
                            imageUrls.add(infos.get(i).getMediaUrl());
                        }
                    }
                    Intent intent =new Intent(context,
                            ImagePagerActivity.class);
                    intent.putExtra("image_urls", imageUrls);
                    intent.putExtra("image_index", position);
                    DebugLog.d(Url.IntentTAG,"name= "+ ImagePagerActivity.class.getName());
                    context.startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Holds the one image view of a grid cell.
         */
        class ViewHolder {
            ImageView iv;
        }
    }
}
