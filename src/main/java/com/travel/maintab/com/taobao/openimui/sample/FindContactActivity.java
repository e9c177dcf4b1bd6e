/*
 * Shows the member name from Url.im_menber and, when the add button is tapped, asks the IM kit of
 * the signed-in Url.imUserId to add that member as a contact under Url.APP_KEY. The answer arrives
 * on a callback: success disables the button and shows a toast, and an error shows the message the
 * service sent back.
 */
package com.travel.maintab.com.taobao.openimui.sample;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.travel.maintab.R;
import com.travel.maintab.tool.Url;

/** The IM screen that adds the user Url.im_menber to the signed-in user's contacts. */
public class FindContactActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_fragment_find_contact);
		// Read once at creation and captured final, so the name shown and the one added stay the
		// same even if Url.im_menber changes later.
		final String member = Url.im_menber;
		((TextView) findViewById(R.id.contact_show_name)).setText(member);
		final Button add = (Button) findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YWAPI.getIMKitInstance(Url.imUserId, Url.APP_KEY).getContactService()
						.addContact(member, Url.APP_KEY, "", new IWxCallback() {
							@Override
							public void onSuccess(Object... result) {
								// The button is disabled only after success, so a failed attempt
								// can be retried with another tap.
								add.setEnabled(false);
								Toast.makeText(FindContactActivity.this, "已添加好友", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onProgress(int progress) {
							}

							@Override
							public void onError(int code, String info) {
								Toast.makeText(FindContactActivity.this, info, Toast.LENGTH_SHORT).show();
							}
						});
			}
		});
	}
}
