/*
 * Forwards a click on its view to onTellAFriend of the fragment's mActions, reading that field
 * afresh on every click.
 */
package com.priratra.hurleysurf.ui.slidingmenu;

import android.view.View;

class TellAFriendClickListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;


    TellAFriendClickListener(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.mActions.onTellAFriend();
    }
}
