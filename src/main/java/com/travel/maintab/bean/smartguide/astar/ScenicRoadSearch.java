/*
 * Builds a road graph from text made of "Pline" blocks and finds a route between two arbitrary
 * locations on it with an A* search. Parsing makes one road per block, links roads whose end
 * points have exactly equal coordinates, and collects every road end as a node. A route query
 * rebuilds the graph, snaps each location onto it (splitting the nearest road at the perpendicular
 * foot when that is closer than any road end), then either returns the single road joining the two
 * snapped points or steps nextstep until it stops. The search state in openlist, closelist, nowNp
 * and targetNp is shared by nextstep and findAroundNP, and the route comes back as polylines:
 * start connector, roads, end connector.
 */
package com.travel.maintab.bean.smartguide.astar;

import android.text.TextUtils;

import com.travel.maintab.base.debugLogUtils.DebugLog;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class ScenicRoadSearch {

	private boolean roadLoaded = false;
	private String roadInfo;
	private NaviLatLng start2d;
	private NaviLatLng end2d;
	/**
	 * Only searchPath reads this; it runs the search only when the value is 2, and a failed search
	 * in nextstep sets it back to 0.
	 */
	private int inputStatus = 0;
	/**
	 * A* frontier and finished set; both are emptied when nextstep ends, whether it succeeds or
	 * fails.
	 */
	private List<NaviPoint> openlist = new ArrayList<NaviPoint>();
	private List<NaviPoint> closelist = new ArrayList<NaviPoint>();
	private NaviPoint sourceNp;
	private NaviPoint targetNp;
	/**
	 * Point being expanded in the current step; findAroundNP uses it as the father of newly opened
	 * neighbours, and nextstep makes it the target's father.
	 */
	private NaviPoint nowNp;
	/**
	 * Route nodes from target back to source, filled by nextstep on success.
	 */
	private List<NaviPoint> resultPoint = new ArrayList<NaviPoint>();
	/**
	 * Roads of the found route in travel order, from source to target.
	 */
	private List<NaviRoad> resultWay = new ArrayList<NaviRoad>();
	private List<NaviPoint> allPointArray = new ArrayList<NaviPoint>();
	private List<NaviRoad> allRoadArray = new ArrayList<NaviRoad>();

	public ScenicRoadSearch(String _roadInfo) {
		this.roadInfo = _roadInfo;
		this.clearData();
		// The graph is built at once, so the nearest-point queries work right after construction.
		loadRoad();
	}

	private void clearData() {
		this.resultWay.clear();
		this.openlist.clear();
		this.closelist.clear();
		this.resultPoint.clear();
		this.allRoadArray.clear();
		this.allPointArray.clear();
	}

	private void loadRoad() {
		String temp = this.roadInfo;
		// Each pass consumes one block: the "Pline" header line, then coordinate lines up to the
		// next "Pen".
		int plineIndex = temp.indexOf("Pline");
		while (plineIndex >= 0) {
			String separator = "\r\n";
			List<NaviPoint> pointList = new ArrayList<NaviPoint>();
			temp = temp.substring(plineIndex);
			int nextLinebreakIndex = temp.indexOf(separator);
			// A "\r\n" is looked for first, anywhere in the rest of the text; only when there is
			// none do lines split on "\n".
			if (nextLinebreakIndex < 0) {
				separator = "\n";
				nextLinebreakIndex = temp.indexOf(separator);
			}

			temp = temp.substring(nextLinebreakIndex + separator.length());
			int cooStart = 0;
			int cooEnd = temp.indexOf("Pen");
			String coorInfo = temp.substring(cooStart, cooEnd).trim();
			if (coorInfo.endsWith(separator)) {
				coorInfo = coorInfo.substring(0,
						coorInfo.length() - separator.length());
			}
			temp = temp.substring(cooEnd);
			String[] split1 = coorInfo.split(separator);
			for (String s : split1) {
				if (!s.trim().equals("")) {
					String[] split2 = s.split(" ");
					// Each coordinate line is "first second", and the second token is passed as
					// latitude, so "120.69 31.29" gives a point at latitude 31.29, longitude
					// 120.69.
					NaviPoint point = new NaviPoint(Double.valueOf(split2[1]), Double.valueOf(split2[0]));
					pointList.add(point);
				}
			}

			NaviRoad road = new NaviRoad(pointList);
			this.allRoadArray.add(road);
			// Back-links each point to its road so that a point can tell which road it belongs to.
			for (NaviPoint point : road.getPointArray()) {
				point.setRoad(road);
			}

			plineIndex = temp.indexOf("Pline");
		}

		// Linking has to run after all roads exist, because it compares every pair of roads.
		this.fillCrossPointRoadArray();
		this.readCrossPoint(allRoadArray);
		this.roadLoaded = true;
	}
	
	/**
	 * Every unordered pair of roads is compared on all four end combinations, using exact double
	 * equality. On a match, each road's matching end records the other road, so a junction of
	 * three roads holds three point objects, each listing the two other roads. Calls only add, so
	 * calling twice on the same points repeats the links.
	 */
	private void fillCrossPointRoadArray() {
		for (int i = 0; i < this.allRoadArray.size() - 1; i++) {
			NaviRoad r1 = this.allRoadArray.get(i);
			for (int j = i + 1; j < this.allRoadArray.size(); j++) {
				NaviRoad r2 = this.allRoadArray.get(j);
				if (r1.getStartP().getLat() == r2.getStartP().getLat() && r1.getStartP().getLongi() == r2.getStartP().getLongi()) {
					r1.getStartP().getRoadArray().add(r2);
					r2.getStartP().getRoadArray().add(r1);
				}

		
				if (r1.getStartP().getLat() == r2.getEndP().getLat() && r1.getStartP().getLongi() == r2.getEndP().getLongi()) {
					r1.getStartP().getRoadArray().add(r2);
					r2.getEndP().getRoadArray().add(r1);
				}

	
				if (r1.getEndP().getLat() == r2.getStartP().getLat() && r1.getEndP().getLongi() == r2.getStartP().getLongi()) {
					r1.getEndP().getRoadArray().add(r2);
					r2.getStartP().getRoadArray().add(r1);
				}

			
				if (r1.getEndP().getLat() == r2.getEndP().getLat() && r1.getEndP().getLongi() == r2.getEndP().getLongi()) {
					r1.getEndP().getRoadArray().add(r2);
					r2.getEndP().getRoadArray().add(r1);
				}
			}
		}
	}

	/**
	 * Node list holds two ends per road, in road order, so one junction appears once per road
	 * meeting there.
	 */
	private void readCrossPoint(List<NaviRoad> roadArray) {
		List<NaviPoint> pointArray = new ArrayList<NaviPoint>();
		for (NaviRoad road : roadArray) {
			pointArray.add(road.getStartP());
			pointArray.add(road.getEndP());
		}
		this.allPointArray = pointArray;
	}

	/**
	 * Cost depends on vertex count: a two-point road uses its perpendicular distance, a
	 * three-point road its nearest vertex, and a longer road the nearest of first, middle and last
	 * vertex. For 6 points the middle index is (6-1)/2 = 2. Roads with fewer than two points are
	 * skipped, and null comes back when there are no roads.
	 */
	public NaviRoad getNearestRoadForLocation(NaviLatLng location) {
		double mindistance = 9999999;
		NaviRoad reRoad = null;

		for (NaviRoad road : allRoadArray) {
			if (road.getPointArray().size() == 2) {
				double distance;

				NaviLine line = new NaviLine(
						road.getPointArray().get(0).getLocation(), road
								.getPointArray().get(1).getLocation());
				distance = line.getDistanceWithCrossPoint(location);
				if (mindistance > distance) {
					mindistance = distance;
					reRoad = road;
				}
			} else if (road.getPointArray().size() == 3) {
				double tempdistance = 9999999;
				double distance;
				NaviPoint loToGo = new NaviPoint(location.latitude, location.longitude);
				NaviLatLng lo2d1 = road.getPointArray().get(0).getLocation();
				NaviPoint lo1 = new NaviPoint(lo2d1.latitude, lo2d1.longitude);
				distance = loToGo.getDistanceFromPoint(lo1);
				if (tempdistance > distance) {
					tempdistance = distance;
				}

				NaviLatLng lo2d2 = road.getPointArray().get(1).getLocation();
				NaviPoint lo2 = new NaviPoint(lo2d2.latitude, lo2d2.longitude);
				distance = loToGo.getDistanceFromPoint(lo2);
				if (tempdistance > distance) {
					tempdistance = distance;
				}

				NaviLatLng lo2d3 = road.getPointArray().get(2).getLocation();
				NaviPoint lo3 = new NaviPoint(lo2d3.latitude, lo2d3.longitude);
				distance = loToGo.getDistanceFromPoint(lo3);
				if (tempdistance > distance) {
					tempdistance = distance;
				}

				if (mindistance > tempdistance) {
					mindistance = tempdistance;
					reRoad = road;
				}
			} else if (road.getPointArray().size() > 3) {
				double tempdistance;
				double distance;
				tempdistance = 9999999;

				NaviPoint loToGo = new NaviPoint(location.latitude, location.longitude);

				NaviLatLng lo2d1 = road.getPointArray().get(0).getLocation();
				NaviPoint lo1 = new NaviPoint(lo2d1.latitude, lo2d1.longitude);
				distance = loToGo.getDistanceFromPoint(lo1);
				if (tempdistance > distance) {
					tempdistance = distance;
				}

				NaviLatLng lo2d2 = road.getPointArray()
						.get((road.getPointArray().size() - 1) / 2).getLocation();
				NaviPoint lo2 = new NaviPoint(lo2d2.latitude, lo2d2.longitude);
				distance = loToGo.getDistanceFromPoint(lo2);
				if (tempdistance > distance) {
					tempdistance = distance;
				}

				NaviLatLng lo2d3 = road.getPointArray()
						.get(road.getPointArray().size() - 1).getLocation();
				NaviPoint lo3 = new NaviPoint(lo2d3.latitude, lo2d3.longitude);
				distance = loToGo.getDistanceFromPoint(lo3);
				if (tempdistance > distance) {
					tempdistance = distance;
				}


				if (mindistance > tempdistance) {
					mindistance = tempdistance;
					reRoad = road;
				}
			}
		}
		return reRoad;
	}

	/**
	 * Walks every road's two ends and keeps the closest, with the earlier one winning ties because
	 * the test is strict. An empty node list makes get(0) throw IndexOutOfBoundsException.
	 */
	public NaviPoint getNeareastCrossPoint(NaviLatLng location) {
		NaviPoint firstPoint = allPointArray.get(0);
		double distance = firstPoint.getDistanceFromCLLocationCoordinate2D(location);
		NaviPoint returnP = firstPoint;
		for (NaviRoad road : allRoadArray) {
			double tempdistance = road.getStartP().getDistanceFromCLLocationCoordinate2D(location);
			if (tempdistance < distance) {
				returnP = road.getStartP();
				distance = tempdistance;
			}

			double tempdistance2 = road.getEndP().getDistanceFromCLLocationCoordinate2D(location);
			if (tempdistance2 < distance) {
				returnP = road.getEndP();
				distance = tempdistance2;
			}
		}
		return returnP;
	}

	/**
	 * Clearing first is needed because fillCrossPointRoadArray only adds, and running it over
	 * existing links would list each linked road twice.
	 */
	public void reloadRoadsOfCrossPoint() {
		for (NaviPoint point : allPointArray) {
			point.getRoadArray().clear();
		}

		fillCrossPointRoadArray();
	}

	private boolean ifOpenListContains(NaviPoint np) {
		for (NaviPoint sq : openlist) {
			if (sq.equals(np)) {
				return true;
			}
		}
		return false;
	}

	private boolean ifCloseListContains(NaviPoint np) {
		for (NaviPoint sq : closelist) {
			if (sq.equals(np)) {
				return true;
			}
		}
		return false;
	}

	private void addToOpenList(NaviPoint np) {
		openlist.add(np);
	}

	/**
	 * A neighbour is the other end of each road at np, and closed points are skipped. A neighbour
	 * that is not yet open gets its father and costs set through jisuan. One already open is
	 * re-parented to np when the path through np gives it a lower G.
	 */
	private List findAroundNP(NaviPoint np) {
		List<NaviPoint> aroundNPs = new ArrayList<NaviPoint>();
		for (NaviRoad road : np.getRoadArray()) {
			NaviPoint anoP = np.anotherSidePoint(road);
			if (!ifCloseListContains(anoP)) {
				if (anoP != null) {
					aroundNPs.add(anoP);
				}
				if (!ifOpenListContains(anoP)) {
					this.addToOpenList(anoP);
					anoP.setFather(nowNp);
					anoP.jisuan(road, targetNp);
				} else {
					// Re-parent only on a strictly cheaper G: with anoP G 10, np G 4 and road
					// distance 5, 4 + 5 = 9 < 10, so np becomes the father.
					if (anoP.getG() > np.getG() + road.getDistance()) {
						anoP.setFather(np);
						anoP.jisuan(road, targetNp);
					}
				}
			}
		}
		return aroundNPs;
	}

	/**
	 * Removes just the first equal entry, then adds the point to the closed list even if it was
	 * not open.
	 */
	private void removeFromOpenlistAndAddToCloseList(NaviPoint innp) {
		for (NaviPoint nptemp : openlist) {
			if (nptemp.equals(innp)) {
				openlist.remove(nptemp);
				break;
			}
		}
		closelist.add(innp);
	}

	/**
	 * Linear scan for the lowest F, where the strict test keeps the earliest of equal points. A
	 * point with F at or above 999999999 is never picked, and an empty list gives null, which
	 * nextstep treats as failure.
	 */
	private NaviPoint findMinFPointInOpenList() {
		int minF = 999999999;
		NaviPoint nextNp = null;
		for (NaviPoint np : openlist) {
			if (np.getF() < minF) {
				minF = np.getF();
				nextNp = np;
			}
		}
		return nextNp;
	}

	/**
	 * One A* step; it returns true when the search stops, on success or failure. The target check
	 * comes first, so the search ends as soon as the target enters the open list, one step after
	 * the expansion that reached it.
	 */
	private boolean nextstep() {
		if (ifOpenListContains(targetNp)) {
			// 找到路径
			targetNp.setFather(nowNp);
			NaviPoint temp = targetNp.clone();
			resultPoint.add(targetNp);
			while (temp.getFather() != null) {
				resultPoint.add(temp.getFather());
				temp = temp.getFather();
			}

			// resultPoint runs target first, so walking it from the end emits roads in travel
			// order: [T, B, A, S] gives roads S-A, A-B, B-T.
			for (int i = resultPoint.size() - 1; i > 0; i--) {
				int j = i - 1;
				NaviPoint p1 = resultPoint.get(i);
				NaviPoint p2 = resultPoint.get(j);
				NaviRoad road = p1.roadByAnotherSidePoint(p2);
				if (p1 != null && !TextUtils.isEmpty(p1 + "")
						&& p1 instanceof NaviPoint && p2 != null
						&& !TextUtils.isEmpty(p2 + "")
						&& p1 instanceof NaviPoint){
					DebugLog.e("point1", p1 + "");
					// Setting the ends and reordering the points makes each road's geometry run in
					// the direction of travel.
					road.setStartP(p1);
					DebugLog.e("point2", p2 + "");
					road.setEndP(p2);
					road.resortPointsWithStartPoint(road.getStartP(), road.getEndP());
				}
				resultWay.add(road);
			}

			NaviPoint locationStart2d = new NaviPoint(start2d.latitude, start2d.longitude);
			NaviPoint locationSourceNp = new NaviPoint(sourceNp.getLat(), sourceNp.getLongi());
			double distance1 = locationStart2d.getDistanceFromPoint(locationSourceNp);
			NaviPoint locationEnd2d = new NaviPoint(end2d.latitude, end2d.longitude);
			NaviPoint locationTargetNp = new NaviPoint(targetNp.getLat(), targetNp.getLongi());
			double distance2 = locationEnd2d.getDistanceFromPoint(locationTargetNp);
			double allDistance = distance1 + distance2;
			for (NaviRoad road : resultWay) {
				allDistance = allDistance + road.getDistance();
			}

			DebugLog.e("orion", "已找到路径"+resultWay);

			openlist.clear();
			closelist.clear();
			return true;
		} else {
			// No route yet: expand the cheapest open point, then close it, and let the caller step
			// again.
			nowNp = findMinFPointInOpenList();
			if (nowNp != null) {
				findAroundNP(nowNp);
				removeFromOpenlistAndAddToCloseList(nowNp);
				return false;
			} else {
				DebugLog.e("orion", "无法继续，寻路失败");
				resultWay.clear();
				openlist.clear();
				closelist.clear();
				inputStatus = 0;
				return true;
			}
		}
	}

	/**
	 * Runs only when inputStatus is 2, and steps the search until nextstep reports that it
	 * stopped.
	 */
	public void searchPath() {
		if (inputStatus == 2) {
			while (!this.nextstep()) {
				inputStatus = 0;
			}
		}
	}

	/**
	 * Returns null if the roads were never loaded, or if both locations snap to the same point
	 * with no road linking that point to itself.
	 */
	public List<NaviPolyLine> findRoadArrayWithStartLocation(NaviLatLng start, NaviLatLng end) {
		if (!this.roadLoaded) { 
			return null;
		}

		start2d = start;
		end2d = end;

		// The graph is rebuilt from roadInfo on each query, because an earlier query splits roads
		// and rewrites their ends and point order.
		this.clearData();
		this.loadRoad();
		FindOrCreateNearestRoadPointBlock findOrCreateBlock = new FindOrCreateNearestRoadPointBlock();
		sourceNp = this.findOrCreateNearestRoadPoint(start, findOrCreateBlock);
		// The split road is taken out of the road list and every node's links, leaving only its
		// two halves.
		for (NaviPoint point : this.allPointArray) {
			point.getRoadArray().remove(findOrCreateBlock.getOldroad());
			this.allRoadArray.remove(findOrCreateBlock.getOldroad());
		}

		findOrCreateBlock = new FindOrCreateNearestRoadPointBlock();
		// Snapping the end runs against the graph that already holds the halves from the start
		// split.
		targetNp = this.findOrCreateNearestRoadPoint(end, findOrCreateBlock);
		for (NaviPoint point : this.allPointArray) {
			point.getRoadArray().remove(findOrCreateBlock.getOldroad());
			this.allRoadArray.remove(findOrCreateBlock.getOldroad());
		}

		// Links and nodes are rebuilt so the new break points join the graph as nodes.
		this.fillCrossPointRoadArray();
		this.readCrossPoint(allRoadArray);

		if (sourceNp.equals(targetNp) || sourceNp.roadByAnotherSidePoint(targetNp) != null) {
			NaviRoad road = sourceNp.roadByAnotherSidePoint(targetNp);
			if (road != null) {
				// Direct case: three polylines, start connector, end connector, then the joining
				// road turned to run from source to target.
				List<NaviPolyLine> resultArray = new ArrayList<NaviPolyLine>();
				NaviPoint nr_start = sourceNp;
				NaviPoint nr_end = targetNp;
				NaviLatLng[] startPolylineCoords = {new NaviLatLng(start2d.latitude, start2d.longitude), new NaviLatLng(nr_start.getLocation().latitude, nr_start.getLocation().longitude)};
				NaviPolyLine startPolyline = new NaviPolyLine(startPolylineCoords);
				NaviLatLng[] endPolylineCoords = {new NaviLatLng(nr_end.getLocation().latitude, nr_end.getLocation().longitude), new NaviLatLng(end2d.latitude, end2d.longitude)};
				NaviPolyLine endPolyline = new NaviPolyLine(endPolylineCoords);
				resultArray.add(startPolyline);
				resultArray.add(endPolyline);
				road.setStartP(sourceNp);
				road.setEndP(targetNp);
				road.resortPointsWithStartPoint(sourceNp, targetNp);
				resultArray.add(road.makeMAPolyLine());
				return resultArray;
			} else {
				return null;
			}
		} else {
			// The search begins with only the snapped source open, and the empty loop body steps
			// until nextstep stops.
			this.addToOpenList(sourceNp);

			while (!this.nextstep()) {
			}

			return this.getAllMAPolyLine();
		}
	}

	/**
	 * A failed search leaves resultWay empty, so this gives an empty list rather than null.
	 */
	private List<NaviPolyLine> getAllMAPolyLine() {
		List<NaviPolyLine> polylineArray = new ArrayList<NaviPolyLine>();
		if (resultWay == null || resultWay.isEmpty()) {
			return polylineArray;
		}

		NaviPoint nr_start = sourceNp;
		NaviPoint nr_end = targetNp;
		NaviLatLng[] startPolylineCoords = {new NaviLatLng(start2d.latitude, start2d.longitude), new NaviLatLng(nr_start.getLocation().latitude,	nr_start.getLocation().longitude)};
		NaviPolyLine startPolyline = new NaviPolyLine(startPolylineCoords);
		NaviLatLng[] endPolylineCoords = {new NaviLatLng(nr_end.getLocation().latitude, nr_end.getLocation().longitude), new NaviLatLng(end2d.latitude, end2d.longitude)};
		NaviPolyLine endPolyline = new NaviPolyLine(endPolylineCoords);

		polylineArray.add(startPolyline);

		for (NaviRoad road : resultWay) {
			polylineArray.add(road.makeMAPolyLine());
		}

		polylineArray.add(endPolyline);

		return polylineArray;
	}

	/**
	 * Every consecutive vertex pair of every road is tried as a segment. The smallest
	 * perpendicular distance wins, and its foot point and road go into the block as well as the
	 * return value, which is null when there are no segments.
	 */
	private NaviLatLng findNearestVerticalCrossLocation(NaviLatLng location, FindNearestVerticalCrossLocationBlock block) {
		
		NaviRoad reRoad = null;
		double distance = 99999999;
		NaviLatLng returnlocation = null;

		for (NaviRoad road : allRoadArray) {
			for (int i = 0; i < road.getPointArray().size() - 1; i++) {
				int j = i + 1;
				NaviLatLng p1 = road.getPointArray().get(i).getLocation();
				NaviLatLng p2 = road.getPointArray().get(j).getLocation();
				NaviLine templine = new NaviLine(p1, p2);
				double tdistance = templine.getDistanceWithCrossPoint(location);
				if (tdistance < distance) {
					distance = tdistance;
					returnlocation = templine
							.getCrossPointForVerticalLineWithPoint(location);
					reRoad = road;
				}
			}
		}
		block.setReRoad(reRoad);
		block.setReturnlocation(returnlocation);
		return returnlocation;
	}

	private NaviPoint findOrCreateNearestRoadPoint(NaviLatLng location, FindOrCreateNearestRoadPointBlock block) {
		FindNearestVerticalCrossLocationBlock findNearestVerticalCrossLocationBlock = new FindNearestVerticalCrossLocationBlock();
		NaviLatLng p2d = this.findNearestVerticalCrossLocation(location, findNearestVerticalCrossLocationBlock);
		NaviRoad verticalCrossRoad = findNearestVerticalCrossLocationBlock.getReRoad();

		NaviPoint crossPoint = this.getNeareastCrossPoint(location);

		NaviPoint p = new NaviPoint(p2d.latitude, p2d.longitude);
		NaviPoint plo = new NaviPoint(location.latitude, location.longitude);
		// Uses the nearest road end when it is strictly closer than the perpendicular foot: for 40
		// against 15 the road is split, for 10 against 15 it is not.
		if (crossPoint.getDistanceFromCLLocationCoordinate2D(location) < p.getDistanceFromPoint(plo)) {
			// do nothing
		} else {
			// split the nearest road at the perpendicular foot point
			BrokenRoadReturn brokenRoadReturn = new BrokenRoadReturn();
			List<NaviRoad> brokeRoads = verticalCrossRoad.brokeUpRoadByLocation(p2d, brokenRoadReturn);
			this.allRoadArray.add(brokenRoadReturn.getRoad1());
			this.allRoadArray.add(brokenRoadReturn.getRoad2());
			block.setBreakPoint1(brokenRoadReturn.getBreakPoint1());
			block.setBreakPoint2(brokenRoadReturn.getBreakPoint2());
			block.setOldroad(brokenRoadReturn.getBrokenRoad());
			NaviRoad nraTemp = brokeRoads.get(0);
			// The snapped point is the first point of the first piece returned by the split.
			crossPoint = nraTemp.getPointArray().get(0);
		}
		return crossPoint;
	}

	/**
	 * Reads the whole file in 2048-byte chunks, decoding each chunk as UTF-8, then runs a single
	 * route query between two fixed coordinates.
	 */
	public static void main(String[] args) {
		try {
			String encoding = "UTF-8";
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream("/Users/sampleuser/Downloads/CJSH.txt"));
			byte[] b = new byte[2048];
			String roadInfoStr = "";
			int byteread = 0;
			while ((byteread = bis.read(b)) != -1) {
				roadInfoStr += new String(b, 0, byteread, encoding);
			}
			bis.close();
			NaviLatLng start = new NaviLatLng(31.296118, 120.695427);
			NaviLatLng end = new NaviLatLng(31.310347, 120.708842);
			ScenicRoadSearch search = new ScenicRoadSearch(roadInfoStr);
			search.findRoadArrayWithStartLocation(start, end);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
