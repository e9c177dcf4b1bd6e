package com.travel.maintab.pushrecord;

/** The publish screen's video fragment (PublishActivity.addVideoFragment); nothing in the app shows it. */
public class VideoRecordFragment extends TextRecordFragment {
}
