/*
 * Binds a list of media posts to rows and wires each row's taps. getView inflates a row once,
 * caches its views in a ViewHolder, then fills thumbnail, avatar, counts, name, content and date,
 * and sets click handlers that open profile, share, comment, picture or player screens. Favourite
 * and praise taps change the item's flags at once and then call getData, which posts a JSON
 * request. A failed request makes revertLocal restore the flags, and each outcome refreshes the
 * list. Login state is read from the static Url.visitorId and Url.sessionId when the tap happens.
 */
package com.travel.maintab.ui.square;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.bean.BN_MediaListInfo;
import com.travel.maintab.media.MediaCommentActivity;
import com.travel.maintab.media.MediaPlayActivity;
import com.travel.maintab.tool.CircleImageView;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.AD_Base;
import com.travel.maintab.ui.my.AC_MyPushMedia;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.umengshared.SharedActivity;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.widget.picview.PicViewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

// 摄影联盟适配器
public class AD_PhotoGraphy extends AD_Base<BN_MediaListInfo> {
    private String visitorId = "";
    /**
     * Used to start every screen and to show toasts. When the signed-in user taps their own
     * avatar, it is cast to Activity, so it must be an Activity then.
     */
    private Context context;

    /**
     * The vsId argument is kept in visitorId. The click handlers below read the login state from
     * Url.visitorId instead.
     */
    public AD_PhotoGraphy(Context context, String vsId) {
        super(context);
        this.context = context;
        this.visitorId = vsId;
    }


