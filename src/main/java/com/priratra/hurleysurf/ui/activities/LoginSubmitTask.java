/*
 * Sends the typed email and password to the data service on a background thread. It closes the
 * progress dialog, then shows the logged-in panel, or the login form with a toast when no account
 * comes back.
 */
package com.priratra.hurleysurf.ui.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.priratra.hurleysurf.AppException;
import com.priratra.hurleysurf.domain.UserAccount;

/**
 * Logs in with the typed credentials in the background, then closes the dialog and shows the
 * logged-in panel, or the login form again with a failure message.
 */
class LoginSubmitTask extends AsyncTask<Void, Void, UserAccount> {
    private static final String TAG = "LoginSubmitTask";

    private final LoginActivity activity;
    private final String email;
    private final String password;
    /**
     * May be null; it is dismissed only when present and still showing.
     */
    private final ProgressDialog dialog;

    LoginSubmitTask(LoginActivity activity, String email, String password, ProgressDialog dialog) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    protected UserAccount doInBackground(Void... params) {
        try {
            // Runs off the main thread; an AppException is logged and turned into null.
            return activity.getCwService().login(email, password);
        } catch (AppException e) {
            Log.w(TAG, "Login failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(UserAccount account) {
        // The dialog may already be gone, and dismissing only a shown one avoids touching a closed
        // window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A null account, from a caught exception or from login returning null, sends the user
        // back to the form.
        if (account == null) {
            activity.show(LoginActivity.STATE_LOGGED_OUT);
            Toast.makeText(activity, "Login failed: check your email and password", Toast.LENGTH_LONG).show();
        } else {
            activity.show(LoginActivity.STATE_LOGGED_IN);
        }
    }
}
