/* Stand-in for the Alibaba IM SDK's conversations (see com.alibaba.mobileim.YWAPI): no messages
 * arrive here, so nothing is unread. */
package com.alibaba.mobileim.conversation;

public class IYWConversationService {
	public int getAllUnreadCount() {
		return 0;
	}
}
