/*
 * Models a straight segment between two coordinates and finds the point on it nearest a given
 * location. NaviRoad uses this to pick the segment closest to a break location. The projection is
 * done in the flat latitude/longitude plane, and only the final distance is measured on the sphere
 * through NaviPoint.
 */
package com.travel.maintab.bean.smartguide.astar;

public class NaviLine {

	private NaviLatLng startP;
	private NaviLatLng endP;
	
	public NaviLine(NaviLatLng start,NaviLatLng end) {
		this.startP = start;
		this.endP = end;
	}
	public NaviLatLng getStartP() {
		return startP;
	}

	public void setStartP(NaviLatLng startP) {
		this.startP = startP;
	}

	public NaviLatLng getEndP() {
		return endP;
	}

	public void setEndP(NaviLatLng endP) {
		this.endP = endP;
	}

	/**
	 * Projects point onto the line; if the foot falls outside the segment, returns whichever
	 * endpoint is nearer, with ties going to the start. When start equals end, t becomes NaN, the
	 * in-segment test fails and start is returned.
	 */
	public NaviLatLng getCrossPointForVerticalLineWithPoint(NaviLatLng point)
	{
		NaviLatLng startPoint = this.startP;
		NaviLatLng endPoint = this.endP;
		NaviLatLng targetPoint = point;

		// 计算垂足在直线上的参数 t
		double t = ((startPoint.longitude-targetPoint.longitude)*(endPoint.longitude - startPoint.longitude) -
				(startPoint.latitude - targetPoint.latitude)*(startPoint.latitude - endPoint.latitude)) /
				((startPoint.latitude - endPoint.latitude)*(startPoint.latitude - endPoint.latitude) -
						(startPoint.longitude - endPoint.longitude)*(endPoint.longitude - startPoint.longitude));
		double ansx,ansy;
		ansx = t*(startPoint.latitude - endPoint.latitude) + startPoint.latitude;
		ansy = t*(startPoint.longitude - endPoint.longitude) + startPoint.longitude;
		NaviLatLng crossPoint = new NaviLatLng(ansx,ansy);
		// 判断是否在线段中间。
		if ((startPoint.latitude - crossPoint.latitude)*(endPoint.latitude - crossPoint.latitude) <= 0 && (startPoint.longitude - crossPoint.longitude)*(endPoint.longitude - crossPoint.longitude) <= 0)
		{
			endPoint = new NaviLatLng(ansx,ansy);
		}
		else
		{
			// 如果直线相交点比两个端点都远的话，选择近的那个。
			NaviPoint startNp = new NaviPoint(startPoint.latitude, startPoint.longitude);
			NaviPoint endNp = new NaviPoint(endPoint.latitude, endPoint.longitude);
			NaviPoint targetNp = new NaviPoint(targetPoint.latitude, targetPoint.longitude);
			if (!(startNp.getDistanceFromPoint(targetNp) > endNp.getDistanceFromPoint(targetNp)))
			{
				endPoint = startPoint;
			}
		}

		return endPoint;
	}
	/**
	 * Great-circle distance in metres from point to the nearest point of the segment found above.
	 */
	public double getDistanceWithCrossPoint(NaviLatLng point)
	{
		NaviLatLng crossPoint = getCrossPointForVerticalLineWithPoint(point);
		NaviPoint crossPointlocation = new NaviPoint(crossPoint.latitude, crossPoint.longitude);
		NaviPoint pointlocation = new NaviPoint(point.latitude, point.longitude);
		double distance = crossPointlocation.getDistanceFromPoint(pointlocation);

		return distance;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof NaviLine) {
			NaviLine another = (NaviLine)o;
			// Order-sensitive: a line from A to B is not equal to one from B to A.
			if (another.getStartP().equals(this.getStartP()) && another.getEndP().equals(this.getEndP())) {
				result = true;
			}
		} else {
			result = false;
		}
		return result;
	}
	@Override
	public int hashCode() {
		// Combines the two endpoints in the same order that equals compares them.
		return 31 * this.getStartP().hashCode() + this.getEndP().hashCode();
	}
	@Override
	public String toString() {
		String text = "Line:[";
		text += "start:" + this.startP + ",end:" + this.endP + "]";
		return text;
	}
}
