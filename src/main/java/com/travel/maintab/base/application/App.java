/*
 * Sets up process-wide services when the application starts: onCreate stores the instance for
 * static lookup, then initialises Universal Image Loader with its default configuration, the YWAPI
 * client with Url.APP_KEY, JPush and FileDownloader.
 */
package com.travel.maintab.base.application;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.YWAPI;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.travel.maintab.tool.Url;

/** The application: App.getIns() and MApplication.getContext() are its two names. */
public class App extends Application {
	/**
	 * Null until onCreate runs, so getIns and MApplication.getContext return null before then.
	 */
	private static App ins;

	public static Context getIns() {
		return ins;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before the library calls, so getIns returns this instance from here on.
		ins = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		YWAPI.init(this, Url.APP_KEY);
		JPushInterface.init(this);
		FileDownloader.setup(this);
	}
}
