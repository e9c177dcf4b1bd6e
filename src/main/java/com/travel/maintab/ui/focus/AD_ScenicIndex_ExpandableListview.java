/*
 * Adapter for the scenic index expandable list: groups come from groupData, and each group's
 * children come from the inner list of childData at the same position. Each group's type string is
 * compared with string resources to pick its icon, to decide whether the "more" label and arrow
 * appear, and to decide whether a tap opens the grouped list. Children show a name, a rounded
 * thumbnail and a subtitle, plus a map-location icon that opens the smart guide. The spot id,
 * name, coordinates and in-scenic flag given to the constructor are what the launched screens
 * receive.
 */
package com.travel.maintab.ui.focus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.base.uiUtils.AC_ContainFGBase;
import com.travel.maintab.bean.scenicindex.BN_ScenicIndex_Child;
import com.travel.maintab.bean.scenicindex.BN_ScenicIndex_Group;
import com.travel.maintab.tool.Url;

import java.util.List;

/**   
 * 类描述：	scenicIndex的ExpandableListView的Adapter
 */
public class AD_ScenicIndex_ExpandableListview extends BaseExpandableListAdapter {
	
	private List<BN_ScenicIndex_Group> groupData; 
	/**
	 * childData.get(i) holds the children of groupData.get(i), so both lists must keep the same
	 * length and order.
	 */
	private List<List<BN_ScenicIndex_Child>> childData; 
	
	private LayoutInflater mGroupInflater; 
	private LayoutInflater mChildInflater;
	
	/**
	 * Decides whether child location icons show and is forwarded to the group-type screen.
	 */
	boolean isInScenic;
	private String scenicSpotName;		//景点名称
	private String spotId;	//景点ID
	private String longitude,latitude;	//景点的经度，纬度

