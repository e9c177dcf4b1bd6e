/*
 * Holds a scenic spot's centre and two corner points as six text coordinates, with plain getters
 * and setters and no checks or conversion. BN_LocationSimple extends it and inherits all six. It
 * is Serializable with a fixed serialVersionUID.
 */
package com.travel.maintab.bean.location;

import java.io.Serializable;

/** A scenic spot's position and its box (lu: top-left corner, rd: bottom-right corner). */
public class BN_Location implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Coordinates are strings: Double.parseDouble on a value that was never set receives null and
	 * throws NullPointerException, so check before parsing.
	 */
	private String latitude;
	private String longitude;
	private String luLatitude;
	private String luLongitude;
	private String rdLatitude;
	private String rdLongitude;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLuLatitude() {
		return luLatitude;
	}

	public void setLuLatitude(String luLatitude) {
		this.luLatitude = luLatitude;
	}

	public String getLuLongitude() {
		return luLongitude;
	}

	public void setLuLongitude(String luLongitude) {
		this.luLongitude = luLongitude;
	}

	public String getRdLatitude() {
		return rdLatitude;
	}

	public void setRdLatitude(String rdLatitude) {
		this.rdLatitude = rdLatitude;
	}

	public String getRdLongitude() {
		return rdLongitude;
	}

	public void setRdLongitude(String rdLongitude) {
		this.rdLongitude = rdLongitude;
	}
}
