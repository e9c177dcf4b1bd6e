/* Stand-in for the Umeng social SDK's platform callback screen (see com.umeng.socialize.ShareAction):
 * a platform app returns here; it hands the result to UMShareAPI and closes. */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class ShareCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMShareAPI.get(this).onActivityResult(0, RESULT_OK, getIntent());
		finish();
	}
}
