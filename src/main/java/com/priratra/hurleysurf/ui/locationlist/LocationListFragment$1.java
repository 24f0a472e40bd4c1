package com.priratra.hurleysurf.ui.locationlist;

import android.database.ContentObserver;
import android.os.Handler;

class LocationListFragment$1
  extends ContentObserver
{
  final LocationListFragment fragment;

  LocationListFragment$1(LocationListFragment fragment, Handler handler) {
    super(handler);
    this.fragment = fragment;
  }
  
  @Override
  public void onChange(boolean selfChange)
  {
    // Every change notification, including self changes, triggers a full list refresh.
    this.fragment.updateListContents();
  }
}
