/* Stand-in for the Alibaba IM SDK's contact service (see com.alibaba.mobileim.YWAPI): keeps the
 * kit's contacts in memory; no IM server is reached. */
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

public class IYWContactService {
	private final List<String> contacts = new ArrayList<String>();

	public void addContact(String userId, String appKey, String message, IWxCallback callback) {
		if (userId == null || userId.length() == 0) {
			callback.onError(-1, "no IM user");
			return;
		}
		if (!contacts.contains(userId)) {
			contacts.add(userId);
		}
		callback.onSuccess(userId);
	}
}
