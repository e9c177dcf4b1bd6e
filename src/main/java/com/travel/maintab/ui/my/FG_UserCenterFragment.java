/*
 * Shows the user's personal center tab: a header that switches between a guest layout and a
 * signed-in layout with name, phone and avatar, plus a set of entries that open native screens or
 * H5 pages in JumpHemlActivity. Most entries check Url.visitorId first and only show a toast when
 * it is empty; signed-in state, profile fields and page URLs all come from static fields of Url.
 * When the login, push-media or profile screen returns, onActivityResult redraws the header,
 * uploads media paths left in SharedPreferences through doPublish, and binds the device for JPush
 * through push. Avatar changes go through crop and then update. Events reaching onEventMainThread
 * refresh the header after login and drive the unread badge, so the EventBus register in onCreate
 * must stay matched by the unregister in onDestroy.
 */
package com.travel.maintab.ui.my;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.application.App;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.com.taobao.openimui.sample.FragmentTabs;
import com.travel.maintab.com.taobao.openimui.sample.IMRecordVideoActivity_ZDY;
import com.travel.maintab.tool.AESEncryptionUtil;
import com.travel.maintab.tool.CircleImageView;
import com.travel.maintab.tool.JumpHemlActivity;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.FG_MainBase;
import com.travel.maintab.util.UtilSDCard;
import com.travel.maintab.util.Utils_BitmapString;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.widget.DampingObservableScrollView;
import com.travel.maintab.widget.DampingScrollViewListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 我的首页
 */
