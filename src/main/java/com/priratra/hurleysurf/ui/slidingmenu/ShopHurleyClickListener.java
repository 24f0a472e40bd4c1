/*
 * Forwards a click on its view to onShopHurley of the fragment's mActions, reading that field
 * afresh on every click.
 */
package com.priratra.hurleysurf.ui.slidingmenu;

import android.view.View;

class ShopHurleyClickListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;


    ShopHurleyClickListener(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.mActions.onShopHurley();
    }
}
