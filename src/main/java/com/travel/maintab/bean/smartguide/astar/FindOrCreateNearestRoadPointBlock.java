/*
 * Groups two break points with a road stored as oldroad, through plain getters and setters and no
 * logic of its own; its point fields have the same shape as those of BrokenRoadReturn.
 */
package com.travel.maintab.bean.smartguide.astar;

public class FindOrCreateNearestRoadPointBlock {
	private NaviPoint breakPoint1;
	private NaviPoint breakPoint2;
	private NaviRoad oldroad;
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
	public NaviRoad getOldroad() {
		return oldroad;
	}
	public void setOldroad(NaviRoad oldroad) {
		this.oldroad = oldroad;
	}
	
}
