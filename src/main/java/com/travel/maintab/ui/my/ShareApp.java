/*
 * Share-app screen with a custom title bar: a back arrow, plus a share icon that opens the share
 * activity. Below it is an instruction line whose inline icon comes from a drawable resource. Page
 * visits are reported to the analytics agent between onResume and onPause.
 */
package com.travel.maintab.ui.my;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.util.Utils_Jump;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享应用
 */
public class ShareApp extends BaseActivity {
    private TextView title, shareType2;
    private ImageView message;
    private ImageView back;
    
    /**
     * Html.fromHtml calls this for each img tag, and the src must be a decimal resource id, or
     * parseInt throws. Setting the bounds to the intrinsic size gives the image its natural size;
     * without bounds it would have an empty rectangle.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
	    
		@Override
	    public Drawable getDrawable(String source) {
		    int id = Integer.parseInt(source);
	        //根据id从资源文件中获取图片对象
	        Drawable d = getResources().getDrawable(id);
	        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	        return d;
	    }
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.share_app);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.base_title);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		message = (ImageView) findViewById(R.id.xiaoxi);
		message.setImageResource(R.drawable.fenxiang1);
		message.setVisibility(View.VISIBLE);
		message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils_Jump.JumpToSharedActivity(ShareApp.this);
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("分享应用");
		
		shareType2 = (TextView) findViewById(R.id.share_type2);
		// The int id of the share drawable is written into src so that imageGetter can turn it
		// back into a drawable. append adds the line after any text already in the view.
		shareType2.append(Html.fromHtml("NO.2 点击右上角的  <img src=\""+R.drawable.share+"\"> 按钮分享", imageGetter, null));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShareApp");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShareApp");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
