/*
 * Starts SharedActivity with four extras, share_url, share_image, share_title and share_text,
 * either preset or supplied by the caller.
 */
package com.travel.maintab.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.travel.maintab.umengshared.SharedActivity;

public final class Utils_Jump
{

    /**
     * 使用默认的分享内容跳转到分享页面
     */
    public static void JumpToSharedActivity(Context mContext)
    {
        Intent intent = new Intent();
        intent.putExtra("share_url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.travel.maintab");
        // The image path is only built from the external storage root; whether the file exists is
        // not checked here.
        intent.putExtra("share_image", Environment.getExternalStorageDirectory().getAbsolutePath() + "/1.jpg");
        intent.putExtra("share_title", "乐游宝");//标题
        intent.putExtra("share_text", "乐游宝是一款专注于智慧旅游的App!");//摘要内容
        intent.setClass(mContext, SharedActivity.class);
        // The intent sets no FLAG_ACTIVITY_NEW_TASK, so mContext is expected to be an Activity.
        mContext.startActivity(intent);
    }

    /**
     * 使用指定的分享内容跳转到分享页面
     */
    public static void JumpToSharedActivity(Context mContext, String share_url, String share_image, String share_title, String share_text)
    {
        Intent intent = new Intent();
        // Values are passed on as given, null included.
        intent.putExtra("share_url", share_url);
        intent.putExtra("share_image", share_image);
        intent.putExtra("share_title", share_title);
        intent.putExtra("share_text", share_text);
        intent.setClass(mContext, SharedActivity.class);
        mContext.startActivity(intent);
    }

}
