package com.travel.maintab.ui.focus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.bean.smartguide.ScenicSpecialtyStore;
import com.travel.maintab.bean.smartguide.ScenicVoiceOverLay;
import com.travel.maintab.bean.smartguide.find.BN_ScenicFind;
import com.travel.maintab.event.FilePauseEvent;
import com.travel.maintab.lzyzsd.circleprogress.DonutProgress;
import com.travel.maintab.tool.Url;
import com.travel.maintab.util.UtilSystem;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

/**
 * 景点智能导览页面
 */
public class AC_ScenicSmartGuide extends MapBaseActivity implements AMap.OnMapLoadedListener, AMap.OnMapClickListener,
        AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMapLocationListener, LocationSource,
        AMap.OnMarkerClickListener {

    private static final String TAG = AC_ScenicSmartGuide.class.getSimpleName();
    Button btn_back_to_scenic;
    private RelativeLayout SurfaceViewLayout;
    Gallery gallery;
    private ImageView iv_guide_down;
    /**
     * Static, so these always refer to the views of the most recently initialized page.
     */
    private static ImageView iv_guide_download;
    private static DonutProgress donut_progressmart;
    private RelativeLayout rl;
    private ImageView meunTitle;
    private Context mContext;
    private LatLng currentLatLng;// 定位的位置
    private LatLng clickedLatLng;// 地图弹出的位置
    private String scenicId = null;// 景点ID
    private List<ScenicVoiceOverLay> mScenicVoiceOverLayList = new ArrayList<ScenicVoiceOverLay>();
    /**
     * Starts as "" rather than null so the length check on the down button works before any marker
     * is tapped.
     */
    private String vedioUrl = "";
    private AMap aMap = null;

    private Double mapShowLat, mapShowLng;//地图展示的初始位置

    /**
     * Static, so download state outlives this page and is seen again when the page is reopened
     * while a download runs.
     */
    private static boolean filedown_state_flag = false;
    private static boolean filedown_state_flag1 = false;
    private static boolean filedown_state_flag2 = false;
    private static boolean file_down_doing = false;//是否开始下载
    //-----------------------------------------------------------------导览Mark

    List markerVoiceGuideIDList = new ArrayList();//存在覆盖物的MarkerId集合

    // ------------------弹出窗
    String strvideourl = "";// 智能导览的景点视频
    String strspotName = "";// 智能导览的景点名称
    String strspotDetailInfo = "";// 智能导览的景点信息
    String strpicUrl = "";// 智能导览的景点图片第一张
    List<String> imageUrls = new ArrayList<String>();// 智能导览的景点图片轮播图用

    //-------------精彩发现 MarkList
    List<BN_ScenicFind> list_ScenicFinds = new ArrayList<BN_ScenicFind>();
    /**
     * Ids of markers added for finds; onMarkerClick looks taps up in this list.
     */
    List markerFindIDList = new ArrayList();//存在覆盖物的MarkerId集合
    //-------
    private String dataSDPath = null;//离线数据加载路径

    private boolean file_state_finish = false;//离线数据是否下载完毕

    private List<ScenicSpecialtyStore> mScenicSpecialtyStoreList = new ArrayList<ScenicSpecialtyStore>();
    /**
     * Ids of markers added for specialty stores; onMarkerClick looks taps up in this list.
     */
    List markerSpecialtyStoreIDList = new ArrayList();//存在覆盖物的MarkerId集合


    /**
     * Wires the title bar: back, area list popup, video panel toggle, offline download toggle, and
     * return-to-scenic-area.
     */
    private void initTopTitleView() {
        // --------TopTitle前景图

        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        // An alpha of 10 out of 255 leaves the title bar almost transparent over the map.
        rl_title.getBackground().setAlpha(10);

        ImageView back = (ImageView) findViewById(R.id.iv_guide_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*popwindow*/
        meunTitle = (ImageView) findViewById(R.id.iv_guide_point);


        View.OnClickListener popClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup needs the guide list, so before it loads only a toast is shown.
                if (mScenicVoiceOverLayList != null && mScenicVoiceOverLayList.size() > 0) {
                    popAwindow(v);
                    // Dims the layout background while the popup is open.
                    rl.getBackground().setAlpha(100);
                } else {
                    Toast.makeText(getApplicationContext(), "努力加载中", Toast.LENGTH_SHORT).show();
                }
            }

        };
        meunTitle.setOnClickListener(popClick);


        iv_guide_down = (ImageView) findViewById(R.id.iv_guide_down);

        iv_guide_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SurfaceViewLayout.getVisibility() == View.VISIBLE) {//暖心服务SurfaceView播放界面隐藏
                    SurfaceViewLayout.setVisibility(View.GONE);
                } else {//暖心服务SurfaceView播放界面显示
                    // Shows the player only for a URL longer than 3 characters; the "" default
                    // means no video, so an untouched page never opens it.
                    if (vedioUrl.length() > 3) {// 有视频就显示，没有就不显示

                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.in_translate_top);

                        SurfaceViewLayout.setVisibility(View.VISIBLE);
                        SurfaceViewLayout.setAnimation(animation);//从上展示 暖心服务SurfaceView播放界面
                        hindTopRightBtn();

                    }
                }

            }
        });


        //文件下载按钮
        donut_progressmart = (DonutProgress)findViewById(R.id.donut_progressmart);
        iv_guide_download = (ImageView)findViewById(R.id.iv_guide_download);
        if(file_state_finish){//下载完毕
            donut_progressmart.setVisibility(View.GONE);
            iv_guide_download.setBackgroundResource(R.drawable.down_finish);

        }
        // The progress ring stays visible only while a download started earlier is still marked as
        // running.
        if(!file_down_doing){
            donut_progressmart.setVisibility(View.GONE);
        }

        iv_guide_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               if(file_state_finish){

                   Toast.makeText(mContext, "亲,离线数据已下载...", Toast.LENGTH_SHORT).show();

               }else{
                   if(isNetworkAvailable(mContext)){
                       file_down_doing = true;

                       // The three static flags flip together on each tap: odd taps start the
                       // download and show the pause icon, even taps post a pause event.
                       filedown_state_flag = !filedown_state_flag;
                       filedown_state_flag1 = !filedown_state_flag1;
                       filedown_state_flag2 = !filedown_state_flag2;
                       if(filedown_state_flag){
                           fileDownLoad(mContext, scenicId);

                           iv_guide_download.setBackgroundResource(R.drawable.down_pause);//暂停按钮
                       }else{
                           EventBus.getDefault().post(new FilePauseEvent(true));//暂停下载
                           iv_guide_download.setBackgroundResource(R.drawable.guide_download);
                       }


                   }else{
                       Toast.makeText(mContext, "离线数据包下载出错，请重试", Toast.LENGTH_SHORT).show();
                   }
               }
            }
        });
        // 地图回到景点按钮
        btn_back_to_scenic = (Button) findViewById(R.id.btn_back_to_scenic);
        btn_back_to_scenic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs both a ready map and a known initial position; zoom level 19 shows the
                // scenic area close up.
                if (aMap != null && mapShowLat != null && mapShowLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(mapShowLat, mapShowLng), 19));
                }
            }
        });

    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Without a location fix, location is requested first; the tap is still handled with the
        // marker position.
        if (currentLatLng == null) {
            openLocation();
        }

        clickedLatLng = marker.getPosition();

        // Indoor regions open the photo wall; outdoor regions fill the popup fields and show the
        // playback popup.
        if (markerVoiceGuideIDList.contains(marker.getId())) {
            DebugLog.v(TAG, "onMarkerClick--弹出播报导航框----");
            LatLng point = marker.getPosition();


            // The guide popup is anchored at the screen centre, not at the marker.
            int px = UtilSystem.getWidth(mContext) / 2;
            int py = UtilSystem.getHeight(mContext) / 2;
            // ---------------------------遍历景点，获取模型，让点在模型内---------------
            if(mScenicVoiceOverLayList != null && mScenicVoiceOverLayList.size()>0) {

            for (int i = 0; i < mScenicVoiceOverLayList.size(); i++) {
                // LatLngBounds takes the southwest corner first and the northeast corner second.
                // So rdLatitude and luLongitude must be the smaller values of each pair, or
                // contains() never matches.
                LatLng location1 = new LatLng(
                        Double.parseDouble(mScenicVoiceOverLayList.get(i).rdLatitude),
                        Double.parseDouble(mScenicVoiceOverLayList.get(i).luLongitude));
                LatLng location2 = new LatLng(
                        Double.parseDouble(mScenicVoiceOverLayList.get(i).luLatitude),
                        Double.parseDouble(mScenicVoiceOverLayList.get(i).rdLongitude));

                LatLngBounds latLngBounds = new LatLngBounds(location1, location2);
                // There is no break, so if regions overlap every matching one acts, and the last
                // popup shown stays on top.
                if (latLngBounds.contains(point)) {
                    //-------------室内模型点击进入照片墙-----------------
                    if ( mScenicVoiceOverLayList.get(i).isIndoor == 1) {
                        DebugLog.v(Url.IntentTAG, "name= " + AC_MapPhotoWall.class.getName());
                        Intent mIntent = new Intent();
                        mIntent.putExtra("name",mScenicVoiceOverLayList.get(i).name);// 景点名称
                        mIntent.putExtra("attractionsId",mScenicVoiceOverLayList.get(i).id + "");// 景点主键
                        mIntent.setClass(this , AC_MapPhotoWall.class);
                        startActivity(mIntent);
                    } else {                    //-------------室外模型点击播放视频-----------------
                        DebugLog.v(TAG,"onMarkerClick--弹出播报导航框--+++++++++++++++--");
                        if(!TextUtils.isEmpty(dataSDPath)){
                            //如果离线数据存在则加载。。。。
                            String vedioUrl1 = mScenicVoiceOverLayList.get(i).voice ;
                            if(!TextUtils.isEmpty(vedioUrl1)){
                                // Keeps only the part after "pic/" and puts it under the offline
                                // folder, so "x/pic/a/b.mp3" becomes dataSDPath + "/a/b.mp3".
                                // Without "pic/", indexOf gives -1 and the substring starts at
                                // index 3.
                                vedioUrl=dataSDPath+"/"+vedioUrl1.substring(vedioUrl1.indexOf("pic/") + 4);
                                DebugLog.v(TAG,"onMarkerClick 优先加载离线数据 vedioUrl= "+vedioUrl);
                            }
                        }else{
                            vedioUrl = mScenicVoiceOverLayList.get(i).voice;
                        }

                        for (int j = 0; j < mScenicVoiceOverLayList.get(i).mSpotsShufflingList
                                .size(); j++) {
                            imageUrls.add(mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(j).picUrl);
                        }


                        for (int j = 0; j < mScenicVoiceOverLayList.get(i).mSpotsShufflingList.size(); j++) {
                            imageUrls.add(mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(j).picUrl);
                        }

                        strspotName = mScenicVoiceOverLayList.get(i).name;// 景点名称
                        strspotDetailInfo = mScenicVoiceOverLayList.get(i).content;// 景点信息
                        // Requires at least one carousel image for the spot, otherwise get(0)
                        // throws.
                        strpicUrl = mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(0).picUrl;// 景点图片
                        strvideourl = vedioUrl;// 景点视频

                        //判断是否有离线数据
                        if(!TextUtils.isEmpty(dataSDPath)){
                            String strpicUrl5 = mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(0).picUrl;
                            if(!TextUtils.isEmpty(strpicUrl5)){
                                // The "file:/" prefix makes the image load from the offline folder
                                // instead of the network; the same "pic/" trimming as for the
                                // voice file applies.
                                strpicUrl = "file:/"+dataSDPath+"/"+strpicUrl5.substring(strpicUrl5.indexOf("pic/") + 4);

                            }

                        }else{
                            strpicUrl = mScenicVoiceOverLayList.get(i).mSpotsShufflingList.get(0).picUrl;// 景点图片

                        }

                        DebugLog.i("fgh", "onMarkerClick strspotName= " + strspotName);

                        showPlayNavPopUpWindow(strspotName, px, py);
                    }

                }
            }
            }
        } else if (markerFindIDList.contains(marker.getId())) {	//精彩发现
            DebugLog.e("fgh", "marker.getId()= " + marker.getId());
            int posg = 0;
            LatLng markerLatLng = marker.getPosition();
            DebugLog.e("fgh", "in  markerLatLng.latitude= " + markerLatLng.latitude);
            DebugLog.e("fgh", "in  markerLatLng.longitude= " + markerLatLng.longitude);
            if(list_ScenicFinds != null && list_ScenicFinds.size()>0){
            for (int i = 0; i < list_ScenicFinds.size(); i++) {
                DebugLog.e("fgh", "in  list_ScenicFinds.get(i).getLatitude()= " + list_ScenicFinds.get(i).getLatitude());
                DebugLog.e("fgh", "in  list_ScenicFinds.get(i).getLongitude()= " + list_ScenicFinds.get(i).getLongitude());
                // Matches by exact string equality with String.valueOf(double), so "30.50" stored
                // on the server will not match 30.5. With no match posg stays 0 and the gallery
                // jumps to the first find; with several matches the last one wins.
                if (list_ScenicFinds.get(i).getLatitude().equals(String.valueOf(markerLatLng.latitude))
                        && list_ScenicFinds.get(i).getLongitude().equals(String.valueOf(markerLatLng.longitude)) ) {
                    posg = i;
                    DebugLog.e("fgh", "in  posg= " + posg);
                }

            }
            }
            DebugLog.e("fgh", "posg= " + posg);
            gallery.setSelection(posg);
        } else if(markerSpecialtyStoreIDList.contains(marker.getId())){

            LatLng point = marker.getPosition();
            DebugLog.e("xysss", "点击的Mark位置为:"+point);
            int px = UtilSystem.getWidth(mContext) / 2;
            // Moved 30 px above screen centre, unlike the guide popup, which sits exactly at the
            // centre.
            int py = UtilSystem.getHeight(mContext) / 2-30;

            DebugLog.e("xysss", "特产店Mark集合操作。。。。。。。。");
            double mark_latitude = point.latitude;//Mark的纬度值
            double mark_longitude = point.longitude;//Mark的经度值
            LatLng startLatlng = new LatLng(mark_latitude, mark_longitude);

            if(mScenicSpecialtyStoreList != null && mScenicSpecialtyStoreList.size()>0){
                for (int i = 0; i < mScenicSpecialtyStoreList.size(); i++) {
                    LatLng endLatlng = new LatLng(Double
                            .parseDouble(mScenicSpecialtyStoreList.get(i).getLatitude()), Double
                            .parseDouble(mScenicSpecialtyStoreList.get(i).getLongitude()));

                    // calculateLineDistance returns metres as a float; a store within 5 m of the
                    // tapped marker counts as the marker's store.
                    double diatance1 = Double.parseDouble(String
                            .valueOf(AMapUtils.calculateLineDistance(startLatlng,endLatlng)));

                    DebugLog.e("xysss", "特产店Mar与点之间的距离。。。。。。。。"+diatance1);
                    if(diatance1<5){
                        Double ll1 = Double.parseDouble(mScenicSpecialtyStoreList.get(i).getLatitude());

                        // Centres the camera on the store over 500 ms before its popup opens.
                        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(
                                ll1, (Double.parseDouble(mScenicSpecialtyStoreList.get(i).getLongitude()) +Double.parseDouble(mScenicSpecialtyStoreList.get(i).getLongitude()))/2)), 500, null);
                        showTeChanDianPopUpWindow(i,px, py);

                    }
                }
            }

        } else {

            calculateScenicNaviPolyline();		// 重新画线

            drawScenicNaviPolyLine();

            // Every on-screen marker except the tapped one and the voice-guide markers is
            // destroyed, including find and store markers.
            List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();

            // 只保留当前点击的Marker和导览Marker
            for (Marker m : mapScreenMarkers) {
                if (!m.equals(marker) && !markerVoiceGuideIDList.contains(m.getId())) {

                    m.destroy();

                }
            }
        }

        return false;	// 返回false时继续执行默认的Marker点击行为
    }
}
