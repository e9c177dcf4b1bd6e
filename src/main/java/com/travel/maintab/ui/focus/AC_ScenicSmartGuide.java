/*
 * Shows one scenic area as a tiled picture map laid over an AMap map, with voice-guide spots,
 * facility and store markers, nearby "find" results, recommended routes and walking navigation
 * inside the area. onCreate loads five data sets (area details, facility types, route coordinates,
 * voice guide, road network), and each show method parses one response into fields and map
 * overlays. The data comes from JSON files of a downloaded offline package when they can be read,
 * and from the server otherwise. Camera moves drive tile loading through getScreenTileList and
 * nowMapLevel, location updates drive automatic audio through startSmartVoiceGuide, and a Timer
 * redraws the trigger circles of nearby spots every five seconds. Audio goes through the
 * AudioPlayer field plus broadcasts, EventBus posts and FloatingService, and static fields let the
 * static receivers update download progress and the play button.
 */
package com.travel.maintab.ui.focus;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.bean.location.BN_LocationSimple;
import com.travel.maintab.bean.smartguide.MapTile;
import com.travel.maintab.bean.smartguide.ScenicSpecialtyStore;
import com.travel.maintab.bean.smartguide.ScenicVoiceOverLay;
import com.travel.maintab.bean.smartguide.astar.NaviPolyLine;
import com.travel.maintab.bean.smartguide.astar.NaviRoad;
import com.travel.maintab.bean.smartguide.coordinates.Coordinates;
import com.travel.maintab.bean.smartguide.find.BN_ScenicFind;
import com.travel.maintab.live.LiveActivity;
import com.travel.maintab.lzyzsd.circleprogress.DonutProgress;
import com.travel.maintab.tool.CircleImageView;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.home.HorizontalListViewAdapter;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.util.Utils_SharedPreferences;
import com.travel.maintab.videoplayer.AudioPlayer;
import com.travel.maintab.videoplayer.FloatingService;
import com.travel.maintab.widget.radar.SearchDevicesView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import android.app.PendingIntent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.AESEncryptionUtil;
import com.travel.maintab.util.Utils_File2Json;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import android.graphics.BitmapFactory;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.travel.maintab.bean.smartguide.ScenicRequireMentInfo;
import com.travel.maintab.bean.smartguide.ScenicRequireMentType;
import com.travel.maintab.bean.smartguide.SpotsLiveList;
import com.travel.maintab.bean.smartguide.SpotsShufflingList;
import com.travel.maintab.bean.smartguide.SpotsVedioCircleList;
import com.travel.maintab.ui.home.ScenicRequireMentGridViewAdapter;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.util.Utils_gridView;
import android.widget.Toast;
import com.travel.maintab.tool.JumpHemlActivity;
import com.umeng.analytics.MobclickAgent;
import java.util.Iterator;
import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import com.travel.maintab.bean.smartguide.astar.NaviLatLng;
import com.travel.maintab.bean.smartguide.astar.ScenicRoadSearch;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.util.UtilSystem;
import android.location.Location;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.travel.maintab.util.Utils_GetSheShi;
import java.text.DecimalFormat;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ListView;
import com.amap.api.location.AMapLocation;
import com.travel.maintab.bean.smartguide.astar.RoadInfoReader;
import java.io.IOException;
import com.amap.api.maps.AMapUtils;
import com.travel.maintab.event.FilePauseEvent;
import android.app.Dialog;
import android.text.method.ScrollingMovementMethod;
import com.travel.maintab.util.Util_download;
import com.travel.maintab.util.Util_download1;
import com.travel.maintab.util.Util_download2;
import android.view.ViewGroup.LayoutParams;
import com.amap.api.maps.model.CircleOptions;
import com.travel.maintab.bean.smartguide.ScenicVoiceOverLayBBQ;
import com.travel.maintab.util.Utils_Postion;
import com.travel.maintab.widget.HorizontalListView;
import java.util.Timer;
import java.util.TimerTask;
import android.content.BroadcastReceiver;
import android.widget.BaseAdapter;

/**
 * The activity itself listens for map clicks, camera changes, map touches, marker clicks and AMap
 * location results. It is also the LocationSource whose activate and deactivate methods AMap calls
 * for its location layer, which is why setUpMap and activate register this object.
 */
public class AC_ScenicSmartGuide extends MapBaseActivity implements AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMapLocationListener, LocationSource, AMap.OnMarkerClickListener {
	private static final String TAG = AC_ScenicSmartGuide.class.getSimpleName();

	/**
	 * Latitude and longitude of the last successful location in onLocationChanged. They stay null
	 * until then, and the location button falls back to Url.Lat and Url.Lng while they are null.
	 */
	public Double currentLat;
	public Double currentLng;
	/**
	 * Last location as a LatLng, set at the end of onLocationChanged. While it is null, map and
	 * marker clicks call openLocation, and calculateScenicNaviPolyline starts routes from the
	 * first recommended-route point instead of the user.
	 */
	private LatLng currentLatLng;
	/**
	 * Destination for navigation, set by map clicks, marker clicks, the store popup and the find
	 * gallery's guide button. isPointInScenicVoiceOverLay replaces it with a spot's centre when
	 * the point lies inside that spot.
	 */
	private LatLng clickedLatLng;
	private Context mContext;

	private TextView spotName;
	private TextView spotDetailInfo;

	/**
	 * Static so the static PlayStatus2ScenicReceiver can switch the icon between play and pause;
	 * it holds the view of the most recently created activity.
	 */
	private static ImageView ivPlay_button;
	private ImageView showDetail;
	private ImageView meunTitle;
	private ImageView closeMediaButton;// 关闭视频播放按钮
	private ImageView ivVideoBgPic;// 播放视频界面的背景图
	// 定位
	private CircleImageView user_icon;
	private ImageView user_icon_outline;
	private Button locationBut;
	private Button orientBut;

	private PopupWindow techanPopUpWindow;
	private PopupWindow playNavPopUpWindow;
	PopupWindow scenicLinePopWindow;

    private AMapLocationClientOption mLocationOption;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;

	// 语音开关按钮
	private Button voiceOpenIcon;
	private SlidingDrawer mSlidingDrawer;
	private SeekBar musicProgress;//得到进度条
	private AMap aMap = null;
	private MapView mapView = null;
	/**
	 * Hidden folder on external storage; initView creates it when it does not exist.
	 */
	private String mapFolderPath = Environment.getExternalStorageDirectory().toString() + "/.mapDetail";

	/**
	 * Set from the area's picCutLeavel. The orientation and route buttons zoom to 20 - zoomlevel +
	 * 1 before fitting the area bounds, so a value of 5 gives zoom 16.
	 */
	private float zoomlevel;//当前缩放级别
	/**
	 * Camera zoom read 50 ms after showLoadCutMap fits the area into the screen. nowMapLevel
	 * measures zoom against it, and while it is still 0 onCameraChangeFinish loads no tiles.
	 */
	private float firstZoomLevel;//初始缩放级别
	/**
	 * Number of tile layers in the cut picture; nowMapLevel returns values from 1 (most detailed)
	 * up to this number.
	 */
	private int picCutLeavel;

	private int screenWidth;
	private int screenHeight;
	/**
	 * Pixel size of the full-resolution picture. getScreenTileList divides both values by
	 * 2^(layer-1) to get the size of the current layer.
	 */
	private int picWidth = 0;	// 图纸的宽
	private int picHeight = 0;// 图纸的高
	/**
	 * The Lu pair is the upper-left corner and the Rd pair the lower-right corner, so luLat lies
	 * north of rdLat and bounds are built from (rdLat, luLng) and (luLat, rdLng). All four stay 0
	 * until showLoadCutMap sets them, and several checks treat 0 as not loaded.
	 */
	private double scenicLuLat = 0;// 景区左上角纬度
	private double scenicLuLog = 0;// 景区左上角经度
	private double scenicRdLat = 0;// 右下角纬度
	private double scenicRdLog = 0;// 右下角经度
	/**
	 * Area centre from the details response. The back-to-area button, the orientation button and
	 * the 600 ms camera move after the voice list loads all use it, and it stays null until
	 * showLoadCutMap succeeds.
	 */
	private Double mapShowLat;
	private Double mapShowLng;
	/**
	 * Camera target after the last camera change. getScenicFindFZ searches around it, so
	 * onCameraChangeFinish must have set it before the find button is used.
	 */
	LatLng target;

	/**
	 * Base URL passed to MapTile.makeImageUrlWithCode together with codeTest. When offline data
	 * exists it is a file:/ URL under dataSDPath.
	 */
	private String cutUrlTest = null;// 景区图片分割路径

	/**
	 * Marker ids of voice-guide spots. onMarkerClick uses them to recognise spot markers, and the
	 * facility grid and the default marker branch destroy other markers but skip these ids.
	 */
	List markerVoiceGuideIDList = new ArrayList();
	private String scenicname = null;// 当前景区的名称
	private String scenicId = null;
	private String codeTest = null;
	private boolean showInfo = false;
	/**
	 * One list of decrypted points per recommended route, filled by showSceniccoordinates. The
	 * first point of route 0 is where navigation starts when the user is outside the area.
	 */
	private List<List<BN_LocationSimple>> nateslist = new ArrayList<List<BN_LocationSimple>>();// 用来存放导游需要的点集合linestring

	/**
	 * Tiles already requested, compared by x, y and layerIndex so that a camera change loads only
	 * new tiles. Entries of a more detailed layer than the current one are removed together with
	 * their overlays.
	 */
	private List<MapTile> tileArray = new ArrayList<MapTile>();//用来存放瓦片的集合

	/**
	 * Navigation polylines currently on the map; drawScenicNaviPolyLine removes and rebuilds them
	 * on each call.
	 */
	private List<Polyline> mapPolylineList = new ArrayList<Polyline>();
	/**
	 * Polylines of the selected recommended route. They are cleared before each redraw and when
	 * the panorama text of the route popup is tapped.
	 */
	private List<Polyline> recommendPolylineLList = new ArrayList<Polyline>();
	/**
	 * Result of the last road search, one NaviPolyLine per segment.
	 */
	private List<NaviPolyLine> polyLineList;
	/**
	 * Parsed road network; calculateScenicNaviPolyline reloads the road data while this is null or
	 * empty.
	 */
	private List<NaviRoad> roadList;
	/**
	 * Raw road string that ScenicRoadSearch takes for each search.
	 */
	private String roadInfo;
	/**
	 * Remembers whether a recommended route is shown and which one, so onCameraChangeFinish can
	 * redraw it 200 ms after each camera move.
	 */
	boolean isShowRecommendLine = false;
	int intRecommendLinePos;
	Marker markerRecommendLineStart;
	Marker markerRecommendLineEnd;

	/**
	 * True only while onMapClick runs its openLocation step; onLocationChanged skips automatic
	 * voice playback while it is set.
	 */
	private boolean onlyGetLocation = false;
	/**
	 * When false, drawScenicNaviPolyLine shows no toast. Camera changes clear it before their
	 * silent redraw, and each draw sets it back to true.
	 */
	private boolean showRouteFound = true;
	/**
	 * Cleared when a search from outside the area returns an empty route list; this lets
	 * drawScenicNaviPolyLine show the failure toast.
	 */
	private boolean foundRoute = true;

	/**
	 * Entries for the route popup: one per server route, then a final "全景" entry without
	 * coordinates, for which drawScenicPolylineNew draws nothing.
	 */
	private List<Coordinates> listCoordinates = new ArrayList<Coordinates>();

	/**
	 * Toggled by the location button, which adds locationMarker on one press and removes it on the
	 * next.
	 */
	private boolean isLocationShowing = false;
	private Marker locationMarker = null;

	private RelativeLayout SurfaceViewLayout;// 播放视频布局
	private RelativeLayout rl;
	/**
	 * Mirror of the "set_autoPlay" preference, which defaults to true; onLocationChanged starts
	 * automatic spot audio only when it is true.
	 */
	private boolean isOpenVoice;
	/**
	 * Voice URLs already started automatically. startSmartVoiceGuide skips any spot whose voice
	 * URL is listed, so each recording starts automatically at most once per activity, and two
	 * spots sharing a URL share that one play.
	 */
	private List<String> havePlayedMedia = new ArrayList<String>();
	/**
	 * Spots from the voice-guide response, replaced by a new list in showLoadScenicVoiceList. Many
	 * handlers parse its coordinate strings with Double.parseDouble, so each entry needs numeric
	 * corner and centre strings.
	 */
	private List<ScenicVoiceOverLay> mScenicVoiceOverLayList = new ArrayList<ScenicVoiceOverLay>();
	/**
	 * Audio currently selected for the player, either a server URL or a path under dataSDPath.
	 * Several handlers treat a length above 3 as meaning there is audio to play.
	 */
	private String vedioUrl = "";
	/**
	 * initTopVideoView replaces this with an AudioPlayer bound to musicProgress, so every handler
	 * that runs after onCreate uses that instance.
	 */
	private AudioPlayer player = AudioPlayer.getInstance();
	/**
	 * Spot data staged by onMapClick and onMarkerClick, read later by onMapClickPlayVideo when the
	 * popup's play item is pressed.
	 */
	String strvideourl = "";
	String strspotName = "";
	String strspotDetailInfo = "";
	String strpicUrl = "";
	/**
	 * Picture URLs of chosen spots. The spot list resets it, while map and marker clicks append to
	 * it.
	 */
	List<String> imageUrls = new ArrayList<String>();
	private TextView liveShow;//点位播放视频时要显示的livehow
	private ImageView handlerImageView;//点位播放视频时要显示的livehow右侧的阴阳
	Gallery gallery;
	HorizontalListViewAdapter hListViewAdapter;
	HorizontalScrollView scrollViewSheShi;
	private Utils_SharedPreferences sp_set;
	private int taskID;

	//发现
	PopupWindow findPopupWindow;
	private ImageView iv_guide_down;
	private static ImageView iv_guide_download;//下载地图
	ImageView iv_find;
	ImageView iv_radared_bg;//雷达动画
	SearchDevicesView search_radar_view;//雷达动画
	TextView tv_find_fun,tv_find_yummy,tv_find_all,tv_find_gift;
	GridView find_grid_bot;
	/**
	 * Results of the last find request, in server order. Gallery positions and find-marker lookups
	 * index into it with position % size.
	 */
	List<BN_ScenicFind> list_ScenicFinds=new ArrayList<BN_ScenicFind>();
	Button btn_back_to_scenic;
	/**
	 * Find category sent with the request and used to pick marker icons: 0 all, 1 delicacy, 2 fun,
	 * 3 gift.
	 */
	int type=0;
	/**
	 * Ids of the find markers, cleared and refilled each time they are redrawn; onMarkerClick uses
	 * it to send a tap to the gallery.
	 */
	List markerFindIDList = new ArrayList();


	private boolean flagfinish = false;

	/**
	 * Static so the static download receivers can update progress; like ivPlay_button it refers to
	 * the latest activity's view.
	 */
	private static DonutProgress donut_progressmart;

	// 进度
	private int current_progress = 0;
	/**
	 * Find marker objects added by showScenicFind, removed before each new set is drawn.
	 */
	private HashSet<Marker> set_marklist_id = new HashSet<Marker>();
	private String scenicSpotName = null;

	// 文件夹操作相关变量
	private String dataSDPath = null;
	/**
	 * Root folder for packages; a package for id 12 named "Lake" unpacks to travel/12Lake/12Lake
	 * below it.
	 */
	String file_path = Environment.getExternalStorageDirectory()
			+ File.separator + "travel";// sd卡路径

	/**
	 * Trigger circles of up to three nearby spots; timer3 removes and redraws them on each tick.
	 */
	Circle circle1;
	Circle circle2;
	Circle circle3;

	/**
	 * Whether each of the three download helpers is free. The static receivers update these from
	 * broadcast extras, and fileDownLoad starts the first free helper.
	 */
	private static boolean util_dowm_usable = true;
	private static boolean util_dowm_usable1 = true;
	private static boolean util_dowm_usable2 = true;

	/**
	 * Start/pause toggles for the download button. All three flip together on each press, and the
	 * receivers overwrite them from broadcasts.
	 */
	private static boolean filedown_state_flag = false;
	private static boolean filedown_state_flag1 = false;
	private static boolean filedown_state_flag2 = false;

	/**
	 * True when the package's data folder exists. The download button rechecks it on each press,
	 * and the close handlers keep the progress ring hidden while it is true.
	 */
	private boolean file_state_finish = false;
	/**
	 * Outer package folder; if it exists in onCreate, a download has started.
	 */
	private String scenicOffLinePath_doing = "";
	/**
	 * Static so the receivers can decide whether to show the progress ring and the pause icon.
	 */
	private static boolean file_down_doing = false;
	private File fileFloder;
	private String foldername;

