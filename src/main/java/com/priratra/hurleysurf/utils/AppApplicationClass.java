package com.priratra.hurleysurf.utils;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The application: keeps the running instance and sends the app's analytics.
 */
public class AppApplicationClass extends Application {

    private static AppApplicationClass instance;

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public static AppApplicationClass getInstance() {
        return instance;
    }

    /** Logs that the named screen was shown. */
    public void trackScreenView(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        firebaseAnalytics.logEvent("screen_view", params);
    }

    /** Logs a video event with whether the user is a subscriber ("YES"/"NO"). */
    public void manageFirebaseEventLog(String event, String isSubscriber) {
        Bundle params = new Bundle();
        params.putString("is_subscriber", isSubscriber);
        firebaseAnalytics.logEvent(event, params);
    }

    /** Records whether the user is a premium or a free user. */
    public void manageFirebaseProperties(String userKind) {
        firebaseAnalytics.setUserProperty(DataKey.PREMIUM_OR_FREE_USERS, userKind);
    }
}
