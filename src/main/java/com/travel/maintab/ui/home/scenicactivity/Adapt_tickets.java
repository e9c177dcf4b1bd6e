/*
 * Renders the ticket groups (adult tickets, child tickets and so on) as rows, each with a header
 * and a collapsible nested list of that group's tickets. Each header shows a title and an open or
 * closed arrow image. groupList and childList are read by the same index: one row per group name,
 * with the tickets in the matching child list. Every bind hands that pair to a new
 * Adapt_tickets_item, along with the shared icon and activity. Which rows past the first are
 * expanded is kept in expandedGroups and reapplied on every bind, so recycled views show the right
 * state.
 */
package com.travel.maintab.ui.home.scenicactivity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.imageLoaderUtil.ImageLoaderUtil;
import com.travel.maintab.widget.Listlview;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 门票预定的适配器
 */
public class Adapt_tickets extends BaseAdapter {

    private Context context;
    private List<String> groupList; // 成人票和儿童票等
    private List<List<Map<String, Object>>> childList;
    private String icon;
    private Activity activity;
    /**
     * Positions of groups after the first that the user has expanded; bindings of type-1 rows read
     * it, and header clicks add or remove entries.
     */
    private Set<Integer> expandedGroups = new HashSet<Integer>();

    public Adapt_tickets(Context context, List<String> groupList,
                         List<List<Map<String, Object>>> childList, String icon, Activity activity) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
        this.icon = icon;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position 0 is the only type-0 row; every other position is type 1. Combined with
     * getViewTypeCount returning 2, ListView reuses a type-0 view only for position 0, so the
     * expanded state set when that view was inflated survives reuse.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        return 1;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ticket_item_layout, null);
            viewHolder.ticketmore = (ImageView) convertView
                    .findViewById(R.id.ticketmore);
            viewHolder.title = (TextView) convertView.findViewById(R.id.adult);
            viewHolder.ticketlayout = (RelativeLayout) convertView.findViewById(R.id.ticketlayout);
            viewHolder.ticketitemlayout = (LinearLayout) convertView.findViewById(R.id.ticketitemlayout);
            viewHolder.tickeitemlist = (Listlview)convertView.findViewById(R.id.tickeitemlist);

            // Only the first group starts expanded with its arrow image; other groups are set on
            // each bind from the groups the user has opened.
            if (getItemViewType(position) == 0) {
                viewHolder.ticketitemlayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ticket_group_open, viewHolder.ticketmore,
                        ImageLoaderUtil.getInstance(context).createNoRoundedOptions(R.drawable.nopic_bg));
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled type-1 view may have belonged to another group, so its header is rebuilt from
        // expandedGroups on each bind. For example, if the view for position 3 is reused for
        // position 5, it shows closed unless 5 was opened.
        if (getItemViewType(position) == 1) {
            boolean open = expandedGroups.contains(position);
            viewHolder.ticketitemlayout.setVisibility(open ? View.VISIBLE : View.GONE);
            ImageLoader.getInstance().displayImage(open ? "drawable://" + R.drawable.ticket_group_open : "drawable://" + R.drawable.ticket_group_closed, viewHolder.ticketmore,
                    ImageLoaderUtil.getInstance(context).createNoRoundedOptions(R.drawable.nopic_bg));
        }

        // 设置成人票，儿童票等
        String title = groupList.get(position).toString();

        // An empty title leaves the TextView's current text unchanged.
        if (!title.isEmpty()) {
            viewHolder.title.setText(title);
        }

        // 设置适配器
        Adapt_tickets_item adapter=new Adapt_tickets_item(context,groupList.get(position).toString(),childList.get(position),icon,activity);
        viewHolder.tickeitemlist.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //点击监听
        viewHolder.ticketlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewHolder.ticketitemlayout.getVisibility()== View.GONE){
                    expandedGroups.add(position);
                    viewHolder.ticketitemlayout.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ticket_group_open, viewHolder.ticketmore,
                            ImageLoaderUtil.getInstance(context).createNoRoundedOptions(R.drawable.nopic_bg));
                }else{
                    expandedGroups.remove(position);
                    viewHolder.ticketitemlayout.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ticket_group_closed, viewHolder.ticketmore,
                            ImageLoaderUtil.getInstance(context).createNoRoundedOptions(R.drawable.nopic_bg));
                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        public ImageView ticketmore;
        public TextView title;
        public RelativeLayout ticketlayout;
        public LinearLayout ticketitemlayout;
        public Listlview tickeitemlist;

    }
}
