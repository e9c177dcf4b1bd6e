/*
 * Builds its layout in code: a black frame with a ViewPager filling it and a page counter pinned
 * bottom centre. Each page is a new ImageView made when the pager asks for it and removed when
 * dropped, with no reuse, and the counter follows onPageSelected. A subclass can fill the URL
 * extra in the Intent before calling onCreate.
 */
package com.travel.maintab.widget.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures: the URLs of extra "image_urls", starting at "image_index", with the
 * page number below; a tap on a picture closes it.
 */
public class ImagePagerActivity extends Activity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private ViewPager pager;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A missing extra gives an empty list, so the pager has no pages and the counter stays
		// blank.
		@SuppressWarnings("unchecked")
		final List<String> urls = getIntent().hasExtra(EXTRA_IMAGE_URLS)
				? (List<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS) : new ArrayList<String>();
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		root.addView(pager);
		indicator = new TextView(this);
		indicator.setTextColor(Color.WHITE);
		root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);

		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The image loads asynchronously, with the no-picture placeholder shown meanwhile
				// or on failure.
				ImageLoader.getInstance().displayImage(urls.get(position), image,
						ImageLoaderUtil.getInstance(ImagePagerActivity.this).createNoRoundedOptions(R.drawable.nopic_bg));
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions count from 0, so page 0 of 4 shows 1/4.
				indicator.setText((position + 1) + "/" + urls.size());
			}
		});
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		pager.setCurrentItem(index);
		// Set directly because moving to index 0, where the pager already is, fires no
		// onPageSelected; for example, index 2 of 5 URLs shows 3/5.
		indicator.setText(urls.isEmpty() ? "" : (index + 1) + "/" + urls.size());
	}
}
