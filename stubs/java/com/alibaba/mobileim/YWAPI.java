/* Stand-in for the Alibaba IM (OpenIM) SDK, a sign-in and chat service that cannot be had here:
 * it keeps one kit per user and lets the app's own code run. */
package com.alibaba.mobileim;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
	private static final Map<String, YWIMKit> kits = new HashMap<String, YWIMKit>();

	public static void init(Context context, String appKey) {
	}

	public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
		YWIMKit kit = kits.get(userId);
		if (kit == null) {
			kit = new YWIMKit(userId);
			kits.put(userId, kit);
		}
		return kit;
	}
}
