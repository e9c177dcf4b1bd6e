/*
 * Shows each ScenicRequireMentType as a vertical cell with a 32dp square icon above its centered
 * name. The cell is built in code the first time and only refilled when it is recycled. The icon
 * is loaded from the type's logo through the universal image loader, with display options built
 * from a drawable that Utils_GetSheShi picks by the type's name.
 */
package com.travel.maintab.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.bean.smartguide.ScenicRequireMentType;
import com.travel.maintab.ui.basic.AD_Base;
import com.travel.maintab.util.Utils_DpPx;
import com.travel.maintab.util.Utils_GetSheShi;

import java.util.List;

/** The facility categories of the smart guide: each shows its logo and name. */
public class ScenicRequireMentGridViewAdapter extends AD_Base<ScenicRequireMentType> {
	private final Context context;

	public ScenicRequireMentGridViewAdapter(Context context, List<ScenicRequireMentType> types) {
		super(context);
		this.context = context;
		setDatas(types);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes any recycled view came from this adapter. Child 0 must stay the
		// ImageView and child 1 the TextView, because the lookups below use those indexes.
		LinearLayout item = (LinearLayout) convertView;
		if (item == null) {
			item = new LinearLayout(context);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER);
			int size = Utils_DpPx.dip2px(context, 32);
			item.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setTextColor(Color.BLACK);
			name.setGravity(Gravity.CENTER);
			item.addView(name);
		}
		// Only the image and the name change per position; the layout made in the branch above is
		// kept when the cell is reused.
		ScenicRequireMentType type = ts.get(position);
		ImageLoader.getInstance().displayImage(type.logo, (ImageView) item.getChildAt(0),
				ImageLoaderUtil.getInstance(context).createNoRoundedOptions(Utils_GetSheShi.getSheShiDrawable(type.name)));
		((TextView) item.getChildAt(1)).setText(type.name);
		return item;
	}
}
