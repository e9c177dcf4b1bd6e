/* Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), a sign-in and payment host that
 * cannot be had here: it keeps the app id that the app registers; there is no WeChat app to
 * hand a request to, so every request is refused and a payment stays unpaid. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI(appId);
	}
}
