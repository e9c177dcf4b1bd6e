/* Stand-in for the Alibaba IM SDK's kit (see YWAPI). */
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;

public class YWIMKit {
	private final String userId;
	private final IYWLoginService loginService = new IYWLoginService();
	private final IYWConversationService conversationService = new IYWConversationService();
	private final IYWContactService contactService = new IYWContactService();

	YWIMKit(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public IYWLoginService getLoginService() {
		return loginService;
	}

	public IYWConversationService getConversationService() {
		return conversationService;
	}

	public IYWContactService getContactService() {
		return contactService;
	}
}
