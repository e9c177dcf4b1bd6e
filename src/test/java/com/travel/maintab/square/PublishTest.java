/*
 * Robolectric tests of publishing to the square's feeds through PublishActivity, checked against
 * the posts table in the server store. They cover a text-only post and then a post with a picture
 * from the content picker, both reaching the top of the latest feed. They also cover the refusal
 * of an empty post with its leave-confirm dialog, the "record" mode that hands off to the video
 * recorder, the login screen shown to a signed-out user, and a camera photo uploaded with a post.
 * Each publishing test signs a user in through Square.login, notes the server's post count, clicks
 * the publish button and waits until the count grows. Only some tests wait for the feed's first
 * item.
 */
package com.travel.maintab.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.travel.maintab.R;
import com.travel.maintab.Wait;
import com.travel.maintab.com.taobao.openimui.sample.IMRecordVideoActivity_ZDY;
import com.travel.maintab.bean.BN_MediaListInfo;
import com.travel.maintab.ui.PublishActivity;
import com.travel.maintab.ui.my.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Publishing from the latest feed's composer. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	/** Opens the composer of the latest feed and taps its text button; returns what it started. */
	private static Intent compose(Fragment feed) {
		// The first click shows the composer's buttons, and only then can choose_pic be clicked.
		feed.getView().findViewById(R.id.composer_buttons_show_hide_button).performClick();
		feed.getView().findViewById(R.id.choose_pic).performClick();
		// What starts depends on sign-in: PublishActivity when signed in, or the login screen
		// after Square.login("").
		return shadowOf(feed.getActivity()).getNextStartedActivity();
	}

	private static Activity publishScreen(Intent intent) {
		Activity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
		// Idling runs the work the screen posted during setup, so its views are ready before text
		// is typed.
		shadowOf(Looper.getMainLooper()).idle();
		return publish;
	}

	@Test
	public void textAloneThenTextWithAPictureTopTheLatestFeed() throws Exception {
		Square.login("1");
		Fragment feed = Square.open(R.id.tab_square_01);
		ListView list = Square.list(feed);
		Wait.until(() -> Square.adapter(list).getCount() > 0);
		int before = Square.posts().length();
		Activity text = publishScreen(compose(feed));
		((EditText) text.findViewById(R.id.content)).setText("只有文字");
		text.findViewById(R.id.info_detail).performClick();
		assertTrue(text.isFinishing());
		// Both the server count and the feed's first item are checked, so a refreshed feed showing
		// the new text is required, not just a stored post.
		Wait.until(() -> Square.posts().length() == before + 1 && Square.adapter(list).getCount() > 0
				&& "只有文字".equals(((BN_MediaListInfo) Square.adapter(list).getItem(0)).getContent()));
		Activity publish = publishScreen(compose(feed));
		((EditText) publish.findViewById(R.id.content)).setText("新的一天");
		publish.findViewById(R.id.add).performClick();
		// The add button opens the content picker for a result, and the test answers it below.
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/1");
		// The content resolver shadow returns the stub server's PNG bytes for this URI, so the
		// screen can read the picked picture.
		shadowOf(publish.getContentResolver()).registerInputStream(picture,
				new ByteArrayInputStream(Files.readAllBytes(Paths.get("stubs/server/files/spot1.png"))));
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		publish.findViewById(R.id.info_detail).performClick();
		assertTrue(publish.isFinishing());
		Wait.until(() -> Square.posts().length() == before + 2 && Square.adapter(list).getCount() > 0
				&& "新的一天".equals(((BN_MediaListInfo) Square.adapter(list).getItem(0)).getContent()));
		// The post made with one picked picture must carry exactly one media URL item.
		assertEquals(1, ((BN_MediaListInfo) Square.adapter(list).getItem(0)).getmMediaUrlItems().size());
	}

	@Test
	public void emptyPostIsRefused() throws Exception {
		Square.login("1");
		int before = Square.posts().length();
		// The screen is started directly with "send" set to "photo", with no feed behind it.
		Activity publish = publishScreen(new Intent().putExtra("send", "photo"));
		publish.findViewById(R.id.info_detail).performClick();
		assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
		// The server's count must not change when the post is refused.
		assertEquals(before, Square.posts().length());
		// leaving asks first
		publish.findViewById(R.id.back).performClick();
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确认退出编辑吗？", ((TextView) ask.findViewById(R.id.txt_msg)).getText().toString());
		// Confirming the dialog with its positive button finishes the screen.
		ask.findViewById(R.id.btn_pos).performClick();
		assertTrue(publish.isFinishing());
	}

	@Test
	public void videoGoesToTheRecorder() throws Exception {
		// With "send" set to "record", setup alone starts the recorder and finishes the screen,
		// with no click needed.
		Activity publish = Robolectric.buildActivity(PublishActivity.class, new Intent().putExtra("send", "record")).setup().get();
		assertEquals(IMRecordVideoActivity_ZDY.class.getName(),
				shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
		assertTrue(publish.isFinishing());
	}

	@Test
	public void publishingWhileLoggedOutOpensLogin() throws Exception {
		// An empty id clears the session, so the composer button opens the login screen instead of
		// publishing.
		Square.login("");
		Intent started = compose(Square.open(R.id.tab_square_01));
		assertEquals(UserLoginActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void cameraPictureIsUploadedWithThePost() throws Exception {
		Square.login("2");
		// Only user 2's posts are counted, so posts by other tests do not affect the check.
		int before = Square.postsOf("2");
		Activity publish = publishScreen(new Intent().putExtra("send", "pic"));
		publish.findViewById(R.id.add).performClick();
		Intent capture = shadowOf(publish).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// A 40 by 30 bitmap is returned under the "data" extra, the way a camera returns a
		// thumbnail for ACTION_IMAGE_CAPTURE.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(publish).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		publish.findViewById(R.id.info_detail).performClick();
		assertTrue(publish.isFinishing());
		Wait.until(() -> Square.postsOf("2") == before + 1);
	}
}
