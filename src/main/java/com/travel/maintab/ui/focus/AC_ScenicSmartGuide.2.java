package com.travel.maintab.ui.focus;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.location.BN_LocationSimple;
import com.travel.maintab.bean.smartguide.coordinates.Coordinates;
import com.travel.maintab.tool.AESEncryptionUtil;
import com.travel.maintab.tool.CircleImageView;
import com.travel.maintab.tool.Url;
import com.travel.maintab.util.Utils_File2Json;
import com.travel.maintab.util.Utils_SharedPreferences;
import com.travel.maintab.videoplayer.AudioPlayer;
import com.travel.maintab.widget.radar.SearchDevicesView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Map guide for one scenic spot. Each of five data sets is read from offline JSON files when a
 * downloaded copy exists, and is otherwise requested from the server.
 */
public class AC_ScenicSmartGuide extends MapBaseActivity implements
        AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener,
        AMap.OnMapTouchListener, AMapLocationListener, LocationSource,
        AMap.OnMarkerClickListener {

    private Utils_SharedPreferences sp_set;
    private boolean isOpenVoice;
    private String scenicId = null;// 景点ID
    private String vedioUrl = "";
    private Button voiceOpenIcon;
    private AudioPlayer player = AudioPlayer.getInstance();// 语音

    private LocationSource.OnLocationChangedListener mListener;// 小蓝点
    private AMap aMap = null;
    private MapView mapView = null;
    private String mapFolderPath = Environment.getExternalStorageDirectory()
            .toString() + "/.mapDetail";
    private File fileFloder;
    private TextView spotName;
    private TextView spotDetailInfo;
    private ImageView showDetail;
    private boolean showInfo = false;

    private SlidingDrawer mSlidingDrawer;
    private ImageView handlerImageView;

    GridView find_grid_bot;

    PopupWindow findPopupWindow;

    private Context mContext;
    private static final String TAG = AC_ScenicSmartGuide.class.getSimpleName();
    private CircleImageView user_icon;
    private ImageView user_icon_outline;
    ImageView iv_find;
    private RelativeLayout rl;

    private int screenWidth;
    private int screenHeight;
    ImageView iv_radared_bg;

    SearchDevicesView search_radar_view;

    private List<List<BN_LocationSimple>> nateslist = new ArrayList<>();
    private List<Coordinates> listCoordinates = new ArrayList<>();
    int type = 0;

    // 离线数据
    private static boolean file_down_doing = false;
    private String scenicSpotName = null;
    private String dataSDPath = null;
    String file_path = Environment.getExternalStorageDirectory() + File.separator + "travel";
    private boolean file_state_finish = false;
    private String scenicOffLinePath_doing = "";

    DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
            .showImageOnFail(R.drawable.spot_guide).bitmapConfig(Bitmap.Config.ARGB_8888).build();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scenic_map_voice);
        mContext = this;
        scenicId = getIntent().getStringExtra("scenicId");// 拿到传递过来的景点ID
        Bundle bd = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras returns null without them.
        // Latitude and longitude are only logged here, never stored.
        if (bd.containsKey("latitude")) {
            String latitude = bd.getString("latitude");
            DebugLog.e("fgh","onCreate  Bundle  latitude "+latitude);
        }
        if(bd.containsKey("longitude")) {
            String longitude = bd.getString("longitude");
            DebugLog.e("fgh","onCreate Bundle longitude= "+longitude);
        }
        scenicSpotName=Url.temp_scenicSpotName;
        // The offline folder is nested twice under the same name. For example, scenicId "12" and
        // name "Lake" give file_path/12Lake/12Lake.
        String scenicOffLinePath_falg= file_path+ File.separator+scenicId+scenicSpotName +File.separator +scenicId+scenicSpotName;
        File file_flag=new File(scenicOffLinePath_falg);
        // dataSDPath is set only when that inner folder exists. Otherwise it stays null and every
        // data set comes from the network.
        if(file_flag.exists()){
            file_state_finish=true;
            DebugLog.i("xys","离线数据的文件存在:"+file_state_finish);
            dataSDPath=  scenicOffLinePath_falg ;
        }

        DebugLog.i("xys","离线数据的路径:"+dataSDPath);

        // The outer folder alone decides file_down_doing. It is true whenever file_path/<id><name>
        // exists, even if the inner folder also exists.
        scenicOffLinePath_doing=file_path+File.separator+scenicId+Url.temp_scenicSpotName;
        File file_flag_doing=new File(scenicOffLinePath_doing);
        if(file_flag_doing.exists()){
            file_down_doing=true;
        }else{
            file_down_doing =false;
        }
        DebugLog.i("xys","离线数据的路径:"+dataSDPath);

        initTopTitleView();
        initTopVideoView();
        initView(savedInstanceState);
        initLocationLineScenicView();
        setUpMap();
        openLocation();

        JSONObject responseLoadCutMap=null;
        JSONObject responseScenicRequireMentType=null;
        JSONObject responseSceniccoordinates=null;
        JSONObject responseScenicVoiceList=null;
        JSONObject responseScenicRoadInfo=null;
        // A null, empty or very short path (two characters or fewer) counts as no offline data.
        if(!TextUtils.isEmpty(dataSDPath) && dataSDPath.length()>2){//离线数据
            DebugLog.d(TAG,"onCreate path= "+dataSDPath);
            responseLoadCutMap= Utils_File2Json.File2JSONObject(dataSDPath,"getScenicDetails.json");//景区详情
            responseScenicRequireMentType= Utils_File2Json.File2JSONObject(dataSDPath,"getFacilitiesType.json");
            responseSceniccoordinates= Utils_File2Json.File2JSONObject(dataSDPath,"coordinates.json");
            responseScenicVoiceList= Utils_File2Json.File2JSONObject(dataSDPath, "voiceGuide.json");// 语音讲解
            responseScenicRoadInfo= Utils_File2Json.File2JSONObject(dataSDPath,"getScenicRoadInfo.json");
            DebugLog.i("xys","解析的responseLoadCutMap离线数据:"+ responseLoadCutMap);
            DebugLog.i("xys","解析的responseScenicRequireMentType离线数据:"+ responseScenicRequireMentType);
            DebugLog.i("xys","解析的responseSceniccoordinates离线数据:"+ responseSceniccoordinates);
            DebugLog.i("xys","解析的responseScenicVoiceList离线数据:"+ responseScenicVoiceList);
            DebugLog.i("xys","解析的responseScenicRoadInfo离线数据:"+ responseScenicRoadInfo);
            // Each file falls back on its own. A file that yields null triggers a request for just
            // that data set, so offline and server data can be mixed on one screen.
            if(responseLoadCutMap!=null){
                showLoadCutMap(responseLoadCutMap);
            }else{
                loadCutMap(scenicId);
            }
            if(responseScenicRequireMentType!=null){
                showScenicRequireMentType(responseScenicRequireMentType);
            }else{
                getScenicRequireMentType(scenicId);
            }
            if(responseSceniccoordinates!=null){
                showSceniccoordinates(responseSceniccoordinates);
            }else{
                getSceniccoordinates(scenicId);
            }
            if(responseScenicVoiceList!=null){
                showLoadScenicVoiceList(responseScenicVoiceList);
            }else{
                loadScenicVoiceList(scenicId);
            }
            if(responseScenicRoadInfo!=null){
                showScenicRoadInfo(responseScenicRoadInfo);
            }else{
                getScenicRoadInfo(scenicId);
            }
        }else{
            loadCutMap(scenicId);
            getScenicRequireMentType(scenicId);
            getSceniccoordinates(scenicId);
            loadScenicVoiceList(scenicId);
            getScenicRoadInfo(scenicId);
        }
        // This runs in both the offline and the online branch.
        timer3();

        // This broadcast goes out on every create, whether or not any audio was playing.
        Intent intent_close=new Intent();
        intent_close.setAction("leyoo.bao.audioplay.statusisclose");
        intent_close.putExtra("statusisclose", 1);
        sendBroadcast(intent_close);
    }

    HorizontalScrollView scrollViewSheShi;
    Gallery gallery;

    private void initView(Bundle savedInstanceState) {
        scrollViewSheShi = (HorizontalScrollView) findViewById(R.id.scrollViewSheShi);
        gallery = (Gallery) findViewById(R.id.mygallery);
        rl = (RelativeLayout) findViewById(R.id.all);
        // Alpha 0 makes the root background fully transparent. The layout must give this view a
        // background, or getBackground returns null.
        rl.getBackground().setAlpha(0);

        search_radar_view = (SearchDevicesView) findViewById(R.id.search_radar_view);
        search_radar_view.setWillNotDraw(false);

        iv_radared_bg = (ImageView) findViewById(R.id.iv_radared_bg);

        user_icon = (CircleImageView) findViewById(R.id.user_icon);
        user_icon_outline = (ImageView) findViewById(R.id.user_icon_outline);

        String logi_url=Url.logo;
        // The logo URL is used only when it has at least 5 characters. Anything shorter falls back
        // to the spot_guide drawable.
        if(TextUtils.isEmpty(logi_url) || logi_url.equals("") || logi_url.length() <5){
            Drawable drawable=getResources().getDrawable(R.drawable.spot_guide);
            user_icon.setImageDrawable(drawable);
        }else{
            ImageLoader.getInstance().displayImage(logi_url,user_icon,mOptions);
        }

        iv_find = (ImageView) findViewById(R.id.iv_find);

        // 语音开关
        voiceOpenIcon = (Button) findViewById(R.id.voice_button);
        sp_set = new Utils_SharedPreferences(mContext);
        // Auto-play defaults to on when the preference was never saved. When it is off,
        // dialogAutoVoice is shown as soon as the screen opens.
        isOpenVoice = sp_set.getBoolean("set_autoPlay", true);
        if (isOpenVoice) {
            voiceOpenIcon.setBackgroundResource(R.drawable.open_voice);
        } else {
            voiceOpenIcon.setBackgroundResource(R.drawable.close_voice_button);
            dialogAutoVoice();
        }
        // The flag, the icon and the saved preference are changed together, so the next launch
        // starts in the same state.
        voiceOpenIcon.setOnClickListener(new View.OnClickListener() {// 语音打开或者关闭切换

                    @Override
                    public void onClick(View v) {
                        // setVoice toggles playback by what the player is doing, not by the new
                        // flag value.
                        if (isOpenVoice) {
                            voiceOpenIcon
                                    .setBackgroundResource(R.drawable.close_voice_button);
                            isOpenVoice = false;
                            sp_set.put("set_autoPlay", false);
                            setVoice();
                        } else {
                            voiceOpenIcon
                                    .setBackgroundResource(R.drawable.open_voice);
                            isOpenVoice = true;
                            sp_set.put("set_autoPlay", true);
                            setVoice();

                        }
                    }
                });

        spotName = (TextView) findViewById(R.id.spot_name);
        showDetail = (ImageView) findViewById(R.id.show_detail);

        showDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showInfo) {
                    showInfo = true;
                    spotDetailInfo.setVisibility(View.VISIBLE);
                    showDetail
                            .setImageResource(R.drawable.close_info);

                } else {
                    showInfo = false;
                    spotDetailInfo.setVisibility(View.GONE);
                    showDetail.setImageResource(R.drawable.expander_open);
                }
            }
        });
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs savedInstanceState before getMap. aMap is assigned here, so setUpMap
        // must run after initView.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        mSlidingDrawer = (SlidingDrawer) findViewById(R.id.drawer);
        // The drawer starts open.
        mSlidingDrawer.animateOpen();
        handlerImageView = (ImageView) findViewById(R.id.handle);
        mSlidingDrawerListener();

        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content);
        // Alpha 200 of 255 leaves the drawer content about 78% opaque.
        contentLayout.getBackground().setAlpha(200);

        find_grid_bot = (GridView) findViewById(R.id.requirement_info);
        // A color of 0 is transparent, so grid items show no selection highlight.
        find_grid_bot.setSelector(new ColorDrawable(0));

        // 获取屏幕物理像素
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        fileFloder = new File(mapFolderPath);
        // mkdirs also creates missing parent folders. Its result is not checked.
        if (!fileFloder.exists()) {
            fileFloder.mkdirs();
        }

        iv_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap closes the find popup and hides the radar and both user icons. The
                // first tap starts the radar, opens the popup and requests data for the current
                // type.
                if (findPopupWindow != null && findPopupWindow.isShowing()) {
                    findPopupWindow.dismiss();
                    search_radar_view.setSearching(false);
                    search_radar_view.setVisibility(View.GONE);
                    iv_radared_bg.setVisibility(View.GONE);
                    user_icon.setVisibility(View.GONE);
                    user_icon_outline.setVisibility(View.GONE);
                    DebugLog.e("fgh","rl_find.setOnClickListener 1111");
                } else {
                    iv_find.setBackgroundResource(R.drawable.faxian_open);

                    iv_radared_bg.setVisibility(View.GONE);
                    user_icon.setVisibility(View.GONE);
                    user_icon_outline.setVisibility(View.GONE);
                    search_radar_view.setVisibility(View.VISIBLE);
                    search_radar_view.setSearching(true);
                    DebugLog.e("fgh","rl_find.setOnClickListener 2222");
                    showFindPopupWindow();
                    getScenicFindFZ(type);
                }
            }
        });

    }

    /**
     * Nothing happens while vedioUrl is empty. If audio is playing it is paused; otherwise play
     * runs on a new background thread. Any exception is printed and swallowed.
     */
    private void setVoice() {
        try {
            if (!TextUtils.isEmpty(vedioUrl) && player != null) {
                if (player.getPlayer().isPlaying()) {
                    player.pause();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            player.play();
                        }
                    }).start();

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开定位
     */
    private void openLocation() {
        // The broadcast is sent to the settings widget provider through a PendingIntent. A
        // cancelled intent is only printed, and activate still runs afterwards.
        Intent GPSIntent = new Intent();
        GPSIntent
                .setClassName("com.android.settings",
                        "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
        GPSIntent.setData(Uri.parse("custom:3"));
        try {
            PendingIntent.getBroadcast(getApplicationContext(), 0, GPSIntent,
                    0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        activate(mListener);
    }

    /**
     * 设置一些amap的属性
     */

    private void setUpMap() {
        aMap.setOnMapClickListener(this);// 对amap添加单击地图事件监听器
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.current_position));
        myLocationStyle.strokeColor(Color.LTGRAY);
        myLocationStyle.strokeWidth(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式
    }

    /**
     * The request body is {"scenicSpotId": id} under the "request" parameter. On failure the
     * previous route lists are kept, because only a JSONObject success reaches
     * showSceniccoordinates.
     */
    private void getSceniccoordinates(String scenicId) {
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            spotList = new JSONStringer().object().key("scenicSpotId")
                    .value(scenicId).endObject();
            DebugLog.i("test", "the json string is  getRecommendList  ssssss "
                    + spotList.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", spotList);

        DebugLog.i("fgh",
                "getSceniccoordinates the test the result is" + params.toString());

        NetClientUtils.post("/geotravel/control/scenic!coordinates.action",
                params, new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        showSceniccoordinates(response);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        // A plain-string response is handed to the base handler and does not
                        // update the routes.
                        super.onSuccess(statusCode, headers, responseString);
                    }

                });
    }

    /**
     * Each entry in "body" becomes one route. Its points have latitude and longitude decrypted
     * with AESEncryptionUtil.
     */
    private void showSceniccoordinates(JSONObject response) {
        try {
            JSONArray array = response.getJSONArray("body");
            // Both lists are cleared first, so each response replaces the routes instead of
            // appending to them.
            nateslist.clear();
            listCoordinates.clear();
            for (int i = 0; i < array.length(); i++) {
                Coordinates coordinate = new Coordinates();

                List<BN_LocationSimple> nateslab = new ArrayList<BN_LocationSimple>();
                JSONObject notice = array.getJSONObject(i);
                String routeName = notice.get("routeName").toString();
                JSONArray coordinates = notice.getJSONArray("coordinates");
                for (int s = 0; s < coordinates.length(); s++) {
                    JSONObject notices = coordinates.getJSONObject(s);
                    BN_LocationSimple nate = new BN_LocationSimple();
                    nate.setLatitude(AESEncryptionUtil.decrypt(notices.get(
                            "latitude").toString()));
                    // The longitude key is read as "longtitude", exactly as spelled in the
                    // response.
                    nate.setLongitude(AESEncryptionUtil.decrypt(notices.get(
                            "longtitude").toString()));
                    nateslab.add(nate);
                }
                nateslist.add(nateslab);
                coordinate.setCoordinates(nateslab);
                coordinate.setRouteName(routeName);
                listCoordinates.add(coordinate);
            }
            // One extra route named "全景" with no coordinates is appended. listCoordinates
            // therefore always has one more entry than nateslist; for example, 3 routes give sizes
            // 3 and 4.
            Coordinates coordinateQJ = new Coordinates();
            coordinateQJ.setRouteName("全景");
            listCoordinates.add(coordinateQJ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same request shape as getSceniccoordinates. Only a JSONObject success updates the
     * facility types.
     */
    private void getScenicRequireMentType(String scenicId) {
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            spotList = new JSONStringer().object().key("scenicSpotId")
                    .value(scenicId).endObject();
            DebugLog.i("test", "the json string is  getRecommendList  ssssss "
                    + spotList.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", spotList);
        DebugLog.i("lllllllllll","the test the result is" + params.toString());
        NetClientUtils.post(
                "/geotravel/control/scenic!getFacilitiesType.action", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        showScenicRequireMentType(response);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                    }

                });
    }

}
