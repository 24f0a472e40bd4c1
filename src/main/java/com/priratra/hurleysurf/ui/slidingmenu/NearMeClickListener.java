/*
 * Forwards a click on its view to onNearMe of the fragment's mActions, reading the field on every
 * click.
 */
package com.priratra.hurleysurf.ui.slidingmenu;

import android.view.View;

class NearMeClickListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;


    NearMeClickListener(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.mActions.onNearMe();
    }
}
