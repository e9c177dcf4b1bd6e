/*
 * Renders each entry of the inherited ts collection as a list row: posted text with expand and
 * collapse, month, day and time cut from the post date, an optional address, and either one scaled
 * image or a grid of images through the nested GridAdapter, plus like, favorite, share, comment
 * and delete controls. Like and favorite taps change the entry first, then getData posts the
 * request. On a failed call, and for favorites also on a non-success state, revertState undoes the
 * change on entries with that id, and notifyDataSetChanged redraws. Delete goes through a confirm
 * dialog to deleteItem, and successful actions are announced on the default EventBus.
 */
package com.travel.maintab.ui.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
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
import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.bean.BN_MediaListInfo;
import com.travel.maintab.media.MediaCommentActivity;
import com.travel.maintab.media.MediaPlayActivity;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.basic.AD_Base;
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

public class AD_MyPushMedia extends AD_Base<BN_MediaListInfo> {
    /**
     * Held because every listener below inflates views, starts activities or shows toasts with it,
     * and dip2px reads display density from it.
     */
    private Context context;
    private String visitorId = "";

    public AD_MyPushMedia(Context context, String visitorId) {
        super(context);
        this.context = context;
        this.visitorId = visitorId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // First use of a row: inflate the layout without a parent, look each view up once and keep
        // them in the tag so later recycles skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_push_content_item, null);
            holder = new ViewHolder();
            holder.mouthcontent = (TextView) convertView.findViewById(R.id.pusher_name);
            holder.dataDay = (TextView) convertView.findViewById(R.id.user_icon);
            holder.pushtime = (TextView) convertView.findViewById(R.id.push_time);
            holder.pushlocation = (TextView) convertView.findViewById(R.id.push_location);
            holder.txt_kongzhi = (TextView) convertView.findViewById(R.id.txt_kongzhi);
            holder.dragview_iv_item = (GridView) convertView.findViewById(R.id.dragview_iv_item);
            holder.playbutton = (Button) convertView.findViewById(R.id.play_button);
            holder.addfav = (ImageView) convertView.findViewById(R.id.add_fav);
            holder.add_share = (ImageView) convertView.findViewById(R.id.add_share);
            holder.goodicon = (ImageView) convertView.findViewById(R.id.good_icon);
            holder.addgoodtimes = (TextView) convertView.findViewById(R.id.add_good_times);
            holder.messageicon = (ImageView) convertView.findViewById(R.id.message_icon);
            holder.messagenub = (TextView) convertView.findViewById(R.id.message_nub);
            holder.lay_add_share = (LinearLayout) convertView.findViewById(R.id.lay_add_share);
            holder.lay_add_fav = (LinearLayout) convertView.findViewById(R.id.lay_add_fav);
            holder.lay_good_icon = (LinearLayout) convertView.findViewById(R.id.lay_good_icon);
            holder.lay_message_icon = (LinearLayout) convertView.findViewById(R.id.lay_message_icon);
            holder.delletPush = (TextView) convertView.findViewById(R.id.delete_push);
            holder.re_weizhi_flag = (RelativeLayout) convertView.findViewById(R.id.re_weizhi_flag);
            holder.tv_sqnefr_distance_iv = (ImageView) convertView.findViewById(R.id.tv_sqnefr_distance_iv);
            holder.tv_sqnefr_distance = (TextView) convertView.findViewById(R.id.tv_sqnefr_distance);

            holder.re_dantu_xianshi = (RelativeLayout) convertView.findViewById(R.id.re_dantu_xianshi);
            holder.iv_dantu_xianshi = (ImageView) convertView.findViewById(R.id.iv_dantu_xianshi);

            // The delete control is made visible on every inflated row and never hidden, so each
            // row of this adapter offers deletion.
            holder.delletPush.setVisibility(View.VISIBLE);
            holder.travel_offer_layout = (RelativeLayout) convertView.findViewById(R.id.travel_offer_layout);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry returns the view as inflated or recycled, with no rebinding.
        if (ts.get(position) != null) {
            final BN_MediaListInfo itemData = ts.get(position);
            // The cast needs getmMediaUrlItems to return an ArrayList, and the list must be
            // non-null because its size is read below.
            final ArrayList<BN_MediaInfomediaUrl> info = (ArrayList<BN_MediaInfomediaUrl>) itemData.getmMediaUrlItems();
            final String thumbnail = itemData.getThumbnail();
            // targetId and id both hold getId(); targetId goes to delete and the comment screen,
            // id to playback, like and favorite requests.
            final String targetId = itemData.getId();
            final String pushusetId = itemData.getPushUserId();
            final String pushName = itemData.getPushName();
            final String creattype = itemData.getCreateType();
            final int type = itemData.getType();
            final String id = itemData.getId();

            holder.addgoodtimes.setText(String.valueOf(itemData.getPraiseNumbser()));
            holder.messagenub.setText(String.valueOf(itemData.getComments()));
            final String pushtext = itemData.getContent();
            // Splitting on newlines counts the text's lines, so a null text gives zero lines and
            // "a\nb\nc\nd" gives 4, which selects the collapsed form below even for very short
            // text.
            final String[] len = pushtext == null ? new String[0] : pushtext.split("\n");
            int lines = len.length;


            //发布内容缩写
            if (!TextUtils.isEmpty(pushtext) && pushtext.length() > 0 && pushtext != null) {
                holder.pushlocation.setVisibility(View.VISIBLE);
                if (pushtext.length() > 70 || lines > 3) {
                    holder.txt_kongzhi.setVisibility(View.VISIBLE);
                    holder.txt_kongzhi.setText("[展开]");
                    String showtext;
                    if (pushtext.length() > 70) {
                        showtext = pushtext.substring(0, 70);
                        holder.pushlocation.setMaxLines(3);
                    } else {
                        showtext = pushtext;
                        holder.pushlocation.setMaxLines(3);
                    }
                    holder.pushlocation.setText(showtext + "...");
                } else {
                    holder.pushlocation.setText(pushtext);
                    holder.txt_kongzhi.setVisibility(View.GONE);
                }
            } else {
                holder.pushlocation.setVisibility(View.GONE);
            }

            final ViewHolder holder1 = holder;
            // Toggles by comparing the label text: "[展开]" shows the full text in up to 7 lines and
            // switches the label to "[收起]"; any other label restores the 70-character cut. Text of
            // 70 or fewer characters only gets maxLines back to 3 and keeps its full text without
            // the trailing "...".
            holder.txt_kongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("[展开]".equals(holder1.txt_kongzhi.getText())) {
                        holder1.pushlocation.setText(pushtext);
                        holder1.pushlocation.setMaxLines(7);
                        holder1.txt_kongzhi.setText("[收起]");
                    } else {
                        if (pushtext.length() > 70) {
                            String showtext = pushtext.substring(0, 70);
                            holder1.pushlocation.setText(showtext + "...");
                            holder1.pushlocation.setMaxLines(3);

                        } else {
                            holder1.pushlocation.setMaxLines(3);
                        }
                        holder1.txt_kongzhi.setText("[展开]");

                    }
                }
            });


            // The address row appears only for addresses longer than 2 characters; an empty or
            // two-character address hides it.
            String weizhi = itemData.getAddress();
            if (!TextUtils.isEmpty(weizhi) && weizhi.length() > 2) {
                holder.re_weizhi_flag.setVisibility(View.VISIBLE);
                holder.tv_sqnefr_distance.setText(weizhi);
            } else {
                holder.re_weizhi_flag.setVisibility(View.GONE);
            }

            // Exactly one media entry uses the single large image; zero or several entries go to
            // the grid instead.
            if (info.size() == 1) {
                holder.re_dantu_xianshi.setVisibility(View.VISIBLE);
                holder.dragview_iv_item.setVisibility(View.GONE);

                int h = info.get(0).getHeight();
                int w = info.get(0).getWidth();
                String jiazai_url = info.get(0).getMediaItemUrl();
                // Longest side, in dp, a scaled single image may have.
                int flagint = 150;
                // A mediaItemUrl longer than 5 characters is loaded; otherwise getMediaUrl is
                // used. Both branches size the image by the same rules.
                if (!TextUtils.isEmpty(jiazai_url) && jiazai_url.length() > 5) {
                    // Dimensions that are zero, negative, at least 1900 high or at least 1080 wide
                    // fall back to a fixed 84 by 84 dp box.
                    if (TextUtils.isEmpty(String.valueOf(h)) || TextUtils.isEmpty(String.valueOf(w)) || h <= 0 || w <= 0 || h >= 1900 || w >= 1080) {
                        Picasso.with(context).load(info.get(0).getMediaItemUrl()).resize(dip2px(84), dip2px(84)).error(R.drawable.nopic_bg_dantu).into(holder.iv_dantu_xianshi);
                    } else {
                        DebugLog.e("xys", "单图宽高为:" + h + "宽为:" + w);
                        // Only images with a side over 150 are shrunk, by dividing both sides by
                        // longest side / 150 so the ratio holds. Example: h=300, w=200 gives
                        // factor 2.0, so h=150 and w=100; h=300, w=600 gives factor 4.0, so h=75
                        // and w=150. An image of 120 by 90 stays as it is.
                        if (h > flagint || w > flagint) {
                            if (h > w) {
                                float flag_int_bili = (float) h / flagint;
                                h = (int) (h / flag_int_bili);
                                w = (int) (w / flag_int_bili);
                            } else if (w >= h) {
                                float flag_int_bili = (float) w / flagint;
                                h = (int) (h / flag_int_bili);
                                w = (int) (w / flag_int_bili);
                            }
                        }
                        // The scaled sizes are treated as dp and converted with dip2px, so at
                        // density 2.0 a 100 by 150 result loads at 200 by 300 pixels;
                        // nopic_bg_dantu shows if loading fails.
                        Picasso.with(context).load(info.get(0).getMediaItemUrl()).resize(dip2px(w), dip2px(h)).error(R.drawable.nopic_bg_dantu).into(holder.iv_dantu_xianshi);
                    }

                } else {
                    // Same size rules as the branch above, applied to getMediaUrl.
                    if (TextUtils.isEmpty(String.valueOf(h)) || TextUtils.isEmpty(String.valueOf(w)) || h <= 0 || w <= 0 || h >= 1900 || w >= 1080) {
                        Picasso.with(context).load(info.get(0).getMediaUrl()).resize(dip2px(84), dip2px(84)).error(R.drawable.nopic_bg_dantu).into(holder.iv_dantu_xianshi);
                    } else {
                        DebugLog.e("xys", "单图宽高为:" + h + "宽为:" + w);
                        if (h > flagint || w > flagint) {
                            if (h > w) {
                                float flag_int_bili = (float) h / flagint;
                                h = (int) (h / flag_int_bili);
                                w = (int) (w / flag_int_bili);
                            } else if (w >= h) {
                                float flag_int_bili = (float) w / flagint;
                                h = (int) (h / flag_int_bili);
                                w = (int) (w / flag_int_bili);
                            }
                        }
                        Picasso.with(context).load(info.get(0).getMediaUrl()).resize(dip2px(w), dip2px(h)).error(R.drawable.nopic_bg_dantu).into(holder.iv_dantu_xianshi);

                    }
                }

                // Tapping the single image acts by type: 0 starts MediaPlayActivity with the same
                // extras as the play button, 1 opens ImagePagerActivity at index 0, and any other
                // type does nothing.
                holder.iv_dantu_xianshi.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (itemData.getType() == 0) {
                            Intent intent_dantu = new Intent();
                            intent_dantu.putExtra("listobj", info);
                            intent_dantu.putExtra("thumbnail", thumbnail);
                            intent_dantu.putExtra("ColStatus", itemData.getCollect());
                            intent_dantu.putExtra("id", id);
                            intent_dantu.putExtra("type", String.valueOf(type));
                            intent_dantu.setClass(context, MediaPlayActivity.class);
                            DebugLog.e(Url.IntentTAG, "name= " + MediaPlayActivity.class.getName());
                            context.startActivity(intent_dantu);
                        } else if (itemData.getType() == 1) {

                            // In this branch info holds exactly one entry, so the loop adds one
                            // URL: its media URL when that ends in jpg, otherwise its thumbnail.
                            ArrayList<String> imageUrls = new ArrayList<String>();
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
                            DebugLog.d(Url.IntentTAG, "name= " + ImagePagerActivity.class.getName());
                            context.startActivity(intent);
                        }
                    };
                });
            } else {
                holder.re_dantu_xianshi.setVisibility(View.GONE);
                holder.dragview_iv_item.setVisibility(View.VISIBLE);
                // A new GridAdapter is made on every bind so the grid never shows a previous row's
                // images; setInfos copies the entries and refreshes the grid.
                GridAdapter gridAdapter = new GridAdapter(position);
                holder.dragview_iv_item.setAdapter(gridAdapter);
                gridAdapter.setInfos(info);
            }

            final String pushdate = itemData.getPushDate();
            // The post date is sliced by fixed positions: characters 8 to 9 go to the day view, 5
            // to 6 plus "月" to the month view, 11 to 15 to the time view. The string needs at
            // least 16 characters, or substring throws StringIndexOutOfBoundsException.
            String result_ri = itemData.getPushDate().substring(8, 10);
            holder.dataDay.setText(result_ri);
            String result_yue = itemData.getPushDate().substring(5, 7);
            holder.mouthcontent.setText(result_yue + "月");
            String result_shi = itemData.getPushDate().substring(11, 16);
            holder.pushtime.setText(result_shi);

            // The favorite icon follows isSelectFAV, which the favorite listener sets before its
            // request and revertState restores on failure.
            if (((BN_MediaListInfo) ts.get(position)).isSelectFAV()) {
                holder.addfav.setBackgroundResource(R.drawable.collection_selected1);
            } else {
                holder.addfav.setBackgroundResource(R.drawable.collection1);
            }

            // On confirm, deleteItem posts the request, and on success it removes any entry that
            // still carries the same id. The EventBus post tells other screens the
            // user's published content changed.
            holder.delletPush.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // The negative button closes the dialog with no action; only the positive
                    // button deletes.
                    Dialog alertDialog = new AlertDialog.Builder(context).
                            setTitle("确定删除这条发布")
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface mdialog, int which) {
                                            // deleteItem only sends the request, so this
                                            // notifyDataSetChanged redraws before any reply; the
                                            // row disappears when deleteItem's success handler
                                            // refreshes again. The EventBus post is sent at once,
                                            // whatever the server later answers.
                                            deleteItem(targetId);
                                            notifyDataSetChanged();
                                            EventBus.getDefault().post(new Utils_EventBus_Push(Url.visitorId, "gcfabu", "gcfabu", "ok"));
                                        }
                                    }).create();
                    alertDialog.show();
                }
            });


            //收藏点击
            holder.lay_add_fav.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // An empty Url.visitorId means no logged-in user, so the login screen opens
                    // and nothing else changes.
                    if (TextUtils.isEmpty(Url.visitorId)) {
                        context.startActivity(new Intent(context, UserLoginActivity.class));
                    } else {
                        // Optimistic update: both flags flip before the request, and the icon
                        // redraws when getData's callback calls notifyDataSetChanged. Code 3
                        // cancels a favorite and 2 adds one; on failure revertState flips the
                        // flags back.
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

            //分享点击
            holder.lay_add_share.setOnClickListener(new View.OnClickListener() {
                // Shares the entry's share URL, thumbnail and content; the title joins the
                // poster's name with a fixed suffix.
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("share_url", itemData.getShareUrl());
                    intent.putExtra("share_image", itemData.getThumbnail());
                    intent.putExtra("share_title", itemData.getPushName() + "在乐游宝上传的媒体");
                    intent.putExtra("share_text", itemData.getContent());
                    intent.setClass(context, SharedActivity.class);
                    DebugLog.e(Url.IntentTAG, "name= " + SharedActivity.class.getName());
                    context.startActivity(intent);
                }
            });

            // The like icon follows isSelectZAN, which the like listener sets before its request.
            if (itemData.isSelectZAN()) {
                holder.goodicon.setBackgroundResource(R.drawable.hearted1);
            } else {
                holder.goodicon.setBackgroundResource(R.drawable.heart1);
            }


            //点赞
            holder.lay_good_icon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (TextUtils.isEmpty(Url.visitorId)) {
                        context.startActivity(new Intent(context, UserLoginActivity.class));
                    } else {
                        //判断当前条目是否赞过
                        if (itemData.isSelectZAN()) {
                            Toast.makeText(context, "重复点赞无效", Toast.LENGTH_SHORT).show();
                        } else {
                            itemData.setSelectZAN(true);
                            itemData.setThumb(true);
                            // The count is parsed as an int, so getPraiseNumbser must hold a plain
                            // integer string: "7" becomes "8" before the request with code 1, and
                            // revertState subtracts 1 again if the call fails. The row shows the
                            // new count on the next redraw.
                            int nub = (Integer.parseInt(itemData.getPraiseNumbser()) + 1);
                            itemData.setPraiseNumbser("" + nub);
                            getData(id, Url.visitorId, type, 1);
                        }
                    }

                }
            });


            // 评论图片点击
            holder.lay_message_icon.setOnClickListener(new View.OnClickListener() {
                // Needs a logged-in user; passes the entry id under "mediaId" and the literal
                // "mediaId" as the type extra.
                public void onClick(View v) {
                    if (TextUtils.isEmpty(Url.visitorId)) {
                        context.startActivity(new Intent(context, UserLoginActivity.class));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("mediaId", targetId);
                        intent.putExtra("type", "mediaId");
                        intent.setClass(context, MediaCommentActivity.class);
                        DebugLog.e(Url.IntentTAG, "name= " + MediaCommentActivity.class.getName());
                        context.startActivity(intent);
                    }
                }
            });

            // Type 1 hides the play button but keeps its space in the layout; type 0 shows it and
            // attaches the playback listener. Any other type leaves the visibility and listener
            // the recycled row already had.
            if (itemData.getType() == 1) {//图片类型
                holder.playbutton.setVisibility(View.INVISIBLE);
            } else if (itemData.getType() == 0) {//视频类型
                holder.playbutton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.putExtra("listobj", info);
                        intent.putExtra("thumbnail", thumbnail);
                        intent.putExtra("ColStatus", itemData.getCollect());
                        intent.putExtra("id", id);
                        intent.putExtra("type", String.valueOf(type));
                        intent.setClass(context, MediaPlayActivity.class);
                        DebugLog.e(Url.IntentTAG, "name= " + MediaPlayActivity.class.getName());
                        context.startActivity(intent);
                    }
                });
                holder.playbutton.setVisibility(View.VISIBLE);
            }


            holder.addgoodtimes.setText(String.valueOf(itemData.getPraiseNumbser()));
            holder.messagenub.setText(String.valueOf(itemData.getComments()));

        }
        return convertView;
    }

    /**
     * Caches one row's views; getView assigns the ones it binds and stores the holder in the row's
     * tag.
     */
    class ViewHolder {
        public GridView dragview_iv_item;
        public TextView pushername;
        public TextView name;
        public TextView picsize;
        public TextView user_location;
        public TextView zan;
        public TextView more;
        public TextView mouthcontent;
        public TextView pushtime;
        public ImageView messageicon;
        public TextView messagenub;
        public ImageView background;
        public ImageView goodicon;
        public TextView addgoodtimes;
        public RelativeLayout mRelativeLayout;
        public TextView txt_kongzhi;
        public ImageView add_share;
        public TextView pushlocation;
        public TextView dataDay;
        public ImageView mediathumbnail;
        public ImageView sex;
        public Button playbutton;
        public ImageView back;
        public ImageView addfav;
        public TextView delletPush;
        public LinearLayout lay_add_share;
        public LinearLayout lay_add_fav;
        public LinearLayout lay_good_icon;
        public LinearLayout lay_message_icon;
        public RelativeLayout pic_num_layout;
        public RelativeLayout re_weizhi_flag;
        public ImageView tv_sqnefr_distance_iv;
        public TextView tv_sqnefr_distance;
        public RelativeLayout re_dantu_xianshi;
        public ImageView iv_dantu_xianshi;
        public RelativeLayout travel_offer_layout;
    }


    /**
     * gridview adapter
     */
    private class GridAdapter extends BaseAdapter {

        private final String TAG = GridAdapter.class.getSimpleName();

        /**
         * The adapter owns this list and setInfos refills it in place, so later changes to the
         * caller's list do not reach the grid until setInfos runs again.
         */
        private ArrayList<BN_MediaInfomediaUrl> infos = new ArrayList<BN_MediaInfomediaUrl>();

        private int itemPos;

        public GridAdapter(int position) {
            this.itemPos = position;
        }

        /**
         * Null or empty input leaves the grid empty; notifyDataSetChanged makes the GridView
         * rebuild its cells from the new contents.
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
            ViewHolder holder = null;
            View view = null;
            if (null == null) {
                view = View.inflate(context, R.layout.item_photography_gradview, null);
                holder = new ViewHolder();
                holder.iv = (ImageView) view.findViewById(R.id.iv_gradview_photo);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Options are built for each cell: images are cached in memory and on disk, nopic_bg
            // shows while loading and on failure, and ARGB_8888 keeps full color at 4 bytes per
            // pixel.
            DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.nopic_bg).showImageOnFail(R.drawable.nopic_bg)
                    .bitmapConfig(Bitmap.Config.ARGB_8888).build();

            // A mediaItemUrl of 5 or more characters is shown; an empty or shorter one falls back
            // to getMediaUrl.
            String jiazai_url = infos.get(position).getMediaItemUrl(); //泛指地址
            if (TextUtils.isEmpty(jiazai_url) || jiazai_url.length() < 5) {//作为精度缩略图地址
                ImageLoader.getInstance().displayImage(infos.get(position).getMediaUrl(), holder.iv, mOptions);//原图
            } else {
                ImageLoader.getInstance().displayImage(infos.get(position).getMediaItemUrl(), holder.iv, mOptions);//泛指用这个
            }
            // Tapping a cell opens the pager with every entry's getMediaUrl, starting at the
            // tapped index, so the third cell opens at index 2.
            holder.iv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    if (infos != null && infos.size() > 0) {
                        for (int i = 0; i < infos.size(); i++) {
                            imageUrls.add(infos.get(i).getMediaUrl());
                        }
                    }
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("image_urls", imageUrls);
                    intent.putExtra("image_index", position);
                    DebugLog.d(Url.IntentTAG, "name= " + ImagePagerActivity.class.getName());
                    context.startActivity(intent);
                }
            });
            return view;
        }

        class ViewHolder {
            ImageView iv;
        }
    }

    /**
     * Converts dp to pixels with the display density, rounding half up by adding 0.5 before
     * truncation: 85 dp at density 1.5 is 127.5, plus 0.5 gives 128.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 126 px at density 1.5 is 84, plus 0.5 gives 84.5,
     * truncated to 84.
     */
    public int px2dip(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 提交获取状态信息
     *
     * @param targetId
     * @param visitorId
     * @param favorgood 1 点赞, 2 收藏, 其他 取消收藏
     */
    private void getData(final String targetId, String visitorId, final int type, final int favorgood) {

        // Builds the JSON request by favorgood, picks the endpoint path for that action, and posts
        // it through NetClientUtils; the callbacks below settle the optimistic change made by the
        // caller.
        RequestParams params = new RequestParams();
        String mUrl = null;
        JSONStringer spotList = null;
        try {
            // Like and add-favorite send the same fields: id, visitorId, the session id from
            // Url.sessionId, and the type as a string.
            if (favorgood == 1) {
                mUrl = "/geotravel/control/mediasquare!praise.action";
                spotList = new JSONStringer().object().key("id").value(targetId)
                        .key("visitorId").value(visitorId)
                        .key("sessionId")
                        .value(Url.sessionId).key("type").value(String.valueOf(type)).endObject();
            } else if (favorgood == 2) {
                mUrl = "/geotravel/control/tourists!collect.action";
                spotList = new JSONStringer().object().key("id").value(targetId)
                        .key("visitorId").value(visitorId)
                        .key("sessionId")
                        .value(Url.sessionId).key("type").value(String.valueOf(type)).endObject();
            } else {
                // Any other code cancels a favorite; this endpoint takes "ids" as an array, here
                // holding the one object {"id": targetId}, instead of a single id.
                mUrl = "/geotravel/control/tourists!cancelCollect.action";
                JSONArray array = new JSONArray();
                JSONObject map = new JSONObject();
                map.put("id", targetId);
                array.put(map);
                spotList = new JSONStringer().object().key("ids").value(array).key("visitorId").value(visitorId).key("sessionId").value(Url.sessionId).key("type").value(String.valueOf(type)).endObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", spotList);

        // The three failure overloads cover JSON array, JSON object and plain string error bodies;
        // each reverts the optimistic change and redraws.
        NetClientUtils.post(mUrl, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse); // 返回的是json数组
                        revertState(targetId, favorgood);
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        revertState(targetId, favorgood);
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        revertState(targetId, favorgood);
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onSuccess(int arg0, Header[] headers, JSONObject arg1) {
                        // The reply's state field is tested with contains("success"). For likes a
                        // non-success state only shows a toast, so the local like and count stay;
                        // for add and cancel favorite it calls revertState. A missing state field
                        // throws JSONException, which reverts for every code.
                        try {
                            if (favorgood == 1) {
                                if (arg1.get("state").toString().contains("success")) {
                                    Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                                    // Success posts an event with the entry id and fixed tags for
                                    // subscribers; favorite events end in "ok" for add and
                                    // "cancel" for removal.
                                    EventBus.getDefault().post(new Utils_EventBus_Push(targetId, "pushgood", "mypush", "mypush"));
                                } else {
                                    Toast.makeText(context, "重复点赞无效", Toast.LENGTH_SHORT).show();
                                }
                                notifyDataSetChanged();
                            } else if (favorgood == 2) {
                                if (arg1.get("state").toString().contains("success")) {
                                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new Utils_EventBus_Push(targetId, "pushcollect", "mypush", "ok"));
                                } else {
                                    revertState(targetId, favorgood);
                                    Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                                }
                                notifyDataSetChanged();

                            } else {
                                if (arg1.get("state").toString().contains("success")) {
                                    Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new Utils_EventBus_Push(targetId, "pushcollect", "mypush", "cancel"));
                                } else {
                                    revertState(targetId, favorgood);
                                    Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                                }
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            revertState(targetId, favorgood);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        super.onSuccess(i, headers, s);
                    }
                });
    }

    /**
     * Undoes an optimistic change on every non-null entry with a matching id, not only the first.
     * Code 1 clears the like and subtracts one from the count, "8" back to "7"; code 2 clears the
     * favorite; any other code, the cancel path, sets it back to true.
     */
    private void revertState(String targetId, int favorgood) {
        for (int i = 0; i < ts.size(); i++) {
            BN_MediaListInfo item = ts.get(i);
            if (item != null && TextUtils.equals(targetId, item.getId())) {
                if (favorgood == 1) {
                    item.setSelectZAN(false);
                    item.setThumb(false);
                    item.setPraiseNumbser("" + (Integer.parseInt(item.getPraiseNumbser()) - 1));
                } else {
                    item.setSelectFAV(favorgood != 2);
                    item.setCollect(favorgood != 2);
                }
            }
        }
    }

    /**
     * 删除
     *
     * @param targetId
     *            我的发布  动态  id删除
     */
    private void deleteItem(final String targetId) {
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            // Only mediaId is sent; unlike getData, no visitor or session fields are added.
            spotList = new JSONStringer().object().key("mediaId").value(targetId).endObject();
        } catch (JSONException e1) {
        }
        params.put("request", spotList);
        NetClientUtils.post("/geotravel/control/tourists!deleteMyUpload.action", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse); // 返回的是json数组
                // Only the JSON-array failure overload is overridden, so other failure shapes show
                // no toast and leave the list unchanged.
                Toast.makeText(context, "删除失败，请确认手机联网状态", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
                // A reply whose text contains "message" leaves ts unchanged; any other JSON object
                // is handled as a successful delete.
                if (!arg2.toString().contains("message")) {
                    for (int i = 0; i < ts.size(); i++) {
                        // Removes by id rather than by position, because the list may have
                        // changed since the request was sent.
                        if (ts.get(i).getId().equals(targetId)) {
                            ts.remove(ts.get(i));
                        }
                    }
                    // This refresh is the one that drops the deleted row from the screen.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // A plain-string reply reaches only the base handler, so nothing is removed and no
                // redraw happens.
                super.onSuccess(i, headers, s);

            }
        });
    }

}
