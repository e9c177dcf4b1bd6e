/*
 * Turns the post's picture list into plain URLs and hands them to the parent viewer by rewriting
 * its own Intent.
 */
package com.travel.maintab.widget.picview;

import android.os.Bundle;

import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.widget.photoview.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/** Full-screen pictures of a post: the full URLs of the pictures in extra "listobj". */
public class PicViewActivity extends ImagePagerActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ArrayList<String> urls = new ArrayList<String>();
		List<BN_MediaInfomediaUrl> pictures = (List<BN_MediaInfomediaUrl>) getIntent().getSerializableExtra("listobj");
		if (pictures != null) {
			for (BN_MediaInfomediaUrl picture : pictures) {
				urls.add(picture.getMediaUrl());
			}
		}
		// Written before super.onCreate, which reads this extra from the Intent; a missing
		// "listobj" leaves an empty list.
		getIntent().putExtra(EXTRA_IMAGE_URLS, urls);
		super.onCreate(savedInstanceState);
	}
}
