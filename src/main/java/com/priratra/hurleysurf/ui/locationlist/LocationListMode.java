package com.priratra.hurleysurf.ui.locationlist;

/**
 * Only States lists regions rather than locations; the other modes each restrict which locations
 * appear.
 */
public enum LocationListMode
{
  /**
   * Favourites. List should display only the users saved favourite locations.
   */    
  Favourites,

  /**
   * NearMe. List should be filtered to display only locations close to the user's current location.
   */
  NearMe,

  /**
   * State. List should be filtered to display only the locations from the current state.
   */
  State,

  /**
   * States. Display list of states to the user to pick from.
   */
  States
    
}
