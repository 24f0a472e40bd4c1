package com.priratra.hurleysurf.provider;

import android.net.Uri;

/**
 * Content Contract to deliver data between the database and various components
 * Part of the contract is that all the data is within the *same* db, so can
 * be queried together.
 */

public final class CWContract {


    /**
     * Must match the authority under which the provider is declared, or content resolution fails.
     */
    public static final String AUTHORITY = "com.priratra";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Table for LOCATIONS
     * Provides Columns definition, such that little errors don't occur.
     */
    public static final class Locations {

        //table for columns
        public static final Uri CONTENT_URI =
                Uri.withAppendedPath(CWContract.CONTENT_URI, "locations");

        //Content types for list (dir) and an item (item)
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.priratra" + "-locations";
        /**
         * Item type for a single row, returned for locations/<id>.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.priratra" + "-locations";

        //separate to indicate what is being filtered. The data is the
        //same but an additional column is used to identify. Take note
        // that it is still a *dir* as the lookup is still a list
        public static final String FAVOURITE_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.priratra" + "-locations";

        //Columns in the table
        public static final String ID = "_id";
        public static final String NAME = "name";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String STATE = "state";
        public static final String RTSP_STREAM_URL = "rtsp_stream_url";
        public static final String HLS_STREAM_URL = "hls_stream_url";
        public static final String REPLAY_URL = "replay_url";
        public static final String FAVOURITE = "favourite";

        /**
         * ENABLED flag - to whether make the item on or off
         **/
        public static final String ENABLED = "enabled";
        /**
         * Leaves out ENABLED, so cursors built with this projection do not contain the flag.
         */
        public static final String[] PROJECTION_ALL = {ID, NAME,
                LATITUDE, LONGITUDE, STATE, HLS_STREAM_URL, RTSP_STREAM_URL, REPLAY_URL, FAVOURITE};

        /**
         * SQLite stores BOOLEAN columns as integers, so enabled rows are matched with 1.
         */
        public static String WHERE_ENABLED = ENABLED + "=1";
    }

    /**
     * Table for Location summary. Mirror's the columns as the table. Almost an identical implementation
     * of above
     */
    public static final class LocationSummary {

        //table for columns
        public static final Uri CONTENT_URI =
                Uri.withAppendedPath(CWContract.CONTENT_URI, "location_summary");

        //Content types for list (dir) and an item (item)
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.priratra" + "-summary";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.priratra" + "-summary";

        //Columns in the table
        public static final String ID = "_id";
        public static final String SWELL_SIZE = "swell_size";
        public static final String SWELL_DIRECTION = "swell_direction";
        public static final String WATER_TEMP = "water_temp";
        public static final String LIVE_STILL_URL = "live_still_url";
        public static final String LIVE_STILL_TIMESTAMP = "live_still_timestamp";
    }
}
