/*
 * Builds and holds one SwipeBackLayout for a SwipeBackFragment, sized to fill its frame parent,
 * and finds views inside it. Call onFragmentCreateView first; before that both getters return
 * null.
 */
package com.pellatec.travel.ui.swipfragment;

import android.view.View;
import android.widget.FrameLayout;

public class SwipeBackFragmentHelper
{
  private SwipeBackFragment mFragment;
  private SwipeBackLayout mSwipeBackLayout;
  
  public SwipeBackFragmentHelper(SwipeBackFragment fragment)
  {
    this.mFragment = fragment;
  }
  
  public View findViewById(int id)
  {
    // A lookup before onFragmentCreateView yields null instead of throwing.
    if (this.mSwipeBackLayout != null) {
      return this.mSwipeBackLayout.findViewById(id);
    }
    return null;
  }
  
  public SwipeBackLayout getSwipeBackLayout()
  {
    return this.mSwipeBackLayout;
  }
  
  public void onFragmentCreateView()
  {
    // Each call replaces the stored layout, so later lookups search the new one.
    this.mSwipeBackLayout = new SwipeBackLayout(this.mFragment.getActivity());
    // match parent in both directions
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
    this.mSwipeBackLayout.setLayoutParams(layoutParams);
    this.mSwipeBackLayout.attachToFragment(this.mFragment);
  }
}
