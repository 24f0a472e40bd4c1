package com.priratra.hurleysurf.ui.location;

import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

class LocationDetailsFragment$2
  implements VideoPlayerEvents.OnTimeListener
{
  final LocationDetailsFragment fragment;

  LocationDetailsFragment$2(LocationDetailsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onTime(long position, long duration)
  {
    // Called repeatedly during playback; only the latest position is kept on the fragment.
    this.fragment.vidoPlayerPosition = position;
  }
}
