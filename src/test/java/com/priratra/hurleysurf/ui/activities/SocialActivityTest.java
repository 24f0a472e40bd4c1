/*
 * Clicks each follow link on the social screen in turn and checks that it starts a view intent
 * whose data string is the matching web address. The address array and the id array are read by
 * the same index, so their orders must agree.
 */
package com.priratra.hurleysurf.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.priratra.hurleysurfapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialActivityTest {

    @Test
    public void eachFollowLinkOpensItsPageInTheBrowser() {
        SocialActivity a = Robolectric.buildActivity(SocialActivity.class).setup().get();
        String[] urls = {"https://www.facebook.com/surfbrand", "http://instagram.com/surfbrand",
                "https://twitter.com/surfbrand", "https://www.youtube.com/surfbrand"};
        int[] ids = {R.id.followFacebook, R.id.followInstagram, R.id.followTwitter, R.id.followYoutube};
        // Each click's intent is read before the next click, so every started intent is checked
        // against the link that sent it.
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
    }
}
