/*
 * A list adapter that renders media posts with a header, caption, thumbnail grid, like, favourite,
 * share and comment actions, and opens other screens from them. Each call to getView builds a
 * fresh row for one BN_MediaListInfo in the inherited list ts and wires click handlers that
 * capture that item. Like and favourite clicks change the item's flags at once, then call getData,
 * which posts a JSON request. The response callbacks show a toast, post an EventBus event, and
 * redraw the list. On a network or HTTP failure, revertLocal finds the item by id, undoes the
 * change and redraws.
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class AD_PhotoGraphyFJPY extends AD_Base<BN_MediaListInfo> // 推送消息列表显示适配器
{
    /**
     * Holds the views of one post row. It is filled on each getView call and captured by that
     * row's click listeners, so each listener reaches its own row's views.
     */
    class ViewHolder {
        public TextView name;
        public TextView more;
        public TextView zan;
        public Button playbutton;
        public TextView addgoodtimes;
        public ImageView addfav;// 收藏的按钮和功能
        public ImageView add_share;
        public ImageView goodicon;
        public ImageView messageicon;
        public TextView messagenub;
        public TextView pushername;// 发布人的名字
        public TextView pushlocation;
        public TextView pushtime;
        public GridView dragview_iv_item;
        public TextView txt_kongzhi;
        public RelativeLayout mRelativeLayout2;
        private CircleImageView userIcon;
        public LinearLayout lay_add_share, lay_add_fav, lay_good_icon, lay_message_icon;
    }

    /**
     * Used to inflate the grid cells, show toasts and start activities. The own-avatar click casts
     * it to Activity, so the adapter must be built with an Activity context.
     */
    private Context context;
    private String visitorId = "";
    private int flag_position;

    private ArrayList<BN_MediaInfomediaUrl> gradview_iv_list;

    /**
     * Builds the adapter. Login checks in the click handlers read the static Url.visitorId, not
     * the visitorId passed here.
     */
    public AD_PhotoGraphyFJPY(Context context, String visitorId) {
        super(context);
        this.context = context;
        this.visitorId = visitorId;
    }

    /**
     * Ignores convertView and inflates a new row every time, so each row gets new listeners bound
     * to the item at this position. Nothing from a recycled row is carried over.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.item_adphotography_fjpy, null);
        final ViewHolder vh = new ViewHolder();
        vh.userIcon = (CircleImageView) convertView.findViewById(R.id.user_icon);
        vh.pushername = (TextView) convertView.findViewById(R.id.pusher_name);
        vh.pushlocation = (TextView) convertView.findViewById(R.id.push_location);
        vh.pushtime = (TextView) convertView.findViewById(R.id.push_time);
        vh.dragview_iv_item = (GridView) convertView.findViewById(R.id.dragview_iv_item);
        vh.playbutton = (Button) convertView.findViewById(R.id.play_button);
        vh.addfav = (ImageView) convertView.findViewById(R.id.add_fav);
        vh.add_share = (ImageView) convertView.findViewById(R.id.add_share);
        vh.goodicon = (ImageView) convertView.findViewById(R.id.good_icon);
        vh.addgoodtimes = (TextView) convertView.findViewById(R.id.add_good_times);
        vh.messageicon = (ImageView) convertView.findViewById(R.id.message_icon);
        vh.messagenub = (TextView) convertView.findViewById(R.id.message_nub);
        vh.mRelativeLayout2 = (RelativeLayout) convertView.findViewById(R.id.travel_offer_layout);
        vh.txt_kongzhi = (TextView) convertView.findViewById(R.id.txt_kongzhi);
        vh.lay_add_share = (LinearLayout) convertView.findViewById(R.id.lay_add_share);
        vh.lay_add_fav = (LinearLayout) convertView.findViewById(R.id.lay_add_fav);
        vh.lay_good_icon = (LinearLayout) convertView.findViewById(R.id.lay_good_icon);
        vh.lay_message_icon = (LinearLayout) convertView.findViewById(R.id.lay_message_icon);

        // 获取当前条目的数据
        final BN_MediaListInfo itemData = ts.get(position);
        // The same media URL list feeds the thumbnail grid and the play screen intent.
        final ArrayList<BN_MediaInfomediaUrl> info = (ArrayList<BN_MediaInfomediaUrl>) itemData.getmMediaUrlItems();
        flag_position = position;
        this.gradview_iv_list = info;
        final String thumbnail = itemData.getThumbnail();// .getThumbnail()获取图片的字段
        final String targetId = itemData.getId();
        final String pushUserId = itemData.getPushUserId();
        final String pusherName = itemData.getPushName();
        final String createType = itemData.getCreateType();
        final int type = itemData.getType();
        final String id = itemData.getId();
        // Thumbnails are cached in memory and on disk. The nopic_bg drawable is shown while
        // loading and after a failure.
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageOnLoading(R.drawable.nopic_bg) // 加载中
                .showImageOnFail(R.drawable.nopic_bg)// 加载失败
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();

        ImageLoader.getInstance().displayImage(itemData.getLogo(), vh.userIcon, mOptions);

        vh.addgoodtimes.setText(String.valueOf(itemData.getPraiseNumbser()));
        vh.messagenub.setText(String.valueOf(itemData.getComments()));
        vh.pushername.setText(itemData.getPushName());

        final String pushtext = itemData.getContent();

        // Counts lines by splitting on newlines. Trailing empty pieces are dropped, so "a\nb\n"
        // counts as 2 lines, and empty or null text counts as 0.
        int lines = TextUtils.isEmpty(pushtext) ? 0 : pushtext.split("\n").length;

        if (!TextUtils.isEmpty(pushtext) && pushtext.length() > 0) // 判断字符串是否为空
        {
            vh.pushlocation.setVisibility(View.VISIBLE); // 不为空显示
            // A 50-character caption on 2 lines is shown in full with the toggle hidden. A
            // 50-character caption on 5 lines keeps all its text, adds "...", and is limited to 3
            // lines. A 100-character caption is cut to its first 70 characters plus "...".
            if (pushtext.length() <= 70 && lines <= 3) { // 不超过70个字符且不超过3行的不折叠显示
                vh.pushlocation.setText(pushtext);
                vh.txt_kongzhi.setVisibility(View.GONE);
            } else {
                vh.txt_kongzhi.setVisibility(View.VISIBLE);
                String showtext;

                if (pushtext.length() > 70) { // 截取显示前70个字符
                    showtext = pushtext.substring(0, 70);
                    vh.pushlocation.setMaxLines(3);
                } else {
                    showtext = pushtext;
                    vh.pushlocation.setMaxLines(3); // 行数
                }
                vh.pushlocation.setText(showtext + "...");
            }

        } else {
            vh.pushlocation.setVisibility(View.GONE);// 如果为空则不显示控件
        }

        // 控制[展开]按钮
        vh.txt_kongzhi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle's state is read from its current label. Expanding shows the whole
                // caption in up to 7 lines. Collapsing only sets the limit back to 3 lines and
                // keeps the full text that was set when expanding.
                if ("[展开]".equals(vh.txt_kongzhi.getText())) {

                    vh.pushlocation.setText(pushtext);
                    vh.pushlocation.setMaxLines(7); // 多显示的行数
                    vh.txt_kongzhi.setText("[收起]");
                } else {
                    if (pushtext.length() > 70) {
                        vh.pushlocation.setMaxLines(3);
                    } else {
                        vh.pushlocation.setMaxLines(3);
                    }
                    vh.txt_kongzhi.setText("[展开]");
                }
            }
        });

        // Each row gets its own GridAdapter over this item's list, so the grid cells never read
        // another row's images.
        vh.dragview_iv_item.setAdapter(new GridAdapter(info));
        String pusshTime = itemData.getPushDate();
        // Shows only the first 16 characters of the push date. Any shorter date string makes
        // substring throw an exception.
        String result = pusshTime.substring(0, 16);
        vh.pushtime.setText(result);

        // Avatar tap. A logged-out user, or a logged-in user tapping someone else's avatar, opens
        // that publisher's push list with their id, name and createType. A user tapping their own
        // avatar opens their own media screen with request code 101.
        vh.userIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (TextUtils.isEmpty(Url.visitorId)) {
                    // 跳转到发布人的推送列表
                    Intent intent = new Intent();
                    intent.putExtra("pushUserId", pushUserId);
                    intent.putExtra("pusherName", pusherName);
                    intent.putExtra("createType", createType);
                    intent.setClass(context, AC_UserPushList.class);
                    DebugLog.e(Url.IntentTAG, "name= " + AC_UserPushList.class.getName());
                    context.startActivity(intent);

                } else {

                    if (Url.visitorId.equals(pushUserId)) { // 跳转到我的推送
                        Intent myPushIntent = new Intent();
                        myPushIntent.setClass(context, AC_MyPushMedia.class);
                        DebugLog.e(Url.IntentTAG, "name= " + AC_MyPushMedia.class.getName());
                        ((Activity) context).startActivityForResult(myPushIntent, 101);

                    } else {// 跳转到发布人的推送列表
                        Intent intent = new Intent();
                        intent.putExtra("pushUserId", pushUserId);
                        intent.putExtra("pusherName", pusherName);
                        intent.putExtra("createType", createType);
                        intent.setClass(context, AC_UserPushList.class);
                        DebugLog.e(Url.IntentTAG, "name= " + AC_UserPushList.class.getName());
                        context.startActivity(intent);

                    }
                }

            }
        });
        // The favourite icon follows the local flag, which a click changes before the server
        // answers. It therefore shows the expected state during the request.
        if (itemData.isSelectFAV()) {
            vh.addfav.setBackgroundResource(R.drawable.collection_selected1);
        } else {
            vh.addfav.setBackgroundResource(R.drawable.collection1);

        }
        // Favourite toggle. Without a visitor id it opens login and changes nothing; otherwise it
        // flips the item's flags and requests the matching server action.
        vh.lay_add_fav.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 判断用户是否登录
                if (TextUtils.isEmpty(Url.visitorId)) {
                    context.startActivity(new Intent(context, UserLoginActivity.class));

                } else {

                    // The local flags flip before the request is sent, and a failed request
                    // reverts them. Action codes for getData are 1 = like, 2 = favourite, 3 =
                    // cancel favourite.
                    if (itemData.isSelectFAV()) {
                        itemData.setSelectFAV(false);
                        itemData.setCollect(false);
                        getData(id, Url.visitorId, type, 3);// 取消收藏
                    } else {

                        itemData.setSelectFAV(true);
                        itemData.setCollect(true);
                        getData(id, Url.visitorId, type, 2);// 收藏

                    }
                }

            }

        });

        // Sharing needs no login. It passes the share URL, thumbnail, a title made from the
        // publisher name plus a fixed suffix, and the caption to the share screen.
        vh.lay_add_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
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

        if (itemData.isSelectZAN()) {
            vh.goodicon.setBackgroundResource(R.drawable.hearted1);
        } else {
            vh.goodicon.setBackgroundResource(R.drawable.heart1);
        }

        // Like handler. Likes can only be added here. A second tap on a liked item shows a toast
        // and sends no request.
        vh.lay_good_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 判断用户是否登录
                if (TextUtils.isEmpty(Url.visitorId)) {
                    context.startActivity(new Intent(context, UserLoginActivity.class));

                } else {

                    if (itemData.isSelectZAN()) {

                        Toast.makeText(context, "重复点赞无效", Toast.LENGTH_SHORT).show();
                    } else {
                        itemData.setSelectZAN(true);
                        itemData.setThumb(true);
                        // The praise count is kept as a string. For example, "12" is parsed,
                        // becomes 13 and is stored as "13". revertLocal reverses this on failure.
                        // The icon and count on screen update when a response handler calls
                        // notifyDataSetChanged.
                        int num = Integer.parseInt(itemData.getPraiseNumbser()) + 1;
                        itemData.setPraiseNumbser("" + num);
                        getData(id, Url.visitorId, type, 1);// 点赞

                    }
                }

            }
        });

        // Opening comments needs login. The comment screen gets the post id and the fixed marker
        // "mediaId" as its type.
        vh.lay_message_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 判断用户是否登录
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

        // 添加点击播放的事件,判断类型为视频时，才显示视频播放按钮
        if (itemData.getType() == 1) {

            // Type 1 hides the play button but keeps its space, and gets no listener. Type 0 gets
            // a listener and is shown. Any other type keeps the layout's default visibility with
            // no listener.
            vh.playbutton.setVisibility(View.INVISIBLE);
        } else if (itemData.getType() == 0) {
            vh.playbutton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // 视频播放的事件，传递的参数有:视频的集合

                    Intent intent = new Intent();
                    intent.putExtra("listobj", info);
                    intent.putExtra("thumbnail", thumbnail);
                    // The favourite state is passed as the string "true" or "false".
                    intent.putExtra("ColStatus", String.valueOf(itemData.getCollect()));
                    intent.putExtra("id", id);
                    intent.putExtra("type", String.valueOf(type));
                    intent.setClass(context, MediaPlayActivity.class);
                    DebugLog.e(Url.IntentTAG, "name= " + MediaPlayActivity.class.getName());
                    context.startActivity(intent);
                }
            });
            vh.playbutton.setVisibility(View.VISIBLE);
        }

        // Sets the counters again from the item, with the same values as earlier in this method.
        vh.addgoodtimes.setText(String.valueOf(itemData.getPraiseNumbser()));
        vh.messagenub.setText(String.valueOf(itemData.getComments()));

        if (itemData.getmMediaUrlItems() != null) {
        }

        return convertView;
    }

    // 请求数据完了再直接回到adapter刷新
    private void getData(final String id, String visitorId, final int type, final int favorgood) {

        // Sends one like or favourite action to the server and handles the reply. favorgood
        // chooses the endpoint and body: 1 posts id, visitorId, sessionId and type to the praise
        // endpoint. 2 posts the same fields to the collect endpoint. Any other value posts to the
        // cancel endpoint with ids as an array, e.g. {"ids":[{"id":"42"}],"visitorId":...}. The
        // JSON text is sent as the single form field "request".
        RequestParams params = new RequestParams();
        String url = null;

        JSONStringer spotList = null;
        try {
            if (favorgood == 1) {
                url = "/geotravel/control/mediasquare!praise.action";
                spotList = new JSONStringer().object().key("id").value(id).key("visitorId").value(visitorId)
                        .key("sessionId").value(Url.sessionId).key("type").value(String.valueOf(type)).endObject();

                DebugLog.e("dianzan", "点赞请求的参数返回" + spotList);
            } else if (favorgood == 2) {
                url = "/geotravel/control/tourists!collect.action";
                spotList = new JSONStringer().object().key("id").value(id).key("visitorId").value(visitorId)
                        .key("sessionId").value(Url.sessionId).key("type").value(String.valueOf(type)).endObject();

            } else {

                url = "/geotravel/control/tourists!cancelCollect.action";
                JSONArray array = new JSONArray();
                JSONObject map = new JSONObject();
                map.put("id", id);
                array.put(map);

                spotList = new JSONStringer().object().key("ids").value(array).key("visitorId").value(visitorId)
                        .key("sessionId").value(Url.sessionId).key("type").value(String.valueOf(type)).endObject();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", spotList);

        NetClientUtils.post(url, params, new JsonHttpResponseHandler() {

            // All three failure overloads undo the local change, whatever form the error body
            // takes. Only these transport or HTTP failures reach revertLocal.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                revertLocal(id, favorgood);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                revertLocal(id, favorgood);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                revertLocal(id, favorgood);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (favorgood == 1) {
                        if (response.get("state").toString().contains("success")) {
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(
                                    new Utils_EventBus_Push(id, "pushgood", "publicpush", "publicpush"));

                        } else {
                            Toast.makeText(context, "重复点赞无效", Toast.LENGTH_SHORT).show();
                        }
                        // Redraws all rows so the icons and praise count set before the request
                        // are shown.
                        notifyDataSetChanged();// 刷新界面
                    } else if (favorgood == 2) {
                        if (response.get("state").toString().contains("success")) {
                            Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(
                                    new Utils_EventBus_Push(id, "pushcollect", "publicpush", "ok"));

                        } else {
                            Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                        notifyDataSetChanged();// 刷新界面
                    } else {
                        // Cancel favourite. The "cancel" tag in the event tells listeners the item
                        // was removed from favourites, where the collect branch sends "ok".
                        if (response.get("state").toString().contains("success")) {
                            Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(
                                    new Utils_EventBus_Push(id, "pushcollect", "publicpush", "cancel"));

                        } else {
                            Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }
                        notifyDataSetChanged();// 刷新界面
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

    // 请求失败时恢复本地的点赞/收藏状态
    private void revertLocal(String id, int favorgood) {
        for (int i = 0; i < ts.size(); i++) {
            BN_MediaListInfo item = ts.get(i);
            if (id != null && id.equals(item.getId())) {
                if (favorgood == 1) {
                    item.setSelectZAN(false);
                    item.setThumb(false);
                    item.setPraiseNumbser("" + (Integer.parseInt(item.getPraiseNumbser()) - 1));
                } else if (favorgood == 2) {
                    item.setSelectFAV(false);
                    item.setCollect(false);
                } else {
                    item.setSelectFAV(true);
                    item.setCollect(true);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows one post's images in its grid. It expects a non-null list: getCount calls size on it
     * directly.
     */
    private class GridAdapter extends BaseAdapter {

        // 每个条目自己的图片列表
        private final ArrayList<BN_MediaInfomediaUrl> items;

        GridAdapter(ArrayList<BN_MediaInfomediaUrl> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // One cell per media entry. The grid shows exactly the number of URLs in this post.
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 不复用convertView，每次都新建条目视图
            View view = null;
            ViewHolder holder = null;
            if (view == null) {
                // Each cell inflates its own layout. The tag and holder are set, but a view is
                // never reused here.
                view = View.inflate(context, R.layout.item_photography_gradview, null);
                holder = new ViewHolder();
                holder.iv = (ImageView) view.findViewById(R.id.iv_gradview_photo);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                    .showImageOnLoading(R.drawable.nopic_bg) // 加载中
                    .showImageOnFail(R.drawable.nopic_bg)// 加载失败
                    .bitmapConfig(Bitmap.Config.ARGB_8888).build();

            // Loads the cell image from the media entry at this position, with the same cache and
            // placeholder settings as the avatar.
            ImageLoader.getInstance().displayImage(items.get(position).getMediaItemUrl(), holder.iv, mOptions);

            return view;
        }

        /**
         * Holds the single image view of a grid cell. It is separate from the row holder of the
         * outer adapter.
         */
        class ViewHolder {
            ImageView iv;
        }

    }
}
