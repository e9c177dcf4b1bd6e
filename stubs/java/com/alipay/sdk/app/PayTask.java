/* Stand-in for the Alipay payment SDK, a billing host that cannot be had here: every payment
 * answers "not completed" (resultStatus 6001), so an order stays unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** The outcome in the form "resultStatus={code};memo={text};result={}". */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
