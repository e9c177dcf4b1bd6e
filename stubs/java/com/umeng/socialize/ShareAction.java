/* Stand-in for the Umeng social SDK's share call, a share service that cannot be had here: SMS goes
 * to the system's SMS screen, every other platform to the platform's app through a plain send
 * intent. The listener hears onResult once the intent is handed on, onError when no app takes it. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA platform;
	private UMShareListener listener;
	private String title, text, targetUrl;
	private UMImage media;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public void share() {
		Intent intent;
		if (platform == SHARE_MEDIA.SMS) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text);
		} else {
			String body = targetUrl == null || text == null || text.contains(targetUrl) ? text : text + " " + targetUrl;
			intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(appOf(platform))
					.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, body);
			if (media != null && media.getUrl() != null) {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(media.getUrl()));
			}
		}
		try {
			activity.startActivity(intent);
			if (listener != null) {
				listener.onResult(platform);
			}
		} catch (ActivityNotFoundException e) {
			if (listener != null) {
				listener.onError(platform, e);
			}
		}
	}

	private static String appOf(SHARE_MEDIA platform) {
		switch (platform) {
			case WEIXIN:
			case WEIXIN_CIRCLE:
				return "com.tencent.mm";
			case QQ:
			case QZONE:
				return "com.tencent.mobileqq";
			default:
				return "com.sina.weibo";
		}
	}
}
