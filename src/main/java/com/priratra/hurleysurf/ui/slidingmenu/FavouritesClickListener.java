/*
 * Forwards a click on its view to onFavourites of the fragment's mActions, reading that field
 * afresh on every click.
 */
package com.priratra.hurleysurf.ui.slidingmenu;

import android.view.View;

class FavouritesClickListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;


    FavouritesClickListener(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.mActions.onFavourites();
    }
}
