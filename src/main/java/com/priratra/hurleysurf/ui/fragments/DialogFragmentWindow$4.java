package com.priratra.hurleysurf.ui.fragments;

import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;

class DialogFragmentWindow$4
	implements AdvertisingEvents.OnAdCompleteListenerV2
{

	final DialogFragmentWindow this$0;

	DialogFragmentWindow$4(DialogFragmentWindow this$0)
	{
		this.this$0 = this$0;
	}

	public void onAdComplete(AdCompleteEvent adEvent)
	{
		// Both fields are static, so the reset and the seen flag apply to every instance of the
		// dialog.
		DialogFragmentWindow.adVideoPosition = 0L;
		DialogFragmentWindow.isAdSeen = true;
	}
}
