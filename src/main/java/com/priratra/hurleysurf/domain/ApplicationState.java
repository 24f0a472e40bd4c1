/*
 * Holds the serializable navigation state of the screen: the list mode, a state string, the
 * selected location, the thumbnail and map flags, whether the list is showing, and an optional
 * player snapshot. The setters move between layers: setNavigationMode returns to the list, and
 * setLocationId opens one location and closes the map. back() undoes one layer at a time, the map
 * first and then the location, and reports false once nothing is left to undo.
 */
package com.priratra.hurleysurf.domain;

import com.priratra.hurleysurf.ui.locationlist.LocationListMode;

import java.io.Serializable;

public class ApplicationState implements Serializable {

    private static final long serialVersionUID = 3737455931790635749L;
    
    private LocationListMode mNavigationMode;
    private String mStateView;
    private Integer mLocationId;
    /**
     * showingList has no setter; only the constructors, setNavigationMode, setLocationId and back
     * change it. The no-argument constructor leaves it false.
     */
    private boolean thumbsView, mapView, showingList;
    private JWPlayerFullScreenModeDetails jwPlayerFullScreenModeDetails;

    public ApplicationState() {
    }

    public ApplicationState(LocationListMode navigationMode, String state, Integer locationId, boolean thumbsView, boolean mapView) {
        mNavigationMode = navigationMode;
        mStateView = state;
        mLocationId = locationId;
        this.thumbsView = thumbsView;
        this.mapView = mapView;
        showingList = true;
    }

    public ApplicationState(LocationListMode navigationMode, String state, Integer locationId, boolean thumbsView, boolean mapView, JWPlayerFullScreenModeDetails jwPlayerFullScreenModeDetails) {
        mNavigationMode = navigationMode;
        mStateView = state;
        mLocationId = locationId;
        this.thumbsView = thumbsView;
        this.mapView = mapView;
        showingList = true;
        this.jwPlayerFullScreenModeDetails = jwPlayerFullScreenModeDetails;
    }

    public String getState() {
        return mStateView;
    }

    public void setState(String state) {
        mStateView = state;
    }

    public LocationListMode getNavigationMode() {
        return mNavigationMode;
    }

    public void setNavigationMode(LocationListMode navigationMode) {
        mNavigationMode = navigationMode;
        showingList = true;
    }

    public Integer getLocationId() {
        return mLocationId;
    }

    public void setLocationId(Integer locationId) {
        mLocationId = locationId;
        showingList = false;
        mapView = false;
    }

    public boolean getThumbsView() {
        return thumbsView;
    }

    public void setThumbsView(boolean thumbsView) {
        this.thumbsView = thumbsView;
    }

    public boolean getMapView() {
        return mapView;
    }

    public void setMapView(boolean mapView) {
        this.mapView = mapView;
    }

    public boolean getShowingList() {
        return showingList;
    }

    /**
     * Example: with mapView true and showingList false, the first call clears the map, the second
     * restores the list, and the third returns false so the caller can handle back itself.
     * thumbsView is never touched here.
     */
    public boolean back() {

        if (mapView) {
            mapView = false;
        }
        else if (!showingList) {
            showingList = true;
        }
        else {
            return false;
        }

        return true;
    }

    public JWPlayerFullScreenModeDetails getJwPlayerFullScreenModeDetails() {
        return jwPlayerFullScreenModeDetails;
    }

    public void setJwPlayerFullScreenModeDetails(JWPlayerFullScreenModeDetails jwPlayerFullScreenModeDetails) {
        this.jwPlayerFullScreenModeDetails = jwPlayerFullScreenModeDetails;
    }
}
