package com.priratra.hurleysurf.provider;

/**
 * Represents the schema and structure of the database
 * This should only provide structure and maintenance methods.
 */
class DbSchema {

    /**
     * Name of the database and combined version of SQL database
     */
    static final String DB_NAME = "cw-main.db";
    /**
     * Any new column has to appear both in the CREATE statements below and in a matching onUpgrade
     * step; otherwise new and upgraded installs end up with different schemas.
     */
    static final int DB_VERSION = 4;

    /**
     * Names of the tables residing within the DB_NAME db
     */
    static final String TBL_LOCATIONS = "locations";
    static final String TBL_LOCATION_SUMMARY = "location_summary";

    /**
     * SQL DDL For creating the tables
     */
    static final String DDL_CREATE_TBL_LOCATIONS = "CREATE TABLE " + TBL_LOCATIONS + " (" +
            CWContract.Locations.ID + " INTEGER PRIMARY KEY, " +
            CWContract.Locations.NAME + " TEXT," +
            CWContract.Locations.LATITUDE + " DOUBLE," +
            CWContract.Locations.LONGITUDE + " DOUBLE," +
            CWContract.Locations.STATE + " TEXT," +
            CWContract.Locations.RTSP_STREAM_URL + " TEXT," +
            CWContract.Locations.HLS_STREAM_URL + " TEXT," +
            CWContract.Locations.REPLAY_URL + " TEXT," +
            CWContract.Locations.FAVOURITE + " BOOLEAN," +
            CWContract.Locations.ENABLED + " BOOLEAN" + ")";

    /**
     * last_updated has no constant in CWContract.LocationSummary, so it is only reachable by its
     * literal name.
     */
    static final String DDL_CREATE_TBL_LOCATION_SUMMARY = "CREATE TABLE " + TBL_LOCATION_SUMMARY + " (" +
            CWContract.LocationSummary.ID + " INTEGER PRIMARY KEY, " +
            CWContract.LocationSummary.SWELL_SIZE + " TEXT," +
            CWContract.LocationSummary.SWELL_DIRECTION + " TEXT," +
            CWContract.LocationSummary.WATER_TEMP + " DOUBLE," +
            CWContract.LocationSummary.LIVE_STILL_URL + " TEXT," +
            CWContract.LocationSummary.LIVE_STILL_TIMESTAMP + " TEXT," +
            "last_updated" + " TIMESTAMP" + ")";
}
