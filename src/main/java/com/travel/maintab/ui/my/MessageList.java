/*
 * Lists the user's messages. An inline AD_Base adapter is bound to the messages field, and load()
 * posts the visitor and session ids, refills that list from the reply's body array and then
 * notifies the adapter. Tapping a row opens the message's href in JumpHemlActivity under the
 * loadUrl extra; nothing happens when the href is empty.
 */
package com.travel.maintab.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.dataUtil.MessageListUitil;
import com.travel.maintab.tool.JumpHemlActivity;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.AD_Base;
import com.travel.maintab.ui.basic.BaseActivity;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.util.ArrayList;
import java.util.List;

/** 消息中心: the user's messages (push!messageList); a row opens its href. */
public class MessageList extends BaseActivity {
	/**
	 * load() clears and refills this list in place, and the click handler reads rows from it by
	 * position.
	 */
	private final List<MessageListUitil> messages = new ArrayList<MessageListUitil>();
	private AD_Base<MessageListUitil> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.my_message_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title);
		((TextView) findViewById(R.id.title)).setText("消息中心");
		findViewById(R.id.xiaoxi).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new AD_Base<MessageListUitil>(this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// inflater comes from AD_Base; a recycled row is only refilled with the title,
					// content and date.
					convertView = inflater.inflate(R.layout.my_message_item, parent, false);
				}
				MessageListUitil message = ts.get(position);
				((TextView) convertView.findViewById(R.id.msg_title)).setText(message.title);
				((TextView) convertView.findViewById(R.id.msg_content)).setText(message.content);
				((TextView) convertView.findViewById(R.id.msg_date)).setText(message.pushDate);
				return convertView;
			}
		};
		// The adapter is given the field list while it is still empty; the first rows arrive when
		// load() notifies it.
		adapter.setDatas(messages);
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MessageListUitil message = messages.get(position);
				// optString turns a missing href into an empty string, so the length test, not
				// only the null test, decides whether a tap opens anything.
				if (message.href != null && message.href.length() > 0) {
					Intent intent = new Intent(MessageList.this, JumpHemlActivity.class);
					intent.putExtra("loadUrl", message.href);
					startActivity(intent);
				}
			}
		});
		// load() runs once per creation of the activity; nothing here requests the list again.
		load();
	}

	private void load() {
		RequestParams params = new RequestParams();
		try {
			params.put("request", new JSONStringer().object().key("visitorId").value(Url.visitorId).key("sessionId")
					.value(Url.sessionId).endObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetClientUtils.post("/geotravel/control/push!messageList.action", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// A missing or non-array body leaves the list cleared and empty, because the loop
				// guard stops on a null array.
				JSONArray body = response.optJSONArray("body");
				messages.clear();
				for (int i = 0; body != null && i < body.length(); i++) {
					JSONObject item = body.optJSONObject(i);
					MessageListUitil message = new MessageListUitil();
					message.id = item.optString("id");
					message.title = item.optString("title");
					message.content = item.optString("content");
					message.pushDate = item.optString("pushDate");
					message.href = item.optString("href");
					message.readStatus = item.optBoolean("readStatus");
					messages.add(message);
				}
				// The adapter is notified after the whole list is rebuilt, so the rows redraw once
				// per reply.
				adapter.notifyDataSetChanged();
			}
		});
	}
}
