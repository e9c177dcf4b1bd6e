package com.travel.maintab.ui.focus;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.bean.location.BN_LocationSimple;
import com.travel.maintab.bean.smartguide.ScenicVoiceOverLay;
import com.travel.maintab.bean.smartguide.ScenicVoiceOverLayBBQ;
import com.travel.maintab.bean.smartguide.coordinates.Coordinates;
import com.travel.maintab.tool.Url;
import com.travel.maintab.ui.home.HorizontalListViewAdapter;
import com.travel.maintab.util.UtilSystem;
import com.travel.maintab.util.Utils_Postion;
import com.travel.maintab.util.Utils_SharedPreferences;
import com.travel.maintab.widget.HorizontalListView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AC_ScenicSmartGuide extends MapBaseActivity implements AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener,AMap.OnMapTouchListener, AMapLocationListener,
        LocationSource, AMap.OnMarkerClickListener{

	/**
	 * This is set true once a route is picked and false once it is cleared.
	 */
	boolean isShowRecommendLine = false;

	private List<ScenicVoiceOverLay> mScenicVoiceOverLayList = new ArrayList<ScenicVoiceOverLay>();
	/**
	 * These hold the circles drawn by the last timer tick so the next tick can remove them.
	 */
	Circle circle1, circle2, circle3;

	private Utils_SharedPreferences sp_set;

	private boolean isOpenVoice;

		private Button lineBut;

	private Double mapShowLat , mapShowLng;
	private float zoomlevel;

	private Context mContext;

	private AMap aMap = null;

	int intRecommendLinePos;

	Marker markerRecommendLineStart;
	Marker markerRecommendLineEnd;

	PopupWindow scenicLinePopWindow;

	/**
	 * These stay 0.0 unless set elsewhere, and a bounds built from them then collapses to a single
	 * point.
	 */
	private double scenicLuLat = 0.0;
	private double scenicLuLog = 0.0;
	private double scenicRdLat = 0.0;
	private double scenicRdLog = 0.0;

	/**
	 * Holds the polylines of the route now drawn so the next draw or the clear action can remove
	 * them.
	 */
	private List<Polyline> recommendPolylineLList = new ArrayList<Polyline>();

	HorizontalListViewAdapter hListViewAdapter;


	private List<Coordinates> listCoordinates = new ArrayList<Coordinates>();


		/**
		 * Builds and shows the route-picker popup. Picking an item frames the scenic area, draws
		 * that route and closes the popup.
		 */
		private void showScenicLinePopWindow() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View renewView = inflater.inflate(R.layout.ac_smartguide_popupwindow_scenicline, null);

                HorizontalListView hListView = (HorizontalListView) renewView.findViewById(R.id.horizon_listview);
                hListViewAdapter = new HorizontalListViewAdapter(mContext,listCoordinates);
                hListView.setAdapter(hListViewAdapter);
                hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               
			intRecommendLinePos = position;

			isShowRecommendLine = true;

			// Both camera moves run only once a map centre is known. The first sets zoom to 21
			// minus zoomlevel, so a zoomlevel of 4 gives 17. The second fits the scenic box with
			// 10 px padding and replaces the first.
			if (mapShowLat!=null) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(mapShowLat,mapShowLng), (20.0f - zoomlevel + 1)));
				// The two points pair the Rd latitude with the Lu longitude and the Lu latitude
				// with the Rd longitude, so they are opposite corners of the box spanned by the
				// four fields.
				LatLngBounds bounds = new LatLngBounds.Builder()
						.include(new LatLng(scenicRdLat,scenicLuLog))
						.include(new LatLng(scenicLuLat,scenicRdLog)).build();
				aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
			}

			// The route is drawn after the camera move so it lands on the framed view.
			drawScenicPolylineNew(intRecommendLinePos);

			scenicLinePopWindow.dismiss();

                    }
                });

		TextView tv_scenic = (TextView) renewView.findViewById(R.id.tv_scenic);

		tv_scenic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clearing the route resets the flag, destroys the markers only when both exist,
				// and removes every polyline before emptying the list.
				isShowRecommendLine = false;

				if (markerRecommendLineStart != null&& markerRecommendLineEnd != null) {
					markerRecommendLineStart.destroy();
					markerRecommendLineEnd.destroy();
				}

				if (recommendPolylineLList != null
						&& !recommendPolylineLList.isEmpty()) {
					for (com.amap.api.maps.model.Polyline polyline : recommendPolylineLList) {
						polyline.remove();
					}
					recommendPolylineLList.clear();
				}

				scenicLinePopWindow.dismiss();

			}
		});


		// Width depends on route count. With a 1080 px screen and three routes it is 648 px. Two
		// routes and an empty list both use 0.4.
		int widthpix = UtilSystem.getWidth(mContext);

		// Popup width grows with the number of recommended routes
		int widthO = (int) (widthpix * 0.4);

		if(listCoordinates!=null && listCoordinates.size()!=0){

			if(listCoordinates.size()==1){
				widthO = (int) (widthpix * 0.3);
			}else if(listCoordinates.size()==2){
				widthO = (int) (widthpix * 0.4);
			}else if(listCoordinates.size()==3){
				widthO = (int) (widthpix * 0.6);
			}else{
				widthO = (int) (widthpix * 0.75);
			}

		}

		scenicLinePopWindow = new PopupWindow(renewView,widthO,LayoutParams.WRAP_CONTENT );

		// 需要设置一下此参数，点击外边可消失
		scenicLinePopWindow.setBackgroundDrawable(new BitmapDrawable());

		// Returning false leaves the touch unconsumed so the list items still get it.
		renewView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Being focusable and outside-touchable, together with the background set above, lets a
		// tap outside the popup dismiss it.
		scenicLinePopWindow.setFocusable(true);
		scenicLinePopWindow.setOutsideTouchable(true);
		scenicLinePopWindow.update();

		int[] location = new int[2];
		lineBut.getLocationOnScreen(location);

		// The x offset places the popup's right edge 15 px left of the button, and its top aligns
		// with the button's top. With the button at x 900 and a 300 px popup, x is 585.
		scenicLinePopWindow.showAtLocation(lineBut,
				Gravity.NO_GRAVITY, location[0] - scenicLinePopWindow.getWidth() - 15, location[1]);

	}






	/**
	 * Clears the previous route before drawing, so at most one route is on the map. linePosition
	 * must be a valid index into listCoordinates. An empty list only shows a toast, and the
	 * panorama entry clears the old route without drawing a new one.
	 */
	private void drawScenicPolylineNew(int linePosition){

		if (markerRecommendLineStart != null&& markerRecommendLineEnd != null) {
			markerRecommendLineStart.destroy();
			markerRecommendLineEnd.destroy();
		}

		if (recommendPolylineLList != null
				&& !recommendPolylineLList.isEmpty()) {
			for (Polyline polyline : recommendPolylineLList) {
				polyline.remove();
			}
			recommendPolylineLList.clear();
		}

		if(listCoordinates != null && listCoordinates.size() > 0){

			List<BN_LocationSimple> spotlistpoint = new ArrayList<BN_LocationSimple>();

			spotlistpoint = listCoordinates.get(linePosition).getCoordinates();

			// The panorama entry has no route to draw
			if(listCoordinates.get(linePosition).getRouteName().equals("全景")){

			}else{


				// The array has one slot per point. Points whose latitude or longitude is null
				// leave their slot null.
				LatLng[] latlngs = new LatLng[spotlistpoint.size()];
				if (!spotlistpoint.isEmpty()) {
	
					for (int s = 0; s < spotlistpoint.size(); s++) {
							if (spotlistpoint.get(s).getLatitude() != null
									&& spotlistpoint.get(s)
											.getLongitude() != null) {
								DebugLog.v("orion", s + "=  " + spotlistpoint.get(s).getLatitude() + "    " + spotlistpoint.get(s).getLongitude());
								LatLng latLng = new LatLng(Double.parseDouble(spotlistpoint.get(s)
										.getLatitude()),Double.parseDouble(spotlistpoint.get(s).getLongitude()));
								latlngs[s] = latLng;
							}
						}
						recommendPolylineLList
								.add(aMap.addPolyline(new PolylineOptions()
										.add(latlngs)
										.width(20)
										.setCustomTexture(BitmapDescriptorFactory
												.fromResource(R.drawable.arrow_temp3))));
						// The start marker sits on the first point and the end marker on the last.
						// Both decode their strings with Double.parseDouble.
						markerRecommendLineStart = aMap
								.addMarker(new MarkerOptions()
										.position(new LatLng(Double.parseDouble(spotlistpoint
												.get(0).getLatitude()), Double
												.parseDouble(spotlistpoint.get(0)
														.getLongitude())))
										.icon(BitmapDescriptorFactory
												.fromBitmap(BitmapFactory
														.decodeResource(
																getResources(),
																R.drawable.route_start)))
										.draggable(true));
						markerRecommendLineEnd = aMap
								.addMarker(new MarkerOptions()
										.position(new LatLng(Double.parseDouble(spotlistpoint
												.get(spotlistpoint.size() - 1).getLatitude()), Double
												.parseDouble(spotlistpoint.get(
														spotlistpoint.size() - 1).getLongitude())))
										.icon(BitmapDescriptorFactory
												.fromBitmap(BitmapFactory
														.decodeResource(
																getResources(),
																R.drawable.route_end)))
										.draggable(true));

	
				}

			}
		}else{
			Toast.makeText(getApplicationContext(), "该景点暂无推荐路线", Toast.LENGTH_LONG).show();
		}


	}



	// Every 5 seconds, measures the distance to each voice-over spot and draws the circles of the nearest ones
	public void timer3(){


		// Each call starts another Timer. Its first run is after 1000 ms and later runs are every
		// 5000 ms, on the timer's background thread.
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Any exception in a tick is caught and printed here, because an exception
				// escaping a TimerTask ends the Timer thread and no later tick would run.
				try {

					List<ScenicVoiceOverLayBBQ> mScenicVoiceOverLayListBBQ = new ArrayList<ScenicVoiceOverLayBBQ>();
					List<ScenicVoiceOverLayBBQ> mScenicVoiceOverLayListBBQ1 = new ArrayList<ScenicVoiceOverLayBBQ>();
					List<ScenicVoiceOverLayBBQ> mScenicVoiceOverLayListBBQ2 = new ArrayList<ScenicVoiceOverLayBBQ>();
					// When either coordinate is exactly 0.0, no distances are computed and the
					// list passed on stays empty.
					if (Url.Lat!= 0.0&& Url.Lng != 0.0) {

						if (mScenicVoiceOverLayList != null
								&& mScenicVoiceOverLayList.size() > 0) {

							for (int i = 0; i < mScenicVoiceOverLayList.size(); i++) {
								ScenicVoiceOverLayBBQ mScenicVoiceOverLayBBQ = new ScenicVoiceOverLayBBQ();
								LatLng startLatlng = new LatLng(Url.Lat,
										Url.Lng);
									LatLng endLatlng = new LatLng(
											Double.parseDouble(mScenicVoiceOverLayList
													.get(i).latitude), Double
													.parseDouble(mScenicVoiceOverLayList
															.get(i).longitude));
									// calculateLineDistance returns metres as a float. The String
									// round trip turns that into a double.
									double diatance1 = Double.parseDouble(String
											.valueOf(AMapUtils
													.calculateLineDistance(
															startLatlng,
															endLatlng)));
									if (mScenicVoiceOverLayList.get(i).mSpotsVedioCircleList != null
											&& mScenicVoiceOverLayList.get(i).mSpotsVedioCircleList
													.size() > 0) {
										mScenicVoiceOverLayBBQ.radius = mScenicVoiceOverLayList
												.get(i).mSpotsVedioCircleList
												.get(0).radius;
									}
									mScenicVoiceOverLayBBQ.diatance = diatance1;
									mScenicVoiceOverLayBBQ.name = mScenicVoiceOverLayList
											.get(i).name;
									mScenicVoiceOverLayBBQ.latitude = mScenicVoiceOverLayList
											.get(i).latitude;
									mScenicVoiceOverLayBBQ.longitude = mScenicVoiceOverLayList
											.get(i).longitude;
									// isIn is true when the distance is at most the radius of the
									// spot's first circle. For example, 30.5 m against "50" is in.
									// A spot with no circle is never in.
									if (!TextUtils
											.isEmpty(mScenicVoiceOverLayBBQ.radius)) {
										if (diatance1 > Double
												.parseDouble(mScenicVoiceOverLayBBQ.radius)) {
											mScenicVoiceOverLayBBQ.isIn = false;
										} else {
											mScenicVoiceOverLayBBQ.isIn = true;
										}
									} else {
										mScenicVoiceOverLayBBQ.isIn = false;
									}
									mScenicVoiceOverLayListBBQ.add(mScenicVoiceOverLayBBQ);
								}
							}
					}
						mScenicVoiceOverLayListBBQ1 = Utils_Postion
								.getSortScenicVoiceOverLayList(mScenicVoiceOverLayListBBQ);

						if (mScenicVoiceOverLayListBBQ1 != null
								&& mScenicVoiceOverLayListBBQ1.size() > 0) {

							// Spots are matched by name against the first three returned entries.
							// The result keeps the order of mScenicVoiceOverLayList, not the order
							// of the returned list, and every spot sharing a matched name is
							// added.
							if (mScenicVoiceOverLayList != null && mScenicVoiceOverLayList.size() > 0) {
							for (int i = 0; i < mScenicVoiceOverLayList.size(); i++) {
								if (mScenicVoiceOverLayList
										.get(i).name.equals(mScenicVoiceOverLayListBBQ1
												.get(0).name)) {
									ScenicVoiceOverLayBBQ mScenicVoiceOverLayBBQ2 = new ScenicVoiceOverLayBBQ();
									mScenicVoiceOverLayBBQ2.diatance = mScenicVoiceOverLayListBBQ1
											.get(0).diatance;
									mScenicVoiceOverLayBBQ2.name = mScenicVoiceOverLayList
											.get(i).name;
									mScenicVoiceOverLayBBQ2.latitude = mScenicVoiceOverLayList
											.get(i).latitude;
									mScenicVoiceOverLayBBQ2.longitude = mScenicVoiceOverLayList
											.get(i).longitude;
									mScenicVoiceOverLayBBQ2.mSpotsVedioCircleList = mScenicVoiceOverLayList
											.get(i).mSpotsVedioCircleList;
									mScenicVoiceOverLayListBBQ2
											.add(mScenicVoiceOverLayBBQ2);
								} else if (mScenicVoiceOverLayList
										.get(i).name.equals(mScenicVoiceOverLayListBBQ1
												.get(1).name)) {
									ScenicVoiceOverLayBBQ mScenicVoiceOverLayBBQ2 = new ScenicVoiceOverLayBBQ();
									mScenicVoiceOverLayBBQ2.diatance = mScenicVoiceOverLayListBBQ1
											.get(1).diatance;
									mScenicVoiceOverLayBBQ2.name = mScenicVoiceOverLayList
											.get(i).name;
									mScenicVoiceOverLayBBQ2.latitude = mScenicVoiceOverLayList
											.get(i).latitude;
									mScenicVoiceOverLayBBQ2.longitude = mScenicVoiceOverLayList
											.get(i).longitude;
									mScenicVoiceOverLayBBQ2.mSpotsVedioCircleList = mScenicVoiceOverLayList
											.get(i).mSpotsVedioCircleList;
									mScenicVoiceOverLayListBBQ2
											.add(mScenicVoiceOverLayBBQ2);
								} else if (mScenicVoiceOverLayList
										.get(i).name.equals(mScenicVoiceOverLayListBBQ1
												.get(2).name)) {
									ScenicVoiceOverLayBBQ mScenicVoiceOverLayBBQ2 = new ScenicVoiceOverLayBBQ();
									mScenicVoiceOverLayBBQ2.diatance = mScenicVoiceOverLayListBBQ1
											.get(2).diatance;
									mScenicVoiceOverLayBBQ2.name = mScenicVoiceOverLayList
											.get(i).name;
									mScenicVoiceOverLayBBQ2.latitude = mScenicVoiceOverLayList
											.get(i).latitude;
									mScenicVoiceOverLayBBQ2.longitude = mScenicVoiceOverLayList
											.get(i).longitude;
									mScenicVoiceOverLayBBQ2.mSpotsVedioCircleList = mScenicVoiceOverLayList
											.get(i).mSpotsVedioCircleList;
									mScenicVoiceOverLayListBBQ2
											.add(mScenicVoiceOverLayBBQ2);
								}
							}
							}
						}

						// The previous tick's circles are removed even when no new ones are drawn,
						// so an empty match leaves the map without circles.
						if (circle1 != null) {
							circle1.remove();
						}
						if (circle2 != null) {
							circle2.remove();
						}
						if (circle3 != null) {
							circle3.remove();
						}


						if (mScenicVoiceOverLayListBBQ2 != null
								&& mScenicVoiceOverLayListBBQ2.size() > 0) {

							// Each circle uses the first circle entry of one of the first three
							// matched spots. Fill is orange at alpha 70 and stroke is near-black
							// at alpha 50.
							if (mScenicVoiceOverLayListBBQ2
									.get(0).mSpotsVedioCircleList.size() > 0) {
								circle1 = aMap
										.addCircle(new CircleOptions()
												.center(new LatLng(
														Double.parseDouble(mScenicVoiceOverLayListBBQ2
																.get(0).mSpotsVedioCircleList
																.get(0).latitude),
														Double.parseDouble(mScenicVoiceOverLayListBBQ2
																.get(0).mSpotsVedioCircleList
																.get(0).longitude)))
												.radius(Double
														.parseDouble(mScenicVoiceOverLayListBBQ2
																.get(0).mSpotsVedioCircleList
																.get(0).radius))
												.strokeColor(
														Color.argb(50, 1, 1, 1))
												.fillColor(
														Color.argb(70, 255,
																165, 0))
												.strokeWidth(1f));
								circle2 = aMap
										.addCircle(new CircleOptions()
												.center(new LatLng(
														Double.parseDouble(mScenicVoiceOverLayListBBQ2
																.get(1).mSpotsVedioCircleList
																.get(0).latitude),
														Double.parseDouble(mScenicVoiceOverLayListBBQ2
																.get(1).mSpotsVedioCircleList
																.get(0).longitude)))
												.radius(Double
														.parseDouble(mScenicVoiceOverLayListBBQ2
																.get(1).mSpotsVedioCircleList
																.get(0).radius))
												.strokeColor(
														Color.argb(50, 1, 1, 1))
												.fillColor(
														Color.argb(70, 255,
																165, 0))
												.strokeWidth(1f));
								circle3 = aMap
										.addCircle(new CircleOptions()
												.center(new LatLng(
														Double.parseDouble(mScenicVoiceOverLayListBBQ2
																.get(2).mSpotsVedioCircleList
																.get(0).latitude),
														Double.parseDouble(mScenicVoiceOverLayListBBQ2
																.get(2).mSpotsVedioCircleList
																.get(0).longitude)))
												.radius(Double
														.parseDouble(mScenicVoiceOverLayListBBQ2
																.get(2).mSpotsVedioCircleList
																.get(0).radius))
												.strokeColor(
														Color.argb(50, 1, 1, 1))
												.fillColor(
														Color.argb(70, 255,
																165, 0))
												.strokeWidth(1f));

							}
								// set_autoPlay defaults to true and dy_isfirstin to false. Nothing
								// here changes either flag, so the dialog is offered again on
								// every tick while both conditions hold.
								isOpenVoice = sp_set.getBoolean("set_autoPlay",
										true);
	
								boolean isfirstin = sp_set.getBoolean(
										"dy_isfirstin", false);

								if(!isOpenVoice  && isfirstin){
									dialogAutoVoice();
								}


						}
						if (mScenicVoiceOverLayListBBQ != null
								&& mScenicVoiceOverLayListBBQ.size() > 0) {
							mScenicVoiceOverLayListBBQ.clear();
						}

						if (mScenicVoiceOverLayListBBQ1 != null
								&& mScenicVoiceOverLayListBBQ1.size() > 0) {
							mScenicVoiceOverLayListBBQ1.clear();
						}

						if (mScenicVoiceOverLayListBBQ2 != null
								&& mScenicVoiceOverLayListBBQ2.size() > 0) {
							mScenicVoiceOverLayListBBQ2.clear();
						}

					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000, 5000);

	}






}
