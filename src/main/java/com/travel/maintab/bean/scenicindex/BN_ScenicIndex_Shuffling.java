/*
 * Serializable bean for the scenic index's rotating content: level and ticket price strings, a
 * location, weather, a list of banner media, an activity flag with its link and an external spot
 * link. It does not extend Result, and all data moves through plain getters and setters that store
 * and return references without copying.
 */
package com.travel.maintab.bean.scenicindex;

import com.travel.maintab.bean.banner.BN_BannerBodyBanners;
import com.travel.maintab.bean.location.BN_Location;
import com.travel.maintab.bean.weather.BN_Weather;

import java.io.Serializable;
import java.util.List;

/**
 * 首页实体图片轮播
 */
public class BN_ScenicIndex_Shuffling implements Serializable{

	/**
	 * Fixed serialization id; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 5657343973618038548L;
	
	private String level;
	private String ticketPrice;
	/**
	 * These three fields are package-private, unlike the rest, so classes in this package can read
	 * and write location, weather and mapMedias directly.
	 */
	BN_Location location;
	BN_Weather weather;
	List<BN_BannerBodyBanners> mapMedias;
	/**
	 * A primitive boolean, so it reads false until set.
	 */
	private boolean hasScenicActivity;// 是否获取到活动
	private String activityUrl;// 活动跳转地址
	private String aboutSpotHref;// 景区外网地址

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public BN_Location getLocation() {
		return location;
	}

	public void setLocation(BN_Location location) {
		this.location = location;
	}

	public BN_Weather getWeather() {
		return weather;
	}

	public void setWeather(BN_Weather weather) {
		this.weather = weather;
	}

	public List<BN_BannerBodyBanners> getMapMedias() {
		return mapMedias;
	}

	public void setMapMedias(List<BN_BannerBodyBanners> mapMedias) {
		this.mapMedias = mapMedias;
	}

	public boolean isHasScenicActivity() {
		return hasScenicActivity;
	}

	public void setHasScenicActivity(boolean hasScenicActivity) {
		this.hasScenicActivity = hasScenicActivity;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public String getAboutSpotHref() {
		return aboutSpotHref;
	}

	public void setAboutSpotHref(String aboutSpotHref) {
		this.aboutSpotHref = aboutSpotHref;
	}

}
