/*
 * Empty subclass that takes all its behavior from the share SDK's ShareCallbackActivity.
 */
package com.travel.maintab.umengshared;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity{
}
