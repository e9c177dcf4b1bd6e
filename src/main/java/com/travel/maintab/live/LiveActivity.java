/*
 * Plays live camera video on a SurfaceView, lets the visitor switch between the cameras of a
 * scenic spot in a Gallery, and marks cameras as favourites. onCreate warns about a missing or
 * non-Wi-Fi network and reads the source page and camera code from the extras. initData then asks
 * VMSNetSDK for the device record of the shared Url.mDeviceID. onResume either downloads the live
 * list, whose response calls initUI, or for favourites builds the UI and starts at once. Playback
 * resolves a URL on a worker thread and drives LiveControl, whose status codes come back through
 * onMessageCallback to a main-thread handler; list, currentLiveMediaId and canstart are shared by
 * all these paths.
 */
package com.travel.maintab.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.data.Config;
import com.data.TempData;
import com.hik.mcrsdk.util.CLog;
import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.DeviceInfo;
import com.hikvision.vmsnetsdk.RealPlayURL;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.util.UIUtil;
import com.travel.maintab.util.UtilNetWorkType;
import com.travel.maintab.viewplay.AC_ViewPlay;
import com.travel.maintab.widget.AlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Implements SurfaceHolder.Callback only to stop playback when the surface is destroyed, and
 * LiveCallBack to receive player status codes.
 */
