/*
 * Adapter that fills a grid with one cell per sub-attraction: its thumbnail, loaded through
 * ImageLoader with a placeholder, and its name, shortened when long. Cells are reused through
 * convertView, and child views are looked up with BaseViewHolder.get.
 */
package com.travel.maintab.ui.focus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.bean.smartguide.photowall.BN_SubAttractions;

import java.util.List;

public class AD_MapPhotoWallGridview extends BaseAdapter {
	private Context mContext;
	List<BN_SubAttractions> subAttractions;

	/**
	 * The list is kept by reference, and getCount reads its current size.
	 */
	public AD_MapPhotoWallGridview(Context mContext, List<BN_SubAttractions> subAttractionsList) {
		//初始化方法
		this.mContext = mContext;
		this.subAttractions = subAttractionsList;
	}

	public int getCount() {
		return subAttractions.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the sub-attraction object.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		//自定义布局
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ac_mapphotowall_grid_item, parent, false);		//绑定布局
		}
		TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);		//绑定文本id
		ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);	//绑定图片id
		final RelativeLayout rl_playpause = BaseViewHolder.get(convertView, R.id.rl_playpause);		//绑定播放键id
		final ImageView iv_playpause = BaseViewHolder.get(convertView, R.id.iv_playpause);			//绑定暂停键id
		ImageLoader.getInstance().displayImage(subAttractions.get(position).getMinThumbnail(), iv,
				ImageLoaderUtil.getInstance(mContext).createNoRoundedOptions(R.drawable.nopic_bg));
		
		String name = subAttractions.get(position).getName();
		// Names longer than five characters keep their first four plus "...". A 7-character name
		// becomes 4 characters and the ellipsis, while a 5-character name is shown whole.
		if(name.length() > 5){
			name = name.substring(0, 4) + "...";
		}
		tv.setText(name);
		subAttractions.get(position).getVoice();

		rl_playpause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

}
