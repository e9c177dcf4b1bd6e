/*
 * Adapter that draws each row of a scenic spot's food or leisure list: title, subtitle, a rounded
 * thumbnail, a rank badge on the first five rows, and a map-location button. Rows are recycled
 * through a ViewHolder kept in the view's tag, so every bind must set all visibility states again.
 * Items come from the inherited list ts. Tapping a row opens its href in JumpHemlActivity. Tapping
 * the location button opens AC_ScenicSmartGuide with the adapter-wide spot id and name, not data
 * from the item.
 */
package com.travel.maintab.ui.focus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.bean.scenicindex.BN_ScenicIndex_GroupType;
import com.travel.maintab.tool.JumpHemlActivity;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.AD_Base;

/**
 * 景点主页分组列表 （美食、休闲等）
 */
public class AD_ScenicIndex_GroupType extends AD_Base<BN_ScenicIndex_GroupType>{

	/**
	 * Fixed for the adapter's lifetime and sent with every location tap, so all rows open the
	 * guide for the same spot.
	 */
	private String spotId;
	private String scenicSpotName;
	/**
	 * Unboxed in getView, so the constructor must get a non-null value.
	 */
	private Boolean isInScenic;
	private Context context;
	public AD_ScenicIndex_GroupType(Context mContext, String spotId,String scenicSpotName,Boolean isInScenic) {
		super(mContext);
		this.context=mContext;
		this.spotId=spotId;
		this.scenicSpotName=scenicSpotName;
		this.isInScenic=isInScenic;
	}

	/**
	 * Holds the looked-up child views so a recycled row skips the findViewById calls.
	 */
	class ViewHolder{
		public ImageView iv_index_type_scenic,iv_index_top,iv_index_child_map_location;
		public TextView tv_index_top,tv_child_name,tv_child_note;
		public RelativeLayout rl_index_top,rl_index_type_scenic;
	}
	public View getView(int position,View convertView,ViewGroup parent){
		ViewHolder vh;
		// Inflates and looks up views only when the list gives no recycled row.
		if(null==convertView){
			convertView = inflater.inflate(R.layout.scenicindex_group_type_item0,null);
			vh = new ViewHolder();
			vh.iv_index_type_scenic = (ImageView) convertView.findViewById(R.id.iv_index_type_scenic);
			vh.rl_index_type_scenic = (RelativeLayout) convertView.findViewById(R.id.rl_index_type_scenic);
			vh.rl_index_top = (RelativeLayout) convertView.findViewById(R.id.rl_index_top);
			vh.iv_index_top = (ImageView) convertView.findViewById(R.id.iv_index_top);
			vh.tv_index_top = (TextView) convertView.findViewById(R.id.tv_index_top);
			vh.iv_index_child_map_location = (ImageView) convertView.findViewById(R.id.iv_index_child_map_location);
			vh.tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
			vh.tv_child_note = (TextView) convertView.findViewById(R.id.tv_child_note);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Set on every bind because a recycled row keeps the visibility from its last use;
		// INVISIBLE keeps the button's space in the layout.
		if(isInScenic){
			vh.iv_index_child_map_location.setVisibility(View.VISIBLE);
		}else{
			vh.iv_index_child_map_location.setVisibility(View.INVISIBLE);
		}
		
		// Final so the click listeners below capture this row's item.
		final BN_ScenicIndex_GroupType itemData = ts.get(position);
		// Positions 0 to 4 get badges "TOP 1" to "TOP 5", and 3 and 4 share one drawable: position
		// 3 shows "TOP 4" with food_top4and5. Every other position hides the badge, which clears
		// one left on a recycled row.
		if (position == 0) {
			vh.rl_index_top.setVisibility(View.VISIBLE);
			vh.tv_index_top.setText("TOP 1");
			vh.iv_index_top.setImageDrawable(context.getResources().getDrawable(
					R.drawable.food_top1));
		} else if (position == 1) {
			vh.rl_index_top.setVisibility(View.VISIBLE);
			vh.tv_index_top.setText("TOP 2");
			vh.iv_index_top.setImageDrawable(context.getResources().getDrawable(
					R.drawable.food_top2));
		} else if (position == 2) {
			vh.rl_index_top.setVisibility(View.VISIBLE);
			vh.tv_index_top.setText("TOP 3");
			vh.iv_index_top.setImageDrawable(context.getResources().getDrawable(
					R.drawable.food_top3));
		} else if (position == 3) {
			vh.rl_index_top.setVisibility(View.VISIBLE);
			vh.tv_index_top.setText("TOP 4");
			vh.iv_index_top.setImageDrawable(context.getResources().getDrawable(
					R.drawable.food_top4and5));
		} else if (position == 4) {
			vh.rl_index_top.setVisibility(View.VISIBLE);
			vh.tv_index_top.setText("TOP 5");
			vh.iv_index_top.setImageDrawable(context.getResources().getDrawable(
					R.drawable.food_top4and5));
		}else{
			vh.rl_index_top.setVisibility(View.INVISIBLE);
		}
		vh.tv_child_name.setText(itemData.getTitle());
		vh.tv_child_note.setText(itemData.getSubTitle());
		// Loads the thumbnail asynchronously with rounded options, using nopic_bg as the
		// placeholder and 4 as the rounding argument.
		ImageLoader.getInstance().displayImage(itemData.getThumbnail(), vh.iv_index_type_scenic, ImageLoaderUtil.getInstance(context).createRoundedOptions(R.drawable.nopic_bg,4));
		// A new listener is set on each bind, replacing the one bound to the row's earlier item.
		vh.rl_index_type_scenic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty href makes the tap do nothing.
				if(!TextUtils.isEmpty(itemData.getHref())){
					Intent intentMyOrder = new Intent();
					intentMyOrder.putExtra("loadUrl", itemData.getHref());
					intentMyOrder.setClass(context, JumpHemlActivity.class);
					DebugLog.d(Url.IntentTAG, "name= "+JumpHemlActivity.class.getName());
					context.startActivity(intentMyOrder);
				}
				
			}
		});
		// Uses the adapter's spotId and scenicSpotName, so the guide opened is the same for every
		// row.
		vh.iv_index_child_map_location.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent zndy_intent=new Intent();
				zndy_intent.putExtra("scenicId", spotId);
				zndy_intent.putExtra("scenicName", scenicSpotName);
				zndy_intent.setClass(context, AC_ScenicSmartGuide.class);
				DebugLog.e(Url.IntentTAG, "name= "+AC_ScenicSmartGuide.class.getName());
				context.startActivity(zndy_intent);
			}
		});
		return convertView;		
	}
}
