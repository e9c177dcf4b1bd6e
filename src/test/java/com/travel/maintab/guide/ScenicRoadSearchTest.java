/*
 * Tests the A* walking search over a three-road text in which each Pline line gives a point count
 * followed by longitude-latitude pairs. The helpers first, last and passes read a route, which is
 * a list of polylines, for its first point, its last point or any exact point. The tests check a
 * route that turns at the joint of roads A and B, a route along one road, the missing route to the
 * lone road C, a start snapped onto the middle of a road segment, and text given without its
 * Version line.
 */
package com.travel.maintab.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.travel.maintab.bean.smartguide.astar.NaviLatLng;
import com.travel.maintab.bean.smartguide.astar.NaviPolyLine;
import com.travel.maintab.bean.smartguide.astar.RoadInfoReader;
import com.travel.maintab.bean.smartguide.astar.ScenicRoadSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The in-scenic walking route: A* over a small road text (longitude first on each line). */
@RunWith(RobolectricTestRunner.class)
public class ScenicRoadSearchTest {
	// road A runs east along latitude 31.000, road B north along longitude 120.002 from A's end,
	// road C stands alone
	static final String ROADS = "Version 300\n"
			+ "Pline 3\n120.000 31.000\n120.001 31.000\n120.002 31.000\n    Pen (1,2,0)\n"
			+ "Pline 3\n120.002 31.000\n120.002 31.001\n120.002 31.002\n    Pen (1,2,0)\n"
			+ "Pline 2\n120.010 31.010\n120.011 31.011\n    Pen (1,2,0)\n";

	/**
	 * Throws when the route is null or empty; only tests that expect a route call it.
	 */
	static NaviLatLng first(List<NaviPolyLine> route) {
		return route.get(0).getPoints()[0];
	}

	static NaviLatLng last(List<NaviPolyLine> route) {
		NaviLatLng[] p = route.get(route.size() - 1).getPoints();
		return p[p.length - 1];
	}

	/**
	 * Uses NaviLatLng equality, so only points stored as given count as passed.
	 */
	static boolean passes(List<NaviPolyLine> route, NaviLatLng point) {
		for (NaviPolyLine line : route) {
			for (NaviLatLng p : line.getPoints()) {
				if (p.equals(point)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void routeAcrossTwoRoadsTurnsAtTheirJoint() {
		// NaviLatLng takes latitude first, the reverse of the road text; this start lies 0.0003
		// degrees north of road A.
		NaviLatLng start = new NaviLatLng(31.0003, 120.0005);
		NaviLatLng end = new NaviLatLng(31.0015, 120.0023);
		List<NaviPolyLine> route = new ScenicRoadSearch(ROADS).findRoadArrayWithStartLocation(start, end);
		assertEquals(start, first(route));
		assertEquals(end, last(route));
		// A ends and B begins at (31.000, 120.002), so any path from A to B must pass through this
		// joint.
		assertTrue(passes(route, new NaviLatLng(31.000, 120.002)));
		int length = 0;
		for (NaviPolyLine line : route) {
			length += line.getLength();
		}
		// about 150 m east, 167 m north and the two short connectors
		assertTrue("length " + length, length > 330 && length < 380);
	}

	@Test
	public void routeAlongOneRoadOnOneParallel() {
		NaviLatLng start = new NaviLatLng(31.0001, 120.0002);
		NaviLatLng end = new NaviLatLng(31.0001, 120.0018);
		List<NaviPolyLine> route = new ScenicRoadSearch(ROADS).findRoadArrayWithStartLocation(start, end);
		assertTrue(passes(route, start) && passes(route, end));
		// 120.001 is A's middle vertex; a route between two points on A runs along the road
		// through it.
		assertTrue(passes(route, new NaviLatLng(31.000, 120.001)));
	}

	@Test
	public void noRouteBetweenUnconnectedRoads() {
		List<NaviPolyLine> route = new ScenicRoadSearch(ROADS).findRoadArrayWithStartLocation(
				new NaviLatLng(31.0001, 120.0005), new NaviLatLng(31.0105, 120.0104));
		// Both null and an empty list count as no route.
		assertTrue(route == null || route.isEmpty());
	}

	@Test
	public void startIsSnappedOntoTheMiddleOfARoad() {
		// Longitude 120.0015 lies between A's vertices 120.001 and 120.002, so the nearest road
		// point is no vertex.
		NaviLatLng start = new NaviLatLng(31.0004, 120.0015);
		List<NaviPolyLine> route = new ScenicRoadSearch(ROADS).findRoadArrayWithStartLocation(
				start, new NaviLatLng(31.002, 120.0021));
		NaviLatLng[] connector = route.get(0).getPoints();
		assertEquals(start, connector[0]);
		// The connector ends at the foot of the perpendicular on A, (31.000, 120.0015), which is
		// the point straight south of the start.
		assertEquals(new NaviLatLng(31.000, 120.0015), connector[1]);
	}

	@Test
	public void roadTextMayStartWithPline() {
		// indexOf cuts the text at the first Pline, which drops the Version line; all three roads
		// must still be read.
		assertEquals(3, RoadInfoReader.readRoadInfo(ROADS.substring(ROADS.indexOf("Pline"))).size());
		List<NaviPolyLine> route = new ScenicRoadSearch(ROADS.substring(ROADS.indexOf("Pline")))
				.findRoadArrayWithStartLocation(new NaviLatLng(31.0003, 120.0005), new NaviLatLng(31.0015, 120.0023));
		// The two connectors would make only two lines, so more than two means the route took
		// pieces of road.
		assertTrue(route.size() > 2);
	}
}
