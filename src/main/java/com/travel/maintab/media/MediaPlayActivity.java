/*
 * Plays one video taken from the first entry of a serialized list passed in the Intent, and lets
 * the user pause, resume, replay, share and favourite it. onCreate reads the extras, wires one
 * shared click listener onto the play button, surface, share and favourite views, and finally
 * builds a Player; the Player calls back through the PlayerListener methods, and onInited starts
 * playback, asking first when the network is not WiFi. Playback state is held in isComplete
 * together with the play button's tag, "play" or "pause", which the play and surface click
 * branches read and rewrite in step. A Handler flips the isshow flag on timed messages and closes
 * the page on EXIT, while getData posts like, collect and cancel requests and changes the icon
 * only when the reply reports success.
 */
package com.travel.maintab.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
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

/**
 * 视频播放页：播放、分享、收藏视频
 */
public class MediaPlayActivity extends BaseActivity implements Player.PlayerListener {


    /**
     * True before playback starts and again after the player reports completion; while it is true,
     * a tap on the play button or the surface rewinds to 0 and plays instead of toggling pause.
     */
    private boolean isComplete = true;

    private SeekBar skbProgress;

    private ImageView btn_play;

    private SurfaceView sv;

    /**
     * Built at the end of onCreate; its onInited callback is what starts playback, so nothing
     * plays before the player reports it is ready.
     */
    private Player player;

    private Context mContext;

    private RelativeLayout re_quanju_kongzhi;

    private LinearLayout layout;

    /**
     * URL of list entry 0; onInited plays it only when it is non-null and longer than two
     * characters, otherwise it shows an invalid-resource toast and nothing plays.
     */
    private String mMediaUrl;

    private ImageView share, collection, iv_playbutton;

    /**
     * thumbnail:视频缩略图、mediaId：视频id、ColStatus：是否收藏
     */
    private String thumbnail, mediaId;
    private TextView title;
    /**
     * Current favourite state from the ColStatus extra (false when absent); it picks the icon in
     * onCreate, and on each favourite click true sends a cancel (3) and false a collect (2), after
     * which the flag flips at once, before the server replies.
     */
    private boolean ColStatus;

    private Animation anim_playbutton;

    /**
     * Handler message codes: REFRESH clears isshow, REFRESH2 sets it and schedules REFRESH five
     * seconds later, EXIT finishes the activity.
     */
    protected static final int REFRESH = 100;
    protected static final int REFRESH2 = 101;
    private static final int EXIT = 99;

