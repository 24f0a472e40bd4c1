/*
 * Shows the disclaimer layout under the title "DISCLAIMER" and reports a screen view.
 */
package com.priratra.hurleysurf.ui.activities;

import android.os.Bundle;

import com.priratra.hurleysurf.utils.AppApplicationClass;
import com.priratra.hurleysurfapp.R;

/**
 * Shows the privacy policy and disclaimer.
 */
public class DisclaimerActivity extends BaseHurleyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        setTitle("DISCLAIMER");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen is tracked again.
        AppApplicationClass.getInstance().trackScreenView("Disclaimer Activity");
    }
}
