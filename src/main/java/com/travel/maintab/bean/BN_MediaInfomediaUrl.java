/*
 * Describes one media item of a post; BNMediasList and BN_MediaListInfo each hold a list of these,
 * and it is Serializable so it can travel inside them.
 */
package com.travel.maintab.bean;

import java.io.Serializable;

/** One picture or video of a post: its full URL, its thumbnail and its size. */
public class BN_MediaInfomediaUrl implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Int fields read 0 both when unset and when the server sent 0.
	 */
	private int id;
	private String mediaUrl;
	private String mediaItemUrl;
	private String thumbnail;
	/**
	 * Width and height give the item's aspect ratio; check for 0 before dividing, since unset
	 * values read 0.
	 */
	private int height;
	private int width;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getMediaItemUrl() {
		return mediaItemUrl;
	}

	public void setMediaItemUrl(String mediaItemUrl) {
		this.mediaItemUrl = mediaItemUrl;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
