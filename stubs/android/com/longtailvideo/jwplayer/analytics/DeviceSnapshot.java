// Stand-in for the video-player SDK's DeviceSnapshot: what DeviceInfo collects, as the page's analytics JSON.
package com.longtailvideo.jwplayer.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceSnapshot {
    public final String applicationName;
    public final String packageName;
    public final String sdkVersion;
    public final String deviceId;
    public final String device;
    public final boolean captionsEnabled;
    public final boolean accessibilityEnabled;
    public final String codecs;

    public DeviceSnapshot(String applicationName, String packageName, String sdkVersion, String deviceId,
                          String device, boolean captionsEnabled, boolean accessibilityEnabled, String codecs) {
        this.applicationName = applicationName;
        this.packageName = packageName;
        this.sdkVersion = sdkVersion;
        this.deviceId = deviceId;
        this.device = device;
        this.captionsEnabled = captionsEnabled;
        this.accessibilityEnabled = accessibilityEnabled;
        this.codecs = codecs;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appName", applicationName);
            json.put("packageName", packageName);
            json.put("sdkVersion", sdkVersion);
            json.put("deviceId", deviceId);
            json.put("device", device);
            json.put("captionsEnabled", captionsEnabled);
            json.put("accessibilityEnabled", accessibilityEnabled);
            json.put("codecs", codecs);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
