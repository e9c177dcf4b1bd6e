/*
 * Shows a square feed as an expandable list: each group is a publisher header with avatar, name,
 * distance and an add-friend icon, and each child is one media post with its text, location,
 * images and action bar. setGroupData copies the groups in, refreshes and expands every group, and
 * getChildView and getGroupView then build fresh views and wire click listeners that open other
 * screens or call getData. getData posts praise, collect or cancel-collect requests and reconciles
 * the shared BNMediasList flags when the server answers. The pinned-header callbacks at the end
 * report header state and remember a click status per group.
 */
package com.travel.maintab.ui.square;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.BNMediasList;
import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.bean.BN_MediaListInfo_square;
import com.travel.maintab.com.taobao.openimui.sample.FindContactActivity;
import com.travel.maintab.media.MediaCommentActivity;
import com.travel.maintab.media.MediaPlayActivity;
import com.travel.maintab.tool.CircleImageView;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.my.AC_MyPushMedia;
import com.travel.maintab.ui.my.UserLoginActivity;
import com.travel.maintab.umengshared.SharedActivity;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.widget.photoview.ImagePagerActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Serves both the group and child rows of PinnedHeaderExpandableListView and answers its
 * HeaderAdapter callbacks from the same groupData.
 */
public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements
        PinnedHeaderExpandableListView.HeaderAdapter {
    /**
     * Owned copy of the groups; setGroupData replaces its contents, so callers keep their own list
     * untouched and getGroupCount never sees null.
     */
    private List<BN_MediaListInfo_square> groupData = new ArrayList<BN_MediaListInfo_square>();

    /**
     * Shared Universal Image Loader options for avatars and grid thumbnails: cached in memory and
     * on disk, with nopic_bg shown while loading and on failure.
     */
    private DisplayImageOptions mOptions;

    /**
     * Held so setGroupData can expand groups and getHeaderState can ask whether a group is
     * expanded.
     */
    private PinnedHeaderExpandableListView listView;

    private Context context;

    private LayoutInflater inflater;

    /**
     * The context is used for inflating, starting activities, toasts and density lookups, and
     * getGroupView casts it to Activity for startActivityForResult, so it must be an Activity.
     */
    public PinnedHeaderExpandableAdapter(Context context, PinnedHeaderExpandableListView listView) {
    	mOptions = new DisplayImageOptions.Builder()
        .cacheOnDisk(true).cacheInMemory(true)
        .showImageOnLoading(R.drawable.nopic_bg)
        .showImageOnFail(R.drawable.nopic_bg)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .build();
        this.context = context;
        this.listView = listView;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * A null list just empties the adapter.
     */
    public void setGroupData(List<BN_MediaListInfo_square> data) {
        // 展示分组信息
        groupData.clear();
        if (data != null) {
            groupData.addAll(data);
        }
        // The list is notified before the loop so it already knows the new group count when each
        // index is expanded.
        notifyDataSetChanged();

        // 设置全部展开
        for (int i = 0; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the group's media list is non-null and holds the index, as getChildrenCount
        // reports.
        return groupData.get(groupPosition).getMedias().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
    	ViewHolderChild holder = null;

        // 子项视图每次重新创建，不复用 convertView
        convertView = createChildrenView();

        holder = new ViewHolderChild();
        holder.pushtime = (TextView) convertView.findViewById(R.id.push_time);
        holder.dragview_iv_item = (PHOGradview) convertView.findViewById(R.id.dragview_iv_item);
        holder.playbutton = (Button) convertView.findViewById(R.id.play_button);
        holder.addfav = (ImageView) convertView.findViewById(R.id.add_fav);
        holder.add_share = (ImageView) convertView.findViewById(R.id.add_share);
        holder.goodicon = (ImageView) convertView.findViewById(R.id.good_icon);
        holder.addgoodtimes = (TextView) convertView.findViewById(R.id.add_good_times);
        holder.messageicon = (ImageView) convertView.findViewById(R.id.message_icon);
        holder.messagenub = (TextView) convertView.findViewById(R.id.message_nub);
        holder.mRelativeLayout2 = ( RelativeLayout) convertView.findViewById(R.id.travel_offer_layout);
        holder.txt_kongzhi = (TextView) convertView.findViewById(R.id.txt_kongzhi);
        holder.lay_add_share = (LinearLayout) convertView.findViewById(R.id.lay_add_share);
        holder.lay_add_fav = (LinearLayout) convertView.findViewById(R.id.lay_add_fav);
        holder.lay_good_icon = (LinearLayout) convertView.findViewById(R.id.lay_good_icon);
        holder.lay_message_icon = (LinearLayout) convertView.findViewById(R.id.lay_message_icon);
        holder.pushlocation = (TextView) convertView.findViewById(R.id.push_location);
        holder.view_line1 = (View) convertView.findViewById(R.id.view_line1);
        holder.view_line2 = (View) convertView.findViewById(R.id.view_line2);
        holder.re_weizhi_flag = (RelativeLayout) convertView.findViewById(R.id.re_weizhi_flag);
        holder.tv_sqnefr_distance_iv = (ImageView) convertView.findViewById(R.id.tv_sqnefr_distance_iv);
        holder.tv_sqnefr_distance = (TextView) convertView.findViewById(R.id.tv_sqnefr_distance);
        holder.re_dantu_xianshi = (RelativeLayout) convertView.findViewById(R.id.re_dantu_xianshi);
        holder.iv_dantu_xianshi = (ImageView) convertView.findViewById(R.id.iv_dantu_xianshi);

        // itemData is the live object inside groupData, so the click handlers below change state
        // that getData and later redraws read.
        final BNMediasList itemData = groupData.get(groupPosition).getMedias().get(childPosition);
        // Cast to ArrayList so the list can be passed whole as the "listobj" extra; a List of
        // another class would throw ClassCastException here.
        final ArrayList<BN_MediaInfomediaUrl> info = (ArrayList<BN_MediaInfomediaUrl>) groupData.get(groupPosition).getMedias().get(childPosition).getMediaUrlItems();
        final String thumbnail = itemData.getThumbnail();
        final String targetId = itemData.getMediaId();
        final String visitorId = itemData.getVisitorId();
        final String pusherName = itemData.getVisitorName();
        final String createType = itemData.getCreateType();
        final int type = itemData.getType();
        final String id = itemData.getMediaId();

        // The praise and comment counts are written here and again before returning.
        holder.addgoodtimes.setText(String.valueOf(itemData.getThumbSum()));
        holder.messagenub.setText(String.valueOf(itemData.getCommentsNum()));

        final String pushtext = itemData.getContent();
        // list_size is the last child's index; the last post in a group shows view_line2 and all
        // others view_line1, e.g. with 3 posts only childPosition 2 gets view_line2.
        int list_size = groupData.get(groupPosition).getMedias().size() - 1;
        if(childPosition >= list_size){
        	holder.view_line2.setVisibility(View.VISIBLE);
        	holder.view_line1.setVisibility(View.GONE);
        }else {
        	holder.view_line2.setVisibility(View.GONE);
        	holder.view_line1.setVisibility(View.VISIBLE);
		}

        // Splitting on newlines counts the text's lines; a null text gives zero lines.
        final String[] len = pushtext == null ? new String[0] : pushtext.split("\n");
        int lines = len.length;
        if (TextUtils.isEmpty(pushtext) || pushtext.length() <= 0 || pushtext == null) {
        	holder.pushlocation.setVisibility(View.GONE);
		}else {
			holder.pushlocation.setVisibility(View.VISIBLE);
			// Text of at most 70 characters and 3 lines is shown whole with the toggle hidden;
			// otherwise the toggle shows and the text gets "..." appended, e.g. 100 characters
			// become the first 70 plus "...", while 40 characters on 5 lines stay whole with "..."
			// and a 3-line limit.
			if (pushtext.length() <= 70 && lines <= 3) {
				holder.pushlocation.setText(pushtext);
				holder.txt_kongzhi.setVisibility(View.GONE);
			} else {
				holder.txt_kongzhi.setVisibility(View.VISIBLE);
				String showtext;
				if (pushtext.length() > 70) {
					showtext = pushtext.substring(0, 70);
					holder.pushlocation.setMaxLines(3);
				}else {
					showtext = pushtext;
					holder.pushlocation.setMaxLines(3);
				}
				holder.pushlocation.setText(showtext + "...");
			}
		}
        final ViewHolderChild child = holder;
        // Toggles between full text with up to 7 lines and the shortened form, deciding by the
        // toggle's current label rather than a stored flag.
        holder.txt_kongzhi.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if ("[展开]".equals(child.txt_kongzhi.getText())) {
        			child.pushlocation.setText(pushtext);
        			child.pushlocation.setMaxLines(7);
        			child.txt_kongzhi.setText("[收起]");
				}else {
					// Collapsing repeats the 70-character cut; shorter text keeps its full string
					// and is only limited to 3 lines again.
					if (pushtext.length() > 70) {
						String showtext= pushtext.substring(0, 70);
						child.pushlocation.setText(showtext+"...");
						child.pushlocation.setMaxLines(3);
					}else {
						child.pushlocation.setMaxLines(3);
					}
					child.txt_kongzhi.setText("[展开]");
				}
        	}
        });
        //赋值时间
        holder.pushtime.setText(itemData.getPushDate());
        //位置信息存在时显示位置
        final String weizhi = itemData.getAddress();
        // Addresses of two characters or fewer are treated as absent, so the location row keeps
        // its layout default.
        if (!TextUtils.isEmpty(weizhi) && weizhi.length() > 2) {
			holder.re_weizhi_flag.setVisibility(View.VISIBLE);
			holder.tv_sqnefr_distance.setText(weizhi);
		}

        // A post with exactly one media item uses the single-image view; any other count,
        // including zero, uses the grid.
        if (info.size() == 1) {
        	holder.re_dantu_xianshi.setVisibility(View.VISIBLE);
			holder.dragview_iv_item.setVisibility(View.GONE);
			
			// Width and height come from the media record and are treated as pixels, later resized
			// through dip2px.
			int h = info.get(0).getHeight();
			int w = info.get(0).getWidth();
			String jiazai_url = (info.get(0).getMediaItemUrl());
			// mediaItemUrl is used when longer than 5 characters; otherwise the branch below loads
			// mediaUrl with the same sizing rules.
			if (!TextUtils.isEmpty(jiazai_url) && jiazai_url.length() > 5) {
				// Sizes are used only when both are positive and below 1900 high and 1080 wide;
				// anything else gets a fixed 84×84 dp box.
				if (!TextUtils.isEmpty(String.valueOf(h)) && !TextUtils.isEmpty(String.valueOf(w)) &&  h > 0 && w > 0 &&  h<1900 && w< 1080) {
					DebugLog.e("xys", "单图宽高为:"+h+"宽为:"+w);
					// When either side exceeds 150, both are divided by the integer quotient of
					// the longer side over 150, e.g. 400×200 gives divisor 2 and becomes 200×100;
					// the divisor is at least 1 because the longer side is over 150.
					if (h > 150 || w > 150) {
						float flag_int_bili = 0;
						if (h > w ) {
							flag_int_bili = h/150;
							h = (int)(h/flag_int_bili);
							w = (int)(w/flag_int_bili);
						}else if(w >= h){
							flag_int_bili = w/150;
							h = (int)(h/flag_int_bili);
							w = (int)(w/flag_int_bili);
						}
					}
					// Picasso resizes to the scaled size in pixels and shows nopic_bg_dantu if
					// loading fails.
					Picasso.with(context).load(info.get(0).getMediaItemUrl()).resize(dip2px(w), dip2px(h)).error(R.drawable.nopic_bg_dantu).into(holder.iv_dantu_xianshi);
				}else {
					Picasso.with(context).load(info.get(0).getMediaItemUrl()).resize(dip2px(84), dip2px(84)).error(R.drawable.nopic_bg_dantu).into(holder.iv_dantu_xianshi);
				}
			}else {
				if (!TextUtils.isEmpty(String.valueOf(h)) && !TextUtils.isEmpty(String.valueOf(w)) && h > 0 && w > 0 && h < 1900 && w < 1080) {
					DebugLog.e("xys", "单图宽高为:"+h+"宽为:"+w);
					if (h > 150 || w > 150) {
						float flag_int_bili = 0;
						if (h > w ) {
							flag_int_bili = h/150;
							h = (int)(h/flag_int_bili);
							w = (int)(w/flag_int_bili);
						}else if(w >= h){
							flag_int_bili = w/150;
							h = (int)(h/flag_int_bili);
							w = (int)(w/flag_int_bili);
						}
					}
					Picasso.with(context).load(info.get(0).getMediaUrl()).resize(dip2px(w), dip2px(h)).error(R.drawable.nopic_bg_dantu).into(holder.iv_dantu_xianshi);
				}else {
					Picasso.with(context).load(info.get(0).getMediaUrl()).resize(dip2px(84), dip2px(84)).error(R.drawable.nopic_bg_dantu).into(holder.iv_dantu_xianshi);
				}
			}
			// Tapping the single image follows the post type: type 0 opens MediaPlayActivity with
			// the same extras as the play button, type 1 opens the image pager at index 0, other
			// types do nothing.
			holder.iv_dantu_xianshi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (itemData.getType() == 0) {
			            Intent intent_dantu = new Intent();
			            intent_dantu.putExtra("listobj", info);
			            intent_dantu.putExtra("thumbnail", thumbnail);
			            intent_dantu.putExtra("ColStatus", itemData.getCollect());
			            intent_dantu.putExtra("id", id);
			            intent_dantu.putExtra("type", String.valueOf(type));
			            intent_dantu.setClass(context, MediaPlayActivity.class);
			            DebugLog.e(Url.IntentTAG, "name= "+MediaPlayActivity.class.getName());
			            context.startActivity(intent_dantu);
			        } else if (itemData.getType() == 1) {
			            ArrayList<String> imageUrls = new ArrayList<>();
			            if (info != null && info.size() > 0) {
			                for (int i = 0; i < info.size(); i++) {
			                    if (info.get(0).getMediaUrl().endsWith("jpg")) {
			                        imageUrls.add(info.get(i).getMediaUrl());
			                    } else {
			                        imageUrls.add(info.get(i).getThumbnail());
			                    }

			                }
			            }
			            Intent intent = new Intent(context, ImagePagerActivity.class);
			            intent.putExtra("image_urls", imageUrls);
			            intent.putExtra("image_index", 0);
			            DebugLog.d(Url.IntentTAG, "name= "+ImagePagerActivity.class.getName());
			            context.startActivity(intent);
			        }
				}
			});
		}else {
        	holder.re_dantu_xianshi.setVisibility(View.GONE);
			holder.dragview_iv_item.setVisibility(View.VISIBLE);
			// A new GridAdapter is made per bind because the child view itself is never reused.
			GridAdapter gridAdapter = new GridAdapter(childPosition);
	        holder.dragview_iv_item.setAdapter(gridAdapter);
	        gridAdapter.setInfos(info);
		}

        if (itemData.isSelectFAV()) {
            holder.addfav.setBackgroundResource(R.drawable.collection_selected1);
        } else {
            holder.addfav.setBackgroundResource(R.drawable.collection1);
        }
        // Collecting needs a logged-in visitor; without Url.visitorId the login screen opens
        // instead.
        holder.lay_add_fav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Url.visitorId)) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Flags flip at once before the request; getData restores them if the server
                    // reports no success. Code 3 cancels, code 2 collects.
                    if (itemData.isSelectFAV()) {
                        itemData.setSelectFAV(false);
			            itemData.setCollect(false);
                        getData(id, Url.visitorId, type, 3);

                    } else {
                        itemData.setSelectFAV(true);
			            itemData.setCollect(true);
                        getData(id, Url.visitorId, type, 2);

                    }
                }
            }
        });

        holder.lay_add_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("share_url", itemData.getShareUrl());
                intent.putExtra("share_image", itemData.getThumbnail());
                 intent.putExtra("share_title", itemData.getVisitorName() + "在"+"乐游宝"+"上传的媒体");
                intent.putExtra("share_text", itemData.getContent());
                intent.setClass(context, SharedActivity.class);
                DebugLog.e(Url.IntentTAG, "name= "+SharedActivity.class.getName());
                context.startActivity(intent);
            }
        });
        if (itemData.isSelectZAN()

                ) {
            holder.goodicon.setBackgroundResource(R.drawable.hearted1);
        } else {
            holder.goodicon.setBackgroundResource(R.drawable.heart1);
        }
        // Praise works one way only: a second tap shows a toast and sends nothing.
        holder.lay_good_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	 if (TextUtils.isEmpty(Url.visitorId)) {
                     Intent intent = new Intent(context, UserLoginActivity.class);
                     context.startActivity(intent);
                 }else {
                	 if (itemData.isSelectZAN()) {
                 		Toast.makeText(context, "重复点赞无效", Toast.LENGTH_SHORT).show();
                 	}else {
                 		itemData.setSelectZAN(true);
	                    itemData.setThumb(true);
	                    // The count is stored as a string, so it is parsed, incremented and stored
	                    // back, e.g. "12" becomes "13"; non-numeric text throws
	                    // NumberFormatException.
	                    int num = Integer.parseInt(itemData.getThumbSum()) + 1;
	                    itemData.setThumbSum("" + num);
	                    getData(id, Url.visitorId, type, 1);
                 	}
				}
            }
        });
        // Comments open MediaCommentActivity keyed by the media id, again only for a logged-in
        // visitor.
        holder.lay_message_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	 if (TextUtils.isEmpty(Url.visitorId)) {
                     Intent intent = new Intent(context, UserLoginActivity.class);
                     context.startActivity(intent);
                 }else {
                	 Intent intent = new Intent();
                     intent.putExtra("mediaId", targetId);
                     intent.putExtra("type", "mediaId");
                     intent.setClass(context, MediaCommentActivity.class);
                     DebugLog.e(Url.IntentTAG, "name= "+MediaCommentActivity.class.getName());
                     context.startActivity(intent);
				}
            }
        });

        // Type 1 hides the play button, type 0 wires it to MediaPlayActivity; other types leave
        // the layout's default.
        if (itemData.getType() == 1) {
            holder.playbutton.setVisibility(View.INVISIBLE);
        } else if (itemData.getType() == 0) {
            holder.playbutton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("listobj", info);
                    intent.putExtra("thumbnail", thumbnail);
                    intent.putExtra("ColStatus", itemData.getCollect());
                    intent.putExtra("id", id);
                    intent.putExtra("type", String.valueOf(type));
                    intent.setClass(context, MediaPlayActivity.class);
                    DebugLog.e(Url.IntentTAG, "name= "+MediaPlayActivity.class.getName());
                    context.startActivity(intent);
                }
            });
            holder.playbutton.setVisibility(View.VISIBLE);
        }
        holder.addgoodtimes.setText(String.valueOf(itemData.getThumbSum()));
        holder.messagenub.setText(String.valueOf(itemData.getCommentsNum()));

        if (itemData.getMediaUrlItems() != null) {
        }
        
        return convertView;
    }
    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public int dip2px(float dpValue) {  
        // Adding 0.5 rounds to nearest, e.g. 84 dp at density 1.5 gives 126.5 and truncates to 126
        // px.
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    } 
    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     */  
    public int px2dip(float pxValue) {  
        // The reverse conversion with the same rounding, e.g. 126 px at density 1.5 gives 84.5 and
        // truncates to 84 dp.
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f);  
    }  

    @Override
    public int getChildrenCount(int groupPosition) {
    	 // An empty adapter and a group with a null or empty media list both report 0 children.
    	 if (groupData == null || groupData.size() == 0) {
             return 0;
         }
         List<BNMediasList> mediasLists = groupData.get(groupPosition).getMedias();

        Log.i("mediasLists", "getChildrenCount: "+(mediasLists ==null?0:mediasLists.size()));

         return mediasLists == null || mediasLists.size() == 0 ? 0 : mediasLists.size();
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
        return 0;
    }

    /**
     * Builds the publisher header from the group fields and takes the click targets from the
     * group's first post.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder = null;

        // 分组视图每次重新创建，不复用 convertView
        convertView = createGroupView();

        holder = new ViewHolderGroup();
        holder.userIcon = (CircleImageView) convertView.findViewById(R.id.user_icon);
        holder.iv_add_friend = (ImageView) convertView.findViewById(R.id.iv_add_friend);
        holder.pushername = (TextView) convertView.findViewById(R.id.pusher_name);
        holder.tv_sqnefr_distance = (TextView) convertView.findViewById(R.id.tv_sqnefr_distance);
        
        // Logos shorter than 5 characters fall back to the default avatar resource instead of the
        // image loader.
        String logi_url = groupData.get(groupPosition).getLogo();
        if (!TextUtils.isEmpty(logi_url) && !logi_url.equals("") && logi_url.length() >= 5) {
        	
        	ImageLoader.getInstance().displayImage(groupData.get(groupPosition).getLogo(), holder.userIcon, mOptions);
		}else {
			 holder.userIcon.setBackgroundResource(R.drawable.user_default);
		}
        
        holder.pushername.setText(groupData.get(groupPosition).getVisitorName()); 
        holder.tv_sqnefr_distance.setText(groupData.get(groupPosition).getJuli());

        // Requires every group to hold at least one post; an empty media list throws here.
        final BNMediasList itemData = groupData.get(groupPosition).getMedias().get(0);
        @SuppressWarnings("unchecked")
		final ArrayList<BN_MediaInfomediaUrl> mediaUrlItems = (ArrayList<BN_MediaInfomediaUrl>) itemData.getMediaUrlItems();
        final String thumbnail = itemData.getThumbnail();
        final String targetId = itemData.getMediaId();
        final String pushUserId = itemData.getVisitorId();
        final String pusherName = itemData.getVisitorName();
        final String createType = itemData.getCreateType();
        final int type = itemData.getType();
        final String strId =  itemData.getMediaId();
        
        // A guest always sees the publisher's post list; a logged-in user whose id matches the
        // first post's visitor opens their own list with request code 101, others see the
        // publisher's list.
        holder.userIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
            	if (TextUtils.isEmpty(Url.visitorId)) {
            		  Intent intent = new Intent();
            		  intent.putExtra("pushUserId", pushUserId);
                        intent.putExtra("pusherName", pusherName);
                        intent.putExtra("createType", createType);
                        intent.setClass(context, AC_UserPushList.class);
                        DebugLog.e(Url.IntentTAG, "name= "+AC_UserPushList.class.getName());
                        context.startActivity(intent);
    			} else {
    				if (Url.visitorId .equals(groupData.get(groupPosition).getMedias().get(0).getVisitorId())) {
    					  Intent intent = new Intent();
                      intent.setClass(context, AC_MyPushMedia.class);
                      DebugLog.e(Url.IntentTAG, "name= "+AC_MyPushMedia.class.getName());
                      ((Activity)context).startActivityForResult(intent, 101);
    				}else {
    					 Intent intent = new Intent();
    			            intent.putExtra("pushUserId", pushUserId);
    			            intent.putExtra("pusherName", pusherName);
    			            intent.putExtra("createType", createType);
    			            intent.setClass(context, AC_UserPushList.class);
    			            DebugLog.e(Url.IntentTAG, "name= "+AC_UserPushList.class.getName());
    			            context.startActivity(intent);
    				}
    			}
                
            }

        });
        // The add-friend icon shows only when a visitor id is set.
        if (Url.visitorId != null && !TextUtils.isEmpty(Url.visitorId)
				 && Url.visitorId.length() > 0 ) {
			holder.iv_add_friend.setVisibility(View.VISIBLE);
		}else {
			holder.iv_add_friend.setVisibility(View.GONE);
		}

        holder.iv_add_friend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
           	 // The chat id travels through the static Url.im_menber field rather than an intent
           	 // extra, so FindContactActivity reads it from there.
           	 Url.im_menber = itemData.getImUserId();
     		 Intent intent = new Intent().setClass(context, FindContactActivity.class);
     		 context.startActivity(intent);
            }
      });   
        
        
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Inflated without a parent, so the root layout's own layout params are not applied.
     */
    private View createChildrenView() {
        return inflater.inflate(R.layout.item_adphotography_fjpy, null);
    }

    /**
     * Holds the child-row widgets found in getChildView; the handlers read them through a final
     * copy.
     */
    class ViewHolderChild {
        public TextView pushtime;
        public TextView name;
        public TextView more;
        public TextView pushlocation;
        public ImageView addfav, add_share;
        public Button playbutton;
        public TextView zan;
        public PHOGradview dragview_iv_item;
        public ImageView goodicon;
        public TextView addgoodtimes;
        public ImageView messageicon;
        public TextView messagenub;
        public RelativeLayout mRelativeLayout2, re_weizhi_flag, re_dantu_xianshi;
        public View view_line1, view_line2;
        public ImageView iv_dantu_xianshi, tv_sqnefr_distance_iv;
        public TextView txt_kongzhi, tv_sqnefr_distance;
        public LinearLayout lay_add_share, lay_add_fav, lay_good_icon, lay_message_icon;

    }

    private View createGroupView() {
        return inflater.inflate(R.layout.item_head_suarenear_friend, null);
    }
    /**
     * Holds the header widgets found in getGroupView.
     */
    class ViewHolderGroup{
    	public TextView pushername;
    	public CircleImageView userIcon;
    	public ImageView iv_add_friend;
    	public TextView tv_sqnefr_distance;
    }

    /**
     * Returns 2 on a group's last child, 0 on a collapsed group's own row (childPosition -1) and 1
     * otherwise, e.g. with 3 children position 2 gives 2; a group with no children makes -1 equal
     * childCount - 1 and so gives 2.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // 返回头部状态值，供 PinnedHeaderExpandableListView 使用
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
    }

    /**
     * Per-group click status stored by setGroupClickStatus; keys are group positions, so the
     * statuses follow positions rather than data.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // Groups never set report 0.
        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    /**
     * Holds the one image view of a grid cell.
     */
    class ViewHolder {
        ImageView iv;
    }

    /**
     * Fills the grid of a multi-image post; itemPos is the child position passed in when it is
     * made.
     */
    private class GridAdapter extends BaseAdapter {
        private final String TAG = GridAdapter.class.getSimpleName();
        private ArrayList<BN_MediaInfomediaUrl> infos = new ArrayList<BN_MediaInfomediaUrl>();
        private int itemPos;
        
        public GridAdapter(int position){
        	itemPos = position;
        }
        /**
         * Copies the given items so later changes to the caller's list do not reach the grid; null
         * or empty input leaves it empty.
         */
        public void setInfos(List<BN_MediaInfomediaUrl> infos) {
        	this.infos.clear();
            if (infos != null && infos.size() > 0) {
	            this.infos.addAll(infos);
            }
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	View view = null;
            ViewHolder holder;
            if (view == null) {
            	view = View.inflate(context, R.layout.item_photography_gradview, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) view.findViewById(R.id.iv_gradview_photo);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
            
            // Same URL choice as the single image but with a 5-character threshold: mediaItemUrl
            // when at least 5 long, else mediaUrl.
            String jiazai_url = (infos.get(position).getMediaItemUrl());
            if (!TextUtils.isEmpty(jiazai_url) && jiazai_url.length() >= 5) {
				ImageLoader.getInstance().displayImage(infos.get(position).getMediaItemUrl(), holder.iv, mOptions);
			} else {
	            ImageLoader.getInstance().displayImage(infos.get(position).getMediaUrl(), holder.iv, mOptions);
			}
            // Every tap sends all media URLs, so the pager can swipe the whole post, and opens it
            // at the tapped position.
            holder.iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    if (infos != null && infos.size() > 0) {
	                    for (int i = 0; i< infos.size(); i++) {
	                        imageUrls.add(infos.get(i).getMediaUrl());
	                    }
                    }
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("image_urls", imageUrls);
                    intent.putExtra("image_index", position);
                    DebugLog.d(Url.IntentTAG, "name= "+ImagePagerActivity.class.getName());
                    context.startActivity(intent);
                }
			});
            return view;
        }

    }

    /**
     * Scans all groups for the first post whose media id matches; a null id or no match gives
     * null, and groups with a null media list are skipped.
     */
    private BNMediasList findMedia(String id) {
        for (BN_MediaListInfo_square group : groupData) {
            List<BNMediasList> medias = group.getMedias();
            if (medias == null) continue;
            for (BNMediasList media : medias) {
                if (id != null && id.equals(media.getMediaId())) return media;
            }
        }
        return null;
    }

    /**
     * getData receives only the id, so the response handler finds the post again through
     * findMedia; favorgood 1 praises, 2 collects and any other value cancels a collect.
     */
    private void getData(final String id, String visitorId, int type, final int favorgood) {
        RequestParams params = new RequestParams();

        String url = null;
        JSONStringer spotList = null;
        try {
            // Praise and collect send the same fields: id, visitorId, Url.sessionId and type as a
            // string.
            if (favorgood == 1) {
                //赞
                url = "/geotravel/control/mediasquare!praise.action";
                spotList = new JSONStringer().object().key("id")
                        .value(id).key("visitorId").value(visitorId).key("sessionId").value(Url.sessionId ).key("type").value(String.valueOf(type)).endObject();
                DebugLog.e("dianzan", "点赞请求的参数返回" + "id=" + id + ", type=" + type);

            } else if (favorgood == 2) {
                //收藏
                url = "/geotravel/control/tourists!collect.action";
                spotList = new JSONStringer().object().key("id")
                        .value(id).key("visitorId").value(visitorId).key("sessionId").value(Url.sessionId ).key("type").value(String.valueOf(type)).endObject();
            } else {
                //取消收藏
                url = "/geotravel/control/tourists!cancelCollect.action";
                // Cancel sends the id inside an "ids" array of objects, e.g. [{"id":"42"}],
                // instead of a plain "id" field.
                JSONArray array = new JSONArray();
                JSONObject map = new JSONObject();
                map.put("id", id);
                array.put(map);
                spotList = new JSONStringer().object().key("ids").value(array).key("visitorId").value(visitorId).key("sessionId").value(Url.sessionId).key("type").value(String.valueOf(type)).endObject();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is sent as one form field named "request" to a path NetClientUtils posts to.
        params.put("request", spotList);
        NetClientUtils.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            // Each branch toasts the outcome, posts an EventBus event on success so other screens
            // can follow, and refreshes the list to redraw counts and icons.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (favorgood == 1) {
                        // Success means the "state" value's text contains "success"; a missing key
                        // throws JSONException, which is printed and skips the refresh.
                        if (response.get("state").toString().contains("success")) {
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new Utils_EventBus_Push(id, "pushgood" , "publicpush","publicpush"));
                        } else {
                            Toast.makeText(context, "重复点赞无效", Toast.LENGTH_SHORT).show();
                        }
                        notifyDataSetChanged();
                    } else if (favorgood == 2) {
                        if (response.get("state").toString().contains("success")) {
                            Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new Utils_EventBus_Push(id, "pushcollect" , "publicpush","ok"));
                        } else {
                            Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                            // A failed collect clears both flags that the click handler set.
                            BNMediasList media = findMedia(id);
                            if (media != null) {
                                media.setSelectFAV(false);
                                media.setCollect(false);
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        if (response.get("state").toString().contains("success")) {
                            Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new Utils_EventBus_Push(id, "pushcollect" , "publicpush","cancel"));
                        } else {
                            Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                            // A failed cancel sets both flags back to collected.
                            BNMediasList media = findMedia(id);
                            if (media != null) {
                                media.setSelectFAV(true);
                                media.setCollect(true);
                            }
                        }
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
            }
        });

    }
}
