/*
 * Splash screen that restores the saved user into static Url fields, refreshes the login session
 * unless that already succeeded in the current clock hour, and decides whether to show a festival
 * image first. Festival data comes from the "festival" preference if it was fetched in the current
 * hour, otherwise from the server. Either way the start and end dates are compared with today and
 * holidayHandler is sent a message. holidayHandler either shows the image for a while or calls
 * getStartActivity, which has mHandler open the guide on first use or the main screen otherwise.
 */
package com.travel.maintab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.base.application.App;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.DecodeTheHref;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.AC_Main;
import com.travel.maintab.ui.GuideActivity;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.util.ConstantParams;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.util.UtilSystem;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SplashActivity extends BaseActivity {
	private static final String SHAREDPREFERENCES_NAME = "my_pref";
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	private static final int SWITCH_MAINACTIVITY = 1000;
	private static final int SWITCH_GUIDACTIVITY = 1001;
	/**
	 * Set when the user taps the festival image; the timed messages then stop, so the next screen
	 * opens only through onRestart.
	 */
	private boolean enterHoilday = false;
	/**
	 * holidayHandler codes: GET_HOILDAY_ACTIVITY shows the festival image, GET_CHOICE_ACTIVITY
	 * ends its display time, GET_START_ACTIVITY moves on.
	 */
	private final int GET_START_ACTIVITY = 101;// 获取活动maintab
	private final int GET_HOILDAY_ACTIVITY = 102;// 打开活动
	private final int GET_CHOICE_ACTIVITY = 103;//点击跳转
	private ImageView welcomeView;
	private Context mContext;
	private String imageUrl;
	private String hrefString;
	/**
	 * Festival window as strings parsed with the yyyy-MM-dd pattern.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Current time cut to the hour: launches at 14:10 and 14:50 on the same day give the same
	 * string. It keys both the festival cache and the session refresh.
	 */
	private String nowtime;

	@SuppressLint("HandlerLeak")
	private Handler holidayHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_START_ACTIVITY:
				getStartActivity();
				break;
			case GET_HOILDAY_ACTIVITY:
				DebugLog.e("orion", "请求完成102");
				ImageLoader.getInstance().displayImage(imageUrl, welcomeView,
						ImageLoaderUtil.getInstance(mContext)
								.createNoRoundedOptions(R.drawable.welcome));
				// Only an image with an href is tappable; a tap sets enterHoilday so the pending
				// timer does nothing, then opens the link.
				if (hrefString != null) {
					welcomeView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							enterHoilday = true;

							DebugLog.d("0128", "click");
							DecodeTheHref href = new DecodeTheHref(hrefString,
									SplashActivity.this,
									getApplicationContext());
							href.goTo();
						}
					});
				}
				DebugLog.d("0128", "outof onclick");
				if (!enterHoilday) {
					holidayHandler.sendEmptyMessageDelayed(GET_CHOICE_ACTIVITY, 2000);					
				}

				break;
			case GET_CHOICE_ACTIVITY:
				DebugLog.d("0128", "103 title");
				if (!enterHoilday) {
					holidayHandler.sendEmptyMessageDelayed(GET_START_ACTIVITY,
							50);
				}
				break;
			default:
				break;
			}

		}

	};

	/*
	 * 加载首页面
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both cases finish the splash after starting the next screen, so going back from
			// there does not return here.
			switch (msg.what) {
			case SWITCH_MAINACTIVITY:
				DebugLog.v(Url.IntentTAG, "name= " + AC_Main.class.getName());
				Intent mIntent = new Intent();
				mIntent.setClass(SplashActivity.this, AC_Main.class);
				SplashActivity.this.startActivity(mIntent);
				SplashActivity.this.finish();
				break;
			case SWITCH_GUIDACTIVITY:
				DebugLog.v(Url.IntentTAG, "name= "
						+ GuideActivity.class.getName());
				mIntent = new Intent();
				mIntent.setClass(SplashActivity.this, GuideActivity.class);
				SplashActivity.this.startActivity(mIntent);
				SplashActivity.this.finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The welcome drawable is the background, so it shows until ImageLoader sets the festival
		// image over it; FIT_XY stretches that image to the full view.
		welcomeView = new ImageView(this);
		welcomeView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.welcome));

		welcomeView.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(welcomeView);
		//获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日HH");       
		Date curDate =   new Date(System.currentTimeMillis());//获取当前时间       
		nowtime = formatter.format(curDate);  
		
		Url.versionCode = "" + UtilSystem.getVersionCode(mContext);
		ConstantParams.DisplayWidth = UtilSystem.getWidth(mContext);
		ConstantParams.DisplayHeight = UtilSystem.getHeight(mContext);
		// Must run after nowtime is set, because the cache check compares the stored endTime value
		// with it.
		getHoilDayData();
		// Assigned after getHoilDayData returns, so the cache branch has already compared its own
		// dates. In the network branch onFinish uses these values whenever onSuccess did not
		// replace them, such as after a failed request.
		startTime = "2016-2-7";
		endTime = "2016-2-15";
		// 获取定旅行者数据
		try {
			
			// The saved user is copied field by field into Url; getString throws on the first
			// missing key, which skips the remaining fields and the IM login.
			if(SharedPreferencesUtils
							.getParam(getApplicationContext(), "user", "")
							.toString().length() > 0){
				JSONObject baby = new JSONObject(SharedPreferencesUtils
						.getParam(getApplicationContext(), "user", "")
						.toString());
				Url.visitorId = baby.getString("id");
				Url.logo = baby.getString("logo");
				Url.sex = Integer.valueOf(baby.getString("sex"));
				Url.phone = baby
						.getString("phone");
				Url.username = baby.getString("nickName");
				Url.backgroundImage = baby
						.getString("backgroundImage");
				Url.visitorType = baby
						.getString("visitorType");
				Url.createType = baby
						.getString("createType");
				Url.signature = baby
						.getString("signature");
				Url.password = baby
						.getString("password");
				Url.referralCode = baby.getString("referralCode");
				Url.sessionId = baby
						.getString("sessionId");
				Url.showProfit = baby.getBoolean("showProfit");
				Url.imUserId = baby.getString("imUserId");
				Url.imPassword = baby.getString("imPassword");
				Url.imUsername = baby.getString("nickName");
			  loginOpenIMDemo(Url.imUserId,Url.imPassword);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each list is saved as one slash-joined string, so "a/b/c" becomes three entries; an
		// empty preference leaves the existing Url array as it is.
		if (SharedPreferencesUtils
				.getParam(getApplicationContext(), "near", "").toString()
				.length() > 0) {
			Url.near = SharedPreferencesUtils
					.getParam(getApplicationContext(), "near", "").toString()
					.split("/");
		}
			
		if (SharedPreferencesUtils
				.getParam(getApplicationContext(), "nearid", "").toString()
				.length() > 0) {
			Url.nearid = SharedPreferencesUtils
					.getParam(getApplicationContext(), "nearid", "").toString()
					.split("/");
		}
		
		if (SharedPreferencesUtils
				.getParam(getApplicationContext(), "nearidslogan", "").toString()
				.length() > 0) {
			Url.nearidslogan = SharedPreferencesUtils
					.getParam(getApplicationContext(), "nearidslogan", "").toString()
					.split("/");
		}
		
		// The session is refreshed only for a restored user whose stored nowtime differs from the
		// current hour.
		if(!Url.visitorId.equals("")){
			if(!SharedPreferencesUtils
			.getParam(App.getIns(), "nowtime", "").toString().equals(nowtime)){
				upSeccion();
			}
		}	
	}

	/**
	 * Uses the cached response only if it is longer than 2 characters (a stored "{}" is fetched
	 * again) and only if the endTime preference equals nowtime. That preference holds the hour of
	 * the last successful fetch, not a festival date. Both branches end by scheduling
	 * GET_HOILDAY_ACTIVITY or GET_START_ACTIVITY.
	 */
	private void getHoilDayData() {
		if (SharedPreferencesUtils
				.getParam(getApplicationContext(), "festival", "").toString()
				.length() > 2
				&&
				SharedPreferencesUtils
				.getParam(getApplicationContext(), "endTime", "").toString()
				.equals(nowtime)) {
			try {
				JSONObject body = new JSONObject(SharedPreferencesUtils
						.getParam(getApplicationContext(), "festival", "")
						.toString()).getJSONObject("body");
				imageUrl = JsonUtil.getJsonString(body, "imageUrl");
				startTime = JsonUtil.getJsonString(body, "startDate");
				endTime = JsonUtil.getJsonString(body, "endDate");
				Url.imageUrl = imageUrl;
				hrefString = JsonUtil.getJsonString(body, "href");
				Url.hrefString = hrefString;
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				String date = sDateFormat.format(new java.util.Date());
				Calendar c1 = Calendar.getInstance();
				Calendar c2 = Calendar.getInstance();
				Calendar c3 = Calendar.getInstance();
				// A date that fails to parse leaves its Calendar at the current moment. For
				// startTime that puts today's midnight before c1, so result is negative and the
				// splash moves on.
				try {
					c1.setTime(sDateFormat.parse(startTime));
					c2.setTime(sDateFormat.parse(endTime));
					c3.setTime(sDateFormat.parse(date));
				} catch (Exception e) {
					e.printStackTrace();
				}
				int result = c3.compareTo(c1);
				int result2 = c3.compareTo(c2);
				// Both tests are strict: on the start or end day itself result or result2 is 0, so
				// the image shows only on days strictly between them.
				if (result > 0&&result2<0) {
					holidayHandler.sendEmptyMessageDelayed(
							GET_HOILDAY_ACTIVITY, 1000);
				} else {
					holidayHandler.sendEmptyMessageDelayed(GET_START_ACTIVITY,
							50);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			RequestParams params = new RequestParams();
			JSONStringer spotList = null;
			try {
				spotList = new JSONStringer().object().key("").value("")
						.endObject();
				DebugLog.d("test", "the json string is  getRecommendList  ssssss "
						+ spotList.toString());
			} catch (org.json.JSONException e) {
			}

			params.put("", spotList);
			NetClientUtils.post("/geotravel/control/homepage!festival.action",
					params, new JsonHttpResponseHandler() {
						// a 2xx body (not 204) is parsed on its own thread and comes back after onFinish:
						// the date window is checked once both have come, whatever the body held
						private boolean parsing, finished;

						// Status 200 sets parsing; 204 leaves it false.
						protected void handleMessage(Message msg) {
							if (msg.what == SUCCESS_MESSAGE) {
								parsing = (Integer) ((Object[]) msg.obj)[0] != 204;
							}
							super.handleMessage(msg);
						}

						// Each posted runnable is wrapped. The first to finish while parsing is
						// set clears the flag. If onFinish had already returned early, the wrapper
						// calls onFinish again, so the date check sees the fields onSuccess just
						// set.
						protected void postRunnable(final Runnable parsed) {
							super.postRunnable(new Runnable() {
								public void run() {
									parsed.run();
									if (parsing) {
										parsing = false;
										if (finished) {
											onFinish();
										}
									}
								}
							});
						}

						public void onFailure(int statusCode,
								Header[] headers, Throwable throwable,
								JSONArray errorResponse) {
							DebugLog.e("orion", "请求失败");
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}

						// Copies the body fields into the members and Url, then caches the whole
						// response under festival and the current hour under endTime. A missing
						// body throws before the caching, so a relaunch in the same hour fetches
						// again.
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							
							try {
								JSONObject body = response.getJSONObject("body");
								imageUrl = JsonUtil.getJsonString(body,
										"imageUrl");
								startTime = JsonUtil.getJsonString(body,
										"startDate");
								endTime = JsonUtil.getJsonString(body, "endDate");
								Url.imageUrl = imageUrl;
								hrefString = JsonUtil.getJsonString(body, "href");
								Url.hrefString = hrefString;
								SharedPreferencesUtils
								.setParam(
										getApplicationContext(),
										"festival",
										response.toString());
								SharedPreferencesUtils
								.setParam(
										getApplicationContext(),
										"endTime",
										nowtime);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							// With a body still being parsed, the first call only sets finished.
							// The replayed call then performs the date check and super.onFinish
							// once.
							finished = true;
							if (parsing) {
								return;
							}
							SimpleDateFormat sDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd");
							String date = sDateFormat
									.format(new java.util.Date());
							Calendar c1 = Calendar.getInstance();
							Calendar c2 = Calendar.getInstance();
							Calendar c3 = Calendar.getInstance();
							try {
								c1.setTime(sDateFormat.parse(startTime));
								c2.setTime(sDateFormat.parse(endTime));
								c3.setTime(sDateFormat.parse(date));
							} catch (Exception e) {
								e.printStackTrace();
							}
							int result = c3.compareTo(c1);
							int result2 = c3.compareTo(c2);
							if (result > 0&&result2<0) {
								holidayHandler.sendEmptyMessageDelayed(
										GET_HOILDAY_ACTIVITY, 1000);
							} else {
								holidayHandler.sendEmptyMessageDelayed(
										GET_START_ACTIVITY, 50);
							}
							super.onFinish();
						}
					});
		}

	}

	/**
	 * Both the timed festival flow and onRestart end here.
	 */
	public void getStartActivity() {
		// 读取SharedPreferences中需要的数据
		boolean mFirst = isFirstEnter(this, this.getClass().getName());
		if (mFirst) {
			mHandler.sendEmptyMessageDelayed(SWITCH_GUIDACTIVITY, 10);
		} else {
			mHandler.sendEmptyMessageDelayed(SWITCH_MAINACTIVITY, 10);
		}

	}

	/**
	 * Returns true unless guide_activity in my_pref equals "false" ignoring case. A missing value
	 * counts as first use, and "FALSE" does not. className only gates the early false return; it
	 * is not part of the lookup key.
	 */
	private boolean isFirstEnter(Context context, String className) {
		if (context == null || className == null
				|| "".equalsIgnoreCase(className))
			return false;
		String mResultStr = context.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE).getString(KEY_GUIDE_ACTIVITY, "");
		if (mResultStr.equalsIgnoreCase("false"))
			return false;
		else
			return true;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 页面显示时调用此方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// 统计页面
		MobclickAgent.onPageStart("SplashActivity");
		// 统计时长
		MobclickAgent.onResume(this);
	}

	/**
	 * 页面隐藏时调用此方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.d("0128", "onPause");
		JPushInterface.onPause(this);
		// 结束页面
		MobclickAgent.onPageEnd("SplashActivity");
		// 结束时间
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onRestart() {
		DebugLog.d("0128", "onRestart");
		// Coming back to the splash, for example after the festival link opened another screen,
		// goes straight on without repeating the festival flow.
		getStartActivity();
		super.onRestart();
	}

	/**
	 * Logs in again for a fresh session: with phone and password when the saved phone is longer
	 * than 2 characters, otherwise by sending the raw ThreePlat preference to the third-party
	 * login.
	 */
	private void upSeccion() {
		RequestParams params = new RequestParams();
		String url = "";
		String spotList = null;
		try {
			if (Url.phone.length() > 2) {
				url = "/geotravel/control/tourists!login.action";
				spotList = new JSONStringer().object()
						.key("phone").value(Url.phone).key("password")
						.value(Url.password).endObject().toString();
			} else {
				url = "/geotravel/control/tourists!thirdPartyLogin.action";
				spotList = SharedPreferencesUtils
						.getParam(getApplicationContext(), "ThreePlat", "")
						.toString();
			}
			DebugLog.e("orion", "upSeccion  url =" + url);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		params.put("request", spotList);
		NetClientUtils.post(url, params,
				new JsonHttpResponseHandler() {
					public void onFailure(int statusCode,
							Header[] headers, Throwable throwable,
							JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DebugLog.e("orion",
								"UserLoadActivity=失败");
					}

					// On success the body replaces the saved user and Url.sessionId; any other
					// state shows a toast. Either way nowtime is stored, so the refresh is skipped
					// for the rest of the hour. A missing state key throws before that store, and
					// onFailure never reaches it, so the next launch tries again.
					public void onSuccess(int statusCode,
							Header[] headers, JSONObject response) {
						DebugLog.e("orion",
								"upSeccion  response state ="
										+ response.optString("state"));
						try {
							if (response.get("state").equals("success")) {

								JSONObject baby = (JSONObject) response
										.get("body");

								// 保存用户信息到SharedPreferences
								SharedPreferencesUtils
										.setParam(
												getApplicationContext(),
												"user",
												baby.toString());

								Url.sessionId = baby
										.getString("sessionId")
										.toString();
							} else {
								Toast.makeText(
										getApplicationContext(),
										"sessionid已失效！请重新登录", Toast.LENGTH_LONG)
										.show();
							}
							SharedPreferencesUtils
							.setParam(
									App.getIns(),
									"nowtime",
									nowtime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onSuccess(int statusCode,
							Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers,
								responseString);

					}

				});
	}
	
	/**
	 * Logs into the IM service with the restored id and password. On success it posts the total
	 * unread count on the default EventBus; progress and errors are only logged.
	 */
	private void loginOpenIMDemo(final String imUserId,final String imPassword) {
		  DebugLog.e("xys", "引导页云旺登录需要请求的参数为:APP_KEY"+Url.APP_KEY+"imUserId:"+imUserId);
	        final YWIMKit mIMKit = YWAPI.getIMKitInstance(imUserId, Url.APP_KEY);
	        IYWLoginService loginService = mIMKit.getLoginService();
	        YWLoginParam loginParam = null;
	            loginParam = YWLoginParam.createLoginParam(imUserId, imPassword);
	        loginService.login(loginParam, new IWxCallback() {
	            @Override
	            public void onSuccess(Object... arg0) {
	            	
	            	DebugLog.e("xys", "引导页阿里云旺登录成功");
	            	// 登录成功后获取未读消息总数
	            	IYWConversationService mConversationService = mIMKit.getConversationService();
	                int un=mConversationService.getAllUnreadCount();
	                DebugLog.e("xys", "引导页刚登录时获取未读消息总数:"+un);
		            	EventBus.getDefault().post(new Utils_EventBus_Push("7777","unReadCount", "unReadCount", un+""));
	            }

	            @Override
	            public void onProgress(int arg0) {
	            	DebugLog.e("xys", "引导页首页阿里云旺登录进行中");
	            }

	            @Override
	            public void onError(int errCode, String description) {
	            	DebugLog.e("xys", "引导页首页阿里云旺登录失败");
	            }
	        });
	    }
}
