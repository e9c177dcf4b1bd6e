/*
 * Value type for a point of the road search: equals compares both coordinates exactly and hashCode
 * combines them, so points can serve as HashMap or HashSet keys.
 */
package com.travel.maintab.bean.smartguide.astar;

/**
 * A latitude/longitude pair of the road search, compared by value.
 */
public class NaviLatLng {
	/**
	 * Public and mutable: changing a point after using it as a hash key leaves it in the wrong
	 * bucket, so lookups miss it.
	 */
	public double latitude;
	public double longitude;

	public NaviLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NaviLatLng)) {
			return false;
		}
		NaviLatLng another = (NaviLatLng) o;
		return latitude == another.latitude && longitude == another.longitude;
	}

	@Override
	public int hashCode() {
		return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
