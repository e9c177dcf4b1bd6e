package com.travel.maintab.pushrecord;

import android.content.Intent;

/** Writes a post with a video picked from the phone. */
public class VideoRecordFragment extends TextRecordFragment {

	@Override
	protected Intent pickIntent() {
		return new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
	}

	@Override
	protected String mediaType() {
		return "0";
	}
}
