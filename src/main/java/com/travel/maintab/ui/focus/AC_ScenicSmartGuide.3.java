package com.travel.maintab.ui.focus;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.smartguide.ScenicRequireMentInfo;
import com.travel.maintab.bean.smartguide.ScenicRequireMentType;
import com.travel.maintab.bean.smartguide.ScenicSpecialtyStore;
import com.travel.maintab.bean.smartguide.ScenicVoiceOverLay;
import com.travel.maintab.bean.smartguide.SpotsLiveList;
import com.travel.maintab.bean.smartguide.SpotsShufflingList;
import com.travel.maintab.bean.smartguide.SpotsVedioCircleList;
import com.travel.maintab.tool.AESEncryptionUtil;
import com.travel.maintab.ui.home.ScenicRequireMentGridViewAdapter;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.util.Utils_gridView;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Map screen showing voice guide attractions, specialty stores and a horizontal strip of facility
 * categories whose markers replace each other on selection.
 */
public class AC_ScenicSmartGuide extends MapBaseActivity implements AMap.OnMapLoadedListener, AMap.OnMapClickListener,
        AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMapLocationListener,LocationSource, AMap.OnMarkerClickListener{
    private static final String TAG = AC_ScenicSmartGuide.class.getSimpleName();
    private Context mContext;
    private List<ScenicVoiceOverLay> mScenicVoiceOverLayList = new ArrayList<ScenicVoiceOverLay>();
    private AMap aMap = null;
    //景区经纬度范围(左上、 右下)
    private double scenicLuLat = 0.0;//左上纬度
    private double scenicLuLog = 0;//左上经度
    private double scenicRdLat = 0.0;//右下纬度
    private double scenicRdLog = 0;//右下经度
    //设施目录
    HorizontalScrollView scrollViewSheShi;
    GridView find_grid_bot;
    /**
     * IDs of voice guide markers, the only markers kept when a facility category is selected.
     */
    List markerVoiceGuideIDList = new ArrayList();
    int type = 0;
    private List<ScenicSpecialtyStore> mScenicSpecialtyStoreList = new ArrayList<ScenicSpecialtyStore>();
    List markerSpecialtyStoreIDList = new ArrayList();//存储特产店铺的MarkerID
    /**
     * Boxed so that null can mean no focus point, in which case the delayed zoom after loading is
     * skipped.
     */
    private Double mapShowLat;
    private Double mapShowLng;


    /* 解析设施类型及其设施列表 */
    private void showScenicRequireMentType(JSONObject enty_obj) {
        // Builds the facility categories from "body", each with its "facilities" list and
        // decrypted coordinates. Any parse error drops the whole result, so the grid is not filled
        // at all.
        try {
            List<ScenicRequireMentType> mSmipleScenicRequireMentTypeResults = new ArrayList<ScenicRequireMentType>();
            JSONObject jsonObj = enty_obj;
            JSONArray body_array = jsonObj.getJSONArray("body");
            for (int i = 0; i < body_array.length(); i++) {
                //获取body对象
                JSONObject obj = body_array.getJSONObject(i);
                ScenicRequireMentType mScenicRequireMentType = new ScenicRequireMentType();
                //id
                int int_id = JsonUtil.getJsonInt(obj, "id");
                mScenicRequireMentType.id = int_id;
                //图片路径
                String string_logo = JsonUtil.getJsonString(obj, "logo");
                mScenicRequireMentType.logo = string_logo;
                //标题
                String string_title = JsonUtil.getJsonString(obj, "name");
                mScenicRequireMentType.name = string_title;
                JSONArray facilities_array =  (JSONArray) body_array.getJSONObject(i).get("facilities");
                List<ScenicRequireMentInfo> infoList = new ArrayList<ScenicRequireMentInfo>();
                for (int j = 0; j < facilities_array.length(); j++) {
                    JSONObject object_info = facilities_array.getJSONObject(j);
                    ScenicRequireMentInfo scenicRequireMentInfo = new ScenicRequireMentInfo();
                    //id
                    int int_objId = JsonUtil.getJsonInt(object_info, "id");
                    scenicRequireMentInfo.id = int_objId;
                    //图片路径
                    String string_objLogo = JsonUtil.getJsonString(object_info, "logo");
                    scenicRequireMentInfo.logo = string_objLogo;
                    //标题
                    String string_objName = JsonUtil.getJsonString(object_info, "name");
                    scenicRequireMentInfo.name = string_objName;
                    //经度
                    String string_longitude = JsonUtil.getJsonString(object_info, "longitude");
                    // Coordinates are stored decrypted but still as strings, and are parsed only
                    // when a category is clicked.
                    string_longitude = AESEncryptionUtil.decrypt(string_longitude);
                    scenicRequireMentInfo.longitude = string_longitude;
                    //纬度
                    String string_latitude = JsonUtil.getJsonString(object_info, "latitude");
                    string_latitude = AESEncryptionUtil.decrypt(string_latitude);
                    scenicRequireMentInfo.latitude = string_latitude;
                    //景区名称ScenicSpot
                    String string_scenicSpot = JsonUtil.getJsonString(object_info, "scenicSpot");
                    scenicRequireMentInfo.scenicSpot = string_scenicSpot;
                    infoList.add(scenicRequireMentInfo);
                }
                mScenicRequireMentType.infoList = infoList;
                mSmipleScenicRequireMentTypeResults.add(mScenicRequireMentType);
            }
            addRequireMentSheShi(mSmipleScenicRequireMentTypeResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 展示设施 */
    private void addRequireMentSheShi(final List<ScenicRequireMentType> mSmipleScenicRequireMentTypeResults) {
        int size = mSmipleScenicRequireMentTypeResults.size();
        // The returned length is treated as dp, since it is multiplied by density below.
        int length = Utils_gridView.getLength(size, mContext);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Total grid width in pixels is (length + 4) per column, times columns, times density. For
        // example, length 60, size 5 and density 2 give 64 * 5 * 2 = 640 px, with 120 px per item.
        // Spacing below is a raw 5 px and does not scale with density.
        int gridviewWidth = (int) ((length + 4) * size * density);
        int itemWidth = (int) (length * density);//设置的图片的宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        find_grid_bot.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        find_grid_bot.setColumnWidth(itemWidth); // 设置列表项宽
        find_grid_bot.setHorizontalSpacing(5); // 设置列表项水平间距
        find_grid_bot.setStretchMode(GridView.NO_STRETCH);
        // One column per category keeps every item in a single row, so the surrounding
        // HorizontalScrollView does the scrolling.
        find_grid_bot.setNumColumns(size); // 设置列数量=列表集合数
        ScenicRequireMentGridViewAdapter adapter = new ScenicRequireMentGridViewAdapter(mContext, mSmipleScenicRequireMentTypeResults);
        find_grid_bot.setAdapter(adapter);

        // Runs 200 ms later so the grid has laid out first. HorizontalScrollView.fullScroll moves
        // right only for FOCUS_RIGHT, so FOCUS_UP scrolls back to the left start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollViewSheShi.fullScroll(HorizontalScrollView.FOCUS_UP);
            }
        }, 200);

        find_grid_bot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScenicRequireMentType mSObj_sheShiType = new ScenicRequireMentType();
                mSObj_sheShiType = mSmipleScenicRequireMentTypeResults.get(position);
                // The freshly created type object is replaced at once by the clicked item, so
                // position must be within the list passed in.
                if (aMap.getMapScreenMarkers() != null && aMap.getMapScreenMarkers().size() > 0) {
                    // Walks backwards because the marker list is fetched again on each pass and
                    // destroying a marker shrinks it, so a lower index stays valid. Only markers
                    // currently on screen are examined. Any marker whose ID is not in
                    // markerVoiceGuideIDList is destroyed, which includes the specialty store
                    // markers and the previous facility markers.
                    for (int i = aMap.getMapScreenMarkers().size() - 1; i >= 0; i--) {
                        if (!markerVoiceGuideIDList.contains(aMap.getMapScreenMarkers().get(i).getId())) {
                            aMap.getMapScreenMarkers().get(i).destroy();
                        }
                    }
                }
                //添加设施markder
                addMarker(mSObj_sheShiType.infoList, mSObj_sheShiType.name);
                //camera转到一个关于所有markder的最佳缩放点
                if (mSObj_sheShiType.infoList != null && mSObj_sheShiType.infoList.size() > 0) {
                    LatLngBounds bounds;
                    // With a single facility the camera frames the whole scenic rectangle instead
                    // of the facility, because a bounds built from one point has no extent. The
                    // two corners mix the right-bottom latitude with the left-top longitude and
                    // the other way round, which gives the south-west and north-east corners of
                    // the same box.
                    if (mSObj_sheShiType.infoList.size() == 1) {
                        bounds = new LatLngBounds.Builder()
                                .include(new LatLng(scenicRdLat, scenicLuLog))
                                .include(new LatLng(scenicLuLat, scenicRdLog))
                                .build();
                        aMap.moveCamera(CameraUpdateFactory
                                .newLatLngBounds(bounds, 10));
                    } else {
                        // Seeds the bounds with the first facility and then widens it with every
                        // facility, the first included twice. Every facility latitude and
                        // longitude must be a decimal string after decryption, since it is parsed
                        // here inside the click handler.
                        LatLng tempLatlng = new LatLng(Double.parseDouble(mSObj_sheShiType.infoList.get(0).latitude), Double.parseDouble(mSObj_sheShiType.infoList.get(0).longitude));
                        bounds = new LatLngBounds.Builder().include(tempLatlng).build();
                        for (int i = 0; i < mSObj_sheShiType.infoList.size(); i++) {
                            LatLng tempLatlng2 = new LatLng(Double.parseDouble(mSObj_sheShiType.infoList.get(i).latitude), Double.parseDouble(mSObj_sheShiType.infoList.get(i).longitude));
                            bounds = bounds.including(tempLatlng2);
                        }
                        // Multiple facilities animate over 500 ms with no padding, so edge markers
                        // touch the screen border.
                        aMap.animateCamera(CameraUpdateFactory
                                .newLatLngBounds(bounds, 0),500,null);
                    }
                }
            }
        });
        DebugLog.e("fgh", "the json string is  affas2123112");
    }

    /**
     * Posts {"scenicSpotId": scenicID} as the "request" parameter. Only a JSON object success
     * response is handled, and failures do nothing beyond the default handler.
     */
    private void loadScenicVoiceList(String scenicID) {
        RequestParams rp = new RequestParams();
        JSONStringer jsAccount = null;
        try {
            jsAccount = new JSONStringer().object().key("scenicSpotId")
                    .value(scenicID).endObject();
            DebugLog.i("test", "the json string is  getRecommendList  ssssss " + jsAccount.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON threw, jsAccount is still null when it is put here.
        rp.put("request", jsAccount);
        NetClientUtils.post("/geotravel/control/scenic!voiceGuide.action", rp, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                showLoadScenicVoiceList(jsonObject);
            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
            }
        });
    }

    /**
     * Parses the voice guide response and draws markers in this order: store markers first, then
     * one marker per attraction. A missing "body", "attractions" or "salesAgent" key throws before
     * any marker is added, and a failure partway through leaves the markers already drawn.
     */
    private void showLoadScenicVoiceList(JSONObject enty_obj) {
        try {
            DebugLog.e(TAG, "showLoadScenicVoiceList response= " + enty_obj.toString());
            JSONObject jsonObj = enty_obj;
            JSONObject body_obj = jsonObj.getJSONObject("body");
            JSONArray attractions = body_obj.getJSONArray("attractions");
            JSONArray salesAgent = body_obj.getJSONArray("salesAgent");

            if (salesAgent != null && !TextUtils.isEmpty(salesAgent.toString()) && salesAgent.length() > 0) {
                DebugLog.e("xysss", "有特产店铺信息。。。。。。。。");
                // The store list is replaced only when salesAgent has entries. Otherwise the
                // existing list is kept and drawn below.
                mScenicSpecialtyStoreList = new ArrayList<ScenicSpecialtyStore>();
                for (int k = 0; k < salesAgent.length(); k++) {
                    JSONObject obj_sSpecialtyStore = salesAgent.getJSONObject(k);
                    ScenicSpecialtyStore bean_store = new ScenicSpecialtyStore();
                    bean_store.setId(JsonUtil.getJsonInt(obj_sSpecialtyStore, "id"));
                    bean_store.setName(JsonUtil.getJsonString(obj_sSpecialtyStore, "name"));
                    bean_store.setLogo(JsonUtil.getJsonString(obj_sSpecialtyStore, "logo"));
                    // Store coordinates arrive as plain numbers rather than encrypted strings.
                    // They are turned into text so they parse like the decrypted attraction
                    // coordinates.
                    bean_store.setLatitude(String.valueOf(JsonUtil.getJsonDouble(obj_sSpecialtyStore, "latitude")));
                    bean_store.setLongitude(String.valueOf(JsonUtil.getJsonDouble(obj_sSpecialtyStore, "longitude")));

                    mScenicSpecialtyStoreList.add(bean_store);
                }
            } else {
                DebugLog.e("xysss", "没有特产店铺信息。。。。。。。。");
            }
            DebugLog.e("xysss", "有特产店铺信息集合长度为：。。。。。。。。"+mScenicSpecialtyStoreList.size());

            if (mScenicSpecialtyStoreList != null && !TextUtils.isEmpty(mScenicSpecialtyStoreList.toString()) && mScenicSpecialtyStoreList.size() > 0) {
                for (int g = 0; g < mScenicSpecialtyStoreList.size(); g++) {
                    //添加特产店铺marker
                    Marker markerVoiceGuide = aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(mScenicSpecialtyStoreList.get(g).getLatitude()),
                                    Double.parseDouble(mScenicSpecialtyStoreList.get(g).getLongitude())))
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                    .decodeResource(getResources(), R.drawable.logotechanda)))
                            .draggable(false));
                    // Store marker IDs go in their own list, not in markerVoiceGuideIDList, so
                    // selecting a facility category removes store markers from the screen.
                    markerSpecialtyStoreIDList.add(markerVoiceGuide.getId());
                }
            }

            mScenicVoiceOverLayList = new ArrayList<ScenicVoiceOverLay>();
            for (int i = 0; i < attractions.length(); i++) {
                // Only the attraction fields sit under the nested "attraction" object, while
                // "broadcastCircle" and "live" are read from the outer array element.
                JSONObject obj_attraction = attractions.getJSONObject(i).getJSONObject("attraction");
                ScenicVoiceOverLay mScenicVoiceOverLay = new ScenicVoiceOverLay();
                //内容
                mScenicVoiceOverLay.content = JsonUtil.getJsonString(obj_attraction, "content");
                mScenicVoiceOverLay.id = JsonUtil.getJsonInt(obj_attraction, "id");
                mScenicVoiceOverLay.name = JsonUtil.getJsonString(obj_attraction, "name");
                mScenicVoiceOverLay.type = JsonUtil.getJsonInt(obj_attraction, "type");
                mScenicVoiceOverLay.voice = JsonUtil.getJsonString(obj_attraction, "voice");
                mScenicVoiceOverLay.latitude = JsonUtil.getJsonString(obj_attraction, "latitude");
                mScenicVoiceOverLay.latitude =AESEncryptionUtil.decrypt(mScenicVoiceOverLay.latitude);

                mScenicVoiceOverLay.longitude = JsonUtil.getJsonString(obj_attraction, "longitude");
                mScenicVoiceOverLay.longitude = AESEncryptionUtil.decrypt(mScenicVoiceOverLay.longitude);

                mScenicVoiceOverLay.luLatitude =JsonUtil.getJsonString(obj_attraction, "luLatitude");
                mScenicVoiceOverLay.luLatitude = AESEncryptionUtil.decrypt(mScenicVoiceOverLay.luLatitude);

                mScenicVoiceOverLay.rdLatitude = JsonUtil.getJsonString(obj_attraction, "rdLatitude");
                mScenicVoiceOverLay.rdLatitude = AESEncryptionUtil.decrypt(mScenicVoiceOverLay.rdLatitude);

                mScenicVoiceOverLay.rdLongitude = JsonUtil.getJsonString(obj_attraction, "rdLongitude");
                mScenicVoiceOverLay.rdLongitude = AESEncryptionUtil.decrypt(mScenicVoiceOverLay.rdLongitude);

                mScenicVoiceOverLay.luLongitude = JsonUtil.getJsonString(obj_attraction, "luLongitude");
                mScenicVoiceOverLay.luLongitude = AESEncryptionUtil.decrypt(mScenicVoiceOverLay.luLongitude);

                mScenicVoiceOverLay.isIndoor = JsonUtil.getJsonInt(obj_attraction, "isIndoor");

                mScenicVoiceOverLay.horn_latitude = JsonUtil.getJsonString(obj_attraction, "horn_latitude");
                mScenicVoiceOverLay.horn_latitude = AESEncryptionUtil.decrypt(mScenicVoiceOverLay.horn_latitude);

                mScenicVoiceOverLay.horn_longitude = JsonUtil.getJsonString(obj_attraction, "horn_longitude");
                mScenicVoiceOverLay.horn_longitude = AESEncryptionUtil.decrypt(mScenicVoiceOverLay.horn_longitude);

                JSONArray shuffling = obj_attraction.getJSONArray("shuffling");
                List<SpotsShufflingList> mSpotsShufflingList = new ArrayList<SpotsShufflingList>();
                for (int j = 0; j < shuffling.length(); j++) {
                    SpotsShufflingList mSpotsShufflingItem = new SpotsShufflingList();
                    JSONObject obj_vedioItem = shuffling.getJSONObject(j);
                    mSpotsShufflingItem.picUrl = JsonUtil.getJsonString(obj_vedioItem, "picUrl");

                    mSpotsShufflingList.add(mSpotsShufflingItem);
                }
                mScenicVoiceOverLay.mSpotsShufflingList = mSpotsShufflingList;

                // broadcastCircle comes from the outer element, not from obj_attraction.
                JSONArray broadcastCircle = attractions.getJSONObject(i).getJSONArray("broadcastCircle");
                List<SpotsVedioCircleList> mSpotsVedioCircleList = new ArrayList<SpotsVedioCircleList>();
                for (int k = 0; k < broadcastCircle.length(); k++) {
                    SpotsVedioCircleList mSpotsVedioCircleItem = new SpotsVedioCircleList();
                    JSONObject obj_vedioItem = broadcastCircle.getJSONObject(k);
                    mSpotsVedioCircleItem.content = JsonUtil.getJsonString(obj_vedioItem, "content");
                    mSpotsVedioCircleItem.id = JsonUtil.getJsonInt(obj_vedioItem, "id");
                    mSpotsVedioCircleItem.name = JsonUtil.getJsonString(obj_vedioItem, "name");
                    mSpotsVedioCircleItem.radius = JsonUtil.getJsonString(obj_vedioItem, "radius");
                    mSpotsVedioCircleItem.latitude = JsonUtil.getJsonString(obj_vedioItem, "latitude");
                    mSpotsVedioCircleItem.latitude = AESEncryptionUtil.decrypt(mSpotsVedioCircleItem.latitude);

                    mSpotsVedioCircleItem.longitude = JsonUtil.getJsonString(obj_vedioItem, "longitude");
                    mSpotsVedioCircleItem.longitude = AESEncryptionUtil.decrypt(mSpotsVedioCircleItem.longitude);

                    mSpotsVedioCircleList.add(mSpotsVedioCircleItem);
                }
                mScenicVoiceOverLay.mSpotsVedioCircleList = mSpotsVedioCircleList;

                //直播看点
                JSONArray liveArray = attractions.getJSONObject(i).getJSONArray("live");
                List<SpotsLiveList> mSpotsVedioList = new ArrayList<SpotsLiveList>();
                for (int g = 0; g < liveArray.length(); g++) {
                    SpotsLiveList SpotsLiveItem = new SpotsLiveList();
                    JSONObject spotLiveItem = liveArray.getJSONObject(g);
                    SpotsLiveItem.id = JsonUtil.getJsonInt(spotLiveItem, "id");

                    SpotsLiveItem.picUrl = JsonUtil.getJsonString(spotLiveItem, "picUrl");

                    SpotsLiveItem.name = JsonUtil.getJsonString(spotLiveItem, "name");
                    SpotsLiveItem.code = JsonUtil.getJsonString(spotLiveItem, "code");
                    SpotsLiveItem.type = JsonUtil.getJsonString(spotLiveItem, "type");

                    mSpotsVedioList.add(SpotsLiveItem);
                }
                mScenicVoiceOverLay.mSpotsVedioList = mSpotsVedioList;

                mScenicVoiceOverLayList.add(mScenicVoiceOverLay);

                // The attraction data is collected even when the map is null, and only marker
                // creation is skipped.
                if (aMap != null) {
                    //声音播放点位置。如果服务端返回了喇叭坐标，则直接使用；如果没有，则取左上纬度与左右经度的中点。
                    if (!TextUtils.isEmpty(mScenicVoiceOverLay.horn_latitude) && !TextUtils.isEmpty(mScenicVoiceOverLay.horn_longitude)) {
                        // isIndoor 0 picks the outdoor icon, and any other value is treated as
                        // indoor. Both branches record the marker ID so a facility click keeps
                        // voice markers.
                        if (mScenicVoiceOverLay.isIndoor == 0) {
                            //室外景区
                            Marker markerVoiceGuide = aMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(mScenicVoiceOverLay.horn_latitude),
                                            Double.parseDouble(mScenicVoiceOverLay.horn_longitude)))
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.icon_yuyinbofang)))
                                    .draggable(false));
                            markerVoiceGuideIDList.add(markerVoiceGuide.getId());
                        } else {
                            //室内景区
                            Marker markerVoiceGuide = aMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(mScenicVoiceOverLay.horn_latitude),
                                            Double.parseDouble(mScenicVoiceOverLay.horn_longitude)))
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.yuyinbofang_list)))
                                    .draggable(false));
                            markerVoiceGuideIDList.add(markerVoiceGuide.getId());
                        }
                    } else {
                        // Without horn coordinates the marker sits on the top edge of the
                        // attraction box, midway between its longitudes. For example, luLongitude
                        // 120.10 and rdLongitude 120.20 give 120.15 at luLatitude.
                        if (mScenicVoiceOverLay.isIndoor == 0) {
                            //室外景区
                            Marker markerVoiceGuide = aMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(mScenicVoiceOverLay.luLatitude),
                                            (Double.parseDouble(mScenicVoiceOverLay.luLongitude) + Double.parseDouble(mScenicVoiceOverLay.rdLongitude)) / 2))
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.icon_yuyinbofang)))
                                    .draggable(false));
                            markerVoiceGuideIDList.add(markerVoiceGuide.getId());
                        } else {
                            //室内景区
                            Marker markerVoiceGuide = aMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(mScenicVoiceOverLay.luLatitude),
                                            (Double.parseDouble(mScenicVoiceOverLay.luLongitude) + Double.parseDouble(mScenicVoiceOverLay.rdLongitude)) / 2))
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                            .decodeResource(getResources(), R.drawable.yuyinbofang_list)))
                                    .draggable(false));
                            markerVoiceGuideIDList.add(markerVoiceGuide.getId());
                        }
                    }
                }
            }
            // After 600 ms the camera zooms to level 18 on mapShowLat and mapShowLng. Nothing
            // happens while either is null, and this runs even when there are no attractions.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(aMap != null && mapShowLat != null && mapShowLng != null) {
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapShowLat, mapShowLng), 18), 500, null);
                    }
                }
            }, 600);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
