/* Stand-in for the Hikvision VMS client SDK: the camera platform is a device that cannot be had
 * here. It asks no server; the real-play address it gives is built from the server, session and
 * camera it is handed, for com.travel.maintab.live.LiveControl to open. */
package com.hikvision.vmsnetsdk;

public class VMSNetSDK {
	private static final VMSNetSDK INSTANCE = new VMSNetSDK();

	public static VMSNetSDK getInstance() {
		return INSTANCE;
	}

	/** No device account is known without the platform: answers false and leaves info empty. */
	public boolean getDeviceInfo(String serverAddr, String sessionId, String deviceId, DeviceInfo info) {
		return false;
	}

	public boolean getRealPlayURL(String serverAddr, String sessionId, String cameraId, int streamType,
			RealPlayURL url) {
		if (serverAddr == null || cameraId == null) {
			return false;
		}
		url.url1 = "rtsp://" + serverAddr + "/" + cameraId + "?streamtype=" + streamType + "&session=" + sessionId;
		return true;
	}
}
