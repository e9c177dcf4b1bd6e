package com.travel.maintab.pushrecord;

import android.content.Intent;
import android.provider.MediaStore;

/** Writes a post with pictures taken by the camera. */
public class PicRecordFragment2 extends TextRecordFragment {

	@Override
	protected Intent pickIntent() {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	}
}
