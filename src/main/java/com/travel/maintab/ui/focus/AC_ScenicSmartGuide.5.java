package com.travel.maintab.ui.focus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.bean.location.BN_LocationSimple;
import com.travel.maintab.bean.smartguide.ScenicSpecialtyStore;
import com.travel.maintab.bean.smartguide.ScenicVoiceOverLay;
import com.travel.maintab.bean.smartguide.astar.NaviLatLng;
import com.travel.maintab.bean.smartguide.astar.NaviPolyLine;
import com.travel.maintab.bean.smartguide.astar.NaviRoad;
import com.travel.maintab.bean.smartguide.astar.ScenicRoadSearch;
import com.travel.maintab.tool.JumpHemlActivity;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.util.UtilSystem;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.util.Utils_File2Json;
import com.travel.maintab.videoplayer.AudioPlayer;
import com.travel.maintab.videoplayer.FloatingService;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class AC_ScenicSmartGuide extends MapBaseActivity implements
		AMap.OnMapLoadedListener, AMap.OnMapClickListener,
		AMap.OnCameraChangeListener
		,AMap.OnMapTouchListener,
		AMapLocationListener, LocationSource
		,AMap.OnMarkerClickListener
		{
	private RelativeLayout SurfaceViewLayout;
	private LatLng clickedLatLng;
	private ImageView iv_guide_down,ivVideoBgPic;
	private static final String TAG = AC_ScenicSmartGuide.class
			.getSimpleName();
	private String scenicId = null;

	private static ImageView ivPlay_button;
	private List<ScenicVoiceOverLay> mScenicVoiceOverLayList = new ArrayList<ScenicVoiceOverLay>();
	private String vedioUrl = "";
	private TextView spotDetailInfo, spotName,liveShow;
	private Context mContext;
	private AudioPlayer player = AudioPlayer.getInstance();
	private AMap aMap = null;
	private double scenicLuLat = 0, scenicLuLog = 0, scenicRdLat = 0,
            scenicRdLog = 0;
	private PopupWindow playNavPopUpWindow,techanPopUpWindow;
	private ImageView meunTitle;
	private boolean showInfo = false;
	private List<List<BN_LocationSimple>> nateslist = new ArrayList<List<BN_LocationSimple>>();
	private LatLng currentLatLng;
	private List<NaviRoad> roadList;
	private List<NaviPolyLine> polyLineList;
	private boolean onlyGetLocation = false;
	private String roadInfo;
	private boolean foundRoute = true;
    String strvideourl="";
    String strspotName="";
    String strspotDetailInfo="";
    String strpicUrl="";
    List<String> imageUrls=new ArrayList<String>();
	private String dataSDPath=null;
	private List<ScenicSpecialtyStore> mScenicSpecialtyStoreList = new ArrayList<ScenicSpecialtyStore>();

	@SuppressLint("ShowToast")
	@Override
	public void onMapClick(LatLng point) {

		SurfaceViewLayout.setVisibility(View.GONE);
		// A vedioUrl longer than three characters together with active playback is taken as "audio
		// is playing", so the down arrow is shown again.
		if(vedioUrl.length()>3&&player!=null&&player.getPlayer()!=null&&player.getPlayer().isPlaying()){
			iv_guide_down.setVisibility(View.VISIBLE);
		}
		meunTitle.setVisibility(View.VISIBLE);
		DebugLog.d("fgh","onMapClick mScenicVoiceOverLayList.size()= "+mScenicVoiceOverLayList.size());
		if(mScenicVoiceOverLayList!=null&&mScenicVoiceOverLayList.size()>0){
			// There is no break, so when areas overlap, every area containing the point moves the
			// camera and opens its own popup or activity.
			for(int i=0;i<mScenicVoiceOverLayList.size();i++){
				// Each area's bounds take the south-west corner from rdLatitude and luLongitude
				// and the north-east corner from luLatitude and rdLongitude. This means rdLatitude
				// must not exceed luLatitude, and luLongitude must not exceed rdLongitude.
				LatLng location1 = new LatLng(Double.parseDouble(mScenicVoiceOverLayList.get(i).rdLatitude),
						Double.parseDouble(mScenicVoiceOverLayList.get(i).luLongitude));
				LatLng location2 = new LatLng(Double.parseDouble(mScenicVoiceOverLayList.get(i).luLatitude),
						Double.parseDouble(mScenicVoiceOverLayList.get(i).rdLongitude));
				LatLngBounds latLngBounds = new LatLngBounds(location1, location2);
				if(latLngBounds.contains(point)){
					Double ll1 = Double.parseDouble(mScenicVoiceOverLayList.get(i).luLatitude);
					// The camera moves to the area's top latitude and its middle longitude, e.g.
					// luLongitude 116.0 and rdLongitude 116.4 give 116.2.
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
						if(!TextUtils.isEmpty(dataSDPath)){
							String vedioUrl2 = mScenicVoiceOverLayList.get(i).voice;
							if(!TextUtils.isEmpty(vedioUrl2)){
								// Offline mode keeps only the part of the voice path after "pic/"
								// and appends it to dataSDPath, so "…/pic/a/b.mp3" becomes
								// dataSDPath + "/a/b.mp3". The path must contain "pic/"; otherwise
								// indexOf gives -1 and only the first three characters are
								// dropped.
								vedioUrl =dataSDPath+"/"+vedioUrl2.substring(vedioUrl2.indexOf("pic/")+4);
								DebugLog.v(TAG, "onMapClick 无网络 vedioUrl= " + vedioUrl);
								DebugLog.v("lxian", "onMapClick 无网络 vedioUrl= " + vedioUrl);
							}
						}else{
							vedioUrl = mScenicVoiceOverLayList.get(i).voice;
							DebugLog.v("lxian", "onMapClick 有网络 vedioUrl= " + vedioUrl);
						}

						// imageUrls is appended to on every matching click, not replaced.
						for(int j=0;j<mScenicVoiceOverLayList.get(i).mSpotsShufflingList.size();j++){
							imageUrls.add(mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(j).picUrl);
						}
						strspotName=mScenicVoiceOverLayList.get(i).name;
						strspotDetailInfo=mScenicVoiceOverLayList.get(i).content;
						// At least one carousel picture is required here; an empty
						// mSpotsShufflingList throws on get(0).
						strpicUrl = mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(0).picUrl;
						strvideourl=vedioUrl;
						if(!TextUtils.isEmpty(dataSDPath)){
							String strpicUrl2=mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(0).picUrl;
							if(!TextUtils.isEmpty(strpicUrl2)){
								// The "file:/" prefix makes ImageLoader read the picture from
								// local storage, using the same "pic/" cut as the voice path.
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
						int py = UtilSystem.getHeight(mContext) / 2;
						showPlayNavPopUpWindow(strspotName, px, py);
						DebugLog.d(TAG, "点击地图上例如 黄色小喇叭 播放按钮 触发的事件onMapClick--latLngBounds.contains");
					}
				}
			}
		}

		// onlyGetLocation is true only while openLocation runs for a missing fix. The tapped point
		// is stored afterwards for later navigation.
		onlyGetLocation = true;
		if (currentLatLng == null) {
			openLocation();
		}
		clickedLatLng = point;
		onlyGetLocation = false;
	}

	public void onMapClickPlayVideo() {
		//判断如果正在播放则停止播放
		if(player.getPlayer().isPlaying() ){
			ivPlay_button.setImageResource(R.drawable.play_icon);
			player.getPlayer().stop();
		}
		DebugLog.e("bofang", "点击地图喇叭，播放视频"+vedioUrl);
		DebugLog.e("bofang", "点击地图喇叭，播放视频strvideourl" +strvideourl);
		// Broadcasts, playback start and the floating service run off the UI thread. vedioUrl is
		// read when the thread runs, so a click that changes it first changes what plays.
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
		// The pause icon is shown at once, before the background thread has started playback.
		ivPlay_button.setImageResource(R.drawable.pause);

		Animation animation;

		animation = AnimationUtils.loadAnimation(mContext,
				R.anim.in_translate_top);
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
				// Navigation runs only if the last clicked point lies in an area. That check also
				// moves clickedLatLng to the area's navigation point.
				if(isPointInScenicVoiceOverLay(clickedLatLng)){
					calculateScenicNaviPolyline();
					drawScenicNaviPolyLine();
				}
				playNavPopUpWindow.dismiss();
			}
		});
		playNavPopUpWindow = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Without a background drawable, PopupWindow does not dismiss on outside touches or Back
		// on older Android versions.
		playNavPopUpWindow.setBackgroundDrawable(new BitmapDrawable());
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets touches reach the child buttons.
				return false;
			}
		});

		playNavPopUpWindow.setFocusable(true);
		playNavPopUpWindow.setOutsideTouchable(true);
		// Measuring with unspecified size gives the wrap-content size before the window is shown,
		// which is needed to position it.
		playNavPopUpWindow.getContentView().measure(0, 0);
		int x = playNavPopUpWindow.getContentView().getMeasuredWidth();
		int y = playNavPopUpWindow.getContentView().getMeasuredHeight();
		// The window is centred horizontally on the point with its bottom 20 px above it. A
		// 200×100 view at (540, 960) is placed at (440, 840).
		playNavPopUpWindow.showAtLocation(meunTitle, Gravity.NO_GRAVITY,pointScreenX - x / 2, pointScreenY-y - 20);
		playNavPopUpWindow.update();
	}

	/**
	 * 在指定屏幕位置弹出特产店窗口
	 */
	private void showTeChanDianPopUpWindow(int index, int pointScreenX, int pointScreenY) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.ac_smartguide_pop_techandian, null);

		TextView tv_scenicName = (TextView) v.findViewById(R.id.tv_scenicName);
		// index must be a valid position in mScenicSpecialtyStoreList.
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
				// The store's own coordinates become the destination directly, without the area
				// check.
				LatLng location1 = new LatLng(Double.parseDouble(bean_techan.getLatitude()),
						Double.parseDouble(bean_techan.getLongitude()));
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
		// The scenic bounds use the same corner convention as the voice areas.
		LatLng location1 = new LatLng(scenicRdLat, scenicLuLog);
		LatLng location2 = new LatLng(scenicLuLat, scenicRdLog);
		LatLngBounds latLngBounds = new LatLngBounds(location1, location2);
		// Road data is loaded lazily, first from the cached getScenicRoadInfo.json in the
		// "folderpath" folder and otherwise by request. A route is computed only if roadInfo is
		// set when this returns.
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
			ScenicRoadSearch roadSearch = new ScenicRoadSearch(roadInfo);
			// Without a location fix, or when the fix lies outside the scenic bounds, the route
			// starts from the first point of the first list in nateslist instead.
			boolean isInScenic = currentLatLng==null?false:latLngBounds.contains(new LatLng(currentLatLng.latitude, currentLatLng.longitude));
			if(isInScenic){
				NaviLatLng currentLocation = new NaviLatLng(currentLatLng.latitude, currentLatLng.longitude);
				// clickedLatLng must already be set by a map click or a store's nav button.
				NaviLatLng desLocation = new NaviLatLng(clickedLatLng.latitude, clickedLatLng.longitude);
				polyLineList = roadSearch.findRoadArrayWithStartLocation(currentLocation, desLocation);
			}else{
				// The reload runs only when nateslist is null; an empty list skips it and no route
				// is searched.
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
					// The first inner list must hold at least one point.
					LatLng latLng = new LatLng(Double.parseDouble(nateslist.get(0).get(0).getLatitude()),Double.parseDouble(nateslist.get(0).get(0).getLongitude()));
					NaviLatLng currentLocation = new NaviLatLng(latLng.latitude, latLng.longitude);
					NaviLatLng desLocation = new NaviLatLng(clickedLatLng.latitude, clickedLatLng.longitude);
					polyLineList = roadSearch.findRoadArrayWithStartLocation(currentLocation, desLocation);
					// foundRoute is updated only on this branch. A null result shows a toast and
					// leaves foundRoute unchanged.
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
				// The first matching area in list order wins, and clickedLatLng is replaced by
				// that area's own navigation point instead of the tapped point.
				break;
			}
		}
		return isInScenic;
	}
}
