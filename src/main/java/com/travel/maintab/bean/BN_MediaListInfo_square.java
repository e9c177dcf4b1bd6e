/*
 * Holds one nearby user together with the distance, the address and the list of BNMediasList posts
 * by that user. It is Serializable with a fixed serialVersionUID; that works only while the posts
 * list and each post inside it stay serializable.
 */
package com.travel.maintab.bean;

import java.io.Serializable;
import java.util.List;

/** A nearby friend: the user, the distance and the user's posts. */
public class BN_MediaListInfo_square implements Serializable {
	private static final long serialVersionUID = 1L;

	private String visitorId;
	private String visitorName;
	private String logo;
	/**
	 * The distance is text as received; parse it before comparing or sorting by it.
	 */
	private String juli;
	private String imUserId;
	private String imPassword;
	private String address;
	/**
	 * Stored and returned by reference; null until setMedias runs.
	 */
	private List<BNMediasList> medias;

	public String getVisitorId() {
		return visitorId;
	}

	public void setVisitorId(String visitorId) {
		this.visitorId = visitorId;
	}

	public String getVisitorName() {
		return visitorName;
	}

	public void setVisitorName(String visitorName) {
		this.visitorName = visitorName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public String getImUserId() {
		return imUserId;
	}

	public void setImUserId(String imUserId) {
		this.imUserId = imUserId;
	}

	public void setImPassword(String imPassword) {
		this.imPassword = imPassword;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<BNMediasList> getMedias() {
		return medias;
	}

	public void setMedias(List<BNMediasList> medias) {
		this.medias = medias;
	}
}
