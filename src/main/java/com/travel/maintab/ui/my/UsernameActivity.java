/*
 * Edits the user's nickname, starting from the current Url.username. The confirm button trims the
 * text and accepts it only if it is non-empty and made solely of ASCII letters, digits and
 * characters in U+4E00–U+9FA5. An accepted name is written back to Url.username and the screen
 * finishes with result 0x0031 and flag "sure". Leaving through the back icon or the back key
 * returns the same code with flag "del" and leaves Url.username unchanged. A text watcher warns on
 * each edit that breaks the same pattern.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class UsernameActivity extends BaseActivity {
	private TextView title;
	private ImageView back;
	private  ImageView message;
	private EditText name;
	private TextView sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.username_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
		    	intent.putExtra("flag", "del");
		    	// Both exits use result code 0x0031 (49), so the caller tells them apart only by
		    	// the "flag" extra.
		    	setResult(0X0031,intent);
		    	finish();
			}
		});
		message = (ImageView)findViewById(R.id.xiaoxi);
		message.setVisibility(View.GONE);
		title = (TextView)findViewById(R.id.title);
		title.setText("昵称修改");
		sure = (TextView)findViewById(R.id.info_detail);
		sure.setText("确定");
		sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The trimmed text feeds both the empty check and the pattern, so "  ab " is saved
				// as "ab".
				if (name.getText().toString().trim().length()>0) {
					String reg = "^([A-Za-z]|[0-9]|[\\u4E00-\\u9FA5])+$"; 
					if (name.getText().toString().trim().matches(reg)) {
						Url.username = name.getText().toString().trim();
						Intent intent=new Intent();
				    	intent.putExtra("flag", "sure");
				    	setResult(0X0031,intent);
				    	finish();
					}else {
						Toast.makeText(UsernameActivity.this, "亲,请以中文、字母、数字命名昵称...",Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getApplicationContext(),
							"昵称不能为空！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		sure.setVisibility(View.VISIBLE);
		name = (EditText)findViewById(R.id.usename);
		// The watcher is attached before setText, so the prefilled name also passes through
		// onTextChanged and can trigger the warning toast.
		name.addTextChangedListener(new NicknameInputText());
		name.setText(Url.username);
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard on the name field as soon as the screen is created.
		imm.showSoftInput(name, InputMethodManager.SHOW_FORCED);
	}

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UsernameActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UsernameActivity");
        MobclickAgent.onPause(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    		// A repeat count of 0 reacts only to the first event of a held key; the result is set
    		// before finish, and the event still goes on to super.
    		if (keyCode == KeyEvent.KEYCODE_BACK
    				&& event.getRepeatCount() == 0) {
    			Intent intent=new Intent();
		    	intent.putExtra("flag", "del");
		    	setResult(0X0031,intent);
    			this.finish();
    		}
    	return super.onKeyDown(keyCode, event);
    	}

	private class NicknameInputText implements TextWatcher {

		// 编辑框的内容发生改变之前的回调方法
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// 编辑框的内容正在发生改变时的回调方法 >>用户正在输入
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			String reg = "^([A-Za-z]|[0-9]|[\\u4E00-\\u9FA5])+$"; 
			// Empty or whitespace-only text gives no warning, while text such as "ab-c" shows the
			// toast on every change as long as it stays invalid.
			if (s.toString().trim().length() > 0 && !s.toString().trim().matches(reg)) {
				Toast.makeText(UsernameActivity.this, "亲,请以中文、字母、数字命名...",Toast.LENGTH_SHORT).show();
			}
			DebugLog.e("xys", s.toString()+"结果"+s.toString().matches(reg));
		}

		// 编辑框的内容改变完之后的回调方法
		@Override
		public void afterTextChanged(Editable editable) {
		}

	}
}
