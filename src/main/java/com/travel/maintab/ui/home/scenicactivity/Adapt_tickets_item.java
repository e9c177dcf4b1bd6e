/*
 * Binds the tickets of one group to rows showing name, price, a quota badge, and refundable and
 * visitor-info-required labels. Tapping the row body opens ScenicTicket_introduction_Activity. The
 * pay button opens ScenicTicket_sure_Activity, or a login prompt when Url.visitorId is empty. Both
 * screens receive the same extras, taken from the ticket's map plus the icon URL and the group
 * name. The adapter is created per group by Adapt_tickets, which passes in one group's list
 * together with that group's title.
 */
package com.travel.maintab.ui.home.scenicactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 门票界面的适配器
 */
public class Adapt_tickets_item extends BaseAdapter {
	private Context context;
	/**
	 * Despite the name, this holds a single group title, such as the adult-ticket label. It is
	 * sent to both target screens as the "type" extra.
	 */
	private String groupList;
	private List<Map<String, Object>>list=new ArrayList<>();
	private String icon;
	private Activity activity;

	public Adapt_tickets_item(Context context, String groupList, List<Map<String, Object>> list, String icon, Activity activity) {
		this.context = context;
		this.groupList = groupList;
		this.list = list;
		this.icon = icon;
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ticket_item_item_layout, null);
			viewHolder.ticketpay = (Button) convertView.findViewById(R.id.ticketpay);
			viewHolder.ticketprice=(TextView)convertView.findViewById(R.id.ticketprice);
			viewHolder.tikename=(TextView)convertView.findViewById(R.id.tikename);
			viewHolder.refundable=(TextView)convertView.findViewById(R.id.refundable);
			viewHolder.coupon=(TextView)convertView.findViewById(R.id.coupon);
			viewHolder.allVisitorInfoRequired=(TextView)convertView.findViewById(R.id.allVisitorInfoRequired);
			viewHolder.paylayout=(RelativeLayout)convertView.findViewById(R.id.paylayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// "ticketDescription", "ticketPrice" and "quota" must be non-null in every map, since
		// toString is called on them directly.
		if(!list.get(position).get("ticketDescription").toString().isEmpty()){
			viewHolder.tikename.setText(list.get(position).get("ticketDescription").toString());
		}
		if(!list.get(position).get("ticketPrice").toString().isEmpty()){
			viewHolder.ticketprice.setText(list.get(position).get("ticketPrice").toString());
		}
        // The quota badge is shown only for a non-empty value and hidden otherwise, so a recycled
        // row drops a stale badge.
        if(!list.get(position).get("quota").toString().isEmpty()){
			viewHolder.coupon.setText(list.get(position).get("quota").toString());
			viewHolder.coupon.setVisibility(View.VISIBLE);
		}else{
			viewHolder.coupon.setVisibility(View.GONE);
		}
		// The value is compared through toString, so both a Boolean true and the string "true"
		// show the label; null or any other value hides it.
		if(list.get(position).get("refundable")!=null && list.get(position).get("refundable").toString().equals("true")){
			viewHolder.refundable.setVisibility(View.VISIBLE);
		}else{
			viewHolder.refundable.setVisibility(View.GONE);
		}
		if(list.get(position).get("allVisitorInfoRequired")!=null && list.get(position).get("allVisitorInfoRequired").toString().equals("true")){
			viewHolder.allVisitorInfoRequired.setVisibility(View.VISIBLE);
		}else{
			viewHolder.allVisitorInfoRequired.setVisibility(View.GONE);
		}

		// Rebinding replaces this listener, so it captures the current position.
		viewHolder.paylayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLog.e(Url.IntentTAG, "name= "+ ScenicTicket_introduction_Activity.class.getName());
				Intent cs=new Intent();//将它理解为一种对象定义--将a中的数据传递给b
				cs.putExtra("title",list.get(position).get("ticketDescription").toString());
				cs.putExtra("price",list.get(position).get("ticketPrice").toString());
				cs.putExtra("url",icon);
				cs.putExtra("type",groupList);
				// A click also requires "idcardRequired", "max", "min", "aheadTime", "aheadDay"
				// and "scenicTicketId" to be non-null. All extras are passed as strings.
				cs.putExtra("isneed",list.get(position).get("idcardRequired").toString());
				cs.putExtra("max",list.get(position).get("max").toString());
				cs.putExtra("min",list.get(position).get("min").toString());
				cs.putExtra("aheadTime",list.get(position).get("aheadTime").toString());
				cs.putExtra("aheadDay",list.get(position).get("aheadDay").toString());
				cs.putExtra("scenicTicketId",list.get(position).get("scenicTicketId").toString());

				cs.setClass(context, ScenicTicket_introduction_Activity.class);
				// NEW_TASK allows the launch from a non-Activity context. CLEAR_TOP finishes any
				// activities above an existing instance of the target in the task.
				cs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(cs);
			}
		});
		viewHolder.ticketpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty visitor id is treated as not logged in. The dialog offers to open
				// UserLoginActivity; cancel only dismisses it, and no ticket screen is started
				// either way.
				if(Url.visitorId.equals("")){
					new AlertDialog(activity).builder().setTitle("友情提示").setMsg("请先登录").setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DebugLog.e(Url.IntentTAG, "name= "+ UserLoginActivity.class.getName());
							activity.startActivity(new Intent(activity,UserLoginActivity.class));
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
				}else{
					DebugLog.e(Url.IntentTAG, "name= "+ ScenicTicket_sure_Activity.class.getName());
					Intent cs=new Intent();//将它理解为一种对象定义--将a中的数据传递给b
					cs.putExtra("title",list.get(position).get("ticketDescription").toString());
					cs.putExtra("price",list.get(position).get("ticketPrice").toString());
					cs.putExtra("url",icon);
					cs.putExtra("type",groupList);
					cs.putExtra("isneed",list.get(position).get("idcardRequired").toString());
					cs.putExtra("max",list.get(position).get("max").toString());
					cs.putExtra("min",list.get(position).get("min").toString());
					cs.putExtra("aheadTime",list.get(position).get("aheadTime").toString());
					cs.putExtra("aheadDay",list.get(position).get("aheadDay").toString());
					cs.putExtra("scenicTicketId",list.get(position).get("scenicTicketId").toString());

					// Same extras as the row tap; only the target screen differs.
					cs.setClass(context, ScenicTicket_sure_Activity.class);
					cs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(cs);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		public Button ticketpay;
		public TextView ticketprice;
		public TextView tikename;
		public TextView refundable;
		public TextView coupon;
		public TextView allVisitorInfoRequired;
		public RelativeLayout paylayout;
	}
}
