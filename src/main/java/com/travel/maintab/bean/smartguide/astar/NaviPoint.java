/*
 * Represents a road-network vertex that also carries its A* search state. Each point knows the
 * roads that start or end at it (roadArray, filled by the NaviRoad constructor), its predecessor
 * on the current search path (father) and the costs g, h and f. Distances use the haversine
 * formula on a sphere of radius 6378137 m. Points are compared by their exact latitude and
 * longitude values, not by identity.
 */
package com.travel.maintab.bean.smartguide.astar;

import java.util.ArrayList;
import java.util.List;

public class NaviPoint implements Cloneable{
	private double lat;
	private double longi;
	/**
	 * Built once in the constructor from lat and longi; setLat and setLongi do not refresh it.
	 */
	private NaviLatLng location;
	private int g;
	private int h;
	private int f;
	private NaviRoad road;
	private NaviPoint father;
	private List<NaviRoad> roadArray;
	
	public NaviPoint(double lat, double longi) {
		this.lat = lat;
		this.longi = longi;
		this.roadArray = new ArrayList<NaviRoad>();
		this.location = new NaviLatLng(lat,longi);
	}

	/**
	 * Returns the opposite end of road when this point's coordinates match one of its ends,
	 * checking the start first, and null when they match neither.
	 */
	public NaviPoint anotherSidePoint(NaviRoad road) {
		if (road.getStartP().getLat() == lat&& road.getStartP().getLongi() == longi) {
			return road.getEndP();
		} else if (road.getEndP().getLat() == lat && road.getEndP().getLongi() == longi) {
			return road.getStartP();
		} else
			return null;
	}

	/**
	 * Returns the first connected road with either end at np's coordinates, and null if there is
	 * none or if np has this point's own coordinates.
	 */
	public NaviRoad roadByAnotherSidePoint(NaviPoint np) {
		for (NaviRoad road : this.roadArray) {
			if (this.lat == np.getLat() && this.longi == np.getLongi()) {
				continue;
			} else if ((road.getStartP().getLat() == np.getLat() && road
					.getStartP().getLongi() == np.getLongi())
					|| (road.getEndP().getLat() == np.getLat() && road
							.getEndP().getLongi() == np.getLongi())) {
				return road;
			}
		}
		return null;
	}

	public double getDistanceFromPoint(NaviPoint point) {
		NaviLatLng goLocation = new NaviLatLng(point.getLat(),point.getLongi());
		return this.getDistanceFromCLLocationCoordinate2D(goLocation);
	}

	public double getDistanceFromCLLocationCoordinate2D(NaviLatLng location) {
		double lng1 = this.getLongi();
		double lat1 = this.getLat();
		double lng2 = location.longitude;
		double lat2 = location.latitude;
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		// Scales the central angle by the sphere radius to give metres, then rounds to four
		// decimals.
		s = s * 6378137.0;
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/**
	 * Requires father to be set. Each cost is truncated to an int: a father g of 100 and a road of
	 * 52.7 m give g=152, and a straight-line distance of 80.9 m gives h=80 and f=232.
	 */
	public double jisuan(NaviRoad road, NaviPoint targetnp) {
		this.g = Double.valueOf(this.getFather().getG() + road.getDistance())
				.intValue();
		this.h = Double.valueOf(this.getDistanceFromPoint(targetnp)).intValue();
		f = this.g + this.h;
		return f;
	}

	@Override
	protected NaviPoint clone() {
		NaviPoint o = null;
		try {
			o = (NaviPoint) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof NaviPoint) {
			NaviPoint another = (NaviPoint) o;
			if (this.getLat() == another.getLat()
					&& this.getLongi() == another.getLongi()) {
				result = true;
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public String toString() {
		String text = "Point:[";
		text += "latitude:" + this.lat + ",longitude:" + this.longi + "]";
		return text;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLongi() {
		return longi;
	}

	public void setLongi(double longi) {
		this.longi = longi;
	}

	public NaviLatLng getLocation() {
		return location;
	}

	public void setLocation(NaviLatLng location) {
		this.location = location;
	}

	public int getF() {
		return f;
	}

	public void setF(int f) {
		this.f = f;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public List<NaviRoad> getRoadArray() {
		return roadArray;
	}

	public void setRoadArray(List<NaviRoad> roadArray) {
		this.roadArray = roadArray;
	}

	public NaviRoad getRoad() {
		return road;
	}

	public void setRoad(NaviRoad road) {
		this.road = road;
	}

	public NaviPoint getFather() {
		return father;
	}

	public void setFather(NaviPoint father) {
		this.father = father;
	}
}
