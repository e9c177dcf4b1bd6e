/*
 * Result subclass for one message list entry: id, read flag, push name, date, content, link,
 * title, thumbnails, integer type, collect value and push details.
 */
package com.travel.maintab.bean.dataUtil;

import com.travel.maintab.bean.Result;

import java.io.Serializable;

public class MessageListUitil  extends Result implements Serializable{
	private static final long serialVersionUID = 1L + 0x0100000000L;
	public String id;
	/**
	 * A primitive boolean, so an entry reads as unread until this is set.
	 */
	public boolean readStatus;
	public String pushName;
	public String date;
	public String content;
	public String href;
	public String title;
	public String thumb;
	public int type;
	public String collect;//收藏
	public String pushDate;
	public String pushUserId;
	public String createType;
	public String praiseNumbser;
	public String thumbnail;

	public MessageListUitil(String errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}
	public MessageListUitil(){}
}
