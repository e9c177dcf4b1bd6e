/*
 * Holds the results of splitting one road at a location: the two break points created there, the
 * two roads produced and the road that was split. NaviRoad.brokeUpRoadByLocation fills every field
 * through the setters, so a caller passes in an empty instance and reads it afterwards.
 */
package com.travel.maintab.bean.smartguide.astar;

public class BrokenRoadReturn {
	private NaviPoint breakPoint1;
	private NaviPoint breakPoint2;
	private NaviRoad road1;
	private NaviRoad road2;
	private NaviRoad brokenRoad;
	public NaviPoint getBreakPoint1() {
		return breakPoint1;
	}
	public void setBreakPoint1(NaviPoint breakPoint1) {
		this.breakPoint1 = breakPoint1;
	}
	public NaviPoint getBreakPoint2() {
		return breakPoint2;
	}
	public void setBreakPoint2(NaviPoint breakPoint2) {
		this.breakPoint2 = breakPoint2;
	}
	public NaviRoad getRoad1() {
		return road1;
	}
	public void setRoad1(NaviRoad road1) {
		this.road1 = road1;
	}
	public NaviRoad getRoad2() {
		return road2;
	}
	public void setRoad2(NaviRoad road2) {
		this.road2 = road2;
	}
	public NaviRoad getBrokenRoad() {
		return brokenRoad;
	}
	public void setBrokenRoad(NaviRoad brokenRoad) {
		this.brokenRoad = brokenRoad;
	}
	
}