	private Context ctx;
	public AD_ScenicIndex_ExpandableListview(Context context, String spotId,
			String scenicSpotName, String longitude, String latitude,boolean isInScenic,
			List<BN_ScenicIndex_Group> groupData, 
			List<List<BN_ScenicIndex_Child>> childData ) {
		ctx = context;
		this.spotId = spotId;
		this.scenicSpotName = scenicSpotName;
		this.longitude = longitude;
		this.latitude = latitude;
		this.isInScenic = isInScenic;
		
		this.childData = childData;
		this.groupData = groupData;
		// Both inflaters are the same system layout inflater.
		mChildInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGroupInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition); 
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		return childData.get(groupPosition).size();
	}
	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition); 
	}
	@Override
	public int getGroupCount() {
		return groupData.size(); 
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ExpandableGroupHolder holder ;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params of the XML root are not applied.
			convertView = mGroupInflater.inflate(R.layout.scenicindex_tree_group,
					null);
			holder = new ExpandableGroupHolder();
			holder.title = (TextView) convertView.findViewById(R.id.main_tree_title_id);
			holder.rl_group = (RelativeLayout) convertView.findViewById(R.id.rl_group);
			holder.iv_group_type = (ImageView) convertView.findViewById(R.id.iv_group_type);
			holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
			holder.iv_index_arrow = (ImageView) convertView.findViewById(R.id.iv_index_arrow);
			convertView.setTag(holder);
		}
		else {
			holder = (ExpandableGroupHolder) convertView.getTag();
		}
		// 设置 大项目的 名称
		final String title = groupData.get(groupPosition).getName(); 
		holder.title.setText(title);
		// give in data
		final int childSize = groupData.get(groupPosition).getTotalCount();
		// give in data
		final String type = groupData.get(groupPosition).getType();
		// Scenic groups never show "more". Other types show it only above three items: a total of
		// 4 shows it and a total of 3 hides it.
		if(type.equals(ctx.getResources().getString(R.string.scenicindex_group_type_scenic))){
			holder.tv_more.setVisibility(View.INVISIBLE);
			holder.iv_index_arrow.setVisibility(View.INVISIBLE);
		}else{
			if(childSize <= 3){
				holder.tv_more.setVisibility(View.INVISIBLE);
				holder.iv_index_arrow.setVisibility(View.INVISIBLE);
			}else{
				holder.tv_more.setVisibility(View.VISIBLE);
				holder.iv_index_arrow.setVisibility(View.VISIBLE);
			}
		}
		//more listener
		holder.rl_group.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The tap opens a screen only under the same rule that shows "more", so a row
				// without the arrow does nothing.
				if(!type.equals(ctx.getResources().getString(R.string.scenicindex_group_type_scenic))){
					if(childSize > 3){
						//先页面转换到这里来
						Bundle b = new Bundle();	
						b.putString("scenicSpotId",spotId);
						b.putString("scenicSpotName",scenicSpotName);
						b.putString("longitude",longitude);
						b.putString("latitude",latitude);
						b.putBoolean("isInScenic",isInScenic);
						// Only the food and leisure types set groupType; any other non-scenic type
						// launches without it.
						if(type.equals(ctx.getResources().getString(R.string.scenicindex_group_type_food))){
							b.putString("groupType",ctx.getResources().getString(R.string.scenicindex_group_type_food));
						}else if(type.equals(ctx.getResources().getString(R.string.scenicindex_group_type_leisure))){
							b.putString("groupType",ctx.getResources().getString(R.string.scenicindex_group_type_leisure));
						}
						// Builds the intent through AC_ContainFGBase for FG_ScenicIndex_GroupType,
						// passing Url.scenicname and the bundle.
						Intent itScenicIndex = AC_ContainFGBase
								.createIntent(ctx, FG_ScenicIndex_GroupType.class
										.getName(), Url.scenicname, b);
						ctx.startActivity(itScenicIndex);
					}
				}
			}
		});
		
		// 根据字符串，设置Imageview的图案
		if(type.equals(ctx.getResources().getString(R.string.scenicindex_group_type_scenic))){
			holder.iv_group_type.setImageDrawable(ctx.getResources().getDrawable(R.drawable.index_landscape_atlas));
		}else if(type.equals(ctx.getResources().getString(R.string.scenicindex_group_type_food))){
			holder.iv_group_type.setImageDrawable(ctx.getResources().getDrawable(R.drawable.index_delicious));
		}else if(type.equals(ctx.getResources().getString(R.string.scenicindex_group_type_leisure))){
			holder.iv_group_type.setImageDrawable(ctx.getResources().getDrawable(R.drawable.index_fun));
		}
		
		return convertView;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ExpandableListHolder holder ;		
		if (convertView == null) {
			convertView = mChildInflater.inflate(R.layout.scenicindex_tree_child,
					null);
			holder = new ExpandableListHolder();
			holder.tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
			holder.tv_child_note = (TextView) convertView.findViewById(R.id.tv_child_note);
			holder.iv_index_child_scenic = (ImageView) convertView.findViewById(R.id.iv_index_child_scenic);
			holder.iv_index_child_map_location = (ImageView) convertView.findViewById(R.id.iv_index_child_map_location);
			convertView.setTag(holder);
			
		} else {
			holder = (ExpandableListHolder) convertView.getTag();
		}
		// give in data
		String type = groupData.get(groupPosition).getType();
		// Scenic groups get GONE, which takes no space. Other groups get VISIBLE inside the scenic
		// area and INVISIBLE outside it, where the icon still reserves its space.
		if(type.equals(ctx.getResources().getString(R.string.scenicindex_group_type_scenic))){
			holder.iv_index_child_map_location.setVisibility(View.GONE);
		}else{
			if(isInScenic){
				//在景区里面
				holder.iv_index_child_map_location.setVisibility(View.VISIBLE);
			}else{
				//不在景区里面
				holder.iv_index_child_map_location.setVisibility(View.INVISIBLE);
			}
		}
		
		final BN_ScenicIndex_Child unitData = childData.get(groupPosition).get(childPosition);
		// give in data
		holder.tv_child_name.setText(unitData.getName());
		
		// give in data
		ImageLoader.getInstance().displayImage(unitData.getThumbnail(), holder.iv_index_child_scenic,
						ImageLoaderUtil.getInstance(ctx).createRoundedOptions(R.drawable.nopic_bg,4));
		
		// 备注
		holder.tv_child_note.setText(unitData.getSubTitle());
		
		// Opens the guide for the adapter's spot id and name, whichever child row was tapped.
		holder.iv_index_child_map_location.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//进入导览界面
				Intent intentZndy = new Intent();
				intentZndy.putExtra("scenicId", spotId);
				intentZndy.putExtra("scenicName", scenicSpotName);
				intentZndy.setClass(ctx, AC_ScenicSmartGuide.class);
				DebugLog.v(Url.IntentTAG, "name= " + AC_ScenicSmartGuide.class.getName());
				ctx.startActivity(intentZndy);
			}
		});
		
		
		
		return convertView; 
	}
	/**
	 * Holders are stored as view tags, so recycled rows skip findViewById.
	 */
	class ExpandableGroupHolder { 
		ImageView iv_group_type ; 
		TextView title ; 
		RelativeLayout rl_group;
		TextView tv_more;
		ImageView iv_index_arrow ;
	} 
	class ExpandableListHolder { 
		ImageView iv_index_child_scenic ;			//景点图标
		TextView tv_child_name ;			//景点名称
		TextView tv_child_note ;				//备注
		ImageView iv_index_child_map_location ;				//定位景点
	} 
}
