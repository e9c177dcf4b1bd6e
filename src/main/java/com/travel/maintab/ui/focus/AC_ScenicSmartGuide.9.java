package com.travel.maintab.ui.focus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.lzyzsd.circleprogress.DonutProgress;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.util.Util_download;
import com.travel.maintab.util.Util_download1;
import com.travel.maintab.util.Util_download2;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.util.Utils_SharedPreferences;
import com.travel.maintab.videoplayer.AudioPlayer;
import com.travel.maintab.videoplayer.FloatingService;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class AC_ScenicSmartGuide extends MapBaseActivity implements AMap.OnMapLoadedListener,
        AMap.OnMapClickListener, AMap.OnCameraChangeListener, AMap.OnMapTouchListener,
        AMapLocationListener, LocationSource, AMap.OnMarkerClickListener {

    private String vedioUrl ="";


    private String foldername;

	private Double mapShowLat;
	private Double mapShowLng;

    public Double currentLat;
    public Double currentLng;

    private float zoomlevel;
    private Utils_SharedPreferences sp_set;

    /**
     * These flags are static, so they are shared across all instances of this activity.
     */
    private static boolean util_dowm_usable = true;
    private static boolean util_dowm_usable1 = true;
    private static boolean util_dowm_usable2 = true;
    private static ImageView iv_guide_download;
    private Button voiceOpenIcon;
    private boolean isOpenVoice;

    private Context mContext;

    //景区控制按钮
    private Button locationBut;
    private Button orientBut;
    private Button lineBut;
    private boolean isLocationShowing = false;
    private Marker locationMarker = null;

    //scenicguideMediaLayout
    private RelativeLayout SurfaceViewLayout;
    private ImageView ivVideoBgPic;
    private ImageView closeMediaButton;
    private TextView liveShow;

    private SeekBar musicProgress;
    private static ImageView ivPlay_button;
    private AudioPlayer player=AudioPlayer.getInstance();
    private ImageView showDetail;
    private ImageView iv_guide_down,meunTitle;
    private TextView spotDetailInfo;
    private static DonutProgress donut_progressmart;
    private boolean file_state_finish = false;
    //mapInit, 景区范围的初始
    private AMap aMap = null;
    /**
     * The scenic area corners stay at 0.0 until they are assigned.
     */
    private double scenicLuLat = 0.0;  // top left
    private double scenicLuLog = 0.0;
    private double scenicRdLat = 0.0;  //bottom right
    private double scenicRdLog = 0.0;

    private boolean showInfo=false;
    private String scenicSpotName=null;

    /**
     * This class maps the seek bar to the audio position and seeks only when the thumb is
     * released.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener{
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The bar position is scaled to a playback time in milliseconds. For example, a
            // duration of 200000, a progress of 50 and a max of 100 give 100000. The result is
            // only stored here and applied when the thumb is released.
            this.progress = player.getPlayer().getDuration()*progress/seekBar.getMax();//把进度条的位置换算成音频的播放位置
           // This check ignores fromUser, so it also fires when the player moves the bar. With a
           // max of 100, any position from 93 up turns the button back to the play icon.
           if(progress>=seekBar.getMax()-7){

               ivPlay_button.setImageResource(R.drawable.play_icon);
               }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking only on release means dragging does not trigger a seek on every step.
            player.getPlayer().seekTo(progress);//seekTo播放指定的时间位置
        }

    }

    private void initTopVideoView(){

        SurfaceViewLayout=(RelativeLayout)this.findViewById(R.id.SurfaceViewLayout);
        // Some layouts have no background, so alpha is set only when one exists. A value of 100
        // out of 255 leaves the panel partly transparent.
        if(SurfaceViewLayout.getBackground()==null)
            DebugLog.d("fgh","the status:  null  ");
        else
            SurfaceViewLayout.getBackground().setAlpha(100);

        spotDetailInfo=(TextView) this.findViewById(R.id.detailinfo_content);
        // The scrolling method plus focus let the detail text scroll inside its own view.
        spotDetailInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        spotDetailInfo.setFocusable(true);
        spotDetailInfo.setFocusableInTouchMode(true);
        spotDetailInfo.requestFocus();
        ivVideoBgPic=(ImageView)this.findViewById(R.id.slideShowView);
        // 视频关闭按钮
        closeMediaButton=(ImageView)this.findViewById(R.id.close_button);
        closeMediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SurfaceViewLayout.setVisibility(View.GONE);
                spotDetailInfo.setVisibility(View.GONE);
                iv_guide_down.setVisibility(View.GONE);
                meunTitle.setVisibility(View.VISIBLE);
                iv_guide_download.setVisibility(View.VISIBLE);
                // The download progress ring comes back only while the offline package is
                // unfinished.
                if(!file_state_finish)
                    donut_progressmart.setVisibility(View.VISIBLE);

                // Closing the panel stops playback and the floating service along with it.
                player.getPlayer().stop();
                Intent intent =new Intent(mContext,FloatingService.class);
                mContext.stopService(intent);
            };
        });

        // 视频内的文字描述内容
        liveShow=(TextView)this.findViewById(R.id.textView_desc);
        // 获得视频进度条
        musicProgress=(SeekBar)this.findViewById(R.id.music_progress);
        // 视频暂停/开始按钮
        ivPlay_button=(ImageView)this.findViewById(R.id.play_button);
        ivPlay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A URL of three characters or fewer counts as no audio. Since vedioUrl starts
                    // empty, the toast appears until a URL is set.
                    if(vedioUrl.length()>3)
                    {
                        if(player!=null)
                        {
                            // Status 1 is sent on pause and status 2 on play. The statusisclose
                            // broadcast carries 1 in both cases.
                            if(player.getPlayer().isPlaying()){
                                player.pause();
                                ivPlay_button.setImageResource(R.drawable.play_icon);
                                Intent intent = new Intent();
                                intent.setAction("leyoo.bao.audioplay.status");
                                intent.putExtra("status", 1);
                                mContext.sendBroadcast(intent);

                                Intent intent_close =new Intent();
                                intent_close.setAction("leyoo.bao.audioplay.statusisclose");
                                intent_close.putExtra("statusisclose", 1);
                                sendBroadcast(intent_close);

                                return;
                            }
                            // playUrl runs off the UI thread so loading the stream does not block
                            // the screen. The floating service is started again from here once it
                            // returns.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    player.playUrl(vedioUrl);
                                    EventBus.getDefault().post(new Utils_EventBus_Push("1128", "xianshi","xianshi","xianshi"));
                                    Intent showIntent =new Intent(mContext,FloatingService.class);
                                    mContext.startService(showIntent);
                                }
                            }).start();
                            // The icon switches to pause at once, before playUrl has finished on
                            // the worker thread.
                            ivPlay_button.setImageResource(R.drawable.pause);
                            //更改图片的发送

                            Intent intent = new Intent();
                            intent.setAction("leyoo.bao.audioplay.status");
                            intent.putExtra("status", 2);
                            mContext.sendBroadcast(intent);

                            Intent intent_close =new Intent();
                            intent_close.setAction("leyoo.bao.audioplay.statusisclose");
                            intent_close.putExtra("statusisclose", 1);
                            sendBroadcast(intent_close);

                            Intent showIntent =new Intent(mContext,FloatingService.class);

                            mContext.startService(showIntent);

                        }

                    }
                    else
                        Toast.makeText(mContext, "暂无语音资源", 1).show();

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
        // From here on, player is an instance bound to musicProgress rather than the shared
        // instance from the field initializer. The seek bar listener and the click handlers use
        // this one.
        player=new AudioPlayer(mContext,musicProgress);
        musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        showDetail=(ImageView)this.findViewById(R.id.show_detail);
        showDetail.setImageResource(R.drawable.close_info);
        showDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showInfo starts false, so the first tap shows the detail text.
                if(!showInfo){
                    showInfo=true;
                    spotDetailInfo.setVisibility(View.VISIBLE);
                    showDetail.setImageResource(R.drawable.close_info);
                }
                else{
                    showInfo=false;
                    spotDetailInfo.setVisibility(View.GONE);
                    showDetail.setImageResource(R.drawable.expander_open);
                }
            }
        });


    }

    private void initLocationLineScenicView(){
        //scenic control 按钮
        locationBut = (Button)this.findViewById(R.id.location_trip);
        orientBut = (Button)this.findViewById(R.id.location_orient);
        lineBut = (Button)this.findViewById(R.id.location_line);

        /**
         * 当前位置按钮
         */
        locationBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //检测GPS定位有没有被开启
                boolean ok=false;
                LocationManager lm = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
                // Only the GPS provider is checked, so network-based location alone still leads to
                // the toast.
                ok= lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
                if(!ok){
                    //没有被开启的话，就提示开启定位服务
                    Toast.makeText(mContext, "检测到您未开启定位权限，为了您更好的体验，请到“手机设置”中来开启该权限后“重启乐游宝”！", 1).show();
                }else{

                // When no fix has arrived yet, the position falls back to the values held in Url.
                if (currentLat==null||currentLng==null){
                    currentLat = Url.Lat;//当前纬度
                    currentLng = Url.Lng;
                }
                    // isLocationShowing flips on every tap. A tap while it is false centres the
                    // camera on the current position, and the next tap clears the flag.
                    if (!isLocationShowing) {
                        CameraUpdateFactory cameraUpdateFactory = new CameraUpdateFactory();
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
                                currentLat, currentLng)));
                        new MarkerOptions()
                                .position(new LatLng(currentLat, currentLng))
                                .draggable(false).perspective(true).setFlat(true)
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.current_position));

                        isLocationShowing = true;
                    } else {
                        if (null != locationMarker) {
                            locationMarker.remove();
                        }

                        isLocationShowing = false;
                    }
                }
                // This runs on every tap, including when GPS is off.
                openLocation();
            }

        });
        /**
         * 方向按钮
         */
        orientBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mapShowLat!=null){
                    // This zoom is replaced right away by the bounds move below, which sets the
                    // final view. As a worked number, a zoomlevel of 5 gives 20 - 5 + 1 = 16. Only
                    // mapShowLat is null-checked, so mapShowLng must be set together with it.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapShowLat,
                            mapShowLng), 20-zoomlevel+1.0f));

                    // The corners mix bottom-right latitude with top-left longitude and the
                    // reverse. This is the other diagonal of the same rectangle, so the bounds
                    // still cover the whole scenic area.
                    LatLngBounds bounds
                            = new LatLngBounds.Builder()
                            .include(new LatLng(scenicRdLat, scenicLuLog))
                            .include(new LatLng(scenicLuLat, scenicRdLog))
                            .build();
                    // The 10 is padding in pixels between the bounds and the map edge.
                    aMap.moveCamera(CameraUpdateFactory
                            .newLatLngBounds(bounds, 10));
                }

            }
        });

        /**
         * 景区路线按钮
         */
        lineBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScenicLinePopWindow();
            }
        });
    }
    /**
     * 电子导游时覆盖物的消除
     */
    private void hindTopRightBtn() {
        // The top-right controls are hidden only while the media panel is visible. Otherwise
        // nothing changes.
        if (SurfaceViewLayout.getVisibility()==View.VISIBLE) {

            iv_guide_down.setVisibility(View.GONE);
            meunTitle.setVisibility(View.GONE);
            donut_progressmart.setVisibility(View.GONE);
            iv_guide_download.setVisibility(View.GONE);
            }

    }

    /**
     * 语音默认播放 对话框模块
     */
    private void dialogAutoVoice() {
        View view = getLayoutInflater().inflate(R.layout.dialog_auto_voice, null);
        final Dialog reNameDialog = new Dialog(mContext, R.style.FullScreenDialog);
        // The dialog cannot be dismissed without a choice, so set_autoPlay is always written by
        // one of the two buttons.
        reNameDialog.setCancelable(false);
        reNameDialog.setContentView(view);
        WindowManager.LayoutParams params = reNameDialog.getWindow()
                .getAttributes();
        //自动适配屏幕大小
        int width = getResources().getDisplayMetrics().widthPixels - 150;
        int height = getResources().getDisplayMetrics().heightPixels / 2;
        params.width = width;
        params.height = height;
        reNameDialog.getWindow().setAttributes(params);

        reNameDialog.show();
        Button mDialog_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button mDialog_ok = (Button) view.findViewById(R.id.btn_ok);
        mDialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 开启语音状态保留
                sp_set.put("set_autoPlay", true);// 默认声音开启
                voiceOpenIcon.setBackgroundResource(R.drawable.open_voice);
                isOpenVoice = true;
                reNameDialog.dismiss();
            }
        });
        mDialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭语音状态保留
                sp_set.put("set_autoPlay", false);
                voiceOpenIcon.setBackgroundResource(R.drawable.close_voice_button);
                isOpenVoice = false;
                reNameDialog.dismiss();
            }
        });
    }


    /**
     *全部文件数据包下载
     */
    public void fileDownLoad(Context context,String scenicId){
        DebugLog.e("xiazai", "fileDownLoad景区ID:" + scenicId);
        RequestParams params = new RequestParams();
        JSONStringer object = null;
        try {
            // The request body is {"scenicSpotId": id}. If building it throws, object stays null
            // and is still put into the params.
            object = new JSONStringer().object().key("scenicSpotId")
                    .value(scenicId).endObject();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        params.put("request", object);
        DebugLog.d("lllllllllll","the test the result is"+params.toString());
        NetClientUtils.post("/geotravel/control/app!offlineDownload.action",params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // Only the failure callback with a JSONArray body shows this toast.
                Toast.makeText(mContext, "离线数据包下载出错，请重试", Toast.LENGTH_SHORT).show();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A response without "body" throws here. The catch below only prints it, so
                    // the user sees no message.
                    JSONObject flineDownload=response.getJSONObject("body");
                    int scenicSpotId=JsonUtil.getJsonInt(flineDownload, "scenicSpotId");
                    String scenicSpotName=JsonUtil.getJsonString(flineDownload, "scenicSpotName");
                    String downloadUrl=JsonUtil.getJsonString(flineDownload, "downloadUrl");
                    SharedPreferencesUtils.setParam(mContext,"downloadUrl",downloadUrl);
                    // The folder name is the spot name followed by its id, so "Lake" with 12 gives
                    // "Lake12". It is saved to preferences together with the download URL.
                    foldername = scenicSpotName+scenicSpotId;
                    DebugLog.e("xiazai", "数据返回成功:" + foldername);
                    DebugLog.e("xiazai", "数据返回成功网址信息:" + downloadUrl);
                    SharedPreferencesUtils.setParam(mContext,"foldername",foldername);
                    // The three downloaders are tried in order, and the first one whose static
                    // flag is true takes the task. The flags are static, so every instance of this
                    // screen shares them. When all three are false, nothing starts and only the
                    // limit toast appears.
                    if(util_dowm_usable){
                        Util_download.getInstance().StartTask(mContext, downloadUrl, scenicSpotId, scenicSpotName);
                    } else{
                        if (util_dowm_usable1) {
                            Util_download1.getInstance().StartTask(mContext, downloadUrl, scenicSpotId, scenicSpotName);
                        } else {
                            if (util_dowm_usable2) {
                                Util_download2.getInstance().StartTask(mContext, downloadUrl, scenicSpotId, scenicSpotName);
                            } else
                                Toast.makeText(mContext, "稍后再试，超过同步离线下载上限3个...", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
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
