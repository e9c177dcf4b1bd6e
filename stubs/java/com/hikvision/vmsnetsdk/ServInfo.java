/* Stand-in for the Hikvision VMS SDK's login answer (see VMSNetSDK): the session of the platform. */
package com.hikvision.vmsnetsdk;

public class ServInfo {
	public String sessionID = "";
}
