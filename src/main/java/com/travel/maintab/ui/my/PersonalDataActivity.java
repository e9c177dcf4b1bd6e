/*
 * Shows and edits the signed-in visitor's profile: avatar, nickname, sex, phone binding, signature
 * and password entry, plus logout. On creation it fetches the profile from the server and copies
 * the values into the static fields of Url and into the rows. Every edit writes to those same Url
 * fields and then calls update, which sends the whole profile back. A new avatar goes from the
 * gallery or camera into the system crop screen, and the result is uploaded as base64 and cached
 * in SharedPreferences. Leaving by the back arrow, the back key or logout sets result code 41
 * before finishing.
 */
package com.travel.maintab.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.util.UtilSDCard;
import com.travel.maintab.util.Utils_BitmapString;
import com.travel.maintab.util.Utils_DpPx;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * One onClick switch handles every profile row. Sub-screens are started for a result, and
 * onActivityResult matches their request codes, then reads the Url fields to refresh the matching
 * row.
 */
public class PersonalDataActivity extends Activity implements View.OnClickListener {

	private RoundImageView touxiangcontent;
	/**
	 * Value views on the right of each row, filled by getTouristsDetails and refreshed after
	 * edits.
	 */
	private TextView sexcontent, phonecontent, nichengcontent,signaturecontent;
	String str = "";
	private ImageView back, message,item;
	private TextView title;

