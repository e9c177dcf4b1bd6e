/*
 * Keeps image-loading settings (context, URL, size, placeholder and error ids, crop flag and
 * target view) in static fields shared by every instance, each set by a private method named for
 * it.
 */
package com.travel.maintab.tool;

import android.content.Context;
import android.widget.ImageView;

/**
 * 加载图片
 */
public class picasso {
	private static Context context=null;//上下文
	private static int  wight=0,hight= 0,palaceholder=0,error=0;
	private static String url =null;
	private static ImageView imaView = null;
	private static boolean centerCrop=false;

	/**
	 * url
	 */
	private static void load(String url){
		picasso.url=url;

	}
	private static void  with(Context context){
		picasso.context=context;

	}

	/**
	 * 尺寸
	 */
	private void resize(int wight,int hight){
		// Writes go to static fields, so the last call from any instance wins for all of them.
		picasso.wight=wight;
		picasso.hight=hight;
	}
	private void centerCrop(){
		picasso.centerCrop=true;

	}
	/**
	 * 默认图
	 */
	private  void  placeholder(int palaceholder){
		picasso.palaceholder = palaceholder;
	}

	private  void error(int error){
		picasso.error =error;
	}

	private  void into(ImageView imaView){
	}
}
