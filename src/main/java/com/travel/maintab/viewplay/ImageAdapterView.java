/*
 * Copies each media's thumbnail URL into imgs at construction, then reports a practically endless
 * count and maps every position back to a media with position % imgs.length. Each view inflates
 * gallery_imageview when no view is recycled, shows the media's name and loads its thumbnail
 * through ImageLoader with a default picture.
 */
package com.travel.maintab.viewplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.bean.dataUtil.ScenicMediaInfo;

import java.util.List;

/**
 * Endless gallery of the scenic videos: name and thumbnail, repeating, so position % size is the
 * video. imgs holds the thumbnails.
 */
public class ImageAdapterView extends BaseAdapter {
	public String[] imgs;
	private final Context context;
	private final List<ScenicMediaInfo> medias;

	public ImageAdapterView(Context context, List<ScenicMediaInfo> medias) {
		this.context = context;
		this.medias = medias;
		// The array length is fixed here and serves as the modulus, so items added to medias later
		// are never reached.
		imgs = new String[medias.size()];
		for (int i = 0; i < imgs.length; i++) {
			imgs[i] = medias.get(i).thumbnail;
		}
	}

	@Override
	public int getCount() {
		// An empty list reports 0 items, so the modulo in getItem and getView is never by zero.
		return imgs.length == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Example with 3 medias: position 7 gives 7 % 3 = 1, the second media.
		return medias.get(position % imgs.length);
	}

	@Override
	public long getItemId(int position) {
		// The raw position is returned, so positions 1 and 4 of a 3-item list have different ids
		// for the same media.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gallery_imageview, parent, false);
		}
		ScenicMediaInfo media = medias.get(position % imgs.length);
		((TextView) convertView.findViewById(R.id.scenic_name)).setText(media.name);
		ImageLoader.getInstance().displayImage(media.thumbnail, (ImageView) convertView.findViewById(R.id.thumbnail),
				ImageLoaderUtil.getInstance(context).createNoRoundedOptions(R.drawable.default_pic));
		return convertView;
	}
}
