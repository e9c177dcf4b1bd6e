/*
 * Event carrying a message and an integer type, both fixed by the constructor and read through
 * getters.
 */
package com.travel.maintab.bean.event;

public class EV_DelMedia {
	private String mMsg;
	private int type;
	
	public EV_DelMedia(String msg,int mtype){
		this.mMsg=msg;
		this.type=mtype;
	}
	public String getMsg(){
		return this.mMsg;
	}
	public int getType(){
		return this.type;
	}
}
