/*
 * Binds a list of visitor reviews to rows showing an avatar, name, review text, date and a
 * five-icon score. Each row reads one map from ticketNoticelist by the keys "logo", "content",
 * "visitor", "createDate" and "score". The ViewHolder collects the five score ImageViews into an
 * ordered list, so the score can be drawn by index in a loop. A text field that is null or empty
 * is set to an empty string, so a recycled row never keeps another review's text.
 */
package com.travel.maintab.ui.home.scenicactivity;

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
import com.travel.maintab.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Adapt_tickets_buttom extends BaseAdapter{

	private Context context;
	/**
	 * One map per review; the row count comes from the size of this list.
	 */
	private List<Map<String, Object>> ticketNoticelist;

	public Adapt_tickets_buttom(Context context, List<Map<String, Object>> ticketNoticelist) {
		this.context = context;
		this.ticketNoticelist = ticketNoticelist;
	}

	@Override
	public int getCount() {
		return ticketNoticelist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.scenicticketactivity_layout_buttom_item, parent,
					false);
			viewHolder.usericon = (RoundImageView) convertView.findViewById(R.id.usericon);
			viewHolder.username = (TextView) convertView.findViewById(R.id.username);
			viewHolder.usercontent  = (TextView) convertView.findViewById(R.id.usercontent);
			viewHolder.createDate = (TextView) convertView.findViewById(R.id.createDate);
			viewHolder.score1 = (ImageView) convertView.findViewById(R.id.score1);
			viewHolder.score2 = (ImageView) convertView.findViewById(R.id.score2);
			viewHolder.score3 = (ImageView) convertView.findViewById(R.id.score3);
			viewHolder.score4 = (ImageView) convertView.findViewById(R.id.score4);
			viewHolder.score5 = (ImageView) convertView.findViewById(R.id.score5);
			// Order matters: index 0 is score1 and index 4 is score5. The fill loop lights icons
			// from the left by this index.
			viewHolder.score = new ArrayList<ImageView>();
			viewHolder.score.add(viewHolder.score1);
			viewHolder.score.add(viewHolder.score2);
			viewHolder.score.add(viewHolder.score3);
			viewHolder.score.add(viewHolder.score4);
			viewHolder.score.add(viewHolder.score5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// "logo" must be present in every map, because its value is converted with toString
		// without a null check. While loading or on failure, user_default is shown.
		ImageLoader.getInstance().displayImage(ticketNoticelist.get(position).get("logo").toString(), viewHolder.usericon,
				ImageLoaderUtil.getInstance(context).createNoRoundedOptions(R.drawable.user_default));

		// Each of these three fields is cleared explicitly when missing, overwriting whatever text
		// a recycled view held.
		if(ticketNoticelist.get(position).get("content")!=null  &&
				!ticketNoticelist.get(position).get("content").toString().isEmpty()){
			viewHolder.usercontent.setText(ticketNoticelist.get(position).get("content").toString());
		}else{
			viewHolder.usercontent.setText("");
		}
		if(ticketNoticelist.get(position).get("visitor") !=null
				&& !ticketNoticelist.get(position).get("visitor").toString().isEmpty()){
			viewHolder.username.setText(ticketNoticelist.get(position).get("visitor").toString());
		}else{
			viewHolder.username.setText("");
		}
		if(ticketNoticelist.get(position).get("createDate")!=null
				&& !ticketNoticelist.get(position).get("createDate").toString().isEmpty()){
			viewHolder.createDate.setText(ticketNoticelist.get(position).get("createDate").toString());
		}else{
			viewHolder.createDate.setText("");
		}

		// Icons with index below the score are selected and the rest unselected. For example,
		// score "3" lights indices 0–2 and leaves 3–4 unselected. Any score of 5 or more lights
		// all five; 0 or a negative score lights none.
		if(ticketNoticelist.get(position).get("score")!=null
				&&  ticketNoticelist.get(position).get("score").toString().length()>0){
			for (int i=0;i<5;i++){
				// The score is re-parsed on every pass. A value that is not an integer string
				// makes Integer.parseInt throw NumberFormatException.
				if(i<Integer.parseInt(ticketNoticelist.get(position).get("score").toString())){
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_selected,viewHolder.score.get(i),
							ImageLoaderUtil.getInstance(context).createNoRoundedOptions(R.drawable.nopic_bg));

				}else{
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_unselected,viewHolder.score.get(i),
							ImageLoaderUtil.getInstance(context).createNoRoundedOptions(R.drawable.nopic_bg));
				}
			}
		}else{
			// A missing or empty score resets all five icons to unselected, clearing any stars
			// left on a recycled view.
			for (int i=0;i<5;i++){
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.collection_unselected,viewHolder.score.get(i),
						ImageLoaderUtil.getInstance(context).createNoRoundedOptions(R.drawable.nopic_bg));
			}
		}

		return convertView;

	}

	class ViewHolder {
		public RoundImageView usericon;
		public TextView username;
		public TextView usercontent;

		public TextView createDate;

		public ImageView score1;
		public ImageView score2;
		public ImageView score3;
		public ImageView score4;
		public ImageView score5;
		public List<ImageView> score;
	}
}
