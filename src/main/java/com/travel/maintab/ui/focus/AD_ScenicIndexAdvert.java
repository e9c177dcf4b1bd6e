/*
 * Pager adapter for the scenic index advert banner, where each page is a single ImageView showing
 * one banner picture. Tapping a page passes that banner's href to DecodeTheHref for navigation.
 * With more than one banner the pager reports Integer.MAX_VALUE pages and maps each page position
 * back onto the list with a modulo, so the slides wrap endlessly.
 */
package com.travel.maintab.ui.focus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.bean.scenicindex.BN_AdvertiseListBanners;
import com.travel.maintab.tool.DecodeTheHref;
import com.travel.maintab.widget.autoscrollviewpager.RecyclingPagerAdapter;

import java.util.List;

public class AD_ScenicIndexAdvert extends RecyclingPagerAdapter {

    private Context context;
    private List<BN_AdvertiseListBanners> banners;
    private boolean isInfiniteLoop;
    /**
     * List size captured at construction; getPosition divides by it.
     */
    private int size;

    public AD_ScenicIndexAdvert(Context context, List<BN_AdvertiseListBanners> imageIdList) {
        this.context = context;
        this.banners = imageIdList;
        this.size = imageIdList.size();
        if(banners.size()>1){
			isInfiniteLoop = true;
		}else{
			isInfiniteLoop =false;
		}
        
    }

    /**
     * With one banner the count is 1, and with an empty list it is 0.
     */
    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : banners.size();
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        return position % size;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A recycled view already carries its holder as its tag, so only new ImageViews are built
        // and tagged.
        if (view == null) {
            holder = new ViewHolder();
            view = holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
				.showImageOnLoading(R.drawable.nopic_bg).showImageOnFail(R.drawable.nopic_bg)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		// With 3 banners, page 7 shows index 7 % 3 = 1. A single banner is read at the raw
		// position, which is 0 while the count is 1.
		if (banners.size() > 1) {
			String url = banners.get(position % banners.size()).getPicUrl();
			ImageLoader.getInstance().displayImage(url, holder.imageView, mOptions);
		} else {
			String url = banners.get(position).getPicUrl();
			ImageLoader.getInstance().displayImage(url, holder.imageView, mOptions);
		}
        
        holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A null or empty href makes the tap do nothing. The context is cast to Activity
				// here, so the adapter needs an Activity context.
				if(!TextUtils.isEmpty(banners.get(position%banners.size()).getHref())){
					DecodeTheHref decodeTheHref = new DecodeTheHref(banners.get(position%banners.size()).getHref(), (Activity) context, context);
					decodeTheHref.ComeFrom("FG_ScenicIndex");
					decodeTheHref.goTo();
				}
			}
		});
        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public AD_ScenicIndexAdvert setInfiniteLoop(boolean isInfiniteLoop) {
        // Returns this so the call can be chained. The flag only changes getCount, while the image
        // lookup still branches on the list size.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

}
