/* Stand-in for the Umeng social SDK's Weibo callback screen (see ShareCallbackActivity). */
package com.umeng.socialize.media;

public class WBShareCallBackActivity extends ShareCallbackActivity {
}
