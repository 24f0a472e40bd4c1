/*
 * Callbacks for the sliding menu's items. Each click listener in this package calls exactly one of
 * them, and DefaultSlidingMenuActions implements them by starting activities.
 */
package com.priratra.hurleysurf.ui.slidingmenu;

public interface ISlidingMenuActions {

    public void onFavourites();

    public void onNearMe();

    public void onAllLocations();

    public void onLiveStreaming();

    public void onShopHurley();

    public void onHurleyBlog();

    public void onStoreLocations();

    public void onSettings();

    public void onFollowUs();

    public void onTellAFriend();
}
