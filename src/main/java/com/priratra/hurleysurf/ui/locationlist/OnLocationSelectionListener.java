package com.priratra.hurleysurf.ui.locationlist;

import com.priratra.hurleysurf.domain.Location;

/**
 * The host gets both location picks and tile-mode changes through this one interface.
 */
public interface OnLocationSelectionListener
{                                                           
    /**
     * Called when a location is selected from the location list within locations fragment. 
     */
    public void onLocationSelection(Location location);
    
    /**
     * Called when a tile view mode is toggled.
     */
    public void onThumbsViewChange(boolean current);
}
