/*
 * Holds one post of a feed with its poster, counters, sharing link and a list of
 * BN_MediaInfomediaUrl media items. collect, thumb, selectFAV and selectZAN are four independent
 * fields, and no setter copies one into another, so the code that fills a row must keep them in
 * step. It is Serializable with a fixed serialVersionUID, so it can be passed in an Intent or
 * Bundle while its media list stays serializable.
 */
package com.travel.maintab.bean;

import java.io.Serializable;
import java.util.List;

/** One post of a feed; collect and thumb are the server's state, selectFAV and selectZAN what the row shows. */
public class BN_MediaListInfo implements Serializable {
	/**
	 * Fixed, so a serialized form still loads after fields are added or removed: new fields take
	 * defaults and unknown ones are dropped.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private boolean collect;
	private boolean thumb;
	private boolean selectFAV;
	private boolean selectZAN;
	/**
	 * comments and praiseNumbser are counts kept as text; parse them before arithmetic and expect
	 * null when absent.
	 */
	private String comments;
	private String praiseNumbser;
	private String content;
	private String createType;
	private String logo;
	private String pushDate;
	private String pushName;
	private String pushUserId;
	private String address;
	private String shareUrl;
	private String thumbnail;
	private String imUserId;
	private String imPassword;
	private String title;
	/**
	 * Reads 0 when no type was set.
	 */
	private int type;
	private List<BN_MediaInfomediaUrl> mMediaUrlItems;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
	 * getSelectZAN and isSelectZAN read the same field.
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

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getPraiseNumbser() {
		return praiseNumbser;
	}

	public void setPraiseNumbser(String praiseNumbser) {
		this.praiseNumbser = praiseNumbser;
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

	public String getPushName() {
		return pushName;
	}

	public void setPushName(String pushName) {
		this.pushName = pushName;
	}

	public String getPushUserId() {
		return pushUserId;
	}

	public void setPushUserId(String pushUserId) {
		this.pushUserId = pushUserId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getImUserId() {
		return imUserId;
	}

	public void setImUserId(String imUserId) {
		this.imUserId = imUserId;
	}

	public void setImPassword(String imPassword) {
		this.imPassword = imPassword;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The list is returned and stored by reference, not copied; it is null until setmMediaUrlItems
	 * runs, so check before iterating.
	 */
	public List<BN_MediaInfomediaUrl> getmMediaUrlItems() {
		return mMediaUrlItems;
	}

	public void setmMediaUrlItems(List<BN_MediaInfomediaUrl> mMediaUrlItems) {
		this.mMediaUrlItems = mMediaUrlItems;
	}
}
