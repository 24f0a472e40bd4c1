/*
 * Holds one camera location: a boxed id, name, coordinates, state, three stream or replay
 * addresses and a favourite flag. It can be built empty, from all nine values in one call, or as a
 * copy of another location, and is Serializable so it can be passed on as a serialized object.
 */
package com.priratra.hurleysurf.domain;

import java.io.Serializable;

/**
 * A surf camera location as stored in the local database.
 */
public class Location implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it can be null, which is what the no-argument constructor and a copy of null leave
     * it as.
     */
    private Integer id;
    private String name;
    private double latitude;
    private double longitude;
    private String state;
    private String hlsStreamUrl;
    private String rtspStreamUrl;
    private String replayUrl;
    /**
     * Primitive, so it is false unless a constructor or setter sets it.
     */
    private boolean favourite;

    /**
     * Leaves every field at its default: null for the id and strings, 0.0 for the coordinates,
     * false for favourite.
     */
    public Location() {
    }

    /**
     * Arguments follow the order of CWContract.Locations.PROJECTION_ALL.
     */
    public Location(Integer id, String name, double latitude, double longitude, String state,
                    String hlsStreamUrl, String rtspStreamUrl, String replayUrl, boolean favourite) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.state = state;
        this.hlsStreamUrl = hlsStreamUrl;
        this.rtspStreamUrl = rtspStreamUrl;
        this.replayUrl = replayUrl;
        this.favourite = favourite;
    }

    /**
     * Copies the given location; a null location leaves every field unset.
     */
    public Location(Location other) {
        // Each field is a primitive or an immutable String or Integer, so copying the references
        // gives an independent object: calling a setter on the copy never changes the source.
        if (other != null) {
            this.id = other.id;
            this.name = other.name;
            this.latitude = other.latitude;
            this.longitude = other.longitude;
            this.state = other.state;
            this.hlsStreamUrl = other.hlsStreamUrl;
            this.rtspStreamUrl = other.rtspStreamUrl;
            this.replayUrl = other.replayUrl;
            this.favourite = other.favourite;
        }
    }

    public Integer getId() { return id; }

    public void setId(Integer id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }

    public String getHlsStreamUrl() { return hlsStreamUrl; }

    public void setHlsStreamUrl(String hlsStreamUrl) { this.hlsStreamUrl = hlsStreamUrl; }

    public String getRtspStreamUrl() { return rtspStreamUrl; }

    public void setRtspStreamUrl(String rtspStreamUrl) { this.rtspStreamUrl = rtspStreamUrl; }

    public String getReplayUrl() { return replayUrl; }

    public void setReplayUrl(String replayUrl) { this.replayUrl = replayUrl; }

    public boolean isFavourite() { return favourite; }

    public void setFavourite(boolean favourite) { this.favourite = favourite; }
}
