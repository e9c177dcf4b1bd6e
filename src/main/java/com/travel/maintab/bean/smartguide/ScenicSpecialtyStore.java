/*
 * Holds one specialty store: an int id, name, logo and text coordinates, with plain getters and
 * setters. It extends Result, so each store also carries the inherited errorCode and errorMessage
 * fields.
 */
package com.travel.maintab.bean.smartguide;

import com.travel.maintab.bean.Result;

import java.io.Serializable;

/** A specialty store of the scenic area (voice guide "salesAgent"); lat/lng kept as text. */
public class ScenicSpecialtyStore extends Result implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 until setId runs.
	 */
	private int id;
	private String name;
	private String logo;
	private String latitude;
	private String longitude;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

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
}
