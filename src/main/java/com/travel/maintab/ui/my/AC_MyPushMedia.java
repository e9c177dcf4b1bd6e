/*
 * Shows the signed-in user's own posts in a pull-to-refresh list under a profile header, and lets
 * the user publish new content or replace the header background or avatar. getNearBySenic posts a
 * page request, parses each returned item into BN_MediaListInfo and appends it to
 * mMediaListInfoList, which the adapter renders; refresh and load-more change pageNo and call it
 * again. Image changes go through showDialog (gallery or camera), crop and onActivityResult, then
 * update() or update(String) upload the result and login() reloads the profile into the static Url
 * fields. EventBus events keep the comment, like and favorite state of listed items in step with
 * other screens.
 */
package com.travel.maintab.ui.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.bean.BN_MediaListInfo;
import com.travel.maintab.tool.CircleImageView;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.PublishActivity;
import com.travel.maintab.ui.basic.AC_Base;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.util.Utils_BitmapString;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.widget.xlistview.XListView;
import com.travel.maintab.widget.xlistview.XListView.IXListViewListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class AC_MyPushMedia extends AC_Base implements OnClickListener,
		OnScrollListener, IXListViewListener {

	private XListView listView;
	private Context mContext;
	private AD_MyPushMedia adapter;
	/**
	 * Single list shared with the adapter through setDatas; pages are appended to it, and only
	 * refresh or the gcfabu event clear it.
	 */
	private final List<BN_MediaListInfo> mMediaListInfoList = new ArrayList<BN_MediaListInfo>();
	/**
	 * One-based page index sent to the server; load-more raises it and refresh resets it to 1.
	 */
	private int pageNo = 1;
	/**
	 * Index of the last visible row, header row included, as computed in onScroll.
	 */
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	private TextView tvuserName, tvheaderTitle, tvuser_location;
	private CircleImageView ivmCircleImageView;
	private ImageView ivSex, ivbackground, ivback, ivMypush;
	private Handler handler = new Handler();
	private AlertDialog dlg = null;
	private TextView loadMoreData;
	private View loadMoreView, view_flag_cover;
	/**
	 * Chooses what a picked image replaces: true for the avatar, false for the background. Click
	 * handlers set it before showDialog, and both crop and onActivityResult read it.
	 */
	private boolean islogo = false;
	/** 拍照的照片存储位置 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Set only on the camera path in onActivityResult, so after a gallery pick it is null or still
	 * holds an earlier camera file.
	 */
	private File tempFile;
	/**
	 * Cropped image from the last PHOTO_REQUEST_CUT result; update() compresses this field to
	 * upload it.
	 */
	private Bitmap bitmap;

	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private Uri uri;
	private int start = 0;
	/**
	 * Static, so the count keeps rising across instances of this screen for the life of the
	 * process.
	 */
	private static int refreshCnt_my = 0;
	private boolean flag_create_method = false;

	/**
	 * Page count from the last list response; onLoadMore compares pageNo against it.
	 */
	private int totalPages = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_push_media);
		mContext = this;
		listView = (XListView) findViewById(R.id.travel_spot_list);
		listView.setPullLoadEnable(true);
		view_flag_cover = (View) findViewById(R.id.view_flag_cover);
		RelativeLayout headerTitleView = (RelativeLayout) View.inflate(this,
				R.layout.mypush_header_layout, null);
		initHeaderTitleView(headerTitleView);
		// Header and footer are added before setAdapter, because older ListView versions refuse
		// header or footer views added after an adapter is set.
		listView.addHeaderView(headerTitleView);
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_data,
				null);
		loadMoreData = (TextView) loadMoreView
				.findViewById(R.id.loadMoreButton);
		loadMoreData.setOnClickListener(this);
		listView.addFooterView(loadMoreView);
		adapter = new AD_MyPushMedia(mContext, Url.visitorId);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(this);
		// Registered before the first request so events that change list items are received;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		getNearBySenic(pageNo);
		flag_create_method = true;
	}

	private void initHeaderTitleView(RelativeLayout headerTitleView) {
		tvuserName = (TextView) headerTitleView.findViewById(R.id.user_name);
		tvheaderTitle = (TextView) headerTitleView
				.findViewById(R.id.header_title);
		tvuser_location = (TextView) headerTitleView
				.findViewById(R.id.user_location);
		ivmCircleImageView = (CircleImageView) headerTitleView
				.findViewById(R.id.user_img);
		ivbackground = (ImageView) headerTitleView
				.findViewById(R.id.background);
		ivback = (ImageView) headerTitleView.findViewById(R.id.btn_header_back);
		ivMypush = (ImageView) headerTitleView.findViewById(R.id.my_push);
		ivSex = (ImageView) headerTitleView.findViewById(R.id.sex);
		ImageLoader.getInstance().displayImage(Url.backgroundImage,
				ivbackground,
				ImageLoaderUtil.getInstance(mContext)
						.createNoRoundedOptions(R.drawable.my_push_bg));
		// getParam returns an Object, so the stored flag goes through toString and
		// Boolean.valueOf; false when it was never saved.
		boolean can_useing_bitmap = Boolean.valueOf(SharedPreferencesUtils
				.getParam(mContext, "can_useing_bitmap", false).toString());
		String bitmap_user_img_string = (String) SharedPreferencesUtils
				.getParam(mContext, "bitmap_user_img", "");
		// Once an avatar has been cropped here, the cached Base64 copy takes priority over the
		// remote Url.logo. If decoding yields null, the view keeps its layout image.
		if (can_useing_bitmap) {
			Bitmap bitmap_user_img = Utils_BitmapString
					.base64ToBitmap(bitmap_user_img_string);
			if (bitmap_user_img != null) {
				ivmCircleImageView.setImageBitmap(bitmap_user_img);
			}
		} else {
			ImageLoader.getInstance().displayImage(
					Url.logo,
					ivmCircleImageView,
					ImageLoaderUtil.getInstance(mContext)
							.createNoRoundedOptions(R.drawable.user_default));
		}
		tvuserName.setText(Url.username);
		tvuser_location.setText(Url.signature);
		if (Url.sex == 0) {
			String imageUri = "drawable://" + R.drawable.nv;
			ImageLoader.getInstance().displayImage(imageUri, ivSex,
					ImageLoaderUtil.getInstance(mContext)
							.createNoRoundedOptions(R.drawable.nopic_bg));
		} else {
			String imageUri = "drawable://" + R.drawable.nan;
			ImageLoader.getInstance().displayImage(imageUri, ivSex,
					ImageLoaderUtil.getInstance(mContext)
							.createNoRoundedOptions(R.drawable.nopic_bg));
		}
		ivMypush.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choosePushStyle();

			}
		});
		ivbackground.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cleared before the chooser opens so the crop uses a 2:1 shape and the result
				// goes to the background.
				islogo = false;
				showDialog();
			}
		});
		ivmCircleImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the chooser opens so the crop is square and the result goes to the
				// avatar upload.
				islogo = true;
				showDialog();
			}
		});
		ivback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same result code 101 that onDestroy sets, so the caller sees one value however
				// the screen closes.
				setResult(101);
				finish();
			}
		});

	}

	/**
	 * 获取我的发布列表
	 */
	private void getNearBySenic(int pageno) {
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			// The page number is sent as a string, for example "2", not as a JSON number.
			spotList = new JSONStringer().object().key("visitorId")
					.value(Url.visitorId).key("sessionId").value(Url.sessionId)
					.key("pageNo").value(String.valueOf(pageno)).endObject();
			DebugLog.e("xys", "我的发布页面请求参数" + pageno);
		} catch (JSONException e1) {
		}
		// If building the JSON failed, spotList is still null and that null is what gets put as
		// "request".
		params.put("request", spotList);
		NetClientUtils.post("/geotravel/control/mediasquare!newGetUserMedia.action", params,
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
						try {
							// Refreshed on every response, so onLoadMore always compares against
							// the count from the latest page.
							totalPages = JsonUtil.getJsonInt(response,
									"totalPages");
							// A missing "body" or any bad item throws JSONException; the catch
							// below then skips setDatas and onLoad, but items parsed before the
							// failure stay in the list.
							JSONArray array = (JSONArray) response.get("body");
							for (int j = 0; j < array.length(); j++) {
								JSONObject item = array.getJSONObject(j);
								boolean collect = JsonUtil.getJsonBoolean(item,
										"collect");
								BN_MediaListInfo bn_PhotoGraphy = new BN_MediaListInfo();
								bn_PhotoGraphy.setCollect(collect);
								bn_PhotoGraphy.setComments(JsonUtil
										.getJsonString(item, "commentsNum"));
								bn_PhotoGraphy.setContent(JsonUtil
										.getJsonString(item, "content"));
								bn_PhotoGraphy.setCreateType(JsonUtil
										.getJsonString(item, "createType"));
								bn_PhotoGraphy.setId(JsonUtil.getJsonString(
										item, "mediaId"));
								bn_PhotoGraphy.setLogo(JsonUtil.getJsonString(
										item, "logo"));
								bn_PhotoGraphy.setThumb(JsonUtil
										.getJsonBoolean(item, "thumb"));
								bn_PhotoGraphy.setPraiseNumbser(JsonUtil
										.getJsonString(item, "thumbSum"));
								bn_PhotoGraphy.setPushDate(JsonUtil
										.getJsonString(item, "pushDate"));
								bn_PhotoGraphy.setPushName(JsonUtil
										.getJsonString(item, "visitorName"));
								bn_PhotoGraphy.setPushUserId(JsonUtil
										.getJsonString(item, "visitorId"));
								bn_PhotoGraphy.setAddress(JsonUtil
										.getJsonString(item, "address"));
								// The selected states used for the favorite and like buttons start
								// out equal to the server's collect and thumb flags.
								if (bn_PhotoGraphy.getCollect()) {
									bn_PhotoGraphy.setSelectFAV(true);
								} else {
									bn_PhotoGraphy.setSelectFAV(false);
								}
								if (bn_PhotoGraphy.getThumb()) {
									bn_PhotoGraphy.setSelectZAN(true);
								} else {
									bn_PhotoGraphy.setSelectZAN(false);
								}

								bn_PhotoGraphy.setShareUrl(JsonUtil
										.getJsonString(item, "shareUrl"));
								bn_PhotoGraphy.setThumbnail(JsonUtil
										.getJsonString(item, "thumbnail"));
								bn_PhotoGraphy.setTitle(JsonUtil.getJsonString(
										item, "title"));
								bn_PhotoGraphy.setType(JsonUtil.getJsonInt(item,
										"type"));
								// Stays empty when "mediaPics" is missing or has no entries, so
								// every item still gets a non-null list.
								List<BN_MediaInfomediaUrl> bn_mMediaUrlItems = new ArrayList<BN_MediaInfomediaUrl>();
								JSONArray mediaUrl = (JSONArray) item
										.optJSONArray("mediaPics");
								if ((mediaUrl != null)
										&& (mediaUrl.length() != 0)) {
									for (int i1 = 0; i1 < mediaUrl.length(); i1++) {
										JSONObject sourceStrArray = mediaUrl
												.getJSONObject(i1);
										BN_MediaInfomediaUrl bn_MediaInfomediaUrl = new BN_MediaInfomediaUrl();
										// Id and thumbnail come from the parent item, not the
										// picture entry, so all pictures of one post share them.
										// The thumbnail URL, pic URL, width and height come from
										// each picture entry.
										bn_MediaInfomediaUrl
												.setId(JsonUtil.getJsonInt(item,
														"mediaId"));
										bn_MediaInfomediaUrl
												.setMediaItemUrl(JsonUtil
														.getJsonString(
																sourceStrArray,
																"thumbnails"));
										bn_MediaInfomediaUrl.setMediaUrl(JsonUtil.getJsonString(
												sourceStrArray, "pic"));
										bn_MediaInfomediaUrl.setThumbnail(JsonUtil.getJsonString(
												item, "thumbnail"));
										bn_MediaInfomediaUrl.setHeight(JsonUtil.getJsonInt(
												sourceStrArray, "height"));
										bn_MediaInfomediaUrl.setWidth(JsonUtil.getJsonInt(
												sourceStrArray, "width"));
										bn_mMediaUrlItems
												.add(bn_MediaInfomediaUrl);
									}
								}
								bn_PhotoGraphy
										.setmMediaUrlItems(bn_mMediaUrlItems);
								// Appending keeps earlier pages in place; for example page 2 items
								// follow the page 1 items already shown.
								mMediaListInfoList.add(bn_PhotoGraphy);

							}
							adapter.setDatas(mMediaListInfoList);
							adapter.notifyDataSetChanged();
							onLoad();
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
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		flag_create_method = false;
	}

	@Override
	public void onClick(View v) {
		int key = v.getId();
		switch (key) {
		case R.id.loadMoreButton:
			onLoadMore();
			break;
		case R.id.my_push:
			choosePushStyle();
			break;
		default:
			break;
		}
	}

	/**
	 * Converts dp to pixels, rounding to nearest via +0.5 and truncation; for example at density
	 * 2.0, 280dp gives 560.5, which becomes 560.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Opens a bottom sheet of publish options. Each of the three publish buttons starts
	 * PublishActivity with a different "send" extra ("pic", "photo" or "record") under request
	 * code 45, which onActivityResult only hands to the superclass.
	 */
	private void choosePushStyle() {
		dlg = new AlertDialog.Builder(AC_MyPushMedia.this).create();
		View localView = getLayoutInflater().inflate(
				R.layout.pushment_choose, null);
		localView.setAnimation(AnimationUtils.loadAnimation(
				AC_MyPushMedia.this, R.anim.slide_bottom_to_top));
		Window localWindow = dlg.getWindow();
		WindowManager.LayoutParams wl = localWindow.getAttributes();
		// The dialog is shown before its window content is replaced, because an AlertDialog builds
		// its own content when first shown and would overwrite a view set earlier.
		dlg.show();
		localWindow.setContentView(localView);
		localWindow.setGravity(Gravity.BOTTOM);
		// Full screen width and a fixed height of 280dp, converted by dip2px.
		localWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				dip2px(280));
		Button chooseexit = (Button) localView.findViewById(R.id.choose_exit);
		chooseexit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
				Intent intent = new Intent();
				String str = "pic";
				intent.putExtra("send", str);
				intent.setClass(AC_MyPushMedia.this, PublishActivity.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ PublishActivity.class.getName());
				AC_MyPushMedia.this.startActivityForResult(intent, 45);
			}
		});
		Button takephoto = (Button) localView.findViewById(R.id.take_photo);
		takephoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
				Intent intent = new Intent();
				String str = "photo";
				intent.putExtra("send", str);
				intent.setClass(AC_MyPushMedia.this, PublishActivity.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ PublishActivity.class.getName());
				AC_MyPushMedia.this.startActivityForResult(intent, 45);
			}
		});
		Button takerecored = (Button) localView.findViewById(R.id.take_recored);
		takerecored.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
				Intent intent = new Intent();
				String str = "record";
				intent.putExtra("send", str);
				intent.setClass(AC_MyPushMedia.this, PublishActivity.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ PublishActivity.class.getName());
				AC_MyPushMedia.this.startActivityForResult(intent, 45);
			}
		});
		Button dismiss_btn = (Button) localView.findViewById(R.id.dismiss);
		dismiss_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dlg.cancel();
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		DebugLog.d("1221", "scrollState    " + scrollState);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == 2) {

			DebugLog.i("LOADMORE", "loading...");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// For example, rows 3 to 7 on screen give firstVisibleItem 3 and count 5, so the last
		// index is 3 + 5 - 1 = 7.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The gallery result is cropped whenever it carries data, whatever the result code; a
		// cancelled pick without data does nothing.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			// The camera wrote its photo to the external-storage file named in showDialog, so the
			// same path is rebuilt here and handed to the crop.
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！",
						Toast.LENGTH_LONG).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {

			try {
				// The "data" extra carries the cropped bitmap because crop asked for return-data.
				// If data is null or lacks it, the exception is caught below and nothing is
				// applied.
				bitmap = data.getParcelableExtra("data");
				if (!islogo) {
					ivbackground.setImageBitmap(bitmap);
					update();

				} else {
					ivmCircleImageView.setImageBitmap(bitmap);
					// The avatar goes to the server as a Base64 PNG and is also cached in
					// preferences with the flag set, so initHeaderTitleView shows it directly next
					// time.
					update(bitmaptoString(bitmap));
					SharedPreferencesUtils.setParam(mContext,
							"can_useing_bitmap", true);
					SharedPreferencesUtils.setParam(mContext,
							"bitmap_user_img",
							Utils_BitmapString.bitmapToBase64(bitmap));
				}
				// Removes the camera photo once cropping is done; tempFile is null when no camera
				// photo was taken, and delete is then false.
				boolean delete = tempFile != null && tempFile.delete();
				DebugLog.e("orion", "delete = " + delete);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 弹出对话框
	private void showDialog() {
		final Dialog dialog = new Dialog(AC_MyPushMedia.this,
				R.style.transparentFrameWindowStyle);
		View view = getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		Button image = (Button) view.findViewById(R.id.image);
		Button carema = (Button) view.findViewById(R.id.carema);
		Button dismiss = (Button) view.findViewById(R.id.dismiss);
		image.setOnClickListener(new OnClickListener() {
			// 相册
			@Override
			public void onClick(View v) {
				// ACTION_PICK with an image MIME type asks a gallery app for one image; its Uri
				// returns as the result data.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				dialog.dismiss();
			}
		});
		carema.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拍照

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// 判断存储卡是否可以用，可用进行存储

				if (hasSdcard()) {

					// The output file is named only when external storage is mounted; otherwise
					// the camera starts without a target file.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									PHOTO_FILE_NAME)));

				}
				startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
				dialog.dismiss();

			}

		});
		dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置窗口动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 以下这两句是为了保证按钮可以水平满屏
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Using the display height as the y offset moves the window toward the bottom edge of the
		// screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		// Applies the changed position and size to the window before it is shown.
		dialog.onWindowAttributesChanged(wl);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Starts the system crop activity, which returns the bitmap inline. The avatar is cropped
	 * square at 50x50dp and the background at 2:1 and 200x100dp; for example at density 3 that is
	 * 150x150 and 600x300 pixels.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		if (islogo) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", dip2px(50)); // 输出是X方向的像素
			intent.putExtra("outputY", dip2px(50));
		} else {
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", dip2px(200)); // 输出是X方向的像素
			intent.putExtra("outputY", dip2px(100));
		}
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储卡
			return true;
		}
		return false;
	}

	/**
	 * Uploads the cropped background as a file part next to the session JSON; on a "success" state
	 * it calls login() to reload the profile, including Url.backgroundImage, and shows a toast.
	 */
	private void update() {
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("visitorId")
					.value(Url.visitorId).key("sessionId").value(Url.sessionId)
					.endObject();
		} catch (Exception e) {

			e.printStackTrace();
		}
		params.put("request", spotList);
		try {
			// the cropped picture, whether it came from the gallery or the camera
			File file = new File(getCacheDir(), "backgroundPic.png");
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// When writing the file fails, this line is skipped and the request is still posted
			// without a backgroundPic part.
			params.put("backgroundPic", file);
		} catch (FileNotFoundException e) {
			DebugLog.e("orion", "FileNotFoundException");
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetClientUtils.post("/geotravel/control/tourists!updateBgPic.action", params,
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
						try {
							// A response without "state" throws JSONException, which is caught, so
							// neither login nor the toast runs.
							if (response.get("state").equals("success")) {
								login();
								Toast.makeText(getApplicationContext(),
										"修改个人背景图片成功", Toast.LENGTH_LONG)
										.show();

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

	/**
	 * Sends the whole profile built from the current Url fields with the new Base64 logo; a
	 * "success" state shows a toast and calls login() to reload the profile.
	 */
	private void update(String logo) {
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("phone")
					.value(Url.phone).key("signature").value(Url.signature).key("nickname")
					.value(Url.username).key("sex").value(Url.sex)
					.key("visitorId").value(Url.visitorId).key("sessionId")
					.value(Url.sessionId).key("logo").value(logo).endObject();
		} catch (Exception e) {

			e.printStackTrace();
		}
		params.put("request", spotList);
		NetClientUtils.post("/geotravel/control/tourists!update.action",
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
						try {
							if (response.get("state").equals("success")) {
								Toast.makeText(getApplicationContext(),
										"修改用户信息=成功", Toast.LENGTH_LONG).show();
								login();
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

	/**
	 * 把bitmap转换成String
	 */
	public String bitmaptoString(Bitmap bit) {

		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bit.compress(CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * Logs in again with the stored phone and password and, on success, saves the returned body in
	 * preferences as "user" and copies its fields into the static Url values that other screens
	 * read.
	 */
	private void login() {
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("phone")
					.value(Url.phone).key("password")
					.value(Url.password).endObject();
		} catch (Exception e) {

			e.printStackTrace();
		}
		params.put("request", spotList);
		NetClientUtils.post("/geotravel/control/tourists!login.action",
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
						try {
							if (response.get("state").equals("success")) {
								JSONObject baby = (JSONObject) response
										.get("body");
								// The raw body is saved before the fields are read, so it is
								// stored even if a later getString throws.
								SharedPreferencesUtils.setParam(getApplicationContext(),"user", baby.toString());
								Url.visitorId = baby.getString("id");
								Url.logo = baby.getString("logo");
								Url.sex = Integer.valueOf(baby.getString("sex"));
								Url.phone = baby.getString("phone");
								Url.username = baby.getString("nickName");
								Url.backgroundImage = baby.getString("backgroundImage");
								Url.visitorType = baby.getString("visitorType");
								Url.createType = baby.getString("createType");
								Url.signature = baby.getString("signature");
								Url.password = baby.getString("password");
								Url.referralCode = baby.getString("referralCode");
								Url.sessionId =baby.getString("sessionId");
								Url.showProfit = baby.getBoolean("showProfit");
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
	/**
	 * EventBus delivers this method on the main thread, so the list and adapter can be changed
	 * here directly. Each branch finds the item whose id matches the event's push id and updates
	 * it.
	 */
	public void onEventMainThread(Utils_EventBus_Push event) {
		if ("push".equals(event.getPushflag())&&"pushmessage".equals(event.getPushmessage())) {
			for (int i = 0; i < mMediaListInfoList.size(); i++) {
				if ((mMediaListInfoList.get(i).getId()).equals(event.getPushId())) {
					// The comment count is held as a string, so it is parsed, raised and stored
					// back; for example "12" becomes "13".
					int comments = Integer.parseInt(
							mMediaListInfoList.get(i).getComments()) + 1;
					mMediaListInfoList.get(i).setComments(
							comments + "");

				}
			}
			adapter.notifyDataSetChanged();

		}
		// Like events whose page tag is "mypush" are ignored; other like events raise the count by
		// one and mark the item liked.
		if ("pushgood".equals(event.getPushgood())&&!"mypush".equals(event.getPushpage())) {
			for (int i = 0; i < mMediaListInfoList.size(); i++) {
				if ((mMediaListInfoList.get(i).getId()).equals(event.getPushId())) {
					int goodNumbser = Integer.parseInt(
							mMediaListInfoList.get(i).getPraiseNumbser()) + 1;
					mMediaListInfoList.get(i).setPraiseNumbser(
							goodNumbser + "");
					mMediaListInfoList.get(i).setSelectZAN(true);

				}
			}
			adapter.notifyDataSetChanged();

		}
		// Favorite events set the item's favorite state from the event's second page tag: "ok"
		// marks it and "cancel" clears it.
		if ("pushcollect".equals(event.getPushgood())&&!"mypush".equals(event.getPushpage())&&"ok".equals(event.getPushpage1())) {
			for (int i = 0; i < mMediaListInfoList.size(); i++) {
				if ((mMediaListInfoList.get(i).getId()).equals(event.getPushId())) {
					mMediaListInfoList.get(i).setSelectFAV(true);
				}
			}
			adapter.notifyDataSetChanged();
		}
		if ("pushcollect".equals(event.getPushgood())&&!"mypush".equals(event.getPushpage())&&"cancel".equals(event.getPushpage1())) {
			for (int i = 0; i < mMediaListInfoList.size(); i++) {
				if ((mMediaListInfoList.get(i).getId()).equals(event.getPushId())) {
					mMediaListInfoList.get(i).setSelectFAV(false);
				}
			}
			adapter.notifyDataSetChanged();
		}
		// Switches the shown user to the event's id, then clears the list and reloads page 1; the
		// notify right after the request shows the empty list until the response arrives.
		if ("gcfabu".equals(event.getPushgood())&&"gcfabu".equals(event.getPushpage())) {
			Url.visitorId = event.getPushId();
			mMediaListInfoList.clear();
			pageNo = 1;
			getNearBySenic(pageNo);
			adapter.notifyDataSetChanged();
		}
		
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		setResult(101);
		finish();
	}

	/**
	 * Stops both list indicators and sets an empty refresh-time label.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("");
	}

	@Override
	public void onRefresh() {

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt_my;
				mMediaListInfoList.clear();
				pageNo = 1;
				getNearBySenic(pageNo);
				listView.setAdapter(adapter);
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {
		// After a 2-second delay, moves to the next page. With totalPages 3 and pageNo 3, pageNo
		// becomes 4, which is above 3, so only the toast shows. pageNo stays raised, so later
		// tries keep showing it until a refresh or the gcfabu event resets pageNo to 1.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo++;
				if(pageNo>totalPages){
					Toast.makeText(mContext, "没有更多发布内容了", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
					onLoad();
				}else{
					getNearBySenic(pageNo);
					adapter.notifyDataSetChanged();
					onLoad();
				}
			}
		}, 2000);

	}
}
