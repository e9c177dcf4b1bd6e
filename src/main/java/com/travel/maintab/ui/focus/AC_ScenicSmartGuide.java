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

/**
 * Smart guide screen. It overlays cut picture tiles of the scenic area on the map, shows spot
 * lists, and plays each spot's audio and video.
 */
public class AC_ScenicSmartGuide extends MapBaseActivity implements AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMapLocationListener, LocationSource, AMap.OnMarkerClickListener {
	private static final String TAG = AC_ScenicSmartGuide.class.getSimpleName();

	public Double currentLat;
	public Double currentLng;
	private LatLng currentLatLng;
	private LatLng clickedLatLng;
	private Context mContext;

	private TextView spotName;
	private TextView spotDetailInfo;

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
	private String mapFolderPath = Environment.getExternalStorageDirectory().toString() + "/.mapDetail";

	private float zoomlevel;//当前缩放级别
	private float firstZoomLevel;//初始缩放级别
	/**
	 * The coarsest tile layer; nowMapLevel counts down from it as the user zooms in.
	 */
	private int picCutLeavel;

	private int screenWidth;
	private int screenHeight;
	private int picWidth = 0;	// 图纸的宽
	private int picHeight = 0;// 图纸的高
	/**
	 * The four corner coordinates and picWidth/picHeight tie the scenic picture's pixels to
	 * latitude and longitude for tile placement.
	 */
	private double scenicLuLat = 0;// 景区左上角纬度
	private double scenicLuLog = 0;// 景区左上角经度
	private double scenicRdLat = 0;// 右下角纬度
	private double scenicRdLog = 0;// 右下角经度
	private Double mapShowLat;
	private Double mapShowLng;
	LatLng target;

	private String cutUrlTest = null;// 景区图片分割路径

	List markerVoiceGuideIDList = new ArrayList();
	private String scenicname = null;// 当前景区的名称
	private String scenicId = null;
	private String codeTest = null;
	private boolean showInfo = false;
	private List<List<BN_LocationSimple>> nateslist = new ArrayList<List<BN_LocationSimple>>();// 用来存放导游需要的点集合linestring

	private List<MapTile> tileArray = new ArrayList<MapTile>();//用来存放瓦片的集合

	private List<Polyline> mapPolylineList = new ArrayList<Polyline>();
	private List<Polyline> recommendPolylineLList = new ArrayList<Polyline>();
	private List<NaviPolyLine> polyLineList;
	private List<NaviRoad> roadList;
	private String roadInfo;
	boolean isShowRecommendLine = false;
	int intRecommendLinePos;
	Marker markerRecommendLineStart;
	Marker markerRecommendLineEnd;

	private boolean onlyGetLocation = false;
	private boolean showRouteFound = true;
	private boolean foundRoute = true;

	private List<Coordinates> listCoordinates = new ArrayList<Coordinates>();

	private boolean isLocationShowing = false;
	private Marker locationMarker = null;

	private RelativeLayout SurfaceViewLayout;// 播放视频布局
	private RelativeLayout rl;
	private boolean isOpenVoice;
	private List<String> havePlayedMedia = new ArrayList<String>();
	private List<ScenicVoiceOverLay> mScenicVoiceOverLayList = new ArrayList<ScenicVoiceOverLay>();
	private String vedioUrl = "";
	private AudioPlayer player = AudioPlayer.getInstance();
	String strvideourl = "";
	String strspotName = "";
	String strspotDetailInfo = "";
	String strpicUrl = "";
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
	List<BN_ScenicFind> list_ScenicFinds=new ArrayList<BN_ScenicFind>();
	Button btn_back_to_scenic;
	int type=0;
	List markerFindIDList = new ArrayList();


	private boolean flagfinish = false;

	private static DonutProgress donut_progressmart;

	// 进度
	private int current_progress = 0;
	private HashSet<Marker> set_marklist_id = new HashSet();
	private String scenicSpotName = null;

	// 文件夹操作相关变量
	private String dataSDPath = null;
	String file_path = Environment.getExternalStorageDirectory()
			+ File.separator + "travel";// sd卡路径

	Circle circle1;
	Circle circle2;
	Circle circle3;

	private static boolean util_dowm_usable = true;
	private static boolean util_dowm_usable1 = true;
	private static boolean util_dowm_usable2 = true;

	private static boolean filedown_state_flag = false;
	private static boolean filedown_state_flag1 = false;
	private static boolean filedown_state_flag2 = false;

