/*
 * Hosts the publishing screen and picks its content from the "send" intent extra: "photo" adds a
 * TextRecordFragment, "pic" puts in a PicRecordFragment2, and "record" starts the video-recording
 * activity and closes this one at once. The right-hand title text reads "发布" and acts as the
 * publish button. It routes taps to the fragment chosen by that same extra, calls doPublish, and
 * finishes if the fragment's back() returns true. The back arrow and the hardware Back key both
 * ask for confirmation before finishing.
 */
package com.travel.maintab.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.com.taobao.openimui.sample.IMRecordVideoActivity_ZDY;
import com.travel.maintab.pushrecord.PicRecordFragment2;
import com.travel.maintab.pushrecord.TextRecordFragment;
import com.travel.maintab.pushrecord.VideoRecordFragment;
import com.travel.maintab.ui.basic.AC_Base;
import com.travel.maintab.widget.AlertDialog;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("Recycle")
public class PublishActivity extends AC_Base {

	/**
	 * Back arrow in the custom title bar; opens the exit-confirmation dialog instead of closing
	 * directly.
	 */
	private ImageView back;
	/**
	 * Message icon from the shared title layout; hidden on this screen.
	 */
	private ImageView message;

	private TextView title;// 标题：公用
	/**
	 * Right-hand title text, used here as the publish button.
	 */
	private TextView info_detail;// 详情

	private VideoRecordFragment videoFragment;// 视频录制
	/**
	 * Only the fragment that matches getType is created in onCreate; the other stays null, so the
	 * publish handler must test the same strings before touching either.
	 */
	private TextRecordFragment textRecordFragment;// 文字录制
	private PicRecordFragment2 picFragment;// 选图片

	/**
	 * Set from the "send" extra in onCreate and read again at tap time by the publish handler; the
	 * handled values are "photo", "pic" and "record".
	 */
	private String getType = "";// 从哪里进入的推送模块

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom-title feature has to be requested before setContentView, and setFeatureInt
		// can only follow it, or the window refuses the feature request.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.publishactivity_layout);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.base_title);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the positive button finishes; the negative listener is empty.
				new AlertDialog(PublishActivity.this)
						.builder()
						.setTitle("提示")
						.setMsg("确认退出编辑吗？")
						.setPositiveButton("确认",
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										finish();
									}
								})
						.setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
		});
		message = (ImageView) findViewById(R.id.xiaoxi);
		message.setVisibility(View.GONE);

		title = (TextView) findViewById(R.id.title);
		info_detail = (TextView) findViewById(R.id.info_detail);
		info_detail.setVisibility(View.VISIBLE);
		info_detail.setText("发布");
		info_detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For "photo" the text fragment publishes first, then back() decides whether the
				// screen may close; a false result keeps the user on the form.
				if (getType.equals("photo")) {
					textRecordFragment.doPublish();
					if(textRecordFragment.back()){
						finish();
					}
				} else if (getType.equals("pic")) {
					picFragment.doPublish();
					if(picFragment.back()){
						finish();
					}
				}
			}
		});
		
		// Read after the listeners are attached; the click handler looks at getType only when
		// tapped, so it sees this value.
		getType = this.getIntent().getStringExtra("send");// 从哪里跳转
		if (getType.equals("photo")) {
			title.setText("发布图片");
			textRecordFragment = new TextRecordFragment();
			addTextFragment();
		} else if (getType.equals("pic")) {
			title.setText("发布图片");
			picFragment = new PicRecordFragment2();
			addPicFragment();
		} else if (getType.equals("record")) {
			Intent intent_wantu = new Intent(this,
					IMRecordVideoActivity_ZDY.class);
			startActivity(intent_wantu);
			// Finishes right after starting the recorder, so this screen is not left under it; no
			// fragment is added in this case.
			finish();
		}
	}

	/**
	 * Uses add rather than replace, so anything already in R.id.fragment stays underneath; the
	 * transaction is recorded on the back stack.
	 */
	private void addTextFragment() {
		FragmentManager fmanager = getSupportFragmentManager();
		FragmentTransaction transaction = fmanager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.add(R.id.fragment, textRecordFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@SuppressWarnings("unused")
	private void addVideoFragment() {
		FragmentManager fmanager = getSupportFragmentManager();
		FragmentTransaction transaction = fmanager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.replace(R.id.fragment, videoFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Same steps as addTextFragment, but replace removes whatever the container held before adding
	 * the picture fragment.
	 */
	private void addPicFragment() {
		FragmentManager fmanager = getSupportFragmentManager();
		FragmentTransaction transaction = fmanager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.replace(R.id.fragment, picFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics session covers exactly the time this
		// screen is in front.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

	/** 返回键 重写回退按钮事件监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event (repeat count 0) opens the dialog. Returning true consumes it,
		// so the default Back handling does not close the activity. Other keys and repeated Back
		// events go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			new AlertDialog(this).builder().setTitle("提示")
					.setMsg("确认退出编辑吗？")
					.setPositiveButton("确认", new OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					}).setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
