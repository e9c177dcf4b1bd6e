/*
 * Plain serializable holder for one find result: position, name, link, numeric id and type, a
 * boolean flag, picture, price and a second name. It extends Result, so it carries whatever that
 * base class holds next to these fields. Nothing here checks or converts values; each setter
 * stores its argument as given.
 */
package com.travel.maintab.bean.smartguide.find;

import com.travel.maintab.bean.Result;

import java.io.Serializable;

/** One find result: type 1 food, 2 fun, 3 gift. */
public class BN_ScenicFind extends Result implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Latitude and longitude are kept as text as received, so any map or distance use must parse
	 * them first.
	 */
	private String latitude;
	private String longitude;
	private String name;
	private String href;
	private int id;
	/**
	 * Compared by callers as a plain int; values outside 1 to 3 are stored without complaint.
	 */
	private int type;
	private boolean security;
	private String pic;
	private String price;
	private String subName;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSecurity() {
		return security;
	}

	public void setSecurity(boolean security) {
		this.security = security;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}
}