    boolean flag_isplaying = false;
    private String type;
    /**
     * Serialized list from the listobj extra; only element 0 is used, for the media URL and for
     * the id placed in the share link.
     */
    private ArrayList<BN_MediaInfomediaUrl> info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.mediaplayer);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mContext = MediaPlayActivity.this;
        // The listobj extra must hold at least one entry, because get(0) is read on the next line
        // before any view is set up.
        info = (ArrayList<BN_MediaInfomediaUrl>) getIntent().getSerializableExtra("listobj");
        mMediaUrl = info.get(0).getMediaUrl();
        thumbnail = getIntent().getStringExtra("thumbnail");
        ColStatus = getIntent().getBooleanExtra("ColStatus", false);

        type = getIntent().getStringExtra("type");
        mediaId = getIntent().getStringExtra("id");
        // Copies the id into the shared static Url.mediaId, which the favourite click falls back
        // to when the local mediaId is empty.
        Url.mediaId = mediaId;
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        sv = (SurfaceView) findViewById(R.id.surfaceView1);
        share = (ImageView) findViewById(R.id.share);
        collection = (ImageView) findViewById(R.id.collection);
        layout = (LinearLayout) findViewById(R.id.layout);
        layout.setVisibility(View.GONE);
        btn_play = (ImageView) findViewById(R.id.play_button);
        re_quanju_kongzhi = (RelativeLayout) findViewById(R.id.re_quanju_kongzhi);
        re_quanju_kongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaPlayActivity.this.finish();
            }
        });
        //是否收藏
        if (ColStatus) {
            collection.setBackgroundResource(R.drawable.collection_selected);
        } else {
            collection.setBackgroundResource(R.drawable.collection);
        }


        iv_playbutton = (ImageView) findViewById(R.id.iv_playbutton);
        // The large play overlay starts hidden; a pause from the surface or playback completion
        // shows it, and resuming from the surface fades it out with anim_playbutton.
        iv_playbutton.setVisibility(View.GONE);

        // Loaded only once; the listener sets the overlay GONE when the fade ends, so it stays
        // hidden after the animation stops.
        if (anim_playbutton == null) {
            anim_playbutton = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.taorecorder_alpha_hide);
            anim_playbutton.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    iv_playbutton.setVisibility(View.GONE);
                }
            });
        }


        // One listener serves all these views and dispatches on view id; the layout has no case of
        // its own and falls to default.
        btn_play.setOnClickListener(click);
        layout.setOnClickListener(click);
        share.setOnClickListener(click);
        collection.setOnClickListener(click);
        sv.setOnClickListener(click);

        // The display height is passed before the width, matching the Player constructor's
        // argument order.
        player = new Player(sv, skbProgress, this, getWindowManager()
                .getDefaultDisplay().getHeight(), getWindowManager()
                .getDefaultDisplay().getWidth());

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and end calls in onResume and onPause must stay paired so the analytics
        // agent can time the page.
        MobclickAgent.onPageStart("MediaPlayActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MediaPlayActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPlayProgressChangeListener(int current, int max) {

    }

    @Override
    public void onLoadProgressChangeListener(int percent) {

    }

    /**
     * Marks playback complete, shows the overlay and sets the play icon with tag "pause", so the
     * next tap on the button or surface takes the rewind-and-replay branch.
     */
    @Override
    public void onCompleteListener() {
        DebugLog.e("orion", "onCompleteListener=");
        isComplete = true;
        iv_playbutton.setVisibility(View.VISIBLE);
        btn_play.setTag("pause");
        Picasso.with(getApplicationContext())
                .load(R.drawable.play_icon)
                .into(btn_play);
    }

    @Override
    public void onStartListener(int start) {
    }

    @Override
    public void onPauseListener(int position) {
    }

    @Override
    public void onStopListener() {
        DebugLog.e("orion", "onStopListener=");
    }

    @Override
    public void onSeekListener(int seekto) {
    }

    /**
     * Called by the player once it is ready. WiFi plays at once; a network type equal to a single
     * space shows a dialog whose only button sends EXIT; any other type asks first, playing on
     * confirm and sending EXIT on cancel.
     */
    @Override
    public void onInited() {
        if (!UtilNetWorkType.getNetworkType(MediaPlayActivity.this).equals("WIFI")) {
            //非WiFi网络时先询问用户
            if (UtilNetWorkType.getNetworkType(MediaPlayActivity.this).equals(" ")) {
                new AlertDialog(MediaPlayActivity.this).builder().setTitle("友情提示")
                        .setMsg("您当前并没有接入网络!")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message m2 = new Message();
                                m2.what = EXIT;
                                handler.sendMessage(m2);


                            }
                        })
                        .show();
            } else {
                new AlertDialog(MediaPlayActivity.this).builder().setTitle("友情提示")
                        .setMsg("您当前的网络并非Wifi状态，是否继续播放？？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Same start sequence as the WiFi branch below: pause icon,
                                // playUrl, tag "play", isComplete false and isshow true, then a
                                // REFRESH three seconds later clears isshow.
                                if (mMediaUrl != null && mMediaUrl.length() > 2) {
                                    Picasso.with(getApplicationContext())
                                            .load(R.drawable.pause)
                                            .into(btn_play);
                                    player.playUrl(mMediaUrl);
                                    btn_play.setTag("play");
                                    isComplete = false;
                                    isshow = true;
                                    Message m = new Message();
                                    m.what = REFRESH;
                                    handler.sendMessageDelayed(m, 3000);
                                } else {
                                    Toast.makeText(mContext, "播放的资源已失效！", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Leaving through the handler rather than calling finish directly
                                // routes the exit through the same EXIT case the no-network dialog
                                // uses.
                                Message m2 = new Message();
                                m2.what = EXIT;
                                handler.sendMessage(m2);
                            }
                        })
                        .show();

            }


        } else {


            // With WiFi the URL is checked and played without a prompt; the three-second REFRESH
            // works as in the confirm branch.
            if (mMediaUrl != null && mMediaUrl.length() > 2) {
                Picasso.with(getApplicationContext())
                        .load(R.drawable.pause)
                        .into(btn_play);
                player.playUrl(mMediaUrl);
                btn_play.setTag("play");
                isComplete = false;
                isshow = true;
                Message m = new Message();
                m.what = REFRESH;
                handler.sendMessageDelayed(m, 3000);
            } else {
                Toast.makeText(mContext, "播放的资源已失效！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Created during construction of the activity on the main thread, so dialog clicks and delayed
     * posts are all handled on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case REFRESH:
                        isshow = false;
                        break;
                    // REFRESH2 keeps isshow true for five seconds: it sets the flag and queues a
                    // REFRESH that clears it, so REFRESH2 at 0 s leaves isshow true until 5 s.
                    case REFRESH2:
                        isshow = true;

                        Message m1 = new Message();
                        m1.what = REFRESH;
                        handler.sendMessageDelayed(m1, 5000);
                        break;
                    // EXIT comes from the network dialogs and closes the page when the user has no
                    // network or declines mobile data.
                    case EXIT:
                        finish();
                        break;

                }
            }
        }
    };

    private boolean isshow = true;

    /**
     * 点击事件
     */
    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.play_button:
                    DebugLog.e("orion", "!isComplete=" + !isComplete);
                    DebugLog.e("orion", "btn_play.getTag()=" + btn_play.getTag());
                    // While not complete the tag decides the toggle: "play" means playing, so it
                    // pauses and shows the play icon; anything else resumes and shows the pause
                    // icon. Since isComplete starts true, a tap before onInited takes the rewind
                    // branch and never reads the still-unset tag.
                    if (!isComplete) {

                        if (btn_play.getTag().equals("play")) {
                            player.pause();

                            isComplete = false;
                            btn_play.setTag("pause");
                            Picasso.with(getApplicationContext())
                                    .load(R.drawable.play_icon)
                                    .into(btn_play);
                        } else {
                            player.play();

                            isComplete = false;
                            btn_play.setTag("play");
                            Picasso.with(getApplicationContext())
                                    .load(R.drawable.pause)
                                    .into(btn_play);
                        }

                    } else {
                        // After completion the player is rewound to 0 before play, so a tap
                        // replays from the start with the pause icon and tag "play".
                        player.seek(0);
                        isComplete = false;
                        player.play();
                        btn_play.setTag("play");
                        Picasso.with(getApplicationContext())
                                .load(R.drawable.pause)
                                .into(btn_play);
                    }
                    break;
                case R.id.surfaceView1:

                    // Same toggle as the play button, with the overlay added: pausing shows it at
                    // once, and resuming starts the fade animation that hides it.
                    if (!isComplete) {

                        if (btn_play.getTag().equals("play")) {
                            player.pause();

                            iv_playbutton.setVisibility(View.VISIBLE);
                            isComplete = false;
                            btn_play.setTag("pause");
                            Picasso.with(getApplicationContext())
                                    .load(R.drawable.play_icon)
                                    .into(btn_play);
                        } else {
                            player.play();

                            iv_playbutton.startAnimation(anim_playbutton);
                            isComplete = false;
                            btn_play.setTag("play");
                            Picasso.with(getApplicationContext())
                                    .load(R.drawable.pause)
                                    .into(btn_play);
                        }

                    } else {
                        player.seek(0);
                        isComplete = false;
                        player.play();
                        btn_play.setTag("play");
                        Picasso.with(getApplicationContext())
                                .load(R.drawable.pause)
                                .into(btn_play);
                        // A tap on the surface after completion restarts from 0 and hides the overlay.
                        iv_playbutton.setVisibility(View.GONE);
                    }
                    break;
                case R.id.share:
                    // The share link is built from the id of list entry 0, and SharedActivity
                    // receives the URL, thumbnail, title and text as extras.
                    DebugLog.e("orion", "info.get(0).id=" + info.get(0).getId());
                    Intent intent = new Intent();
                    intent.putExtra("share_url", Url.h5uri + "/H5/leyoobao/VideoShared/video.html?mediaId=" + info.get(0).getId());
                    intent.putExtra("share_image", thumbnail);
                    intent.putExtra("share_title", "乐游宝");
                    intent.putExtra("share_text", "我在乐游宝发现了一个不错的视频赶紧来看看吧.");
                    intent.setClass(MediaPlayActivity.this, SharedActivity.class);
                    DebugLog.e(Url.IntentTAG, "name= " + SharedActivity.class.getName());
                    startActivity(intent);
                    break;
                case R.id.collection:
                    // An empty visitor id stops the favourite action and shows a dialog whose
                    // confirm button opens the login screen; the return keeps any request from
                    // being sent.
                    if (Url.visitorId.equals("")) {
                        new AlertDialog(MediaPlayActivity.this).builder().setTitle("友情提示")
                                .setMsg("请先登录")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(MediaPlayActivity.this, UserLoginActivity.class));
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .show();
                        return;
                    }
                    // A favourite request needs type parsed as an integer; with no type extra only
                    // a toast is shown and ColStatus stays unchanged.
                    if (type != null) {
                        if (ColStatus) {
                            // An empty local mediaId falls back to the static Url.mediaId; with a
                            // non-empty one the local value is sent.
                            if (mediaId.length() < 1) {
                                getData(Url.mediaId, Url.visitorId, Integer.parseInt(type), null, collection, 3);
                            } else {
                                getData(mediaId, Url.visitorId, Integer.parseInt(type), null, collection, 3);
                            }
                            ColStatus = false;
                        } else {
                            if (mediaId.length() < 1) {
                                getData(Url.mediaId, Url.visitorId, Integer.parseInt(type), null, collection, 2);
                            } else {
                                getData(mediaId, Url.visitorId, Integer.parseInt(type), null, collection, 2);
                            }
                            ColStatus = true;
                        }
                    } else {
                        Toast.makeText(mContext, "暂时无法执行该操作", Toast.LENGTH_LONG).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * favorgood：1点赞、2收藏、3取消收藏
     */
    private void getData(final String id, final String visitorId, final int type,
                         final TextView textView, final ImageView imageViewHeart,
                         final int favorgood) {

        // Builds a JSON body for one of three actions and posts it under the request form field.
        // favorgood 1 likes, 2 collects, any other value cancels. Like and collect send id,
        // visitorId, sessionId and type as a string; cancel instead wraps the id in an ids array,
        // so id "42" with type 1 gives
        // {"ids":[{"id":"42"}],"visitorId":…,"sessionId":…,"type":"1"}.
        RequestParams params = new RequestParams();
        String url = null;
        JSONStringer spotList = null;
        try {
            if (favorgood == 1) {
                url = "/geotravel/control/mediasquare!praise.action";
                spotList = new JSONStringer().object().key("id").value(id)
                        .key("visitorId").value(visitorId).key("sessionId")
                        .value(Url.sessionId).key("type").value(String.valueOf(type))
                        .endObject();
            } else if (favorgood == 2) {
                url = "/geotravel/control/tourists!collect.action";
                spotList = new JSONStringer().object().key("id").value(id)
                        .key("visitorId").value(visitorId).key("sessionId")
                        .value(Url.sessionId).key("type").value(String.valueOf(type))
                        .endObject();
            } else {
                // Any favorgood other than 1 or 2 takes this cancel path.
                url = "/geotravel/control/tourists!cancelCollect.action";
                JSONArray ja = new JSONArray();
                JSONObject jo = new JSONObject();
                jo.put("id", id);
                ja.put(jo);
                spotList = new JSONStringer().object().key("ids").value(ja)
                        .key("visitorId").value(visitorId).key("sessionId")
                        .value(Url.sessionId).key("type").value(String.valueOf(type))
                        .endObject();

            }
        } catch (JSONException e) {
            // A JSONException is only printed; the request below is still posted with whatever
            // spotList holds at that point.
            e.printStackTrace();
        }

        DebugLog.e("orion", "###点赞spotList###" + spotList);
        params.put("request", spotList);

        // Only the JSONObject success override acts on the reply; the failure and string-success
        // overrides just call the superclass.
        NetClientUtils.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                DebugLog.d("1221", "tester ......      " + response.toString());
                try {
                    // Success means the state field's text contains "success". Only favorgood 1
                    // reads textView and adds one to its number; the calls in this class pass null
                    // with 2 or 3, so that branch is not reached from here.
                    if (favorgood == 1) {
                        if (response.get("state").toString().contains("success")) {
                            Toast.makeText(mContext, "点赞成功", Toast.LENGTH_LONG).show();
                            int nums = Integer.parseInt(textView.getText().toString()) + 1;
                            textView.setText("" + nums);
                            imageViewHeart.setBackgroundResource(R.drawable.hearted);
                        } else {
                            Toast.makeText(mContext, "重复点赞无效", Toast.LENGTH_LONG).show();
                        }
                    } else if (favorgood == 2) {
                        if (response.get("state").toString().contains("success")) {
                            DebugLog.e("orion", "收藏成功" + response);
                            // A successful collect posts a Utils_EventBus_Push carrying the id to
                            // the default EventBus for any subscribers, then turns the icon to the
                            // selected state.
                            EventBus.getDefault().post(new Utils_EventBus_Push(id,"mediaplay", "mediaplay", "mediaplay"));

                            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG).show();
                            imageViewHeart.setBackgroundResource(R.drawable.collection_selected);
                        } else {
                            Toast.makeText(mContext, "收藏失败", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (response.get("state").toString().contains("success")) {
                            DebugLog.e("orion", "取消收藏成功" + response);
                            // A successful cancel posts the same kind of event with the id and
                            // turns the icon back to the unselected state; on failure the icon
                            // stays as it was.
                            EventBus.getDefault().post(new Utils_EventBus_Push(id,"mediaplay", "mediaplay", "mediaplay"));

                            Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_LONG).show();
                            imageViewHeart.setBackgroundResource(R.drawable.collection);
                        } else {
                            Toast.makeText(mContext, "取消收藏失败", Toast.LENGTH_LONG).show();
                        }
                    }


                } catch (JSONException e) {
                    // A missing state field ends here with a printed stack trace, and neither the
                    // toast nor the icon changes.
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
}
