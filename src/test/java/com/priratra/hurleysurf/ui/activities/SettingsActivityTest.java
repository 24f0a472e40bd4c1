/*
 * Drives the settings screen under Robolectric while logged out. It waits for the login entry to
 * appear and checks the version label. It then clicks the about, disclaimer and login entries in
 * turn, checking the intent each one starts. The about and disclaimer screens are built from their
 * intents so that their text can be compared with the string resources.
 */
package com.priratra.hurleysurf.ui.activities;

import static com.priratra.hurleysurf.TestSupport.await;
import static com.priratra.hurleysurf.ui.activities.LoginActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.priratra.hurleysurfapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Casts the found view to TextView, so an id whose view is not a TextView fails with a
     * ClassCastException, and an id with no view fails with a NullPointerException.
     */
    private static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutSettingsOffersLoginAndOpensAboutAndDisclaimerWithTheirText() throws Exception {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The login entry can appear only after asynchronous work, so the test polls for it with
        // await instead of asserting at once.
        await(() -> shows(s, R.id.login));
        assertEquals("1.0", textOf(s, R.id.version));

        s.findViewById(R.id.aboutItem).performClick();
        // getNextStartedActivity pops the oldest recorded start, so reading it right after each
        // click pairs every click with its own intent.
        Intent about = shadowOf(s).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(s.getString(R.string.about_text), textOf(a, R.id.aboutText));

        s.findViewById(R.id.disclaimerItem).performClick();
        Intent disclaimer = shadowOf(s).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), disclaimer.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(DisclaimerActivity.class, disclaimer).setup().get();
        assertEquals(s.getString(R.string.disclaimer_text), textOf(d, R.id.disclaimerText));

        s.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
