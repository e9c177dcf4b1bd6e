/* Stand-in for the Alibaba IM SDK's login service (see YWAPI): an account with a user id and a
 * password signs in, anything else is refused; no IM server is reached. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
	public void login(YWLoginParam param, IWxCallback callback) {
		if (param != null && param.userId != null && param.userId.length() > 0
				&& param.password != null && param.password.length() > 0) {
			callback.onSuccess();
		} else {
			callback.onError(-1, "no IM account");
		}
	}
}