	private boolean file_state_finish = false;
	private String scenicOffLinePath_doing = "";
	private static boolean file_down_doing = false;
	private File fileFloder;
	private String foldername;

	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).cacheInMemory(true)
			.showImageOnFail(R.drawable.spot_guide)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	private Button lineBut;
	private List<ScenicSpecialtyStore> mScenicSpecialtyStoreList=new ArrayList<ScenicSpecialtyStore>();
	List markerSpecialtyStoreIDList = new ArrayList();
	private PopupWindow window;
	/**
	 * Created on the main thread with the activity, so its messages run there. Message 2 is sent
	 * after a clip starts and shows the pause icon.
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
					// If the spot has no voice entry, vedioUrl keeps the value from the previous
					// click.
					if (!TextUtils.isEmpty(vedioUrl111)) {
						// Offline, everything up to and including "pic/" is cut off and the rest
						// is appended to dataSDPath. Example: ".../pic/a/b.mp3" becomes dataSDPath
						// + "/a/b.mp3". With no "pic/" present, indexOf gives -1, so the first
						// three characters are dropped.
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
				// Any playing audio is stopped and the icon reset before the new clip starts on
				// the background thread.
				if (player.getPlayer().isPlaying()) {
					player.getPlayer().stop();
					ivPlay_button.setImageResource(R.drawable.play_icon);
				}

				// 开启语音播放
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent();
								intent.setAction("leyoo.bao.audioplay.status");
								intent.putExtra("status", 2);
								sendBroadcast(intent);
								Intent intent_close = new Intent();
								intent_close
										.setAction("leyoo.bao.audioplay.statusisclose");
								intent_close.putExtra("statusisclose", 1);
								sendBroadcast(intent_close);
								// playUrl runs off the main thread, so the play icon is changed
								// through mHandler rather than directly here.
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

				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.in_translate_top);

				// A new list is built on every click, so pictures from the previously chosen spot
				// are never kept.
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
					// The first video's code is stored in the shared Url.mDeviceID before
					// LiveActivity can be opened. The click listener is replaced on every spot
					// click.
					Url.mDeviceID = ((ScenicVoiceOverLay) mScenicVoiceOverLayList.get(position)).mSpotsVedioList.get(0).code;

					liveShow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DebugLog.e(Url.IntentTAG, "name= "
									+ LiveActivity.class.getName());
							Intent intent = new Intent();
							intent.putExtra("from", "scenicsmartguide");
							intent.setClass(mContext, LiveActivity.class);
							startActivity(intent);

							// Audio is paused while the live view is open, and the button is shown
							// as play again.
							if (player != null) {
								player.getPlayer().pause();
							}
							ivPlay_button.setImageResource(R.drawable.play_icon);
						}
					});
				}

				showDetail.setImageResource(R.drawable.expander_open);
				spotDetailInfo.setVisibility(View.VISIBLE);
				spotName.setText(((ScenicVoiceOverLay) mScenicVoiceOverLayList.get(position)).name);
				spotDetailInfo.setText(((ScenicVoiceOverLay) mScenicVoiceOverLayList.get(position)).content);

				String strVideoBgPicURL = "";
				if (!TextUtils.isEmpty(dataSDPath)) {
					// Both branches read the first shuffling picture, so the spot needs at least
					// one entry in mSpotsShufflingList.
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
				SurfaceViewLayout.setVisibility(View.VISIBLE);
				SurfaceViewLayout.setAnimation(animation);

				hindTopRightBtn();
			}
			DebugLog.d(TAG, "点击右上角 景点出现的视频播放布局listClickListener---onItemClick");
			// This runs for both indoor and outdoor spots. It closes the spot list popup and
			// clears the dimmed background.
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
		// Returns only the tiles of the current layer whose bounds overlap the area between the
		// screen's top-left and bottom-right corners.
		int nowlevel = nowMapLevel();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);

		// Screen corner (0,0) maps to the north-west point and (width, height) to the south-east
		// one.
		LatLng locationStart = aMap.getProjection().fromScreenLocation(
				new Point(0, 0));
		LatLng locationEnd = aMap.getProjection().fromScreenLocation(
				new Point(rect.width(), rect.height()));

		List<MapTile> tiles = new ArrayList<MapTile>();

		// Each layer halves the picture again: layer n is picWidth / 2^(n-1) wide, so layer 1 is
		// full size. Example: picWidth 4000 at layer 2 gives bei 2 and a 2000-pixel-wide map.
		int bei = (int) Math.pow(2, nowMapLevel() - 1);
		int nowmapwidth = (int) (picWidth * 1.0 / bei);
		int nowmapheight = (int) (picHeight * 1.0 / bei);

		double scenicGeoWidth = Math.abs(scenicLuLat
				- scenicRdLat);
		double scenicGeoHeight = Math.abs(scenicLuLog
				- scenicRdLog);
		// The lat span pairs with the pixel height and the lng span with the pixel width. The cut
		// values are the degrees covered by one 256-pixel tile.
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
		double danpianOddLat = (nowMapOddHei * 1.0 * scenicGeoWidth)
				/ (nowmapheight * 1.0);

		// i walks rows southward from the top-left latitude and j walks columns eastward. They are
		// stored as tile.x = row and tile.y = column.
		for (int i = 0; i < nowMapCutNumH; i++) {
			for (int j = 0; j < nowMapCutNumW; j++) {
				LatLng l1 = new LatLng(scenicLuLat - i
						* cutGeoWidth, scenicLuLog + j
						* cutGeoHeight);//根据切图的行列来判断左上角经纬度

				LatLng l2 = new LatLng(scenicLuLat - (i + 1)
						* cutGeoWidth, scenicLuLog
						+ (j + 1) * cutGeoHeight);//右下角经纬度
				LatLngBounds tileBounds = new LatLngBounds.Builder()
						.include(l1).include(l2).build();//切图界范围  tileBounds

				LatLngBounds screenBounds = new LatLngBounds.Builder()
						.include(locationStart).include(locationEnd).build();//此处是当前地图的范围边界   screenBounds

				// 判断相交关系，如果与屏幕边界相交则下一步操作
				if (tileBounds.intersects(screenBounds)) {
					MapTile tile = new MapTile();
					tile.x = i;
					tile.y = j;
					tile.layerIndex = nowlevel;

					tile.makeImageUrlWithCode(codeTest,cutUrlTest);

					// 在这里再次判断x，y轴的值来看是不是在边界上。如果在边界之上，则改掉右下角的经纬度
					if ((tile.x == nowMapCutNumH - 1)
							&& (tile.y == nowMapCutNumW - 1)) {// 此时为最后的右下角的小图
						l2 = new LatLng(scenicLuLat - tile.x
								* cutGeoWidth - danpianOddLat, scenicLuLog
										+ tile.y * cutGeoHeight
										+ danpianOddLng);
					} else {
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
			layerIndexNow = picCutLeavel;
		}

		return layerIndexNow;
	}

}
