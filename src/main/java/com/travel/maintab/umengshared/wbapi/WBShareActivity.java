package com.travel.maintab.umengshared.wbapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博 回调Activity
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
