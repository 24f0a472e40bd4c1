package com.priratra.hurleysurf.ui.fragments;

import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

// Fullscreen listener for Jw Player

class DialogFragmentWindow$1
	implements VideoPlayerEvents.OnFullscreenListener
{

	final DialogFragmentWindow this$0;

	DialogFragmentWindow$1(DialogFragmentWindow this$0)
	{
		this.this$0 = this$0;
	}

	public void onFullscreen(boolean status)
	{
		// Only entering fullscreen dismisses the dialog. Leaving fullscreen does nothing.
		if (status)
		{
			this$0.getDialog().dismiss();
		}
	}
}
