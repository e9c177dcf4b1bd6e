/* Stand-in for the Hikvision VMS SDK's real-play address (see VMSNetSDK). */
package com.hikvision.vmsnetsdk;

public class RealPlayURL {
	public String url1;
}
