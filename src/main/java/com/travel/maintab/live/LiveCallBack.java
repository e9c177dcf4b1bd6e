package com.travel.maintab.live;

/** Receives the states of a live stream from LiveControl (10000 connected ... 10010). */
public interface LiveCallBack {
	void onMessageCallback(int messageID);
}
