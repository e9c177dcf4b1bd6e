/*
 * Parses a text road description into NaviRoads, one per block that starts at a line containing
 * "Pline". The lines between that header line and the next "Pen" each hold a longitude and a
 * latitude separated by one space. Each block builds a road from its points in order, which also
 * links the road into its end points.
 */
package com.travel.maintab.bean.smartguide.astar;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class RoadInfoReader {
	public static List<NaviRoad> readRoadInfo(String roadInfoStr){
		String temp = roadInfoStr;
		int plineIndex = temp.indexOf("Pline");
		NaviRoad road;
		List<NaviRoad> roadList = new ArrayList<NaviRoad>();

		while (plineIndex >= 0) {
			// Each block uses CRLF as its separator if one follows its header, otherwise LF.
			String separator = "\r\n";
			List<NaviPoint> locationList = new ArrayList<NaviPoint>();
			temp = temp.substring(plineIndex);
			int nextLinebreakIndex = temp.indexOf(separator);
			if (nextLinebreakIndex < 0) {
				separator = "\n";
				nextLinebreakIndex = temp.indexOf(separator);
			}
			temp = temp
					.substring(nextLinebreakIndex + separator.length());
			int cooStart = 0;
			// A block with no later "Pen" makes this index -1, and the substring below then
			// throws.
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
					// The first token is the longitude and the second the latitude; extra or
					// leading spaces leave empty tokens that fail to parse as numbers.
					String[] split2 = s.split(" ");
					NaviPoint location = new NaviPoint(
							Double.valueOf(split2[1]).doubleValue(),
							Double.valueOf(split2[0]).doubleValue());
					locationList.add(location);
				}
			}
			// A block with no coordinate lines gives an empty list, which the NaviRoad constructor
			// rejects.
			road = new NaviRoad(locationList);
			roadList.add(road);
			plineIndex = temp.indexOf("Pline");
		}
		return roadList;
	}

	/**
	 * Reads a whole file in 2048-byte chunks, decoding each chunk as UTF-8 on its own, then parses
	 * the text; the result is discarded and any exception only prints its stack trace.
	 */
	public static void main(String[] args) {
		try {
			// 用于文件输入
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream("/Users/sample/Downloads/CJSH.txt"));

			byte[] buffer = new byte[2048];
			String roadInfoStr = "";
			int byteread = 0; // 读取的字节数
			while ((byteread = bis.read(buffer)) != -1) {
				roadInfoStr = roadInfoStr + new String(buffer, 0, byteread, "UTF-8");
			}
			bis.close();

			readRoadInfo(roadInfoStr);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
