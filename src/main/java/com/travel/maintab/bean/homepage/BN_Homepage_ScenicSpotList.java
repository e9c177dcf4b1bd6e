/*
 * Holds one scenic card of the home page: identity, name, status, visitor-count text, a position
 * with corner coordinates, picture cut settings and the card's list of BN_Homepage_Functional_All
 * icons. Only id, name, people, status, latitude and longitude can be read back; the rest can only
 * be set. It is Serializable with a fixed serialVersionUID, so the nested icon list must stay
 * serializable too.
 */
package com.travel.maintab.bean.homepage;

import java.io.Serializable;
import java.util.List;

/** One scenic card of the home page (body.scenicSpotList[]). */
public class BN_Homepage_ScenicSpotList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String cutUrl;
	private String distance;
	/**
	 * Int fields read 0 until set.
	 */
	private int exist;
	private int height;
	private int width;
	private int id;
	private int map;
	private int picCutLeavel;
	/**
	 * Boxed Double fields stay null until their setter runs, even though the setters take
	 * primitive doubles.
	 */
	private Double latitude;
	private Double longitude;
	private Double luLatitude;
	private Double luLongitude;
	private Double rdLatitude;
	private Double rdLongitude;
	private String introduction;
	private String name;
	private String painting;
	private String people;
	private String status;
	private String thumbnail;
	private String type;
	private String welcomeAudio;
	private List<BN_Homepage_Functional_All> functional;

	public void setCode(String code) {
		this.code = code;
	}

	public void setCutUrl(String cutUrl) {
		this.cutUrl = cutUrl;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setExist(int exist) {
		this.exist = exist;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMap(int map) {
		this.map = map;
	}

	public void setPicCutLeavel(int picCutLeavel) {
		this.picCutLeavel = picCutLeavel;
	}

	/**
	 * Returns null when setLatitude was never called; assigning that to a double unboxes it and
	 * throws NullPointerException, so check for null first.
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * The primitive argument is boxed on store, so these setters never store null.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLuLatitude(double luLatitude) {
		this.luLatitude = luLatitude;
	}

	public void setLuLongitude(double luLongitude) {
		this.luLongitude = luLongitude;
	}

	public void setRdLatitude(double rdLatitude) {
		this.rdLatitude = rdLatitude;
	}

	public void setRdLongitude(double rdLongitude) {
		this.rdLongitude = rdLongitude;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPainting(String painting) {
		this.painting = painting;
	}

	public String getPeople() {
		return people;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWelcomeAudio(String welcomeAudio) {
		this.welcomeAudio = welcomeAudio;
	}

	/**
	 * Keeps the caller's list by reference.
	 */
	public void setFunctional(List<BN_Homepage_Functional_All> functional) {
		this.functional = functional;
	}
}
