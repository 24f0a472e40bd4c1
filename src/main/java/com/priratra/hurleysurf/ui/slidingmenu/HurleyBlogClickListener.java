/*
 * Forwards a click on its view to onHurleyBlog of the fragment's mActions, reading that field
 * afresh on every click.
 */
package com.priratra.hurleysurf.ui.slidingmenu;

import android.view.View;

class HurleyBlogClickListener implements View.OnClickListener {
    final SlidingMenuFragment fragment;


    HurleyBlogClickListener(SlidingMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.mActions.onHurleyBlog();
    }
}
