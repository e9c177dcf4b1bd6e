/*
 * Holds one post of a nearby friend: its identity, counters, the poster's details and a list of
 * BN_MediaInfomediaUrl items for its pictures or videos. BN_MediaListInfo_square keeps a list of
 * these per user. Being Serializable lets a post travel in an Intent or Bundle, and that holds
 * only while every field, the media list included, stays serializable.
 */
package com.travel.maintab.bean;

import java.io.Serializable;
import java.util.List;

/** One post of a nearby friend. */
public class BNMediasList implements Serializable {
	/**
	 * A fixed serialVersionUID means a form serialized before a field is added or removed still
	 * loads: new fields take their defaults and unknown ones are dropped.
	 */
	private static final long serialVersionUID = 1L;

	private String mediaId;
	/**
	 * Unset booleans read false, so collect, thumb, selectFAV and selectZAN are all false until
	 * their setters run.
	 */
	private boolean collect;
	private boolean thumb;
	private boolean selectFAV;
	private boolean selectZAN;
	/**
	 * Counts are kept as the text received; parse them before any arithmetic and expect null when
	 * the server sent none.
	 */
	private String collectSum;
	private String thumbSum;
	private String commentsNum;
	private String content;
	private String createType;
	private String imUserId;
	private String imPassword;
	private String logo;
	private String pushDate;
	private String shareUrl;
	private String thumbnail;
	private String title;
	private String address;
	private String visitorId;
	private String visitorName;
	/**
	 * Reads 0 when no type was set.
	 */
	private int type;
	private List<BN_MediaInfomediaUrl> mediaUrlItems;

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public boolean getCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public boolean getThumb() {
		return thumb;
	}

	public void setThumb(boolean thumb) {
		this.thumb = thumb;
	}

	public boolean isSelectFAV() {
		return selectFAV;
	}

	public void setSelectFAV(boolean selectFAV) {
		this.selectFAV = selectFAV;
	}

	/**
	 * getSelectZAN and isSelectZAN both return the same field, so either name reads one state.
	 */
	public boolean getSelectZAN() {
		return selectZAN;
	}

	public boolean isSelectZAN() {
		return selectZAN;
	}

	public void setSelectZAN(boolean selectZAN) {
		this.selectZAN = selectZAN;
	}

	public void setCollectSum(String collectSum) {
		this.collectSum = collectSum;
	}

	public String getThumbSum() {
		return thumbSum;
	}

	public void setThumbSum(String thumbSum) {
		this.thumbSum = thumbSum;
	}

	public String getCommentsNum() {
		return commentsNum;
	}

	public void setCommentsNum(String commentsNum) {
		this.commentsNum = commentsNum;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateType() {
		return createType;
	}

	public void setCreateType(String createType) {
		this.createType = createType;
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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPushDate() {
		return pushDate;
	}

	public void setPushDate(String pushDate) {
		this.pushDate = pushDate;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this bean;
	 * it is null until setMediaUrlItems runs, so check before iterating.
	 */
	public List<BN_MediaInfomediaUrl> getMediaUrlItems() {
		return mediaUrlItems;
	}

	/**
	 * Keeps the caller's list by reference.
	 */
	public void setMediaUrlItems(List<BN_MediaInfomediaUrl> mediaUrlItems) {
		this.mediaUrlItems = mediaUrlItems;
	}
}
