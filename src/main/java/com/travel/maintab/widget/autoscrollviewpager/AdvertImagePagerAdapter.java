/*
 * Adapts a list of banners to pages for a recycling pager: each page is an ImageView loaded from
 * the banner's picUrl, with the no-picture placeholder shown while it loads or if it fails. The
 * list is held by reference, so changes to it need notifyDataSetChanged.
 */
package com.travel.maintab.widget.autoscrollviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.bean.banner.BN_BannerBodyBanners;

import java.util.List;

/** Pages of pictures (picUrl of each banner) for an AutoScrollViewPager. */
public class AdvertImagePagerAdapter extends RecyclingPagerAdapter {
	private final Context context;
	private final List<BN_BannerBodyBanners> banners;

	public AdvertImagePagerAdapter(Context context, List<BN_BannerBodyBanners> banners) {
		this.context = context;
		this.banners = banners;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		// Recycled views come only from this adapter's own getView, so the cast to ImageView
		// holds; the scale type is set only on a new view because reused ones keep it.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		ImageLoader.getInstance().displayImage(banners.get(position).getPicUrl(), imageView,
				ImageLoaderUtil.getInstance(context).createNoRoundedOptions(R.drawable.nopic_bg));
		return imageView;
	}
}
