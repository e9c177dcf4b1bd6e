/*
 * Base event carrying a public integer task id that subclasses set.
 */
package com.travel.maintab.bean.eventtype;

public class ET_SpecialLogic {
	public int taskId;
}
