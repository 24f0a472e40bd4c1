/*
 * Login screen that shows exactly one of a loading, login or logout panel depending on state. On
 * create it sets the fonts, wires the four click listeners and calls refresh, which shows loading
 * and runs LoginCheckTask through New Relic's AsyncTask instrumentation. Login hands the typed
 * email, password and a progress dialog to LoginSubmitTask. Logout asks for confirmation, then
 * calls the service and shows the logged-out panel. The sign-up and forgot-password texts open web
 * pages.
 */
package com.priratra.hurleysurf.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.priratra.hurleysurf.domain.UserAccount;
import com.priratra.hurleysurf.utils.AppApplicationClass;
import com.priratra.hurleysurfapp.R;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class LoginActivity extends BaseHurleyActivity {
    private static String TAG = "Login";

    /**
     * Panel states passed to show; the two without private are visible within the package.
     */
    private static int STATE_LOADING = 0;
    static int STATE_LOGGED_OUT = 1;
    static int STATE_LOGGED_IN = 2;
    /**
     * show has no panel for this state, so passing it hides all three panels.
     */
    private static int STATE_LOGGED_IN_FREE = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        setTitle("LOGIN");

        /* Set the typefaces */
        setupFonts();

        /* Plug in listeners */
        findViewById(R.id.login).setOnClickListener(doLogin);
        findViewById(R.id.logout).setOnClickListener(doLogout);
        findViewById(R.id.signupText).setOnClickListener(doOpenPlus);
        findViewById(R.id.forgotPassword).setOnClickListener(doOpenForgotPassword);

        /* Perform an initial state check */
        refresh();
    }


    @Override
    protected void onResume() {
        super.onResume();

        AppApplicationClass.getInstance().trackScreenView("Login Activity Screen");


    }

    private void setupFonts() {
        // Fonts come from the base activity's font helper, looked up by file name.
        Typeface futuraBlack = this.fonts.getFontFace("FuturaICG.ttf");
        Typeface futuraBold = this.fonts.getFontFace("FuturaICG-Bold.ttf");
        Typeface futuraBook = this.fonts.getFontFace("FuturaICG-Book.ttf");

        ((TextView) findViewById(R.id.loginText)).setTypeface(futuraBook);

        ((EditText) findViewById(R.id.userEmail)).setTypeface(futuraBlack);
        ((EditText) findViewById(R.id.userPassword)).setTypeface(futuraBlack);

        ((Button) findViewById(R.id.login)).setTypeface(futuraBold);

        ((TextView) findViewById(R.id.forgotPassword)).setTypeface(futuraBlack);
        ((TextView) findViewById(R.id.signupText)).setTypeface(futuraBlack);

        ((TextView) findViewById(R.id.forgotPassword)).setText(Html.fromHtml(this.getResources().getString(R.string.forgot_password)));
        ((TextView) findViewById(R.id.signupText)).setText(Html.fromHtml(this.getResources().getString(R.string.signup_text)));

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = false;

        switch (item.getItemId()) {
            // The action bar's home button closes this screen; any other item goes to the base
            // class.
            case android.R.id.home:
                finish();

                retval = true;
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }

        return retval;
    }

    private View.OnClickListener doLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ProgressDialog.show both creates and displays the dialog; it is passed to the task
            // along with the credentials.
            ProgressDialog dialog = ProgressDialog.show(LoginActivity.this, "", "Logging you in...", true);

            dialog.show();

            // Text is read as typed, so empty fields reach the task as empty strings.
            String email = ((TextView) findViewById(R.id.userEmail)).getText().toString();
            String password = ((TextView) findViewById(R.id.userPassword)).getText().toString();

            AsyncTask<Void, Void, UserAccount> task = new LoginSubmitTask(LoginActivity.this, email, password, dialog);
            // Run through New Relic so the task is traced
            AsyncTaskInstrumentation.execute(task);
        }
    };

    private View.OnClickListener doLogout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only the positive button acts; the null listener on the negative button just
            // dismisses the dialog.
            new AlertDialog.Builder(LoginActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Logout?").setMessage("Are you sure you want to log out? Live streaming is unavailable unless you are logged in.").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getCwService().logout();
                    // Switches straight to the logged-out panel after logout without running
                    // another login check.
                    show(STATE_LOGGED_OUT);
                }

            }).setNegativeButton(android.R.string.no, null).show();


        }
    };

    private View.OnClickListener doOpenPlus = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ACTION_VIEW lets whatever app handles web links open the page outside this app.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.surfcam.example/plus/landing"));
            startActivity(i);
        }
    };

    private View.OnClickListener doOpenForgotPassword = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://plus.surfcam.example/help/forgotPassword"));
            startActivity(i);
        }
    };

    /**
     * Shows the loading panel first, so the panels stay hidden until the check task reports a
     * state.
     */
    protected void refresh() {
        show(STATE_LOADING);

        AsyncTask<Void, Void, UserAccount> checkLogin = new LoginCheckTask(this);
        // Run through New Relic so the task is traced
        AsyncTaskInstrumentation.execute(checkLogin);
    }

    final void show(int state) {
        // Each panel is VISIBLE only for its own state; for example, show(STATE_LOGGED_OUT) shows
        // loginPanel and hides loadingPanel and logoutPanel.
        int showLoading = (state == STATE_LOADING) ? View.VISIBLE : View.GONE;
        int showPlus = (state == STATE_LOGGED_OUT) ? View.VISIBLE : View.GONE;
        int showStandard = (state == STATE_LOGGED_IN) ? View.VISIBLE : View.GONE;

        findViewById(R.id.loadingPanel).setVisibility(showLoading);
        findViewById(R.id.loginPanel).setVisibility(showPlus);
        findViewById(R.id.logoutPanel).setVisibility(showStandard);
    }
}
