package com.travel.maintab.ui.focus;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.smartguide.find.BN_ScenicFind;
import com.travel.maintab.lzyzsd.circleprogress.DonutProgress;
import com.travel.maintab.tool.AESEncryptionUtil;
import com.travel.maintab.tool.CircleImageView;
import com.travel.maintab.tool.JumpHemlActivity;
import com.travel.maintab.tool.Url;
import com.travel.maintab.widget.radar.SearchDevicesView;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 景区导航地图主页
 */
public class AC_ScenicSmartGuide extends MapBaseActivity implements
		AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener,
		AMap.OnMapTouchListener, AMapLocationListener, LocationSource,
		AMap.OnMarkerClickListener {
	private Context mContext;
	private CircleImageView user_icon;
	private ImageView meunTitle;// 首次扫描到List 没有Find 的
	SearchDevicesView search_radar_view;
	ImageView iv_radared_bg;
	Gallery gallery;

	private AMap aMap = null;
	private MapView mapView = null;
	List<BN_ScenicFind> list_ScenicFinds = new ArrayList<BN_ScenicFind>();
	int type = 0;
	List markerFindIDList = new ArrayList();

	private static ImageView iv_guide_download;
	private ImageView iv_guide_down;
	private HashSet<Marker> set_marklist_id = new HashSet<Marker>();// 存放获取的Scenic的MarkerFIND
	private ImageView user_icon_outline;
	private static DonutProgress donut_progressmart;
	private boolean file_state_finish = false;

	
	/*
	 * 获取Find信息
	 * @param type: 获取类型Find 0: find all; 1 delicacy; 2 fun; 3 gift
	 * @param radius:
	 * @param latitude:
	 * @param longitude:
	 * @param scenicId:景点ID
	 */
	private void getScenicFind(String type, String radius, String latitude,
			String longitude, String scenicId) {
		RequestParams params = new RequestParams();
		JSONStringer jsonstr = null;
		try {
			// The body is sent as one JSON string under the single form field "request", carrying
			// all five arguments as strings.
			jsonstr = new JSONStringer().object().key("type").value(type)
					.key("radius").value(radius).key("latitude")
					.value(latitude).key("longitude").value(longitude)
					.key("scenicSpotId").value(scenicId).endObject();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("request", jsonstr);
		DebugLog.i("fgh", "getScenicFind the test the result is" + params.toString());
		NetClientUtils.post("/geotravel/control/find!find.action", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						// Only a JSON object reply reaches the map. Array failures and plain-text
						// replies fall through to the default handlers and leave the screen as it
						// is.
						showScenicFind(response);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
					}
				});
	}

	private void showScenicFind(JSONObject response) {
		try {
			JSONArray scenicspots = response.getJSONArray("body");
			DebugLog.e("fgh", "body=" + response.toString());
			if (list_ScenicFinds != null) {
				list_ScenicFinds.clear();
			}
			// Any exception from an entry (a missing key, a bad number or a failed decrypt) lands
			// in the outer catch. That drops the rest of the batch, the gallery refresh and the
			// delayed radar stop.
			for (int i = 0; i < scenicspots.length(); i++) {
				JSONObject eachspot = scenicspots.getJSONObject(i);
				BN_ScenicFind scenicFind = new BN_ScenicFind();
				// Coordinates arrive encrypted and are stored as decrypted strings. They are
				// parsed to doubles only when a marker is placed.
				scenicFind.setLatitude(AESEncryptionUtil.decrypt(eachspot.get(
						"latitude").toString()));
				scenicFind.setLongitude(AESEncryptionUtil.decrypt(eachspot.get(
						"longitude").toString()));
				scenicFind.setName(eachspot.get("name").toString());
				scenicFind.setHref(eachspot.get("href").toString());
				// An empty id, type or security value falls back to 0 or false. Any other value
				// must parse, or the whole response is abandoned.
				if (TextUtils.isEmpty(eachspot.get("id").toString())) {
					scenicFind.setId(0);
				} else {
					scenicFind.setId(Integer.parseInt(eachspot.get("id")
							.toString()));
				}
				if (TextUtils.isEmpty(eachspot.get("type").toString())) {
					scenicFind.setType(0);
				} else {
					scenicFind.setType(Integer.parseInt(eachspot.get("type")
							.toString()));
				}
				if (TextUtils.isEmpty(eachspot.get("security").toString())) {
					scenicFind.setSecurity(false);
				} else {
					scenicFind.setSecurity(Boolean.parseBoolean(eachspot.get(
							"security").toString()));
				}
				scenicFind.setPic(eachspot.get("pic").toString());
				scenicFind.setPrice(eachspot.get("price").toString());
				scenicFind.setSubName(eachspot.get("subName").toString());
				list_ScenicFinds.add(scenicFind);
			}
			DebugLog
					.e("fgh", "list_ScenicFinds.size()=" + list_ScenicFinds.size());
			// An empty result shows the download and guide views and removes every marker still
			// held in the set. The set itself is kept.
			if (list_ScenicFinds.size() == 0) {
				Toast.makeText(mContext, "没有搜索到结果，建议缩放地图以扩大搜索范围",
						Toast.LENGTH_SHORT).show();
				iv_guide_down.setVisibility(View.VISIBLE);
				meunTitle.setVisibility(View.VISIBLE);
				iv_guide_download.setVisibility(View.VISIBLE);
				// Marker m的地址
				Iterator it_test = aMap.getMapScreenMarkers().iterator();
				while (it_test.hasNext()) {
					Marker m = (Marker) it_test.next();
					DebugLog.e("sssssss", "Marker m的地址" + m.getId());
				}
				for (int markertest = 0; markertest < markerFindIDList.size(); markertest++) {
					DebugLog.e("sssssss", "markerFindIDListMarker m的地址"
							+ markerFindIDList.get(markertest));
				}
				if (markerFindIDList != null) {
					markerFindIDList.clear();
				}
				Iterator markeriterator = set_marklist_id.iterator();
				while (markeriterator.hasNext()) {
					Marker m = (Marker) markeriterator.next();
					m.remove();
					DebugLog.e("sssssss", "markeriterator.hasNext()"
							+ String.valueOf(m));
				}
			} else {
				meunTitle.setVisibility(View.GONE);
				iv_guide_download.setVisibility(View.GONE);
				donut_progressmart.setVisibility(View.GONE);
				iv_guide_down.setVisibility(View.GONE);
			}
			// 0 is all type
			if (type == 0) {
				// 1.删除上个景区的所有覆盖物Marker
				Iterator markeriterator0 = set_marklist_id.iterator();
				while (markeriterator0.hasNext()) {
					Marker m = (Marker) markeriterator0.next();
					m.remove();
				}
				// Marker m的地址
				Iterator it_test1 = aMap.getMapScreenMarkers().iterator();
				while (it_test1.hasNext()) {
					Marker m = (Marker) it_test1.next();
					if (markerFindIDList.contains(m.getId())) {
						m.remove();
					}
				}
				// 清空idlist列表
				if (markerFindIDList != null) {
					markerFindIDList.clear();
				}
				// 2.加载覆盖物
				if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
					for (int i = 0; i < list_ScenicFinds.size(); i++) {
						if (aMap != null) {
							if (list_ScenicFinds.get(i).getType() == 1) {
								Marker marker_scenicfind = aMap
										.addMarker(new MarkerOptions()
												.position(
														new LatLng(
																Double.parseDouble(list_ScenicFinds
																		.get(i).getLatitude()),
																Double.parseDouble(list_ScenicFinds
																		.get(i).getLongitude())))
												.icon(BitmapDescriptorFactory
														.fromBitmap(BitmapFactory
																.decodeResource(
																		getResources(),
																		R.drawable.iv_delices)))
												.draggable(false));
								// The id list and the set gain one entry for each marker placed
								// here. The id list is emptied before every redraw.
								markerFindIDList.add(marker_scenicfind.getId());
								set_marklist_id.add(marker_scenicfind);
							} else if (list_ScenicFinds.get(i).getType() == 2) {
								Marker marker_scenicfind = aMap
										.addMarker(new MarkerOptions()
												.position(
														new LatLng(
																Double.parseDouble(list_ScenicFinds
																		.get(i).getLatitude()),
																Double.parseDouble(list_ScenicFinds
																		.get(i).getLongitude())))
												.icon(BitmapDescriptorFactory
														.fromBitmap(BitmapFactory
																.decodeResource(
																		getResources(),
																		R.drawable.iv_fun)))
												.draggable(false));
								markerFindIDList.add(marker_scenicfind.getId());
								set_marklist_id.add(marker_scenicfind);
							} else if (list_ScenicFinds.get(i).getType() == 3) {
								Marker marker_scenicfind = aMap
										.addMarker(new MarkerOptions()
												.position(
														new LatLng(
																Double.parseDouble(list_ScenicFinds
																		.get(i).getLatitude()),
																Double.parseDouble(list_ScenicFinds
																		.get(i).getLongitude())))
												.icon(BitmapDescriptorFactory
														.fromBitmap(BitmapFactory
																.decodeResource(
																		getResources(),
																		R.drawable.iv_gift)))
												.draggable(false));
								markerFindIDList.add(marker_scenicfind.getId());
								set_marklist_id.add(marker_scenicfind);
							}
						}
					}
				}
			} else if (type == 1) {
				// 1.删除上个景区的所有覆盖物Marker
				Iterator markeriterator0 = set_marklist_id.iterator();
				while (markeriterator0.hasNext()) {
					Marker m = (Marker) markeriterator0.next();
					m.remove();
				}
				// Marker m的地址
				Iterator it_test1 = aMap.getMapScreenMarkers().iterator();
				while (it_test1.hasNext()) {
					Marker m = (Marker) it_test1.next();
					if (markerFindIDList.contains(m.getId())) {
						m.remove();
					}
				}
				// 清空idlist列表
				if (markerFindIDList != null) {
					markerFindIDList.clear();
				}
				// 2.加载delicacy覆盖物
				if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
					for (int i = 0; i < list_ScenicFinds.size(); i++) {
						if (aMap != null) {
							Marker marker_scenicfind = aMap
									.addMarker(new MarkerOptions()
											.position(
													new LatLng(
															Double.parseDouble(list_ScenicFinds
																	.get(i).getLatitude()),
															Double.parseDouble(list_ScenicFinds
																	.get(i).getLongitude())))
											.icon(BitmapDescriptorFactory
													.fromBitmap(BitmapFactory
															.decodeResource(
																	getResources(),
																	R.drawable.iv_delices)))
											.draggable(false));
							markerFindIDList.add(marker_scenicfind.getId());
							set_marklist_id.add(marker_scenicfind);
						}
					}
				}
			} else if (type == 2) {
				// 1.删除上个景区的所有覆盖物Marker
				Iterator markeriterator0 = set_marklist_id.iterator();
				while (markeriterator0.hasNext()) {
					Marker m = (Marker) markeriterator0.next();
					m.remove();
				}
				// Marker m的地址
				Iterator it_test1 = aMap.getMapScreenMarkers().iterator();
				while (it_test1.hasNext()) {
					Marker m = (Marker) it_test1.next();
					if (markerFindIDList.contains(m.getId())) {
						m.remove();
					}
				}
				// 清空idlist列表
				if (markerFindIDList != null) {
					markerFindIDList.clear();
				}
				// 2.加载fun覆盖物
				if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
					for (int i = 0; i < list_ScenicFinds.size(); i++) {
						if (aMap != null) {
							Marker marker_scenicfind = aMap
									.addMarker(new MarkerOptions()
											.position(
													new LatLng(
															Double.parseDouble(list_ScenicFinds
																	.get(i).getLatitude()),
															Double.parseDouble(list_ScenicFinds
																	.get(i).getLongitude())))
											.icon(BitmapDescriptorFactory
													.fromBitmap(BitmapFactory
															.decodeResource(
																	getResources(),
																	R.drawable.iv_fun)))
											.draggable(false));
							markerFindIDList.add(marker_scenicfind.getId());
							set_marklist_id.add(marker_scenicfind);
						}
					}
				}
			} else if (type == 3) {
				// 1.删除上个景区的所有覆盖物Marker
				Iterator markeriterator0 = set_marklist_id.iterator();
				while (markeriterator0.hasNext()) {
					Marker m = (Marker) markeriterator0.next();
					m.remove();
				}
				// Marker m的地址
				Iterator it_test1 = aMap.getMapScreenMarkers().iterator();
				while (it_test1.hasNext()) {
					Marker m = (Marker) it_test1.next();
					if (markerFindIDList.contains(m.getId())) {
						m.remove();
					}
				}
				// 清空idlist列表
				if (markerFindIDList != null) {
					markerFindIDList.clear();
				}
				// 2.加载gift覆盖物
				if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
					for (int i = 0; i < list_ScenicFinds.size(); i++) {
						if (aMap != null) {
							Marker marker_scenicfind = aMap
									.addMarker(new MarkerOptions()
											.position(
													new LatLng(
															Double.parseDouble(list_ScenicFinds
																	.get(i).getLatitude()),
															Double.parseDouble(list_ScenicFinds
																	.get(i).getLongitude())))
											.icon(BitmapDescriptorFactory
													.fromBitmap(BitmapFactory
															.decodeResource(
																	getResources(),
																	R.drawable.iv_gift)))
											.draggable(false));
							markerFindIDList.add(marker_scenicfind.getId());
							set_marklist_id.add(marker_scenicfind);
						}
					}
				}
			}
			DebugLog
					.e("fgh", "111111  markerFindIDList= "
						+ markerFindIDList.toString());
			DebugLog.e("fgh", "111111  markerFindIDList.size()= "
					+ markerFindIDList.size());
			// The gallery is rebuilt from the list even when it is empty, so its items always
			// follow the latest response.
			setFindGalleryView();
			// 延时结束雷达搜索
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// 展示结果，动画变淡
					search_radar_view.setSearching(false);
					search_radar_view.setVisibility(View.GONE);
					iv_radared_bg.setVisibility(View.VISIBLE);
					user_icon.setVisibility(View.VISIBLE);
					user_icon_outline.setVisibility(View.VISIBLE);
					DebugLog.e("fgh", "postDelayed  run  setSearching(false");
				}
			}, 2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 用Find结果填充底部的Gallery
	 */
	private void setFindGalleryView() {
		gallery.setBackgroundColor(getResources().getColor(
				R.color.transparent)); // 设置Gallery背景为透明
		// 设置所有的Item的基准透明度
		gallery.setUnselectedAlpha(0.8f);
		// 设置画廊项目之间的距离
		gallery.setSpacing(10);
		findImageAdapter adapter = new findImageAdapter(this,
				list_ScenicFinds);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting an item passes the raw gallery position to setFindMaker. No modulo is
				// applied here, unlike the click handler.
				setFindMaker(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position is taken modulo the list size, so any position maps back to an
				// entry. For example, with 3 finds, position 7 opens entry 1. The size check keeps
				// the modulo from dividing by zero.
				if (list_ScenicFinds != null && list_ScenicFinds.size() > 0) {
					// Finds of type 3 have no page to open, so clicking them does nothing.
					if (list_ScenicFinds
							.get(position % list_ScenicFinds.size()).getType() != 3) {
						Intent intentF = new Intent();
						DebugLog.e(Url.IntentTAG, "name= "
								+ JumpHemlActivity.class.getName());
						// The find's href is handed to JumpHemlActivity under the key "loadUrl".
						intentF.putExtra(
								"loadUrl",
								list_ScenicFinds
										.get(position % list_ScenicFinds.size())
										.getHref());
						intentF.setClass(mContext, JumpHemlActivity.class);
						mContext.startActivity(intentF);
					}
				}
			}
		});
	}

	

	@Override
	public void onPause() {
		super.onPause();
		// The MapView's lifecycle is forwarded by hand in both onPause and onResume. Both calls
		// must stay paired with the activity's.
		mapView.onPause();
		// 友盟
		MobclickAgent.onPageEnd("ScenicSmartGuide");
		MobclickAgent.onPause(this);
		// Leaving the screen always resets this flag to false.
		file_state_finish = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// 友盟
		MobclickAgent.onPageStart("ScenicSmartGuide");
		MobclickAgent.onResume(this);

		// This is broadcast on every resume, including returns from pages opened in the gallery,
		// with extra "statusisclose" set to 1.
		Intent intent_close = new Intent();
		intent_close.setAction("leyoo.bao.audioplay.statusisclose");
		intent_close.putExtra("statusisclose", 1);
		sendBroadcast(intent_close);
	}
}
