package com.priratra.hurleysurf.ui.fragments;

import com.longtailvideo.jwplayer.events.AdTimeEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;

class DialogFragmentWindow$3
	implements AdvertisingEvents.OnAdTimeListenerV2
{

	final DialogFragmentWindow this$0;

	DialogFragmentWindow$3(DialogFragmentWindow this$0)
	{
		this.this$0 = this$0;
	}

	@Override
	public void onAdTime(AdTimeEvent adTimeEvent) {
		// Ad progress goes into a static field, and the ad-complete listener sets it back to zero.
		DialogFragmentWindow.adVideoPosition = adTimeEvent.getPosition();
	}


}
