package com.travel.maintab.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.travel.maintab.R;

/**
 * The way to a scenic spot from outside it: a map with the spot (extras scenicName, lat, lng)
 * and the user's own position, framed together once a fix arrives.
 */
public class GuideMeToScenic extends Activity implements LocationSource, AMapLocationListener {
	private MapView mapView;
	private AMap aMap;
	private LatLng spot;
	private OnLocationChangedListener listener;
	private AMapLocationClient locationClient;
	private boolean framed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_me_to_scenic);
		String name = getIntent().getStringExtra("scenicName");
		((TextView) findViewById(R.id.title)).setText(name);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		spot = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
				Double.parseDouble(getIntent().getStringExtra("lng")));
		aMap.addMarker(new MarkerOptions().position(spot).title(name));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(spot, 14));
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		this.listener = listener;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationClient.setLocationOption(option);
			locationClient.setLocationListener(this);
			locationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		listener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (listener == null || location == null || location.getErrorCode() != 0) {
			return;
		}
		listener.onLocationChanged(location);
		if (framed) {
			return;
		}
		framed = true;
		LatLng me = new LatLng(location.getLatitude(), location.getLongitude());
		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
				new LatLngBounds.Builder().include(me).include(spot).build(), 80));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		deactivate();
		mapView.onDestroy();
		super.onDestroy();
	}
}
