/*
 * Forwards a click on its view to onSettings of the fragment's mActions, reading the field on
 * every click.
 */
package com.priratra.hurleysurf.ui.slidingmenu;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;


    SettingsClickListener(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.mActions.onSettings();
    }
}
