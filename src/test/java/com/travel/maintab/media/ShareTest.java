/*
 * Builds SharedActivity with the share URL, an empty image, a title and a text as extras. It
 * checks that tapping the linearLayout_weixin entry leaves the success toast at once, with no
 * waiting, so the share completes inside the click.
 */
package com.travel.maintab.media;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.travel.maintab.R;
import com.travel.maintab.umengshared.SharedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Test
	public void sharesToWeChat() {
		SharedActivity activity = Robolectric.buildActivity(SharedActivity.class, new Intent()
				.putExtra("share_url", "http://h5/video.html?mediaId=3").putExtra("share_image", "")
				.putExtra("share_title", "乐游宝").putExtra("share_text", "好视频")).setup().get();
		activity.findViewById(R.id.linearLayout_weixin).performClick();
		assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
	}
}
