/*
 * Shows the settings screen, whose account section switches between a loading indicator, a login
 * button, and the account details with a logout button. Each resume calls refresh, which shows the
 * loading state and runs the service's login on a background thread. A returned account shows the
 * logged-in views with its username; null or an AppException shows the login button. Logout asks
 * for confirmation, calls the service's logout, then refreshes the same way. The other rows only
 * start activities for login, support mail, about and disclaimer.
 */
package com.priratra.hurleysurf.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.priratra.hurleysurf.AppException;
import com.priratra.hurleysurf.domain.UserAccount;
import com.priratra.hurleysurf.utils.AppApplicationClass;
import com.priratra.hurleysurfapp.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Settings Activity displays a few text based options to the user that allow
 * them to login, logout, contact support and read the about and disclaimer
 * information.
 *
 */
@Instrumented
public class SettingsActivity extends BaseHurleyActivity {

	private static final String TAG = "SettingsActivity";

	// Account display states.
	private static int STATE_LOADING = 0;
	/**
	 * The three state values are compared with == in show; a value matching none of them hides
	 * every account view.
	 */
	static int STATE_LOGGED_OUT = 1;
	static int STATE_LOGGED_IN = 2;

	private View.OnClickListener doLogin = new View.OnClickListener() {

		public void onClick(View v) {
			Intent login = new Intent(SettingsActivity.this, LoginActivity.class);
			startActivity(login);

		}
	};

	private View.OnClickListener doLogout = new View.OnClickListener() {

		public void onClick(View v) {

			// prompt confirmation
			AlertDialog.Builder b = new AlertDialog.Builder(SettingsActivity.this);
			b.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("Logout?")
			.setMessage("Are you sure you want to log out? Live streaming is unavailable unless you are logged in.")
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//log out
					getCwService().logout();

					// Re-runs the account check instead of showing the logged-out state directly,
					// so the views reflect whatever login returns after the logout.
					refresh();
		        }
		    })
		    .setNegativeButton(android.R.string.no, null).show();
		}
	};

	private View.OnClickListener doContactSupport = new View.OnClickListener() {

		public void onClick(View v) {

			// The message/rfc822 type narrows the share chooser to apps that handle email
			// messages.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@tidemark.example" });
			i.putExtra(Intent.EXTRA_SUBJECT, "Tidemark Surf Check Android Support");
			i.setType("message/rfc822");
			startActivity(i);

		}
	};

	private View.OnClickListener doShowAbout = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
			startActivity(intent);
		}
	};

	private View.OnClickListener doShowDisclaimer = new View.OnClickListener() {

		public void onClick(View v) {
			Intent intent = new Intent(SettingsActivity.this, DisclaimerActivity.class);
			startActivity(intent);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

		setTitle("SETTINGS");

		findViewById(R.id.login).setOnClickListener(doLogin);
		findViewById(R.id.logout).setOnClickListener(doLogout);

		findViewById(R.id.supportItem).setOnClickListener(doContactSupport);
		findViewById(R.id.aboutItem).setOnClickListener(doShowAbout);
		findViewById(R.id.disclaimerItem).setOnClickListener(doShowDisclaimer);
		((TextView) findViewById(R.id.mDisclaimerTxt)).setText(Html.fromHtml("Privacy Policy & Disclaimer"));


        // If the package lookup fails, the version view keeps its layout text and only a log entry
        // is written.
        try {
            ((TextView) findViewById(R.id.version)).setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "NameNotFoundException when getting version name");
            // app is broken if this happens
        }
	

	}

    @Override
    protected void onResume() {
        super.onResume();
        // Running the check here rather than in onCreate means that returning from LoginActivity
        // updates the account section.
        refresh();
		AppApplicationClass.getInstance().trackScreenView("Setting Activity");
    }

	  /**
     * Handles showing the appropriate widget to the user based on login
     * state. Will show the loading indicator, the login button or the account
     * details with the logout button.
     */
	final void show(int state) {

		// For example, show(STATE_LOGGED_OUT) yields GONE, VISIBLE and GONE, so only the login
		// button is visible while the details, separator and logout are hidden.
		int nLoading = state == STATE_LOADING ? View.VISIBLE : View.GONE;
		int nLoggedOut = state == STATE_LOGGED_OUT ? View.VISIBLE : View.GONE;
		int nLoggedIn = state == STATE_LOGGED_IN ? View.VISIBLE : View.GONE;

		findViewById(R.id.accountLoading).setVisibility(nLoading);
		findViewById(R.id.login).setVisibility(nLoggedOut);
		findViewById(R.id.settingAccountDetails).setVisibility(nLoggedIn);
		findViewById(R.id.logoutSeparator).setVisibility(nLoggedIn);
		findViewById(R.id.logout).setVisibility(nLoggedIn);
	}

	/**
     * Kicks off the async task to calculate login state.
     */
	protected void refresh() {	
		// The loading state hides the previous account views while the background check runs.
		this.show(STATE_LOADING);
		
		AsyncTask<Void, Void, UserAccount> accountCheck = new AsyncTask<Void, Void, UserAccount>() {

			@Override
			protected UserAccount doInBackground(Void... params) {
				try {
					// A null return and an AppException both reach onPostExecute as null, so a
					// failed check is shown the same way as being logged out.
					return getCwService().login();
				} catch (AppException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(UserAccount result) {				
				if (result == null) {
					show(STATE_LOGGED_OUT);
				} else {
					show(STATE_LOGGED_IN);
					// Show the logged in user's account name
					((TextView)findViewById(R.id.settingPriratraAcc)).setText(result.getUsername());
				}
			}
			
		};
		
		accountCheck.execute();

	}
}
