/* Stand-in for the old WeChat open SDK (see WXAPIFactory): the handle that registers the app and
 * sends requests to the WeChat app, which is absent here. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {
	private String appId;

	IWXAPI(String appId) {
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		return appId != null;
	}

	/** False: no WeChat app takes the request, so nothing is paid. */
	public boolean sendReq(PayReq req) {
		return false;
	}
}
