// Stand-in for the video-player SDK's AdCompleteEvent: an ad played to its end.
package com.longtailvideo.jwplayer.events;

public class AdCompleteEvent {
}
