/*
 * Special-logic event tagged with a task id; both ids are random UUID hashes regenerated each time
 * the class loads, so never store them.
 */
package com.travel.maintab.bean.eventtype;

import java.util.UUID;

/**
 * 首页的逻辑---系统中的特殊事件
 */
public class ET_ScenicIndexSpecialLogic extends ET_SpecialLogic {
	
	public static final int TASKID_REFRESH = UUID.randomUUID().hashCode();
	public static final int TASKID_POSTION = UUID.randomUUID().hashCode();
	public ET_ScenicIndexSpecialLogic(int taskId) {
		this.taskId = taskId;
	}
}
