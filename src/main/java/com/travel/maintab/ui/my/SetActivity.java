/*
 * Settings screen that loads three on/off preferences into checkboxes and writes each change back,
 * shows and clears the cache size, and manages which server endpoints are stored for the next
 * start. onCreate builds the views, restores the checkbox states, then reads the DEBUG_MODE
 * manifest meta-data: the endpoint switch row is shown only in debug mode, and otherwise switchUrl
 * and switchH5Url are reset to the production values. A long press on that row stores the other
 * endpoint pair, which, as its toast says, applies only after the app is restarted.
 */
package com.travel.maintab.ui.my;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.travel.maintab.R;
import com.travel.maintab.base.application.App;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.tool.SharedPreferencesUtils;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.AC_Base;
import com.travel.maintab.util.DataCleanManager;
import com.travel.maintab.util.UtilSystem;
import com.travel.maintab.util.Utils_SharedPreferences;

public class SetActivity extends AC_Base implements OnClickListener,
		OnCheckedChangeListener {
	private TextView title;
	private ImageView back;
	private Button clear;

	private Utils_SharedPreferences sp_set;
	private CheckBox cb_autoPlay;
	private CheckBox cb_acceptMessage;
	private CheckBox cb_homeSoundEffect;
	private boolean isChecked1;
	private boolean isChecked2;
	private boolean isChecked3;
	private RelativeLayout rl_switch;
	private TextView tv_version;
	private ImageView message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and its layout set after it, so
		// the title views exist when initView looks up back, title and xiaoxi.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.user_setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.base_title);
		// initView must run first because it finds the checkboxes and registers this activity as
		// their listener, which initCheckBoxStatus relies on.
		initView();
		initCheckBoxStatus();
		// AndroidManifest.xml中配置Application中debugModel状态
		boolean isDebugModel = false;
		// A manifest with no meta-data leaves metaData null, so the lookup throws and is caught
		// here, while a missing key just returns null; either way isDebugModel stays false.
		try {
			PackageManager packageManager = getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			String debugModeStr = applicationInfo.metaData
					.getString("DEBUG_MODE");
			// Only the value on, in any letter case, enables debug mode.
			if (debugModeStr != null && "on".equalsIgnoreCase(debugModeStr)) {
				isDebugModel = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isDebugModel) {
			rl_switch.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, unlike GONE, keeps the row's space in the layout. Outside debug mode, any
			// earlier long-press choice is overwritten with the production endpoints each time
			// this screen opens.
			rl_switch.setVisibility(View.INVISIBLE);
			SharedPreferencesUtils
					.setParam(this, "switchUrl", Url.interface_url);
			SharedPreferencesUtils.setParam(this, "switchH5Url", Url.h5_url);
		}
		// Comparing the domain resource with Url.uri tells whether this build uses the production
		// domain; in that case the version label is filled but hidden, so only test builds show
		// it.
		if (getResources().getString(R.string.url_url_domain).equals(Url.uri)) {
			tv_version.setText("当前版本为正式版，版本为"
					+ UtilSystem.getAppVersionName(this));
			tv_version.setVisibility(View.INVISIBLE);
		} else {
			tv_version.setText("当前版本为测试版，版本为"
					+ UtilSystem.getAppVersionName(this));
		}
		// 长按切换测试接口
		rl_switch.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The pair chosen depends on the running build, not on what is stored, so in a
				// production build every press stores the test URLs. The Url fields themselves are
				// not changed here.
				if (getResources().getString(R.string.url_url_domain).equals(
						Url.uri)) {
					Toast.makeText(getApplicationContext(),
							"正式版切换为测试版,请手动退出程序,再重新进入", Toast.LENGTH_LONG)
							.show();
					SharedPreferencesUtils.setParam(SetActivity.this,
							"switchUrl", Url.interface_url_test);
					SharedPreferencesUtils.setParam(SetActivity.this,
							"switchH5Url", Url.h5_url_test);
				} else {
					Toast.makeText(getApplicationContext(),
							"测试版切换为正式版,请手动退出程序,再重新进入", Toast.LENGTH_LONG)
							.show();
					SharedPreferencesUtils.setParam(SetActivity.this,
							"switchUrl", Url.interface_url);
					SharedPreferencesUtils.setParam(SetActivity.this,
							"switchH5Url", Url.h5_url);
				}
				// Read back only to log what was stored.
				String switchUrl = SharedPreferencesUtils.getParam(
						SetActivity.this, "switchUrl", "").toString();
				DebugLog.d("set", "switchUrl= " + switchUrl);
				return false;
			}
		});
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		rl_switch = (RelativeLayout) findViewById(R.id.rl_switch);
		tv_version = (TextView) findViewById(R.id.tv_version);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		message = (ImageView) findViewById(R.id.xiaoxi);
		message.setVisibility(View.GONE);

		title = (TextView) findViewById(R.id.title);
		title.setText("设置");

		cb_autoPlay = (CheckBox) findViewById(R.id.cb_autoPlay);
		cb_autoPlay.setOnCheckedChangeListener(this);

		cb_acceptMessage = (CheckBox) findViewById(R.id.cb_acceptMessage);
		cb_acceptMessage.setOnCheckedChangeListener(this);

		cb_homeSoundEffect = (CheckBox) findViewById(R.id.cb_homeSoundEffect);
		cb_homeSoundEffect.setOnCheckedChangeListener(this);

		clear = (Button) findViewById(R.id.clear);
		clear.setOnClickListener(this);
		// If the size lookup throws, the button keeps its text from the layout.
		try {
			clear.setText("清除缓存(" + DataCleanManager.getTotalCacheSize(getApplicationContext()) + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initCheckBoxStatus() {
		sp_set = new Utils_SharedPreferences(this);
		// A key that was never stored counts as true, so all three options start enabled.
		isChecked1 = sp_set.getBoolean("set_autoPlay", true);
		isChecked2 = sp_set.getBoolean("set_acceptMessage", true);
		isChecked3 = sp_set.getBoolean("set_homeSoundEffect", true);
		// The listeners are already registered and sp_set now exists. setChecked notifies only
		// when the state changes, and it then writes back the value just read.
		cb_autoPlay.setChecked(isChecked1);
		cb_acceptMessage.setChecked(isChecked2);
		cb_homeSoundEffect.setChecked(isChecked3);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each checkbox id maps to the key that initCheckBoxStatus reads, so the stored value
		// follows the box.
		switch (buttonView.getId()) {
		case R.id.cb_autoPlay:
			if (isChecked) {
				sp_set.put("set_autoPlay", true);
			} else {
				sp_set.put("set_autoPlay", false);
			}
			break;
		case R.id.cb_acceptMessage:
			if (isChecked) {
				sp_set.put("set_acceptMessage", true);
			} else {
				sp_set.put("set_acceptMessage", false);
			}
			break;
		case R.id.cb_homeSoundEffect:
			if (isChecked) {
				sp_set.put("set_homeSoundEffect", true);
			} else {
				sp_set.put("set_homeSoundEffect", false);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			DataCleanManager.clearAllCache(getApplicationContext());
			// The label is set to zero directly rather than measured again after clearing.
			clear.setText(getResources().getString(R.string.my_set_cache) + "(0K)");
			// This clear goes through the same helper that holds switchUrl and switchH5Url written
			// in onCreate.
			SharedPreferencesUtils.clear(App.getIns());
			Toast.makeText(getApplicationContext(), "清除缓存成功", Toast.LENGTH_LONG)
					.show();
			break;
		}
	}
}
