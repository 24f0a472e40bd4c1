package com.priratra.hurleysurf.ui.location;

import com.longtailvideo.jwplayer.events.AdTimeEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;

class LocationDetailsFragment$3
  implements AdvertisingEvents.OnAdTimeListenerV2
{
  final LocationDetailsFragment fragment;

  LocationDetailsFragment$3(LocationDetailsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onAdTime(AdTimeEvent event)
  {
    // Tracks progress through the pre-roll; the ad-complete listener resets this to zero.
    this.fragment.adVideoPosition = event.getPosition();
  }
}
