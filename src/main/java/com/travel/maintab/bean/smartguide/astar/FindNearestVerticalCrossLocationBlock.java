/*
 * Pairs a location with a road through plain getters and setters, with no logic of its own.
 */
package com.travel.maintab.bean.smartguide.astar;

public class FindNearestVerticalCrossLocationBlock {
	private NaviLatLng returnlocation;
	private NaviRoad reRoad;
	public NaviLatLng getReturnlocation() {
		return returnlocation;
	}
	public void setReturnlocation(NaviLatLng returnlocation) {
		this.returnlocation = returnlocation;
	}
	public NaviRoad getReRoad() {
		return reRoad;
	}
	public void setReRoad(NaviRoad reRoad) {
		this.reRoad = reRoad;
	}
	
}
