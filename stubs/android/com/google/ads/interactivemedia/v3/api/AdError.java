// Stand-in for the IMA ads SDK's AdError, written from its callers (AdController's error mapping).
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {

    /** The stand-in's own numbering; callers read it only for codes they do not map. */
    public enum AdErrorCode {
        INTERNAL_ERROR(1),
        UNKNOWN_ERROR(2),
        INVALID_ARGUMENTS(3),
        PLAYLIST_NO_CONTENT_TRACKING(4),
        ADS_REQUEST_NETWORK_ERROR(10),
        FAILED_TO_REQUEST_ADS(11),
        UNKNOWN_AD_RESPONSE(12),
        VIDEO_PLAY_ERROR(20);

        private final int number;

        AdErrorCode(int number) {
            this.number = number;
        }

        public int getErrorNumber() {
            return number;
        }
    }

    private final AdErrorCode code;

    public AdError(AdErrorCode code, String message) {
        super(message);
        this.code = code;
    }

    public AdErrorCode getErrorCode() {
        return code;
    }

    public int getErrorCodeNumber() {
        return code.getErrorNumber();
    }
}
