// Stand-in for the video-player SDK's VersionInfo.
package com.longtailvideo.jwplayer.utils;

public final class VersionInfo {
    private VersionInfo() {
    }

    public static String getSdkVersion() {
        return "1.0.0-standin";
    }
}
