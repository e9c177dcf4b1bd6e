/*
 * Broadcast receiver that, on any intent it receives, creates a WeChat API object and registers
 * the app's id with it.
 */
package com.travel.maintab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 將該app註冊到微信
    	WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WX_APP_ID");
    }
}
