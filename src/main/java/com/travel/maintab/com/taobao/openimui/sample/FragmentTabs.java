/*
 * Both tabs share one text view: onClick colours the tapped tab green and the other grey, then
 * fills the text from the IM kit for Url.imUserId. It relies on onCreate having found the views
 * and fetched the kit first.
 */
package com.travel.maintab.com.taobao.openimui.sample;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.travel.maintab.R;
import com.travel.maintab.tool.Url;

/** The IM screen: a conversations tab and a contacts tab over the signed-in IM account. */
public class FragmentTabs extends Activity implements View.OnClickListener {
	private TextView tab_conversation;
	private TextView tab_contacts;
	private TextView im_content;
	private YWIMKit mIMKit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_fragment_tabs);
		tab_conversation = (TextView) findViewById(R.id.tab_conversation);
		tab_contacts = (TextView) findViewById(R.id.tab_contacts);
		im_content = (TextView) findViewById(R.id.im_content);
		tab_conversation.setOnClickListener(this);
		tab_contacts.setOnClickListener(this);
		mIMKit = YWAPI.getIMKitInstance(Url.imUserId, Url.APP_KEY);
		// Selects the conversations tab on opening; without this call the text would stay empty
		// until the first tap.
		onClick(tab_conversation);
	}

	@Override
	public void onClick(View v) {
		boolean conversations = v.getId() == R.id.tab_conversation;
		tab_conversation.setTextColor(Color.parseColor(conversations ? "#7ac728" : "#808080"));
		tab_contacts.setTextColor(Color.parseColor(conversations ? "#808080" : "#7ac728"));
		// Checked on every tap: unless the launching intent carried the extra loginSuccess holding
		// that same word, both tabs show only a sign-in prompt and the kit is not queried.
		if (!"loginSuccess".equals(getIntent().getStringExtra("loginSuccess"))) {
			im_content.setText("请先登录");
		} else if (conversations) {
			im_content.setText("未读消息 " + mIMKit.getConversationService().getAllUnreadCount() + " 条");
		} else {
			im_content.setText("当前账号 " + mIMKit.getUserId());
		}
	}
}
