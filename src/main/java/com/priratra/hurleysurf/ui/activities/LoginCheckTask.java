/*
 * Runs the service's login call off the main thread, then sets the login activity's state back on
 * the main thread: logged in when an account comes back, logged out otherwise.
 */
package com.priratra.hurleysurf.ui.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.priratra.hurleysurf.AppException;
import com.priratra.hurleysurf.domain.UserAccount;

/**
 * Checks the stored login in the background and shows the logged-in panel or the login form.
 */
class LoginCheckTask extends AsyncTask<Void, Void, UserAccount> {
    private static final String TAG = "LoginCheckTask";

    private final LoginActivity activity;

    LoginCheckTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected UserAccount doInBackground(Void... params) {
        try {
            return activity.getCwService().login();
        } catch (AppException e) {
            Log.w(TAG, "Login check failed", e);
            // Null, whether from this failure or from login itself, is read in onPostExecute as
            // logged out.
            return null;
        }
    }

    @Override
    protected void onPostExecute(UserAccount account) {
        activity.show(account == null ? LoginActivity.STATE_LOGGED_OUT : LoginActivity.STATE_LOGGED_IN);
    }
}
