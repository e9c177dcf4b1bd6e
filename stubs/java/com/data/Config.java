/* Stand-in for the camera platform's settings (see com.hikvision.vmsnetsdk.VMSNetSDK): the address
 * of the VMS server, this machine, as the platform cannot be had here. */
package com.data;

public class Config {
	private static final Config INSTANCE = new Config();
	private String serverAddr = "127.0.0.1";

	public static Config getIns() {
		return INSTANCE;
	}

	public String getServerAddr() {
		return serverAddr;
	}
}
