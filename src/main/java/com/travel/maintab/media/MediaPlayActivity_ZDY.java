/*
 * Plays a video in a custom-titled screen and lets the user share it or add it to and remove it
 * from their collection. The video is the first entry of a list passed in the Intent. The Player
 * draws on the SurfaceView and seek bar and calls back into this activity; onInited checks the
 * network type before starting playback. A main-thread Handler drives the control overlay and
 * finishing: 100 hides the overlay, 101 shows it, and 99 finishes. isComplete and the play
 * button's "play"/"pause" tag together track playback state, and onCompleteListener resets them.
 * Collection taps go through getData, which changes ColStatus and the icon only after a success
 * response.
 */
package com.travel.maintab.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.umengshared.SharedActivity;
import com.travel.maintab.util.UtilNetWorkType;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.widget.AlertDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MediaPlayActivity_ZDY extends BaseActivity implements Player.PlayerListener {

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The custom-title feature has to be requested before setContentView, and the title layout
        // can only be installed with setFeatureInt after it, so these three calls must stay in
        // this order.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.mediaplayer);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title);
        mContext = this;
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The shared title layout has a message icon that this screen hides.
        ImageView xiaoxi = (ImageView) findViewById(R.id.xiaoxi);
        xiaoxi.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.title);
        title.setText("视频");
        // The "listobj" extra must hold a list with at least one entry; only entry 0 is used, for
        // the playback URL here and for the share id later.
        info = (ArrayList<BN_MediaInfomediaUrl>) getIntent().getSerializableExtra("listobj");
        mMediaUrl = info.get(0).getMediaUrl();
        thumbnail = getIntent().getStringExtra("thumbnail");
        ColStatus = getIntent().getBooleanExtra("ColStatus", false);
        type = getIntent().getStringExtra("type");
        mediaId = getIntent().getStringExtra("id");
        // The id is also copied into the static Url.mediaId, which the collection handler uses
        // when the "id" extra is empty.
        Url.mediaId = mediaId;
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        sv = (SurfaceView) findViewById(R.id.surfaceView1);
        share = (ImageView) findViewById(R.id.share);
        collection = (ImageView) findViewById(R.id.collection);
        layout = (LinearLayout) findViewById(R.id.layout);
        btn_play = (ImageView) findViewById(R.id.play_button);
        // The first collection icon comes from the "ColStatus" extra, which defaults to false (not
        // collected).
        if (ColStatus) {
            collection.setBackgroundResource(R.drawable.collection_selected);
        } else {
            collection.setBackgroundResource(R.drawable.collection);
        }
        // One listener serves all five views and dispatches on view id.
        btn_play.setOnClickListener(click);
        layout.setOnClickListener(click);
        share.setOnClickListener(click);
        collection.setOnClickListener(click);
        sv.setOnClickListener(click);
        // The Player gets the surface, the seek bar, this activity as its listener, and the screen
        // height then width; playback waits for onInited.
        player = new Player(sv, skbProgress, this, getWindowManager().getDefaultDisplay().getHeight(), getWindowManager().getDefaultDisplay().getWidth());

    }

    private Context mContext;

    private TextView title;

    private ArrayList<BN_MediaInfomediaUrl> info;

    private ImageView collection;

    private ImageView btn_play;

    /**
     * True until playback starts and again after onCompleteListener; while true, the play button
     * restarts from position 0 instead of toggling pause.
     */
    private boolean isComplete = true;

    private boolean ColStatus;

    private String type;

    /**
     * Mirrors whether the control overlay is visible, so a tap on the surface knows which message
     * to send.
     */
    private boolean isshow = true;

    private ImageView share;

    private String thumbnail;

    private LinearLayout layout;

    private String mMediaUrl;

    private SurfaceView sv;

    private SeekBar skbProgress;

    private Player player;

    private String mediaId;

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart("MediaPlayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MediaPlayActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Message codes: 99 finishes the activity, 100 hides the overlay, and 101 shows it and
     * schedules a hide.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 99:
                        finish();
                        break;
                    case 100:
                        layout.setVisibility(View.INVISIBLE);
                        isshow = false;
                        break;
                    case 101:
                        layout.setVisibility(View.VISIBLE);
                        isshow = true;
                        // Pending hides are dropped before a new one is queued, so the overlay
                        // stays up a full 5 seconds after it is shown. Without this, the 3-second
                        // hide queued by onInited could hide it early.
                        handler.removeMessages(100);
                        Message m = new Message();
                        m.what = 100;
                        handler.sendMessageDelayed(m, 5 * 1000);
                        break;
                }
            }
        }
    };

    private OnClickListener click = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // A tap on the video toggles the overlay. If it is visible it is hidden at once;
                // if hidden, it is shown and hides itself 5 seconds later.
                case R.id.surfaceView1:
                    if (isshow) {
                        Message m = new Message();
                        m.what = 100;
                        handler.sendMessage(m);
                    } else {
                        Message m = new Message();
                        m.what = 101;
                        handler.sendMessage(m);
                    }
                    break;
                case R.id.play_button:
                    DebugLog.e("orion", "!isComplete=" + !isComplete);
                    DebugLog.e("orion", "btn_play.getTag()=" + btn_play.getTag());
                    // While playing or paused, the tag gives the current state. "play" means
                    // playing, so the press pauses, sets the tag to "pause" and shows the play
                    // icon; "pause" does the reverse.
                    if (!isComplete) {
                        if (btn_play.getTag().equals("play")) {
                            player.pause();
                            isComplete = false;
                            btn_play.setTag("pause");
                            String imageUri = "drawable://" + R.drawable.play;
                            ImageLoader.getInstance().displayImage(imageUri, btn_play,
                                    ImageLoaderUtil.getInstance(mContext).createNoRoundedOptions(R.drawable.nopic_bg));
                        } else {
                            player.play();
                            isComplete = false;
                            btn_play.setTag("play");
                            String imageUri = "drawable://" + R.drawable.pause;
                            ImageLoader.getInstance().displayImage(imageUri, btn_play,
                                    ImageLoaderUtil.getInstance(mContext).createNoRoundedOptions(R.drawable.nopic_bg));
                        }
                    } else {
                        // After completion, or before the first start, a press seeks to 0 and
                        // marks the video as playing, showing the pause icon.
                        player.seek(0);
                        isComplete = false;
                        btn_play.setTag("play");
                        String imageUri = "drawable://" + R.drawable.pause;
                        ImageLoader.getInstance().displayImage(imageUri, btn_play,
                                ImageLoaderUtil.getInstance(mContext).createNoRoundedOptions(R.drawable.nopic_bg));
                    }
                    break;
                case R.id.share:
                    DebugLog.e("orion", "info.get(0).id=" + info.get(0).getId());
                    Intent intent = new Intent();
                    // The share link is the H5 base URL plus a video page path, with the first
                    // list entry's id as the mediaId query parameter; the thumbnail extra becomes
                    // the share image.
                    intent.putExtra("share_url", Url.h5uri + "/H5/leyoobao/VideoShared/video.html?mediaId=" + info.get(0).getId());
                    intent.putExtra("share_image", thumbnail);
                    intent.putExtra("share_title", "乐游宝");
                    intent.putExtra("share_text", "我在乐游宝发现了一个不错的视频赶紧来看看吧.");
                    intent.setClass(MediaPlayActivity_ZDY.this, SharedActivity.class);
                    DebugLog.e(Url.IntentTAG, "name= " + SharedActivity.class.getName());
                    startActivity(intent);
                    break;
                case R.id.collection:
                    // An empty visitorId is treated as not logged in. The dialog's confirm opens
                    // the login screen and cancel does nothing.
                    if (Url.visitorId.equals("")) {
                        new AlertDialog(MediaPlayActivity_ZDY.this).builder().setTitle("友情提示")
                                .setMsg("请先登录")
                                .setPositiveButton("确认", new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(MediaPlayActivity_ZDY.this,
                                                UserLoginActivity.class));
                                    }
                                }).setNegativeButton("取消", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    } else {
                        // type must parse as an int. favorgood 3 cancels a collection and 2 adds
                        // one. ColStatus and the icon change only on a success response.
                        if (type != null) {
                            if (ColStatus) {
                                // An empty "id" extra falls back to the static Url.mediaId.
                                if (mediaId.length() < 1) {
                                    getData(Url.mediaId, Url.visitorId, Integer.parseInt(type), null, collection,
                                            3);
                                } else {
                                    getData(mediaId, Url.visitorId, Integer.parseInt(type), null, collection, 3);
                                }
                            } else {
                                if (mediaId.length() < 1) {
                                    getData(Url.mediaId, Url.visitorId, Integer.parseInt(type), null, collection,
                                            2);
                                } else {
                                    getData(mediaId, Url.visitorId, Integer.parseInt(type), null, collection, 2);
                                }
                            }

                        } else {
                            // Without a type the request is not sent and only a toast is shown.
                            Toast.makeText(mContext, "暂时无法执行该操作", Toast.LENGTH_LONG).show();
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Progress, start, pause, stop and seek events need no handling here.
     */
    @Override
    public void onPlayProgressChangeListener(int curr, int max) {

    }

    @Override
    public void onLoadProgressChangeListener(int percent) {

    }

    @Override
    public void onCompleteListener() {
        DebugLog.e("orion", "onCompleteListener=");
        isComplete = true;
        btn_play.setTag("pause");
        String imageUri = "drawable://" + R.drawable.play;
        ImageLoader.getInstance().displayImage(imageUri, btn_play,
                ImageLoaderUtil.getInstance(mContext).createNoRoundedOptions(R.drawable.nopic_bg));
    }

    @Override
    public void onStartListener(int buffertime) {

    }

    @Override
    public void onPauseListener(int buffertime) {

    }

    @Override
    public void onStopListener() {
        DebugLog.e("orion", "onStopListener=");

    }

    @Override
    public void onSeekListener(int seektime) {

    }

    @Override
    public void onInited() {

        // The result of UtilNetWorkType.getNetworkType picks the path. "WIFI" plays at once, a
        // single space is treated as no network, and any other value asks before playing.
        if (UtilNetWorkType.getNetworkType(this).equals("WIFI")) {
            // A URL longer than two characters counts as playable; a null or shorter one only gets
            // the "resource invalid" toast.
            if (mMediaUrl != null && mMediaUrl.length() > 2) {
                String imageUri = "drawable://" + R.drawable.pause;
                ImageLoader.getInstance().displayImage(imageUri, btn_play,
                        ImageLoaderUtil.getInstance(mContext).createNoRoundedOptions(R.drawable.nopic_bg));
                player.playUrl(mMediaUrl);
                btn_play.setTag("play");
                isComplete = false;
                isshow = true;
                Message m = new Message();
                m.what = 100;
                // The overlay hides 3 seconds after playback starts, shorter than the 5 seconds
                // used after a manual show.
                handler.sendMessageDelayed(m, 3 * 1000);
            } else {
                Toast.makeText(mContext, "播放的资源已失效！", Toast.LENGTH_LONG).show();
            }
        } else {
            if (UtilNetWorkType.getNetworkType(this).equals(" ")) {
                new AlertDialog(MediaPlayActivity_ZDY.this).builder().setTitle("友情提示")
                        .setMsg("您当前并没有接入网络!")
                        .setPositiveButton("确认", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // With no network, confirming the dialog closes the screen through
                                // the handler's 99 message.
                                Message m = new Message();
                                m.what = 99;
                                handler.sendMessage(m);
                            }
                        }).show();
            } else {
                new AlertDialog(MediaPlayActivity_ZDY.this).builder().setTitle("友情提示")
                        .setMsg("您当前的网络并非Wifi状态，是否继续播放？？")
                        .setPositiveButton("确认", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Same start sequence as the Wi-Fi path, run only after the user
                                // agrees to play on a non-Wi-Fi network.
                                if (mMediaUrl != null && mMediaUrl.length() > 2) {
                                    String imageUri = "drawable://" + R.drawable.pause;
                                    ImageLoader.getInstance().displayImage(imageUri, btn_play,
                                            ImageLoaderUtil.getInstance(mContext)
                                                    .createNoRoundedOptions(R.drawable.nopic_bg));
                                    player.playUrl(mMediaUrl);
                                    btn_play.setTag("play");
                                    isComplete = false;
                                    isshow = true;
                                    Message m = new Message();
                                    m.what = 100;
                                    handler.sendMessageDelayed(m, 3 * 1000);
                                } else {
                                    Toast.makeText(mContext, "播放的资源已失效！", Toast.LENGTH_LONG).show();
                                }
                            }
                        }).setNegativeButton("取消", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Declining playback on a non-Wi-Fi network also closes the screen.
                        Message m = new Message();
                        m.what = 99;
                        handler.sendMessage(m);
                    }
                }).show();

            }

        }

    }

    // favorgood: 1 = praise, 2 = collect, anything else = cancel collect
    private void getData(final String id, String visitorId, int type, final TextView textView, final ImageView imageView,
                         final int favorgood) {
        // Builds one JSON request for the chosen action and posts it as the single "request"
        // parameter. The response is handled asynchronously in the JSONObject onSuccess below.
        RequestParams params = new RequestParams();
        String url = null;
        JSONStringer projectStringer = null;
        try {
            // Praise and collect send the same flat object: id, visitorId, sessionId and type,
            // with type as a string. Only the endpoint path differs.
            if (favorgood == 1) {
                url = "/geotravel/control/mediasquare!praise.action";
                projectStringer = new JSONStringer().object().key("id").value(id).key("visitorId").value(visitorId)
                        .key("sessionId").value(Url.sessionId).key("type").value(String.valueOf(type))
                        .endObject();
            } else if (favorgood == 2) {
                url = "/geotravel/control/tourists!collect.action";
                projectStringer = new JSONStringer().object().key("id").value(id).key("visitorId").value(visitorId)
                        .key("sessionId").value(Url.sessionId).key("type").value(String.valueOf(type))
                        .endObject();
            } else {
                url = "/geotravel/control/tourists!cancelCollect.action";
                // Cancel wraps the id in an array of objects under "ids". For example, id "42"
                // with type 2 gives {"ids":[{"id":"42"}],"visitorId":…,"sessionId":…,"type":"2"}.
                JSONArray array = new JSONArray();
                JSONObject map = new JSONObject();
                map.put("id", id);
                array.put(map);
                projectStringer = new JSONStringer().object().key("ids").value(array).key("visitorId")
                        .value(visitorId).key("sessionId").value(Url.sessionId).key("type")
                        .value(String.valueOf(type)).endObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLog.e("orion", "###点赞spotList###" + url);
        params.put("request", projectStringer);
        // The path is relative and passed to NetClientUtils.post. Of the overridden callbacks,
        // only the JSONObject onSuccess acts; the failure and string callbacks just call super.
        NetClientUtils.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The response is logged in full before it is checked.
                DebugLog.d("1221", "jdoe ......      " + response.toString());
                try {
                    if (favorgood == 1) {
                        // Success is a substring test on the string form of "state", so any value
                        // containing "success" passes. A response without "state" throws
                        // JSONException, which is caught below and leaves the UI unchanged.
                        if (response.get("state").toString().contains("success")) {
                            Toast.makeText(mContext, "点赞成功",
                                    Toast.LENGTH_LONG).show();
                            // A successful praise adds 1 to the count parsed from textView; for
                            // example "7" becomes "8". The image then switches to the filled
                            // heart.
                            int s = Integer.parseInt(textView.getText().toString()) + 1;
                            textView.setText(s + "");
                            imageView.setBackgroundResource(R.drawable.hearted);
                        } else {
                            Toast.makeText(mContext, "重复点赞无效",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else if (favorgood == 2) {
                        if (response.get("state").toString().contains("success")) {
                            DebugLog.e("orion", "收藏成功" + response);
                            // After a successful collect, an EventBus event carrying the id and
                            // "mediaplay" labels is posted to any subscribers.
                            EventBus.getDefault().post(new Utils_EventBus_Push(id, "mediaplay", "mediaplay", "mediaplay"));
                            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG).show();
                            // ColStatus is flipped only here, so the next collection tap sends the
                            // opposite action (3 to cancel).
                            ColStatus = true;
                            imageView.setBackgroundResource(R.drawable.collection_selected);
                        } else {
                            Toast.makeText(mContext, "收藏失败",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (response.get("state").toString().contains("success")) {
                            DebugLog.e("orion", "取消收藏成功" + response);
                            // A successful cancel posts the same event as collect, then sets
                            // ColStatus back to false so the next tap collects again.
                            EventBus.getDefault().post(new Utils_EventBus_Push(id, "mediaplay", "mediaplay", "mediaplay"));
                            Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_LONG).show();
                            ColStatus = false;
                            imageView.setBackgroundResource(R.drawable.collection);
                        } else {
                            Toast.makeText(mContext, "取消收藏失败", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error is only printed; no toast is shown and ColStatus and the icon
                    // stay as they were.
                    e.printStackTrace();
                }
            }
        });

    }

}
