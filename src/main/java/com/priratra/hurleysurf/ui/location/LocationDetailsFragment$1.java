package com.priratra.hurleysurf.ui.location;

import android.view.ViewTreeObserver;

import com.priratra.hurleysurf.dto.ViewInfo;

class LocationDetailsFragment$1
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final LocationDetailsFragment fragment;

  LocationDetailsFragment$1(LocationDetailsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onGlobalLayout()
  {
    this.fragment.viewInfo = new ViewInfo();
    // Unregistering on the first call makes this run only once. Measured sizes are valid only
    // after a layout pass, which is why they are read here.
    this.fragment.stillContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    int width = this.fragment.stillContainer.getMeasuredWidth();
    int height = this.fragment.stillContainer.getMeasuredHeight();
    this.fragment.viewInfo.setHeight(height);
    this.fragment.viewInfo.setWidth(width);
  }
}
