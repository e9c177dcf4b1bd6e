/*
 * Event type whose task id is a random UUID's hash, fixed when the class loads.
 */
package com.travel.maintab.bean.event;

import com.travel.maintab.bean.eventtype.ET_Base;

import java.util.UUID;

public class ET_GetLatestHomePage extends ET_Base {
	public static final int TASKID_GETLATESTHOMEPAGE = UUID.randomUUID().hashCode();
}
