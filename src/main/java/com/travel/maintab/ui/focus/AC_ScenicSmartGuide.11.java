package com.travel.maintab.ui.focus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.bean.smartguide.find.BN_ScenicFind;
import com.travel.maintab.lzyzsd.circleprogress.DonutProgress;
import com.travel.maintab.tool.CircleImageView;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.util.Utils_gridView;
import com.travel.maintab.videoplayer.AudioPlayer;
import com.travel.maintab.videoplayer.FloatingService;
import com.travel.maintab.widget.radar.SearchDevicesView;
import java.util.ArrayList;
import java.util.List;

/**
 * 景区智能导览页面
 */
public class AC_ScenicSmartGuide extends MapBaseActivity implements AMap.OnMapLoadedListener, AMap.OnMapClickListener,
        AMap.OnCameraChangeListener, AMap.OnMapTouchListener,
        AMapLocationListener, LocationSource, AMap.OnMarkerClickListener {
    private Context mContext;
    private ImageView meunTitle;
    static private ImageView iv_guide_download;
    private TextView spotDetailInfo;
    private RelativeLayout SurfaceViewLayout;
    private String scenicId = null;
    private String vedioUrl = "";
    private AudioPlayer player = AudioPlayer.getInstance();
    private ImageView iv_guide_down;
    private AMap aMap = null;
    List<BN_ScenicFind> list_ScenicFinds = new ArrayList<>();
    /**
     * The current find filter is one of 0 to 3, matching the codes in showClick and setFindMaker.
     */
    int type = 0;
    /**
     * Holds the ids of markers added by setFindMaker so they can be removed on the next rebuild.
     */
    List markerFindIDList = new ArrayList();
    ImageView iv_find;
    PopupWindow findPopupWindow;
    SearchDevicesView search_radar_view;
    ImageView iv_radared_bg;
    private CircleImageView user_icon;
    private ImageView user_icon_outline;
    LatLng target;
    /**
     * Set once the guide file is fully downloaded, and checked before showing the progress ring
     * again.
     */
    private boolean file_state_finish = false;

    /**
     * These static flags are written by the download receivers and shared by every instance of
     * this page.
     */
    static private boolean util_dowm_usable1 = true;
    static private boolean util_dowm_usable2 = true;
    static private boolean filedown_state_flag1 = false;
    static private boolean filedown_state_flag2 = false;
    static private boolean file_down_doing = false;
    static private DonutProgress donut_progressmart;
    TextView tv_find_all;
    TextView tv_find_fun;
    TextView tv_find_yummy;
    TextView tv_find_gift;
    /**
     * Reloads finds for filter type1 around target, sending type, radius and coordinates as
     * strings.
     */
    public void getScenicFindFZ(int type1) {
        SurfaceViewLayout.setVisibility(View.GONE);
        // The "down" button is shown again only when an audio URL is set (longer than 3
        // characters) and playback is currently running.
        if (vedioUrl.length() > 3 && player != null && player.getPlayer() != null && player.getPlayer().isPlaying()) {
            iv_guide_down.setVisibility(View.VISIBLE);
        }
        //取得屏幕的宽度和高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        //屏幕左侧（x=100）垂直居中处到目标点的距离（公里）作为搜索半径
        LatLng locationLeftCenter = aMap.getProjection().fromScreenLocation(new Point(100, rect.height() / 2));
        // The search radius is the straight-line distance in kilometres from the screen point
        // (x=100, vertical centre) to target. For example, 1500 m becomes "1.5". Both aMap and
        // target must be set before this is called.
        String radius = String.valueOf(AMapUtils.calculateLineDistance(locationLeftCenter, target) / 1000f);
        DebugLog.e("fgh", "ll_find_all radius= " + radius);
        getScenicFind(type1 + "", radius, target.latitude + "", target.longitude + "", scenicId);
    }
    /**
     * Builds the find menu popup anchored to iv_find. Dismissing it by any route resets the find
     * icon and hides the radar and user avatar.
     */
    private void showFindPopupWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_found_menu, null);
        // An alpha of 250 out of 255 leaves the menu background almost opaque.
        contentView.getBackground().setAlpha(250);
        showClick(contentView);
        findPopupWindow = new PopupWindow(contentView, Utils_gridView.getWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        findPopupWindow.setTouchable(true);
        findPopupWindow.setOutsideTouchable(true);
        findPopupWindow.update();
        findPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches reach the popup normally.
                return false;
            }
        });
        findPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_find.setBackgroundResource(R.drawable.faxian_close);
                search_radar_view.setVisibility(View.GONE);
                search_radar_view.setSearching(false);
                iv_radared_bg.setVisibility(View.GONE);
                user_icon.setVisibility(View.GONE);
                user_icon_outline.setVisibility(View.GONE);
                DebugLog.e("fgh", "findPopupWindow setOnDismissListener");
            }
        });
        // A background drawable is set so that touches outside the popup dismiss it together with
        // setOutsideTouchable.
        findPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        iv_find.getLocationOnScreen(location);
        // The popup's y is shifted up from the button's top edge by
        // Utils_gridView.getHeight(mContext), so the menu opens above iv_find.
        findPopupWindow.showAtLocation(iv_find, Gravity.NO_GRAVITY
                , location[0], location[1] - Utils_gridView.getHeight(mContext));
    }

    /**
     * Highlights the entry for the current type and wires each entry. The type codes are 0 all, 1
     * food, 2 fun and 3 gift.
     */
    private void showClick(View contentView) {
        if (type == 0) {
            tv_find_all = (TextView) contentView.findViewById(R.id.tv_find_all);
            tv_find_all.setTextColor(getResources().getColor(R.color.white));
            tv_find_all.setBackgroundColor(getResources().getColor(R.color.green1));
        } else if (type == 1) {
            tv_find_yummy = (TextView) contentView.findViewById(R.id.tv_find_yummy);
            tv_find_yummy.setTextColor(getResources().getColor(R.color.white));
            tv_find_yummy.setBackgroundColor(getResources().getColor(R.color.green1));
        } else if (type == 2) {
            tv_find_fun = (TextView) contentView.findViewById(R.id.tv_find_fun);
            tv_find_fun.setTextColor(getResources().getColor(R.color.white));
            tv_find_fun.setBackgroundColor(getResources().getColor(R.color.green1));
        } else if (type == 3) {
            tv_find_gift = (TextView) contentView.findViewById(R.id.tv_find_gift);
            tv_find_gift.setTextColor(getResources().getColor(R.color.white));
            tv_find_gift.setBackgroundColor(getResources().getColor(R.color.green1));
        }
        LinearLayout ll_find_all = (LinearLayout) contentView.findViewById(R.id.ll_find_all);
        ll_find_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, which stops the radar, before the
                // new type is loaded.
                findPopupWindow.dismiss();
                type = 0;
                getScenicFindFZ(type);
            }
        });
        LinearLayout ll_find_fun = (LinearLayout) contentView.findViewById(R.id.ll_find_fun);
        ll_find_fun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPopupWindow.dismiss();
                type = 2;
                getScenicFindFZ(type);
            }
        });
        LinearLayout ll_find_yummy = (LinearLayout) contentView.findViewById(R.id.ll_find_yummy);
        ll_find_yummy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPopupWindow.dismiss();
                type = 1;
                getScenicFindFZ(type);
            }
        });
        LinearLayout ll_find_gift = (LinearLayout) contentView.findViewById(R.id.ll_find_gift);
        ll_find_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPopupWindow.dismiss();
                type = 3;
                getScenicFindFZ(type);
            }
        });
    }

    /**
     * Rebuilds the find markers for the current filter type, highlighting the one at position. An
     * empty or null list leaves the existing markers untouched.
     */
    private void setFindMaker(int position) {
        if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {

            // Wraps the selected position into the list so callers may pass positions past the
            // end. For example, position 7 with 5 finds selects index 2. The size check above also
            // prevents a modulo by zero on an empty list.
            int pos = position % list_ScenicFinds.size();
            DebugLog.e("fgh", "setOnItemSelectedListener position= " + position % list_ScenicFinds.size());
            // Type 0 shows every find and picks each marker's icon from the item's own type (1
            // food, 2 fun, 3 gift). Items with any other type get no marker. Types 1 to 3 use one
            // icon set for the whole list.
            if (type == 0) {
                // Only markers whose ids were recorded by an earlier call are removed, so other
                // markers on the map stay. The id list is then cleared before it is refilled.
                for (Marker m : aMap.getMapScreenMarkers()) {
                    if (markerFindIDList.contains(m.getId())) {
                        m.remove();
                    }
                }
                if (markerFindIDList != null) {
                    markerFindIDList.clear();
                }
                if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
                    for (int i = 0; i < list_ScenicFinds.size(); i++) {
                        if (aMap != null) {
                            if (list_ScenicFinds.get(i).getType() == 1) {
                                Marker markerFind;
                                if (pos == i) {
                                    // The selected index gets the "_l" icon and all others the
                                    // plain one. Latitude and longitude are strings, and a value
                                    // that does not parse as a double throws.
                                    markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                            , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.iv_delices_l))).draggable(false));
                                } else {
                                    markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                            , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.iv_delices))).draggable(false));
                                }
                                // The id is recorded so the next call can remove this marker.
                                markerFindIDList.add(markerFind.getId());
                            } else if (list_ScenicFinds.get(i).getType() == 2) {
                                Marker markerFind;
                                if (pos == i) {
                                    markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                            , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.iv_fun_l))).draggable(false));
                                } else {
                                    markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                            , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.iv_fun))).draggable(false));
                                }
                                markerFindIDList.add(markerFind.getId());
                            } else if (list_ScenicFinds.get(i).getType() == 3) {
                                Marker markerFind;
                                if (pos == i) {
                                    markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                            , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.iv_gift_l))).draggable(false));
                                } else {
                                    markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                            , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.iv_gift))).draggable(false));
                                }
                                markerFindIDList.add(markerFind.getId());
                            }
                        }
                    }
                }
            } else if (type == 1) {
                for (Marker m : aMap.getMapScreenMarkers()) {
                    if (markerFindIDList.contains(m.getId())) {
                        m.remove();
                    }
                }
                if (markerFindIDList != null) {
                    markerFindIDList.clear();
                }
                if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
                    for (int i = 0; i < list_ScenicFinds.size(); i++) {
                        if (aMap != null) {
                            Marker markerFind;
                            if (pos == i) {
                                markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                        , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                        .decodeResource(getResources(), R.drawable.iv_delices_l))).draggable(false));
                            } else {
                                markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                        , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                        .decodeResource(getResources(), R.drawable.iv_delices))).draggable(false));
                            }
                            markerFindIDList.add(markerFind.getId());
                        }
                    }
                }

            } else if (type == 2) {
                for (Marker m : aMap.getMapScreenMarkers()) {
                    if (markerFindIDList.contains(m.getId())) {
                        m.remove();
                    }
                }
                if (markerFindIDList != null) {
                    markerFindIDList.clear();
                }
                if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
                    for (int i = 0; i < list_ScenicFinds.size(); i++) {
                        if (aMap != null) {
                            Marker markerFind;
                            if (pos == i) {
                                markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                        , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                        .decodeResource(getResources(), R.drawable.iv_fun_l))).draggable(false));
                            } else {
                                markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                        , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                        .decodeResource(getResources(), R.drawable.iv_fun))).draggable(false));
                            }
                            markerFindIDList.add(markerFind.getId());
                        }
                    }
                }
            } else if (type == 3) {
                for (Marker m : aMap.getMapScreenMarkers()) {
                    if (markerFindIDList.contains(m.getId())) {
                        m.remove();
                    }
                }
                if (markerFindIDList != null) {
                    markerFindIDList.clear();
                }
                if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
                    for (int i = 0; i < list_ScenicFinds.size(); i++) {
                        if (aMap != null) {
                            Marker markerFind;
                            if (pos == i) {
                                markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                        , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                        .decodeResource(getResources(), R.drawable.iv_gift_l))).draggable(false));
                            } else {
                                markerFind = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(list_ScenicFinds.get(i).getLatitude())
                                        , Double.parseDouble(list_ScenicFinds.get(i).getLongitude()))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                        .decodeResource(getResources(), R.drawable.iv_gift))).draggable(false));
                            }
                            markerFindIDList.add(markerFind.getId());
                        }
                    }
                }

            }
        }
    }

    public void onEventMainThread(Utils_EventBus_Push event) {
        // All three event fields must equal "guanbi_qju" before the player is closed. This hides
        // the audio panels, restores the title and download icon, stops playback and stops
        // FloatingService.
        if ("guanbi_qju".equals(event.getPushgood())) {
            if ("guanbi_qju".equals(event.getPushpage())) {
                if ("guanbi_qju".equals(event.getPushpage1())) {
                    SurfaceViewLayout.setVisibility(View.GONE);
                    spotDetailInfo.setVisibility(View.GONE);

                    iv_guide_down.setVisibility(View.GONE);

                    meunTitle.setVisibility(View.VISIBLE);
                    iv_guide_download.setVisibility(View.VISIBLE);
                    // The progress ring reappears only while the guide file is not finished.
                    if (!file_state_finish) {
                        donut_progressmart.setVisibility(View.VISIBLE);
                    }
                    // Requires the player's inner player to exist, since it is stopped without a
                    // null check.
                    player.getPlayer().stop();
                    Intent intent = new Intent(mContext, FloatingService.class);
                    mContext.stopService(intent);
                }
            }
        }
    }


    /**
     * As a static nested class this receiver can only reach static state, which is why the
     * progress view, the download icon and the download flags are static. It handles only the
     * "leyoo.bao1" action.
     */
    public static class DownloadScenicReceiver1 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("leyoo.bao1")) {
                // Class.isInstance returns false for null, so updates are skipped until the
                // activity has assigned the progress view.
                if (DonutProgress.class.isInstance(donut_progressmart)) {
                    util_dowm_usable1 = intent.getBooleanExtra("util_dowm_usable1", true);
                    filedown_state_flag1 = intent.getBooleanExtra("filedown_state_flag1", false);
                    boolean file_down_finish = intent.getBooleanExtra("file_down_finish1", false);
                    if (!file_down_finish) {
                        int soFarBytes = intent.getIntExtra("soFarBytes", (int) 0);
                        int totalBytes = intent.getIntExtra("totalBytes", (int) 0);
                        // Both progress and max are offset by 2, so a missing totalBytes (default
                        // 0) still gives a max of 2 rather than 0. For example, 500 of 1000 bytes
                        // is shown as 502/1002.
                        donut_progressmart.setProgress(soFarBytes + 2);
                        donut_progressmart.setMax(totalBytes + 2);
                        // Unlike the second receiver, this one shows the pause icon and the ring
                        // only while file_down_doing is set. Otherwise it hides the ring and
                        // restores the download icon.
                        if (!file_down_doing) {
                            donut_progressmart.setVisibility(View.GONE);
                            iv_guide_download.setBackgroundResource(R.drawable.guide_download);
                        } else {
                            iv_guide_download.setBackgroundResource(R.drawable.down_pause);
                            donut_progressmart.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A finished download pins the ring at 100/100, hides it and shows the
                        // finished icon.
                        iv_guide_download.setBackgroundResource(R.drawable.down_finish);
                        donut_progressmart.setProgress(100);
                        donut_progressmart.setMax(100);
                        donut_progressmart.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * This receives progress for the "leyoo.bao2" action. Unlike the first receiver, every
     * unfinished update shows the pause icon and the ring whatever file_down_doing says.
     */
    public static class DownloadScenicReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("leyoo.bao2")) {
                if (DonutProgress.class.isInstance(donut_progressmart)) {
                    util_dowm_usable2 = intent.getBooleanExtra("util_dowm_usable2", true);
                    filedown_state_flag2 = intent.getBooleanExtra("filedown_state_flag2", false);
                    boolean file_down_finish = intent.getBooleanExtra("file_down_finish2", false);
                    if (!file_down_finish) {
                        int soFarBytes = intent.getIntExtra("soFarBytes", (int) 0);
                        int totalBytes = intent.getIntExtra("totalBytes", (int) 0);
                        donut_progressmart.setProgress(soFarBytes + 2);
                        donut_progressmart.setMax(totalBytes + 2);
                        iv_guide_download.setBackgroundResource(R.drawable.down_pause);
                        donut_progressmart.setVisibility(View.VISIBLE);
                    } else {
                        iv_guide_download.setBackgroundResource(R.drawable.down_finish);
                        donut_progressmart.setProgress(100);
                        donut_progressmart.setMax(100);
                        donut_progressmart.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
