package com.travel.maintab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.travel.maintab.R;
import com.travel.maintab.ui.basic.BaseActivity;

/** The first-run guide: once read, later launches go straight to the main screen. */
public class GuideActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSharedPreferences("my_pref", MODE_PRIVATE).edit().putString("guide_activity", "false").commit();
				startActivity(new Intent(GuideActivity.this, AC_Main.class));
				finish();
			}
		});
	}
}
