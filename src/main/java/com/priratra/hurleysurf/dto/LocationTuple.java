package com.priratra.hurleysurf.dto;

import com.priratra.hurleysurf.domain.Location;

import java.io.Serializable;

/**
 * Extended version of Location that includes additional data
 * This class provides a generic wrapper to Location,
 * such that the tuple of (Location, T) may be used directly
 *
 * @param <T> type of the data stored with the Location
 */
public class LocationTuple<T extends Serializable>
        extends Location {
    /**
     * Generic entity stored with the Location entity
     */
    private T data;

    /**
     * The Location is handed to the Location constructor, so the tuple can be used anywhere a
     * Location is expected while also carrying the extra data.
     */
    public LocationTuple(Location location, T data) {
        super(location);
        this.data = data;
    }

    public T getData() { return data; }

    @Override
    public String toString() {
        // Falls back to "?" when the name is null, so this never returns null for display.
        return getName() != null ? getName() : "?";
    }
}
