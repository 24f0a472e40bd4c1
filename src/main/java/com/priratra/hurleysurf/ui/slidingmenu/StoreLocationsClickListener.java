/*
 * Forwards a click on its view to onStoreLocations of the fragment's mActions, reading that field
 * afresh on every click.
 */
package com.priratra.hurleysurf.ui.slidingmenu;

import android.view.View;

class StoreLocationsClickListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;


    StoreLocationsClickListener(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.mActions.onStoreLocations();
    }
}
