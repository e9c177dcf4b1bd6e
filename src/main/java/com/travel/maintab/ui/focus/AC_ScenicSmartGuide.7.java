package com.travel.maintab.ui.focus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.smartguide.ScenicVoiceOverLay;
import com.travel.maintab.bean.smartguide.astar.NaviRoad;
import com.travel.maintab.bean.smartguide.astar.RoadInfoReader;
import com.travel.maintab.tool.Url;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.videoplayer.AudioPlayer;
import com.travel.maintab.videoplayer.FloatingService;

import de.greenrobot.event.EventBus;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class AC_ScenicSmartGuide extends MapBaseActivity implements AMap.OnMapLoadedListener, AMap.OnMapClickListener,
		AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMapLocationListener, LocationSource,
		AMap.OnMarkerClickListener {

	private static ImageView ivPlay_button;

	private static final String TAG = AC_ScenicSmartGuide.class.getSimpleName();

	private RelativeLayout SurfaceViewLayout;

	public Double currentLat;

	private LatLng currentLatLng;

	public Double currentLng;

	private boolean isOpenVoice;

	private ImageView ivVideoBgPic;

	private TextView liveShow;

	private Context mContext;

	private String roadInfo;

	private ImageView meunTitle;

	private LocationSource.OnLocationChangedListener mListener;// 定位监听

	private AMapLocationClient mlocationClient;

	private AMapLocationClientOption mLocationOption;

	private SeekBar musicProgress;

	private RelativeLayout rl;

	private TextView spotDetailInfo;

	private TextView spotName;

	private PopupWindow window;

	private int screenWidth, screenHeight;

	// 播放过的vedio列表
	private List<String> havePlayedMedia = new ArrayList<String>();

	// 景点列表
	private List<ScenicVoiceOverLay> mScenicVoiceOverLayList = new ArrayList<ScenicVoiceOverLay>();

	private String vedioUrl = "";

	private AudioPlayer player = AudioPlayer.getInstance();

	private MapView mapView = null;

	private double scenicLuLat = 0.0;

	private double scenicLuLog = 0.0;

	private double scenicRdLat = 0.0;

	private double scenicRdLog = 0.0;

	private boolean onlyGetLocation = false;

	@SuppressLint({ "ResourceAsColor", "RtlHardcoded" })
	private void popAwindow(View view) {
		// 如果用户多次点击，则只创建一个菜单
		if (window == null) {
			View popView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_scenic, null);
			ListView placeList = (ListView)(popView.findViewById(R.id.lv));
			int totalHeight = 0;
			MyAdapter adapter = new MyAdapter(mContext, mScenicVoiceOverLayList);
			placeList.setAdapter(adapter);
			placeList.setItemsCanFocus(false);
			placeList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			placeList.setOnItemClickListener(listClickListener);
			// 根据列表项计算listview的高度
			for (int i = 0, len = adapter.getCount(); i < len; i++) {
				View listItem = adapter.getView(i, null, placeList);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
				ViewGroup.LayoutParams params = placeList.getLayoutParams();
				params.height = totalHeight + (placeList.getDividerHeight() * (adapter.getCount() - 1));
				placeList.setLayoutParams(params);
			}
			// 高度最多为屏幕一半
			Integer finalHeight;
			// Dividers are left out here. The popup is capped at half the screen height, so a
			// 1920px screen gives at most 960.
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
					// Returning false lets touches pass through to the list.
					return false;
				}
			});
		}
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.update();
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// rl must have a background drawable. Dismissing makes it fully transparent again.
				rl.getBackground().setAlpha(0);
			}
		});
		window.showAsDropDown(meunTitle, 0, 0);
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		DebugLog.d(TAG, "activate  OnLocationChangedListener");
		mListener = listener;
		// The client is created only once. A repeated activate only replaces the listener.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			// onDestroy releases the client. Nulling the field below lets the next activate build
			// a fresh one.
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * 在SharedPreferences中写入数据
	 */
	public void WriteSharedPreferences(String sharedPreferencesName, String key, String value) {
		SharedPreferences sf = getSharedPreferences(sharedPreferencesName, MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, and each fix writes twice.
		editor.commit();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		boolean isOPen = false;
		LocationManager lm = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
		isOPen = lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		// Fixes are dropped unless the GPS provider is on and activate has set mListener.
		// deactivate clears it, so callbacks arriving after it are ignored.
		if (isOPen && mListener != null) {
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					// 定位成功回调信息，设置相关消息
					Url.Lat = amapLocation.getLatitude();
					Url.Lng = amapLocation.getLongitude();
                    // The arrow is shown only once the scenic-area corners are loaded. While
                    // scenicRdLat, scenicRdLog or scenicLuLog is still 0.0, no bounds are built
                    // and the map gets no position.
                    if (scenicRdLat!=0.0&&scenicRdLog!=0.0&&scenicLuLog!=0.0){
                        // The southwest corner takes the Rd latitude and the Lu longitude. The
                        // northeast corner takes the Lu latitude and the Rd longitude.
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
						// Coordinates are stored as strings produced by Double.toString.
						WriteSharedPreferences("location", "longitude", Double.toString(amapLocation.getLongitude()));
						WriteSharedPreferences("location", "latitude", Double.toString(amapLocation.getLatitude()));
						currentLat = amapLocation.getLatitude();
						currentLng = amapLocation.getLongitude();
						// With onlyGetLocation set, a fix only stores coordinates and never starts
						// voice guidance.
						if(!onlyGetLocation){
							if(isOpenVoice){
								// Parse errors from empty or malformed radius or coordinate
								// strings, and an empty picture list, throw out of
								// startSmartVoiceGuide and are caught below. The remaining steps
								// of that fix are then skipped.
								startSmartVoiceGuide(amapLocation.getLatitude(), amapLocation.getLongitude());
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

				} else {
					// 显示错误信息ErrCode是错误码，errInfo是错误信息
					String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
					DebugLog.e("AmapErr", errText);
				}
			}

		}
	}

	// 离线资源所在目录，为空时使用网络地址
	private String dataSDPath = null;

	// 开始智能导游服务
	private void startSmartVoiceGuide(double latitude, double longitude) throws IllegalStateException, IOException {
		// mScenicVoiceList 存储的是 盛放了所有景点语音的列表集合。
		DebugLog.d(TAG, "startSmartVoiceGuide mScenicVoiceList：  " + mScenicVoiceOverLayList);
		if (mScenicVoiceOverLayList != null) {
			// 遍历所有景点
			for (int i = 0; i < mScenicVoiceOverLayList.size(); i++) {
				// 分别遍历每个景点下面的触发范围
				for (int j = 0; j < mScenicVoiceOverLayList.get(i).mSpotsVedioCircleList.size(); j++) {
					float[] resulte = new float[1];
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
						Toast.makeText(mContext, "你在景点：" + mScenicVoiceOverLayList.get(i).name, Toast.LENGTH_LONG).show();
						
						if (!TextUtils.isEmpty(dataSDPath)) {
							String vedioUrl1 = mScenicVoiceOverLayList.get(i).voice;
							if (!TextUtils.isEmpty(vedioUrl1)) {
								// Keeps the path after the first "pic/". For example,
								// "x/pic/a/b.mp3" with dataSDPath "/sd/data" gives
								// "/sd/data/a/b.mp3". Without "pic/", indexOf returns -1, so only
								// the first three characters are dropped.
								vedioUrl = dataSDPath + "/" + vedioUrl1.substring(vedioUrl1.indexOf("pic/") + 4);
								DebugLog.v(TAG, "startSmartVoiceGuide 无网络 vedioUrl= " + vedioUrl);
							}
							DebugLog.e("", "开始导游播放地址:vedioUrl1" + vedioUrl1);
							DebugLog.e("", "开始导游播放地址:vedioUrl" + vedioUrl);
						} else {
							vedioUrl = mScenicVoiceOverLayList.get(i).voice;
						}

						// The two status broadcasts go out before playUrl, so receivers see the
						// status change before the new audio starts. vedioUrl is read from the
						// field when the thread runs.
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
						musicProgress.setVisibility(View.VISIBLE);
						ivPlay_button.setImageResource(R.drawable.pause);
						Animation animation1 = AnimationUtils.loadAnimation(mContext, R.anim.in_translate_top);
						if (mScenicVoiceOverLayList.get(i).mSpotsVedioList.isEmpty()) {
							liveShow.setVisibility(View.GONE);
						} else {
							liveShow.setVisibility(View.VISIBLE);
						}
						spotName.setText(mScenicVoiceOverLayList.get(i).name);
						// The loop keeps going after a match, so if several circles are reached in
						// one fix, the last match decides the panel's name, picture and text.
						this.SurfaceViewLayout.setVisibility(View.VISIBLE);
						this.SurfaceViewLayout.setAnimation(animation1);
						String strVideoBgPic = "";
						if (!TextUtils.isEmpty(dataSDPath)) {
							// Needs at least one entry in mSpotsShufflingList, otherwise get(0)
							// throws.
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
		// The MapView must get the saved state for the map to restore itself.
		mapView.onSaveInstanceState(outState);
	}
    private void getScenicRoadInfo(String id) {
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            // The body is {"scenicSpotId": id}, sent under the "request" form field.
            spotList = new JSONStringer().object()
                    .key("scenicSpotId")
                    .value(id)
                    .endObject();
            DebugLog.i("test", "the json string is  getRecommendList  ssssss " + spotList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", spotList);
        NetClientUtils.post(getResources().getString(R.string.url_scenicgetRoadInfo),
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        // Only a JSON-object response is parsed. Failures and string responses
                        // fall through to the default handlers.
                        showScenicRoadInfo(response);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                    }
                });
    }
    private List<NaviRoad> roadList;
    private void showScenicRoadInfo(JSONObject data) {
        try {
            // If reading or parsing fails, the exception is printed and roadList keeps its
            // previous value, which may be null.
            roadInfo = JsonUtil.getJsonString(data.getJSONObject("data"), "roadInfo");
            roadList = RoadInfoReader.readRoadInfo(roadInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
