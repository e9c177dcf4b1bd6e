/*
 * Result subclass for one comment or pushed media item: commenter id, nickname and logo, content,
 * comment and push dates, praise and comment counts, thumbnails, title, creation type and a media
 * URL list that is null until assigned.
 */
package com.travel.maintab.bean.dataUtil;

import com.travel.maintab.bean.BN_MediaInfomediaUrl;
import com.travel.maintab.bean.Result;

import java.io.Serializable;
import java.util.List;

public class MediaCommentUtil extends Result implements Serializable{
	private static final long serialVersionUID = 1L + 0x0100000000L;
	
	public String id;
	public int visitorId;
    public String nickName;
    public String logo;
    public String content;//内容
    public String commentsDate;//评论日期
    public String pushDate;
    /**
     * The praise count is kept as a String, so it has to be parsed before any arithmetic or
     * numeric sorting.
     */
    public String praiseNumbser;//点赞数量
    public String comments;//评论数量
    public String thumbnail;//缩略图
    public String pushUserId;
    public String title;
    public String thumb;
    public String createType;
    public List<BN_MediaInfomediaUrl> mMediaUrlItems;

	public MediaCommentUtil(String errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}
	
	public MediaCommentUtil(){}
}
