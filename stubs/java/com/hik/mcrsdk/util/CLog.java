/* Stand-in for the Hikvision stream SDK's logger (see com.hikvision.vmsnetsdk.VMSNetSDK). */
package com.hik.mcrsdk.util;

import android.util.Log;

public class CLog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
