/*
 * Robolectric tests of the "my" tab of AC_Main, from login, registration and password reset
 * through profile edits, favourites, posts, settings, offline packages, messages and sharing.
 * Before each test, openTab clears the static Url.visitorId and Url.sessionId and builds a fresh
 * AC_Main on tab_04. open() clicks a view, checks which screen was started and builds that screen
 * from the same intent. back() then returns that screen's result to the screen that started it.
 * Tests seed and inspect the tables of TestApp.server.store(), and Wait.until waits for network
 * replies that arrive later. Tests that change a user's data create their own user with newUser,
 * so the seeded users keep their values.
 */
package com.travel.maintab.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.TestApp;
import com.travel.maintab.Wait;
import com.travel.maintab.tool.JumpHemlActivity;
import com.travel.maintab.tool.MD5Util;
import com.travel.maintab.tool.Url;
import com.travel.maintab.media.MediaPlayActivity;
import com.travel.maintab.ui.AC_Main;
import com.travel.maintab.ui.PublishActivity;
import com.travel.maintab.com.taobao.openimui.sample.FragmentTabs;
import com.travel.maintab.com.taobao.openimui.sample.IMPlayRecordVideoActivity_XYS;
import com.travel.maintab.com.taobao.openimui.sample.IMRecordVideoActivity_ZDY;
import com.travel.maintab.ui.my.AC_Download_OffLine;
import com.travel.maintab.ui.my.BindActivity;
import com.travel.maintab.ui.my.ChangePassActivity;
import com.travel.maintab.ui.my.FeedbackActivity;
import com.travel.maintab.ui.my.MessageList;
import com.travel.maintab.ui.my.ShareApp;
import com.travel.maintab.umengshared.SharedActivity;
import com.travel.maintab.ui.my.AC_MyPushMedia;
import com.travel.maintab.ui.my.MyFavMedia;
import com.travel.maintab.ui.my.PersonalDataActivity;
import com.travel.maintab.ui.my.SetActivity;
import com.travel.maintab.ui.my.UserGetpassActivity;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.ui.my.UserRegisterActivity;
import com.travel.maintab.ui.my.UsernameActivity;
import com.travel.maintab.ui.my.SignatureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The "my" tab of AC_Main against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
	/**
	 * The tab's host activity, rebuilt for every test. Every screen chain in the tests starts from
	 * it.
	 */
	private AC_Main main;

	@Before
	public void openTab() {
		// Both ids are static, so a login left by an earlier test would otherwise make this test
		// start logged in.
		Url.visitorId = "";
		Url.sessionId = "";
		// Granted before AC_Main is built, so the permission already holds when the activity sets
		// itself up.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		main = Robolectric.buildActivity(AC_Main.class).setup().get();
		main.findViewById(R.id.tab_04).performClick();
		idle();
	}

	private static void idle() {
		// Robolectric keeps posted main-thread work queued. This runs everything due now without
		// moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a view of the source and opens the screen it starts. */
	private <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
		from.findViewById(viewId).performClick();
		idle();
		// The intent is peeked first, so its target class can be asserted without consuming it.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// getNextStartedActivity consumes the intent, so later checks on the source only see newer
		// starts. The built screen receives the same intent and therefore its extras.
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Hands a finished screen's result back to the one that started it. */
	private static void back(Activity from, Activity screen) {
		ShadowActivity shadow = shadowOf(screen);
		// receiveResult matches the screen's intent to the request the source made. It then calls
		// the source's onActivityResult with the screen's result code and data, and idle runs what
		// that handler posts.
		shadowOf(from).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		idle();
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static String captcha(String phone) {
		// Reads the code the server stored for this phone in the "captchas" table. The test types
		// the real code because no fixed value is known in advance. optString gives "" when the
		// row has no code.
		return TestApp.server.store().first("captchas", "phone", phone).optString("code");
	}

	/** Waits until the screen has the code that it asked for. */
	private static void codeSent(Activity screen, int button) throws Exception {
		// The toast shows once the server has answered the code request. Waiting for it means the
		// captcha row exists before captcha() reads it.
		screen.findViewById(button).performClick();
		Wait.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Returns right after pressing login without waiting. Callers then wait for either success
	 * (the screen finishing) or refusal (the button clickable again).
	 */
	private UserLoginActivity login(String phone, String password) throws Exception {
		final UserLoginActivity login = open(main, R.id.load, UserLoginActivity.class);
		type(login, R.id.login_et_name, phone);
		type(login, R.id.login_et_password, password);
		login.findViewById(R.id.login_btn_login).performClick();
		return login;
	}

	private void loginAsFirstUser() throws Exception {
		loginAs("13800000001", "123456");
	}

	/**
	 * Waiting for the login screen to finish before back() means main receives a result that
	 * already carries the logged-in state.
	 */
	private void loginAs(String phone, String password) throws Exception {
		UserLoginActivity login = login(phone, password);
		Wait.until(login::isFinishing);
		back(main, login);
	}

	/** A user of the test's own (password 1111), for a test that changes what the user has. */
	private static JSONObject newUser(String id, String phone) throws Exception {
		// The toString and parse round trip copies user "1" with all its fields without sharing
		// its JSONObject. Id, phone, the md5 of "1111", nickname and an empty signature are then
		// overwritten.
		JSONObject user = new JSONObject(TestApp.server.store().first("users", "id", "1").toString()).put("id", id)
				.put("phone", phone).put("password", MD5Util.md5("1111")).put("nickName", "用户" + id).put("signature", "");
		// Tests keep the returned object and read it later to see server writes. They rely on the
		// server updating this same stored object.
		TestApp.server.store().table("users").put(user);
		return user;
	}

	@Test
	public void registerThenLogInWithThatPassword() throws Exception {
		final UserLoginActivity login = open(main, R.id.load, UserLoginActivity.class);
		final UserRegisterActivity register = open(login, R.id.login, UserRegisterActivity.class);
		type(register, R.id.login_et_name, "13900000011");
		codeSent(register, R.id.random);
		type(register, R.id.login_et_random, captcha("13900000011"));
		type(register, R.id.login_et_password, "abcd12");
		type(register, R.id.login_et_password1, "abcd12");
		register.findViewById(R.id.login_btn_login).performClick();
		// Registration ends by finishing its screen. The login screen under it is closed by hand,
		// and the id is cleared so the next login has to set it itself.
		Wait.until(register::isFinishing);
		login.finish();
		Url.visitorId = "";
		final UserLoginActivity again = login("13900000011", "abcd12");
		Wait.until(again::isFinishing);
		back(main, again);
		// After the result, the header shows the phone in user_location and the logged-in block
		// loaded becomes visible.
		assertEquals("13900000011", text(main, R.id.user_location));
		assertEquals(View.VISIBLE, main.findViewById(R.id.loaded).getVisibility());
		// An unread-count push event with value "3" must reach the tab through EventBus, shown as
		// the text and visibility of unread_my.
		de.greenrobot.event.EventBus.getDefault().post(
				new com.travel.maintab.util.Utils_EventBus_Push("7777", "unReadCount", "unReadCount", "3"));
		assertEquals("3", text(main, R.id.unread_my));
		assertEquals(View.VISIBLE, main.findViewById(R.id.unread_my).getVisibility());
	}

	@Test
	public void wrongPasswordIsRefusedAndTheButtonWorksAgain() throws Exception {
		final UserLoginActivity login = open(main, R.id.load, UserLoginActivity.class);
		type(login, R.id.login_et_name, "13800000001");
		type(login, R.id.login_et_password, "654321");
		login.findViewById(R.id.login_btn_login).performClick();
		// The button turns clickable again once the refused reply has been handled. That is the
		// point at which the screen must still be open and no id set.
		Wait.until(() -> login.findViewById(R.id.login_btn_login).isClickable());
		assertFalse(login.isFinishing());
		assertEquals("", Url.visitorId);
	}

	@Test
	public void smsLogin() throws Exception {
		final UserLoginActivity login = open(main, R.id.load, UserLoginActivity.class);
		// phone_layout switches the screen to the phone-and-code form, which has its own phone
		// field and code button.
		login.findViewById(R.id.phone_layout).performClick();
		type(login, R.id.login_et_phone, "13800000002");
		codeSent(login, R.id.phone_random);
		type(login, R.id.login_phone_random, captcha("13800000002"));
		login.findViewById(R.id.login_btn_login).performClick();
		Wait.until(login::isFinishing);
		// The phone 13800000002 belongs to user "2" in the seeded table, so a successful code
		// login sets that id.
		assertEquals("2", Url.visitorId);
	}

	@Test
	public void aNumberOfANewerRangeGetsItsSmsCode() throws Exception {
		final UserLoginActivity login = open(main, R.id.load, UserLoginActivity.class);
		login.findViewById(R.id.phone_layout).performClick();
		// A number starting with 199 must still pass the screen's phone check and get a code.
		// Reaching the toast is the whole assertion.
		type(login, R.id.login_et_phone, "19900000003");
		codeSent(login, R.id.phone_random);
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() throws Exception {
		newUser("76", "13700000076");
		UserLoginActivity login = open(main, R.id.load, UserLoginActivity.class);
		final UserGetpassActivity reset = open(login, R.id.getpass, UserGetpassActivity.class);
		type(reset, R.id.login_et_name, "13700000076");
		codeSent(reset, R.id.random);
		type(reset, R.id.login_et_random, captcha("13700000076"));
		type(reset, R.id.login_et_password, "7777");
		type(reset, R.id.login_et_password1, "7777");
		reset.findViewById(R.id.login_btn_login).performClick();
		Wait.until(reset::isFinishing);
		// The reset screen finishes on its own, but the login screen under it stays open and is
		// closed here before logging in again.
		login.finish();
		final UserLoginActivity again = login("13700000076", "7777");
		Wait.until(again::isFinishing);
		assertEquals("76", Url.visitorId);
	}

	@Test
	public void nicknameAndSignatureShowAfterReopening() throws Exception {
		final JSONObject user = newUser("78", "13700000079");
		loginAs("13700000079", "1111");
		final PersonalDataActivity data = open(main, R.id.user_img, PersonalDataActivity.class);
		// The nickname field fills from a server reply. Waiting for it keeps the editors from
		// opening before the data screen has loaded.
		Wait.until(() -> text(data, R.id.nichengcontent).length() > 0);
		UsernameActivity name = open(data, R.id.nicheng, UsernameActivity.class);
		type(name, R.id.usename, "新昵称");
		name.findViewById(R.id.info_detail).performClick();
		back(data, name);
		SignatureActivity signature = open(data, R.id.signature, SignatureActivity.class);
		type(signature, R.id.usename, "新的签名");
		signature.findViewById(R.id.info_detail).performClick();
		back(data, signature);
		// The signature is checked on the server's user object, because the screen may show the
		// new text before the server has saved it.
		Wait.until(() -> "新的签名".equals(user.optString("signature")));
		data.finish();
		// A fresh data screen loads from the server again, so these values prove both edits were
		// stored.
		final PersonalDataActivity reopened = open(main, R.id.user_img, PersonalDataActivity.class);
		Wait.until(() -> text(reopened, R.id.signaturecontent).equals("新的签名"));
		assertEquals("新昵称", text(reopened, R.id.nichengcontent));
	}

	@Test
	public void logOutClearsTheHeader() throws Exception {
		loginAsFirstUser();
		final PersonalDataActivity data = open(main, R.id.user_img, PersonalDataActivity.class);
		Wait.until(() -> text(data, R.id.nichengcontent).length() > 0);
		// buttomback logs out and finishes the screen right away, without a server round trip,
		// which is why isFinishing is asserted with no wait.
		data.findViewById(R.id.buttomback).performClick();
		assertTrue(data.isFinishing());
		back(main, data);
		assertEquals("", Url.visitorId);
		assertEquals(View.VISIBLE, main.findViewById(R.id.loading).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.loaded).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.re_iv_im).getVisibility());
		main.findViewById(R.id.my_fav).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// When logged out, my_fav only shows the toast and starts no screen.
		assertTrue(shadowOf(main).getNextStartedActivity() == null);
	}

	@Test
	public void settingsSurviveARestartAndTheCacheClears() throws Exception {
		File cached = new File(main.getCacheDir(), "page.html");
		// A 3000-byte file in the cache dir makes the cache label show a nonzero size. The regex
		// accepts any decimal number of K.
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[3000]);
		out.close();
		SetActivity settings = open(main, R.id.settings_view, SetActivity.class);
		assertTrue(text(settings, R.id.clear).matches("清除缓存\\([0-9.]+K\\)"));
		settings.findViewById(R.id.clear).performClick();
		assertFalse(cached.exists());
		assertEquals("清除缓存(0K)", text(settings, R.id.clear));
		((CheckBox) settings.findViewById(R.id.cb_autoPlay)).setChecked(false);
		settings.finish();
		// A new SetActivity reads the stored settings, so autoPlay must stay unchecked while
		// acceptMessage keeps its checked default.
		SetActivity reopened = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertFalse(((CheckBox) reopened.findViewById(R.id.cb_autoPlay)).isChecked());
		assertTrue(((CheckBox) reopened.findViewById(R.id.cb_acceptMessage)).isChecked());
	}

	@Test
	public void favouritesListFilterAndRemoveOne() throws Exception {
		newUser("80", "13700000080");
		// Two favourites for user "80", with media 501 and 502. Only 502 should remain after the
		// delete below.
		TestApp.server.store().table("collections").put(new JSONObject().put("id", 80).put("visitorId", "80").put("mediaId", "501"))
				.put(new JSONObject().put("id", 81).put("visitorId", "80").put("mediaId", "502"));
		loginAs("13700000080", "1111");
		final MyFavMedia favourites = open(main, R.id.my_fav, MyFavMedia.class);
		final ListView list = (ListView) favourites.findViewById(R.id.travel_spot_list);
		// Counts leave out the list's header and footer views, so exactly the two favourites are
		// counted.
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + 2; i++) {
			View item = adapter.getView(i, null, list);
			if ("远香堂".equals(((TextView) item.findViewById(R.id.spot_name)).getText().toString())) {
				// The thumbnail starts MediaPlayActivity with ColStatus as a boolean true extra,
				// because these rows are already favourites.
				item.findViewById(R.id.media_thumbnail).performClick();
				Intent video = shadowOf(favourites).getNextStartedActivity();
				assertEquals(MediaPlayActivity.class.getName(), video.getComponent().getClassName());
				assertTrue(video.getBooleanExtra("ColStatus", false));
			}
		}
		// The loop consumed the one expected start, so nothing else may have been started.
		assertTrue(shadowOf(favourites).getNextStartedActivity() == null);
		favourites.findViewById(R.id.info_detail).performClick();
		android.widget.PopupWindow filter = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) filter.getContentView().findViewById(R.id.lv);
		// Position 2 in the popup's type list selects the filter whose name then shows on
		// info_detail, leaving one row.
		types.performItemClick(null, 2, 2);
		assertEquals("视频", text(favourites, R.id.info_detail));
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("远香堂", ((TextView) row.findViewById(R.id.spot_name)).getText().toString());
		row.findViewById(R.id.delete_button).performClick();
		idle();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(() -> TestApp.server.store().where("collections", "visitorId", "80").size() == 1);
		// 502 is the favourite left, so the deleted row, named 远香堂, was media 501.
		assertEquals("502", TestApp.server.store().first("collections", "visitorId", "80").optString("mediaId"));
	}

	@Test
	public void myPostsDeleteOne() throws Exception {
		newUser("82", "13700000082");
		for (int id = 8201; id <= 8202; id++) {
			// Both posts share a pushDate. The first row then turns out to be 8202, the higher id,
			// as the asserts below show.
			TestApp.server.store().table("medias").put(new JSONObject().put("mediaId", String.valueOf(id)).put("visitorId", "82")
					.put("type", 1).put("content", "第" + id + "条").put("pushDate", "2026-06-01 08:00:00").put("address", "")
					.put("mediaPics", new org.json.JSONArray()));
		}
		loginAs("13700000082", "1111");
		final AC_MyPushMedia posts = open(main, R.id.my_push, AC_MyPushMedia.class);
		final ListView list = (ListView) posts.findViewById(R.id.travel_spot_list);
		Wait.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.lay_good_icon).performClick();
		row.findViewById(R.id.lay_add_fav).performClick();
		// Praise and favourite are separate requests, so both rows must exist before the
		// favourite's mediaId is checked.
		Wait.until(() -> TestApp.server.store().first("praises", "mediaId", "8202") != null
				&& TestApp.server.store().first("collections", "visitorId", "82") != null);
		assertEquals("8202", TestApp.server.store().first("collections", "visitorId", "82").optString("mediaId"));
		row.findViewById(R.id.lay_message_icon).performClick();
		assertEquals("8202", shadowOf(posts).getNextStartedActivity().getStringExtra("mediaId"));
		row.findViewById(R.id.delete_push).performClick();
		idle();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(() -> TestApp.server.store().where("medias", "visitorId", "82").size() == 1);
		// The test only asserts that Url.sessionId is not "ok" after the delete.
		assertFalse(Url.sessionId.equals("ok"));
		posts.findViewById(R.id.my_push).performClick();
		// my_push on the posts screen opens a dialog, and choose_exit in it starts PublishActivity
		// with "pic" as the send extra.
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_exit).performClick();
		Intent publish = shadowOf(posts).getNextStartedActivity();
		assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals("pic", publish.getStringExtra("send"));
	}

	@Test
	public void myPostsLoadTheirLastPage() throws Exception {
		newUser("84", "13700000084");
		for (int id = 8401; id <= 8412; id++) {
			TestApp.server.store().table("medias").put(new JSONObject().put("mediaId", String.valueOf(id)).put("visitorId", "84")
					.put("type", 1).put("content", "第" + id + "条").put("pushDate", "2026-06-01 08:00:00").put("address", "")
					.put("mediaPics", new org.json.JSONArray()));
		}
		loginAs("13700000084", "1111");
		AC_MyPushMedia posts = open(main, R.id.my_push, AC_MyPushMedia.class);
		final ListView list = (ListView) posts.findViewById(R.id.travel_spot_list);
		// Twelve posts arrive as a first page of 10. Loading more should bring the list to 10 + 2
		// = 12.
		Wait.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
		posts.findViewById(R.id.loadMoreButton).performClick();
		// The list waits two seconds before asking for the next page, so the clock is moved
		// forward to run that work.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		Wait.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);
	}

	@Test
	public void myPostsBackgroundUploadsTheCroppedPicture() throws Exception {
		newUser("83", "13700000083");
		loginAs("13700000083", "1111");
		AC_MyPushMedia posts = open(main, R.id.my_push, AC_MyPushMedia.class);
		posts.findViewById(R.id.background).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
		// The image choice starts a picker. Answering it with a content Uri makes the screen start
		// a crop request.
		shadowOf(posts).receiveResult(shadowOf(posts).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/2")));
		Intent crop = shadowOf(posts).getNextStartedActivity();
		shadowOf(posts).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(20, 10, android.graphics.Bitmap.Config.ARGB_8888)));
		Wait.until(() -> Url.backgroundImage.contains("/files/bg83_"));
	}

	@Test
	public void offlinePackagesListAFolderAndDeleteIt() throws Exception {
		// The folder name puts an id before the place name. The row must show the name without the
		// leading 23.
		File folder = new File(Environment.getExternalStorageDirectory(), "travel/23周庄古镇");
		// mkdirs returns false if the folder already exists, so the test needs a fresh external
		// storage.
		assertTrue(folder.mkdirs());
		FileOutputStream out = new FileOutputStream(new File(folder, "map.json"));
		out.write(new byte[4096]);
		out.close();
		loginAsFirstUser();
		final AC_Download_OffLine offline = open(main, R.id.my_download, AC_Download_OffLine.class);
		final ListView list = (ListView) offline.findViewById(R.id.travel_spot_list);
		Wait.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("周庄古镇", ((TextView) row.findViewById(R.id.tv_down_name)).getText().toString());
		row.findViewById(R.id.tv_down_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertFalse(folder.exists());
	}

	@Test
	public void thirdPartySignInBindsPushAndUploadsPendingMedia() throws Exception {
		File picture = File.createTempFile("pending", ".png");
		// A pending picture path and its text, saved under "img" and "imgcontent", are uploaded
		// once a third-party login succeeds.
		com.travel.maintab.tool.SharedPreferencesUtils.setParam(main, "img", picture.getAbsolutePath());
		com.travel.maintab.tool.SharedPreferencesUtils.setParam(main, "imgcontent", "待上传的照片");
		final UserLoginActivity login = open(main, R.id.load, UserLoginActivity.class);
		login.findViewById(R.id.qq).performClick();
		Wait.until(login::isFinishing);
		final String id = Url.visitorId;
		// The third-party button creates or finds a server user by openId, and that user's id
		// becomes Url.visitorId.
		assertEquals(id, TestApp.server.store().first("users", "openId", "qq-standin").optString("id"));
		back(main, login);
		// After the result reaches main, a push binding and the pending upload are both made for
		// that id.
		Wait.until(() -> TestApp.server.store().first("push_bindings", "visitorId", id) != null);
		Wait.until(() -> TestApp.server.store().first("medias", "content", "待上传的照片") != null);
		assertEquals(id, TestApp.server.store().first("medias", "content", "待上传的照片").optString("visitorId"));
	}

	@Test
	public void avatarAndBindPhone() throws Exception {
		final UserLoginActivity login = open(main, R.id.load, UserLoginActivity.class);
		login.findViewById(R.id.weix).performClick();
		Wait.until(login::isFinishing);
		back(main, login);
		final JSONObject user = TestApp.server.store().first("users", "openId", "weixin-standin");
		final PersonalDataActivity data = open(main, R.id.user_img, PersonalDataActivity.class);
		// A third-party user has no phone, so the phone field shows the bind prompt instead of a
		// number.
		Wait.until(() -> text(data, R.id.phonecontent).equals("绑定手机号"));
		data.findViewById(R.id.touxiang).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
		Intent pick = shadowOf(data).getNextStartedActivity();
		shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/1")));
		Intent crop = shadowOf(data).getNextStartedActivity();
		shadowOf(data).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
		// The avatar upload stores the user's logo as a path containing /files/logo followed by
		// the user id.
		Wait.until(() -> user.optString("logo").contains("/files/logo" + user.optString("id")));
		final BindActivity bind = open(data, R.id.phonecontent, BindActivity.class);
		type(bind, R.id.login_et_name, "13700000078");
		codeSent(bind, R.id.random);
		type(bind, R.id.login_et_random, captcha("13700000078"));
		bind.findViewById(R.id.login_btn_login).performClick();
		Wait.until(bind::isFinishing);
		back(data, bind);
		// Binding sets the phone both on screen and in the server's user row.
		assertEquals("13700000078", text(data, R.id.phonecontent));
		assertEquals("13700000078", user.optString("phone"));
	}

	@Test
	public void changePassword() throws Exception {
		final JSONObject user = newUser("77", "13700000077");
		loginAs("13700000077", "1111");
		PersonalDataActivity data = open(main, R.id.user_img, PersonalDataActivity.class);
		final ChangePassActivity change = open(data, R.id.pbdia, ChangePassActivity.class);
		type(change, R.id.old_password, "1111");
		type(change, R.id.login_et_password, "2222");
		type(change, R.id.login_et_password1, "2222");
		change.findViewById(R.id.login_btn_login).performClick();
		Wait.until(change::isFinishing);
		// The server stores the md5 of the new password, so 2222 passes only if the old password
		// was accepted.
		assertEquals(MD5Util.md5("2222"), user.optString("password"));
	}

	@Test
	public void messagesOpenTheirPageAndFeedbackIsSent() throws Exception {
		loginAsFirstUser();
		MessageList messages = open(main, R.id.my_message, MessageList.class);
		final ListView list = (ListView) messages.findViewById(R.id.lv);
		Wait.until(() -> list.getAdapter().getCount() == 1);
		// The single seeded message opens a page whose loadUrl ends with the message's H5 path.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(shadowOf(messages).getNextStartedActivity().getStringExtra("loadUrl").endsWith("/H5/leyoobao/message/1.html"));
		final FeedbackActivity feedback = open(main, R.id.problems_feedbacks, FeedbackActivity.class);
		type(feedback, R.id.feedback_content, "地图打不开");
		feedback.findViewById(R.id.feedback_submit).performClick();
		Wait.until(feedback::isFinishing);
		assertEquals("1", TestApp.server.store().first("feedback", "content", "地图打不开").optString("visitorId"));
	}

	@Test
	public void imTabsAndVideoRecording() throws Exception {
		loginAsFirstUser();
		// The intent is consumed so the next open() sees only the recorder start.
		open(main, R.id.iv_im, FragmentTabs.class);
		IMRecordVideoActivity_ZDY recorder = open(main, R.id.iv_wantu_shipin, IMRecordVideoActivity_ZDY.class);
		// The first tap starts recording and relabels the button. The second stops it and starts
		// the preview with the .mp4 path.
		recorder.findViewById(R.id.record_button).performClick();
		assertEquals("停止", text(recorder, R.id.record_button));
		recorder.findViewById(R.id.record_button).performClick();
		Intent preview = shadowOf(recorder).getNextStartedActivity();
		assertEquals(IMPlayRecordVideoActivity_XYS.class.getName(), preview.getComponent().getClassName());
		assertTrue(preview.getStringExtra("videoPath").endsWith(".mp4"));
	}

	@Test
	public void aboutUsAndShareApp() {
		main.findViewById(R.id.about_us_view).performClick();
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(JumpHemlActivity.class.getName(), about.getComponent().getClassName());
		// The about page's loadUrl is Url.h5uri plus the aboutUs path, followed by a versionNo
		// query.
		assertTrue(about.getStringExtra("loadUrl").startsWith(Url.h5uri + "/H5/leyoobao/AboutUs/aboutUs.html?versionNo="));
		ShareApp share = open(main, R.id.share_apps, ShareApp.class);
		share.findViewById(R.id.xiaoxi).performClick();
		Intent intent = shadowOf(share).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), intent.getComponent().getClassName());
	}
}