public class FG_UserCenterFragment extends FG_MainBase implements
		View.OnClickListener, DampingScrollViewListener {
	/**
	 * Avatar view. When the "can_useing_bitmap" preference is true it is drawn from the Base64
	 * string stored under "bitmap_user_img"; otherwise it is loaded from Url.logo through
	 * ImageLoader.
	 */
	private CircleImageView mCircleImageView;
	/**
	 * Filled from Url.username.
	 */
	private TextView user_name;
	/**
	 * Despite its name, this view is filled with Url.phone, not a location.
	 */
	private TextView user_location;

	/**
	 * Guest header, visible only while Url.visitorId is empty. Every place that changes it also
	 * sets loaded to the opposite visibility.
	 */
	private RelativeLayout loading;
	private RelativeLayout loaded;
	/**
	 * Clicking it starts UserLoginActivity with request code 40, whose result brings the header
	 * refresh in onActivityResult.
	 */
	private RelativeLayout load;

	private View mView;

	/**
	 * iv_im and re_iv_im run the same IM login and open FragmentTabs; both are hidden in the guest
	 * state.
	 */
	private ImageView iv_im;
	private RelativeLayout re_iv_im;
	/**
	 * Opens IMRecordVideoActivity_ZDY, with no login check.
	 */
	private ImageView iv_wantu_shipin;
	/**
	 * onViewCreated leaves this entry at its layout visibility; every login-related result in
	 * onActivityResult sets it to GONE.
	 */
	private RelativeLayout my_income_layout;
	/**
	 * Visible only when Url.showProfit is true, and after a returning screen only if a user is
	 * also signed in.
	 */
	private RelativeLayout my_recommend_layout;
	/**
	 * This fragment registers as the scroll listener, but onScrollChanged has an empty body.
	 */
	DampingObservableScrollView scrollviewall;
	/**
	 * Unread message badge, set only by the "unReadCount" event in onEventMainThread.
	 */
	private TextView unread_my;

	/**
	 * setNeedEventBus(true) is handed to the base class. The default EventBus registration lets
	 * onEventMainThread receive Utils_EventBus_Push posts until onDestroy unregisters it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedEventBus(true);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the XML root's layout params are not applied. mView is
		// the same object onViewCreated later receives as view, which is why the two are used
		// interchangeably there.
		mView = inflater.inflate(R.layout.usercenterfragment_layout, null);
		return mView;
	}

	/** 1 获得控件 **/
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Wires every tap target to onClick and fills the header once from the static Url fields.
		// Later header changes come only from onActivityResult, onResume and onEventMainThread.
		DebugLog.e("orion", "onViewCreated");

		scrollviewall = (DampingObservableScrollView) view
				.findViewById(R.id.scrollviewall);
		scrollviewall.setOnScrollViewListener1(this);
		mCircleImageView = (CircleImageView) mView.findViewById(R.id.user_img);
		mCircleImageView.setOnClickListener(this);
		load = (RelativeLayout) mView.findViewById(R.id.load);
		loaded = (RelativeLayout) mView.findViewById(R.id.loaded);
		loading = (RelativeLayout) mView.findViewById(R.id.loading);
		load.setOnClickListener(this);
		user_name = (TextView) mView.findViewById(R.id.user_name);
		user_location = (TextView) mView.findViewById(R.id.user_location);
		iv_im = (ImageView) view.findViewById(R.id.iv_im);
		unread_my = (TextView) view.findViewById(R.id.unread_my);
		re_iv_im = (RelativeLayout) view.findViewById(R.id.re_iv_im);
		iv_wantu_shipin = (ImageView) view.findViewById(R.id.iv_wantu_shipin); // 玩兔视频
		iv_wantu_shipin.setOnClickListener(this);
		iv_im.setOnClickListener(this);
		re_iv_im.setOnClickListener(this);

		// An empty visitorId is the guest state: the guest header is shown and both IM entries are
		// hidden.
		if (Url.visitorId.equals("")) {
			loaded.setVisibility(View.GONE);
			iv_im.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			re_iv_im.setVisibility(View.GONE);
		} else {
			loading.setVisibility(View.GONE);
			loaded.setVisibility(View.VISIBLE);
			iv_im.setVisibility(View.VISIBLE);
			re_iv_im.setVisibility(View.VISIBLE);
			// An empty Url.username falls back to a fixed placeholder nickname. The refresh in
			// onActivityResult has no such fallback.
			if (Url.username.length() > 0) {
				user_name.setText(Url.username);
			} else {
				user_name.setText("您还没有昵称");
			}

			user_location.setText(Url.phone);
			// The stored value is read through toString and then Boolean.valueOf, so either a
			// stored Boolean or the string "true" gives true. A missing entry defaults to false,
			// which makes the avatar load from Url.logo.
			boolean can_useing_bitmap = Boolean.valueOf(SharedPreferencesUtils
					.getParam(getActivity(), "can_useing_bitmap", false)
					.toString());
			String bitmap_user_img_string = (String) SharedPreferencesUtils
					.getParam(getActivity(), "bitmap_user_img", "");
			if (can_useing_bitmap) {
				Bitmap bitmap_user_img = Utils_BitmapString
						.base64ToBitmap(bitmap_user_img_string);
				// If base64ToBitmap returns null, the avatar keeps whatever image the layout gave
				// it.
				if (bitmap_user_img != null) {
					mCircleImageView.setImageBitmap(bitmap_user_img);
				}
			} else {
				// user_default is passed in the display options while Url.logo loads.
				ImageLoader.getInstance().displayImage(
						Url.logo,
						mCircleImageView,
						ImageLoaderUtil.getInstance(getActivity())
								.createNoRoundedOptions(R.drawable.user_default));
			}
		}

		// The entries below get their listener whether or not a user is signed in; any login gate
		// is applied in onClick.
		ImageView pushImmage = (ImageView) mView.findViewById(R.id.my_push);
		pushImmage.setOnClickListener(this);
		// AC_MyPushMedia

		// 我的足迹
		ImageView footImmage = (ImageView) mView.findViewById(R.id.my_foot);
		footImmage.setOnClickListener(this);
		// 我的收藏
		ImageView favImmage = (ImageView) mView.findViewById(R.id.my_fav);
		favImmage.setOnClickListener(this);
		// 消息提示
		RelativeLayout messageRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.my_message);
		messageRelativeLayout.setOnClickListener(this);
		// 下载离线包
		RelativeLayout downloadRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.my_download);
		downloadRelativeLayout.setOnClickListener(this);

		// 问题反馈
		RelativeLayout problemsFeedbackRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.problems_feedbacks);
		problemsFeedbackRelativeLayout.setOnClickListener(this);

		// 关于我们
		RelativeLayout aboutusRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.about_us_view);
		aboutusRelativeLayout.setOnClickListener(this);

		// 分享应用
		RelativeLayout shareAppRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.share_apps);
		shareAppRelativeLayout.setOnClickListener(this);
		// 设置
		RelativeLayout settingssRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.settings_view);
		settingssRelativeLayout.setOnClickListener(this);
		// 购物车
		RelativeLayout myShoppingRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.shopping_bus_layout);
		myShoppingRelativeLayout.setOnClickListener(this);
		// 我的订单
		RelativeLayout myOrderRelativeLayout = (RelativeLayout) mView
				.findViewById(R.id.my_order_layout);
		// 我的订票
		RelativeLayout my_tickets_layout = (RelativeLayout) mView
				.findViewById(R.id.my_tickets_layout);
		// 我的礼包
		RelativeLayout my_gift_layout = (RelativeLayout) mView
				.findViewById(R.id.my_gift_layout);
		// 我的优惠券
		RelativeLayout my_coupon_layout = (RelativeLayout) mView
				.findViewById(R.id.my_coupon_layout);

		my_income_layout = (RelativeLayout) mView
				.findViewById(R.id.my_income_layout);// 我的收益
		my_recommend_layout = (RelativeLayout) mView
				.findViewById(R.id.my_recommend_layout);// 我的推荐
		// Only the recommend entry follows Url.showProfit here; the income entry keeps its layout
		// visibility.
		if (Url.showProfit) { // 根据配置项显示或者隐藏入口.
			my_recommend_layout.setVisibility(View.VISIBLE);
		} else {
			my_recommend_layout.setVisibility(View.GONE);
		}

		// The order, tickets, gift and coupon views are looked up above but receive their click
		// listener only here.
		my_coupon_layout.setOnClickListener(this);
		my_income_layout.setOnClickListener(this);
		my_gift_layout.setOnClickListener(this);
		myOrderRelativeLayout.setOnClickListener(this);
		my_tickets_layout.setOnClickListener(this);
		my_recommend_layout.setOnClickListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// 显示隐藏回调
		super.onHiddenChanged(hidden);
	}

	/** 2 监听事件 **/
	@Override
	public void onClick(View v) {
		// Dispatches on view id. The gated cases show a toast and stop when Url.visitorId is
		// empty; feedback, about, share, settings, both IM entries, video and login open without
		// that check. Request codes 41, 101 and 40 return to onActivityResult for a header
		// refresh, while 102 and 80 reach only the super call there.
		Intent intent;
		int key = v.getId();
		switch (key) {
		case R.id.user_img:
			DebugLog.e("orion", "Url.visitorId=" + Url.visitorId);
			if (Url.visitorId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent();
				intent.setClass(getActivity(), PersonalDataActivity.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ PersonalDataActivity.class.getName());
				// Code 41 is one of the three that make onActivityResult redraw the header, so
				// edits made on the profile screen show on return.
				startActivityForResult(intent, 41);
			}
			break;
		case R.id.my_push:
			if (Url.visitorId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent();
				intent.setClass(getActivity(), AC_MyPushMedia.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ AC_MyPushMedia.class.getName());
				startActivityForResult(intent, 101);
			}
			break;
		case R.id.my_message:
			if (Url.visitorId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent();
				intent.setClass(getActivity(), MessageList.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ MessageList.class.getName());
				// Started through the activity rather than the fragment, so no result is delivered
				// back to this fragment.
				getActivity().startActivity(intent);
			}
			break;
		case R.id.problems_feedbacks:
			Intent feedback = new Intent();
			feedback.setClass(getActivity(), FeedbackActivity.class);
			DebugLog.e(Url.IntentTAG, "name= "
					+ FeedbackActivity.class.getName());
			getActivity().startActivity(feedback);
			break;
		case R.id.about_us_view:
			// If the package lookup throws, version stays null and the concatenation below puts
			// the text "null" into versionNo.
			PackageManager manager = getActivity().getPackageManager();
			String version = null;
			try {
				PackageInfo info = manager.getPackageInfo(getActivity()
						.getPackageName(), 0);
				version = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Intent intentFoot = new Intent();
			// Every H5 page here is Url.h5uri plus a path and query. The "loadUrl" extra carries
			// it to JumpHemlActivity, and only this page also sets a "type" extra.
			String UrlString = Url.h5uri
					+ "/H5/leyoobao/AboutUs/aboutUs.html?versionNo=" + version;
			intentFoot.putExtra("loadUrl", UrlString);
			intentFoot.putExtra("type", "aboutUs");
			intentFoot.setClass(getActivity(), JumpHemlActivity.class);
			DebugLog.e(Url.IntentTAG, "name= "
					+ JumpHemlActivity.class.getName());
			getActivity().startActivity(intentFoot);
			break;
		case R.id.share_apps:
			intent = new Intent();
			intent.setClass(getActivity(), ShareApp.class);
			DebugLog.e(Url.IntentTAG, "name= " + ShareApp.class.getName());
			startActivityForResult(intent, 102);
			break;
		case R.id.settings_view:
			intent = new Intent();
			intent.setClass(getActivity(), SetActivity.class);
			DebugLog.e(Url.IntentTAG, "name= " + SetActivity.class.getName());
			startActivityForResult(intent, 80);
			break;
		case R.id.iv_im:
			// Copies the stored IM credentials into Url before logging in, so other code reading
			// Url.imUserId sees the values used here. A missing entry becomes an empty string.
			Url.imUserId = (String) SharedPreferencesUtils.getParam(
					getActivity(), "imUserId", "");
			Url.imPassword = (String) SharedPreferencesUtils.getParam(
					getActivity(), "imPassword", "");
			final YWIMKit mIMKit1 = YWAPI.getIMKitInstance(Url.imUserId,
					Url.APP_KEY);
			IYWLoginService loginService1 = mIMKit1.getLoginService();
			YWLoginParam loginParam1 = YWLoginParam.createLoginParam(
					Url.imUserId, Url.imPassword);
			// The login runs asynchronously and its callbacks only log. FragmentTabs is started
			// right after the call, before any callback, and always carries the "loginSuccess"
			// extra.
			loginService1.login(loginParam1, new IWxCallback() {
				@Override
				public void onSuccess(Object... arg0) {
					DebugLog.e("xys", "阿里云旺登录成功");
				}

				@Override
				public void onProgress(int arg0) {
					DebugLog.e("xys", "阿里云旺登录进行中");
				}

				@Override
				public void onError(int errCode, String description) {
					DebugLog.e("xys", "阿里云旺登录失败");

				}
			});

			Intent intent_im1 = new Intent(getActivity(), FragmentTabs.class);
			intent_im1.putExtra("loginSuccess", "loginSuccess");
			getActivity().startActivity(intent_im1);

			break;
		case R.id.re_iv_im:

			// Same sequence as the iv_im case, so the two tap targets behave the same.
			Url.imUserId = (String) SharedPreferencesUtils.getParam(
					getActivity(), "imUserId", "");
			Url.imPassword = (String) SharedPreferencesUtils.getParam(
					getActivity(), "imPassword", "");

			final YWIMKit mIMKit = YWAPI.getIMKitInstance(Url.imUserId,
					Url.APP_KEY);
			IYWLoginService loginService = mIMKit.getLoginService();
			YWLoginParam loginParam = YWLoginParam.createLoginParam(
					Url.imUserId, Url.imPassword);
			loginService.login(loginParam, new IWxCallback() {
				@Override
				public void onSuccess(Object... arg0) {
					DebugLog.e("xys", "阿里云旺登录成功");
				}

				@Override
				public void onProgress(int arg0) {
					DebugLog.e("xys", "阿里云旺登录进行中");
				}

				@Override
				public void onError(int errCode, String description) {
					DebugLog.e("xys", "阿里云旺登录失败");
				}
			});

			Intent intent_im = new Intent(getActivity(), FragmentTabs.class);
			intent_im.putExtra("loginSuccess", "loginSuccess");
			getActivity().startActivity(intent_im);
			break;
		case R.id.iv_wantu_shipin: // 玩兔视频.
			Intent intent_wantu = new Intent(getActivity(),
					IMRecordVideoActivity_ZDY.class);
			getActivity().startActivity(intent_wantu);
			break;
		case R.id.load:
			intent = new Intent();
			intent.setClass(getActivity(), UserLoginActivity.class);
			DebugLog.e(Url.IntentTAG, "name= "
					+ UserLoginActivity.class.getName());
			// 40 equals USER_LOAD. The login screen's return reaches the refresh branch in
			// onActivityResult.
			startActivityForResult(intent, 40);
			break;
		// 我的足迹
		case R.id.my_foot:
			if (Url.visitorId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			} else {
				Intent intentFoot1 = new Intent();
				// visitorId is appended as it is, without URL encoding. For example, Url.h5uri
				// followed by the footprint path and "?visitorId=" and then the stored id.
				String UrlString1 = Url.h5uri
						+ "/H5/leyoobao/My/MyFootPrints.html?visitorId="
						+ Url.visitorId;
				intentFoot1.putExtra("loadUrl", UrlString1);
				intentFoot1.setClass(getActivity(), JumpHemlActivity.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ JumpHemlActivity.class.getName());
				getActivity().startActivity(intentFoot1);
			}
			break;

		// 我的收藏
		case R.id.my_fav:
			if (Url.visitorId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent();
				intent.setClass(getActivity(), MyFavMedia.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ MyFavMedia.class.getName());
				getActivity().startActivity(intent);
			}
			break;
		// 我的下载
		case R.id.my_download:
			if (Url.visitorId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			} else {
				Intent intent_download = new Intent();
				intent_download.setClass(getActivity(),
						AC_Download_OffLine.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ AC_Download_OffLine.class.getName());
				getActivity().startActivity(intent_download);
			}
			break;
		// 购物车
		case R.id.shopping_bus_layout:
			if (Url.visitorId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			} else {
				Intent intentshopping = new Intent();
				// The shopping cart and order pages also pass Url.cityid. The ticket, gift,
				// coupon, profit and recommend pages pass only visitorId.
				String UrlStringShop = Url.h5uri
						+ "/H5/leyoobao/Mall/ShoppingCart.html?visitorId="
						+ Url.visitorId + "&cityId=" + Url.cityid;
				intentshopping.putExtra("loadUrl", UrlStringShop);
				intentshopping.setClass(getActivity(), JumpHemlActivity.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ JumpHemlActivity.class.getName());
				getActivity().startActivity(intentshopping);
			}
			break;
		// 我的订单
		case R.id.my_order_layout:
			if (Url.visitorId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			} else {
				Intent intentMyOrder = new Intent();
				String UrlStringOrder = Url.h5uri
						+ "/H5/leyoobao/My/MyOrder.html?visitorId="
						+ Url.visitorId + "&cityId=" + Url.cityid;
				intentMyOrder.putExtra("loadUrl", UrlStringOrder);
				intentMyOrder.setClass(getActivity(), JumpHemlActivity.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ JumpHemlActivity.class.getName());
				getActivity().startActivity(intentMyOrder);
			}
			break;
		// 我的订票
		case R.id.my_tickets_layout:
			if (Url.visitorId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			} else {
				Intent intentMyOrder = new Intent();
				String UrlStringOrder = Url.h5uri
						+ "/H5/leyoobao/My/MyTicket.html?visitorId="
						+ Url.visitorId;
				intentMyOrder.putExtra("loadUrl", UrlStringOrder);
				intentMyOrder.setClass(getActivity(), JumpHemlActivity.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ JumpHemlActivity.class.getName());
				getActivity().startActivity(intentMyOrder);
			}
			break;
		// 我的礼包
		case R.id.my_gift_layout:
			if (Url.visitorId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			} else {
				Intent intentMyOrder = new Intent();
				String UrlStringOrder = Url.h5uri
						+ "/H5/leyoobao/My/MyPackage.html?visitorId="
						+ Url.visitorId;
				intentMyOrder.putExtra("loadUrl", UrlStringOrder);
				intentMyOrder.setClass(getActivity(), JumpHemlActivity.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ JumpHemlActivity.class.getName());
				getActivity().startActivity(intentMyOrder);
			}
			break;
		// 我的优惠券
		case R.id.my_coupon_layout:
			if (Url.visitorId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			} else {
				Intent intentMyOrder = new Intent();
				String UrlStringOrder = Url.h5uri
						+ "/H5/leyoobao/My/MyCoupon.html?visitorId="
						+ Url.visitorId;
				intentMyOrder.putExtra("loadUrl", UrlStringOrder);
				intentMyOrder.setClass(getActivity(), JumpHemlActivity.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ JumpHemlActivity.class.getName());
				getActivity().startActivity(intentMyOrder);
			}
			break;
		// 我的收益
		case R.id.my_income_layout:
			if (Url.visitorId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			} else {
				Intent intentMyOrder = new Intent();
				String UrlStringOrder = Url.h5uri
						+ "/H5/leyoobao/My/MyProfit.html?visitorId="
						+ Url.visitorId;
				intentMyOrder.putExtra("loadUrl", UrlStringOrder);
				intentMyOrder.setClass(getActivity(), JumpHemlActivity.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ JumpHemlActivity.class.getName());
				getActivity().startActivity(intentMyOrder);
			}
			break;
		// 我的推荐.
		case R.id.my_recommend_layout:

			if (Url.visitorId.equals("")) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
			} else {
				Intent intentMyOrder = new Intent();
				String UrlStringOrder = Url.h5uri
						+ "/H5/leyoobao/AppRecommend/AppRecommend.html?visitorId="
						+ Url.visitorId;
				intentMyOrder.putExtra("loadUrl", UrlStringOrder);
				intentMyOrder.setClass(getActivity(), JumpHemlActivity.class);
				DebugLog.e(Url.IntentTAG, "name= "
						+ JumpHemlActivity.class.getName());
				getActivity().startActivity(intentMyOrder);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * resultCode is never read, so each branch runs on the request code alone. Photo codes 20 and
	 * 10 lead into crop, 30 carries the crop result, and 40, 101 and 41 refresh the header. Any
	 * other code goes only to super.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean can_useing_bitmap;
		Bitmap bitmap_user_img;
		String bitmap_user_img_string;
		// Gallery result: the picked URI goes straight into crop. A null Intent skips cropping.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			DebugLog.d("ddd", "PHOTO_REQUEST_GALLERY 111");
			// 从相册返回的数据
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			DebugLog.d("ddd", "PHOTO_REQUEST_CAMERA 222");
			// 从相机返回的数据
			if (UtilSDCard.hasSdcard()) {
				File tempFile = new File(Environment
						.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			DebugLog.d("ddd", "PHOTO_REQUEST_CUT 333");
			// 从剪切图片返回的数据
			try {
				// crop set return-data, so the cropped bitmap arrives in the "data" extra. A null
				// Intent throws here, and the catch leaves both the server and the avatar
				// untouched.
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
				// The bitmap, converted to a string by bitmaptoString, is sent to update before
				// the avatar is redrawn.
				update(Utils_BitmapString.bitmaptoString(bitmap));

				can_useing_bitmap = Boolean.valueOf(SharedPreferencesUtils
						.getParam(getActivity(), "can_useing_bitmap", false)
						.toString());
				bitmap_user_img_string = (String) SharedPreferencesUtils
						.getParam(getActivity(), "bitmap_user_img", "");
				// With the stored-bitmap flag true, the avatar is redrawn from the stored Base64
				// string, not from the new crop. The crop is shown directly only when the flag is
				// false.
				if (can_useing_bitmap) {
					bitmap_user_img = Utils_BitmapString
							.base64ToBitmap(bitmap_user_img_string);
					if (bitmap_user_img != null) {
						mCircleImageView.setImageBitmap(bitmap_user_img);
					}
				} else {
					mCircleImageView.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 40 || requestCode == 101 || requestCode == 41) {
			DebugLog.e("orion", "Url.visitorId=" + Url.visitorId);
			if (Url.visitorId.equals("")) {

				String imageUri = "drawable://" + R.drawable.user_default;
				can_useing_bitmap = Boolean.valueOf(SharedPreferencesUtils
						.getParam(getActivity(), "can_useing_bitmap", false)
						.toString());
				bitmap_user_img_string = (String) SharedPreferencesUtils
						.getParam(getActivity(), "bitmap_user_img", "");
				if (can_useing_bitmap) {
					bitmap_user_img = Utils_BitmapString
							.base64ToBitmap(bitmap_user_img_string);
					if (bitmap_user_img != null) {
						mCircleImageView.setImageBitmap(bitmap_user_img);
					}
				} else {
					ImageLoader.getInstance().displayImage(
							imageUri,
							mCircleImageView,
							ImageLoaderUtil.getInstance(getActivity())
									.createNoRoundedOptions(
											R.drawable.nopic_bg));
				}
				// Puts the header back into the guest state and hides both the income and
				// recommend entries.
				loaded.setVisibility(View.GONE);
				iv_im.setVisibility(View.GONE);
				re_iv_im.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				my_income_layout.setVisibility(View.GONE);
				my_recommend_layout.setVisibility(View.GONE);
			} else {
				// The income entry is hidden in the signed-in state too, while recommend follows
				// Url.showProfit as in onViewCreated. The username is set here without the
				// empty-name fallback.
				my_income_layout.setVisibility(View.GONE);
				if (Url.showProfit) {
					my_recommend_layout.setVisibility(View.VISIBLE);
				} else {
					my_recommend_layout.setVisibility(View.GONE);
				}

				loading.setVisibility(View.GONE);
				loaded.setVisibility(View.VISIBLE);
				iv_im.setVisibility(View.VISIBLE);
				re_iv_im.setVisibility(View.VISIBLE);
				user_name.setText(Url.username);
				user_location.setText(Url.phone);

				can_useing_bitmap = Boolean.valueOf(SharedPreferencesUtils
						.getParam(getActivity(), "can_useing_bitmap", false)
						.toString());
				bitmap_user_img_string = (String) SharedPreferencesUtils
						.getParam(getActivity(), "bitmap_user_img", "");
				if (can_useing_bitmap) {
					bitmap_user_img = Utils_BitmapString
							.base64ToBitmap(bitmap_user_img_string);
					if (bitmap_user_img != null) {
						mCircleImageView.setImageBitmap(bitmap_user_img);
					}
				} else {
					ImageLoader.getInstance().displayImage(
							Url.logo,
							mCircleImageView,
							ImageLoaderUtil.getInstance(getActivity())
									.createNoRoundedOptions(
											R.drawable.user_default));
				}
				// Pending uploads. "vedio", "img" and "picture" each hold a ";"-separated path
				// list, with the description stored under the same key plus "content". Only values
				// longer than 2 characters are sent, so an empty string is skipped while "/a.mp4"
				// is uploaded. doPublish clears the key on success, so a failed upload stays
				// stored and is retried on the next matching result.
				if (SharedPreferencesUtils
						.getParam(getActivity(), "vedio", "").toString().length() > 2) {
					doPublish(SharedPreferencesUtils.getParam(App.getIns(),
							"vedio", "").toString(), // 视频地址
							SharedPreferencesUtils.getParam(getActivity(),
									"vediocontent", "").toString(), // 视频描述
							"vedio");
				}
				if (SharedPreferencesUtils
						.getParam(getActivity(), "img", "").toString().length() > 2) {
					doPublish(SharedPreferencesUtils.getParam(App.getIns(),
							"img", "").toString(), SharedPreferencesUtils
							.getParam(getActivity(), "imgcontent", "")
							.toString(), "img");
				}

				if (SharedPreferencesUtils
						.getParam(getActivity(), "picture", "").toString()
						.length() > 2) {
					doPublish(SharedPreferencesUtils.getParam(App.getIns(),
							"picture", "").toString(),
							SharedPreferencesUtils.getParam(getActivity(),
									"picturecontent", "").toString(), "picture");
				}

			}
			// Runs for every 40, 101 or 41 result, guest or not. JPush receives the decrypted
			// visitorId as the alias and null for tags.
			JPushInterface.setAliasAndTags(getActivity(),
					AESEncryptionUtil.decrypt(Url.visitorId), null,
					new TagAliasCallback() {

						@Override
						public void gotResult(int arg0, String arg1,
								Set<String> arg2) {
							// A result of 0 posts the device id and the JPush registration id
							// through push, with an empty tag and Url.visitorId as stored, not
							// decrypted, as the alias. Any other code is only logged.
							if (arg0 == 0) {
								// TelephonyManager.getDeviceId requires the READ_PHONE_STATE
								// permission on the platform.
								TelephonyManager tm = (TelephonyManager) getActivity()
										.getSystemService(
												Context.TELEPHONY_SERVICE);
								push(tm.getDeviceId(),
										JPushInterface
												.getRegistrationID(getActivity()),
										"", Url.visitorId);
								DebugLog.e("JPush", "登录后极光推送标签设置成功");
							} else {
								DebugLog.e("JPush", "登录后极光推送标签设置失败");
							}
						}
					});
		}
		// super runs last, after this fragment's own handling of every branch.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片
	 */
	private void crop(Uri uri) {
		// Builds the system crop intent for a square 80×80 JPEG with face detection off.
		// return-data makes the result arrive inline rather than as a file. Because it is started
		// from the fragment, the result comes back to this onActivityResult under
		// PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("outputFormat", "JPEG"); // 图片格式
		intent.putExtra("noFaceDetection", true); // 不做人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Sends the whole profile again with the new logo; the other fields come from Url as they are
	 * now.
	 */
	private void update(String logo) {
		// Builds {"phone","signature","nickname","sex","visitorId","sessionId","logo"} from Url
		// plus the new logo string and posts it to the update action. A "state" of "success" shows
		// a toast; any other state is only logged. A response without "state" throws a
		// JSONException, which is caught and printed.
		DebugLog.e("orion", "update");
		RequestParams params = new RequestParams();

		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("phone")
					.value(Url.phone).key("signature").value(Url.signature)
					.key("nickname").value(Url.username).key("sex")
					.value(Url.sex).key("visitorId").value(Url.visitorId)
					.key("sessionId").value(Url.sessionId).key("logo")
					.value(logo).endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		DebugLog.e("orion", "spotList=" + spotList);
		// The JSON text travels as one "request" form field, the same shape that doPublish and
		// push use.
		params.put("request", spotList);
		NetClientUtils.post("/geotravel/control/tourists!update.action",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DebugLog.e("orion", "PersonalDataActivity修改用户信息=失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// equals on the Object returned by get matches only when the server
							// sends "state" as a string equal to "success".
							if (response.get("state").equals("success")) {
								DebugLog.e("orion", "PersonalDataActivity修改用户信息=成功");
								Toast.makeText(getActivity(), "修改用户信息=成功", Toast.LENGTH_LONG).show();
							} else {
								DebugLog.e("orion",
										"PersonalDataActivity获取修改用户信息="
												+ response.get("state"));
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
	 * Redraws the avatar on every resume, but only from the stored Base64 bitmap and only when its
	 * flag is true. A network-loaded avatar is left as it is.
	 */
	@Override
	public void onResume() {
		DebugLog.v("fgh", "我的 in onResume");
		boolean can_useing_bitmap = Boolean.valueOf(SharedPreferencesUtils
				.getParam(getActivity(), "can_useing_bitmap", false)
				.toString());
		String bitmap_user_img_string = (String) SharedPreferencesUtils
				.getParam(getActivity(), "bitmap_user_img", "");
		if (can_useing_bitmap) {
			Bitmap bitmap_user_img = Utils_BitmapString
					.base64ToBitmap(bitmap_user_img_string);
			if (bitmap_user_img != null) {
				mCircleImageView.setImageBitmap(bitmap_user_img);
			}
		}
		super.onResume();
	}

	/**
	 * Holds the paths split by the latest doPublish call; each call overwrites it.
	 */
	public String[] imgs;

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Uploads one pending media set. For example, "/x/a.jpg;/x/b.jpg" splits into two paths, each
	 * wrapped in a File and sent together as "materialfile". The "request" field holds
	 * scenicSpotId, visitorId, sessionId and the given content. type only decides which preference
	 * key is cleared after a successful response.
	 */
	public void doPublish(String img, String content, final String type) {

		DebugLog.e("orion", "img=" + img);
		DebugLog.e("orion", "type=" + type);
		imgs = img.split(";");
		// 文件数组
		File[] myFile = new File[imgs.length];
		for (int i = 0; i < imgs.length; i++) {
			myFile[i] = new File(imgs[i]);
			DebugLog.e("orion", "myFile=" + imgs[i]);
		}

		String uriAPI = "/geotravel/control/tourists!uploadMedia.action";
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {
			spotList = new JSONStringer().object().key("scenicSpotId")
					.value(Url.scenicSpotId).key("visitorId")
					.value(Url.visitorId).key("sessionId")
					.value(Url.sessionId).key("content").value(content)
					.endObject();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// 多媒体
		try {
			// If a path points to no file, RequestParams throws FileNotFoundException. It is only
			// logged, and the post below is still sent.
			params.put("materialfile", myFile);
		} catch (FileNotFoundException e1) {
			DebugLog.e("orion", "重复上传请求=FileNotFoundException");
		}
		params.put("request", spotList);
		NetClientUtils.post(uriAPI, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				DebugLog.e("orion", "###onFailure###");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				DebugLog.e("orion", "response=" + response.toString());
				try {
					// On success, only the preference key equal to type is cleared; any other type
					// clears nothing. Non-success states are ignored, so the stored paths remain
					// for a later retry.
					if (response.get("state").toString().equals("success")) { // 成功
						// The toast uses the application context from App.getIns() instead of
						// getActivity().
						Toast.makeText(App.getIns(), "后台上传成功！", Toast.LENGTH_LONG).show();
						if (type.equals("vedio")) {
							SharedPreferencesUtils.setParam(
									FG_UserCenterFragment.this.getActivity(),
									"vedio", "");
						}
						if (type.equals("img")) {
							SharedPreferencesUtils.setParam(
									FG_UserCenterFragment.this.getActivity(),
									"img", "");
						}

						if (type.equals("picture")) {
							SharedPreferencesUtils.setParam(
									FG_UserCenterFragment.this.getActivity(),
									"picture", "");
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

	/**
	 * 登录极光推送标签设置--visitorid
	 * 
	 * @param alias
	 */
	public void push(String deviceToken, String registrationId, String tag,
			String alias) {
		// Binds this device to the visitor on the server. The request JSON holds visitorId,
		// sessionId, a fixed "Android" deviceType, deviceToken, registrationId, tag and alias. The
		// response is only logged, and nothing here retries a failure.
		RequestParams params = new RequestParams();
		JSONStringer spotList = null;
		try {

			spotList = new JSONStringer().object().key("visitorId")
					.value(Url.visitorId).key("sessionId")
					.value(Url.sessionId).key("deviceType").value("Android")
					.key("deviceToken").value(deviceToken)
					.key("registrationId").value(registrationId).key("tag")
					.value(tag).key("alias").value(alias).endObject();

			DebugLog.e("orion", "登录极光推送标签设置spotList=" + spotList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("request", spotList);
		NetClientUtils.post("/geotravel/control/push!binding.action", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DebugLog.e("orion", "###onFailure###");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						DebugLog.e("orion", "response=" + response.toString());
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
					}
				});
	}

	/**
	 * Called on the main thread for each Utils_EventBus_Push post, as long as the registration
	 * from onCreate is active. Two independent checks act on it: a login-success pair redraws the
	 * header, and an "unReadCount" pair updates the badge.
	 */
	public void onEventMainThread(Utils_EventBus_Push event) {
		boolean can_useing_bitmap;
		Bitmap bitmap_user_img;
		String bitmap_user_img_string;
		String pushPage = event.getPushpage();
		String unreadCount = "unReadCount";
		// Matches only when getPushgood is "login" and getPushpage is "chenggong". It then redraws
		// the avatar and switches to the signed-in header using the current Url values.
		if ("login".equals(event.getPushgood()) && "chenggong".equals(pushPage)) {
			can_useing_bitmap = Boolean.valueOf(SharedPreferencesUtils
					.getParam(getActivity(), "can_useing_bitmap", false)
					.toString());
			bitmap_user_img_string = (String) SharedPreferencesUtils.getParam(
					getActivity(), "bitmap_user_img", "");
			if (can_useing_bitmap) {
				bitmap_user_img = Utils_BitmapString
						.base64ToBitmap(bitmap_user_img_string);
				if (bitmap_user_img != null) {
					mCircleImageView.setImageBitmap(bitmap_user_img);
				}
			} else {
				ImageLoader.getInstance().displayImage(
						Url.logo,
						mCircleImageView,
						ImageLoaderUtil.getInstance(getActivity())
								.createNoRoundedOptions(
										R.drawable.user_default));
			}

			loading.setVisibility(View.GONE);
			loaded.setVisibility(View.VISIBLE);
			iv_im.setVisibility(View.VISIBLE);
			user_name.setText(Url.username);
			user_location.setText(Url.phone);
		}
		// The badge needs both getPushgood and getPushpage to be "unReadCount"; the count itself
		// comes from getPushpage1.
		if (unreadCount.equals(event.getPushgood())
				&& unreadCount.equals(event.getPushpage())) {
			DebugLog.e("xys", "未读消息总数我的头部提示:" + event.getPushpage1());
			String un_read = event.getPushpage1(); // 未读消息总数我的头部提示
			// For example, "5" shows the badge with 5. A guest, a null or empty value, or "0"
			// makes it INVISIBLE, which unlike GONE keeps its space in the layout.
			if (!Url.visitorId.equals("") && !TextUtils.isEmpty(un_read)
					&& !un_read.equals("0")) {
				unread_my.setText(un_read);
				unread_my.setVisibility(View.VISIBLE);
			} else {
				unread_my.setVisibility(View.INVISIBLE);
			}

		}
	}

	/**
	 * Has the same value as the literal 40 used for the login request in onClick and
	 * onActivityResult.
	 */
	private static final int USER_LOAD = 40;
	/**
	 * The photo codes 10, 20 and 30 differ from the screen codes 40, 41, 80, 101 and 102, so
	 * onActivityResult can tell every source apart.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 10;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 20;// 相册
	private static final int PHOTO_REQUEST_CUT = 30;// 结果
	/**
	 * File name under the external storage root that the camera branch reads before cropping.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";// 头像名称

	/**
	 * 滚动回调，当前不做处理
	 */
	@Override
	public void onScrollChanged(DampingObservableScrollView scrollView, int x,
			int y, int oldx, int oldy) {
	}

}
