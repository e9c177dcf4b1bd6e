/*
 * Screen for editing the personal signature held in the static Url.signature. The field is
 * prefilled from it and checked against a character whitelist both while typing, where a failure
 * only shows a toast, and on confirm, where a failure blocks saving. Confirm stores the trimmed
 * text and returns result code 50 with flag sure. The title back arrow and the hardware back key
 * return 50 with flag del and leave the signature unchanged.
 */
package com.travel.maintab.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SignatureActivity extends BaseActivity {
	private TextView title, sure;
	private ImageView message;
	private ImageView back;
	private EditText name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.signature_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.base_title);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("flag", "del");
				// Confirm also uses code 50, so the caller must tell the two outcomes apart by the
				// flag extra.
				setResult(50, intent);
				finish();
			}
		});
		message = (ImageView) findViewById(R.id.xiaoxi);
		message.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.title);
		title.setText("个性签名");

		sure = (TextView) findViewById(R.id.info_detail);
		sure.setText("确定");
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String reg = "^([A-Za-z]|[0-9]|[\\u4e00-\\u9fa5]|[-,.?:;'\"!`]|(-{2})|(/\\.{3})|(/(/))|(/[/])|[\\s+]|[?,.;'\\[\\]|{}~!@#$%^&*()_+|\\-\\\\~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|\u3001])+$";
				// Trimming first means leading and trailing spaces never affect the check.
				String edString = name.getText().toString().trim();
				if (!edString.matches(reg)) {
					Toast.makeText(SignatureActivity.this, "亲,请以中文、字母、数字设置个性签名...", Toast.LENGTH_SHORT).show();
				} else {
					// 用户输入签名后回调
					Url.signature = name.getText().toString().trim();
					Intent intent = new Intent();
					intent.putExtra("flag", "sure");
					setResult(50, intent);
					finish();
				}
			}
		});
		sure.setVisibility(View.VISIBLE);
		name = (EditText) findViewById(R.id.usename);
		// The watcher is attached before setText, so the prefilled signature passes through the
		// same check.
		name.addTextChangedListener(new SignatureInputText());
		name.setText(Url.signature);
	}

	/**
	 * 校验个性签名输入
	 * */
	private class SignatureInputText implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String reg = "^([A-Za-z]|[0-9]|[\\u4e00-\\u9fa5]|[-,.?:;'\"!`]|(-{2})|(/\\.{3})|(/(/))|(/[/])|[\\s+]|[?,.;'\\[\\]|{}~!@#$%^&*()_+|\\-\\\\~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|\u3001])+$";
			// This only warns and keeps the text; since it runs on every change, each edit to an
			// invalid text shows another toast.
			if (!s.toString().trim().matches(reg)) {
				Toast.makeText(SignatureActivity.this, "亲,请以中文、字母、数字设置个性签名...", Toast.LENGTH_SHORT).show();
			}
			// The logged result tests the untrimmed text, so it can differ from the check above
			// when there are surrounding spaces.
			DebugLog.e("xys", s.toString() + "结果" + s.toString().matches(reg));
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SignatureActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SignatureActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕捉回退按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("flag", "del");
			setResult(50, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
