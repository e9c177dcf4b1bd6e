/*
 * Binds a list of SmipleScenicInfo to location_near_item rows, showing each spot's thumbnail and
 * name. For the "scenicview" list type, it also shows a live-status line. The list and listType
 * are kept as passed to the constructor, and getCount follows the list's size.
 */
package com.travel.maintab.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.bean.dataUtil.SmipleScenicInfo;

import java.util.List;

public class NearListAdapter extends BaseAdapter {

	private Context mContext;
	private List<SmipleScenicInfo> nearByReuireList;
	private Drawable defImag;
	private String listType;

	public NearListAdapter(Context context,
			List<SmipleScenicInfo> nearByReuireList, String listType) {
		super();
		this.nearByReuireList = nearByReuireList;
		this.mContext = context;
		this.listType = listType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.location_near_item, parent, false);
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.near_image);
			holder.mName = (TextView) convertView.findViewById(R.id.near_name);
			holder.mDisstance = (TextView) convertView
					.findViewById(R.id.disstance);
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.ticket_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SmipleScenicInfo mScenicInfo = nearByReuireList.get(position);
		DebugLog.e("orion",mScenicInfo.exist+mScenicInfo.name);
		// The name goes into the price view, the row's title line; the name view is kept for
		// the live status.
		if (mScenicInfo.thumbnail != null) {
			// With a thumbnail, ImageLoader shows it and uses nopic_bg as the placeholder. Without
			// one, any pending load on this recycled view is cancelled first, so an earlier row's
			// image cannot arrive after the placeholder is set.
			ImageLoader.getInstance().displayImage(mScenicInfo.thumbnail,
					holder.mImage,
					ImageLoaderUtil.getInstance(mContext)
							.createNoRoundedOptions(R.drawable.nopic_bg));
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.mImage);
			holder.mImage.setImageResource(R.drawable.nopic_bg);
		}
		holder.mPrice.setText(mScenicInfo.name);
		// listType must be non-null. For "scenicview", a spot whose exist is 0 gets the no-live
		// text, and any other value clears the line. Because listType is fixed for the adapter,
		// every row takes the same branch, so hiding mName in the else branch is consistent across
		// recycled views.
		if(listType.equals("scenicview")){
			if(mScenicInfo.exist==0){
				holder.mName.setText("该景区暂无直播");
			}else{
				holder.mName.setText("");
				
			}
		}else{
			holder.mName.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView mImage;
		private TextView mName;
		private TextView mDisstance;
		private TextView mPrice;
	}

	@Override
	public Object getItem(int position) {

		// This always returns null; LiveViewList reads the clicked row straight from its own list
		// by position.
		return null;
	}

	@Override
	public int getCount() {
		return nearByReuireList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
