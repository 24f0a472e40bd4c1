package com.priratra.hurleysurf.ui.location;

import com.priratra.hurleysurf.domain.UserAccount;
import com.priratra.hurleysurf.sharedpref.SharedPreferencesManager;
import com.priratra.hurleysurf.utils.AppApplicationClass;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;

class LocationDetailsFragment$5
  implements AdvertisingEvents.OnAdCompleteListenerV2
{
  final LocationDetailsFragment fragment;

  LocationDetailsFragment$5(LocationDetailsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onAdComplete(AdCompleteEvent adCompleteEvent)
  {
    // The zero position and the isAdSeen flag record that the pre-roll finished. The impression
    // event is logged only here, never on ad play.
    this.fragment.adVideoPosition = 0L;
    this.fragment.isAdSeen = true;
    String is_subscriber = "NO";
    if (SharedPreferencesManager.getStringPreference("type", "").equalsIgnoreCase(UserAccount.MemberType.Plus.toString())) {
      is_subscriber = "YES";
    }
    AppApplicationClass.getInstance().manageFirebaseEventLog("live_cam_pre_roll_impression",is_subscriber);
  }
}
