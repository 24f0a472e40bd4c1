/*
 * Holds the fragment activity given at construction so permission-request results can be handed
 * back to it; the class itself issues no permission requests.
 */
package com.priratra.hurleysurf.permissions;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

/**
 * Manager class responsible for android M Permission requests.
 */

public class AndroidMPermissionManager
{
    /**
     * Activity supplied by the constructor; the forwarding method below uses its own parameter
     * rather than this field.
     */
    private FragmentActivity context;

    /**
     * Stores the activity exactly as given, with no null check.
     */
    public AndroidMPermissionManager(FragmentActivity context)
    {
        this.context = context;
    }

    //pass the responses to activity and via activity to Fragment
    @TargetApi(Build.VERSION_CODES.M)
    private void onRequestPermissionsResult(final FragmentActivity context, 
                                            final int requestCode,                                                           
                                            final String[] permissions, 
                                            final int[] grantResults)
    {
        context.onRequestPermissionsResult(requestCode, 
                                           permissions, new int[]{
                                          PackageManager.PERMISSION_GRANTED});
    }
}
