/*
 * Global mutable static values shared across the app: server address, image-text list, play URL,
 * user credentials and profile, device ID, store address and image size limits. Nothing here saves
 * them, so each process start restores these initializers.
 */
package com.travel.maintab.util;

import java.util.ArrayList;
import java.util.List;

public class PicutreUrl {
	/**配置服务器地址*/
	public static String socket= null;
	/**图文列表*/
	public static List<String> data = new ArrayList<String>();
	/* 视频播放地址*/
	public static String playurl="";
	/*保存账号*/
	public static String passname= null;
	/*保存用户名*/
	public static String username="暂无";
	/*保存用户密码*/
	public static String password=null;
	/*保存用户头像*/
	public static String userlogo=null;
	/*保存设备ID*/
	public static String mDeviceID=null;
	public static boolean Tag=false;
	/*保存用户性别*/
	public static int sex=0;
	/* 保存用户的ID */
	public static int userID =0;
/** 商城地址 */
	public static String post = "http://mall.example";
	/** 图片宽度 */
	public static int maxwidth=100;
	/** 图片高度 */
	public static int maxheight=100;

	public static String scenicSpotId="5";



}
