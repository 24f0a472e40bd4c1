/*
 * Forwards a click on its view to onFollowUs of the fragment's mActions, reading the field on
 * every click.
 */
package com.priratra.hurleysurf.ui.slidingmenu;

import android.view.View;

class FollowUsClickListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;


    FollowUsClickListener(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.mActions.onFollowUs();
    }
}
