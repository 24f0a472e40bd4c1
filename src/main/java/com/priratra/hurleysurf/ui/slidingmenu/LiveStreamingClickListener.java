/*
 * Forwards a click on its view to onLiveStreaming of the fragment's mActions, reading that field
 * afresh on every click.
 */
package com.priratra.hurleysurf.ui.slidingmenu;

import android.view.View;

class LiveStreamingClickListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;


    LiveStreamingClickListener(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.mActions.onLiveStreaming();
    }
}
