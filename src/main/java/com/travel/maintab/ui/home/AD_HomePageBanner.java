package com.travel.maintab.ui.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.travel.maintab.R;
import com.travel.maintab.bean.homepage.BN_Homepage_Shuffling;
import com.travel.maintab.tool.DecodeTheHref;
import com.travel.maintab.widget.autoscrollviewpager.RecyclingPagerAdapter;

import java.util.List;

/** The home page banner: one picture per shuffling item, looping when there are several; a tap follows its href. */
public class AD_HomePageBanner extends RecyclingPagerAdapter {
	private final Activity activity;
	private final List<BN_Homepage_Shuffling> banners;

	public AD_HomePageBanner(Activity activity, List<BN_Homepage_Shuffling> banners) {
		this.activity = activity;
		this.banners = banners;
	}

	@Override
	public int getCount() {
		return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ImageView imageView = view == null ? new ImageView(activity) : (ImageView) view;
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		final BN_Homepage_Shuffling banner = banners.get(position % banners.size());
		if (banner.getPicUrl() != null && banner.getPicUrl().length() > 0) {
			Picasso.with(activity).load(banner.getPicUrl()).config(Bitmap.Config.RGB_565).into(imageView);
		} else {
			imageView.setImageResource(R.drawable.nopic_bg);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hrefs of two characters or fewer are ignored, as elsewhere on the home page.
				if (banner.getHref() != null && banner.getHref().length() > 2) {
					new DecodeTheHref(banner.getHref(), activity, activity).goTo();
				}
			}
		});
		return imageView;
	}
}
