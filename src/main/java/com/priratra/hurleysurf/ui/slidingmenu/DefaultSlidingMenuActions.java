/*
 * Implements the sliding menu's action callbacks by starting activities from the activity given at
 * construction. Some callbacks open in-app screens with explicit intents. Two hand a web address
 * to ACTION_VIEW, and one offers share text through ACTION_SEND.
 */
package com.priratra.hurleysurf.ui.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.priratra.hurleysurf.ui.activities.LocationMapActivity;
import com.priratra.hurleysurf.ui.activities.LoginActivity;
import com.priratra.hurleysurf.ui.activities.SettingsActivity;
import com.priratra.hurleysurf.ui.activities.SocialActivity;

public class DefaultSlidingMenuActions implements ISlidingMenuActions {

    /**
     * Every intent is started from this activity, and it is also the Context for the explicit
     * intents, so it must still be alive whenever a menu action runs.
     */
    private Activity mActivity;


    public DefaultSlidingMenuActions( Activity activity ) {
        mActivity = activity;
    }


    @Override
    public void onFavourites() {

    }

    @Override
    public void onNearMe() {

    }

    @Override
    public void onAllLocations() {

    }

    /**
     * Starts LoginActivity by explicit intent; nothing is passed along with it.
     */
    @Override
    public void onLiveStreaming() {
        Intent intent = new Intent(mActivity,LoginActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * The URL goes to whichever app handles ACTION_VIEW for it, usually a browser; if no app can
     * handle it, startActivity throws ActivityNotFoundException.
     */
    @Override
    public void onShopHurley() {
        Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://www.surfbrand.example/"));
        mActivity.startActivity(browserIntent);
    }

    @Override
    public void onHurleyBlog() {
        Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://instagram.com/surfbrand"));
        mActivity.startActivity(browserIntent);
    }

    /**
     * Explicit intents like this one open app screens directly, with no extras, on top of the
     * current activity.
     */
    @Override
    public void onStoreLocations() {
        Intent intent = new Intent(mActivity,LocationMapActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void onSettings() {
        Intent intent = new Intent(mActivity,SettingsActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void onFollowUs() {
        Intent intent = new Intent(mActivity,SocialActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Builds an implicit share intent with a subject and a plain-text body; the text/plain type
     * limits the offered apps to ones that accept shared text. It is started directly rather than
     * wrapped in a chooser, so the system's normal resolution decides how the target is picked.
     */
    @Override
    public void onTellAFriend() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Swellview Surf Check App");
        String link = "You should totally download the Swellview Surf Check App - https://play.google.com/store/apps/details?id=com.example.surfcheck";
        intent.putExtra(Intent.EXTRA_TEXT, link);
        intent.setType("text/plain");
        mActivity.startActivity(intent);
    }
}
