/*
 * Represents a road as an ordered chain of NaviPoints whose two end points are linked to it
 * through their roadArray lists. Its length is computed once at construction.
 * brokeUpRoadByLocation splits a road at a location into two new roads that meet at a pair of
 * break points, re-linking the end points so the graph reaches the halves instead of this road.
 */
package com.travel.maintab.bean.smartguide.astar;

import java.util.ArrayList;
import java.util.List;

public class NaviRoad {
	private NaviPoint startP;
	private NaviPoint endP;
	private List<NaviPoint> pointArray = new ArrayList<NaviPoint>();
	private double distance;

	/**
	 * The list must not be empty, since get(0) runs on the copy. A one-point list makes that point
	 * both ends, and the road is added to its roadArray twice.
	 */
	public NaviRoad(List<NaviPoint> points) {
		for (NaviPoint p : points) {
			this.pointArray.add(p);
		}
		this.startP = pointArray.get(0);
		this.startP.getRoadArray().add(this);
		this.endP = pointArray.get(pointArray.size() - 1);
		this.endP.getRoadArray().add(this);

		// Cached here and not recomputed by setPointArray; reversing the order in
		// resortPointsWithStartPoint leaves the sum unchanged.
		this.distance = this.calculateDistance();
	}

	private double calculateDistance() {
		double dis = 0;
		if (pointArray.size() > 1) {
			for (int i = 0; i < pointArray.size(); i++) {
				if (i < pointArray.size() - 1) {
					NaviPoint np1 = pointArray.get(i);
					NaviPoint np2 = pointArray.get(i + 1);
					dis = dis + np1.getDistanceFromPoint(np2);
				}
			}
		}
		return dis;
	}

	/**
	 * For points A,B,C,D with location nearest segment B–C, road1 is [bp1,C,D] and road2 is
	 * [A,B,bp2]. The break points take location's own coordinates, not the foot on the segment.
	 */
	public List<NaviRoad> brokeUpRoadByLocation(NaviLatLng location,
			BrokenRoadReturn brokenRoadReturn) {
		List<NaviPoint> pointArray1;
		List<NaviPoint> pointArray2;
		double distance = 999999999.0; // 无穷大
		int start = 0;
		int end = 0;
		NaviPoint sNP;
		NaviPoint eNP;
		// 找出离 location 最近的线段
		for (int i = 0; i < this.pointArray.size() - 1; i++) {
			int j = i + 1;
			sNP = this.getPointArray().get(i);
			eNP = this.getPointArray().get(j);
			NaviLine line = new NaviLine(sNP.getLocation(), eNP.getLocation());
			double tempdistance = line.getDistanceWithCrossPoint(location);
			// The strict comparison keeps the earliest segment when two are equally close; a
			// one-point road skips the loop, leaving start and end at 0.
			if (tempdistance < distance) {
				distance = tempdistance;
				start = i;
				end = j;
			}
		}
		// 从 location 处断开，后半段道路
		NaviPoint brokepoint1 = new NaviPoint(location.latitude,
				location.longitude);
		pointArray1 = new ArrayList<NaviPoint>();
		pointArray1.add(brokepoint1);
		for (int i = end; i < pointArray.size(); i++) {
			pointArray1.add(pointArray.get(i));
		}
		NaviRoad road1 = new NaviRoad(pointArray1);
		// Detaches this road from the original last point so that point reaches only the new half.
		road1.getEndP().getRoadArray().remove(this);
		for (NaviPoint p : road1.getPointArray()) {
			p.setRoad(road1);
		}

		// 从 location 处断开，前半段道路
		NaviPoint brokepoint2 = new NaviPoint(location.latitude,
				location.longitude);
		pointArray2 = new ArrayList<NaviPoint>();
		for (int i = 0; i <= start; i++) {
			pointArray2.add(pointArray.get(i));
		}
		pointArray2.add(brokepoint2);
		NaviRoad road2 = new NaviRoad(pointArray2);
		// Detaches this road from the original first point, mirroring the step for road1.
		road2.getStartP().getRoadArray().remove(this);
		for (NaviPoint p : road2.getPointArray()) {
			p.setRoad(road2);
		}

		// Cross-links the two break points, which share coordinates, so each lists both halves:
		// brokepoint1 holds road1 then road2, and brokepoint2 holds road2 then road1.
		brokepoint1.getRoadArray().add(road2);
		brokepoint2.getRoadArray().add(road1);

		brokenRoadReturn.setBreakPoint1(brokepoint1);
		brokenRoadReturn.setBreakPoint2(brokepoint2);

		brokenRoadReturn.setRoad1(road1);
		brokenRoadReturn.setRoad2(road2);
		brokenRoadReturn.setBrokenRoad(this);

		List<NaviRoad> reArray = new ArrayList<NaviRoad>();
		reArray.add(road1);
		reArray.add(road2);
		return reArray;
	}

	// 由道路上的点生成折线
	public NaviPolyLine makeMAPolyLine() {
		NaviLatLng[] commonPolylineCoords = new NaviLatLng[this.pointArray.size()];
		for (int i = 0; i < this.pointArray.size(); i++) {
			NaviPoint pp = this.pointArray.get(i);
			commonPolylineCoords[i] = new NaviLatLng(pp.getLat(),
					pp.getLongi());
		}
		NaviPolyLine commonPolyline = new NaviPolyLine(commonPolylineCoords);
		return commonPolyline;
	}

	/**
	 * Does nothing when startPoint has the first point's coordinates. Any other startPoint
	 * reverses the points in place and swaps the ends, whether or not it matches the last point.
	 */
	public void resortPointsWithStartPoint(NaviPoint startPoint,
			NaviPoint endPoint) {
		NaviPoint firstPoint = this.pointArray.get(0);
		NaviPoint point = this.pointArray.get(pointArray.size() - 1);
		if (startPoint.getLat() == firstPoint.getLat()
				&& startPoint.getLongi() == firstPoint.getLongi())
			return;

		List<NaviPoint> newPointArray = new ArrayList<NaviPoint>();
		for (int i = pointArray.size() - 1; i >= 0; i--) {
			newPointArray.add(pointArray.get(i));
		}
		this.startP = newPointArray.get(0);
		this.endP = newPointArray.get(newPointArray.size() - 1);
		pointArray.clear();
		pointArray.addAll(newPointArray);
	}

	public NaviPoint getStartP() {
		return startP;
	}

	public void setStartP(NaviPoint startP) {
		this.startP = startP;
	}

	public NaviPoint getEndP() {
		return endP;
	}

	public void setEndP(NaviPoint endP) {
		this.endP = endP;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public List<NaviPoint> getPointArray() {
		return pointArray;
	}

	public void setPointArray(List<NaviPoint> pointArray) {
		this.pointArray = pointArray;
	}
	
	@Override
	public String toString() {
		String text = "Road:[";
		text += "start:" + this.startP + ",end:" + this.endP + ",Points:[";
		for (NaviPoint point : this.pointArray) {
			text += point + ",";
		}
		text += "]]";
		return text;
	}
}
