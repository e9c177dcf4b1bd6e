/* Stand-in for the Hikvision VMS SDK's device account (see VMSNetSDK). */
package com.hikvision.vmsnetsdk;

public class DeviceInfo {
	public String userName;
	public String password;
}
