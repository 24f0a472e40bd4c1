/*
 * Builds one DeviceSnapshot describing the app, the device, two accessibility settings and the
 * installed media codecs. getDeviceInfo reads each value from the Context, Settings and Build in
 * turn. It then calls getCodecNames, which picks a codec enumeration path by API level and passes
 * the array to joinCodecNames. No state is kept between calls.
 */
package com.longtailvideo.jwplayer.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.CaptioningManager;

import com.longtailvideo.jwplayer.utils.VersionInfo;

/**
 * Collects app, device and accessibility info along with the names of the
 * available media codecs via a static getDeviceInfo() method
 */
@SuppressWarnings("deprecation")
public final class DeviceInfo {
    public static DeviceSnapshot getDeviceInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo app = null;

        try {
            // Flag 0 asks for no extra metadata. If the lookup fails, the exception is only
            // printed and app stays null, which selects the "Unknown" label below.
            app = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String applicationName = app != null ? packageManager.getApplicationLabel(app).toString() : "Unknown";
        String packageName = context.getPackageName();
        String sdkVersion = VersionInfo.getSdkVersion();
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String sdkDevice = Build.MODEL;
        boolean captionsEnabled = false;
        // CaptioningManager exists only from API 19 (KITKAT), so older devices report captions as
        // disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
            captionsEnabled = captioningManager.isEnabled();
        }

        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Only touch exploration decides accessibilityEnabled; other accessibility services are
        // not checked.
        boolean accessibilityEnabled = accessibilityManager.isTouchExplorationEnabled();

        String codecs = getCodecNames();

        return new DeviceSnapshot(applicationName, packageName, sdkVersion, deviceId,
            sdkDevice, captionsEnabled, accessibilityEnabled, codecs);
    }

    private static String getCodecNames() {
        String codecString;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
            codecString = joinCodecNames(codecInfos);
        } else {
            // getCodecInfos is only available from API 21
            int numCodecs = MediaCodecList.getCodecCount();
            // Fills an array of the same shape the API 21 branch gets, so both branches share
            // joinCodecNames.
            MediaCodecInfo[] codecInfos = new MediaCodecInfo[numCodecs];
            for (int i=0; i< numCodecs; i++) {
                codecInfos[i] = MediaCodecList.getCodecInfoAt(i);
            }
            codecString = joinCodecNames(codecInfos);
        }
        return codecString;
    }

    private static String joinCodecNames(MediaCodecInfo[] codecInfos) {
        String codecString = "";
        for (int i=0; i<codecInfos.length; i++) {
            MediaCodecInfo codecInfo = codecInfos[i];
            // A comma follows every name except the last. For example, codecs A, B and C give
            // "A,B,C", and an empty array returns "".
            if (i != codecInfos.length-1) codecString += codecInfo.getName() + ",";
            else codecString += codecInfo.getName();
        }
        return codecString;
    }
}
