/*
 * Shows four follow buttons that share one click listener; each button's tag holds the page
 * address, which opens through an ACTION_VIEW intent.
 */
package com.priratra.hurleysurf.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.priratra.hurleysurf.utils.AppApplicationClass;
import com.priratra.hurleysurfapp.R;

/**
 * Lists the follow links; each opens its page (the view's tag) in the browser.
 */
public class SocialActivity extends BaseHurleyActivity {

    /**
     * One listener serves all four buttons, so a button's only difference is its tag.
     */
    private final View.OnClickListener doOpenLink = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be a URL string set on the view; a tag of another type makes the cast
            // throw ClassCastException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag())));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        setTitle("FOLLOW US");

        findViewById(R.id.followFacebook).setOnClickListener(doOpenLink);
        findViewById(R.id.followInstagram).setOnClickListener(doOpenLink);
        findViewById(R.id.followTwitter).setOnClickListener(doOpenLink);
        findViewById(R.id.followYoutube).setOnClickListener(doOpenLink);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on each resume, so returning from the browser counts as another view.
        AppApplicationClass.getInstance().trackScreenView("Social Activity");
    }
}
