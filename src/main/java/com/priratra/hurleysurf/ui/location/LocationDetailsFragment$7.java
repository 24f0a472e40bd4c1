package com.priratra.hurleysurf.ui.location;

import com.longtailvideo.jwplayer.events.ErrorEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

class LocationDetailsFragment$7
  implements VideoPlayerEvents.OnErrorListenerV2
{
  final LocationDetailsFragment fragment;

  LocationDetailsFragment$7(LocationDetailsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  /**
   * Errors reach this listener but change no fragment state.
   */
  public void onError(ErrorEvent errorEvent) {}
}
