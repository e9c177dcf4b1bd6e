/*
 * Wraps an ordered array of coordinates, built by NaviRoad.makeMAPolyLine, and measures its length
 * along the ground with Android's Location.distanceBetween.
 */
package com.travel.maintab.bean.smartguide.astar;

import android.location.Location;

import java.text.DecimalFormat;

public class NaviPolyLine {
	private NaviLatLng[] points;

	public NaviPolyLine(NaviLatLng[] points) {
		super();
		this.points = points;
	}

	public NaviLatLng[] getPoints() {
		return points;
	}

	public void setPoints(NaviLatLng[] points) {
		this.points = points;
	}

	/**
	 * Sums the distances between consecutive points, truncating each segment to whole metres
	 * before adding it, so three 10.9 m segments give 30. Zero or one point gives 0.
	 */
	public int getLength() {
		int length = 0;
		for (int i = 0; i < points.length-1; i++) {
			float[] results = new float[1];
			DecimalFormat df = new DecimalFormat("0.0");
			df.format(results[0]);
			NaviLatLng start = points[i];
			NaviLatLng end = points[i+1];
			Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
			length += Double.valueOf(results[0]).intValue();
		}
		return length;
	}
	
	@Override
	public String toString() {
		String text = "Polyline:[";
		if (this.points != null) {
			for (int i = 0; i < points.length; i++) {
				text += points[i] + ",";
			}
			text += "]";
		} else {
			text = "Polyline: []";
		}
		return text;
	}
	
}
