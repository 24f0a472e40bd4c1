package com.priratra.hurleysurf.ui.location;

import com.priratra.hurleysurf.domain.UserAccount;
import com.priratra.hurleysurf.sharedpref.SharedPreferencesManager;
import com.priratra.hurleysurf.utils.AppApplicationClass;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;

class LocationDetailsFragment$4
  implements AdvertisingEvents.OnAdPlayListenerV2
{
  final LocationDetailsFragment fragment;

  LocationDetailsFragment$4(LocationDetailsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onAdPlay(AdPlayEvent adPlayEvent)
  {
    String is_subscriber = "NO";
    // Only a stored member type equal to Plus, ignoring case, counts as a subscriber. A missing
    // type reads as empty and logs NO.
    if (SharedPreferencesManager.getStringPreference("type", "").equalsIgnoreCase(UserAccount.MemberType.Plus.toString())) {
      is_subscriber = "YES";
    }
    // Logged when the pre-roll starts, as a request; the impression is logged separately on
    // completion.
    AppApplicationClass.getInstance().manageFirebaseEventLog("live_cam_pre_roll_request",is_subscriber);
  }
}
