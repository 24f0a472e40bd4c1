// Stand-in for the video-player SDK's AdPlayEvent: an ad started playing.
package com.longtailvideo.jwplayer.events;

public class AdPlayEvent {
}
