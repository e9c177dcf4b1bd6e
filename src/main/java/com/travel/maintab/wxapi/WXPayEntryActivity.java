/*
 * Reads the ticket name, price, order number and two notify URLs from the Intent and shows the
 * ticket, order number and price until the pay button is pressed. The checked radio button picks
 * the way to pay. With the WeChat option it sends a PayReq through the WeChat API and reports
 * whether the request went out; otherwise it builds an Alipay order string and runs PayTask off
 * the UI thread.
 */
package com.travel.maintab.wxapi;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.travel.maintab.R;
import com.travel.maintab.tool.Constants;
import com.travel.maintab.ui.basic.BaseActivity;

/**
 * Pays an order: shows the ticket and the price it is given and pays the order number with WeChat
 * Pay or Alipay, whose notify URLs tell the server of the outcome. The outcome shows on the screen.
 */
public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener {
	private String ticket, price, ticketOrderNo, alipaynotify_url, weixinnotify_url;
	private RadioButton weixin;
	private TextView outcome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title has to be requested before setContentView and filled with setFeatureInt
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.paystyleactivity_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title);
		((TextView) findViewById(R.id.title)).setText("订单支付");
		((ImageView) findViewById(R.id.back)).setOnClickListener(this);
		ticket = getIntent().getStringExtra("ticket");
		price = getIntent().getStringExtra("price");
		ticketOrderNo = getIntent().getStringExtra("ticketOrderNo");
		alipaynotify_url = getIntent().getStringExtra("alipaynotify_url");
		weixinnotify_url = getIntent().getStringExtra("weixinnotify_url");
		((TextView) findViewById(R.id.ticket)).setText(ticket + "  订单号：" + ticketOrderNo);
		((TextView) findViewById(R.id.sumprice)).setText("￥" + price);
		weixin = (RadioButton) findViewById(R.id.p1);
		outcome = (TextView) findViewById(R.id.pay_desc);
		findViewById(R.id.surepay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.surepay:
			if (weixin.isChecked()) {
				IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
				api.registerApp(Constants.APP_ID);
				PayReq req = new PayReq();
				req.appId = Constants.APP_ID;
				req.prepayId = ticketOrderNo;
				req.extData = weixinnotify_url;
				// sendReq's result only tells whether the request was handed to WeChat, so the
				// text says the payment moved there, not that it succeeded.
				outcome.setText(api.sendReq(req) ? "已转到微信支付" : "微信支付未完成，订单未支付");
			} else {
				final String order = "out_trade_no=\"" + ticketOrderNo + "\"&subject=\"" + ticket + "\"&total_fee=\""
						+ price + "\"&notify_url=\"" + alipaynotify_url + "\"";
				new Thread(new Runnable() {
					@Override
					public void run() {
						// pay blocks until the Alipay screen returns, so it runs on its own
						// thread, and the result goes back through runOnUiThread because only the
						// UI thread may change views.
						final String result = new PayTask(WXPayEntryActivity.this).pay(order, true);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only a result carrying resultStatus={9000} shows the paid text;
								// any other result shows the not-paid text.
								outcome.setText(result.contains("resultStatus={9000}") ? "支付成功" : "支付宝支付未完成，订单未支付");
							}
						});
					}
				}).start();
			}
			break;
		}
	}
}
