/*
 * Contract for a fragment that exposes its SwipeBackLayout and can close, toggle swipe-back or
 * scroll to finish.
 */
package com.pellatec.travel.ui.swipfragment;

public abstract interface SwipeBackFragmentBase
{
  public abstract void close();
  
  public abstract SwipeBackLayout getSwipeBackLayout();
  
  public abstract void scrollToFinishActivity();
  
  public abstract void setSwipeBackEnable(boolean enable);
}
