package com.priratra.hurleysurf.ui.fragments;

import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

class DialogFragmentWindow$2
	implements VideoPlayerEvents.OnTimeListener
{

	final DialogFragmentWindow this$0;

	DialogFragmentWindow$2(DialogFragmentWindow this$0)
	{
		this.this$0 = this$0;
	}

	public void onTime(long position, long duration)
	{
		// The field is static, so the last position is shared by every instance of the dialog.
		DialogFragmentWindow.vidoPlayerPosition = position;
	}
}