	/**
	 * The three request codes route replies in onActivityResult; PHOTO_REQUEST_CUT is chained
	 * after either of the other two.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * The camera writes to this name in the external storage root, and the camera reply rebuilds
	 * the same path to read it back, so the two must stay equal.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Assigned only when a camera reply arrives, just before cropping.
	 */
	private File tempFile;
	/**
	 * Last cropped avatar, taken from the crop screen's "data" extra.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//自定义标题栏，必须放在 setContentView之前
		setContentView(R.layout.personal_data_layout);
		//找到自定义布局的资源id
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller gets 41 here, and also on back press, on logout and in onDestroy.
				setResult(41);
				PersonalDataActivity.this.finish();
			}
		});
		message = (ImageView) findViewById(R.id.xiaoxi);
		message.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.title);
		title.setText("个人资料");
		// init must run first because the getTouristsDetails callback writes into views that init
		// looks up.
		init();
		getTouristsDetails();
	}

	/**
	 * Registers this activity as the click listener for every row, so all taps arrive at the
	 * single onClick switch.
	 */
	public void init() {
		RelativeLayout touxiang, nicheng, sex, pbdia, buttomback,signature;
		touxiang = (RelativeLayout) findViewById(R.id.touxiang);
		nicheng = (RelativeLayout) findViewById(R.id.nicheng);
		sex = (RelativeLayout) findViewById(R.id.sex);
		pbdia = (RelativeLayout) findViewById(R.id.pbdia);
		buttomback = (RelativeLayout) findViewById(R.id.buttomback);
		signature = (RelativeLayout) findViewById(R.id.signature);

		touxiang.setOnClickListener(this);
		nicheng.setOnClickListener(this);
		sex.setOnClickListener(this);
		pbdia.setOnClickListener(this);
		buttomback.setOnClickListener(this);
		signature.setOnClickListener(this);

		touxiangcontent = (RoundImageView) findViewById(R.id.touxiangcontent);
		sexcontent = (TextView) findViewById(R.id.sexcontent);
		phonecontent = (TextView) findViewById(R.id.phonecontent);
		// Arrow shown beside the phone row only while no phone is bound; hidden again once a
		// number is known.
		item = (ImageView) findViewById(R.id.item6);
		// The phone value itself opens binding; it is made non-clickable once a number exists.
		phonecontent.setOnClickListener(this);
		nichengcontent = (TextView) findViewById(R.id.nichengcontent);
		signaturecontent = (TextView) findViewById(R.id.signaturecontent);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PersonalDataActivity"); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonalDataActivity");
		MobclickAgent.onPause(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sex:
				showSexDialog();
				break;
			case R.id.touxiang:
				showSelectTouxiangDialog();
				break;
			case R.id.nicheng:
				Intent inten = new Intent();
				inten.setClass(this, UsernameActivity.class);
				DebugLog.e(Url.IntentTAG,"name= " + UsernameActivity.class.getName());
				// The request codes here (49 names, 50 signature, 47 binding, 42 password) must
				// match the branches in onActivityResult; 42 has no branch there.
				startActivityForResult(inten, 49);
				break;
			case R.id.signature:
				Intent inte = new Intent();
				inte.setClass(this, SignatureActivity.class);
				DebugLog.e(Url.IntentTAG,"name= " + SignatureActivity.class.getName());
				startActivityForResult(inte, 50);
				break;
			case R.id.phonecontent:
				Intent bing = new Intent();
				bing.setClass(this, BindActivity.class);
				DebugLog.e(Url.IntentTAG,"name= " + BindActivity.class.getName());
				startActivityForResult(bing, 47);
				break;
			case R.id.pbdia:
				// Password change needs a bound phone: for example, an empty Url.phone has length
				// 0 and shows the toast, while an eleven-digit number opens ChangePassActivity.
				if(Url.phone.length() > 2){
					Intent intent = new Intent();
					intent.setClass(this, ChangePassActivity.class);
					DebugLog.e(Url.IntentTAG,"name= " + ChangePassActivity.class.getName());
					startActivityForResult(intent, 42);
				}else{
					Toast.makeText(getApplicationContext(), "请先绑定手机号！", Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.buttomback:

				// Logout clears the in-memory ids and the stored user JSON. It also resets the
				// avatar-cache flag, so the next profile load shows the server logo rather than
				// the old local image.
				Url.visitorId = "";
				SharedPreferencesUtils.setParam(getApplicationContext(),"user", "");	//退出登录时，清空所有用户信息。包括 id
				SharedPreferencesUtils.setParam(this, "can_useing_bitmap", false);

				Url.visitorId = ""; // 退出登录时，清空 id 变量值
				Url.sessionId = "";     //会话 id 置空

				// 发送一条 id 和类型   与 id 标志位
				EventBus.getDefault().post(new Utils_EventBus_Push(Url.visitorId,"tuichu","tuichudenglv",Url.sessionId));
                //发送一个空的未读消息
                EventBus.getDefault().post(new Utils_EventBus_Push("7777","unReadCount","unReadCount","0"));

				// push sends only the device id, so clearing the visitor values first does not
				// affect the unbinding request.
				push(); //解绑推送设备

				setResult(41);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 系统回传函数方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery branch does not check resultCode; a cancelled pick returns null data and is
		// skipped by the null test.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// 从相册返回的数据
			if (data != null) {
				// 得到图片的 uri
				Uri uri = data.getData();
				crop(uri);
			}

		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			// 从相机返回的数据
			if (resultCode == -1) {
				// resultCode -1 is Activity.RESULT_OK. Because EXTRA_OUTPUT was set, the photo is
				// read from the file rather than from the intent, so the path is rebuilt here.
				if (UtilSDCard.hasSdcard()) {
					tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
					crop(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
				}
			}
		}else if (requestCode == PHOTO_REQUEST_CUT) {
			// With "return-data" set, the cropped bitmap arrives in the "data" extra. A null
			// intent from a cancelled crop throws inside this try and is only logged.
			try {
				// 裁剪页面返回的图片
				bitmap = data.getParcelableExtra("data");
				// 调用更新头像接口
				update(Utils_BitmapString.bitmapToBase64(bitmap));
				//设置可用图片
				SharedPreferencesUtils.setParam(this,"can_useing_bitmap", true); //保存标识说明 可用标识
				// The same base64 string that was uploaded is cached, and the flag is set to true,
				// so later profile loads show this local image instead of the server logo.
				SharedPreferencesUtils.setParam(this,"bitmap_user_img",Utils_BitmapString.bitmapToBase64(bitmap)); //保存用户img
				// 设置到imageView上
				if(bitmap != null) {
					touxiangcontent.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if(requestCode == 49){
			// The sub-screen signals acceptance with flag "sure"; the new value is read from Url,
			// and update("") sends the profile with an empty logo.
			if (data != null && "sure".equals(data.getStringExtra("flag"))) {
				nichengcontent.setText(Url.username);
				update("");
			}
		}else if(requestCode == 50){
			if (data != null && "sure".equals(data.getStringExtra("flag"))) {
				signaturecontent.setText(Url.signature);
				update("");
			}
		}else if(requestCode == 47){
			// Null-safe read, because a back-press from BindActivity can return no intent.
			String d= data == null ? null : data.getStringExtra("flag");
			if("sure".equals(d)){
				// Only a number longer than three characters locks the row and hides the arrow; a
				// shorter one leaves it clickable.
				if(Url.phone.length() > 3){
					phonecontent.setText(Url.phone);
					phonecontent.setClickable(false);
					item.setVisibility(View.GONE);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reuses the button ids image and carema from the photo dialog layout for the two sex choices.
	 */
	private void showSexDialog() {
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		View view = getLayoutInflater().inflate(R.layout.choose_dialog, null);
		Button image;
		Button carema;
		Button dismiss;
		image = (Button) view.findViewById(R.id.image);
		carema = (Button) view.findViewById(R.id.carema);
		dismiss = (Button)view.findViewById(R.id.dismiss);
		// 选择男
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 1 means male and 0 female, matching how getTouristsDetails parses "1" as 男.
				Url.sex = 1;
				sexcontent.setText("男");
				update("");
				dialog.dismiss();
			}
		});
		// 选择女
		carema.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Url.sex = 0;
				sexcontent.setText("女");
				update("");
				dialog.dismiss();
			}
		});
		// 点击取消按钮的对应操作
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置布局位置
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The window is offset by the full display height with x 0 and full width, which pushes it
		// to the bottom edge as a sheet.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		// Tapping outside closes the sheet without changing anything.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// 下面的是界面上点击头像后弹出的, 显示拍照或者相册获取照片的底部
	private void showSelectTouxiangDialog() {
		// Same bottom-sheet window setup as showSexDialog, but the buttons launch the gallery or
		// the camera.
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		Button image;
		Button carema;
		Button dismiss;
		image = (Button) view.findViewById(R.id.image);
		carema = (Button) view.findViewById(R.id.carema);
		dismiss = (Button)view.findViewById(R.id.dismiss);

		// 点击从相册选择按钮的对应操作
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//调用相册
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				dialog.dismiss();
			}
		});
		// 点击拍照选择按钮的对应操作
		carema.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Without external storage no output file is set, and the camera reply branch then
				// shows a toast instead of cropping.
				if (UtilSDCard.hasSdcard()) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
				}
				startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
				dialog.dismiss();
			}
		});
		// 点击取消按钮的对应操作
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 设置布局位置
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// 裁剪图片方法实现
	private void crop(Uri uri) {
		// Asks the system crop activity for a square 1:1 crop. The output width and height both
		// come from dip2px of 42, and the bitmap is returned inline to PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX",Utils_DpPx.dip2px(PersonalDataActivity.this,42));// 输出图片大小
		intent.putExtra("outputY",Utils_DpPx.dip2px(PersonalDataActivity.this,42));
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}


	/**
	 * Tells the server to unbind this device from push, keyed by the telephony device id.
	 */
	public void push(){
		DebugLog.e("orion","退出解绑");
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			spotList = new JSONStringer().object().key("deviceToken").value(tm.getDeviceId()).endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// As in every request here, the JSON object travels as one form field named request.
		params.put("request", spotList);
		NetClientUtils.post("/geotravel/control/push!unbundling.action", params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				DebugLog.e("orion", "###onFailure###");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DebugLog.e("orion", "response=" + response.toString());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
			}
		});
	}

	/**
	 * Sends every profile field from Url, plus the given base64 logo or an empty string for
	 * text-only edits. A state other than "success" is shown to the user as a toast.
	 */
	private void update(String logo) {
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("phone").value(Url.phone).key("signature").value(Url.signature)
					.key("nickname").value(Url.username).key("sex").value(Url.sex).key("visitorId").value(Url.visitorId)
					.key("sessionId").value(Url.sessionId).key("logo").value(logo).endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("request", spotList);

		NetClientUtils.post("/geotravel/control/tourists!update.action", params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				DebugLog.e("orion", "PersonalDataActivity"+"修改用户信息=" +"失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DebugLog.e("orion", "gggggggggg _response=" + response.toString());
				try {
					// The state value is compared as a String, so a non-string state falls into
					// the error branch.
					if (response.get("state").equals("success")) {
						DebugLog.e("orion", "PersonalDataActivity"+"修改用户信息=" +"成功");
						Toast.makeText(getApplicationContext(), "修改用户信息成功", Toast.LENGTH_LONG).show();
					} else {
						DebugLog.e("orion", "PersonalDataActivity"+"获取修改用户信息=" + response.get("state"));
						Toast.makeText(getApplicationContext(), response.get("state").toString(), Toast.LENGTH_LONG).show();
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

		/**
		 * Loads the profile for the current visitorId and sessionId, then fills both the Url
		 * fields and the rows.
		 */
		private void getTouristsDetails() {

		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("visitorId").value(Url.visitorId).key("sessionId")
					.value(Url.sessionId).key("createType").value(Url.createType).endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("request", spotList);
		NetClientUtils.post("/geotravel/control/tourists!getTouristsDetails.action", params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				DebugLog.e("orion", "HomePageFragment"+"获取用户信息=" +"失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DebugLog.e("fgh", "response state=" + response.opt("state"));
				try {
					if (response.get("state").equals("success")) {
						DebugLog.e("hhhh", "PersonalDataActivity"+"获取用户信息=" +"成功");
						JSONObject array = (JSONObject) response.get("body");
						// Only the text "1" maps to 男; any other value, including "0", is treated
						// as 女.
						if(array.get("sex").toString().equals("1")){
							sexcontent.setText("男");
							Url.sex=1;
						}else{
							sexcontent.setText("女");
							Url.sex=0;

						}

						//判断标志位是否为true
						boolean can_useing_bitmap = Boolean.valueOf(SharedPreferencesUtils.getParam(PersonalDataActivity.this, "can_useing_bitmap",Boolean.valueOf(false)).toString());
						String bitmap_user_img_string = (String) SharedPreferencesUtils.getParam(PersonalDataActivity.this,"bitmap_user_img","");
						// 标志位为 true 时显示本地保存的图片
						if(can_useing_bitmap){
							//使用图片
							Bitmap bitmap_user_img = Utils_BitmapString.base64ToBitmap(bitmap_user_img_string);
							//加载图片 bitmap
							if(bitmap_user_img != null) {
								touxiangcontent.setImageBitmap(bitmap_user_img);
							}

						}else{
							// No cached avatar: the server logo URL is loaded, with user_default
							// as the placeholder.
							ImageLoader.getInstance().displayImage(array.getString("logo"),touxiangcontent, ImageLoaderUtil.getInstance(PersonalDataActivity.this).createNoRoundedOptions(R.drawable.user_default));
						}
						//手机号
						if(array.getString("phone").length() > 1) {
							Url.phone = array.getString("phone");
							phonecontent.setText(array.getString("phone"));
							phonecontent.setClickable(false);
							item.setVisibility(View.GONE);
						}else{
							phonecontent.setText("绑定手机号");
							phonecontent.setClickable(true);
							item.setVisibility(View.VISIBLE);
						}
						// 访客id
						if(array.getString("id") != null)   {Url.visitorId = array.getString("id");}
						// 昵称
						if (array.getString("nickName").length() > 1) {
							Url.username = array.getString("nickName");
							nichengcontent.setText(array.getString("nickName"));//用户名
						}
						// 背景图片
						if (array.getString("backgroundImage").length() > 1) {
							Url.backgroundImage = array.getString("backgroundImage");
						}
						// 密码
						if (array.getString("password").length() > 1) {
							Url.password = array.getString("password");
						}

						// 签名
						if (array.getString("signature") != null) {
							Url.signature = array.getString("signature");
							signaturecontent.setText(array.getString("signature"));

						}

					} else {
						DebugLog.e("fgh", "PersonalDataActivity"+"获取用户信息=" + response.get("state"));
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

	/**
	 * Logs in with the stored phone and password. On success it saves the body JSON under "user"
	 * and copies each field into Url, including a new sessionId.
	 */
	private void login() {
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("phone").value(Url.phone).key("password").value(Url.password).endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("request", spotList);

		NetClientUtils.post("/geotravel/control/tourists!login.action", params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				DebugLog.e("orion", "login.action=" +"失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				DebugLog.e("orion", "login.action  response state=" + response.opt("state"));
				try {
					if (response.get("state").equals("success")) {
						JSONObject baby = (JSONObject) response.get("body");
						SharedPreferencesUtils.setParam(getApplicationContext(), "user", baby.toString());
						Url.visitorId = baby.getString("id");
						Url.logo =  baby.getString("logo");
						Url.sex =  Integer.valueOf(baby.getString("sex"));
						Url.phone =  baby.getString("phone");
						Url.username =  baby.getString("nickName");
						Url.backgroundImage =  baby.getString("backgroundImage");
						Url.visitorType =  baby.getString("visitorType");
						Url.createType =  baby.getString("createType");
						Url.signature =  baby.getString("signature");
						Url.password =  baby.getString("password");
						Url.referralCode =  baby.getString("referralCode");
						Url.sessionId =  baby.getString("sessionId");
						Url.showProfit =  baby.getBoolean("showProfit");

					} else {
						DebugLog.e("orion", "UserLoadActivity"+"=" + response.get("state"));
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

	/**
	 * Sets the same result code as the back arrow before the default back handling finishes the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		setResult(41);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setResult(41);
		finish();
	}

}
