package com.priratra.hurleysurf.ui.location;

import com.priratra.hurleysurf.domain.UserAccount;
import com.priratra.hurleysurf.sharedpref.SharedPreferencesManager;
import com.priratra.hurleysurf.utils.AppApplicationClass;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

class LocationDetailsFragment$6
  implements VideoPlayerEvents.OnPlayListener
{
  final LocationDetailsFragment fragment;

  LocationDetailsFragment$6(LocationDetailsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onPlay(PlayerState newState)
  {
    String is_subscriber = "NO";
    if (SharedPreferencesManager.getStringPreference("type", "").equalsIgnoreCase(UserAccount.MemberType.Plus.toString())) {
      is_subscriber = "YES";
    }
    // One play callback serves both live and replay playback, and isLiveStreamSelected picks the
    // event name. Subscriber status is derived the same way as in the ad listeners.
    if (this.fragment.isLiveStreamSelected)
      AppApplicationClass.getInstance().manageFirebaseEventLog("live_cam_play", is_subscriber);
    else
      AppApplicationClass.getInstance().manageFirebaseEventLog("replay_cam_play", is_subscriber);
  }
}
