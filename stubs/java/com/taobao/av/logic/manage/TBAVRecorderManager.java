/* Stand-in for the IM short-video recorder SDK (a recording device): nothing to free here. */
package com.taobao.av.logic.manage;

public class TBAVRecorderManager {
	public void destroy() {
	}
}
