/*
 * Forwards a click on its view to onAllLocations of the fragment's mActions, reading that field
 * afresh on every click.
 */
package com.priratra.hurleysurf.ui.slidingmenu;

import android.view.View;

class AllLocationsClickListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;


    AllLocationsClickListener(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.mActions.onAllLocations();
    }
}
