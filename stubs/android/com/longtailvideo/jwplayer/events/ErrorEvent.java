// Stand-in for the video-player SDK's ErrorEvent: a player or ad error with its message and code.
package com.longtailvideo.jwplayer.events;

public class ErrorEvent {
    private final String message;
    private final int errorCode;

    public ErrorEvent(String message, int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
