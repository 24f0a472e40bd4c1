// Stand-in for the video-player SDK's LicenseUtil: the licence key comes from the app's manifest meta-data.
// This project does not set one, and none is made here.
package com.longtailvideo.jwplayer.license;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class LicenseUtil {
    public static final String META_DATA_KEY = "jwplayer.license_key";

    private LicenseUtil() {
    }

    /** The key from the manifest, or null when there is none. */
    public static String getLicenseKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(META_DATA_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
