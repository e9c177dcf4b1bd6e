/*
 * Empty base class that event types such as ET_GetLatestHomePage extend.
 */
package com.travel.maintab.bean.eventtype;

public class ET_Base {
}
