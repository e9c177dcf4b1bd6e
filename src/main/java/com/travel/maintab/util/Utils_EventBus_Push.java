/*
 * Plain holder for push-message fields, passed between components as an event object; its getters
 * and setters read and write the fields directly.
 */
package com.travel.maintab.util;

public class Utils_EventBus_Push {
	private String pushmessage;
	private String pushgood;
	private String pushflag;
	private String pushId;
	private String pushpage;
	private String pushpage1;
	/**
	 * No constructor sets this, so it is 0 until setPosition is called.
	 */
	private int position; 
	public String getPushpage1() {
		return pushpage1;
	}
	public void setPushpage1(String pushpage1) {
		this.pushpage1 = pushpage1;
	}
	
	public Utils_EventBus_Push() {
		super();
	}
	/**
	 * Fills the flag, id and message; pushgood, pushpage and pushpage1 stay null.
	 */
	public Utils_EventBus_Push(String pushflag,String pushId,String pushmessage) {
		super();
		this.pushflag  = pushflag;
		this.pushId = pushId;
	   this.pushmessage = pushmessage;
   }
	/**
	 * Fills the id, good and both pages; pushflag and pushmessage stay null.
	 */
	public Utils_EventBus_Push(String pushId,String pushgood,String pushpage,String pushpage1) {
		super();
		this.pushId = pushId;
	   this.pushgood = pushgood;
	   this.pushpage = pushpage;
	   this.pushpage1 = pushpage1;
   }
	
	public int getPosition() {
		return position;
	}
	public String getPushpage() {
		return pushpage;
	}
	public void setPushpage(String pushpage) {
		this.pushpage = pushpage;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getPushId() {
		return pushId;
	}
	public void setPushId(String pushId) {
		this.pushId = pushId;
	}
	public String getPushflag() {
		return pushflag;
	}
	public void setPushflag(String pushflag) {
		this.pushflag = pushflag;
	}
	public String getPushmessage() {
		return pushmessage;
	}
	public void setPushmessage(String pushmessage) {
		this.pushmessage = pushmessage;
	}
	public String getPushgood() {
		return pushgood;
	}
	public void setPushgood(String pushgood) {
		this.pushgood = pushgood;
	}
}
