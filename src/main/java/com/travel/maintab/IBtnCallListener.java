package com.travel.maintab;

public interface IBtnCallListener {
	// 设置tab监听方法
	void settab();

	// 设置底部矩形监听方法
	void setbaseTitleLayout();

	// 移除底部矩形监听方法
	void removebaseTitleLayout();

	// 设置title的监听方法
	void seticonBaseTitle();

	// 移除title的监听方法
	void removeiconBaseTitle();

	// 设置定位图标的监听方法
	void setgpsIcon();

	// 移除定位图标的监听方法
	void removegpsIcon();

	// 设置城市监听方法
	void setcity();

	// 设置定位提示的监听方法
	void setlocationTip();

	// 移除定位提示的监听方法
	void removelocationTip();
	//传递消息
	void transfermsg();

}
