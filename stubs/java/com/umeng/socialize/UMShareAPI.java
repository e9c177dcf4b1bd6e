/* Stand-in for the Umeng social SDK's sign-in (QQ, WeChat, Sina), a sign-in service that cannot be
 * had here: it signs in at once and answers through the listener with a user built from the
 * platform's name, in the data shape each platform gives; it is never a real account. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
	public static final int ACTION_AUTHORIZE = 0;
	public static final int ACTION_GET_PROFILE = 2;
	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("uid", userId(platform));
		data.put("access_token", "token-" + userId(platform));
		listener.onComplete(platform, ACTION_AUTHORIZE, data);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		String id = userId(platform);
		String name = platform.name().toLowerCase() + " user";
		Map<String, String> data = new HashMap<String, String>();
		if (platform == SHARE_MEDIA.SINA) {
			data.put("result", "{\"screen_name\":\"" + name + "\",\"idstr\":\"" + id
					+ "\",\"profile_image_url\":\"\",\"gender\":\"m\"}");
		} else if (platform == SHARE_MEDIA.WEIXIN) {
			data.put("nickname", name);
			data.put("openid", id);
			data.put("headimgurl", "");
			data.put("sex", "1");
			data.put("unionid", "union-" + id);
		} else {
			data.put("screen_name", name);
			data.put("openid", id);
			data.put("profile_image_url", "");
			data.put("gender", "男");
		}
		listener.onComplete(platform, ACTION_GET_PROFILE, data);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static String userId(SHARE_MEDIA platform) {
		return platform.name().toLowerCase() + "-standin";
	}
}
