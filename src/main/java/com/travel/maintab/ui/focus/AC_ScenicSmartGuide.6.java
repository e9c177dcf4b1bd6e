package com.travel.maintab.ui.focus;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.liulishuo.filedownloader.FileDownloader;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.smartguide.MapTile;
import com.travel.maintab.bean.smartguide.ScenicRequireMentInfo;
import com.travel.maintab.bean.smartguide.astar.NaviLatLng;
import com.travel.maintab.bean.smartguide.astar.NaviPolyLine;
import com.travel.maintab.tool.AESEncryptionUtil;
import com.travel.maintab.tool.Url;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.util.Utils_EventBus_Push;
import com.travel.maintab.util.Utils_GetSheShi;
import com.travel.maintab.videoplayer.AudioPlayer;
import com.travel.maintab.videoplayer.FloatingService;

import de.greenrobot.event.EventBus;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class AC_ScenicSmartGuide extends MapBaseActivity implements AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener, AMap.OnMapTouchListener,
        AMapLocationListener, LocationSource, AMap.OnMarkerClickListener{
    private final static String TAG = AC_ScenicSmartGuide.class
            .getSimpleName();
    private Context mContext;
    private static ImageView ivPlay_button;
    private String scenicId = null;
    private String vedioUrl = "";
    private AudioPlayer player = AudioPlayer.getInstance();

    private AMap aMap = null;
    private MapView mapView = null;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;

    private int picHeight = 0;
    private int picWidth = 0;
    /**
     * 矩形上的最高的经纬度
     */
    private double scenicLuLat = 0;
    private double scenicLuLog = 0;

    /**
     * 矩形下的最低的经纬度
     */
    private double scenicRdLat = 0;
    private double scenicRdLog = 0;

    private String cutUrlTest = null;
    private String scenicname = null;
    private String codeTest = null;
    private List<MapTile> tileArray = new ArrayList<MapTile>();

    private List<Polyline> mapPolylineList = new ArrayList<Polyline>();
    private List<NaviPolyLine> polyLineList;
    private boolean showRouteFound = true;
    private boolean foundRoute = true;

    private float firstZoomLevel; //第一次显示的地图的比例尺级别

    private Double mapShowLat;
    private Double mapShowLng;
    private int picCutLeavel;
    private float zoomlevel;
    private int taskID;
    private String dataSDPath = null;

    DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
            .showImageOnFail(R.drawable.spot_guide).bitmapConfig(Bitmap.Config.ARGB_8888).build();

    // 清除旧的导航线，重新绘制导航路线并提示总路程
    private void drawScenicNaviPolyLine() {
        // The old overlays must be removed from the map before the list is cleared, or they would
        // remain drawn with no reference left to remove them.
        if (mapPolylineList != null && !mapPolylineList.isEmpty()) {
            for (Polyline mapPolyline : mapPolylineList) {
                mapPolyline.remove();
            }
        }
        mapPolylineList.clear();
        int totalLength = 0;
        if (polyLineList != null && !polyLineList.isEmpty()) {
            for (int k = polyLineList.size() - 1; k >= 0; k--) {
                NaviPolyLine polyline = polyLineList.get(k);
                totalLength += polyline.getLength();
                NaviLatLng[] points = polyline.getPoints();
                LatLng[] latlngs = new LatLng[points.length];
                // An empty point array still produces an empty polyline entry in mapPolylineList.
                if (points.length != 0) {
                    for (int i = points.length - 1; i >= 0; i--) {
                        latlngs[i] = new LatLng(points[i].latitude, points[i].longitude);
                    }
                }
                mapPolylineList.add(aMap.addPolyline(new PolylineOptions()
                        .add(latlngs)
                        .width(20)
                        .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.arrow_temp1))));
            }
            String toastStr = "";
            if (totalLength > 0) {
                if (totalLength > 1000) {
                    // Integer division truncates: 2500 m shows as "2km". Exactly 1000 m stays in
                    // metres as "1000米".
                    toastStr = totalLength / 1000 + "km";
                } else {
                    toastStr = totalLength + "米";
                }
            }
            if (!toastStr.equals("") && showRouteFound) {
                Toast.makeText(mContext, "导航路线已找到，总路程约" + toastStr, Toast.LENGTH_SHORT).show();
            }
        } else if (showRouteFound && !foundRoute) {
            Toast.makeText(mContext, "无法继续，寻路失败", Toast.LENGTH_SHORT).show();
        }
        showRouteFound = true;
    }

    @Override
    public void onTouch(MotionEvent arg0) {
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
    }
    int intRecommendLinePos;
    boolean isShowRecommendLine = false;
    /**
     * 目标的中心点
     */
    LatLng target;
    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
        target = arg0.target;

        List<MapTile> listtiles=null;
        // scenicname is set only by showLoadCutMap, so before the scenic data arrives the back
        // button is always shown.
        if (! TextUtils.isEmpty(scenicname)) {
            listtiles = getScreenTileList();
        }
        if (listtiles != null && listtiles.size() > 0) {
            btn_back_to_scenic.setVisibility(View.GONE);
        } else {
            btn_back_to_scenic.setVisibility(View.VISIBLE);
        }
        int nowlevel = nowMapLevel();
       // No tiles are fetched until showLoadCutMap has stored a first zoom level, since tile
       // positions depend on the scenic data it parses.
       if (firstZoomLevel!=0) {
            List<MapTile> tiles = getScreenTileList();
           if (tiles != null && tiles.size() > 0) {
               for (int i = 0; i < tiles.size(); i++) {
                   MapTile tile = tiles.get(i);
                   boolean exist = false;
                   if (tileArray != null && tileArray.size() > 0) {
                       for (int j = 0; j < tileArray.size(); j++) {
                           MapTile temptile = tileArray.get(j);
                           // A tile is identified by x, y and layerIndex; the URL is not compared.
                           if (temptile.x == tile.x && temptile.y == tile.y && temptile.layerIndex == tile.layerIndex) {
                               // 位置相同
                               exist = true;
                               break;
                           }
                       }
                   }
                   if (!exist) {
                       // 内存中不存在的
                       tileArray.add(tile);
                       DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.nopic_bg).showImageOnFail(R.drawable.nopic_bg).bitmapConfig(Bitmap.Config.ARGB_4444).build();
                       final MapTile curtile = tile;
                       ImageLoadingListener ill = new ImageLoadingListener() {
                           @Override
                           public void onLoadingStarted(String imageUri, View view) {
                           }

                           @Override
                           public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                           }

                           @Override
                           public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {

                               if (loadedImage != null) {
                                   // zIndex -1 keeps the tile image under markers and route lines.
                                   // The overlay is attached to the tile so it can be removed when
                                   // the tile is dropped.
                                   curtile.overlay = aMap.addGroundOverlay(new GroundOverlayOptions()
                                           .anchor(0.5f, 0.5f)
                                           .transparency((float) 0.1)
                                           .zIndex(-1)
                                           .image(BitmapDescriptorFactory.fromBitmap(loadedImage))
                                           .positionFromBounds(curtile.tileBounds));
                               }
                           }

                           @Override
                           public void onLoadingCancelled(String imageUri, View view) {
                           }
                       };
                       ImageLoader.getInstance().loadImage(tile.tileUrl, mOptions, ill);
                   }
               }
           }
           // Walks backwards so removing by index does not skip the element that shifts into the
           // freed slot. Tiles from layers below the current level are dropped together with their
           // overlays.
           for (int i = tileArray.size() - 1; i >= 0; i--) {
               MapTile mt = tileArray.get(i);
               if (mt.layerIndex < nowlevel) {
                   if (mt.overlay != null) {
                       mt.overlay.remove();
                   }
                   tileArray.remove(i);
               }
           }
           DebugLog.i("wmh", tiles.toString());
           // Camera moves redraw the route silently. drawScenicNaviPolyLine sets showRouteFound
           // back to true, so only this one redraw is muted.
           showRouteFound = false;
           drawScenicNaviPolyLine();
           // The recommended line is redrawn 200 ms later, after the navigation line has been
           // redrawn.
           new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   if (isShowRecommendLine) {
                       drawScenicPolylineNew(intRecommendLinePos);
                   }
               }
           }, 200);
       }
    }

    private void loadCutMap(String scenid) {
        RequestParams params = new RequestParams();
        JSONStringer spotList = null;
        try {
            spotList = new JSONStringer()
                    .object()
                    .key("scenicSpotId")
                    .value(scenid)
                    .endObject();
            DebugLog.i("test",  "the json string is  getRecommendList  ssssss "
                    + spotList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON failed, spotList is null when it is put into the request.
        params.put("request", spotList);
        NetClientUtils.post("/geotravel/control/scenic!getScenicDetails.action", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                showLoadCutMap(response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
            }
        });
    }
    /**
     * 地图切图加载
     *
     */
    private void showLoadCutMap(JSONObject response) {
        try {
            JSONObject body = response.getJSONObject("body");
            // The scenic bounds arrive encrypted and are decrypted before parsing. Any failure
            // here or below falls to the outer catch and skips the rest, so the camera is not
            // moved and firstZoomLevel stays 0, which keeps tile loading switched off.
            scenicLuLat = Double.parseDouble(AESEncryptionUtil.decrypt(JsonUtil.getJsonString(body, "luLatitude")));
            scenicLuLog = Double.parseDouble(AESEncryptionUtil.decrypt(JsonUtil.getJsonString(body, "luLongitude")));
            scenicRdLat = Double.parseDouble(AESEncryptionUtil.decrypt(JsonUtil.getJsonString(body, "rdLatitude")));
            scenicRdLog = Double.parseDouble(AESEncryptionUtil.decrypt(JsonUtil.getJsonString(body, "rdLongitude")));

            if (! TextUtils.isEmpty(dataSDPath)) { // 没有网络
                // 读取本地

                String cutUrl = JsonUtil.getJsonString(body, "cutUrl");
                if (! TextUtils.isEmpty(cutUrl)) {
                    // Offline, the server URL is mapped to a local file by keeping only the part
                    // after "pic/". For example, ".../pic/a/b.png" becomes "file:/" + dataSDPath +
                    // "/a/b.png". If "pic/" is absent, indexOf gives -1 and the first three
                    // characters are dropped.
                    cutUrlTest = "file:/" + dataSDPath + "/" + cutUrl.substring(cutUrl.indexOf("pic/") + 4);

                    DebugLog.e(TAG, "loadCutMap 无网络 cutUrlTest= " +cutUrlTest);
                }
            } else {
                cutUrlTest = JsonUtil.getJsonString(body, "cutUrl");
            }

            scenicname = JsonUtil.getJsonString(body, "name");    //  景区名称
            vedioUrl = JsonUtil.getJsonString(body, "welcomeAudio");
            // LatLngBounds takes southwest then northeast, so the rd latitude must be the south
            // edge and the lu longitude the west edge. The same pairing is used for the camera
            // bounds below.
            LatLng latLng1 = new LatLng(scenicRdLat, scenicLuLog);
            LatLng latLng2 = new LatLng(scenicLuLat, scenicRdLog);
            LatLngBounds latLngBounds = new LatLngBounds(latLng1, latLng2);
            LatLng point = new LatLng(Url.Lat.doubleValue(), Url.Lng.doubleValue());
            if (latLngBounds.contains(point)) {
                DebugLog.e("orion", "在景区");
                btn_back_to_scenic.setVisibility(View.GONE);
            } else {
                DebugLog.e("orion", "不在景区=" + vedioUrl);
                btn_back_to_scenic.setVisibility(View.VISIBLE);
                // This inner catch keeps an audio failure from aborting the rest of the scenic
                // setup.
                try {
                    // Audio is handled only when the user is outside the scenic bounds and the URL
                    // is longer than three characters.
                    if (vedioUrl.length() > 3) {
                        if (player.getPlayer().isPlaying()) {
                            ivPlay_button.setImageResource(R.drawable.play_icon);
                            player.play();
                        } else {
                            ivPlay_button.setImageResource(R.drawable.play_icon);
                            Intent intent = new Intent();
                            intent.setAction("leyoo.bao.audioplay.status");
                            intent.putExtra("status", 2);
                            sendBroadcast(intent);
                            Intent intent_close = new Intent();
                            intent_close.setAction("leyoo.bao.audioplay.statusisclose");
                            intent_close.putExtra("statusisclose", 1);
                            sendBroadcast(intent_close);
                            // 播放欢迎语音并显示悬浮窗
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    player.playUrl(vedioUrl);
                                    EventBus.getDefault().post(new Utils_EventBus_Push("1128", "xianshi", "xianshi", "xianshi"));
                                    Intent intent111 = new Intent(mContext, FloatingService.class);
                                    mContext.startService(intent111);
                                }
                            }).start();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            codeTest = JsonUtil.getJsonString(body, "code");

            // The same field is read twice: as an int into zoomlevel, and parsed from a string
            // into picCutLeavel.
            zoomlevel=JsonUtil.getJsonInt(body,"picCutLeavel") ;
            mapShowLat = Double.valueOf(AESEncryptionUtil.decrypt(JsonUtil.getJsonString(body, "latitude"))); //设置的中心点的位置
            mapShowLng = Double.valueOf(AESEncryptionUtil.decrypt(JsonUtil.getJsonString(body, "longitude")));

            picCutLeavel = Integer.parseInt(JsonUtil.getJsonString(body, "picCutLeavel"));

            picHeight = Integer.parseInt(JsonUtil.getJsonString(body, "height"));
            picWidth = Integer.parseInt(JsonUtil.getJsonString(body, "width"));
            DebugLog.d("19881004", "picHeight  "+ picHeight);
            DebugLog.d("19881004", "picWidth  "+ picWidth);
            final LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(new LatLng(scenicRdLat, scenicLuLog))
                    .include(new LatLng(scenicLuLat, scenicRdLog)).build();
            if (! TextUtils.isEmpty(dataSDPath)) { // 没有网络
                // Offline, the camera move waits 350 ms, while online it happens at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // All four bounds being 0 means they were never parsed; moving to such
                        // bounds is skipped.
                        if (scenicRdLat != 0 && scenicRdLog != 0 && scenicLuLog != 0 && scenicLuLat != 0) {
                            aMap.moveCamera(CameraUpdateFactory
                                    .newLatLngBounds(bounds, 0));  //这里设置了限制中心点
                        }
                    }
                }, 350);

            } else {
                if (scenicRdLat != 0 && scenicRdLog != 0 && scenicLuLog != 0 && scenicLuLat != 0) {
                    aMap.moveCamera(CameraUpdateFactory
                            .newLatLngBounds(bounds, 0));  //这里设置了限制中心点
                }
            }
            // firstZoomLevel becoming non-zero is what enables tile loading in
            // onCameraChangeFinish. In the offline branch this 50 ms read runs before the 350 ms
            // camera move, so it records the zoom from before that move.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstZoomLevel = aMap.getCameraPosition().zoom;
                    DebugLog.i("fgh", "showLoadCutMap50 firstZoomLevel= " + firstZoomLevel);
                }
            }, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SlidingDrawer mSlidingDrawer;
    private ImageView handlerImageView;

    @Override
    public void onDestroy() {
        // The location client is stopped before it is destroyed. The download is paused by taskID,
        // and EventBus unregistration must match a register made elsewhere in this activity.
        mapView.onDestroy();
        aMap.clear();
        DebugLog.d("99999999999999999999","tester here"+ scenicId);
        mListener = null;
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
        FileDownloader.getImpl().pause(taskID);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The handle icon follows the drawer state: down when it is open, open when it is closed.
     */
    private void mSlidingDrawerListener(){
        mSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                handlerImageView.setImageResource(R.drawable.handler_down);

            }
        });

        mSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {
                handlerImageView.setImageResource(R.drawable.handle_open);
            }
        });


    }
    Button btn_back_to_scenic; // 设置返回景区中心
    private void addMarker(List<ScenicRequireMentInfo> infoList,String sheshiType)
    {

        for (int i = 0; i < infoList.size(); i++)
        {
            View InfoWindow = getLayoutInflater().inflate(
                    R.layout.requirement_layout, null);
            ImageView scenicInfoWindowImage = (ImageView) InfoWindow
                    .findViewById(R.id.badge);
            TextView peopleInfoText = (TextView) InfoWindow
                    .findViewById(R.id.require_type_name);
            final TextView disstance = (TextView) InfoWindow
                    .findViewById(R.id.disstance);
            peopleInfoText.setText(infoList.get(i).name);
            DebugLog.d("fgh", "infoList.size()= "+ infoList.size());
            DebugLog.d("fgh", "infoList.get(i).logo= "+ infoList.get(i).logo);
            String strPicUrl = "";
            // Offline, logo URLs are mapped to local files the same way as cutUrl.
            if (! TextUtils.isEmpty(dataSDPath)) { // 没有网络
                // 读取本地
                String strPicUrl0 = infoList.get(i).logo;
                if (! TextUtils.isEmpty(strPicUrl0)) {
                    strPicUrl = "file:/" + dataSDPath + "/" + strPicUrl0.substring(strPicUrl0.indexOf("pic/") + 4);
                    DebugLog.v(TAG, "addMarker 无网络 strPicUrl= " + strPicUrl);
                }
            } else {
                strPicUrl = infoList.get(i).logo;
            }

            final DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .cacheInMemory(true)
                    .showImageOnLoading(Utils_GetSheShi.getSheShiDrawable(sheshiType))
                    .showImageOnFail(Utils_GetSheShi.getSheShiDrawable(sheshiType))
                    .bitmapConfig(Bitmap.Config.ARGB_4444)
                    .build();

            ImageLoader.getInstance().displayImage(strPicUrl,scenicInfoWindowImage, mOptions);


            float[] resulte = new float[1];
            final DecimalFormat df = new DecimalFormat("0.0");
            // distanceBetween returns metres in resulte[0]; 1234.5 m displays as "1.2km". Url.Lng
            // is read whenever Url.Lat is non-null.
            if (null != Url.Lat) {
                Location.distanceBetween(
                        Url.Lat,
                        Url.Lng,
                        Double.valueOf(infoList
                                .get(i).latitude),
                        Double
                                .valueOf(infoList
                                        .get(i).longitude),
                        resulte);
                disstance.setText(df.format(resulte[0] / 1000)+"km");

            } else {
                disstance.setText("");
            }
            // A latitude below 1 is treated as no known position, and the distance is blanked.
            if(Url.Lat != null && Url.Lat<1){
                disstance.setText("");
            }

            // The marker icon is a snapshot of the inflated view at this moment. A logo that
            // finishes loading later does not update an icon that has already been created.
            BitmapDescriptor markerIcon = BitmapDescriptorFactory
                    .fromView(InfoWindow);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions
                    .position(
                            new LatLng(Double.valueOf(infoList.get(i).latitude), Double.valueOf(infoList.get(i).longitude)));
            markerOptions.icon(markerIcon);
            markerOptions.perspective(true);
            aMap.addMarker(markerOptions);
        }
    }
}
