/*
 * Shows the about layout under the title "ABOUT" and reports a screen view.
 */
package com.priratra.hurleysurf.ui.activities;

import android.os.Bundle;

import com.priratra.hurleysurf.utils.AppApplicationClass;
import com.priratra.hurleysurfapp.R;

/**
 * Shows a page of text about the app.
 */
public class AboutActivity extends BaseHurleyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("ABOUT");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only on create, so returning to this screen counts again.
        AppApplicationClass.getInstance().trackScreenView("About Activity");
    }
}