    /**
     * Rows are recycled, so every bind must reset each icon, text and listener it sets. Otherwise
     * a row would keep the state of the item it showed before. The listeners capture the item
     * object itself, so a tap changes that item even after the row is reused.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A row is inflated only when there is no view to recycle. Its child lookups are stored in
        // the tag so later binds skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.muilte_media_listview, null);
            vh = new ViewHolder();
            vh.userIcon = (CircleImageView) view.findViewById(R.id.user_icon);
            vh.pushername = (TextView) view.findViewById(R.id.pusher_name);
            vh.pushlocation = (TextView) view.findViewById(R.id.push_location);
            vh.pushtime = (TextView) view.findViewById(R.id.push_time);
            vh.mediathumbnail = (ImageView) view.findViewById(R.id.media_thumbnail);
            vh.playbutton = (Button) view.findViewById(R.id.play_button);
            vh.addfav = (ImageView) view.findViewById(R.id.add_fav);
            vh.add_share = (ImageView) view.findViewById(R.id.add_share);
            vh.goodicon = (ImageView) view.findViewById(R.id.good_icon);
            vh.addgoodtimes = (TextView) view.findViewById(R.id.add_good_times);
            vh.messageicon = (ImageView) view.findViewById(R.id.message_icon);
            vh.messagenub = (TextView) view.findViewById(R.id.message_nub);
            vh.picsize = (TextView) view.findViewById(R.id.pic_size);

            vh.mRelativeLayout2 = (RelativeLayout) view.findViewById(R.id.travel_offer_layout);
            // An alpha of 40 out of 255 leaves the offer layout background mostly transparent. It
            // runs once per inflated row, not on every bind.
            vh.mRelativeLayout2.getBackground().setAlpha(40);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // The final locals below are captured by the anonymous listeners, so they hold this
        // position's values when the tap happens.
        final BN_MediaListInfo itemData = ts.get(i);
        // This list may be null. It is passed as the "listobj" extra to the picture and player
        // screens.
        ArrayList<BN_MediaInfomediaUrl> info = (ArrayList<BN_MediaInfomediaUrl>) itemData.getmMediaUrlItems();

        final String thumbnail = itemData.getThumbnail();
        final String targetId = itemData.getId();
        final String pushUserId = itemData.getPushUserId();
        final String pusherName = itemData.getPushName();
        final String createType = itemData.getCreateType();
        final int type = itemData.getType();
        final String id = itemData.getId();


        DisplayImageOptions mOptions;
        // The options are rebuilt on each bind. The same placeholder shows while loading and on
        // failure, with disk and memory caching on.
        mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.nopic_bg)
                .showImageOnFail(R.drawable.nopic_bg)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        //多媒体缩略图
        ImageLoader.getInstance().displayImage(itemData.getThumbnail(), vh.mediathumbnail, mOptions);
        //用户头像
        ImageLoader.getInstance().displayImage(itemData.getLogo(), vh.userIcon, mOptions);

        vh.addgoodtimes.setText(String.valueOf(itemData.getPraiseNumbser()));  //+点赞数
        vh.messagenub.setText(String.valueOf(itemData.getComments()));      //+评论数

        if (itemData.getmMediaUrlItems() != null) {
            // Shows how many media entries the item has, so three entries read as "3图". A null
            // list leaves the text from the previous bind.
            vh.picsize.setText(itemData.getmMediaUrlItems().size() + "图");
        }
        vh.pushername.setText(itemData.getPushName());   //+用户名
        vh.pushlocation.setText(itemData.getContent()); //+用户的地址
        // Keeps the first ten characters, for example a yyyy-MM-dd prefix of a longer timestamp. A
        // date shorter than ten characters makes substring throw.
        String result = itemData.getPushDate().substring(0, 10);
        vh.pushtime.setText(result); //+上传日期

        /**
         * 进入到用户当前 上传文件的列表
         */
        vh.userIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A guest and any other user both open AC_UserPushList with the pusher's id, name
                // and create type. A signed-in user tapping their own avatar opens AC_MyPushMedia
                // with request code 101, and the host activity's onActivityResult receives the
                // result.
                if (TextUtils.isEmpty(Url.visitorId)) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("pushUserId", pushUserId);
                    mIntent.putExtra("pusherName", pusherName);
                    mIntent.putExtra("createType", createType);
                    mIntent.setClass(context, AC_UserPushList.class);
                    DebugLog.e(Url.IntentTAG, "name= " + AC_UserPushList.class.getName());
                    context.startActivity(mIntent);
                } else {
                    if (Url.visitorId.equals(pushUserId)) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(context, AC_MyPushMedia.class);
                        DebugLog.e(Url.IntentTAG, "name= " + AC_MyPushMedia.class.getName());
                        ((Activity) context).startActivityForResult(mIntent, 101);
                    } else {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("pushUserId", pushUserId);
                        mIntent.putExtra("pusherName", pusherName);
                        mIntent.putExtra("createType", createType);
                        mIntent.setClass(context, AC_UserPushList.class);
                        DebugLog.e(Url.IntentTAG, "name= " + AC_UserPushList.class.getName());
                        context.startActivity(mIntent);
                    }
                }
            }
        });


        // The icon is set on every bind so that a recycled row does not show the previous item's
        // favourite state.
        if (itemData.isSelectFAV()) {
            vh.addfav.setBackgroundResource(R.drawable.collection_selected);
        } else {
            vh.addfav.setBackgroundResource(R.drawable.collection);
        }
        vh.addfav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Favouriting needs a signed-in user. A guest is sent to the login screen and the
                // item is left unchanged.
                if (TextUtils.isEmpty(Url.visitorId)) {
                    context.startActivity(new Intent(context, UserLoginActivity.class));
                } else {
                    // 已收藏则取消收藏
                    if (itemData.isSelectFAV()) {
                        // The flag flips before the request is sent. If the request fails, or the
                        // server rejects the cancel, revertLocal sets it back to true. Action 3
                        // means cancel and action 2 means collect.
                        itemData.setSelectFAV(false);
                        getData(id, Url.visitorId, type, 3);
                    } else {
                        itemData.setSelectFAV(true);
                        getData(id, Url.visitorId, type, 2);
                    }
                }

            }
        });

        // Sharing needs no login. The title is built as the pusher's name followed by the fixed
        // suffix, and the share text is the item's content.
        vh.add_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("share_url", itemData.getShareUrl());
                intent.putExtra("share_image", itemData.getThumbnail());
                intent.putExtra("share_title", itemData.getPushName() + "在乐游宝上传的媒体");
                intent.putExtra("share_text", itemData.getContent());
                intent.setClass(context, SharedActivity.class);
                DebugLog.e(Url.IntentTAG, "name= " + SharedActivity.class.getName());
                context.startActivity(intent);
            }
        });

        // Praise works like favouriting: the icon is reset on every bind, and a tap changes the
        // item before the request.
        if (itemData.isSelectZAN()) {
            vh.goodicon.setBackgroundResource(R.drawable.hearted);
        } else {
            vh.goodicon.setBackgroundResource(R.drawable.heart);
        }
        vh.goodicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(Url.visitorId)) {
                    context.startActivity(new Intent(context, UserLoginActivity.class));
                } else {
                    // A praise can only be added, never taken back. An item already marked as
                    // praised only shows a toast, and no request is sent.
                    if (itemData.isSelectZAN()) {
                        Toast.makeText(context, "重复点赞无效", Toast.LENGTH_SHORT).show();
                    } else {
                        itemData.setSelectZAN(true);
                        // The praise count is kept as a string, so it must parse as an int. For
                        // example "7" becomes 8 and is stored as "8". The row's text changes only
                        // when a later notifyDataSetChanged rebinds it.
                        int num = Integer.parseInt(itemData.getPraiseNumbser()) + 1;
                        itemData.setPraiseNumbser(num + "");

                        getData(id, Url.visitorId, type, 1);
                    }
                }

            }
        });

        // Comments need a signed-in user. The screen gets the item id under "mediaId", with "type"
        // set to the literal string "mediaId".
        vh.messageicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(Url.visitorId)) {
                    context.startActivity(new Intent(context, UserLoginActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("mediaId", targetId);
                    intent.putExtra("type", "mediaId");
                    intent.setClass(context, MediaCommentActivity.class);
                    DebugLog.e(Url.IntentTAG, "name= " + MediaCommentActivity.class.getName());
                    context.startActivity(intent);

                }
            }
        });

        // Type 1 is a picture set: the play button is hidden, the picture count is shown, and a
        // thumbnail tap opens the picture viewer with the media list. Type 0 goes to the player.
        if (itemData.getType() == 1) {
            vh.playbutton.setVisibility(View.INVISIBLE);
            vh.picsize.setVisibility(View.VISIBLE);

            //点击图片进入图片详情
            vh.mediathumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent cIntent = new Intent();
                    cIntent.putExtra("listobj", info);
                    cIntent.setClass(context, PicViewActivity.class);
                    DebugLog.e(Url.IntentTAG, "name= " + PicViewActivity.class.getName());
                    context.startActivity(cIntent);

                }
            });

        } else if (itemData.getType() == 0) {
            // The thumbnail and the play button start the player with the same extras. These are
            // the media list, the thumbnail, the collect status, the id, and the numeric type
            // converted to text, such as "0".
            vh.mediathumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent cIntent = new Intent();

                    cIntent.putExtra("listobj", info);
                    cIntent.putExtra("thumbnail", thumbnail);
                    // The type is passed as a String.
                    cIntent.putExtra("ColStatus", itemData.getCollect());
                    cIntent.putExtra("id", id);
                    cIntent.putExtra("type", String.valueOf(type));
                    cIntent.setClass(context, MediaPlayActivity.class);
                    DebugLog.e(Url.IntentTAG, "name= " + MediaPlayActivity.class.getName());
                    context.startActivity(cIntent);

                }
            });
            vh.playbutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent cIntent = new Intent();
                    cIntent.putExtra("listobj", info);
                    cIntent.putExtra("thumbnail", thumbnail);
                    cIntent.putExtra("ColStatus", itemData.getCollect());
                    cIntent.putExtra("id", id);
                    cIntent.putExtra("type", String.valueOf(type));
                    cIntent.setClass(context, MediaPlayActivity.class);
                    DebugLog.e(Url.IntentTAG, "name= " + MediaPlayActivity.class.getName());
                    context.startActivity(cIntent);
                }
            });

            // For type 0 the count text is hidden and the play button is shown, the reverse of the
            // type 1 case.
            vh.playbutton.setVisibility(View.VISIBLE);
            vh.picsize.setVisibility(View.INVISIBLE);
        }

        vh.addgoodtimes.setText(String.valueOf(itemData.getPraiseNumbser()));    //+点赞数
        vh.messagenub.setText(String.valueOf(itemData.getComments()));       //+评论数

        if (itemData.getmMediaUrlItems() != null) {

            vh.picsize.setText(itemData.getmMediaUrlItems().size() + "图");
        }
        return view;
    }

    /**
     * Holds the views found once for each inflated row. It is stored as the row's tag and read
     * back when the row is reused.
     */
    class ViewHolder {
        public ImageView mediathumbnail;
        public Button playbutton;

        public ImageView addfav;
        public ImageView add_share;

        public TextView addgoodtimes;
        public ImageView goodicon;
        public TextView zan;

        public TextView messagenub;
        public ImageView messageicon;
        public TextView more;
        public TextView name;

        public TextView picsize;
        private CircleImageView userIcon;
        public TextView pushername;
        public TextView pushlocation;
        public TextView pushtime;
        public RelativeLayout mRelativeLayout2;
    }

    /**
     * Restores the flags set at click time for the item with this id, then refreshes the list.
     */
    private void revertLocal(String id, int favOrgood) {
        // Only the first item whose id matches is changed, because the loop stops there. The list
        // is refreshed even if no item matches.
        for (BN_MediaListInfo item : ts) {
            if (TextUtils.equals(id, item.getId())) {
                // Action 1 undoes a praise: it clears the flag and lowers the count by one, so "8"
                // goes back to "7".
                if (favOrgood == 1) {
                    item.setSelectZAN(false);
                    item.setPraiseNumbser((Integer.parseInt(item.getPraiseNumbser()) - 1) + "");
                } else {
                    // Action 2 was a collect, so the favourite flag goes back to false. A cancel
                    // (any other action) goes back to true.
                    item.setSelectFAV(favOrgood != 2);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 收藏 点赞请求
     * favOrgood: 1 点赞, 2 收藏, 其他 取消收藏
     */
    private void getData(final String id, final String VisitorId, final int type,
                         final int favOrgood) {
        // getData picks the endpoint and JSON body from favOrgood, posts it, and then reports the
        // outcome. It shows a toast, posts an EventBus event, refreshes the list, or calls
        // revertLocal. Every request carries the visitor id and the static session id of the
        // moment it is sent.
        RequestParams params = new RequestParams();

        String str_url = null;
        JSONStringer spotList = null;
        try {
            // Praise and collect send the same body, with the id and the type as text, to
            // different endpoints.
            if (favOrgood == 1) {
                // 点赞
                str_url = "/geotravel/control/mediasquare!praise.action";
                spotList = new JSONStringer().object().key("id").value(id).key("visitorId")
                        .value(VisitorId).key("sessionId").value(Url.sessionId).key("type")
                        .value(String.valueOf(type)).endObject();

                DebugLog.e("dianzan", "点赞请求的参数返回" + spotList);

            } else if (favOrgood == 2) {
                // 收藏
                str_url = "/geotravel/control/tourists!collect.action";
                spotList = new JSONStringer().object().key("id").value(id).key("visitorId")
                        .value(VisitorId).key("sessionId").value(Url.sessionId).key("type")
                        .value(String.valueOf(type)).endObject();

            } else {
                // 取消收藏
                str_url = "/geotravel/control/tourists!cancelCollect.action";

                // A cancel sends the id inside an array of objects under "ids", for example
                // {"ids":[{"id":"42"}],"visitorId":…,"sessionId":…,"type":"0"}.
                JSONArray array = new JSONArray();
                JSONObject map = new JSONObject();
                map.put("id", id);
                array.put(map);
                spotList = new JSONStringer().object().key("ids").value(array).key("visitorId")
                        .value(VisitorId).key("sessionId").value(Url.sessionId).key("type")
                        .value(String.valueOf(type)).endObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON document goes in one form field named "request", not as separate fields.
        params.put("request", spotList);

        NetClientUtils.post(str_url, params, new JsonHttpResponseHandler() {
            // A failure shows no toast. It restores the flags set at click time and refreshes the list.
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                  Throwable throwable, org.json.JSONArray errorResponse) {

                super.onFailure(statusCode, headers, throwable, errorResponse);
                revertLocal(id, favOrgood);
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                  Throwable throwable, org.json.JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                revertLocal(id, favOrgood);
            }

            // Three failure overloads are needed because the handler reports a failure through the
            // one that matches how the response body parsed: as a JSON array, a JSON object or
            // plain text. Each one reverts the optimistic change.
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                revertLocal(id, favOrgood);
            }

            // The server's verdict is read from the "state" field by substring match, so any state
            // text that contains "success" counts as accepted.
            public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                  org.json.JSONObject response) {

                try {
                    if (favOrgood == 1) {    // 点赞
                        // A rejected praise only shows a toast. The praised flag and the raised
                        // count stay as they were set at click time.
                        if (response.get("state").toString().contains("success")) {
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            // On success, an event is posted with the item id and fixed tags, and
                            // subscribers elsewhere can react to it.
                            EventBus.getDefault().post(new Utils_EventBus_Push(id, "pushgood", "publicpush", "publicpush"));
                        } else {
                            Toast.makeText(context, "重复点赞无效", Toast.LENGTH_SHORT).show();
                        }
                        notifyDataSetChanged();
                    } else if (favOrgood == 2) { // 收藏
                        if (response.get("state").toString().contains("success")) {
                            Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();

                            EventBus.getDefault().post(
                                    new Utils_EventBus_Push(id, "pushcollect", "publicpush", "ok"));
                        } else {
                            // A rejected collect is undone locally, and the list is refreshed
                            // again just after.
                            Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                            revertLocal(id, favOrgood);
                        }

                        notifyDataSetChanged();
                    } else {// 取消收藏

                        // A successful cancel posts the same collect event as a collect, but with
                        // "cancel" as the last tag in place of "ok".
                        if (response.get("state").toString().contains("success")) {
                            Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            EventBus//
                                    .getDefault()
                                    .post(
                                            new Utils_EventBus_Push(id, "pushcollect", "publicpush",
                                                    "cancel"));
                        } else {
                            Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                            revertLocal(id, favOrgood);
                        }

                        notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A plain-text success body is only passed to the base handler. No toast, no event and
            // no refresh follow, so the flags set at click time stay as they are.
            public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                  String responseString) {
                super.onSuccess(statusCode, headers, responseString);

            }

        });

    }

}
