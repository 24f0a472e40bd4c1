package com.priratra.hurleysurf.utils;

/**
 * App-wide flags.
 */
public class AppUtils {

    /** Set when the local database was upgraded from an older version. */
    public static boolean ISAPPUPDATE = false;
}