	/**
	 * Display options for the logo at the centre of the find radar.
	 */
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).cacheInMemory(true)
			.showImageOnFail(R.drawable.spot_guide)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	private Button lineBut;
	/**
	 * Specialty stores from the voice-guide response, indexed by showTeChanDianPopUpWindow and by
	 * the store branch of onMarkerClick.
	 */
	private List<ScenicSpecialtyStore> mScenicSpecialtyStoreList=new ArrayList<ScenicSpecialtyStore>();
	/**
	 * Marker ids of the stores, checked by onMarkerClick.
	 */
	List markerSpecialtyStoreIDList = new ArrayList();
	/**
	 * Spot list popup. popAwindow builds it only while this is null, and a list tap dismisses it
	 * and sets it back to null.
	 */
	private PopupWindow window;
	/**
	 * Timer started by timer3 and cancelled in onDestroy.
	 */
	private Timer timer;
	/**
	 * Runs on the main thread, so worker threads send message 2 here to show the pause icon after
	 * audio starts.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				ivPlay_button.setImageResource(R.drawable.pause);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles a tap in the spot list popup: indoor spots open the photo wall, other spots start
	 * their audio and fill the playback panel. The position indexes mScenicVoiceOverLayList, which
	 * MyAdapter shows in the same order.
	 */
	AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("static-access")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			//判断是否是室内图标，若是则跳转到室内图片上
			if(((ScenicVoiceOverLay) mScenicVoiceOverLayList.get(position)).isIndoor==1){
				DebugLog.v(Url.IntentTAG, "name= " + AC_MapPhotoWall.class.getName());
				Intent mIntent=new Intent();
				mIntent.putExtra("name", ((ScenicVoiceOverLay) mScenicVoiceOverLayList.get(position)).name);
				mIntent.putExtra("attractionsId", ((ScenicVoiceOverLay) mScenicVoiceOverLayList.get(position)).id+"");
				mIntent.setClass(AC_ScenicSmartGuide.this, AC_MapPhotoWall.class);
				startActivity(mIntent);
			}else{
				// 有离线数据时使用本地文件路径
				if (!TextUtils.isEmpty(dataSDPath)) {
					String vedioUrl111 = ((ScenicVoiceOverLay) mScenicVoiceOverLayList.get(position)).voice;
					if (!TextUtils.isEmpty(vedioUrl111)) {
						vedioUrl = dataSDPath
								+ "/"
								+ vedioUrl111.substring(vedioUrl111.indexOf("pic/")+"pic/".length());

						DebugLog.v(TAG, "OnItemClickListener 无网络 vedioUrl= "
								+ vedioUrl);
						DebugLog.v("bofangdizhi","OnItemClickListener 无网络 vedioUrl= "+ vedioUrl);
					}
				} else {
					vedioUrl = ((ScenicVoiceOverLay) mScenicVoiceOverLayList.get(position)).voice;
					DebugLog.v("bofangdizhi","OnItemClickListener 有网络 vedioUrl= "
							+ vedioUrl);
				}
				// Stopping first keeps the previous recording from playing on under the new one.
				if (player.getPlayer().isPlaying()) {
					player.getPlayer().stop();
					ivPlay_button.setImageResource(R.drawable.play_icon);
				}

				// 开启语音播放
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								// Runs off the main thread. It broadcasts status 2 and the close
								// flag, starts playback, asks mHandler for the pause icon, posts
								// the EventBus event and starts FloatingService.
								Intent intent = new Intent();
								intent.setAction("leyoo.bao.audioplay.status");
								intent.putExtra("status", 2);
								sendBroadcast(intent);
								Intent intent_close = new Intent();
								intent_close
										.setAction("leyoo.bao.audioplay.statusisclose");
								intent_close.putExtra("statusisclose", 1);
								sendBroadcast(intent_close);
								player.playUrl(vedioUrl);
								mHandler.sendEmptyMessage(2);
								EventBus.getDefault().post(
										new Utils_EventBus_Push("1128",
												"xianshi", "xianshi", "xianshi"));
								// 开启悬浮框
								Intent intent111 = new Intent(mContext,
										FloatingService.class);
								mContext.startService(intent111);
							}
						}).start();

				// Slide-in animation from the top, applied when the playback panel is shown below.
				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.in_translate_top);

				// A fresh list, so pictures of an earlier spot do not carry over.
				imageUrls = new ArrayList<String>();
				for (int j = 0; j < (((ScenicVoiceOverLay) mScenicVoiceOverLayList.get(position)).mSpotsShufflingList)
						.size(); j++) {
					imageUrls
							.add(((ScenicVoiceOverLay) mScenicVoiceOverLayList
									.get(position)).mSpotsShufflingList.get(j).picUrl);
				}
				//判断有无livehow，有则显示，无则不显示
				if(((ScenicVoiceOverLay) mScenicVoiceOverLayList.get(position)).mSpotsVedioList.isEmpty()){
					liveShow.setVisibility(View.GONE);
				}else {

					liveShow.setVisibility(View.VISIBLE);
					// The first live entry's code is stored in Url.mDeviceID before liveShow can
					// open LiveActivity.
					Url.mDeviceID = ((ScenicVoiceOverLay) mScenicVoiceOverLayList.get(position)).mSpotsVedioList.get(0).code;

					// Opening the live view pauses the spot audio and switches the button to the
					// play icon.
					liveShow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DebugLog.e(Url.IntentTAG, "name= "
									+ LiveActivity.class.getName());
							Intent intent = new Intent();
							intent.putExtra("from", "scenicsmartguide");
							intent.setClass(mContext, LiveActivity.class);
							startActivity(intent);

							if (player != null) {
								player.getPlayer().pause();
							}
							ivPlay_button.setImageResource(R.drawable.play_icon);
						}
					});
				}

				// The detail text opens expanded for the chosen spot.
				showDetail.setImageResource(R.drawable.expander_open);
				spotDetailInfo.setVisibility(View.VISIBLE);
				spotName.setText(((ScenicVoiceOverLay) mScenicVoiceOverLayList.get(position)).name);
				spotDetailInfo.setText(((ScenicVoiceOverLay) mScenicVoiceOverLayList.get(position)).content);

				// The background picture is the spot's first carousel picture, so the spot needs
				// at least one entry in mSpotsShufflingList; offline it becomes a file:/ URL under
				// dataSDPath.
				String strVideoBgPicURL = "";
				if (!TextUtils.isEmpty(dataSDPath)) {
					String strVideoBgPicURL9 = ((ScenicVoiceOverLay) mScenicVoiceOverLayList
							.get(position)).mSpotsShufflingList.get(0).picUrl;
					if (!TextUtils.isEmpty(strVideoBgPicURL9)) {
						strVideoBgPicURL = "file:/" + dataSDPath
								+ "/"
								+ strVideoBgPicURL9.substring(strVideoBgPicURL9.indexOf("pic/")+"pic/".length());

						DebugLog.v(TAG,
								"OnItemClickListener 无网络 strVideoBgPicURL= "
										+ strVideoBgPicURL);
					}
				} else {
					strVideoBgPicURL = ((ScenicVoiceOverLay) mScenicVoiceOverLayList
							.get(position)).mSpotsShufflingList.get(0).picUrl;

				}
				DebugLog.v("fgh",
						"OnItemClickListener 555566666 strVideoBgPicURL= "
								+ strVideoBgPicURL);
				ImageLoader.getInstance().displayImage(
						strVideoBgPicURL,
						ivVideoBgPic,
						ImageLoaderUtil.getInstance(mContext)
								.createNoRoundedOptions(R.drawable.nopic_bg));
				// The panel is shown before hindTopRightBtn runs, because that method hides the
				// top-right buttons only while the panel is visible.
				SurfaceViewLayout.setVisibility(View.VISIBLE);
				SurfaceViewLayout.setAnimation(animation);

				hindTopRightBtn();
			}
			DebugLog.d(TAG, "点击右上角 景点出现的视频播放布局listClickListener---onItemClick");
			// Runs for indoor and outdoor spots alike; resetting the background alpha undoes the
			// dimming set when the popup opened.
			if (window != null) {
				window.dismiss();
				window = null;
				rl.getBackground().setAlpha(0);
			}
		}
	};

	/**
	 * 获取当前屏幕范围内的瓦片图
	 */
	private List<MapTile> getScreenTileList() {
		// Layer index for the current zoom; layer 1 is full resolution and each higher layer
		// halves the picture.
		int nowlevel = nowMapLevel();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The rectangle covers the whole display, not only the map view.
		Rect rect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);

		// Geographic corners of the screen, taken from its top-left and bottom-right pixels
		// through the map projection.
		LatLng locationStart = aMap.getProjection().fromScreenLocation(
				new Point(0, 0));
		LatLng locationEnd = aMap.getProjection().fromScreenLocation(
				new Point(rect.width(), rect.height()));

		List<MapTile> tiles = new ArrayList<MapTile>();

		// Example: picWidth 2000 and picHeight 1200 at layer 2 give bei 2 and a 1000 x 600 pixel
		// layer.
		int bei = (int) Math.pow(2, nowMapLevel() - 1);
		int nowmapwidth = (int) (picWidth * 1.0 / bei);
		int nowmapheight = (int) (picHeight * 1.0 / bei);

		// Despite their names, scenicGeoWidth is the latitude span and scenicGeoHeight the
		// longitude span of the area.
		double scenicGeoWidth = Math.abs(scenicLuLat
				- scenicRdLat);
		double scenicGeoHeight = Math.abs(scenicLuLog
				- scenicRdLog);
		// Degrees per layer pixel; multiplied by 256 they give the span of one full tile, latitude
		// in cutGeoWidth and longitude in cutGeoHeight.
		double geoPerPixInLat = (scenicGeoWidth) / nowmapheight;
		double geoPerPixInLng = (scenicGeoHeight) / nowmapwidth;
		double cutGeoWidth = geoPerPixInLat * 256;
		double cutGeoHeight = geoPerPixInLng * 256;

		// 首先切图的数目
		int nowMapCutNumW = nowmapwidth / 256 + 1;// 得到的是宽的切图数目
		int nowMapCutNumH = nowmapheight / 256 + 1;// 得到的是高的切图数目
		// 然后得到余数
		int nowMapOddWid = nowmapwidth % 256;
		int nowMapOddHei = nowmapheight % 256;

		// 根据余数计算边缘瓦片的经纬度跨度
		double danpianOddLng = (nowMapOddWid * 1.0 * scenicGeoHeight)
				/ (nowmapwidth * 1.0);
		// Degrees covered by the remainders: 232/1000 of the longitude span and 88/600 of the
		// latitude span, used for the right and bottom edge tiles.
		double danpianOddLat = (nowMapOddHei * 1.0 * scenicGeoWidth)
				/ (nowmapheight * 1.0);

		// i is the row counted south from luLat and j the column counted east from luLng; tile.x
		// receives the row and tile.y the column.
		for (int i = 0; i < nowMapCutNumH; i++) {
			for (int j = 0; j < nowMapCutNumW; j++) {
				// These corners assume a full 256-pixel tile; edge tiles are narrowed further
				// down.
				LatLng l1 = new LatLng(scenicLuLat - i
						* cutGeoWidth, scenicLuLog + j
						* cutGeoHeight);//根据切图的行列来判断左上角经纬度

				LatLng l2 = new LatLng(scenicLuLat - (i + 1)
						* cutGeoWidth, scenicLuLog
						+ (j + 1) * cutGeoHeight);//右下角经纬度
				LatLngBounds tileBounds = new LatLngBounds.Builder()
						.include(l1).include(l2).build();//切图界范围  tileBounds

				// Built inside the loop, but the same for every tile.
				LatLngBounds screenBounds = new LatLngBounds.Builder()
						.include(locationStart).include(locationEnd).build();//此处是当前地图的范围边界   screenBounds

				// 判断相交关系，如果与屏幕边界相交则下一步操作
				if (tileBounds.intersects(screenBounds)) {
					// Only tiles that overlap the visible area go into the result.
					MapTile tile = new MapTile();
					tile.x = i;
					tile.y = j;
					tile.layerIndex = nowlevel;

					// The tile URL is built from the area code and the base URL.
					tile.makeImageUrlWithCode(codeTest,cutUrlTest);

					// 在这里再次判断x，y轴的值来看是不是在边界上。如果在边界之上，则改掉右下角的经纬度
					if ((tile.x == nowMapCutNumH - 1)
							&& (tile.y == nowMapCutNumW - 1)) {// 此时为最后的右下角的小图
						// Bottom-right corner tile: both of its edges use the remainder spans.
						l2 = new LatLng(scenicLuLat - tile.x
								* cutGeoWidth - danpianOddLat, scenicLuLog
										+ tile.y * cutGeoHeight
										+ danpianOddLng);
					} else {
						// Bottom row tiles end at the latitude remainder, last column tiles at the
						// longitude remainder.
						if (tile.x == nowMapCutNumH - 1) {
							l2 = new LatLng(scenicLuLat - tile.x
									* cutGeoWidth - danpianOddLat, scenicLuLog
											+ (tile.y + 1)
											* cutGeoHeight);
						}
						if (tile.y == nowMapCutNumW - 1) {
							l2 = new LatLng(scenicLuLat
									- (tile.x + 1) * cutGeoWidth,
									scenicLuLog + tile.y * cutGeoHeight
									+ danpianOddLng);
						}
					}
					// onCameraChangeFinish places the ground overlay on these narrowed bounds, so
					// a partial edge picture is not stretched over a full tile's area.
					tile.tileBounds = new LatLngBounds.Builder().include(l1)
							.include(l2).build();

					tiles.add(tile);
				}
			}
		}

		return tiles;
	}

	/**
	 * 获取现在的地图视图的切图层级
	 */
	private int nowMapLevel() {

		// Maps camera zoom to a tile layer in one-zoom bands around firstZoomLevel; zooming in
		// picks smaller, more detailed layers, clamped at 1. Example with picCutLeavel 5 and
		// firstZoomLevel 16: zoom 18.5 gives 1, 17.5 gives 2, 16.5 gives 3, 15.5 gives 4 and 14
		// gives 5.
		int layerIndexNow = -1;

		double nowMapZoomLevel = aMap.getCameraPosition().zoom;//当前视图缩放级别
		if (nowMapZoomLevel > (firstZoomLevel + 2)) {
			if ((picCutLeavel - 4) >= 1) {
				layerIndexNow = picCutLeavel - 4;
			} else {
				layerIndexNow = 1;
			}
		} else if ((nowMapZoomLevel > (firstZoomLevel + 1))
				&& (nowMapZoomLevel <= (firstZoomLevel + 2))) {
			if ((picCutLeavel - 3) >= 1) {
				layerIndexNow = picCutLeavel - 3;
			} else {
				layerIndexNow = 1;
			}
		} else if ((nowMapZoomLevel > (firstZoomLevel))
				&& (nowMapZoomLevel <= (firstZoomLevel + 1))) {
			if ((picCutLeavel - 2) >= 1) {
				layerIndexNow = picCutLeavel - 2;
			} else {
				layerIndexNow = 1;
			}
		} else if ((nowMapZoomLevel >= (firstZoomLevel - 1))
				&& (nowMapZoomLevel <= firstZoomLevel)) {
			if ((picCutLeavel - 1) >= 1) {
				layerIndexNow = picCutLeavel - 1;
			} else {
				layerIndexNow = 1;
			}
		} else if (nowMapZoomLevel < (firstZoomLevel - 1)) {
			// Below firstZoomLevel - 1 the coarsest layer is used, with no clamping.
			layerIndexNow = picCutLeavel;
		}

		return layerIndexNow;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so onEventMainThread receives close events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Must come before setContentView for the window feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scenic_map_voice);
        mContext = this;
        // Area id used for every request and in the offline folder name.
        scenicId = getIntent().getStringExtra("scenicId");// 拿到传递过来的景点ID
        Bundle bd = getIntent().getExtras();
        // The coordinates in the extras are only logged.
        if (bd.containsKey("latitude")) {
            String latitude = bd.getString("latitude");
            DebugLog.e("fgh","onCreate  Bundle  latitude "+latitude);
        }
        if(bd.containsKey("longitude")) {
            String longitude = bd.getString("longitude");
            DebugLog.e("fgh","onCreate Bundle longitude= "+longitude);
        }
        // Name used in the folder name; it falls back to Url.temp_scenicSpotName when the intent
        // does not carry one.
        scenicSpotName=bd.containsKey("scenicName")?bd.getString("scenicName"):Url.temp_scenicSpotName;
        // Example: id 12 and name "Lake" give travel/12Lake/12Lake. If that folder exists,
        // dataSDPath points at it and the offline JSON files are read from there.
        String scenicOffLinePath_falg= file_path+ File.separator+scenicId+scenicSpotName +File.separator +scenicId+scenicSpotName;
        File file_flag=new File(scenicOffLinePath_falg);
        if(file_flag.exists()){
            file_state_finish=true;
            DebugLog.i("xys","离线数据的文件存在:"+file_state_finish);
            dataSDPath=  scenicOffLinePath_falg ;
        }

        DebugLog.i("xys","离线数据的路径:"+dataSDPath);

        // The outer folder on its own means a download has begun; file_down_doing decides whether
        // the progress ring shows.
        scenicOffLinePath_doing=file_path+File.separator+scenicId+scenicSpotName;
        File file_flag_doing=new File(scenicOffLinePath_doing);
        if(file_flag_doing.exists()){
            file_down_doing=true;
        }else{
            file_down_doing =false;
        }
        DebugLog.i("xys","离线数据的路径:"+dataSDPath);

        // Order matters: the title and video views set fields that later steps use, initView
        // obtains aMap, setUpMap needs aMap, and openLocation then starts the location client.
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
        // Offline: each of the five files that cannot be read falls back to its own server
        // request, so a partial package mixes local and server data. Each show method is the same
        // parser the network callbacks use.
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
            // Without offline data all five requests are sent, and their callbacks fill the map in
            // the order the responses arrive.
            loadCutMap(scenicId);
            getScenicRequireMentType(scenicId);
            getSceniccoordinates(scenicId);
            loadScenicVoiceList(scenicId);
            getScenicRoadInfo(scenicId);
        }
        // Starts the five-second refresh of trigger circles.
        timer3();

        // Broadcasts close flag 1 at start, as the playback paths also do before playing.
        Intent intent_close=new Intent();
        intent_close.setAction("leyoo.bao.audioplay.statusisclose");
        intent_close.putExtra("statusisclose", 1);
        sendBroadcast(intent_close);
    }


    private void initView(Bundle savedInstanceState) {
        scrollViewSheShi = (HorizontalScrollView) findViewById(R.id.scrollViewSheShi);
        gallery = (Gallery) findViewById(R.id.mygallery);
        rl = (RelativeLayout) findViewById(R.id.all);
        // The root background starts transparent; popups dim it by raising the alpha and reset it
        // when they are dismissed.
        rl.getBackground().setAlpha(0);

        // setWillNotDraw(false) lets the radar view run its own onDraw.
        search_radar_view = (SearchDevicesView) findViewById(R.id.search_radar_view);
        search_radar_view.setWillNotDraw(false);

        iv_radared_bg = (ImageView) findViewById(R.id.iv_radared_bg);

        user_icon = (CircleImageView) findViewById(R.id.user_icon);
        user_icon_outline = (ImageView) findViewById(R.id.user_icon_outline);

        // Logo for the radar centre: Url.logo when it has 5 or more characters, a bundled drawable
        // otherwise.
        String logi_url=Url.logo;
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
        // The voice preference defaults to on; when it is off, dialogAutoVoice asks the user
        // whether to turn it on.
        isOpenVoice = sp_set.getBoolean("set_autoPlay", true);
        if (isOpenVoice) {
            voiceOpenIcon.setBackgroundResource(R.drawable.open_voice);
        } else {
            voiceOpenIcon.setBackgroundResource(R.drawable.close_voice_button);
            dialogAutoVoice();
        }
        // Toggling stores the preference and calls setVoice, which pauses playing audio or resumes
        // paused audio.
        voiceOpenIcon.setOnClickListener(new View.OnClickListener() {// 语音打开或者关闭切换

                    @Override
                    public void onClick(View v) {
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

        // Replaces the listener initTopVideoView set on the same view, because this runs later in
        // onCreate; both toggle spotDetailInfo and showInfo.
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
        // MapView needs its lifecycle calls: onCreate here and the forwards in onResume, onPause,
        // onDestroy and onSaveInstanceState.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        mSlidingDrawer = (SlidingDrawer) findViewById(R.id.drawer);
        // The drawer opens at start; mSlidingDrawerListener keeps the handle icon in step with it.
        mSlidingDrawer.animateOpen();
        handlerImageView = (ImageView) findViewById(R.id.handle);
        mSlidingDrawerListener();

        // Semi-transparent drawer content, alpha 200 of 255.
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content);
        contentLayout.getBackground().setAlpha(200);

        find_grid_bot = (GridView) findViewById(R.id.requirement_info);
        // A transparent selector hides the grid's pressed highlight.
        find_grid_bot.setSelector(new ColorDrawable(0));

        // 获取屏幕物理像素
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        fileFloder = new File(mapFolderPath);
        if (!fileFloder.exists()) {
            fileFloder.mkdirs();
        }

        // The find button toggles the find menu. Closing dismisses it and hides the radar and
        // logo; opening starts the radar animation and requests results for the current type.
        iv_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


    private void setVoice() {
        // Does nothing until some audio URL is set: it pauses when audio is playing and otherwise
        // plays on a worker thread. Errors are printed and ignored.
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
        // Sends a broadcast to the system settings widget provider, then calls activate, which
        // creates and starts the location client when none exists.
        Intent GPSIntent = new Intent();
        GPSIntent
                .setClassName("com.android.settings",
                        "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
        GPSIntent.setData(Uri.parse("custom:3"));
        // If the PendingIntent is cancelled, the error is printed and activation still runs.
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
        // Zoom buttons are hidden, and map clicks, camera changes and marker clicks come to this
        // activity.
        aMap.setOnMapClickListener(this);// 对amap添加单击地图事件监听器
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        // The my-location layer uses the current-position icon with a light grey outline.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.current_position));
        myLocationStyle.strokeColor(Color.LTGRAY);
        myLocationStyle.strokeWidth(1);
        aMap.setMyLocationStyle(myLocationStyle);
        // With this activity as location source, AMap calls its activate and deactivate methods.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式
    }


    /**
     * Posts {"scenicSpotId": id} as the "request" parameter. Only a JSON object response is
     * parsed; failures leave the route lists unchanged, and if building the JSON fails a null
     * value is posted.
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

        // Same pattern as the other requests here: super handles failures and string responses,
        // and the object response goes to the matching show method.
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
                        super.onSuccess(statusCode, headers, responseString);
                    }

                });
    }


    /**
     * Rebuilds both route lists from "body", decrypting each route's points with
     * AESEncryptionUtil, then appends the panorama entry. An exception mid-parse keeps the routes
     * read so far and adds no panorama entry.
     */
    private void showSceniccoordinates(JSONObject response) {
        try {
            JSONArray array = response.getJSONArray("body");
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
                    // The longitude key is spelled "longtitude" in this response.
                    nate.setLatitude(AESEncryptionUtil.decrypt(notices.get(
                            "latitude").toString()));
                    nate.setLongitude(AESEncryptionUtil.decrypt(notices.get(
                            "longtitude").toString()));
                    nateslab.add(nate);
                }
                // nateslist and listCoordinates share the same point lists.
                nateslist.add(nateslab);
                coordinate.setCoordinates(nateslab);
                coordinate.setRouteName(routeName);
                listCoordinates.add(coordinate);
            }
            Coordinates coordinateQJ = new Coordinates();
            coordinateQJ.setRouteName("全景");
            listCoordinates.add(coordinateQJ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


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



    /* 解析设施类型及其设施列表 */
    private void showScenicRequireMentType(JSONObject enty_obj) {
        // Builds one ScenicRequireMentType per "body" entry with its facilities, decrypting each
        // facility's coordinates, then hands the list to addRequireMentSheShi. Any exception drops
        // the whole list.
        try {
            List<ScenicRequireMentType> mSmipleScenicRequireMentTypeResults = new ArrayList<ScenicRequireMentType>();
            JSONObject jsonObj = enty_obj;
            JSONArray body_array = jsonObj.getJSONArray("body");
            for (int i = 0; i < body_array.length(); i++) {
                //获取body对象
                JSONObject obj = body_array.getJSONObject(i);
                ScenicRequireMentType mScenicRequireMentType = new ScenicRequireMentType();
                //id
                int int_id = JsonUtil.getJsonInt(obj, "id");
                mScenicRequireMentType.id = int_id;
                //图片路径
                String string_logo = JsonUtil.getJsonString(obj, "logo");
                mScenicRequireMentType.logo = string_logo;
                //标题
                String string_title = JsonUtil.getJsonString(obj, "name");
                mScenicRequireMentType.name = string_title;
                // The facilities array is read directly, so a type without "facilities" throws and
                // ends the parse.
                JSONArray facilities_array =  (JSONArray) body_array.getJSONObject(i).get("facilities");
                List<ScenicRequireMentInfo> infoList = new ArrayList<ScenicRequireMentInfo>();
                for (int j = 0; j < facilities_array.length(); j++) {
                    JSONObject object_info = facilities_array.getJSONObject(j);
                    ScenicRequireMentInfo scenicRequireMentInfo = new ScenicRequireMentInfo();
                    //id
                    int int_objId = JsonUtil.getJsonInt(object_info, "id");
                    scenicRequireMentInfo.id = int_objId;
                    //图片路径
                    String string_objLogo = JsonUtil.getJsonString(object_info, "logo");
                    scenicRequireMentInfo.logo = string_objLogo;
                    //标题
                    String string_objName = JsonUtil.getJsonString(object_info, "name");
                    scenicRequireMentInfo.name = string_objName;
                    //经度
                    String string_longitude = JsonUtil.getJsonString(object_info, "longitude");
                    string_longitude = AESEncryptionUtil.decrypt(string_longitude);
                    scenicRequireMentInfo.longitude = string_longitude;
                    //纬度
                    String string_latitude = JsonUtil.getJsonString(object_info, "latitude");
                    string_latitude = AESEncryptionUtil.decrypt(string_latitude);
                    scenicRequireMentInfo.latitude = string_latitude;
                    //景区名称ScenicSpot
                    String string_scenicSpot = JsonUtil.getJsonString(object_info, "scenicSpot");
                    scenicRequireMentInfo.scenicSpot = string_scenicSpot;
                    infoList.add(scenicRequireMentInfo);
                }
                mScenicRequireMentType.infoList = infoList;
                mSmipleScenicRequireMentTypeResults.add(mScenicRequireMentType);
            }
            addRequireMentSheShi(mSmipleScenicRequireMentTypeResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* 展示设施 */
    private void addRequireMentSheShi(final List<ScenicRequireMentType> mSmipleScenicRequireMentTypeResults) {
        // Lays the facility types out as one horizontal row inside scrollViewSheShi, each item
        // length dp wide plus 4 dp. Example: length 60, five types and density 2 give a 640 px
        // grid with 120 px columns.
        int size = mSmipleScenicRequireMentTypeResults.size();
        int length = Utils_gridView.getLength(size, mContext);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) ((length + 4) * size * density);
        int itemWidth = (int) (length * density);//设置的图片的宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        find_grid_bot.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        find_grid_bot.setColumnWidth(itemWidth); // 设置列表项宽
        find_grid_bot.setHorizontalSpacing(5); // 设置列表项水平间距
        find_grid_bot.setStretchMode(GridView.NO_STRETCH);
        // One column per type keeps every item in a single row.
        find_grid_bot.setNumColumns(size); // 设置列数量=列表集合数
        ScenicRequireMentGridViewAdapter adapter = new ScenicRequireMentGridViewAdapter(mContext, mSmipleScenicRequireMentTypeResults);
        find_grid_bot.setAdapter(adapter);

        // Posted 200 ms later so the scroll runs after the grid is laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollViewSheShi.fullScroll(HorizontalScrollView.FOCUS_UP);
            }
        }, 200);

        // Tapping a type shows only its facilities: markers other than voice-guide ones are
        // destroyed, facility markers are added, and the camera frames them.
        find_grid_bot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScenicRequireMentType mSObj_sheShiType = new ScenicRequireMentType();
                mSObj_sheShiType = mSmipleScenicRequireMentTypeResults.get(position);
                if (aMap.getMapScreenMarkers() != null && aMap.getMapScreenMarkers().size() > 0) {
                    // Walks the markers backwards while destroying them.
                    for (int i = aMap.getMapScreenMarkers().size() - 1; i >= 0; i--) {
                        if (!markerVoiceGuideIDList.contains(aMap.getMapScreenMarkers().get(i).getId())) {
                            aMap.getMapScreenMarkers().get(i).destroy();
                        }
                    }
                }
                //添加设施markder
                addMarker(mSObj_sheShiType.infoList, mSObj_sheShiType.name);
                //camera转到一个关于所有markder的最佳缩放点
                if (mSObj_sheShiType.infoList != null && mSObj_sheShiType.infoList.size() > 0) {
                    LatLngBounds bounds;
                    // With one facility the camera shows the whole area with 10 px padding; with
                    // two or more it animates over 500 ms to the facilities' own bounds.
                    if (mSObj_sheShiType.infoList.size() == 1) {
                        bounds = new LatLngBounds.Builder()
                                .include(new LatLng(scenicRdLat, scenicLuLog))
                                .include(new LatLng(scenicLuLat, scenicRdLog))
                                .build();
                        aMap.moveCamera(CameraUpdateFactory
                                .newLatLngBounds(bounds, 10));
                    } else {
                        // The bounds start at the first facility and grow through including() for
                        // each one.
                        LatLng tempLatlng = new LatLng(Double.parseDouble(mSObj_sheShiType.infoList.get(0).latitude), Double.parseDouble(mSObj_sheShiType.infoList.get(0).longitude));
                        bounds = new LatLngBounds.Builder().include(tempLatlng).build();
                        for (int i = 0; i < mSObj_sheShiType.infoList.size(); i++) {
                            LatLng tempLatlng2 = new LatLng(Double.parseDouble(mSObj_sheShiType.infoList.get(i).latitude), Double.parseDouble(mSObj_sheShiType.infoList.get(i).longitude));
                            bounds = bounds.including(tempLatlng2);
                        }
                        aMap.animateCamera(CameraUpdateFactory
                                .newLatLngBounds(bounds, 0),500,null);
                    }
                }
            }
        });
        DebugLog.e("fgh", "the json string is  affas2123112");
    }


    /**
     * Requests the voice guide for the area; a JSON object response goes to
     * showLoadScenicVoiceList.
     */
    private void loadScenicVoiceList(String scenicID) {
        RequestParams rp = new RequestParams();
        JSONStringer jsAccount = null;
        try {
            jsAccount = new JSONStringer().object().key("scenicSpotId")
                    .value(scenicID).endObject();
            DebugLog.i("test", "the json string is  getRecommendList  ssssss " + jsAccount.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rp.put("request", jsAccount);
        NetClientUtils.post("/geotravel/control/scenic!voiceGuide.action", rp, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                showLoadScenicVoiceList(jsonObject);
            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
            }
        });
    }


    /**
     * Parses stores and spots from "body" and puts their markers on the map, then zooms to the
     * area centre at zoom 18 after 600 ms. Both "attractions" and "salesAgent" must be present, or
     * nothing is parsed.
     */
    private void showLoadScenicVoiceList(JSONObject enty_obj) {
        try {
            DebugLog.e(TAG, "showLoadScenicVoiceList response= " + enty_obj.toString());
            JSONObject jsonObj = enty_obj;
            JSONObject body_obj = jsonObj.getJSONObject("body");
            JSONArray attractions = body_obj.getJSONArray("attractions");
            JSONArray salesAgent = body_obj.getJSONArray("salesAgent");

            // Stores replace the previous list only when the response has some; their coordinates
            // are read as plain numbers, not decrypted.
            if (salesAgent != null && !TextUtils.isEmpty(salesAgent.toString()) && salesAgent.length() > 0) {
                DebugLog.e("xysss", "有特产店铺信息。。。。。。。。");
                mScenicSpecialtyStoreList = new ArrayList<ScenicSpecialtyStore>();
                for (int k = 0; k < salesAgent.length(); k++) {
                    JSONObject obj_sSpecialtyStore = salesAgent.getJSONObject(k);
                    ScenicSpecialtyStore bean_store = new ScenicSpecialtyStore();
                    bean_store.setId(JsonUtil.getJsonInt(obj_sSpecialtyStore, "id"));
                    bean_store.setName(JsonUtil.getJsonString(obj_sSpecialtyStore, "name"));
                    bean_store.setLogo(JsonUtil.getJsonString(obj_sSpecialtyStore, "logo"));
                    bean_store.setLatitude(String.valueOf(JsonUtil.getJsonDouble(obj_sSpecialtyStore, "latitude")));
                    bean_store.setLongitude(String.valueOf(JsonUtil.getJsonDouble(obj_sSpecialtyStore, "longitude")));

                    mScenicSpecialtyStoreList.add(bean_store);
                }
            } else {
                DebugLog.e("xysss", "没有特产店铺信息。。。。。。。。");
            }
            DebugLog.e("xysss", "有特产店铺信息集合长度为：。。。。。。。。"+mScenicSpecialtyStoreList.size());

            // Each store gets a marker, and its id goes into markerSpecialtyStoreIDList.
            if (mScenicSpecialtyStoreList != null && !TextUtils.isEmpty(mScenicSpecialtyStoreList.toString()) && mScenicSpecialtyStoreList.size() > 0) {
                for (int g = 0; g < mScenicSpecialtyStoreList.size(); g++) {
                    //添加特产店铺marker
                    Marker markerVoiceGuide = aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(mScenicSpecialtyStoreList.get(g).getLatitude()),
                                    Double.parseDouble(mScenicSpecialtyStoreList.get(g).getLongitude())))
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                    .decodeResource(getResources(), R.drawable.logotechanda)))
                            .draggable(false));
                    markerSpecialtyStoreIDList.add(markerVoiceGuide.getId());
                }
            }

            // A new list replaces the old one instead of clearing it.
            mScenicVoiceOverLayList = new ArrayList<ScenicVoiceOverLay>();
            for (int i = 0; i < attractions.length(); i++) {
                // Each attraction entry holds its own data under "attraction", while
                // "broadcastCircle" and "live" sit beside it.
                JSONObject obj_attraction = attractions.getJSONObject(i).getJSONObject("attraction");
                ScenicVoiceOverLay mScenicVoiceOverLay = new ScenicVoiceOverLay();
                //内容
                mScenicVoiceOverLay.content = JsonUtil.getJsonString(obj_attraction, "content");
                mScenicVoiceOverLay.id = JsonUtil.getJsonInt(obj_attraction, "id");
                mScenicVoiceOverLay.name = JsonUtil.getJsonString(obj_attraction, "name");
                mScenicVoiceOverLay.type = JsonUtil.getJsonInt(obj_attraction, "type");
                mScenicVoiceOverLay.voice = JsonUtil.getJsonString(obj_attraction, "voice");
                mScenicVoiceOverLay.latitude = JsonUtil.getJsonString(obj_attraction, "latitude");
                // Every coordinate string of a spot is decrypted after it is read, including both
                // corners and the horn position.
                mScenicVoiceOverLay.latitude =AESEncryptionUtil.decrypt(mScenicVoiceOverLay.latitude);

                mScenicVoiceOverLay.longitude = JsonUtil.getJsonString(obj_attraction, "longitude");
                mScenicVoiceOverLay.longitude = AESEncryptionUtil.decrypt(mScenicVoiceOverLay.longitude);

                mScenicVoiceOverLay.luLatitude =JsonUtil.getJsonString(obj_attraction, "luLatitude");
                mScenicVoiceOverLay.luLatitude = AESEncryptionUtil.decrypt(mScenicVoiceOverLay.luLatitude);

                mScenicVoiceOverLay.rdLatitude = JsonUtil.getJsonString(obj_attraction, "rdLatitude");
                mScenicVoiceOverLay.rdLatitude = AESEncryptionUtil.decrypt(mScenicVoiceOverLay.rdLatitude);

                mScenicVoiceOverLay.rdLongitude = JsonUtil.getJsonString(obj_attraction, "rdLongitude");
                mScenicVoiceOverLay.rdLongitude = AESEncryptionUtil.decrypt(mScenicVoiceOverLay.rdLongitude);

                mScenicVoiceOverLay.luLongitude = JsonUtil.getJsonString(obj_attraction, "luLongitude");
                mScenicVoiceOverLay.luLongitude = AESEncryptionUtil.decrypt(mScenicVoiceOverLay.luLongitude);

                // 1 marks an indoor spot, which opens the photo wall instead of playing audio.
                mScenicVoiceOverLay.isIndoor = JsonUtil.getJsonInt(obj_attraction, "isIndoor");

                mScenicVoiceOverLay.horn_latitude = JsonUtil.getJsonString(obj_attraction, "horn_latitude");
                mScenicVoiceOverLay.horn_latitude = AESEncryptionUtil.decrypt(mScenicVoiceOverLay.horn_latitude);

                mScenicVoiceOverLay.horn_longitude = JsonUtil.getJsonString(obj_attraction, "horn_longitude");
                mScenicVoiceOverLay.horn_longitude = AESEncryptionUtil.decrypt(mScenicVoiceOverLay.horn_longitude);

                // Carousel pictures; index 0 is the picture shown for the spot elsewhere.
                JSONArray shuffling = obj_attraction.getJSONArray("shuffling");
                List<SpotsShufflingList> mSpotsShufflingList = new ArrayList<SpotsShufflingList>();
                for (int j = 0; j < shuffling.length(); j++) {
                    SpotsShufflingList mSpotsShufflingItem = new SpotsShufflingList();
                    JSONObject obj_vedioItem = shuffling.getJSONObject(j);
                    mSpotsShufflingItem.picUrl = JsonUtil.getJsonString(obj_vedioItem, "picUrl");

                    mSpotsShufflingList.add(mSpotsShufflingItem);
                }
                mScenicVoiceOverLay.mSpotsShufflingList = mSpotsShufflingList;

                // Trigger circles with centre and radius, used by startSmartVoiceGuide and timer3.
                JSONArray broadcastCircle = attractions.getJSONObject(i).getJSONArray("broadcastCircle");
                List<SpotsVedioCircleList> mSpotsVedioCircleList = new ArrayList<SpotsVedioCircleList>();
                for (int k = 0; k < broadcastCircle.length(); k++) {
                    SpotsVedioCircleList mSpotsVedioCircleItem = new SpotsVedioCircleList();
                    JSONObject obj_vedioItem = broadcastCircle.getJSONObject(k);
                    mSpotsVedioCircleItem.content = JsonUtil.getJsonString(obj_vedioItem, "content");
                    mSpotsVedioCircleItem.id = JsonUtil.getJsonInt(obj_vedioItem, "id");
                    mSpotsVedioCircleItem.name = JsonUtil.getJsonString(obj_vedioItem, "name");
                    mSpotsVedioCircleItem.radius = JsonUtil.getJsonString(obj_vedioItem, "radius");
                    mSpotsVedioCircleItem.latitude = JsonUtil.getJsonString(obj_vedioItem, "latitude");
                    mSpotsVedioCircleItem.latitude = AESEncryptionUtil.decrypt(mSpotsVedioCircleItem.latitude);

                    mSpotsVedioCircleItem.longitude = JsonUtil.getJsonString(obj_vedioItem, "longitude");
                    mSpotsVedioCircleItem.longitude = AESEncryptionUtil.decrypt(mSpotsVedioCircleItem.longitude);

                    mSpotsVedioCircleList.add(mSpotsVedioCircleItem);
                }
                mScenicVoiceOverLay.mSpotsVedioCircleList = mSpotsVedioCircleList;

                //直播看点
                JSONArray liveArray = attractions.getJSONObject(i).getJSONArray("live");
                // Live views: a non-empty list shows liveShow, and the first entry's code opens
                // LiveActivity.
                List<SpotsLiveList> mSpotsVedioList = new ArrayList<SpotsLiveList>();
                for (int g = 0; g < liveArray.length(); g++) {
                    SpotsLiveList SpotsLiveItem = new SpotsLiveList();
                    JSONObject spotLiveItem = liveArray.getJSONObject(g);
                    SpotsLiveItem.id = JsonUtil.getJsonInt(spotLiveItem, "id");

                    SpotsLiveItem.picUrl = JsonUtil.getJsonString(spotLiveItem, "picUrl");

                    SpotsLiveItem.name = JsonUtil.getJsonString(spotLiveItem, "name");
                    SpotsLiveItem.code = JsonUtil.getJsonString(spotLiveItem, "code");
                    SpotsLiveItem.type = JsonUtil.getJsonString(spotLiveItem, "type");

                    mSpotsVedioList.add(SpotsLiveItem);
                }
                mScenicVoiceOverLay.mSpotsVedioList = mSpotsVedioList;

                // The spot is added before its marker, so an exception in the marker step keeps
                // the spot in the list but ends the loop.
                mScenicVoiceOverLayList.add(mScenicVoiceOverLay);

                // The marker goes at the horn coordinates when both are present, otherwise at
                // luLatitude and the middle longitude; luLongitude 120.10 and rdLongitude 120.14
                // give 120.12. Outdoor and indoor spots get different icons, and every id goes
                // into markerVoiceGuideIDList.
                if (aMap != null) {
                    //声音播放点位置。如果服务端返回了喇叭坐标，则直接使用；如果没有，则取左上纬度与左右经度的中点。
                    if (!TextUtils.isEmpty(mScenicVoiceOverLay.horn_latitude) && !TextUtils.isEmpty(mScenicVoiceOverLay.horn_longitude)) {
                        if (mScenicVoiceOverLay.isIndoor == 0) {
                            //室外景区
                            Marker markerVoiceGuide = aMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(mScenicVoiceOverLay.horn_latitude),
                                            Double.parseDouble(mScenicVoiceOverLay.horn_longitude)))
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.icon_yuyinbofang)))
                                    .draggable(false));
                            markerVoiceGuideIDList.add(markerVoiceGuide.getId());
                        } else {
                            //室内景区
                            Marker markerVoiceGuide = aMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(mScenicVoiceOverLay.horn_latitude),
                                            Double.parseDouble(mScenicVoiceOverLay.horn_longitude)))
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.yuyinbofang_list)))
                                    .draggable(false));
                            markerVoiceGuideIDList.add(markerVoiceGuide.getId());
                        }
                    } else {
                        if (mScenicVoiceOverLay.isIndoor == 0) {
                            //室外景区
                            Marker markerVoiceGuide = aMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(mScenicVoiceOverLay.luLatitude),
                                            (Double.parseDouble(mScenicVoiceOverLay.luLongitude) + Double.parseDouble(mScenicVoiceOverLay.rdLongitude)) / 2))
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.icon_yuyinbofang)))
                                    .draggable(false));
                            markerVoiceGuideIDList.add(markerVoiceGuide.getId());
                        } else {
                            //室内景区
                            Marker markerVoiceGuide = aMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(mScenicVoiceOverLay.luLatitude),
                                            (Double.parseDouble(mScenicVoiceOverLay.luLongitude) + Double.parseDouble(mScenicVoiceOverLay.rdLongitude)) / 2))
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.yuyinbofang_list)))
                                    .draggable(false));
                            markerVoiceGuideIDList.add(markerVoiceGuide.getId());
                        }
                    }
                }
            }
            // Waits 600 ms and zooms to the area centre at 18, if showLoadCutMap has set it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(aMap != null && mapShowLat != null && mapShowLng != null) {
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapShowLat, mapShowLng), 18), 500, null);
                    }
                }
            }, 600);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	
	/*
	 * 获取Find信息
	 * @param type: 获取类型Find 0: find all; 1 delicacy; 2 fun; 3 gift
	 * @param radius:
	 * @param latitude:
	 * @param longitude:
	 * @param scenicId:景点ID
	 */
	private void getScenicFind(String type, String radius, String latitude,
			String longitude, String scenicId) {
		// Posts the find request with all five values as strings; the object response goes to
		// showScenicFind.
		RequestParams params = new RequestParams();
		JSONStringer jsonstr = null;
		try {
			jsonstr = new JSONStringer().object().key("type").value(type)
					.key("radius").value(radius).key("latitude")
					.value(latitude).key("longitude").value(longitude)
					.key("scenicSpotId").value(scenicId).endObject();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("request", jsonstr);
		DebugLog.i("fgh", "getScenicFind the test the result is" + params.toString());
		NetClientUtils.post("/geotravel/control/find!find.action", params,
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

						showScenicFind(response);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
					}
				});
	}


	/**
	 * Replaces list_ScenicFinds from "body", redraws the find markers for the current type,
	 * refills the gallery and stops the radar two seconds later. A parse error skips everything
	 * after it, including the gallery refill.
	 */
	private void showScenicFind(JSONObject response) {
		try {
			JSONArray scenicspots = response.getJSONArray("body");
			DebugLog.e("fgh", "body=" + response.toString());
			if (list_ScenicFinds != null) {
				list_ScenicFinds.clear();
			}
			for (int i = 0; i < scenicspots.length(); i++) {
				JSONObject eachspot = scenicspots.getJSONObject(i);
				BN_ScenicFind scenicFind = new BN_ScenicFind();
				scenicFind.setLatitude(AESEncryptionUtil.decrypt(eachspot.get(
						"latitude").toString()));
				scenicFind.setLongitude(AESEncryptionUtil.decrypt(eachspot.get(
						"longitude").toString()));
				scenicFind.setName(eachspot.get("name").toString());
				scenicFind.setHref(eachspot.get("href").toString());
				// An empty id or type becomes 0 and an empty security flag becomes false; other
				// values go through Integer.parseInt and Boolean.parseBoolean.
				if (TextUtils.isEmpty(eachspot.get("id").toString())) {
					scenicFind.setId(0);
				} else {
					scenicFind.setId(Integer.parseInt(eachspot.get("id")
							.toString()));
				}
				if (TextUtils.isEmpty(eachspot.get("type").toString())) {
					scenicFind.setType(0);
				} else {
					scenicFind.setType(Integer.parseInt(eachspot.get("type")
							.toString()));
				}
				if (TextUtils.isEmpty(eachspot.get("security").toString())) {
					scenicFind.setSecurity(false);
				} else {
					scenicFind.setSecurity(Boolean.parseBoolean(eachspot.get(
							"security").toString()));
				}
				scenicFind.setPic(eachspot.get("pic").toString());
				scenicFind.setPrice(eachspot.get("price").toString());
				scenicFind.setSubName(eachspot.get("subName").toString());
				list_ScenicFinds.add(scenicFind);
			}
			DebugLog
					.e("fgh", "list_ScenicFinds.size()=" + list_ScenicFinds.size());
			// No results: a toast suggests zooming out, the top buttons come back, and earlier
			// find markers are removed.
			if (list_ScenicFinds.size() == 0) {
				Toast.makeText(mContext, "没有搜索到结果，建议缩放地图以扩大搜索范围",
						Toast.LENGTH_SHORT).show();
				iv_guide_down.setVisibility(View.VISIBLE);
				meunTitle.setVisibility(View.VISIBLE);
				iv_guide_download.setVisibility(View.VISIBLE);
				// Marker m的地址
				Iterator it_test = aMap.getMapScreenMarkers().iterator();
				while (it_test.hasNext()) {
					Marker m = (Marker) it_test.next();
					DebugLog.e("sssssss", "Marker m的地址" + m.getId());
				}
				for (int markertest = 0; markertest < markerFindIDList.size(); markertest++) {
					DebugLog.e("sssssss", "markerFindIDListMarker m的地址"
							+ markerFindIDList.get(markertest));
				}
				if (markerFindIDList != null) {
					markerFindIDList.clear();
				}
				Iterator markeriterator = set_marklist_id.iterator();
				while (markeriterator.hasNext()) {
					Marker m = (Marker) markeriterator.next();
					m.remove();
					DebugLog.e("sssssss", "markeriterator.hasNext()"
							+ String.valueOf(m));
				}
			} else {
				// With results the top buttons and the progress ring are hidden.
				meunTitle.setVisibility(View.GONE);
				iv_guide_download.setVisibility(View.GONE);
				donut_progressmart.setVisibility(View.GONE);
				iv_guide_down.setVisibility(View.GONE);
			}
			// 0 is all type
			if (type == 0) {
				// 1.删除上个景区的所有覆盖物Marker
				Iterator markeriterator0 = set_marklist_id.iterator();
				// Each branch first removes earlier find markers, both through the stored objects
				// and through on-screen markers whose ids are listed, then clears the id list.
				while (markeriterator0.hasNext()) {
					Marker m = (Marker) markeriterator0.next();
					m.remove();
				}
				// Marker m的地址
				Iterator it_test1 = aMap.getMapScreenMarkers().iterator();
				while (it_test1.hasNext()) {
					Marker m = (Marker) it_test1.next();
					if (markerFindIDList.contains(m.getId())) {
						m.remove();
					}
				}
				// 清空idlist列表
				if (markerFindIDList != null) {
					markerFindIDList.clear();
				}
				// 2.加载覆盖物
				if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
					// In "all" mode the icon follows each result's type, and results of other
					// types get no marker.
					for (int i = 0; i < list_ScenicFinds.size(); i++) {
						if (aMap != null) {
							if (list_ScenicFinds.get(i).getType() == 1) {
								Marker marker_scenicfind = aMap
										.addMarker(new MarkerOptions()
												.position(
														new LatLng(
																Double.parseDouble(list_ScenicFinds
																		.get(i).getLatitude()),
																Double.parseDouble(list_ScenicFinds
																		.get(i).getLongitude())))
												.icon(BitmapDescriptorFactory
														.fromBitmap(BitmapFactory
																.decodeResource(
																		getResources(),
																		R.drawable.iv_delices)))
												.draggable(false));
								// Both the id and the object are kept: the id for tap lookup, the
								// object for later removal.
								markerFindIDList.add(marker_scenicfind.getId());
								set_marklist_id.add(marker_scenicfind);
							} else if (list_ScenicFinds.get(i).getType() == 2) {
								Marker marker_scenicfind = aMap
										.addMarker(new MarkerOptions()
												.position(
														new LatLng(
																Double.parseDouble(list_ScenicFinds
																		.get(i).getLatitude()),
																Double.parseDouble(list_ScenicFinds
																		.get(i).getLongitude())))
												.icon(BitmapDescriptorFactory
														.fromBitmap(BitmapFactory
																.decodeResource(
																		getResources(),
																		R.drawable.iv_fun)))
												.draggable(false));
								markerFindIDList.add(marker_scenicfind.getId());
								set_marklist_id.add(marker_scenicfind);
							} else if (list_ScenicFinds.get(i).getType() == 3) {
								Marker marker_scenicfind = aMap
										.addMarker(new MarkerOptions()
												.position(
														new LatLng(
																Double.parseDouble(list_ScenicFinds
																		.get(i).getLatitude()),
																Double.parseDouble(list_ScenicFinds
																		.get(i).getLongitude())))
												.icon(BitmapDescriptorFactory
														.fromBitmap(BitmapFactory
																.decodeResource(
																		getResources(),
																		R.drawable.iv_gift)))
												.draggable(false));
								markerFindIDList.add(marker_scenicfind.getId());
								set_marklist_id.add(marker_scenicfind);
							}
						}
					}
				}
			} else if (type == 1) {
				// 1.删除上个景区的所有覆盖物Marker
				Iterator markeriterator0 = set_marklist_id.iterator();
				// The category branches use the category's icon for every result.
				while (markeriterator0.hasNext()) {
					Marker m = (Marker) markeriterator0.next();
					m.remove();
				}
				// Marker m的地址
				Iterator it_test1 = aMap.getMapScreenMarkers().iterator();
				while (it_test1.hasNext()) {
					Marker m = (Marker) it_test1.next();
					if (markerFindIDList.contains(m.getId())) {
						m.remove();
					}
				}
				// 清空idlist列表
				if (markerFindIDList != null) {
					markerFindIDList.clear();
				}
				// 2.加载delicacy覆盖物
				if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
					for (int i = 0; i < list_ScenicFinds.size(); i++) {
						if (aMap != null) {
							Marker marker_scenicfind = aMap
									.addMarker(new MarkerOptions()
											.position(
													new LatLng(
															Double.parseDouble(list_ScenicFinds
																	.get(i).getLatitude()),
															Double.parseDouble(list_ScenicFinds
																	.get(i).getLongitude())))
											.icon(BitmapDescriptorFactory
													.fromBitmap(BitmapFactory
															.decodeResource(
																	getResources(),
																	R.drawable.iv_delices)))
											.draggable(false));
							markerFindIDList.add(marker_scenicfind.getId());
							set_marklist_id.add(marker_scenicfind);
						}
					}
				}
			} else if (type == 2) {
				// 1.删除上个景区的所有覆盖物Marker
				Iterator markeriterator0 = set_marklist_id.iterator();
				while (markeriterator0.hasNext()) {
					Marker m = (Marker) markeriterator0.next();
					m.remove();
				}
				// Marker m的地址
				Iterator it_test1 = aMap.getMapScreenMarkers().iterator();
				while (it_test1.hasNext()) {
					Marker m = (Marker) it_test1.next();
					if (markerFindIDList.contains(m.getId())) {
						m.remove();
					}
				}
				// 清空idlist列表
				if (markerFindIDList != null) {
					markerFindIDList.clear();
				}
				// 2.加载fun覆盖物
				if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
					for (int i = 0; i < list_ScenicFinds.size(); i++) {
						if (aMap != null) {
							Marker marker_scenicfind = aMap
									.addMarker(new MarkerOptions()
											.position(
													new LatLng(
															Double.parseDouble(list_ScenicFinds
																	.get(i).getLatitude()),
															Double.parseDouble(list_ScenicFinds
																	.get(i).getLongitude())))
											.icon(BitmapDescriptorFactory
													.fromBitmap(BitmapFactory
															.decodeResource(
																	getResources(),
																	R.drawable.iv_fun)))
											.draggable(false));
							markerFindIDList.add(marker_scenicfind.getId());
							set_marklist_id.add(marker_scenicfind);
						}
					}
				}
			} else if (type == 3) {
				// 1.删除上个景区的所有覆盖物Marker
				Iterator markeriterator0 = set_marklist_id.iterator();
				while (markeriterator0.hasNext()) {
					Marker m = (Marker) markeriterator0.next();
					m.remove();
				}
				// Marker m的地址
				Iterator it_test1 = aMap.getMapScreenMarkers().iterator();
				while (it_test1.hasNext()) {
					Marker m = (Marker) it_test1.next();
					if (markerFindIDList.contains(m.getId())) {
						m.remove();
					}
				}
				// 清空idlist列表
				if (markerFindIDList != null) {
					markerFindIDList.clear();
				}
				// 2.加载gift覆盖物
				if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
					for (int i = 0; i < list_ScenicFinds.size(); i++) {
						if (aMap != null) {
							Marker marker_scenicfind = aMap
									.addMarker(new MarkerOptions()
											.position(
													new LatLng(
															Double.parseDouble(list_ScenicFinds
																	.get(i).getLatitude()),
															Double.parseDouble(list_ScenicFinds
																	.get(i).getLongitude())))
											.icon(BitmapDescriptorFactory
													.fromBitmap(BitmapFactory
															.decodeResource(
																	getResources(),
																	R.drawable.iv_gift)))
											.draggable(false));
							markerFindIDList.add(marker_scenicfind.getId());
							set_marklist_id.add(marker_scenicfind);
						}
					}
				}
			}
			DebugLog
					.e("fgh", "111111  markerFindIDList= "
						+ markerFindIDList.toString());
			DebugLog.e("fgh", "111111  markerFindIDList.size()= "
					+ markerFindIDList.size());
			// The gallery is refilled before the radar stops.
			setFindGalleryView();
			// 延时结束雷达搜索
			new Handler().postDelayed(new Runnable() {
				// The radar stops two seconds after the results show, and the logo with its
				// outline appears again.
				public void run() {
					// 展示结果，动画变淡
					search_radar_view.setSearching(false);
					search_radar_view.setVisibility(View.GONE);
					iv_radared_bg.setVisibility(View.VISIBLE);
					user_icon.setVisibility(View.VISIBLE);
					user_icon_outline.setVisibility(View.VISIBLE);
					DebugLog.e("fgh", "postDelayed  run  setSearching(false");
				}
			}, 2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/*
	 * 用Find结果填充底部的Gallery
	 */
	private void setFindGalleryView() {
		// Transparent background, 0.8 alpha for unselected items and 10 px spacing.
		gallery.setBackgroundColor(getResources().getColor(
				R.color.transparent)); // 设置Gallery背景为透明
		// 设置所有的Item的基准透明度
		gallery.setUnselectedAlpha(0.8f);
		// 设置画廊项目之间的距离
		gallery.setSpacing(10);
		// With more than three results the adapter reports Integer.MAX_VALUE items so the gallery
		// wraps, and positions map back with % size.
		findImageAdapter adapter = new findImageAdapter(this,
				list_ScenicFinds);
		gallery.setAdapter(adapter);
		// Selecting an item redraws the find markers with that item highlighted.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setFindMaker(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
					// Tapping opens the result's href in JumpHemlActivity, except for gift results
					// (type 3).
					if (list_ScenicFinds
							.get(position % list_ScenicFinds.size()).getType() != 3) {
						Intent intentF = new Intent();
						DebugLog.e(Url.IntentTAG, "name= "
								+ JumpHemlActivity.class.getName());
						intentF.putExtra(
								"loadUrl",
								list_ScenicFinds
										.get(position % list_ScenicFinds.size())
										.getHref());
						intentF.setClass(mContext, JumpHemlActivity.class);
						mContext.startActivity(intentF);
					}
				}
			}
		});
	}


	

	@Override
	public void onPause() {
		super.onPause();
		// Forwards the pause to MapView and ends MobclickAgent page tracking.
		mapView.onPause();
		// 友盟
		MobclickAgent.onPageEnd("ScenicSmartGuide");
		MobclickAgent.onPause(this);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Forwards the resume to MapView, starts page tracking and sends the close-flag broadcast
		// again.
		mapView.onResume();
		// 友盟
		MobclickAgent.onPageStart("ScenicSmartGuide");
		MobclickAgent.onResume(this);

		Intent intent_close = new Intent();
		intent_close.setAction("leyoo.bao.audioplay.statusisclose");
		intent_close.putExtra("statusisclose", 1);
		sendBroadcast(intent_close);
	}


	/**
	 * A tap closes the playback panel, then looks for spots whose rectangle holds the point. Each
	 * such spot centres the camera and opens either the photo wall (indoor) or the play/navigate
	 * popup (outdoor).
	 */
	@SuppressLint("ShowToast")
	@Override
	public void onMapClick(LatLng point) {

		SurfaceViewLayout.setVisibility(View.GONE);
		// The down arrow comes back only while audio is playing, so the panel can be reopened.
		if(vedioUrl.length()>3&&player!=null&&player.getPlayer()!=null&&player.getPlayer().isPlaying()){
			iv_guide_down.setVisibility(View.VISIBLE);
		}
		meunTitle.setVisibility(View.VISIBLE);
		DebugLog.d("fgh","onMapClick mScenicVoiceOverLayList.size()= "+mScenicVoiceOverLayList.size());
		if(mScenicVoiceOverLayList!=null&&mScenicVoiceOverLayList.size()>0){
			for(int i=0;i<mScenicVoiceOverLayList.size();i++){
				// Spot rectangle from its south-west (rdLat, luLng) and north-east (luLat, rdLng)
				// corners.
				LatLng location1 = new LatLng(Double.parseDouble(mScenicVoiceOverLayList.get(i).rdLatitude),
						Double.parseDouble(mScenicVoiceOverLayList.get(i).luLongitude));
				LatLng location2 = new LatLng(Double.parseDouble(mScenicVoiceOverLayList.get(i).luLatitude),
						Double.parseDouble(mScenicVoiceOverLayList.get(i).rdLongitude));
				LatLngBounds latLngBounds = new LatLngBounds(location1, location2);
				if(latLngBounds.contains(point)){
					// The camera moves to luLatitude and the middle longitude, the same place the
					// spot's fallback marker uses.
					Double ll1 = Double.parseDouble(mScenicVoiceOverLayList.get(i).luLatitude);
					aMap.animateCamera(CameraUpdateFactory
							.changeLatLng(new LatLng(ll1, (Double.parseDouble(mScenicVoiceOverLayList.get(i).luLongitude)+Double.parseDouble(mScenicVoiceOverLayList.get(i).rdLongitude))/2)), 500, null);
					if(mScenicVoiceOverLayList.get(i).isIndoor==1){
						DebugLog.v(Url.IntentTAG, "name= " + AC_MapPhotoWall.class.getName());
						Intent mIntent = new Intent();
						mIntent.putExtra("name", mScenicVoiceOverLayList.get(i).name);
						mIntent.putExtra("attractionsId", ""+mScenicVoiceOverLayList.get(i).id);
						mIntent.setClass(this, AC_MapPhotoWall.class);
						startActivity(mIntent);
					}else{
						// Offline audio path, rewritten as in listClickListener; 4 is the length
						// of "pic/".
						if(!TextUtils.isEmpty(dataSDPath)){
							String vedioUrl2 = mScenicVoiceOverLayList.get(i).voice;
							if(!TextUtils.isEmpty(vedioUrl2)){
								vedioUrl =dataSDPath+"/"+vedioUrl2.substring(vedioUrl2.indexOf("pic/")+4);
								DebugLog.v(TAG, "onMapClick 无网络 vedioUrl= " + vedioUrl);
								DebugLog.v("lxian", "onMapClick 无网络 vedioUrl= " + vedioUrl);
							}
						}else{
							vedioUrl = mScenicVoiceOverLayList.get(i).voice;
							DebugLog.v("lxian", "onMapClick 有网络 vedioUrl= " + vedioUrl);
						}

						// Appends this spot's pictures to imageUrls without clearing it first.
						for(int j=0;j<mScenicVoiceOverLayList.get(i).mSpotsShufflingList.size();j++){
							imageUrls.add(mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(j).picUrl);
						}
						// Staged for onMapClickPlayVideo, which runs only if the popup's play item
						// is pressed.
						strspotName=mScenicVoiceOverLayList.get(i).name;
						strspotDetailInfo=mScenicVoiceOverLayList.get(i).content;
						// Needs at least one carousel picture.
						strpicUrl = mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(0).picUrl;
						strvideourl=vedioUrl;
						if(!TextUtils.isEmpty(dataSDPath)){
							String strpicUrl2=mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(0).picUrl;
							if(!TextUtils.isEmpty(strpicUrl2)){
								strpicUrl="file:/"+dataSDPath+"/"+strpicUrl2.substring(strpicUrl2.indexOf("pic/")+4);
								DebugLog.v(TAG, "onMapClick 无网络 strpicUrl= " + strpicUrl);
							}
						}else{
							strpicUrl = mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(0).picUrl;
						}
						DebugLog.d("fgh", "onMapClickPlayVideo 点击地图上例如 黄色小喇叭 播放按钮 触发的事件vedioUrl= " + vedioUrl);
						DebugLog.d("fgh", "onMapClickPlayVideo 点击地图上例如 黄色小喇叭 播放按钮 strspotName= " + strspotName);
						DebugLog.d("fgh", "onMapClickPlayVideo 点击地图上例如 黄色小喇叭 播放按钮 strspotDetailInfo= " + strspotDetailInfo);
						DebugLog.d("fgh", "onMapClickPlayVideo 点击地图上例如 黄色小喇叭 播放按钮 strpicUrl= " + strpicUrl);
						// 弹出的窗口位于屏幕中心
						int px = UtilSystem.getWidth(mContext) / 2 ;
						// The popup is centred on the screen, not on the tapped point.
						int py = UtilSystem.getHeight(mContext) / 2;
						showPlayNavPopUpWindow(strspotName, px, py);
						DebugLog.d(TAG, "点击地图上例如 黄色小喇叭 播放按钮 触发的事件onMapClick--latLngBounds.contains");
					}
				}
			}
		}

		// onlyGetLocation is true only around openLocation; a location result that arrives later
		// sees false again.
		onlyGetLocation = true;
		if (currentLatLng == null) {
			openLocation();
		}
		// The raw tap point; the popup's navigate item may replace it with the spot centre.
		clickedLatLng = point;
		onlyGetLocation = false;
	}


	/**
	 * Plays the staged spot. It stops current audio, starts vedioUrl on a worker thread with the
	 * same broadcasts and floating window as the list tap, and fills the panel from the staged
	 * strings.
	 */
	public void onMapClickPlayVideo() {
		//判断如果正在播放则停止播放
		if(player.getPlayer().isPlaying() ){
			ivPlay_button.setImageResource(R.drawable.play_icon);
			player.getPlayer().stop();
		}
		DebugLog.e("bofang", "点击地图喇叭，播放视频"+vedioUrl);
		DebugLog.e("bofang", "点击地图喇叭，播放视频strvideourl" +strvideourl);
		new Thread(new Runnable() {
			@Override
			public void run() {

				Intent intent = new Intent();
				intent.setAction("leyoo.bao.audioplay.status");
				intent.putExtra("status", 2);
				sendBroadcast(intent);
				Intent intent_close = new Intent();
				intent_close.setAction("leyoo.bao.audioplay.statusisclose");
				intent_close.putExtra("statusisclose", 1);
				sendBroadcast(intent_close);
				player.playUrl(vedioUrl);
				EventBus.getDefault().post(
						new Utils_EventBus_Push("1128", "xianshi", "xianshi",
								"xianshi"));
				Intent intent111 = new Intent(mContext,
						FloatingService.class);
				mContext.startService(intent111);
			}
		}).start();
		// Set at once on the main thread; the worker thread does not message mHandler on this
		// path.
		ivPlay_button.setImageResource(R.drawable.pause);

		Animation animation;

		animation = AnimationUtils.loadAnimation(mContext,
				R.anim.in_translate_top);
		// The live view stays hidden on this path.
		liveShow.setVisibility(View.GONE);
		spotDetailInfo.setVisibility(View.VISIBLE);
		spotName.setText(strspotName);
		spotDetailInfo.setText(strspotDetailInfo);
		showInfo = true;
		ImageLoader.getInstance().displayImage(
				strpicUrl,
				ivVideoBgPic,
				ImageLoaderUtil.getInstance(mContext)
						.createNoRoundedOptions(R.drawable.nopic_bg));
		SurfaceViewLayout.setVisibility(View.VISIBLE);
		SurfaceViewLayout.setAnimation(animation);
		hindTopRightBtn();
	}


	/**
	 * 在指定屏幕位置弹出播放/导航窗口
	 */
	private void showPlayNavPopUpWindow(String scenicName, int pointScreenX, int pointScreenY) {
		// Popup with the spot name and two actions: play runs onMapClickPlayVideo, and navigate
		// routes to the spot when clickedLatLng lies inside one.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.ac_smartguide_popupwindow_playnav, null);

		TextView tv_scenicName = (TextView) v.findViewById(R.id.tv_scenicName);
		DebugLog.i("fgh", "showPlayNavPopUpWindow scenicName= " + scenicName);
		tv_scenicName.setText(scenicName);
		LinearLayout ll_play = (LinearLayout) v.findViewById(R.id.ll_play);
		LinearLayout ll_nav = (LinearLayout) v.findViewById(R.id.ll_nav);
		ll_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMapClickPlayVideo();
				playNavPopUpWindow.dismiss();
			}
		});
		ll_nav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isPointInScenicVoiceOverLay moves clickedLatLng to the spot's centre before the
				// route is computed.
				if(isPointInScenicVoiceOverLay(clickedLatLng)){
					calculateScenicNaviPolyline();
					drawScenicNaviPolyLine();
				}
				playNavPopUpWindow.dismiss();
			}
		});
		playNavPopUpWindow = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// The background drawable, together with setOutsideTouchable, lets a touch outside dismiss
		// the popup.
		playNavPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		playNavPopUpWindow.setFocusable(true);
		playNavPopUpWindow.setOutsideTouchable(true);
		// measure(0, 0) gives the content size before showing, so the popup can be centred
		// horizontally on the point and placed 20 px above it; a width of 200 at x 540 gives a
		// left edge of 440.
		playNavPopUpWindow.getContentView().measure(0, 0);
		int x = playNavPopUpWindow.getContentView().getMeasuredWidth();
		int y = playNavPopUpWindow.getContentView().getMeasuredHeight();
		playNavPopUpWindow.showAtLocation(meunTitle, Gravity.NO_GRAVITY,pointScreenX - x / 2, pointScreenY-y - 20);
		playNavPopUpWindow.update();
	}


	/**
	 * 在指定屏幕位置弹出特产店窗口
	 */
	private void showTeChanDianPopUpWindow(int index, int pointScreenX, int pointScreenY) {
		// Same layout for a store: the first action opens the store page at Url.techandian_url
		// plus the store id, and the second navigates to the store. index points into
		// mScenicSpecialtyStoreList.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.ac_smartguide_pop_techandian, null);

		TextView tv_scenicName = (TextView) v.findViewById(R.id.tv_scenicName);
		final ScenicSpecialtyStore bean_techan=mScenicSpecialtyStoreList.get(index);
		DebugLog.i("fgh", "showPlayNavPopUpWindow scenicName= " + bean_techan.getName());
		tv_scenicName.setText(bean_techan.getName());
		LinearLayout ll_play = (LinearLayout) v.findViewById(R.id.ll_play);
		LinearLayout ll_nav = (LinearLayout) v.findViewById(R.id.ll_nav);
		ll_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intentMyOrder = new Intent();
				intentMyOrder.putExtra("loadUrl", Url.techandian_url + bean_techan.getId());
				intentMyOrder.setClass(mContext, JumpHemlActivity.class);
				DebugLog.d(Url.IntentTAG, "name= "+JumpHemlActivity.class.getName());
				startActivity(intentMyOrder);
				techanPopUpWindow.dismiss();
			}
		});
		ll_nav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LatLng location1 = new LatLng(Double.parseDouble(bean_techan.getLatitude()),
						Double.parseDouble(bean_techan.getLongitude()));
				// The store coordinates become the destination.
				clickedLatLng = location1;
				calculateScenicNaviPolyline();
				drawScenicNaviPolyLine();
				techanPopUpWindow.dismiss();
			}
		});

		techanPopUpWindow = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		techanPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		techanPopUpWindow.setFocusable(true);
		techanPopUpWindow.setOutsideTouchable(true);
		techanPopUpWindow.getContentView().measure(0, 0);
		int x = techanPopUpWindow.getContentView().getMeasuredWidth();
		int y = techanPopUpWindow.getContentView().getMeasuredHeight();
		techanPopUpWindow.showAtLocation(meunTitle, Gravity.NO_GRAVITY, pointScreenX - x / 2, pointScreenY - y - 20);
		techanPopUpWindow.update();
	}


	/**
	 * 计算景区内导航路线
	 */
	private void calculateScenicNaviPolyline() {
		// Area rectangle from the area corners, used to decide where the route starts.
		LatLng location1 = new LatLng(scenicRdLat, scenicLuLog);
		LatLng location2 = new LatLng(scenicLuLat, scenicRdLog);
		LatLngBounds latLngBounds = new LatLngBounds(location1, location2);
		// Without a road network, the road file of the package whose folder is saved under
		// "folderpath" is tried, else the server is asked. The server answer is parsed later, so
		// it cannot serve this call.
		if(roadList == null || roadList.isEmpty()){
			JSONObject responseScenicRoadInfo = Utils_File2Json.File2JSONObject(
                    SharedPreferencesUtils.getParam(mContext, "folderpath",
                            "").toString(), "getScenicRoadInfo.json");
			if(responseScenicRoadInfo!=null){
				showScenicRoadInfo(responseScenicRoadInfo);
			}else{
				getScenicRoadInfo(scenicId);
			}
		}
		if(roadInfo!=null){
			polyLineList = new ArrayList<NaviPolyLine>();
			// ScenicRoadSearch works on the raw road string on each call.
			ScenicRoadSearch roadSearch = new ScenicRoadSearch(roadInfo);
			// Inside the area the route starts at the user's last location; outside it, or without
			// a location, it starts at the first point of the first recommended route.
			boolean isInScenic = currentLatLng==null?false:latLngBounds.contains(new LatLng(currentLatLng.latitude, currentLatLng.longitude));
			if(isInScenic){
				NaviLatLng currentLocation = new NaviLatLng(currentLatLng.latitude, currentLatLng.longitude);
				NaviLatLng desLocation = new NaviLatLng(clickedLatLng.latitude, clickedLatLng.longitude);
				polyLineList = roadSearch.findRoadArrayWithStartLocation(currentLocation, desLocation);
			}else{
				if(nateslist==null){
					JSONObject responseSceniccoordinates = Utils_File2Json.File2JSONObject(
                            SharedPreferencesUtils.getParam(mContext, "folderpath",
                                    "").toString(), "coordinates.json");
					if(responseSceniccoordinates!=null){
						showSceniccoordinates(responseSceniccoordinates);
					}else{
						getSceniccoordinates(scenicId);
					}
				}
				if(nateslist!=null&&nateslist.size()>0){
					// Needs a first route with at least one point.
					LatLng latLng = new LatLng(Double.parseDouble(nateslist.get(0).get(0).getLatitude()),Double.parseDouble(nateslist.get(0).get(0).getLongitude()));
					NaviLatLng currentLocation = new NaviLatLng(latLng.latitude, latLng.longitude);
					NaviLatLng desLocation = new NaviLatLng(clickedLatLng.latitude, clickedLatLng.longitude);
					polyLineList = roadSearch.findRoadArrayWithStartLocation(currentLocation, desLocation);
					// An empty list marks failure for drawScenicNaviPolyLine; a null list shows a
					// toast instead.
					if(polyLineList != null){
						if(polyLineList.isEmpty()){
							foundRoute = false;
						}else{
							foundRoute = true;
						}
					}else{
						Toast.makeText(mContext, "没有目标导航路线。",Toast.LENGTH_SHORT).show();
					}
				}
            }
		}
	}


	/**
	 * 判断点是否在某个语音讲解区域内，若在则把clickedLatLng设为该区域的导航点
	 */
	private boolean isPointInScenicVoiceOverLay(LatLng latLng) {
		// Scans the spots in list order, and the first whose rectangle contains the point wins:
		// clickedLatLng becomes that spot's latitude/longitude centre. Returns false and leaves
		// clickedLatLng untouched when no spot matches.
		boolean isInScenic = false;
		for (int i = 0; i < mScenicVoiceOverLayList.size(); i++) {
			LatLng location1 = new LatLng(
					Double.parseDouble(mScenicVoiceOverLayList.get(i).rdLatitude),
					Double.parseDouble(mScenicVoiceOverLayList.get(i).luLongitude));
			LatLng location2 = new LatLng(
					Double.parseDouble(mScenicVoiceOverLayList.get(i).luLatitude),
					Double.parseDouble(mScenicVoiceOverLayList.get(i).rdLongitude));
			LatLngBounds latLngBounds = new LatLngBounds(location1, location2);
			if (latLngBounds.contains(latLng)) {
				clickedLatLng = new LatLng(
						Double.parseDouble(mScenicVoiceOverLayList.get(i).latitude),
						Double.parseDouble(mScenicVoiceOverLayList.get(i).longitude));
				isInScenic = true;
				break;
			}
		}
		return isInScenic;
	}


    // 清除旧的导航线，重新绘制导航路线并提示总路程
    private void drawScenicNaviPolyLine() {
        // Old lines are taken off the map before the list is cleared, so none stay behind.
        if (mapPolylineList != null && !mapPolylineList.isEmpty()) {
            for (Polyline mapPolyline : mapPolylineList) {
                mapPolyline.remove();
            }
        }
        mapPolylineList.clear();
        // Sum of segment lengths; the labels below treat it as metres.
        int totalLength = 0;
        if (polyLineList != null && !polyLineList.isEmpty()) {
            // Segments and their points are walked from the end; each segment becomes one 20 px
            // textured line, and its length adds to the total.
            for (int k = polyLineList.size() - 1; k >= 0; k--) {
                NaviPolyLine polyline = polyLineList.get(k);
                totalLength += polyline.getLength();
                NaviLatLng[] points = polyline.getPoints();
                LatLng[] latlngs = new LatLng[points.length];
                if (points.length != 0) {
                    for (int i = points.length - 1; i >= 0; i--) {
                        latlngs[i] = new LatLng(points[i].latitude, points[i].longitude);
                    }
                }
                mapPolylineList.add(aMap.addPolyline(new PolylineOptions()
                        .add(latlngs)
                        .width(20)
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.arrow_temp1))));
            }
            String toastStr = "";
            if (totalLength > 0) {
                // 2350 gives integer 2350/1000 and "2km", 800 gives "800米", and exactly 1000 still
                // gives "1000米".
                if (totalLength > 1000) {
                    toastStr = totalLength / 1000 + "km";
                } else {
                    toastStr = totalLength + "米";
                }
            }
            // The found toast is skipped during the silent redraws after camera moves.
            if (!toastStr.equals("") && showRouteFound) {
                Toast.makeText(mContext, "导航路线已找到，总路程约" + toastStr, Toast.LENGTH_SHORT).show();
            }
        } else if (showRouteFound && !foundRoute) {
            // The failure toast needs an empty result and foundRoute false.
            Toast.makeText(mContext, "无法继续，寻路失败", Toast.LENGTH_SHORT).show();
        }
        // Silent mode lasts for one call only.
        showRouteFound = true;
    }


    /**
     * Required by AMap.OnMapTouchListener; touches need no handling here.
     */
    @Override
    public void onTouch(MotionEvent arg0) {
    }


    /**
     * Required by AMap.OnMapLoadedListener; nothing runs when the map finishes loading.
     */
    @Override
    public void onMapLoaded() {
    }


    /**
     * Tiles are handled once the camera stops, in onCameraChangeFinish, not while it moves.
     */
    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    /**
     * After each camera move this updates the find centre and shows the back-to-area button when
     * no area tile is on screen. It then loads new tiles of the current layer, drops tiles of more
     * detailed layers, and redraws the navigation and recommended routes.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
        target = arg0.target;

        List<MapTile> listtiles=null;
        // Until the details load scenicname is empty, no tiles are computed, and the button shows.
        if (! TextUtils.isEmpty(scenicname)) {
            listtiles = getScreenTileList();
        }
        if (listtiles != null && listtiles.size() > 0) {
            btn_back_to_scenic.setVisibility(View.GONE);
        } else {
            btn_back_to_scenic.setVisibility(View.VISIBLE);
        }
        int nowlevel = nowMapLevel();
       // Tiles wait until firstZoomLevel has been captured, 50 ms after showLoadCutMap.
       if (firstZoomLevel!=0) {
            List<MapTile> tiles = getScreenTileList();
           if (tiles != null && tiles.size() > 0) {
               for (int i = 0; i < tiles.size(); i++) {
                   MapTile tile = tiles.get(i);
                   boolean exist = false;
                   if (tileArray != null && tileArray.size() > 0) {
                       for (int j = 0; j < tileArray.size(); j++) {
                           MapTile temptile = tileArray.get(j);
                           // Same row, column and layer means already requested, even if its image
                           // has not arrived yet.
                           if (temptile.x == tile.x && temptile.y == tile.y && temptile.layerIndex == tile.layerIndex) {
                               // 位置相同
                               exist = true;
                               break;
                           }
                       }
                   }
                   if (!exist) {
                       // 内存中不存在的
                       tileArray.add(tile);
                       // Disk and memory caching, with ARGB_4444 at 2 bytes per pixel.
                       DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.nopic_bg).showImageOnFail(R.drawable.nopic_bg).bitmapConfig(Bitmap.Config.ARGB_4444).build();
                       final MapTile curtile = tile;
                       ImageLoadingListener ill = new ImageLoadingListener() {
                           @Override
                           public void onLoadingStarted(String imageUri, View view) {
                           }

                           @Override
                           public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                           }

                           @Override
                           public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {

                               if (loadedImage != null) {
                                   // The overlay covers the tile's narrowed bounds, with zIndex -1
                                   // so markers and lines stay above it and 0.1 transparency. A
                                   // failed load adds nothing, and the tile stays in tileArray so
                                   // it is not requested again.
                                   curtile.overlay = aMap.addGroundOverlay(new GroundOverlayOptions()
                                           .anchor(0.5f, 0.5f)
                                           .transparency((float) 0.1)
                                           .zIndex(-1)
                                           .image(BitmapDescriptorFactory.fromBitmap(loadedImage))
                                           .positionFromBounds(curtile.tileBounds));
                               }
                           }

                           @Override
                           public void onLoadingCancelled(String imageUri, View view) {
                           }
                       };
                       ImageLoader.getInstance().loadImage(tile.tileUrl, mOptions, ill);
                   }
               }
           }
           // Walks backwards so removal by index skips no entries. Tiles with a lower layer index
           // than the current level (more detail) are removed with their overlays when zooming
           // out, while coarser tiles remain.
           for (int i = tileArray.size() - 1; i >= 0; i--) {
               MapTile mt = tileArray.get(i);
               if (mt.layerIndex < nowlevel) {
                   if (mt.overlay != null) {
                       mt.overlay.remove();
                   }
                   tileArray.remove(i);
               }
           }
           DebugLog.i("wmh", tiles.toString());
           // Redraws the route without the "route found" toast.
           showRouteFound = false;
           drawScenicNaviPolyLine();
           // The recommended route is redrawn 200 ms later when one is selected.
           new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   if (isShowRecommendLine) {
                       drawScenicPolylineNew(intRecommendLinePos);
                   }
               }
           }, 200);
       }
    }


    /**
     * Requests the area details; the object response goes to showLoadCutMap.
     */
    private void loadCutMap(String scenid) {
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            spotList = new JSONStringer()
                    .object()
                    .key("scenicSpotId")
                    .value(scenid)
                    .endObject();
            DebugLog.i("test",  "the json string is  getRecommendList  ssssss "
                    + spotList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", spotList);
        NetClientUtils.post("/geotravel/control/scenic!getScenicDetails.action", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                showLoadCutMap(response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
            }
        });
    }

    /**
     * 地图切图加载
     *
     */
    private void showLoadCutMap(JSONObject response) {
        try {
            // Reads the area: decrypted corners, tile base URL, name, welcome audio, tile layers
            // and picture size; then it fits the camera to the area and captures firstZoomLevel.
            // If a step throws, the fields after it keep their old values.
            JSONObject body = response.getJSONObject("body");
            scenicLuLat = Double.parseDouble(AESEncryptionUtil.decrypt(JsonUtil.getJsonString(body, "luLatitude")));
            scenicLuLog = Double.parseDouble(AESEncryptionUtil.decrypt(JsonUtil.getJsonString(body, "luLongitude")));
            scenicRdLat = Double.parseDouble(AESEncryptionUtil.decrypt(JsonUtil.getJsonString(body, "rdLatitude")));
            scenicRdLog = Double.parseDouble(AESEncryptionUtil.decrypt(JsonUtil.getJsonString(body, "rdLongitude")));

            if (! TextUtils.isEmpty(dataSDPath)) { // 没有网络
                // 读取本地

                String cutUrl = JsonUtil.getJsonString(body, "cutUrl");
                if (! TextUtils.isEmpty(cutUrl)) {
                    // Offline base example: "x/pic/cut" becomes file:/ + dataSDPath + "/cut".
                    cutUrlTest = "file:/" + dataSDPath + "/" + cutUrl.substring(cutUrl.indexOf("pic/") + 4);

                    DebugLog.e(TAG, "loadCutMap 无网络 cutUrlTest= " +cutUrlTest);
                }
            } else {
                cutUrlTest = JsonUtil.getJsonString(body, "cutUrl");
            }

            // A non-empty name enables tile computation in onCameraChangeFinish.
            scenicname = JsonUtil.getJsonString(body, "name");    //  景区名称
            // The welcome audio becomes the current audio.
            vedioUrl = JsonUtil.getJsonString(body, "welcomeAudio");
            LatLng latLng1 = new LatLng(scenicRdLat, scenicLuLog);
            LatLng latLng2 = new LatLng(scenicLuLat, scenicRdLog);
            LatLngBounds latLngBounds = new LatLngBounds(latLng1, latLng2);
            // Url.Lat and Url.Lng hold the last location. Outside the area the back button shows
            // and the welcome audio is started.
            LatLng point = new LatLng(Url.Lat.doubleValue(), Url.Lng.doubleValue());
            if (latLngBounds.contains(point)) {
                DebugLog.e("orion", "在景区");
                btn_back_to_scenic.setVisibility(View.GONE);
            } else {
                DebugLog.e("orion", "不在景区=" + vedioUrl);
                btn_back_to_scenic.setVisibility(View.VISIBLE);
                try {
                    if (vedioUrl.length() > 3) {
                        // If audio is already playing, player.play() is called and the button
                        // shows the play icon.
                        if (player.getPlayer().isPlaying()) {
                            ivPlay_button.setImageResource(R.drawable.play_icon);
                            player.play();
                        } else {
                            ivPlay_button.setImageResource(R.drawable.play_icon);
                            // Not playing: the same broadcasts as the other play paths, then a
                            // worker thread plays the welcome audio and opens the floating window.
                            Intent intent = new Intent();
                            intent.setAction("leyoo.bao.audioplay.status");
                            intent.putExtra("status", 2);
                            sendBroadcast(intent);
                            Intent intent_close = new Intent();
                            intent_close.setAction("leyoo.bao.audioplay.statusisclose");
                            intent_close.putExtra("statusisclose", 1);
                            sendBroadcast(intent_close);
                            // 播放欢迎语音并显示悬浮窗
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    player.playUrl(vedioUrl);
                                    EventBus.getDefault().post(new Utils_EventBus_Push("1128", "xianshi", "xianshi", "xianshi"));
                                    Intent intent111 = new Intent(mContext, FloatingService.class);
                                    mContext.startService(intent111);
                                }
                            }).start();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            codeTest = JsonUtil.getJsonString(body, "code");

            // zoomlevel and picCutLeavel both come from "picCutLeavel", one read as int and one
            // parsed from a string.
            zoomlevel=JsonUtil.getJsonInt(body,"picCutLeavel") ;
            mapShowLat = Double.valueOf(AESEncryptionUtil.decrypt(JsonUtil.getJsonString(body, "latitude"))); //设置的中心点的位置
            mapShowLng = Double.valueOf(AESEncryptionUtil.decrypt(JsonUtil.getJsonString(body, "longitude")));

            picCutLeavel = Integer.parseInt(JsonUtil.getJsonString(body, "picCutLeavel"));

            // Height and width must be integer strings; getScreenTileList divides by the derived
            // layer size.
            picHeight = Integer.parseInt(JsonUtil.getJsonString(body, "height"));
            picWidth = Integer.parseInt(JsonUtil.getJsonString(body, "width"));
            DebugLog.d("19881004", "picHeight  "+ picHeight);
            DebugLog.d("19881004", "picWidth  "+ picWidth);
            // Area bounds for the camera fit, with zero padding.
            final LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(new LatLng(scenicRdLat, scenicLuLog))
                    .include(new LatLng(scenicLuLat, scenicRdLog)).build();
            if (! TextUtils.isEmpty(dataSDPath)) { // 没有网络
                // Offline the fit waits 350 ms, online it runs now; both skip it while any corner
                // is 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scenicRdLat != 0 && scenicRdLog != 0 && scenicLuLog != 0 && scenicLuLat != 0) {
                            aMap.moveCamera(CameraUpdateFactory
                                    .newLatLngBounds(bounds, 0));  //这里设置了限制中心点
                        }
                    }
                }, 350);

            } else {
                if (scenicRdLat != 0 && scenicRdLog != 0 && scenicLuLog != 0 && scenicLuLat != 0) {
                    aMap.moveCamera(CameraUpdateFactory
                            .newLatLngBounds(bounds, 0));  //这里设置了限制中心点
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Read 50 ms after this method; the zoom at that moment becomes the reference
                    // for nowMapLevel.
                    firstZoomLevel = aMap.getCameraPosition().zoom;
                    DebugLog.i("fgh", "showLoadCutMap50 firstZoomLevel= " + firstZoomLevel);
                }
            }, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // The location client is stopped before it is destroyed. The download of this screen's
        // package is paused through FilePauseEvent, and EventBus unregistration must match a
        // register made elsewhere in this activity.
        timer.cancel();
        // Map overlays are cleared before MapView is destroyed.
        aMap.clear();
        mapView.onDestroy();
        DebugLog.d("99999999999999999999","tester here"+ scenicId);
        // Cleared so that later location callbacks skip the map work in onLocationChanged.
        mListener = null;
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
        EventBus.getDefault().post(new FilePauseEvent(true));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Swaps the handle icon to match the drawer state.
     */
    private void mSlidingDrawerListener(){
        mSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                handlerImageView.setImageResource(R.drawable.handler_down);

            }
        });

        mSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {
                handlerImageView.setImageResource(R.drawable.handle_open);
            }
        });


    }

 // 设置返回景区中心
    private void addMarker(List<ScenicRequireMentInfo> infoList,String sheshiType)
    {

        // One marker per facility, drawn from an inflated view holding logo, name and distance;
        // sheshiType picks the fallback icon through Utils_GetSheShi.
        for (int i = 0; i < infoList.size(); i++)
        {
            View InfoWindow = getLayoutInflater().inflate(
                    R.layout.requirement_layout, null);
            ImageView scenicInfoWindowImage = (ImageView) InfoWindow
                    .findViewById(R.id.badge);
            TextView peopleInfoText = (TextView) InfoWindow
                    .findViewById(R.id.require_type_name);
            final TextView disstance = (TextView) InfoWindow
                    .findViewById(R.id.disstance);
            peopleInfoText.setText(infoList.get(i).name);
            DebugLog.d("fgh", "infoList.size()= "+ infoList.size());
            DebugLog.d("fgh", "infoList.get(i).logo= "+ infoList.get(i).logo);
            String strPicUrl = "";
            // Offline logos are read from the package folder.
            if (! TextUtils.isEmpty(dataSDPath)) { // 没有网络
                // 读取本地
                String strPicUrl0 = infoList.get(i).logo;
                if (! TextUtils.isEmpty(strPicUrl0)) {
                    strPicUrl = "file:/" + dataSDPath + "/" + strPicUrl0.substring(strPicUrl0.indexOf("pic/") + 4);
                    DebugLog.v(TAG, "addMarker 无网络 strPicUrl= " + strPicUrl);
                }
            } else {
                strPicUrl = infoList.get(i).logo;
            }

            final DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .cacheInMemory(true)
                    .showImageOnLoading(Utils_GetSheShi.getSheShiDrawable(sheshiType))
                    .showImageOnFail(Utils_GetSheShi.getSheShiDrawable(sheshiType))
                    .bitmapConfig(Bitmap.Config.ARGB_4444)
                    .build();

            // Loads the logo into the view asynchronously; the marker icon below is taken from the
            // view as it is at that moment.
            ImageLoader.getInstance().displayImage(strPicUrl,scenicInfoWindowImage, mOptions);


            float[] resulte = new float[1];
            final DecimalFormat df = new DecimalFormat("0.0");
            // Distance from the last location in km with one decimal: 1234.5 m gives "1.2km".
            if (null != Url.Lat) {
                Location.distanceBetween(
                        Url.Lat,
                        Url.Lng,
                        Double.valueOf(infoList
                                .get(i).latitude),
                        Double
                                .valueOf(infoList
                                        .get(i).longitude),
                        resulte);
                disstance.setText(df.format(resulte[0] / 1000)+"km");

            } else {
                disstance.setText("");
            }
            // A latitude below 1 counts as no location and blanks the distance.
            if(Url.Lat != null && Url.Lat<1){
                disstance.setText("");
            }

            // fromView renders the inflated view into the marker bitmap.
            BitmapDescriptor markerIcon = BitmapDescriptorFactory
                    .fromView(InfoWindow);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions
                    .position(
                            new LatLng(Double.valueOf(infoList.get(i).latitude), Double.valueOf(infoList.get(i).longitude)));
            markerOptions.icon(markerIcon);
            markerOptions.perspective(true);
            // Facility marker ids are not recorded, so a tap on one reaches the default branch of
            // onMarkerClick, which routes to it.
            aMap.addMarker(markerOptions);
        }
    }


	/**
	 * Shows the spot list below meunTitle. The window, its adapter and its size are built while
	 * window is null, and later calls reuse that window.
	 */
	@SuppressLint({ "ResourceAsColor", "RtlHardcoded" })
	private void popAwindow(View view) {
		// 如果用户多次点击，则只创建一个菜单
		if (window == null) {
			View popView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_scenic, null);
			ListView placeList = (ListView)(popView.findViewById(R.id.lv));
			// Total height of all rows, measured one by one with unconstrained specs.
			int totalHeight = 0;
			MyAdapter adapter = new MyAdapter(mContext, mScenicVoiceOverLayList);
			placeList.setAdapter(adapter);
			placeList.setItemsCanFocus(false);
			// Multiple choice mode; taps go to listClickListener.
			placeList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			placeList.setOnItemClickListener(listClickListener);
			// 根据列表项计算listview的高度
			for (int i = 0, len = adapter.getCount(); i < len; i++) {
				View listItem = adapter.getView(i, null, placeList);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
				ViewGroup.LayoutParams params = placeList.getLayoutParams();
				// The list height includes dividers: three 100 px rows with 2 px dividers give 304
				// px.
				params.height = totalHeight + (placeList.getDividerHeight() * (adapter.getCount() - 1));
				placeList.setLayoutParams(params);
			}
			// 高度最多为屏幕一半
			Integer finalHeight;
			// The popup height excludes dividers and is capped at half the screen; the width is
			// 55% of the screen.
			if (totalHeight < screenHeight / 2) {
				finalHeight = totalHeight;
			} else {
				finalHeight = Integer.valueOf((int)(screenHeight * 0.5));
			}
			// 宽度为屏幕的0.55
			window = new PopupWindow(popView, Integer.valueOf((int)(screenWidth * 0.55)), finalHeight);
			window.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_bg));
			// Pop窗口显示在meunTitle的正下方
			window.showAsDropDown(meunTitle, 0, 0);
			popView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
		}
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.update();
		// Dismissing removes the dim set by the menu button.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				rl.getBackground().setAlpha(0);
			}
		});
		// Shown here on every call, after the options above.
		window.showAsDropDown(meunTitle, 0, 0);
	}


	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		DebugLog.d(TAG, "activate  OnLocationChangedListener");
		// Keeps the listener AMap passes in; the client is created only when none exists, in
		// high-accuracy mode, reporting to onLocationChanged.
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// Starts the client created here; deactivate or onDestroy stops it.
			mlocationClient.startLocation();
		}
	}


	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clears the listener, then stops and destroys the client, so the next activate builds a
		// new one.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}


	/**
	 * 在SharedPreferences中写入数据
	 */
	public void WriteSharedPreferences(String sharedPreferencesName, String key, String value) {
		// commit writes synchronously; its boolean result is ignored.
		SharedPreferences sf = getSharedPreferences(sharedPreferencesName, MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		editor.putString(key, value);
		editor.commit();
	}


	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A location is used only while the GPS provider is enabled and AMap has an active
		// listener; otherwise it is dropped and Url.Lat stays as it was.
		boolean isOPen = false;
		LocationManager lm = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
		isOPen = lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		if (isOPen && mListener != null) {
			if (amapLocation != null) {
				// Error code 0 means success; anything else is only logged.
				if (amapLocation.getErrorCode() == 0) {
					// 定位成功回调信息，设置相关消息
					Url.Lat = amapLocation.getLatitude();
					// Stores the location in the shared Url fields that distance displays and
					// timer3 read.
					Url.Lng = amapLocation.getLongitude();
                    // The location dot is shown only once the area corners have loaded and the
                    // location lies inside the area.
                    if (scenicRdLat!=0.0&&scenicRdLog!=0.0&&scenicLuLog!=0.0){
                        LatLng  location1=new LatLng(scenicRdLat,scenicLuLog);
                        LatLng  location2=new LatLng(scenicLuLat,scenicRdLog);
                        LatLngBounds ltlb=new LatLngBounds(location1,location2);
                        LatLng point=new LatLng(Url.Lat,Url.Lng);
                        // 只在景区范围内时显示定位图标
                        if (ltlb.contains(point)){
                            mListener.onLocationChanged(amapLocation);// 显示系统箭头（定位矢量图标）
                        }
                    }

					// 保存经纬度坐标
					try {
						// Saved as strings in the "location" preferences.
						WriteSharedPreferences("location", "longitude", Double.toString(amapLocation.getLongitude()));
						WriteSharedPreferences("location", "latitude", Double.toString(amapLocation.getLatitude()));
						currentLat = amapLocation.getLatitude();
						currentLng = amapLocation.getLongitude();
						// Automatic audio runs when voice is on and onMapClick is outside its
						// location-only step; its exceptions are printed.
						if(!onlyGetLocation){
							if(isOpenVoice){
								startSmartVoiceGuide(amapLocation.getLatitude(), amapLocation.getLongitude());
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// Set after the voice guide, so currentLatLng still holds the previous
					// location during that call.
					currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

				} else {
					// 显示错误信息ErrCode是错误码，errInfo是错误信息
					String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
					DebugLog.e("AmapErr", errText);
				}
			}

		}
	}


	// 开始智能导游服务
	private void startSmartVoiceGuide(double latitude, double longitude) throws IllegalStateException, IOException {
		// mScenicVoiceList 存储的是 盛放了所有景点语音的列表集合。
		DebugLog.d(TAG, "startSmartVoiceGuide mScenicVoiceList：  " + mScenicVoiceOverLayList);
		// Checks every trigger circle of every spot against the location. A circle whose radius
		// contains it starts that spot's audio, unless the spot's voice URL already played, and
		// fills the panel.
		if (mScenicVoiceOverLayList != null) {
			// 遍历所有景点
			for (int i = 0; i < mScenicVoiceOverLayList.size(); i++) {
				// 分别遍历每个景点下面的触发范围
				for (int j = 0; j < mScenicVoiceOverLayList.get(i).mSpotsVedioCircleList.size(); j++) {
					// Starts at Float.MAX_VALUE, so circles without coordinates never trigger.
					float[] resulte = {Float.MAX_VALUE};
					if (!TextUtils.isEmpty(mScenicVoiceOverLayList.get(i).mSpotsVedioCircleList.get(j).latitude)
							&& !TextUtils.isEmpty(mScenicVoiceOverLayList.get(i).mSpotsVedioCircleList.get(j).longitude)) {
						Location.distanceBetween(latitude, longitude,
								Double.parseDouble(mScenicVoiceOverLayList.get(i).mSpotsVedioCircleList.get(j).latitude),
								Double.parseDouble(mScenicVoiceOverLayList.get(i).mSpotsVedioCircleList.get(j).longitude),
								resulte);
					}
					// 在触发半径内且该语音尚未播放过
					if (resulte[0] < Float.parseFloat(mScenicVoiceOverLayList.get(i).mSpotsVedioCircleList.get(j).radius)
                            && !havePlayedMedia.contains(mScenicVoiceOverLayList.get(i).voice)) {
						// Example: a location 40 m from a circle with radius "50" triggers. An
						// empty radius throws in parseFloat and ends the scan through the caller's
						// catch.
						Toast.makeText(mContext, "你在景点：" + mScenicVoiceOverLayList.get(i).name, Toast.LENGTH_LONG).show();
						
						// Offline path rewrite, as on the other play paths.
						if (!TextUtils.isEmpty(dataSDPath)) {
							String vedioUrl1 = mScenicVoiceOverLayList.get(i).voice;
							if (!TextUtils.isEmpty(vedioUrl1)) {
								vedioUrl = dataSDPath + "/" + vedioUrl1.substring(vedioUrl1.indexOf("pic/") + 4);
								DebugLog.v(TAG, "startSmartVoiceGuide 无网络 vedioUrl= " + vedioUrl);
							}
							DebugLog.e("", "开始导游播放地址:vedioUrl1" + vedioUrl1);
							DebugLog.e("", "开始导游播放地址:vedioUrl" + vedioUrl);
						} else {
							vedioUrl = mScenicVoiceOverLayList.get(i).voice;
						}

						// Worker thread: status and close broadcasts, playback, the EventBus event
						// and the floating window, as on the other play paths.
						new Thread(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent();
								// 指定intent的action
								intent.setAction("leyoo.bao.audioplay.status");
								// 携带数据
								intent.putExtra("status", 2);
								// 发送广播
								AC_ScenicSmartGuide.this.sendBroadcast(intent);
								
									Intent intent_close = new Intent();
									// 指定intent的action
									intent_close.setAction("leyoo.bao.audioplay.statusisclose");
									// 携带数据
									intent_close.putExtra("statusisclose", 1);
									// 发送广播
									AC_ScenicSmartGuide.this.sendBroadcast(intent_close);
								
								
								player.playUrl(vedioUrl);
								// 显示悬浮窗
								EventBus.getDefault().post(new Utils_EventBus_Push("1128", "xianshi", "xianshi", "xianshi"));
								Intent intent111 = new Intent(mContext,FloatingService.class);
	
								mContext.startService(intent111);

							}
						}).start();

						// 记录已播放的语音，不再重复播放
						havePlayedMedia.add(mScenicVoiceOverLayList.get(i).voice);
						// The voice URL was recorded in havePlayedMedia just above; the panel now
						// shows progress bar, pause icon, name, picture and text.
						musicProgress.setVisibility(View.VISIBLE);
						ivPlay_button.setImageResource(R.drawable.pause);
						Animation animation1 = AnimationUtils.loadAnimation(mContext, R.anim.in_translate_top);
						if (mScenicVoiceOverLayList.get(i).mSpotsVedioList.isEmpty()) {
							liveShow.setVisibility(View.GONE);
						} else {
							liveShow.setVisibility(View.VISIBLE);
						}
						spotName.setText(mScenicVoiceOverLayList.get(i).name);
						this.SurfaceViewLayout.setVisibility(View.VISIBLE);
						this.SurfaceViewLayout.setAnimation(animation1);
						String strVideoBgPic = "";
						// Needs at least one carousel picture.
						if (!TextUtils.isEmpty(dataSDPath)) {
							String strVideoBgPic1 = mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(0).picUrl;
							if (!TextUtils.isEmpty(strVideoBgPic1)) {
								strVideoBgPic = "file:/" + dataSDPath + "/"
										+ strVideoBgPic1.substring(strVideoBgPic1.indexOf("pic/") + 4);
							}
						} else {
							strVideoBgPic = mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(0).picUrl;
						}
						// 显示景点的照片
						ImageLoader.getInstance().displayImage(strVideoBgPic, ivVideoBgPic,
								ImageLoaderUtil.getInstance(mContext).createNoRoundedOptions(R.drawable.nopic_bg));

						this.spotDetailInfo.setVisibility(View.VISIBLE);
						this.spotDetailInfo.setText(mScenicVoiceOverLayList.get(i).content);
                        hindTopRightBtn();

					}

				}
			}
		}

	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView keeps its own state in the bundle.
		mapView.onSaveInstanceState(outState);
	}

    private void getScenicRoadInfo(String id) {
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            spotList = new JSONStringer().object()
                    .key("scenicSpotId")
                    .value(id)
                    .endObject();
            DebugLog.i("test", "the json string is  getRecommendList  ssssss " + spotList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", spotList);
        // The endpoint path comes from a string resource; the object response goes to
        // showScenicRoadInfo.
        NetClientUtils.post(getResources().getString(R.string.url_scenicgetRoadInfo),
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        showScenicRoadInfo(response);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                    }
                });
    }

    private void showScenicRoadInfo(JSONObject data) {
        try {
            // The road string sits under "data", not "body". RoadInfoReader parses it into
            // roadList, and the raw string is kept for ScenicRoadSearch.
            roadInfo = JsonUtil.getJsonString(data.getJSONObject("data"), "roadInfo");
            roadList = RoadInfoReader.readRoadInfo(roadInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//存在覆盖物的MarkerId集合


    private void initTopTitleView() {
        // --------TopTitle前景图

        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        // Nearly transparent title bar, alpha 10 of 255.
        rl_title.getBackground().setAlpha(10);

        ImageView back = (ImageView) findViewById(R.id.iv_guide_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*popwindow*/
        meunTitle = (ImageView) findViewById(R.id.iv_guide_point);


        // The menu button opens the spot list once spots have loaded and dims the background to
        // alpha 100; before that it shows a loading toast.
        View.OnClickListener popClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mScenicVoiceOverLayList != null && mScenicVoiceOverLayList.size() > 0) {
                    popAwindow(v);
                    rl.getBackground().setAlpha(100);
                } else {
                    Toast.makeText(getApplicationContext(), "努力加载中", Toast.LENGTH_SHORT).show();
                }
            }

        };
        meunTitle.setOnClickListener(popClick);


        iv_guide_down = (ImageView) findViewById(R.id.iv_guide_down);

        // The down arrow toggles the playback panel, opening it only when there is audio (length
        // above 3).
        iv_guide_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SurfaceViewLayout.getVisibility() == View.VISIBLE) {//暖心服务SurfaceView播放界面隐藏
                    SurfaceViewLayout.setVisibility(View.GONE);
                } else {//暖心服务SurfaceView播放界面显示
                    if (vedioUrl.length() > 3) {// 有视频就显示，没有就不显示

                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.in_translate_top);

                        SurfaceViewLayout.setVisibility(View.VISIBLE);
                        SurfaceViewLayout.setAnimation(animation);//从上展示 暖心服务SurfaceView播放界面
                        hindTopRightBtn();

                    }
                }

            }
        });


        //文件下载按钮
        donut_progressmart = (DonutProgress)findViewById(R.id.donut_progressmart);
        iv_guide_download = (ImageView)findViewById(R.id.iv_guide_download);
        // Finished package: no progress ring, finished icon.
        if(file_state_finish){//下载完毕
            donut_progressmart.setVisibility(View.GONE);
            iv_guide_download.setBackgroundResource(R.drawable.down_finish);

        }
        // No download started: the ring stays hidden.
        if(!file_down_doing){
            donut_progressmart.setVisibility(View.GONE);
        }

        iv_guide_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // whether this spot's package is there, also when it finished while the guide was open
               file_state_finish=new File(scenicOffLinePath_doing, scenicId+scenicSpotName).exists();
               if(file_state_finish){

                   Toast.makeText(mContext, "亲,离线数据已下载...", Toast.LENGTH_SHORT).show();

               }else{
                   if(isNetworkAvailable(mContext)){
                       // The first press starts the download and shows pause; the next press posts
                       // FilePauseEvent and shows the download icon, and later presses alternate.
                       file_down_doing = true;

                       filedown_state_flag = !filedown_state_flag;
                       filedown_state_flag1 = !filedown_state_flag1;
                       filedown_state_flag2 = !filedown_state_flag2;
                       if(filedown_state_flag){
                           fileDownLoad(mContext, scenicId);

                           iv_guide_download.setBackgroundResource(R.drawable.down_pause);//暂停按钮
                       }else{
                           EventBus.getDefault().post(new FilePauseEvent(true));//暂停下载
                           iv_guide_download.setBackgroundResource(R.drawable.guide_download);
                       }


                   }else{
                       // No network: a toast asks to retry.
                       Toast.makeText(mContext, "离线数据包下载出错，请重试", Toast.LENGTH_SHORT).show();
                   }
               }
            }
        });
        // 地图回到景点按钮
        btn_back_to_scenic = (Button) findViewById(R.id.btn_back_to_scenic);
        btn_back_to_scenic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back-to-area jumps to the area centre at zoom 19 without animation.
                if (aMap != null && mapShowLat != null && mapShowLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(mapShowLat, mapShowLng), 19));
                }
            }
        });

    }

    /**
     * Sends a marker tap to a branch by the id list that holds it: voice-guide spot, find result
     * or store. Any other marker (facilities, route ends, the location marker) becomes a
     * navigation target.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (currentLatLng == null) {
            openLocation();
        }

        // Every branch starts with the marker position as destination.
        clickedLatLng = marker.getPosition();

        if (markerVoiceGuideIDList.contains(marker.getId())) {
            DebugLog.v(TAG, "onMarkerClick--弹出播报导航框----");
            LatLng point = marker.getPosition();


            int px = UtilSystem.getWidth(mContext) / 2;
            int py = UtilSystem.getHeight(mContext) / 2;
            // ---------------------------遍历景点，获取模型，让点在模型内---------------
            if(mScenicVoiceOverLayList != null && mScenicVoiceOverLayList.size()>0) {

            // As in onMapClick, each spot whose rectangle holds the marker reacts: indoor spots
            // open the photo wall, and outdoor spots stage their data and open the play/navigate
            // popup at the screen centre.
            for (int i = 0; i < mScenicVoiceOverLayList.size(); i++) {
                LatLng location1 = new LatLng(
                        Double.parseDouble(mScenicVoiceOverLayList.get(i).rdLatitude),
                        Double.parseDouble(mScenicVoiceOverLayList.get(i).luLongitude));
                LatLng location2 = new LatLng(
                        Double.parseDouble(mScenicVoiceOverLayList.get(i).luLatitude),
                        Double.parseDouble(mScenicVoiceOverLayList.get(i).rdLongitude));

                LatLngBounds latLngBounds = new LatLngBounds(location1, location2);
                if (latLngBounds.contains(point)) {
                    //-------------室内模型点击进入照片墙-----------------
                    if ( mScenicVoiceOverLayList.get(i).isIndoor == 1) {
                        DebugLog.v(Url.IntentTAG, "name= " + AC_MapPhotoWall.class.getName());
                        Intent mIntent = new Intent();
                        mIntent.putExtra("name",mScenicVoiceOverLayList.get(i).name);// 景点名称
                        mIntent.putExtra("attractionsId",mScenicVoiceOverLayList.get(i).id + "");// 景点主键
                        mIntent.setClass(this , AC_MapPhotoWall.class);
                        startActivity(mIntent);
                    } else {                    //-------------室外模型点击播放视频-----------------
                        DebugLog.v(TAG,"onMarkerClick--弹出播报导航框--+++++++++++++++--");
                        if(!TextUtils.isEmpty(dataSDPath)){
                            //如果离线数据存在则加载。。。。
                            String vedioUrl1 = mScenicVoiceOverLayList.get(i).voice ;
                            if(!TextUtils.isEmpty(vedioUrl1)){
                                vedioUrl=dataSDPath+"/"+vedioUrl1.substring(vedioUrl1.indexOf("pic/") + 4);
                                DebugLog.v(TAG,"onMarkerClick 优先加载离线数据 vedioUrl= "+vedioUrl);
                            }
                        }else{
                            vedioUrl = mScenicVoiceOverLayList.get(i).voice;
                        }

                        for (int j = 0; j < mScenicVoiceOverLayList.get(i).mSpotsShufflingList
                                .size(); j++) {
                            imageUrls.add(mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(j).picUrl);
                        }


                        for (int j = 0; j < mScenicVoiceOverLayList.get(i).mSpotsShufflingList.size(); j++) {
                            imageUrls.add(mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(j).picUrl);
                        }

                        // Staged for onMapClickPlayVideo.
                        strspotName = mScenicVoiceOverLayList.get(i).name;// 景点名称
                        strspotDetailInfo = mScenicVoiceOverLayList.get(i).content;// 景点信息
                        strpicUrl = mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(0).picUrl;// 景点图片
                        strvideourl = vedioUrl;// 景点视频

                        //判断是否有离线数据
                        if(!TextUtils.isEmpty(dataSDPath)){
                            String strpicUrl5 = mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(0).picUrl;
                            if(!TextUtils.isEmpty(strpicUrl5)){
                                strpicUrl = "file:/"+dataSDPath+"/"+strpicUrl5.substring(strpicUrl5.indexOf("pic/") + 4);

                            }

                        }else{
                            strpicUrl = mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(0).picUrl;// 景点图片

                        }

                        DebugLog.i("fgh", "onMarkerClick strspotName= " + strspotName);

                        showPlayNavPopUpWindow(strspotName, px, py);
                    }

                }
            }
            }
        } else if (markerFindIDList.contains(marker.getId())) {	//精彩发现
            DebugLog.e("fgh", "marker.getId()= " + marker.getId());
            // The gallery item is found by comparing the marker coordinates, as strings, with the
            // stored decrypted strings, so "30.5" matches but "30.50" does not. With no match the
            // first item is selected, and with several the last match wins.
            int posg = 0;
            LatLng markerLatLng = marker.getPosition();
            DebugLog.e("fgh", "in  markerLatLng.latitude= " + markerLatLng.latitude);
            DebugLog.e("fgh", "in  markerLatLng.longitude= " + markerLatLng.longitude);
            if(list_ScenicFinds != null && list_ScenicFinds.size()>0){
            for (int i = 0; i < list_ScenicFinds.size(); i++) {
                DebugLog.e("fgh", "in  list_ScenicFinds.get(i).getLatitude()= " + list_ScenicFinds.get(i).getLatitude());
                DebugLog.e("fgh", "in  list_ScenicFinds.get(i).getLongitude()= " + list_ScenicFinds.get(i).getLongitude());
                if (list_ScenicFinds.get(i).getLatitude().equals(String.valueOf(markerLatLng.latitude))
                        && list_ScenicFinds.get(i).getLongitude().equals(String.valueOf(markerLatLng.longitude)) ) {
                    posg = i;
                    DebugLog.e("fgh", "in  posg= " + posg);
                }

            }
            }
            DebugLog.e("fgh", "posg= " + posg);
            // Selecting the item calls setFindMaker, which highlights that result's marker.
            gallery.setSelection(posg);
        } else if(markerSpecialtyStoreIDList.contains(marker.getId())){

            LatLng point = marker.getPosition();
            DebugLog.e("xysss", "点击的Mark位置为:"+point);
            int px = UtilSystem.getWidth(mContext) / 2;
            // The store popup sits 30 px higher than the spot popup.
            int py = UtilSystem.getHeight(mContext) / 2-30;

            DebugLog.e("xysss", "特产店Mark集合操作。。。。。。。。");
            double mark_latitude = point.latitude;//Mark的纬度值
            double mark_longitude = point.longitude;//Mark的经度值
            LatLng startLatlng = new LatLng(mark_latitude, mark_longitude);

            if(mScenicSpecialtyStoreList != null && mScenicSpecialtyStoreList.size()>0){
                for (int i = 0; i < mScenicSpecialtyStoreList.size(); i++) {
                    LatLng endLatlng = new LatLng(Double
                            .parseDouble(mScenicSpecialtyStoreList.get(i).getLatitude()), Double
                            .parseDouble(mScenicSpecialtyStoreList.get(i).getLongitude()));

                    double diatance1 = Double.parseDouble(String
                            .valueOf(AMapUtils.calculateLineDistance(startLatlng,endLatlng)));

                    DebugLog.e("xysss", "特产店Mar与点之间的距离。。。。。。。。"+diatance1);
                    // Stores within 5 m of the marker count as the tapped store; each one centres
                    // the camera and opens its popup.
                    if(diatance1<5){
                        Double ll1 = Double.parseDouble(mScenicSpecialtyStoreList.get(i).getLatitude());

                        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(
                                ll1, (Double.parseDouble(mScenicSpecialtyStoreList.get(i).getLongitude()) +Double.parseDouble(mScenicSpecialtyStoreList.get(i).getLongitude()))/2)), 500, null);
                        showTeChanDianPopUpWindow(i,px, py);

                    }
                }
            }

        } else {

            // Routes to the marker, redraws the route, then destroys every other marker except
            // voice-guide ones.
            calculateScenicNaviPolyline();		// 重新画线

            drawScenicNaviPolyLine();

            List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();

            // 只保留当前点击的Marker和导览Marker
            for (Marker m : mapScreenMarkers) {
                if (!m.equals(marker) && !markerVoiceGuideIDList.contains(m.getId())) {

                    m.destroy();

                }
            }
        }

        // Returning false lets AMap run its default tap behaviour as well.
        return false;	// 返回false时继续执行默认的Marker点击行为
    }


    /**
     * Links the seek bar to the player: the bar position is converted to milliseconds and applied
     * when the user lifts the finger.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener{
        /**
         * Target position in milliseconds, not bar units.
         */
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // duration * progress / max: a 200000 ms recording at 25 of 100 gives 50000 ms.
            this.progress = player.getPlayer().getDuration()*progress/seekBar.getMax();//把进度条的位置换算成音频的播放位置
           // Within 7 units of the end the icon switches to play.
           if(progress>=seekBar.getMax()-7){

               ivPlay_button.setImageResource(R.drawable.play_icon);
               }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            player.getPlayer().seekTo(progress);//seekTo播放指定的时间位置
        }

    }


    /**
     * Sets up the playback panel: its background, description text, close and play buttons, seek
     * bar and the player bound to it.
     */
    private void initTopVideoView(){

        // Panel background at alpha 100 when the panel has one.
        SurfaceViewLayout=(RelativeLayout)this.findViewById(R.id.SurfaceViewLayout);
        if(SurfaceViewLayout.getBackground()==null)
            DebugLog.d("fgh","the status:  null  ");
        else
            SurfaceViewLayout.getBackground().setAlpha(100);

        spotDetailInfo=(TextView) this.findViewById(R.id.detailinfo_content);
        // Scrolling movement lets long descriptions scroll inside the text view.
        spotDetailInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        spotDetailInfo.setFocusable(true);
        spotDetailInfo.setFocusableInTouchMode(true);
        spotDetailInfo.requestFocus();
        ivVideoBgPic=(ImageView)this.findViewById(R.id.slideShowView);
        // 视频关闭按钮
        closeMediaButton=(ImageView)this.findViewById(R.id.close_button);
        // Close hides the panel and the detail text and restores the top buttons, plus the ring
        // when the package is not finished. It also stops audio and the floating window.
        closeMediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SurfaceViewLayout.setVisibility(View.GONE);
                spotDetailInfo.setVisibility(View.GONE);
                iv_guide_down.setVisibility(View.GONE);
                meunTitle.setVisibility(View.VISIBLE);
                iv_guide_download.setVisibility(View.VISIBLE);
                if(!file_state_finish)
                    donut_progressmart.setVisibility(View.VISIBLE);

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
        // With audio present, a press pauses and broadcasts status 1 when audio is playing;
        // otherwise it starts vedioUrl on a worker thread, shows pause and broadcasts status 2.
        // Without audio a toast says there is none.
        ivPlay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(vedioUrl.length()>3)
                    {
                        if(player!=null)
                        {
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

                                // Returning here keeps the start branch below from running after a
                                // pause.
                                return;
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    player.playUrl(vedioUrl);
                                    EventBus.getDefault().post(new Utils_EventBus_Push("1128", "xianshi","xianshi","xianshi"));
                                    Intent showIntent =new Intent(mContext,FloatingService.class);
                                    mContext.startService(showIntent);
                                }
                            }).start();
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

                            // FloatingService is also started from the worker thread above.
                            Intent showIntent =new Intent(mContext,FloatingService.class);

                            mContext.startService(showIntent);

                        }

                    }
                    else
                        Toast.makeText(mContext, "暂无语音资源", Toast.LENGTH_LONG).show();

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
        // The player bound to musicProgress replaces the singleton from the field initializer; it
        // is created before the seek bar listener that reads it.
        player=new AudioPlayer(mContext,musicProgress);
        musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        showDetail=(ImageView)this.findViewById(R.id.show_detail);
        showDetail.setImageResource(R.drawable.close_info);
        // initView later sets another listener on this view, which replaces this one.
        showDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


    /**
     * Wires the three map buttons: current location, area overview and recommended routes.
     */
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
                // Without GPS enabled a long toast asks the user to turn location on; openLocation
                // runs either way.
                LocationManager lm = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
                ok= lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
                if(!ok){
                    //没有被开启的话，就提示开启定位服务
                    Toast.makeText(mContext, "检测到您未开启定位权限，为了您更好的体验，请到“手机设置”中来开启该权限后“重启乐游宝”！", Toast.LENGTH_LONG).show();
                }else{

                // Falls back to the shared last location while this activity has none yet.
                if (currentLat==null||currentLng==null){
                    currentLat = Url.Lat;//当前纬度
                    currentLng = Url.Lng;
                }
                    // The first press centres on the position and adds a flat marker; the next
                    // press removes it.
                    if (!isLocationShowing) {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
                                currentLat, currentLng)));
                        locationMarker = aMap.addMarker(new MarkerOptions()
                                .position(new LatLng(currentLat, currentLng))
                                .draggable(false).perspective(true).setFlat(true)
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.current_position)));

                        isLocationShowing = true;
                    } else {
                        if (null != locationMarker) {
                            locationMarker.remove();
                        }

                        isLocationShowing = false;
                    }
                }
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
                    // Zooms to 20 - zoomlevel + 1 at the centre, then fits the area bounds with 10
                    // px padding, which sets the final view.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapShowLat,
                            mapShowLng), 20-zoomlevel+1.0f));

                    LatLngBounds bounds
                            = new LatLngBounds.Builder()
                            .include(new LatLng(scenicRdLat, scenicLuLog))
                            .include(new LatLng(scenicLuLat, scenicRdLog))
                            .build();
                    aMap.moveCamera(CameraUpdateFactory
                            .newLatLngBounds(bounds, 10));
                }

            }
        });

        /**
         * 景区路线按钮
         */
        lineBut.setOnClickListener(new View.OnClickListener() {
            // Opens the recommended route chooser.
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
        // Hides the top-right buttons and progress ring only while the playback panel is visible,
        // so callers show the panel first.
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
        // Non-cancelable dialog, screen width minus 150 px wide and half the screen tall; a 1080 x
        // 1920 screen gives 930 x 960.
        final Dialog reNameDialog = new Dialog(mContext, R.style.FullScreenDialog);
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
        // OK turns voice on and cancel turns it off; both store "set_autoPlay" and update the
        // voice button.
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
        // Asks the server for the package of scenicId, saves its download URL and folder data to
        // preferences, and hands it to the first free of three download helpers.
        DebugLog.e("xiazai", "fileDownLoad景区ID:" + scenicId);
        RequestParams params = new RequestParams();
        JSONStringer object = null;
        try {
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
                // A failure shows a retry toast.
                Toast.makeText(mContext, "离线数据包下载出错，请重试", Toast.LENGTH_SHORT).show();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONObject flineDownload=response.getJSONObject("body");
                    int scenicSpotId=JsonUtil.getJsonInt(flineDownload, "scenicSpotId");
                    String scenicSpotName=JsonUtil.getJsonString(flineDownload, "scenicSpotName");
                    String downloadUrl=JsonUtil.getJsonString(flineDownload, "downloadUrl");
                    SharedPreferencesUtils.setParam(mContext,"downloadUrl",downloadUrl);
                    // The folder name is the id followed by the spot name, as the download helpers
                    // name it: 12 with "Lake" gives "12Lake". Its data folder is saved to
                    // preferences and marks the package whose progress this screen shows.
                    foldername = scenicSpotId+scenicSpotName;
                    // Url.scenicOffLinePath_falg and "folderpath" point at the inner data folder,
                    // from which calculateScenicNaviPolyline reads road and route files.
                    Url.scenicOffLinePath_falg = file_path + File.separator + foldername + File.separator + foldername;
                    SharedPreferencesUtils.setParam(mContext,"folderpath",Url.scenicOffLinePath_falg);
                    DebugLog.e("xiazai", "数据返回成功:" + foldername);
                    DebugLog.e("xiazai", "数据返回成功网址信息:" + downloadUrl);
                    SharedPreferencesUtils.setParam(mContext,"foldername",foldername);
                    // Helpers are tried in order; when all three are busy a toast reports the
                    // limit.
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



		/**
		 * Builds the route chooser: a horizontal list of listCoordinates plus a panorama text that
		 * clears the route. It opens to the left of lineBut.
		 */
		private void showScenicLinePopWindow() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View renewView = inflater.inflate(R.layout.ac_smartguide_popupwindow_scenicline, null);

                HorizontalListView hListView = (HorizontalListView) renewView.findViewById(R.id.horizon_listview);
                hListViewAdapter = new HorizontalListViewAdapter(mContext,listCoordinates);
                hListView.setAdapter(hListViewAdapter);
                // Choosing a route remembers it for camera redraws, frames the whole area, draws
                // the route and closes the popup.
                hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               
			intRecommendLinePos = position;

			isShowRecommendLine = true;

			if (mapShowLat!=null) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(mapShowLat,mapShowLng), (20.0f - zoomlevel + 1)));
				LatLngBounds bounds = new LatLngBounds.Builder()
						.include(new LatLng(scenicRdLat,scenicLuLog))
						.include(new LatLng(scenicLuLat,scenicRdLog)).build();
				aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
			}

			drawScenicPolylineNew(intRecommendLinePos);

			scenicLinePopWindow.dismiss();

                    }
                });

		TextView tv_scenic = (TextView) renewView.findViewById(R.id.tv_scenic);

		tv_scenic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clears the remembered route, its markers and its lines.
				isShowRecommendLine = false;

				if (markerRecommendLineStart != null&& markerRecommendLineEnd != null) {
					markerRecommendLineStart.destroy();
					markerRecommendLineEnd.destroy();
				}

				if (recommendPolylineLList != null
						&& !recommendPolylineLList.isEmpty()) {
					for (com.amap.api.maps.model.Polyline polyline : recommendPolylineLList) {
						polyline.remove();
					}
					recommendPolylineLList.clear();
				}

				scenicLinePopWindow.dismiss();

			}
		});


		int widthpix = UtilSystem.getWidth(mContext);

		// Popup width grows with the number of recommended routes
		int widthO = (int) (widthpix * 0.4);

		// Example: three entries (two routes and the panorama) give 60% of the screen width.
		if(listCoordinates!=null && listCoordinates.size()!=0){

			if(listCoordinates.size()==1){
				widthO = (int) (widthpix * 0.3);
			}else if(listCoordinates.size()==2){
				widthO = (int) (widthpix * 0.4);
			}else if(listCoordinates.size()==3){
				widthO = (int) (widthpix * 0.6);
			}else{
				widthO = (int) (widthpix * 0.75);
			}

		}

		scenicLinePopWindow = new PopupWindow(renewView,widthO,LayoutParams.WRAP_CONTENT );

		// 需要设置一下此参数，点击外边可消失
		scenicLinePopWindow.setBackgroundDrawable(new BitmapDrawable());

		renewView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		scenicLinePopWindow.setFocusable(true);
		scenicLinePopWindow.setOutsideTouchable(true);
		scenicLinePopWindow.update();

		int[] location = new int[2];
		lineBut.getLocationOnScreen(location);

		// The popup's right edge sits 15 px left of lineBut, and its top is aligned with the
		// button.
		scenicLinePopWindow.showAtLocation(lineBut,
				Gravity.NO_GRAVITY, location[0] - scenicLinePopWindow.getWidth() - 15, location[1]);

	}







	/**
	 * Removes the previous route and its start/end markers, then draws the route at linePosition
	 * as a textured line with markers at its first and last points. The panorama entry draws
	 * nothing.
	 */
	private void drawScenicPolylineNew(int linePosition){

		if (markerRecommendLineStart != null&& markerRecommendLineEnd != null) {
			markerRecommendLineStart.destroy();
			markerRecommendLineEnd.destroy();
		}

		if (recommendPolylineLList != null
				&& !recommendPolylineLList.isEmpty()) {
			for (Polyline polyline : recommendPolylineLList) {
				polyline.remove();
			}
			recommendPolylineLList.clear();
		}

		// Without route entries a toast says the spot has no recommended route.
		if(listCoordinates != null && listCoordinates.size() > 0){

			List<BN_LocationSimple> spotlistpoint = new ArrayList<BN_LocationSimple>();

			spotlistpoint = listCoordinates.get(linePosition).getCoordinates();

			// The panorama entry has no route to draw
			if(listCoordinates.get(linePosition).getRouteName().equals("全景")){

			}else{


				LatLng[] latlngs = new LatLng[spotlistpoint.size()];
				if (!spotlistpoint.isEmpty()) {
	
					for (int s = 0; s < spotlistpoint.size(); s++) {
							if (spotlistpoint.get(s).getLatitude() != null
									&& spotlistpoint.get(s)
											.getLongitude() != null) {
								DebugLog.v("orion", s + "=  " + spotlistpoint.get(s).getLatitude() + "    " + spotlistpoint.get(s).getLongitude());
								LatLng latLng = new LatLng(Double.parseDouble(spotlistpoint.get(s)
										.getLatitude()),Double.parseDouble(spotlistpoint.get(s).getLongitude()));
								latlngs[s] = latLng;
							}
						}
						recommendPolylineLList
								.add(aMap.addPolyline(new PolylineOptions()
										.add(latlngs)
										.width(20)
										.setCustomTexture(BitmapDescriptorFactory
												.fromResource(R.drawable.arrow_temp3))));
						// Start and end markers are draggable and belong to no id list.
						markerRecommendLineStart = aMap
								.addMarker(new MarkerOptions()
										.position(new LatLng(Double.parseDouble(spotlistpoint
												.get(0).getLatitude()), Double
												.parseDouble(spotlistpoint.get(0)
														.getLongitude())))
										.icon(BitmapDescriptorFactory
												.fromBitmap(BitmapFactory
														.decodeResource(
																getResources(),
																R.drawable.route_start)))
										.draggable(true));
						markerRecommendLineEnd = aMap
								.addMarker(new MarkerOptions()
										.position(new LatLng(Double.parseDouble(spotlistpoint
												.get(spotlistpoint.size() - 1).getLatitude()), Double
												.parseDouble(spotlistpoint.get(
														spotlistpoint.size() - 1).getLongitude())))
										.icon(BitmapDescriptorFactory
												.fromBitmap(BitmapFactory
														.decodeResource(
																getResources(),
																R.drawable.route_end)))
										.draggable(true));

	
				}

			}
		}else{
			Toast.makeText(getApplicationContext(), "该景点暂无推荐路线", Toast.LENGTH_LONG).show();
		}


	}




	// Every 5 seconds, measures the distance to each voice-over spot and draws the circles of the nearest ones
	public void timer3(){


		// The Timer's first run is after 1000 ms and later runs are every 5000 ms; each tick draws on
		// the main thread, and onDestroy cancels the Timer.
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {

							// Three working lists per tick: all spots with their distances, the
							// list returned by Utils_Postion, and up to three matched spots with
							// their circles.
							List<ScenicVoiceOverLayBBQ> mScenicVoiceOverLayListBBQ = new ArrayList<ScenicVoiceOverLayBBQ>();
							List<ScenicVoiceOverLayBBQ> mScenicVoiceOverLayListBBQ1 = new ArrayList<ScenicVoiceOverLayBBQ>();
							List<ScenicVoiceOverLayBBQ> mScenicVoiceOverLayListBBQ2 = new ArrayList<ScenicVoiceOverLayBBQ>();
							// Distance from the last location to each spot centre. The radius
							// comes from the spot's first circle, and isIn is true when the
							// distance is at most that radius; 30 m to a spot with radius "50"
							// gives true.
							if (Url.Lat!= 0.0&& Url.Lng != 0.0) {

								if (mScenicVoiceOverLayList != null
										&& mScenicVoiceOverLayList.size() > 0) {

									for (int i = 0; i < mScenicVoiceOverLayList.size(); i++) {
										ScenicVoiceOverLayBBQ mScenicVoiceOverLayBBQ = new ScenicVoiceOverLayBBQ();
										LatLng startLatlng = new LatLng(Url.Lat,
												Url.Lng);
											LatLng endLatlng = new LatLng(
													Double.parseDouble(mScenicVoiceOverLayList
															.get(i).latitude), Double
															.parseDouble(mScenicVoiceOverLayList
																	.get(i).longitude));
											double diatance1 = Double.parseDouble(String
													.valueOf(AMapUtils
															.calculateLineDistance(
																	startLatlng,
																	endLatlng)));
											if (mScenicVoiceOverLayList.get(i).mSpotsVedioCircleList != null
													&& mScenicVoiceOverLayList.get(i).mSpotsVedioCircleList
															.size() > 0) {
												mScenicVoiceOverLayBBQ.radius = mScenicVoiceOverLayList
														.get(i).mSpotsVedioCircleList
														.get(0).radius;
											}
											mScenicVoiceOverLayBBQ.diatance = diatance1;
											mScenicVoiceOverLayBBQ.name = mScenicVoiceOverLayList
													.get(i).name;
											mScenicVoiceOverLayBBQ.latitude = mScenicVoiceOverLayList
													.get(i).latitude;
											mScenicVoiceOverLayBBQ.longitude = mScenicVoiceOverLayList
													.get(i).longitude;
											if (!TextUtils
													.isEmpty(mScenicVoiceOverLayBBQ.radius)) {
												if (diatance1 > Double
														.parseDouble(mScenicVoiceOverLayBBQ.radius)) {
													mScenicVoiceOverLayBBQ.isIn = false;
												} else {
													mScenicVoiceOverLayBBQ.isIn = true;
												}
											} else {
												mScenicVoiceOverLayBBQ.isIn = false;
											}
											mScenicVoiceOverLayListBBQ.add(mScenicVoiceOverLayBBQ);
										}
									}
							}
								// Only the first three entries of the returned list are used.
								mScenicVoiceOverLayListBBQ1 = Utils_Postion
										.getSortScenicVoiceOverLayList(mScenicVoiceOverLayListBBQ);

								if (mScenicVoiceOverLayListBBQ1 != null
										&& mScenicVoiceOverLayListBBQ1.size() > 0) {

									if (mScenicVoiceOverLayList != null && mScenicVoiceOverLayList.size() > 0) {
									for (int i = 0; i < mScenicVoiceOverLayList.size(); i++) {
										// Entries are matched back to spots by name to get their
										// circle lists.
										if (mScenicVoiceOverLayList
												.get(i).name.equals(mScenicVoiceOverLayListBBQ1
														.get(0).name)) {
											ScenicVoiceOverLayBBQ mScenicVoiceOverLayBBQ2 = new ScenicVoiceOverLayBBQ();
											mScenicVoiceOverLayBBQ2.diatance = mScenicVoiceOverLayListBBQ1
													.get(0).diatance;
											mScenicVoiceOverLayBBQ2.name = mScenicVoiceOverLayList
													.get(i).name;
											mScenicVoiceOverLayBBQ2.latitude = mScenicVoiceOverLayList
													.get(i).latitude;
											mScenicVoiceOverLayBBQ2.longitude = mScenicVoiceOverLayList
													.get(i).longitude;
											mScenicVoiceOverLayBBQ2.mSpotsVedioCircleList = mScenicVoiceOverLayList
													.get(i).mSpotsVedioCircleList;
											mScenicVoiceOverLayListBBQ2
													.add(mScenicVoiceOverLayBBQ2);
										} else if (mScenicVoiceOverLayListBBQ1.size() > 1 && mScenicVoiceOverLayList
												.get(i).name.equals(mScenicVoiceOverLayListBBQ1
														.get(1).name)) {
											ScenicVoiceOverLayBBQ mScenicVoiceOverLayBBQ2 = new ScenicVoiceOverLayBBQ();
											mScenicVoiceOverLayBBQ2.diatance = mScenicVoiceOverLayListBBQ1
													.get(1).diatance;
											mScenicVoiceOverLayBBQ2.name = mScenicVoiceOverLayList
													.get(i).name;
											mScenicVoiceOverLayBBQ2.latitude = mScenicVoiceOverLayList
													.get(i).latitude;
											mScenicVoiceOverLayBBQ2.longitude = mScenicVoiceOverLayList
													.get(i).longitude;
											mScenicVoiceOverLayBBQ2.mSpotsVedioCircleList = mScenicVoiceOverLayList
													.get(i).mSpotsVedioCircleList;
											mScenicVoiceOverLayListBBQ2
													.add(mScenicVoiceOverLayBBQ2);
										} else if (mScenicVoiceOverLayListBBQ1.size() > 2 && mScenicVoiceOverLayList
												.get(i).name.equals(mScenicVoiceOverLayListBBQ1
														.get(2).name)) {
											ScenicVoiceOverLayBBQ mScenicVoiceOverLayBBQ2 = new ScenicVoiceOverLayBBQ();
											mScenicVoiceOverLayBBQ2.diatance = mScenicVoiceOverLayListBBQ1
													.get(2).diatance;
											mScenicVoiceOverLayBBQ2.name = mScenicVoiceOverLayList
													.get(i).name;
											mScenicVoiceOverLayBBQ2.latitude = mScenicVoiceOverLayList
													.get(i).latitude;
											mScenicVoiceOverLayBBQ2.longitude = mScenicVoiceOverLayList
													.get(i).longitude;
											mScenicVoiceOverLayBBQ2.mSpotsVedioCircleList = mScenicVoiceOverLayList
													.get(i).mSpotsVedioCircleList;
											mScenicVoiceOverLayListBBQ2
													.add(mScenicVoiceOverLayBBQ2);
										}
									}
									}
								}

								// Old circles are removed before new ones are drawn, so at most
								// three are on the map.
								if (circle1 != null) {
									circle1.remove();
								}
								if (circle2 != null) {
									circle2.remove();
								}
								if (circle3 != null) {
									circle3.remove();
								}


								if (mScenicVoiceOverLayListBBQ2 != null
										&& mScenicVoiceOverLayListBBQ2.size() > 0) {

									if (mScenicVoiceOverLayListBBQ2
											.get(0).mSpotsVedioCircleList.size() > 0) {
										// Each circle uses the first trigger circle of the matched
										// spot, with a translucent orange fill.
										circle1 = aMap
												.addCircle(new CircleOptions()
														.center(new LatLng(
																Double.parseDouble(mScenicVoiceOverLayListBBQ2
																		.get(0).mSpotsVedioCircleList
																		.get(0).latitude),
																Double.parseDouble(mScenicVoiceOverLayListBBQ2
																		.get(0).mSpotsVedioCircleList
																		.get(0).longitude)))
														.radius(Double
																.parseDouble(mScenicVoiceOverLayListBBQ2
																		.get(0).mSpotsVedioCircleList
																		.get(0).radius))
														.strokeColor(
																Color.argb(50, 1, 1, 1))
														.fillColor(
																Color.argb(70, 255,
																		165, 0))
														.strokeWidth(1f));
									}
									if (mScenicVoiceOverLayListBBQ2.size() > 1 && mScenicVoiceOverLayListBBQ2
											.get(1).mSpotsVedioCircleList.size() > 0) {
										circle2 = aMap
												.addCircle(new CircleOptions()
														.center(new LatLng(
																Double.parseDouble(mScenicVoiceOverLayListBBQ2
																		.get(1).mSpotsVedioCircleList
																		.get(0).latitude),
																Double.parseDouble(mScenicVoiceOverLayListBBQ2
																		.get(1).mSpotsVedioCircleList
																		.get(0).longitude)))
														.radius(Double
																.parseDouble(mScenicVoiceOverLayListBBQ2
																		.get(1).mSpotsVedioCircleList
																		.get(0).radius))
														.strokeColor(
																Color.argb(50, 1, 1, 1))
														.fillColor(
																Color.argb(70, 255,
																		165, 0))
														.strokeWidth(1f));
									}
									if (mScenicVoiceOverLayListBBQ2.size() > 2 && mScenicVoiceOverLayListBBQ2
											.get(2).mSpotsVedioCircleList.size() > 0) {
										circle3 = aMap
												.addCircle(new CircleOptions()
														.center(new LatLng(
																Double.parseDouble(mScenicVoiceOverLayListBBQ2
																		.get(2).mSpotsVedioCircleList
																		.get(0).latitude),
																Double.parseDouble(mScenicVoiceOverLayListBBQ2
																		.get(2).mSpotsVedioCircleList
																		.get(0).longitude)))
														.radius(Double
																.parseDouble(mScenicVoiceOverLayListBBQ2
																		.get(2).mSpotsVedioCircleList
																		.get(0).radius))
														.strokeColor(
																Color.argb(50, 1, 1, 1))
														.fillColor(
																Color.argb(70, 255,
																		165, 0))
														.strokeWidth(1f));

									}
										// Re-reads the voice preference; with voice off and
										// "dy_isfirstin" set, the dialog opens on that tick.
										isOpenVoice = sp_set.getBoolean("set_autoPlay",
												true);
	
										boolean isfirstin = sp_set.getBoolean(
												"dy_isfirstin", false);

										if(!isOpenVoice  && isfirstin){
											dialogAutoVoice();
										}


								}
								// The lists are cleared at the end of the tick; errors are printed
								// and the next tick starts fresh.
								if (mScenicVoiceOverLayListBBQ != null
										&& mScenicVoiceOverLayListBBQ.size() > 0) {
									mScenicVoiceOverLayListBBQ.clear();
								}

								if (mScenicVoiceOverLayListBBQ1 != null
										&& mScenicVoiceOverLayListBBQ1.size() > 0) {
									mScenicVoiceOverLayListBBQ1.clear();
								}

								if (mScenicVoiceOverLayListBBQ2 != null
										&& mScenicVoiceOverLayListBBQ2.size() > 0) {
									mScenicVoiceOverLayListBBQ2.clear();
								}

					
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, 1000, 5000);

	}

    /**
     * Closes the panel, derives a search radius from the visible map and requests find results of
     * type1 around target.
     */
    public void getScenicFindFZ(int type1) {
        SurfaceViewLayout.setVisibility(View.GONE);
        if (vedioUrl.length() > 3 && player != null && player.getPlayer() != null && player.getPlayer().isPlaying()) {
            iv_guide_down.setVisibility(View.VISIBLE);
        }
        //取得屏幕的宽度和高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        //屏幕左侧（x=100）垂直居中处到目标点的距离（公里）作为搜索半径
        LatLng locationLeftCenter = aMap.getProjection().fromScreenLocation(new Point(100, rect.height() / 2));
        // Radius in km as a string: 1500 m from the point (100, middle of the screen) to target
        // gives "1.5".
        String radius = String.valueOf(AMapUtils.calculateLineDistance(locationLeftCenter, target) / 1000f);
        DebugLog.e("fgh", "ll_find_all radius= " + radius);
        getScenicFind(type1 + "", radius, target.latitude + "", target.longitude + "", scenicId);
    }

    private void showFindPopupWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_found_menu, null);
        // Nearly opaque menu background.
        contentView.getBackground().setAlpha(250);
        // Highlights the current type and wires the category options before the window is built.
        showClick(contentView);
        findPopupWindow = new PopupWindow(contentView, Utils_gridView.getWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        findPopupWindow.setTouchable(true);
        findPopupWindow.setOutsideTouchable(true);
        findPopupWindow.update();
        // Returning false lets touches reach the popup normally.
        findPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Dismissal restores the find icon and hides the radar and logo.
        findPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_find.setBackgroundResource(R.drawable.faxian_close);
                search_radar_view.setVisibility(View.GONE);
                search_radar_view.setSearching(false);
                iv_radared_bg.setVisibility(View.GONE);
                user_icon.setVisibility(View.GONE);
                user_icon_outline.setVisibility(View.GONE);
                DebugLog.e("fgh", "findPopupWindow setOnDismissListener");
            }
        });
        findPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        iv_find.getLocationOnScreen(location);
        // Opens above iv_find, offset by Utils_gridView.getHeight.
        findPopupWindow.showAtLocation(iv_find, Gravity.NO_GRAVITY
                , location[0], location[1] - Utils_gridView.getHeight(mContext));
    }


    /**
     * Highlights only the current type's option. Each option closes the menu, sets type and
     * requests that category.
     */
    private void showClick(View contentView) {
        if (type == 0) {
            tv_find_all = (TextView) contentView.findViewById(R.id.tv_find_all);
            tv_find_all.setTextColor(getResources().getColor(R.color.white));
            tv_find_all.setBackgroundColor(getResources().getColor(R.color.green1));
        } else if (type == 1) {
            tv_find_yummy = (TextView) contentView.findViewById(R.id.tv_find_yummy);
            tv_find_yummy.setTextColor(getResources().getColor(R.color.white));
            tv_find_yummy.setBackgroundColor(getResources().getColor(R.color.green1));
        } else if (type == 2) {
            tv_find_fun = (TextView) contentView.findViewById(R.id.tv_find_fun);
            tv_find_fun.setTextColor(getResources().getColor(R.color.white));
            tv_find_fun.setBackgroundColor(getResources().getColor(R.color.green1));
        } else if (type == 3) {
            tv_find_gift = (TextView) contentView.findViewById(R.id.tv_find_gift);
            tv_find_gift.setTextColor(getResources().getColor(R.color.white));
            tv_find_gift.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        LinearLayout ll_find_all = (LinearLayout) contentView.findViewById(R.id.ll_find_all);
        ll_find_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPopupWindow.dismiss();
                type = 0;
                getScenicFindFZ(type);
            }
        });
        LinearLayout ll_find_fun = (LinearLayout) contentView.findViewById(R.id.ll_find_fun);
        ll_find_fun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPopupWindow.dismiss();
                type = 2;
                getScenicFindFZ(type);
            }
        });
        LinearLayout ll_find_yummy = (LinearLayout) contentView.findViewById(R.id.ll_find_yummy);
        ll_find_yummy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPopupWindow.dismiss();
                type = 1;
                getScenicFindFZ(type);
            }
        });
        LinearLayout ll_find_gift = (LinearLayout) contentView.findViewById(R.id.ll_find_gift);
        ll_find_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPopupWindow.dismiss();
                type = 3;
                getScenicFindFZ(type);
            }
        });
    }


    /**
     * Redraws the find markers so the result at position % size gets the larger "_l" icon. The new
     * markers are tracked by id only, not in set_marklist_id.
     */
    private void setFindMaker(int position) {
        if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {

            int pos = position % list_ScenicFinds.size();
            DebugLog.e("fgh", "setOnItemSelectedListener position= " + position % list_ScenicFinds.size());
            if (type == 0) {
                // Removes the earlier find markers now on screen.
                for (Marker m : aMap.getMapScreenMarkers()) {
                    if (markerFindIDList.contains(m.getId())) {
                        m.remove();
                    }
                }
                if (markerFindIDList != null) {
                    markerFindIDList.clear();
                }
                if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
                    for (int i = 0; i < list_ScenicFinds.size(); i++) {
                        if (aMap != null) {
                            if (list_ScenicFinds.get(i).getType() == 1) {
                                Marker markerFind;
                                if (pos == i) {
                                    markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                            , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.iv_delices_l))).draggable(false));
                                } else {
                                    markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                            , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.iv_delices))).draggable(false));
                                }
                                markerFindIDList.add(markerFind.getId());
                            } else if (list_ScenicFinds.get(i).getType() == 2) {
                                Marker markerFind;
                                if (pos == i) {
                                    markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                            , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.iv_fun_l))).draggable(false));
                                } else {
                                    markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                            , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.iv_fun))).draggable(false));
                                }
                                markerFindIDList.add(markerFind.getId());
                            } else if (list_ScenicFinds.get(i).getType() == 3) {
                                Marker markerFind;
                                if (pos == i) {
                                    markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                            , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.iv_gift_l))).draggable(false));
                                } else {
                                    markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                            , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.iv_gift))).draggable(false));
                                }
                                markerFindIDList.add(markerFind.getId());
                            }
                        }
                    }
                }
            } else if (type == 1) {
                for (Marker m : aMap.getMapScreenMarkers()) {
                    if (markerFindIDList.contains(m.getId())) {
                        m.remove();
                    }
                }
                if (markerFindIDList != null) {
                    markerFindIDList.clear();
                }
                if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
                    for (int i = 0; i < list_ScenicFinds.size(); i++) {
                        if (aMap != null) {
                            Marker markerFind;
                            if (pos == i) {
                                markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                        , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                        .decodeResource(getResources(), R.drawable.iv_delices_l))).draggable(false));
                            } else {
                                markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                        , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                        .decodeResource(getResources(), R.drawable.iv_delices))).draggable(false));
                            }
                            markerFindIDList.add(markerFind.getId());
                        }
                    }
                }

            } else if (type == 2) {
                for (Marker m : aMap.getMapScreenMarkers()) {
                    if (markerFindIDList.contains(m.getId())) {
                        m.remove();
                    }
                }
                if (markerFindIDList != null) {
                    markerFindIDList.clear();
                }
                if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
                    for (int i = 0; i < list_ScenicFinds.size(); i++) {
                        if (aMap != null) {
                            Marker markerFind;
                            if (pos == i) {
                                markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                        , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                        .decodeResource(getResources(), R.drawable.iv_fun_l))).draggable(false));
                            } else {
                                markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                        , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                        .decodeResource(getResources(), R.drawable.iv_fun))).draggable(false));
                            }
                            markerFindIDList.add(markerFind.getId());
                        }
                    }
                }
            } else if (type == 3) {
                for (Marker m : aMap.getMapScreenMarkers()) {
                    if (markerFindIDList.contains(m.getId())) {
                        m.remove();
                    }
                }
                if (markerFindIDList != null) {
                    markerFindIDList.clear();
                }
                if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
                    for (int i = 0; i < list_ScenicFinds.size(); i++) {
                        if (aMap != null) {
                            Marker markerFind;
                            if (pos == i) {
                                markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                        , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                        .decodeResource(getResources(), R.drawable.iv_gift_l))).draggable(false));
                            } else {
                                markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                        , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                        .decodeResource(getResources(), R.drawable.iv_gift))).draggable(false));
                            }
                            markerFindIDList.add(markerFind.getId());
                        }
                    }
                }

            }
        }
    }


    /**
     * EventBus calls this on the main thread for Utils_EventBus_Push posts. When all three fields
     * equal "guanbi_qju" it closes the panel as the close button does, stopping audio and the
     * floating window.
     */
    public void onEventMainThread(Utils_EventBus_Push event) {
        if ("guanbi_qju".equals(event.getPushgood())) {
            if ("guanbi_qju".equals(event.getPushpage())) {
                if ("guanbi_qju".equals(event.getPushpage1())) {
                    SurfaceViewLayout.setVisibility(View.GONE);
                    spotDetailInfo.setVisibility(View.GONE);

                    iv_guide_down.setVisibility(View.GONE);

                    meunTitle.setVisibility(View.VISIBLE);
                    iv_guide_download.setVisibility(View.VISIBLE);
                    if (!file_state_finish) {
                        donut_progressmart.setVisibility(View.VISIBLE);
                    }
                    player.getPlayer().stop();
                    Intent intent = new Intent(mContext, FloatingService.class);
                    mContext.stopService(intent);
                }
            }
        }
    }



    /**
     * Progress of the second download helper, for action "leyoo.bao1"; it writes static fields and
     * the static views of the latest activity.
     */
    public static class DownloadScenicReceiver1 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("leyoo.bao1")) {
                // isInstance is false for null, so nothing happens before donut_progressmart is
                // set.
                if (DonutProgress.class.isInstance(donut_progressmart)) {
                    util_dowm_usable1 = intent.getBooleanExtra("util_dowm_usable1", true);
                    filedown_state_flag1 = intent.getBooleanExtra("filedown_state_flag", false);
                    boolean file_down_finish = intent.getBooleanExtra("file_down_finish1", false);
                    if (!file_down_finish) {
                        int soFarBytes = intent.getIntExtra("soFarBytes", (int) 0);
                        int totalBytes = intent.getIntExtra("totalBytes", (int) 0);
                        // Both values get +2: with totalBytes 0 the ring's max is 2, and 500 of
                        // 1000 bytes shows as 502 of 1002.
                        donut_progressmart.setProgress(soFarBytes + 2);
                        donut_progressmart.setMax(totalBytes + 2);
                        // The ring shows only while file_down_doing is true.
                        if (!file_down_doing) {
                            donut_progressmart.setVisibility(View.GONE);
                            iv_guide_download.setBackgroundResource(R.drawable.guide_download);
                        } else {
                            iv_guide_download.setBackgroundResource(R.drawable.down_pause);
                            donut_progressmart.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Finished: the ring is full and hidden, and the button shows the finished
                        // icon.
                        iv_guide_download.setBackgroundResource(R.drawable.down_finish);
                        donut_progressmart.setProgress(100);
                        donut_progressmart.setMax(100);
                        donut_progressmart.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Third helper, for action "leyoo.bao2"; it shows the ring on every progress broadcast.
     */
    public static class DownloadScenicReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("leyoo.bao2")) {
                if (DonutProgress.class.isInstance(donut_progressmart)) {
                    util_dowm_usable2 = intent.getBooleanExtra("util_dowm_usable2", true);
                    filedown_state_flag2 = intent.getBooleanExtra("filedown_state_flag", false);
                    boolean file_down_finish = intent.getBooleanExtra("file_down_finish2", false);
                    if (!file_down_finish) {
                        int soFarBytes = intent.getIntExtra("soFarBytes", (int) 0);
                        int totalBytes = intent.getIntExtra("totalBytes", (int) 0);
                        donut_progressmart.setProgress(soFarBytes + 2);
                        donut_progressmart.setMax(totalBytes + 2);
                        iv_guide_download.setBackgroundResource(R.drawable.down_pause);
                        donut_progressmart.setVisibility(View.VISIBLE);
                    } else {
                        iv_guide_download.setBackgroundResource(R.drawable.down_finish);
                        donut_progressmart.setProgress(100);
                        donut_progressmart.setMax(100);
                        donut_progressmart.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


	/**
	 * First helper, for action "leyoo.bao", read the same way as the second.
	 */
	public static class DownloadScenicReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("leyoo.bao")) {
				if (DonutProgress.class.isInstance(donut_progressmart)) {
					// 获取是否能下载及是否下载过的信息
					util_dowm_usable = intent.getBooleanExtra(
							"util_dowm_usable", true);
					filedown_state_flag = intent.getBooleanExtra(
							"filedown_state_flag", false);
					boolean file_down_finish = intent.getBooleanExtra(
							"file_down_finish", false);
					if (!file_down_finish) {
						int soFarBytes = intent.getIntExtra("soFarBytes", 0);
						int totalBytes = intent.getIntExtra("totalBytes", 0);
						donut_progressmart.setProgress(soFarBytes +2 );
						donut_progressmart.setMax(totalBytes +2 );
						if (!file_down_doing) {
							donut_progressmart.setVisibility(View.GONE);
							iv_guide_download.setBackgroundResource(R.drawable.guide_download);
						} else {
							iv_guide_download.setBackgroundResource(R.drawable.down_pause);
							donut_progressmart.setVisibility(View.VISIBLE);
						}
					} else {
						iv_guide_download.setBackgroundResource(R.drawable.down_finish);
						donut_progressmart.setProgress(100);
						donut_progressmart.setMax(100);
						donut_progressmart.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	
	/**广播内部类,用于接收音频播放返回播放状态**/
	public static class PlayStatus2ScenicReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Status 1 shows the play icon, 2 the pause icon, and any other value changes nothing.
			if (intent.getAction().equals("leyoo.bao.audioplay.status2")) {
				int status = intent.getIntExtra("status2", 0);
				if(AudioPlayer.getInstance()!=null){
					if (status == 1) {
						if(ivPlay_button!=null){
							ivPlay_button.setImageResource(R.drawable.play_icon);
						}
					} else if (status ==2) {
						if(ivPlay_button!=null){
							ivPlay_button.setImageResource(R.drawable.pause);
						}
					}
				}
			}
		}
	}

	/**
	 * Rows of the spot list popup: picture, voice and live icons, name and distance. It keeps the
	 * list it was built with.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<ScenicVoiceOverLay> mScenicVoiceOverLayListAd;

		public MyAdapter(Context context,
				List<ScenicVoiceOverLay> mScenicVoiceOverLayList) {
			this.mScenicVoiceOverLayListAd = mScenicVoiceOverLayList;
		}

		public int getCount() {
			return mScenicVoiceOverLayListAd.size();
		}

		/**
		 * Returns the position, not the spot.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflates a row only when none is recycled; the ViewHolder stored in the tag saves
			// repeated lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.popwindow_spot_list, parent, false);
				convertView.getBackground().setAlpha(255);
				viewHolder.iv_scenic = (ImageView) convertView
						.findViewById(R.id.iv_scenic);
				viewHolder.voiceIcon = (ImageView) convertView
						.findViewById(R.id.voice_icon);
				viewHolder.vedioIcon = (ImageView) convertView
						.findViewById(R.id.vedio_icon);
				viewHolder.spotName = (TextView) convertView
						.findViewById(R.id.spot_name);
				viewHolder.disstance = (TextView) convertView
						.findViewById(R.id.location);
				convertView.setTag(viewHolder); // 通过setTag将ViewHolder和convertView绑定
			} else {
				viewHolder = (ViewHolder) convertView.getTag(); // 重新获取ViewHolder
			}

			// 数据为空时不进行初始化
			ScenicVoiceOverLay mScenicVoiceOverLay = mScenicVoiceOverLayListAd
					.get(position);
			if (mScenicVoiceOverLay != null) {
				String scenicPointPicURL = "";
				// 有本地数据目录时显示本地景点图片，否则显示网络图片
				if(!TextUtils.isEmpty(dataSDPath)){
					// Needs at least one carousel picture; offline rows read it from the package.
					String scenicImgUrl = mScenicVoiceOverLay.mSpotsShufflingList.get(0).picUrl;
					if(!TextUtils.isEmpty(scenicImgUrl)){
						 scenicPointPicURL = "file:/"
								+ dataSDPath
								+ "/"
								+ scenicImgUrl
								.substring(scenicImgUrl.indexOf("pic/") + 4);
						DebugLog.v(TAG, "MyAdapter 无网络 scenicPointPicURL= " + scenicPointPicURL);
					}
				}else{
					String scenicImgUrl = mScenicVoiceOverLay.mSpotsShufflingList.get(0).picUrl;
					 scenicPointPicURL = scenicImgUrl;
				}
				ImageLoader.getInstance().displayImage(
						scenicPointPicURL,
						viewHolder.iv_scenic,
						ImageLoaderUtil.getInstance(mContext)
								.createNoRoundedOptions(R.drawable.nopic_bg));
				// Voice icon when the spot has trigger circles, live icon when it has live views.
				viewHolder.voiceIcon.setVisibility(mScenicVoiceOverLay.mSpotsVedioCircleList.isEmpty() ? View.GONE : View.VISIBLE);
				viewHolder.vedioIcon.setVisibility(mScenicVoiceOverLay.mSpotsVedioList.isEmpty() ? View.GONE : View.VISIBLE);
				float[] resulte = new float[1];
				DecimalFormat df0 = new DecimalFormat("0.0");
				df0.format(resulte[0] / 1000);
				// Distance in metres from the last location; without one it is set to 500000, and
				// the text stays blank.
				if (Url.Lat != null) {
					Location.distanceBetween(Url.Lat, Url.Lng,
							Double.parseDouble(mScenicVoiceOverLay.latitude),
							Double.parseDouble(mScenicVoiceOverLay.longitude),
							resulte);
				} else {
					resulte[0] = 500000;
				}

				viewHolder.spotName.setText(mScenicVoiceOverLay.name);
				if (Url.Lat == null) {
					viewHolder.disstance.setText("");
				} else if (resulte[0] / 1000 > 1000) {
					// Above 1000 km whole kilometres are shown, otherwise one decimal: 3456 m
					// gives "3.5km".
					viewHolder.disstance
							.setText((int) ((resulte[0] / 1000)) + "km");
				} else {
					viewHolder.disstance.setText(new DecimalFormat("0.0")
							.format(resulte[0] / 1000) + "km");
				}
				// A latitude below 1 counts as no location.
				if (Url.Lat != null && Url.Lat < 1) {
					viewHolder.disstance.setText("");
				}
			}
			return convertView;
		}

	}


	/**
	 * ListView加载时候的缓冲对象 类ViewHolder用于缓存控件
	 */
	class ViewHolder {

		/**
		 * Views of one row, kept in the row's tag.
		 */
		public ImageView iv_scenic;
		public ImageView voiceIcon;
		public ImageView vedioIcon;
		public TextView spotName;
		public TextView disstance;
	}


	/**
	 * Gallery items for find results; positions wrap modulo the list size.
	 */
	public class findImageAdapter extends BaseAdapter {
		private Context mContext;
		List<BN_ScenicFind> list;
		
		public findImageAdapter(Context context,List<BN_ScenicFind> _list) {
			mContext = context;
			list = _list;
			
		}
		
		
		// 多于3项时返回极大值，实现循环滚动
		@Override
		public int getCount() {
			return list.size()>3?Integer.MAX_VALUE:list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row.
			View view = composeItem(position);
			return view;
		}
		
		public View  composeItem(final int position){
			View convertView;
			convertView = LayoutInflater.from(mContext).inflate(R.layout.smartguide_find_grid_item, null);
				
			ImageView iv_type_find = (ImageView) convertView
					.findViewById(R.id.iv_type_find);
			TextView 		tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
			TextView 		tv_child_note= (TextView) convertView.findViewById(R.id.tv_child_note);
			TextView 		tv_child_note2= (TextView) convertView.findViewById(R.id.tv_child_note2);
			TextView 		tv_num_top= (TextView) convertView.findViewById(R.id.tv_num_top);
			TextView 		tv_guide = (TextView) convertView.findViewById(R.id.tv_guide);
			if (list != null && list.size() > 0) {
				// Example: five results at position 7 show result 2, numbered 3.
				final BN_ScenicFind bn_ScenicFind = list.get(position%list.size());
				ImageLoader.getInstance().displayImage(
						bn_ScenicFind.getPic(),
						iv_type_find,
						ImageLoaderUtil.getInstance(mContext)
								.createRoundedOptions(R.drawable.nopic_bg, 4));
				tv_child_name.setText(bn_ScenicFind.getName());
				tv_child_note.setText(bn_ScenicFind.getPrice());
				tv_child_note2.setText(bn_ScenicFind.getSubName());
				tv_num_top.setText(""+(position%list.size()+1));
				// Guide routes to the result when it has a latitude.
				tv_guide.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if (!TextUtils.isEmpty(bn_ScenicFind.getLatitude())) {
							
							clickedLatLng = new LatLng( Double.parseDouble(bn_ScenicFind.getLatitude()),Double.parseDouble(bn_ScenicFind.getLongitude()) );
							calculateScenicNaviPolyline();
							drawScenicNaviPolyLine();
						}
					}
				});
				
			}
			
			return convertView;
		}
		
	}


}
