/*
 * Tests the app's content provider through the platform ContentResolver. Cursors from the list and
 * favourites URIs must be notified when a row they cover changes. Unsupported paths and operations
 * must throw IllegalArgumentException, while getType still answers for item and favourites URIs.
 */
package com.priratra.hurleysurf.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CWContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Passes only when the call throws IllegalArgumentException. The AssertionError from fail is
     * not caught, so a call that succeeds fails the test.
     */
    private void assertRejected(Runnable call, String what) {
        try {
            call.run();
            fail(what + " must be rejected");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void cursorsHearOfLaterChangesToTheirRows() {
        Uri favourites = Uri.withAppendedPath(CWContract.Locations.CONTENT_URI, "favourites");
        ContentValues values = new ContentValues();
        values.put(CWContract.Locations.ID, 7);
        values.put(CWContract.Locations.NAME, "Manly");
        resolver.insert(CWContract.Locations.CONTENT_URI, values);
        // Both cursors are opened before the update. The observers then show whether the provider
        // gave each cursor a notification URI that the later change reaches.
        Cursor list = resolver.query(CWContract.Locations.CONTENT_URI, null, null, null, null);
        Cursor onlyFavourites = resolver.query(favourites, null, null, null, null);
        List<String> heard = new ArrayList<>();
        list.registerContentObserver(new Observer("list", heard));
        onlyFavourites.registerContentObserver(new Observer("favourites", heard));

        values.clear();
        values.put(CWContract.Locations.FAVOURITE, 1);
        // The update goes through the item URI for id 7, yet both the whole list and the
        // favourites view must hear of it.
        resolver.update(Uri.withAppendedPath(CWContract.Locations.CONTENT_URI, "7"), values, null, null);
        // Change notifications are dispatched via the main looper, so idling it delivers them
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The two observers may be called in either order, so the list is sorted before comparing.
        Collections.sort(heard);
        assertEquals(Arrays.asList("favourites", "list"), heard);
    }

    private static final class Observer extends ContentObserver {
        private final String name;
        private final List<String> heard;

        Observer(String name, List<String> heard) {
            // With a null Handler, onChange runs directly on the delivering thread instead of
            // being posted elsewhere.
            super(null);
            this.name = name;
            this.heard = heard;
        }

        @Override
        public void onChange(boolean selfChange) {
            heard.add(name);
        }
    }

    @Test
    public void rejectsUnsupportedUris() {
        // No provider path matches "stores", so even a query is rejected.
        Uri unknown = Uri.withAppendedPath(CWContract.CONTENT_URI, "stores");
        Uri favourites = Uri.withAppendedPath(CWContract.Locations.CONTENT_URI, "favourites");
        Uri item = Uri.withAppendedPath(CWContract.Locations.CONTENT_URI, "7");
        ContentValues values = new ContentValues();
        values.put(CWContract.Locations.NAME, "x");

        assertRejected(() -> resolver.query(unknown, null, null, null, null), "query of an unknown path");
        assertRejected(() -> resolver.insert(item, values), "insert into an item");
        assertRejected(() -> resolver.insert(favourites, values), "insert into favourites");
        assertRejected(() -> resolver.update(favourites, values, null, null), "update of favourites");
        // The summary list can be read but not updated.
        assertRejected(() -> resolver.update(CWContract.LocationSummary.CONTENT_URI, values, null, null),
                "update of the summary list");

        // The item and favourites URIs reject inserts but still report their MIME types.
        assertEquals(CWContract.Locations.CONTENT_ITEM_TYPE, resolver.getType(item));
        assertEquals(CWContract.Locations.FAVOURITE_CONTENT_TYPE, resolver.getType(favourites));
    }
}
