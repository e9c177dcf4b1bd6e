/*
 * Plays a list of scenic videos fetched from the server, with a thumbnail gallery, play/pause,
 * seeking, sharing, favouriting and a portrait/landscape layout switch. onCreate wires the buttons
 * and starts the list request, and initUI sizes the surface and creates the VideoPlayer. When the
 * list arrives, the success handler fills the gallery and plays the item given by the
 * "playPostion" extra. After that, gallery taps post message 1 to the handler, which calls
 * playVideo. The surface callbacks attach the VideoPlayer's MediaPlayer to the display, and the
 * lifecycle methods pause, resume and release that player.
 */
package com.travel.maintab.viewplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.dataUtil.ScenicMediaInfo;
import com.travel.maintab.live.LiveCallBack;
import com.travel.maintab.live.LiveControl;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.umengshared.SharedActivity;
import com.travel.maintab.util.UtilSystem;
import com.travel.maintab.videoplayer.VideoPlayer;
import com.travel.maintab.widget.AlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 电影页面
 *
 */
public class AC_ViewPlay extends BaseActivity implements OnClickListener, SurfaceHolder.Callback, LiveCallBack,
        OnCompletionListener, OnPreparedListener, OnErrorListener, OnBufferingUpdateListener,
        OnVideoSizeChangedListener {

    /**
     * The activity itself, kept so anonymous listeners and network callbacks can build toasts,
     * dialogs and intents.
     */
    private Context mContext;
    private ImageView shareIcon, ivCollection;
    /**
     * Seek bar shared with the VideoPlayer, which receives it in its constructor; drags on it are
     * turned into seeks by SeekBarChangeEvent.
     */
    private SeekBar musicProgress;
    /**
     * Player wrapper whose own mediaPlayer field does the playback; play, pause, seek and display
     * binding all go through that inner player.
     */
    private VideoPlayer mVideoPlayer;

    private SurfaceView mSurfaceView;
    private RelativeLayout.LayoutParams mLayoutParams;
    private SurfaceHolder surfaceHolder;
    private int surfaceviewHeight;
    /**
     * Raw gallery position, which can exceed the list size because positions are reduced modulo
     * the list size before use.
     */
    private Integer currentPostion;
    private boolean isLand = false;
    private VideoView1 sf_play;
    private String thumbnail;

    private ImageView mProgressBar;
    private ImageView landsacpe;
    private ImageView btn_fullsreen_control;
    private Gallery gallery;
    private ImageAdapterView imgAdapter;
    /**
     * Items parsed from the last list response; currentMediaPostion indexes into it for sharing
     * and favouriting.
     */
    private ArrayList<ScenicMediaInfo> info;
    private AnimationDrawable AniDraw;
    private ImageView imageButton;
    private boolean havePlay = false;
    /**
     * URL of the item to play next; null until the list loads or an item is tapped, and the
     * handler skips playback while it is null.
     */
    private String currentUrl;
    /**
     * Index into info of the current item; defaults to 0 when the starting intent carries no
     * "playPostion".
     */
    private int currentMediaPostion;

    /**
     * Same item objects as info, appended in the same order, so a favourite flag changed through
     * info is also seen by the gallery adapter built on this list.
     */
    private List<ScenicMediaInfo> mScenicMediaInfoUtil = new ArrayList<ScenicMediaInfo>();
    /**
     * MediaPlayer kept apart from the one inside mVideoPlayer; only its size listener is set here,
     * and onDestroy releases it separately.
     */
    private MediaPlayer mediaPlayer;
    private static final String TAG = AC_ViewPlay.class.getSimpleName();

    private boolean flag_create_method = false;// onCreate是否已执行完毕

    //直播
    private LiveControl mLiveControl;
    /**
     * Stream rate for live playback, starting at zero.
     */
    private long mStreamRate = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_view_play);
        mContext = this;
        // The request starts before any view is looked up, and its success handler uses
        // ivCollection, gallery and AniDraw, so it must not run until onCreate has assigned them.
        getfjjtData();
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // A missing key leaves currentMediaPostion at 0, so playback starts with the first
            // item.
            if (bd.containsKey("playPostion")) {
                currentMediaPostion = bd.getInt("playPostion");
                DebugLog.d(TAG, "onCreate currentMediaPostion= " + currentMediaPostion);
            }
            if (bd.containsKey("thumbnail")) {
                thumbnail = bd.getString("thumbnail");
            }
        }
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shareIcon = (ImageView) findViewById(R.id.share);
        shareIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs the list loaded. The link, image and title come from the playing
                // item.
                if (info == null || info.size() <= 0) {
                    Toast.makeText(mContext, "加载中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent();
                // The share link ends with the current item's id; for id 42 it ends in
                // "video.html?mediaId=42".
                intent.putExtra("share_url", Url.h5uri + "/H5/leyoobao/VideoShared/video.html?mediaId=" + info.get(currentMediaPostion).id);
                intent.putExtra("share_image", info.get(currentMediaPostion).thumbnail);
                intent.putExtra("share_title", info.get(currentMediaPostion).name);
                intent.putExtra("share_text", "我在乐游宝发现了一个不错的视频赶紧来看看吧.");
                intent.setClass(mContext, SharedActivity.class);
                DebugLog.e(Url.IntentTAG, "name= " + SharedActivity.class.getName());
                startActivity(intent);
            }
        });

        mediaPlayer = new MediaPlayer();
        imageButton = (ImageView) findViewById(R.id.play_button);
        imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A URL of three characters or fewer is treated as no media and only shows a
                    // toast; a null URL throws, and the catch below absorbs it.
                    if (currentUrl.length() > 3) {
                        // The button acts on the inner player's actual state, so it pauses
                        // whatever is playing and resumes otherwise.
                        if (mVideoPlayer.mediaPlayer.isPlaying()) {
                            mVideoPlayer.pause();
                            imageButton.setImageResource(R.drawable.play_icon);
                        } else {
                            // play() runs on a new thread, and the icon changes to pause right
                            // away without waiting for playback to begin.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mVideoPlayer.play();
                                }
                            }).start();
                            imageButton.setImageResource(R.drawable.pause);
                        }
                    } else {
                        Toast.makeText(mContext, "暂无语音资源，，，，，", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(this);

        ivCollection = (ImageView) findViewById(R.id.collection);
        ivCollection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty visitor id prompts a login dialog, whose confirm button opens the login
                // screen; no request is sent.
                if (Url.visitorId.equals("")) {
                    new AlertDialog(mContext).builder().setTitle("友情提示").setMsg("请先登录")
                            .setPositiveButton("确认", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DebugLog.e(Url.IntentTAG, "name= " + UserLoginActivity.class.getName());
                                    startActivity(new Intent(mContext, UserLoginActivity.class));
                                }
                            }).setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                } else {
                    if (info == null || info.size() <= 0) {
                        Toast.makeText(mContext, "加载中", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The stored flag picks the action: "1" sends favorgood 3 to cancel, and
                    // anything else sends 2 to add.
                    if (info.get(currentMediaPostion).collect.equals("1")) {// 已收藏，取消收藏
                        getData(String.valueOf(info.get(currentMediaPostion).id), Url.visitorId, info.get(currentMediaPostion).type, 3);
                    } else {// 收藏
                        getData(String.valueOf(info.get(currentMediaPostion).id), Url.visitorId, info.get(currentMediaPostion).type, 2);
                    }
                }
            }
        });

        btn_fullsreen_control = (ImageView) findViewById(R.id.btn_fullsreen_control);
        btn_fullsreen_control.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only requests the other orientation; the layout changes themselves
                // are made in onConfigurationChanged.
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

        initUI();
        flag_create_method = true;
    }

    @SuppressLint("ResourceAsColor")
    private void initUI() {
        musicProgress = (SeekBar) findViewById(R.id.music_progress);
        // Created before the surface callbacks can fire, so surfaceChanged finds a player to
        // attach the display to.
        mVideoPlayer = new VideoPlayer(musicProgress);
        // Seeks are applied only when a drag ends; see SeekBarChangeEvent.
        musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        mProgressBar = (ImageView) findViewById(R.id.loadingView1);
        // The cast below requires this background to be an AnimationDrawable; the animation runs
        // while an item loads and playVideo stops it.
        mProgressBar.setBackgroundResource(R.drawable.logo_icon1);
        AniDraw = (AnimationDrawable) mProgressBar.getBackground();

        // 缩略图效果
        gallery = (Gallery) findViewById(R.id.gallery);
        gallery.setBackgroundColor(getResources().getColor(R.color.bg_gray));

        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        mLayoutParams = new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager()
                .getDefaultDisplay().getHeight() / 2);

        // Portrait size: full display width, with a height of five sixths of the width, taken by
        // integer division first. For a width of 1080 that gives 1080/6*5 = 900; for 1000 it gives
        // 166*5 = 830.
        mSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getWidth() / 6 * 5));// 强制制定宽高

        RelativeLayout.LayoutParams paramsSurface = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        // The surface is centred in its parent, so any space left by the forced size is split
        // evenly on both sides.
        paramsSurface.addRule(RelativeLayout.CENTER_IN_PARENT);

        mSurfaceView.setLayoutParams(paramsSurface);
        surfaceviewHeight = mSurfaceView.getHeight();
        surfaceHolder = mSurfaceView.getHolder();
        // Registering the activity as the holder callback routes surfaceCreated and surfaceChanged
        // here, where the player gets its display.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Handles gallery taps. It reduces the tapped position to a list index, shows the loading
     * animation, updates the favourite icon and asks the handler to play.
     */
    OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Toast.makeText(mContext, "视频加载中...", Toast.LENGTH_LONG).show();
            currentPostion = position;
            // Gallery positions are reduced modulo the list size. With 4 items a tap at position
            // 402 gives 402 % 4 = 2, so the third item plays.
            currentMediaPostion = position % mScenicMediaInfoUtil.size();
            currentUrl = mScenicMediaInfoUtil.get(position % mScenicMediaInfoUtil.size()).mediaUrl;
            mProgressBar.setVisibility(View.VISIBLE);
            AniDraw.start();
            // Indexing info with an index computed from mScenicMediaInfoUtil's size works because
            // both lists hold the same items in the same order.
            if (info.get(currentMediaPostion).collect.equals("1")) {
                ivCollection.setBackgroundResource(R.drawable.collection_selected);
            } else
                ivCollection.setBackgroundResource(R.drawable.collection);
            // Playback is started through the handler rather than called directly; this class
            // sends only message 1.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * Handles messages 1 and 2 the same way: it recreates the players if either reference is null,
     * then plays currentUrl if one is set.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    if (currentUrl != null) {
                        if (mVideoPlayer == null || mediaPlayer == null) {
                            mVideoPlayer = new VideoPlayer(musicProgress);
                            mediaPlayer = new MediaPlayer();
                        }
                        playVideo(currentUrl);
                    }
                    break;
                case 2:
                    if (currentUrl != null) {
                        if (mVideoPlayer == null || mediaPlayer == null) {
                            mVideoPlayer = new VideoPlayer(musicProgress);
                            mediaPlayer = new MediaPlayer();
                        }
                        playVideo(currentUrl);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Turns seek bar progress into a position in milliseconds and seeks only when the user lets
     * go, so a drag produces one seek instead of one per step.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Scales progress by the duration. With a duration of 120000 ms, progress 50 and a max
            // of 100, the target is 120000*50/100 = 60000 ms.
            this.progress = (int) (mVideoPlayer.mediaPlayer.getDuration() * progress / seekBar.getMax());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks to the last value computed in onProgressChanged.
            mVideoPlayer.mediaPlayer.seekTo(progress);
        }
    }

    /**
     * Requests the media list for Url.scenicSpotId and the current visitor. On success it builds
     * info, fills the gallery and starts playing the starting item.
     */
    private void getfjjtData() {
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            // The body is a JSON object such as {"scenicSpotId":...,"visitorId":...}, posted as
            // the "request" parameter.
            spotList = new JSONStringer().object().key("scenicSpotId").value(Url.scenicSpotId).key("visitorId").value(Url.visitorId).endObject();
            DebugLog.e("orion", "spotList=" + spotList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", spotList);
        NetClientUtils.post("/geotravel/control/scenic!getScenicMedia.action", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Reads the "body" array. Any missing key throws JSONException, which ends the
                    // handler with info only partly built and without touching the gallery.
                    JSONArray array = (JSONArray) response.get("body");
                    DebugLog.i(TAG, "--风景剧透请求成功");
                    info = new ArrayList<ScenicMediaInfo>();
                    int i;
                    for (i = 0; i < array.length(); i++) {
                        ScenicMediaInfo mScenicMediaInfo = new ScenicMediaInfo();
                        mScenicMediaInfo.mediaUrl = (String) array.getJSONObject(i).get("mediaUrl");
                        mScenicMediaInfo.thumbnail = (String) array.getJSONObject(i).get("thumbnail");
                        mScenicMediaInfo.type = (Integer) array.getJSONObject(i).get("type");
                        mScenicMediaInfo.collect = (String) array.getJSONObject(i).get("collect");
                        mScenicMediaInfo.id = (Integer) array.getJSONObject(i).get("id");
                        mScenicMediaInfo.name = (String) array.getJSONObject(i).get("name");
                        info.add(mScenicMediaInfo);
                    }
                    // The items are appended, not replacing earlier ones; the list is requested
                    // only once, from onCreate, so each item appears once.
                    for (i = 0; i < info.size(); i++) {
                        ScenicMediaInfo mScenicMediaInfo = info.get(i);
                        mScenicMediaInfoUtil.add(mScenicMediaInfo);
                    }
                    // An empty list stops here, leaving the gallery without an adapter and
                    // currentUrl null, so nothing plays.
                    if (info.isEmpty()) {
                        return;
                    }
                    if (info.get(currentMediaPostion).collect.equals("1")) {
                        ivCollection.setBackgroundResource(R.drawable.collection_selected);
                    } else
                        ivCollection.setBackgroundResource(R.drawable.collection);
                    DebugLog.d(TAG, "onCreate info.get(currentMediaPostion).collect= " + info.get(currentMediaPostion).collect);
                    AniDraw.start();
                    imgAdapter = new ImageAdapterView(mContext, mScenicMediaInfoUtil);
                    gallery.setAdapter(imgAdapter);
                    gallery.setGravity(Gravity.CENTER_HORIZONTAL);
                    // This first selection is replaced a few lines down by
                    // setSelection(currentPostion), so the gallery ends on the starting item.
                    gallery.setSelection(imgAdapter.imgs.length * 100);
                    gallery.setOnItemClickListener(clickListener);
                    gallery.setUnselectedAlpha(0.5f);
                    gallery.setSpacing(10);
                    currentPostion = currentMediaPostion;
                    // The modulo keeps the index inside the list. With 5 items and a starting
                    // position of 2 this picks item 2.
                    currentUrl = mScenicMediaInfoUtil.get(currentPostion % mScenicMediaInfoUtil.size()).mediaUrl;
                    gallery.setSelection(currentPostion);
                    playVideo(currentUrl);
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
     * Rearranges the layout for the new orientation, reading it from the resources. Landscape
     * makes the surface fill the display and floats the gallery over it. Portrait restores the
     * five-sixths height and puts the gallery back below the surface.
     */
    @Override
    @SuppressLint("NewApi")
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            isLand = true;
            // In landscape, tapping the video shows or hides the gallery overlay.
            mSurfaceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gallery.getVisibility() == View.VISIBLE) {
                        gallery.setVisibility(View.INVISIBLE);
                    } else {
                        gallery.setVisibility(View.VISIBLE);
                    }
                }
            });
            mSurfaceView.getHolder().setSizeFromLayout();
            mSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager()
                    .getDefaultDisplay().getHeight()));

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gallery.getLayoutParams();

            // removeRule exists only from API 17. Below that, adding the rule with anchor 0 clears
            // it instead.
            if (UtilSystem.getSDKVersionNumber() < 17) {
                params.addRule(RelativeLayout.BELOW, 0);
            } else {
                params.removeRule(RelativeLayout.BELOW);
            }
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            gallery.setLayoutParams(params);
            btn_fullsreen_control.setBackgroundResource(R.drawable.fullscreen_selec_tuichu);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            // 4 is View.INVISIBLE. A gallery hidden by the landscape tap is shown again in
            // portrait.
            if (4 == gallery.getVisibility()) {
                gallery.setVisibility(View.VISIBLE);
            }
            isLand = false;
            mSurfaceView.getHolder().setSizeFromLayout();
            mSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager()
                    .getDefaultDisplay().getWidth() / 6 * 5));

            RelativeLayout.LayoutParams paramsSurface = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
            paramsSurface.addRule(RelativeLayout.CENTER_IN_PARENT);

            mSurfaceView.setLayoutParams(paramsSurface);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gallery.getLayoutParams();
            if (UtilSystem.getSDKVersionNumber() < 17) {
                // Clears the centring added in landscape so the BELOW rule can place the gallery
                // under the video area.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            } else {
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            }
            params.addRule(RelativeLayout.BELOW, R.id.SurfaceViewLayout);
            gallery.setLayoutParams(params);
            btn_fullsreen_control.setBackgroundResource(R.drawable.fullscreen_unsele_quanping);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置待播放的视频地址
     */
    public void playVideo(String mediaUrl) {
        // The inner player is null after onDestroy has released it, so a new VideoPlayer is made
        // before listeners are attached.
        if (mVideoPlayer.mediaPlayer == null) {
            mVideoPlayer = new VideoPlayer(musicProgress);
        }
        // The listeners go to the player that plays.
        mVideoPlayer.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mVideoPlayer.mediaPlayer.setOnPreparedListener(this);
        mVideoPlayer.mediaPlayer.setOnErrorListener(this);
        mVideoPlayer.mediaPlayer.setOnBufferingUpdateListener(this);
        mVideoPlayer.mediaPlayer.setOnVideoSizeChangedListener(this);
        // The loading animation is hidden and stopped as soon as playback is requested, not when
        // the player reports it is prepared.
        mProgressBar.setVisibility(View.INVISIBLE);
        if (AniDraw.isRunning()) {
            AniDraw.stop();
        }
        // playUrl runs on a new thread. mediaUrl must be effectively final for the anonymous
        // Runnable to capture it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mVideoPlayer.playUrl(mediaUrl);
            }
        }).start();
        imageButton.setImageResource(R.drawable.pause);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {// 播放错误后进行的操作
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call a
        // completion listener if one is set.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Recreates either player if it has been cleared; a surface that is created again after
        // onDestroy nulled them gets fresh objects.
        if (mVideoPlayer == null || mediaPlayer == null) {
            mVideoPlayer = new VideoPlayer(musicProgress);
            mediaPlayer = new MediaPlayer();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            // Every surface change rebinds the inner player to the holder, so a new size or a
            // rebuilt surface keeps the picture. A failure is only printed.
            mVideoPlayer.mediaPlayer.setDisplay(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AC_ViewPlay");
        MobclickAgent.onResume(this);
        // Resumes playback on every resume, including the first one right after onCreate, before
        // any URL has been loaded.
        mVideoPlayer.play();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AC_ViewPlay");
        MobclickAgent.onPause(this);
        flag_create_method = false;
        // Pauses the inner player whenever the activity leaves the foreground; onResume starts it
        // again.
        mVideoPlayer.pause();

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void onMessageCallback(int message) {
    }

    @Override
    protected void onDestroy() {
        try {
            // Empties the adapter's backing list before the players are released.
            mScenicMediaInfoUtil.clear();
            // Stop happens only while playing; reset and release always. The player reference is
            // then nulled so playVideo builds a new one.
            if (mVideoPlayer != null && mVideoPlayer.mediaPlayer != null) {
                if (mVideoPlayer.mediaPlayer.isPlaying()) {
                    mVideoPlayer.mediaPlayer.stop();
                }
                mVideoPlayer.mediaPlayer.reset();
                mVideoPlayer.mediaPlayer.release();
                mVideoPlayer.mediaPlayer = null;
            }
            // The activity's own MediaPlayer is released separately, since it is a different
            // object from the VideoPlayer's.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Adds or removes a favourite on the server. favorgood 2 posts to the collect action; any
     * other value posts to the cancel action. On success it updates the icon and the current
     * item's collect flag.
     */
    private void getData(String id, String visitorId, int type, final int favorgood) {
        RequestParams params = new RequestParams();
        String requestUrl = null;
        JSONStringer spotList = null;
        try {
            if (favorgood == 2) {// 收藏
                requestUrl = "/geotravel/control/tourists!collect.action";
                // Adding sends a single id, for example
                // {"id":"42","visitorId":...,"sessionId":...,"type":"1"}.
                spotList = new JSONStringer().object().key("id").value(id).key("visitorId").value(visitorId).key("sessionId")
                        .value(Url.sessionId).key("type").value(String.valueOf(type))
                        .endObject();
                DebugLog.d("viewplay", "collect id= " + id);
            } else {// 取消收藏
                requestUrl = "/geotravel/control/tourists!cancelCollect.action";
                // Cancelling sends the id wrapped in an array of objects, for example
                // "ids":[{"id":"42"}], with the same visitor, session and type fields.
                JSONArray array = new JSONArray();
                JSONObject map = new JSONObject();
                map.put("id", id);
                array.put(map);
                spotList = new JSONStringer().object().key("ids").value(array).key("visitorId").value(visitorId)
                        .key("sessionId").value(Url.sessionId).key("type").value(String.valueOf(type)).endObject();
                DebugLog.d("viewplay", "cancelCollect id= " + id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", spotList);
        DebugLog.e("viewplay", "requestUrl= " + requestUrl);
        NetClientUtils.post(requestUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DebugLog.e("orion", "###onFailure###");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DebugLog.e("orion", "###onSuccess###" + response.toString());
                try {
                    if (favorgood == 2) {// 收藏
                        // Success is judged only by whether the "state" value's text contains
                        // "success"; any other state shows the failure toast and leaves the flag
                        // unchanged.
                        if (response.get("state").toString().contains("success")) {
                            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG).show();
                            ivCollection.setBackgroundResource(R.drawable.collection_selected);
                            if (info == null || info.size() == 0) {
                                return;
                            }
                            // The loop matches only i == currentMediaPostion, so it sets the flag
                            // on that one item. The item is shared with the gallery list, so the
                            // change shows there too.
                            for (int i = 0; i < info.size(); i++) {
                                if (currentMediaPostion == i) {
                                    info.get(currentMediaPostion).collect = "1";
                                }
                            }
                        } else {
                            Toast.makeText(mContext, "收藏失败", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (response.get("state").toString().contains("success")) {
                            Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_LONG).show();
                            ivCollection.setBackgroundResource(R.drawable.collection);
                            if (info == null || info.size() == 0) {
                                return;
                            }
                            for (int i = 0; i < info.size(); i++) {
                                if (currentMediaPostion == i) {
                                    // Setting "0" makes the next tap on the favourite button send
                                    // an add request again.
                                    info.get(currentMediaPostion).collect = "0";
                                }
                            }
                        } else {
                            Toast.makeText(mContext, "取消收藏失败", Toast.LENGTH_LONG).show();
                        }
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