public class LiveActivity extends BaseActivity implements OnClickListener,
		SurfaceHolder.Callback, LiveCallBack {
	private static final String TAG = "LiveActivity";
	private SurfaceView mSurfaceView;
	private ImageView mProgressBar;
	private AnimationDrawable AniDraw;
	private String mName;
	private String mPassword;
	private RealPlayURL mRealPlayURL;
	private LiveControl mLiveControl;
	private int mStreamType = -1;
	private Button mRecordBtn;
	private boolean mIsRecord;

	/**
	 * Receives status codes in arg1, not what, from sendMessageCase. Because it is created with
	 * the activity on the main thread, handleMessage runs there and may touch views and show
	 * toasts.
	 */
	private Handler mMessageHandler = new MyHandler();
	@SuppressLint("HandlerLeak")
	private final class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// Any status message re-arms startBtnOnClick, so once the player has reported back,
			// for example with 10006, a later start is accepted again.
			canstart = true;
			// Codes not listed fall to default and are ignored; what is left at 0 by
			// sendMessageCase.
			switch (msg.arg1) {
			case 10000: {
				UIUtil.showToast(LiveActivity.this, "连接成功，即将播放");

			}
				break;
			case 10001:
				UIUtil.showToast(LiveActivity.this, "开启播放库失败");
				break;
			case 10002:
				// playback started: show the favourite button and hide the loading animation
				collection.setVisibility(View.VISIBLE);
				// mProgressBar and AniDraw are both assigned at the end of initUI, so before that
				// this branch is skipped.
				if(mProgressBar != null){
					if(AniDraw.isRunning())
						AniDraw.stop();
					mProgressBar.setVisibility(View.INVISIBLE);
				}
				break;
			case 10006:
				UIUtil.showToast(LiveActivity.this, "该直播暂时无法播放");
				break;
			case 10007:
				UIUtil.showToast(LiveActivity.this, "获取OSD时间失败");
				break;
			case 10008:
				UIUtil.showToast(LiveActivity.this, "SD卡不可用");
				break;
			case 10009:
				UIUtil.showToast(LiveActivity.this, "SD卡空间不足");
				break;
			case 10010:
				UIUtil.showToast(LiveActivity.this, "非播放状态不能抓拍");
				break;
			default:
				break;
			}
		}
	}

	private long mStreamRate = 0;
	private ImageAdapter adapter;

	private ImageView landsacpe;
	private ImageView collection;
	/**
	 * Gate for startBtnOnClick: cleared after each start, and set again by any status message or
	 * by a gallery tap.
	 */
	private boolean canstart = true;
	private Gallery gallery;
	private CameraInfo cameraInfo;
	private Context mContext;

	private VMSNetSDK mVmsNetSDK = null;
	ImageView back;// 返回
	TextView info_detail;// 详情
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live);
		// A single-space result is taken as no network at all; any value other than "WIFI" raises
		// one of the two dialogs below.
		if (!UtilNetWorkType.getNetworkType(this).equals("WIFI")) {
			if (UtilNetWorkType.getNetworkType(this).equals(" ")) {
				new AlertDialog(this)
						.builder()
						.setTitle("友情提示")
						.setMsg("您当前并没有接入网络!")
						.setPositiveButton("确认", new OnClickListener() {
							public void onClick(View v) {
								Message m = new Message();
								// Message 99 is the only case the handler field acts on; it
								// finishes the activity.
								m.what = 99;
								handler.sendMessage(m);
							}
						}).show();

			} else {
				new AlertDialog(this)
						.builder()
						.setTitle("友情提示")
						.setMsg("您当前的网络并非Wifi状态，是否继续播放？？")
						.setPositiveButton("确认", new OnClickListener() {
							// Confirm does nothing. The dialog does not hold up onCreate, which
							// has already carried on setting up playback.
							public void onClick(View v) {

							}
						})
						.setNegativeButton("取消", new OnClickListener() {

							@Override
							public void onClick(View v) {
								Message m = new Message();
								m.what = 99;
								handler.sendMessage(m);

							}
						})

						.show();
			}
		}
		// "from" sets souresActivity; "fromPage" only decides the details link and the favourites
		// mode.
		Bundle bd = this.getIntent().getExtras();
		String fromPage = null;
		if (bd != null) {
			if (bd.containsKey("from")) {
				souresActivity = bd.getString("from");
			}
			if (bd.containsKey("fromPage")) {
				fromPage = bd.getString("fromPage");
			}
			// Favourites name themselves in fromPage and hand over the camera code.
			if ("MyFavMedia".equals(fromPage)) {
				souresActivity = fromPage;
				// Must be set before initData below, which queries the device by this shared code.
				Url.mDeviceID = bd.getString("code");
			}
		}
		mContext = LiveActivity.this;
		initData();

		back = (ImageView) this.findViewById(R.id.back);// 返回
		info_detail = (TextView) this.findViewById(R.id.info_detail);// 详情
		// The details link is shown only when the screen was opened from FG_ScenicIndex.
		if ("FG_ScenicIndex".equals(fromPage)) {
			info_detail.setVisibility(View.VISIBLE);
		} else {
			info_detail.setVisibility(View.GONE);
		}

		back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {

						finish();
					}
				});

		info_detail.setOnClickListener(new OnClickListener() {// 进入下一界面
					@Override
					public void onClick(View view) {
						DebugLog.d(Url.IntentTAG, "name= "
								+ AC_ViewPlay.class.getName());
						// Opens AC_ViewPlay at position 0 in a new task and closes this screen.
						Intent intent = new Intent();
						intent.setClass(mContext, AC_ViewPlay.class);
						intent.putExtra("playPostion", 0);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
						finish();
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list is downloaded again and initUI rebuilt each time.
		// Favourites already carry one camera code, so they skip the list and start directly.
		if(!souresActivity.equals("MyFavMedia"))
		getsceniclist();
		else
		{
			initUI();
			startBtnOnClick();
		}
		
		// The page start and resume reports pair with the page end and pause reports in onPause.
		MobclickAgent.onPageStart("LiveActivity");
		MobclickAgent.onResume(this);

	}

	/**
	 * Receives the close request (what 99) sent from the network dialogs; every other value is
	 * ignored.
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

				default:
					break;
				}
			}
		}
	};

	/**
	 * Creates the shared RealPlayURL buffer and a LiveControl reporting to this activity. It then
	 * asks the SDK for the DeviceInfo of Url.mDeviceID, using the server address and the session
	 * id from the stored login data.
	 */
	private void initData() {
		mRealPlayURL = new RealPlayURL();
		mLiveControl = new LiveControl();
		mLiveControl.setLiveCallBack(this);

		mVmsNetSDK = VMSNetSDK.getInstance();
		DeviceInfo deviceInfo = new DeviceInfo();

		if (mVmsNetSDK == null) {
			CLog.e(TAG, "mVmsNetSDK is null");
		} else {
			DebugLog.d("1230", "live:   " + Url.mDeviceID);
			boolean ret = false;
			try {
				ret = mVmsNetSDK.getDeviceInfo(Config.getIns().getServerAddr(),
						TempData.getIns().getLoginData().sessionID,
						Url.mDeviceID, deviceInfo);
			} catch (Exception e) {
				// An exception from the SDK only shows a maintenance toast; ret stays false.
				Toast.makeText(getApplicationContext(), "视频直播维护中。。。",
						Toast.LENGTH_LONG).show();
			}
			// mName and mPassword keep their previous values (null at first) when the lookup
			// fails.
			if (ret == true) {
				mName = deviceInfo.userName;
				mPassword = deviceInfo.password;
			}
		}
	}

	/**
	 * One map per live camera with keys id, picUrl, name, code, currentId, currentType and
	 * ColStatus. getsceniclist fills it; the adapter, the gallery listeners and the favourite
	 * button read it by index.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private String currentId;
	private String currentType;
	private String souresActivity = "";

	private int playeritem = 0;

	/**
	 * Index into list of the camera whose favourite state the button shows; updated on gallery
	 * select and click.
	 */
	private int currentLiveMediaId = 0;

	/**
	 * Adding 0.5 before the int cast rounds positive values to the nearest pixel: density 1.5 and
	 * 15dp give 22.5 + 0.5 = 23.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Chooses the first camera to play, wires the gallery and the favourite button, and sizes the
	 * surface. It is called from the list response and, for favourites, from onResume.
	 */
	@SuppressLint("ResourceAsColor")
	private void initUI() {
		DebugLog.d("1230", "souresActivity:   "+ souresActivity + "Url.mDeviceID    " + Url.mDeviceID);
		// The start below hands this surface to the player thread.
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// On the plain list path the first entry's code is played; the guide path keeps the code
		// chosen in the guide.
		if(!souresActivity.equals("MyFavMedia")){
		if(!souresActivity.equals("scenicsmartguide")){
			if(list.size()>0)
			{
				// startBtnOnClick reads only Url.mDeviceID, so this assignment is what picks the
				// camera.
				Url.mDeviceID = list.get(0).get("code").toString();
				startBtnOnClick();
			}else
			{
				Toast.makeText(getApplicationContext(),"暂无直播",Toast.LENGTH_LONG).show();

			}
		}
		else
		{
			// keep only the camera that was selected in the guide
			if(!Url.mDeviceID.equals("32050104001310124769"))
			{
				// When an entry's code matches, list is swapped for a new one-element list holding
				// that map, so the gallery shows only that camera. With no match the full list
				// stays.
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).get("code").equals(Url.mDeviceID))
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						// The cast holds because getsceniclist builds every entry as a HashMap.
						map = (HashMap<String, Object>) list.get(i);
						list=new ArrayList<Map<String,Object>>();
						list.add(map);
						DebugLog.d("1230", "list:    "+list.get(0).toString());
						break;
					}
				}
			}
			// Plays Url.mDeviceID as set by the guide, not necessarily the list's first entry.
			if(list.size()>0)
			startBtnOnClick();
			else
			{
				Toast.makeText(getApplicationContext(),"暂无直播",Toast.LENGTH_LONG).show();

			}
		}
		}
		collection = (ImageView) findViewById(R.id.collection);
		// The favourite button stays hidden until code 10002 reports that playback has begun.
		collection.setVisibility(View.INVISIBLE);
		gallery = (Gallery) findViewById(R.id.mygallery);
		// In favourites mode the list is never downloaded, so the gallery is hidden.
		if(souresActivity.equals("MyFavMedia"))
		gallery.setVisibility(View.GONE);

		gallery.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		gallery.setUnselectedAlpha(0.5f);
		gallery.setSpacing(40);
		adapter = new ImageAdapter(this);
		gallery.setAdapter(adapter);
		// Selecting, such as by scrolling, only updates the favourite icon and currentLiveMediaId;
		// switching the camera takes a click. getCount is list.size(), so position is already in
		// range and the modulo keeps it: with 3 entries, position 2 stays 2.
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// ColStatus holds the server's collect value, or the 0 or 1 written by getData; it
				// is parsed through toString, and 1 means collected.
				if(Integer.valueOf(list.get(position % list.size()).get("ColStatus").toString()) == 1){
					collection.setBackgroundResource(R.drawable.collection_selected);

				}else{
					collection.setBackgroundResource(R.drawable.collection);
				}
				currentLiveMediaId = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		gallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// The worker thread started below reads this shared code in getPlayUrl.
					Url.mDeviceID = list.get(position).get("code").toString();

					DebugLog.e("orion", "选中的Url.mDeviceID="+Url.mDeviceID);
					DebugLog.d("zkzk", "  mDeviceID     "+ list.get(position).get("code").toString());
					DebugLog.d("zkzk", "  name     "+ list.get(position).get("name").toString());

					// Shows the loading animation again and hides the favourite button until 10002
					// arrives for the new camera.
					if(mProgressBar != null){
						AniDraw.start();
						mProgressBar.setVisibility(View.VISIBLE);
						collection.setVisibility(View.INVISIBLE);
					}

					if(Integer.valueOf(list.get(position).get("ColStatus").toString()) == 1){
						collection.setBackgroundResource(R.drawable.collection_selected);

					}
					else{
						collection.setBackgroundResource(R.drawable.collection);

					}
					playeritem = position;
					currentLiveMediaId = position;

					// Stop first, then start. canstart is re-armed here so the start for this tap
					// goes ahead even before any callback from the last start.
					stopBtnOnClick();
					canstart = true;
					startBtnOnClick();
					
					
			}

		});

		// The button is wired only outside favourites mode. These logs read entry
		// currentLiveMediaId of list, and getsceniclist calls initUI only after finding at least
		// one entry.
		if(!souresActivity.equals("MyFavMedia")){
			DebugLog.d("1221", "currentLiveMediaId:    " + currentLiveMediaId + "     list.get(currentLiveMediaId).get(ColStatus)   :   " + list.get(currentLiveMediaId).get("ColStatus") + "    lits :    "+list.toString() );
		DebugLog.d("1221", "list.get(currentLiveMediaId).get(currentId).toString():    " + list.get(currentLiveMediaId).get("currentId").toString() );

		
		collection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A visitorId equal to the empty string is taken as not logged in, and a dialog
				// offers the login screen.
				if (Url.visitorId.equals("")) {
					new AlertDialog(LiveActivity.this)
							.builder()
							.setTitle("友情提示")
							.setMsg("请先登录")
							.setPositiveButton("确认", new OnClickListener() {

								@Override
								public void onClick(View v) {

									DebugLog.e(Url.IntentTAG, "name= "
											+ UserLoginActivity.class.getName());
									// This activity stays open underneath, so returning from login
									// goes through onResume and reloads the list.
									startActivity(new Intent(
											LiveActivity.this,
											UserLoginActivity.class));
								}
							})
							.setNegativeButton("取消", new OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							}).show();

				} else {
					// already collected (1): cancel the collection, otherwise collect
					if(Integer.valueOf(list.get(currentLiveMediaId).get("ColStatus").toString()) == 1){
						// The last argument selects the request in getData: 3 cancels and 2
						// collects. currentType holds the server's type value, parsed to an int.
						getData(list.get(currentLiveMediaId).get("currentId").toString(),Url.visitorId, Integer.valueOf(list.get(currentLiveMediaId).get("currentType").toString()), 3);
					}
					else{
						getData(list.get(currentLiveMediaId).get("currentId").toString(),Url.visitorId, Integer.valueOf(list.get(currentLiveMediaId).get("currentType").toString()), 2);
					}
				}
			}

		});
		}

		mStreamType = 0;
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// Width is the screen width and height is width / 6 * 5 with integer division first: 1080
		// gives 900, while 1000 gives 166 * 5 = 830.
		android.widget.RelativeLayout.LayoutParams p = new android.widget.RelativeLayout.LayoutParams(
				getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getWidth() /6 *5);
		mSurfaceView.setLayoutParams(p);
		// Removing before adding keeps repeated initUI calls from registering this callback twice.
		mSurfaceView.getHolder().removeCallback(this);
		mSurfaceView.getHolder().addCallback(this);

		mProgressBar = (ImageView) findViewById(R.id.loadingView1);
		mProgressBar.setBackgroundResource(R.drawable.logo_icon1);
		// The cast requires logo_icon1 to be an animation drawable. It runs until 10002 stops it.
		AniDraw = (AnimationDrawable) mProgressBar.getBackground();
		AniDraw.start();
	}

	@Override
	public void onClick(View v) {
		// No view ids are handled here; every click falls to default.
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Stops the current player on the calling thread, then resolves the URL and starts on a new
	 * thread, since the SDK call goes over the network. Calls made while canstart is false are
	 * ignored.
	 */
	private void startBtnOnClick() {
		if (canstart) {
			if (mLiveControl != null) {
				mLiveControl.stop();
			}
			new Thread() {
				public void run() {
					super.run();
					// Each getPlayUrl call repeats the SDK request and refills the shared
					// mRealPlayURL. When it returns null, nothing is started and 10006 is
					// reported.
					String playUrl = getPlayUrl();
					if (playUrl != null) {
						// The play URL is handed over together with a fixed user name and
						// password.
						mLiveControl.setLiveParams(playUrl, "admin",
								"<camera_password>");
					} else {
						sendMessageCase(10006);
						return;
					}
					// 2: live is playing
					if (2 == mLiveControl
							.getLiveState()) {
						// The state is read again after the stop. startLive runs only when it
						// reads 0; any other state leaves the surface idle with no message sent.
						mLiveControl.stop();
					}
					// 0: live is stopped
					if (mLiveControl.getLiveState() == 0)
						mLiveControl.startLive(mSurfaceView);
				}
			}.start();

			// Cleared on the calling thread right after the worker starts, before that worker
			// finishes.
			canstart = false;
		}

	}

	/**
	 * Clearing url1 first makes a failed SDK call return null rather than the previous camera's
	 * URL. The numeric argument is passed as is.
	 */
	private String getPlayUrl() {
		DebugLog.e("orion", "播放的Url.mDeviceID="+Url.mDeviceID);
		DebugLog.d("1230", "live:  getPlayUrl   " + Url.mDeviceID);
		mRealPlayURL.url1 = null;
		VMSNetSDK.getInstance().getRealPlayURL(Config.getIns().getServerAddr(),
				TempData.getIns().getLoginData().sessionID, Url.mDeviceID, 1,
				mRealPlayURL);
		return mRealPlayURL.url1;
	}

	private void stopBtnOnClick() {
		// Only stops the player; canstart is left alone.
		if (mLiveControl != null) {
			mLiveControl.stop();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Any recording in progress is stopped before playback, and the button text is reset.
		if (mLiveControl != null) {
			if (mIsRecord) {
				mRecordBtn.setText("开始录像");
				mLiveControl.stopRecord();
				mIsRecord = false;
			}
			mLiveControl.stop();
		}
	}

	@Override
	public void onMessageCallback(int messageID) {
		// Routes player codes to the main-thread handler, so toasts and view changes happen on the
		// UI thread.
		sendMessageCase(messageID);
	}

	// 获取全部直播
	private void getsceniclist() {
		// Clears list, then posts the spot id, visitorId and sessionId as JSON under "request".
		// When state is "success" it rebuilds list from body and calls initUI; a failure is only
		// logged.
		DebugLog.e("orion", "请求视频列表");
		list.clear();
		RequestParams params = new RequestParams();

		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object()
					 .key("id")
					 .value(Url.scenicSpotId)
					 .key("visitorId")
					 .value(Url.visitorId)
					 .key("sessionId")
					 .value(Url.sessionId)
					.endObject();
			DebugLog.e("orion","请求视频列表id="+Url.scenicSpotId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.put("request", spotList);
		NetClientUtils.post("/geotravel/control/homepage!getLiveList.action",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DebugLog.e("orion",
								"LiveActivity获取视频列表="+"失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// get returns an Object, so only a string "success" is equal here.
							if (response.get("state").equals("success")) {
								DebugLog.e("orion",
										"LiveActivity获取视频列表="+"成功");
								JSONArray array = (JSONArray) response.get("body");
								DebugLog.e("orion",
										"LiveActivity获取视频列表="+"成功"+array.toString());
								// id is stored twice, as id and as currentId. A missing key throws
								// JSONException and ends the loop; entries already added stay, but
								// initUI is not called.
								for (int i = 0; i < array.length(); i++) {
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("id", array.getJSONObject(i).get("id"));
									map.put("picUrl", array.getJSONObject(i).get("picUrl"));
									map.put("name", array.getJSONObject(i).get("name"));
									map.put("code", array.getJSONObject(i).get("code"));
									map.put("currentId", array.getJSONObject(i).get("id"));
									map.put("currentType", array.getJSONObject(i).get("type"));
									map.put("ColStatus", array.getJSONObject(i).get("collect"));
									list.add(map);
								}
								if (list.size() > 0) {
									initUI();
								}else {
									Toast.makeText(getApplicationContext(),"暂无直播",Toast.LENGTH_LONG).show();
									
								}
							}else{
								DebugLog.e("orion",
										"LiveActivity获取视频列表=" + response.get("state"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// A plain-text response is left to the superclass and changes nothing
						// here.
						super.onSuccess(statusCode, headers, responseString);
					}

				});

	}

	private void sendMessageCase(int i) {
		if (mMessageHandler != null) {
			// Message.obtain reuses pooled messages; the code goes into arg1 to match MyHandler.
			Message msg = Message.obtain();
			msg.arg1 = i;
			mMessageHandler.sendMessage(msg);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Before initUI has run there is nothing to lay out, so only the superclass is called.
		if (mSurfaceView == null || gallery == null) {
			super.onConfigurationChanged(newConfig);
			return;
		}
		// Reads the orientation from the current resources rather than from newConfig.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mSurfaceView != null) {
				// in landscape a tap on the video toggles the gallery
				mSurfaceView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if(!souresActivity.equals("MyFavMedia")){
							if(gallery.getVisibility() == View.VISIBLE){
								gallery.setVisibility(View.INVISIBLE);
							}else{
								gallery.setVisibility(View.VISIBLE);
							}
						}
					}
				});
			}
			// In landscape the surface takes the full display width and height, and the gallery
			// moves above the favourite button.
			android.widget.RelativeLayout.LayoutParams p = new android.widget.RelativeLayout.LayoutParams(
					getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight() );
			mSurfaceView.setLayoutParams(p);
			Toast.makeText(this, "横屏", Toast.LENGTH_LONG).show();

			android.widget.RelativeLayout.LayoutParams galleryparams = (RelativeLayout.LayoutParams) gallery.getLayoutParams();
			// removeRule needs API 17, which is why NewApi is suppressed.
			galleryparams.removeRule(RelativeLayout.BELOW);
			galleryparams.addRule(RelativeLayout.ABOVE, R.id.collection);
			gallery.setLayoutParams(galleryparams);

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait restores the width / 6 * 5 surface and places the gallery below the surface
			// layout again, outside favourites mode only.
			if(!souresActivity.equals("MyFavMedia")){
				gallery.setVisibility(View.VISIBLE);
			android.widget.RelativeLayout.LayoutParams p = new android.widget.RelativeLayout.LayoutParams(
					getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getWidth() /6 *5);
			mSurfaceView.setLayoutParams(p);

			android.widget.RelativeLayout.LayoutParams galleryparams = (RelativeLayout.LayoutParams) gallery.getLayoutParams();
			galleryparams.removeRule(RelativeLayout.ABOVE);
			galleryparams.addRule(RelativeLayout.BELOW, R.id.SurfaceViewLayout);
			gallery.setLayoutParams(galleryparams);
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Inner class reading the activity's list field directly, so it sees the one-element list
	 * swapped in by the guide path.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return list.size();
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
			// convertView is ignored, so every call inflates a new item view.
			return composeItem(position);
		}

		public View composeItem(int position) {
			View view = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.gallery_imageview, null);

			TextView textview = (TextView) view.findViewById(R.id.scenic_name);

			ImageView iv = (ImageView) view.findViewById(R.id.thumbnail);
			// The name is always set. The image is loaded only when picUrl is present, with
			// default_pic as the placeholder.
			if (list != null && list.size() > 0) {
				textview.setText(list.get(position % list.size()).get("name")
						.toString());
				if (list.get(position % list.size()) != null
						&& list.get(position % list.size()).get("picUrl") != null) {
					String imgUrl = list.get(position % list.size()).get("picUrl").toString();
					ImageLoader.getInstance().displayImage(imgUrl,
							iv,
							ImageLoaderUtil.getInstance(mContext)
									.createNoRoundedOptions(
											R.drawable.default_pic));
					DebugLog.d("orion",
							"pic="+ list.get(position % list.size()).get("picUrl").toString());
				}
			}

			return view;
		}
	}

	// favorgood: 2 collects the live video, any other value cancels the collection
	private void getData(String id, String visitorId, int type, int favorgood) {

		// Collecting sends one id. Cancelling sends an ids array holding a single {"id": id}
		// object to a different action. Both add visitorId, sessionId and the type as a string.
		RequestParams params = new RequestParams();
		String requestUrl = null;
		JSONStringer spotList = null;
		try {
			if (favorgood == 2) {
				requestUrl = "/geotravel/control/tourists!collect.action";
				spotList = new JSONStringer().object().key("id").value(id)
						.key("visitorId").value(visitorId).key("sessionId")
						.value(Url.sessionId).key("type")
						.value(String.valueOf(type)).endObject();
			} else {
				requestUrl = "/geotravel/control/tourists!cancelCollect.action";
				JSONArray array = new JSONArray();
				JSONObject map = new JSONObject();
				map.put("id", id);
				array.put(map);
				spotList = new JSONStringer().object().key("ids").value(array)
						.key("visitorId").value(visitorId).key("sessionId")
						.value(Url.sessionId).key("type")
						.value(String.valueOf(type)).endObject();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DebugLog.e("orion", "###点赞id###" + id);
		// Captured at request time. If the user taps the favourite on entry 2 and selects entry 4
		// before the reply, entry 2's ColStatus is updated and the icon, showing entry 4, is left
		// alone.
		final int mediaIndex = currentLiveMediaId;
		params.put("request", spotList);
		NetClientUtils.post(requestUrl, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DebugLog.e("orion", "###onSuccess###" + response.toString());
				try {
					if (favorgood == 2) {
						// contains is looser than the equality check in getsceniclist: any state
						// text including "success" counts.
						if (response.get("state").toString().contains("success")) {
							Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG)
									.show();
							if (mediaIndex == currentLiveMediaId)
								collection.setBackgroundResource(R.drawable.collection_selected);
							// Stored as an Integer so the Integer.valueOf(toString) reads
							// elsewhere parse it.
							list.get(mediaIndex).put("ColStatus", 1);
						} else {
							Toast.makeText(mContext, "收藏失败", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						if (response.get("state").toString()
								.contains("success")) {
							Toast.makeText(mContext, "取消收藏成功",
									Toast.LENGTH_LONG).show();
							if (mediaIndex == currentLiveMediaId)
								collection.setBackgroundResource(R.drawable.collection);
							list.get(mediaIndex).put("ColStatus", 0);
						} else {
							Toast.makeText(mContext, "取消收藏失败",
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		
		// Stops playback before the superclass pause; the next onResume starts it again through
		// the list or favourites path.
		stopBtnOnClick();
		super.onPause();

		MobclickAgent.onPageEnd("LiveActivity");
		MobclickAgent.onPause(LiveActivity.this);

	}

}
