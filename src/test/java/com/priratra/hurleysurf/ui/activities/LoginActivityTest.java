/*
 * Exercises sign-in through the login screen. The submit helper builds a fresh LoginActivity,
 * waits for the form panel, fills in the form and clicks login. Each test then waits on a panel's
 * visibility or on a toast to see the outcome. A token in the default shared preferences under
 * MainService.USER_TOKEN links the tests: login stores it, failure and logout leave none, and on
 * opening it decides which panel is shown.
 */
package com.priratra.hurleysurf.ui.activities;

import static com.priratra.hurleysurf.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priratra.hurleysurf.TestSupport;
import com.priratra.hurleysurf.services.MainService;
import com.priratra.hurleysurfapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Credentials the tests expect to succeed; NAME is the account name the settings screen then
     * shows.
     */
    static final String EMAIL = "plus@surfer.example";
    static final String PASSWORD = "waves123";
    static final String NAME = "Pat Plus";

    @Rule
    public final TestSupport stub = new TestSupport();
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * True only for VISIBLE: INVISIBLE and GONE both count as hidden, and an id missing from the
     * layout throws.
     */
    static boolean shows(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private LoginActivity submit(String email, String password) throws InterruptedException {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> shows(a, R.id.loginPanel));
        ((EditText) a.findViewById(R.id.userEmail)).setText(email);
        ((EditText) a.findViewById(R.id.userPassword)).setText(password);
        // There is no wait after the click, because success and failure end on different views and
        // each caller awaits its own.
        a.findViewById(R.id.login).performClick();
        return a;
    }

    @Test
    public void loginShowsLoggedInPanelAndSettingsThenShowsTheAccountName() throws Exception {
        LoginActivity a = submit(EMAIL, PASSWORD);
        await(() -> shows(a, R.id.logoutPanel));
        assertFalse(shows(a, R.id.loginPanel));
        assertFalse(shows(a, R.id.loadingPanel));

        // A separately built settings screen shows the signed-in account, so the login outlives
        // the activity that made it.
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        await(() -> shows(s, R.id.settingAccountDetails));
        assertEquals(NAME, ((TextView) s.findViewById(R.id.settingPriratraAcc)).getText().toString());
        assertFalse(shows(s, R.id.login));
        assertTrue(shows(s, R.id.logout));
    }

    @Test
    public void wrongPasswordAndEmptyFormEndOnTheFormWithTheFailureMessage() throws Exception {
        for (String[] form : new String[][] {{EMAIL, "wrong"}, {"", ""}}) {
            // Clearing toasts on each round keeps the first attempt's failure toast from
            // satisfying the second attempt's wait at once.
            ShadowToast.reset();
            LoginActivity a = submit(form[0], form[1]);
            await(() -> ShadowToast.getLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login failed"));
            assertTrue(shows(a, R.id.loginPanel));
            assertFalse(shows(a, R.id.logoutPanel));
        }
        // After both failed attempts no token is stored; with a null default, an absent key reads
        // as null.
        assertNull(PreferenceManager.getDefaultSharedPreferences(ctx).getString(MainService.USER_TOKEN, null));
    }

    @Test
    public void logoutAfterConfirmingShowsTheFormAndClearsTheToken() throws Exception {
        LoginActivity a = submit(EMAIL, PASSWORD);
        await(() -> shows(a, R.id.logoutPanel));
        // This stored token is what the confirmed logout below must remove.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx).contains(MainService.USER_TOKEN));

        a.findViewById(R.id.logout).performClick();
        // The logout click only raises a confirmation; nothing is cleared until its positive
        // button is pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted to the main thread before the panels and
        // preferences are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(a, R.id.loginPanel));
        assertFalse(shows(a, R.id.logoutPanel));
        assertNull(PreferenceManager.getDefaultSharedPreferences(ctx).getString(MainService.USER_TOKEN, null));
    }

    @Test
    public void storedTokenIsCheckedOnOpening() throws Exception {
        // Signs in without any screen, so that a valid token is already stored when the activity
        // opens.
        new MainService(ctx).login(EMAIL, PASSWORD);
        LoginActivity known = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> !shows(known, R.id.loadingPanel));
        assertTrue(shows(known, R.id.logoutPanel));

        // commit writes synchronously, so the replaced token is in place before the next activity
        // starts checking it.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(MainService.USER_TOKEN, "unknown").commit();
        LoginActivity unknown = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> !shows(unknown, R.id.loadingPanel));
        assertTrue(shows(unknown, R.id.loginPanel));
    }
}
