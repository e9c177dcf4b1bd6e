/*
 * Event object carrying one message string, set only in the constructor.
 */
package com.travel.maintab;

// 定义event的实体类
public class MyPushUpdateMessage {
		
		
		public MyPushUpdateMessage(String msg){
			mMsg = msg;
		}
		public String getMsg() {
			return mMsg;
		}
		
		private String mMsg;
		
		
	}
