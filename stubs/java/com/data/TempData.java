/* Stand-in for the camera platform's session holder (see com.hikvision.vmsnetsdk.VMSNetSDK). */
package com.data;

import com.hikvision.vmsnetsdk.ServInfo;

public class TempData {
	private static final TempData INSTANCE = new TempData();
	private final ServInfo loginData = new ServInfo();

	public static TempData getIns() {
		return INSTANCE;
	}

	public ServInfo getLoginData() {
		return loginData;
	}
}
