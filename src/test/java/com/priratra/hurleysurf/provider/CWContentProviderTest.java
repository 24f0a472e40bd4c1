package com.priratra.hurleysurf.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CWContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private void assertRejected(Runnable call, String what) {
        try {
            call.run();
            fail(what + " must be rejected");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void rejectsUnsupportedUris() {
        Uri unknown = Uri.withAppendedPath(CWContract.CONTENT_URI, "stores");
        Uri favourites = Uri.withAppendedPath(CWContract.Locations.CONTENT_URI, "favourites");
        Uri item = Uri.withAppendedPath(CWContract.Locations.CONTENT_URI, "7");
        ContentValues values = new ContentValues();
        values.put(CWContract.Locations.NAME, "x");

        assertRejected(() -> resolver.query(unknown, null, null, null, null), "query of an unknown path");
        assertRejected(() -> resolver.insert(item, values), "insert into an item");
        assertRejected(() -> resolver.insert(favourites, values), "insert into favourites");
        assertRejected(() -> resolver.update(favourites, values, null, null), "update of favourites");
        assertRejected(() -> resolver.update(CWContract.LocationSummary.CONTENT_URI, values, null, null),
                "update of the summary list");

        assertEquals(CWContract.Locations.CONTENT_ITEM_TYPE, resolver.getType(item));
        assertEquals(CWContract.Locations.FAVOURITE_CONTENT_TYPE, resolver.getType(favourites));
    }
}
