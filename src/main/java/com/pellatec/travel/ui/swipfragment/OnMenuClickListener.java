/*
 * Callback contract with two hooks: left and right menu clicks.
 */
package com.pellatec.travel.ui.swipfragment;

public abstract interface OnMenuClickListener
{
  public abstract void OnLeftMenuClick();
  
  public abstract void OnRightMenuClick();
}
