/*
 * Covers the main screen's navigation: the state selector, the per-state and favourite lists, and
 * the Near me list with its location permission flow. It also covers location details, the
 * thumbnail toggle, the slide-out menu, the tablet two-pane layout and recreation. Each test
 * starts the activity through start, then acts through helpers that click rows or menu items and
 * call settle. settle lets queued AsyncTask work finish and delivers its results on the main
 * looper before anything is asserted.
 */
package com.priratra.hurleysurf.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.hurleysurf.TestSupport;
import com.priratra.hurleysurf.services.MainService;
import com.priratra.hurleysurf.ui.location.LocationDetailsFragment;
import com.priratra.hurleysurf.ui.locationlist.LocationListAdapter;
import com.priratra.hurleysurf.ui.locationlist.LocationListFragment;
import com.priratra.hurleysurf.ui.locationlist.StateSelectorFragment;
import com.priratra.hurleysurfapp.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final TestSupport stub = new TestSupport();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the states and locations asserted below are in place before
        // any activity starts.
        new MainService(ctx).updateSummaryData();
    }

    /** Lets the background tasks (the activity's sync, location loads) end and delivers their results. */
    static void settle() throws InterruptedException {
        // Each round queues a marker on the serial executor, which runs tasks one at a time in
        // order, so the marker runs only after every task queued before it. Idling the main looper
        // then delivers their results. A result handled in one round may queue a further task,
        // which the next round waits for. Work chained more than three tasks deep is not awaited.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            // A task still running after 20 seconds fails the test here instead of hanging it.
            assertTrue(done.await(20, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static MainActivity start(ActivityController<MainActivity> c) throws InterruptedException {
        // setup takes the activity through create, start and resume; settle then lets its first
        // loads finish.
        MainActivity a = c.setup().get();
        settle();
        return a;
    }

    private static MainActivity start() throws InterruptedException {
        return start(Robolectric.buildActivity(MainActivity.class));
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.locationList);
    }

    private static List<String> rows(Activity a) {
        List<String> rows = new ArrayList<>();
        ListView l = list(a);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Uses each item's toString, so a state row compares as its label with a count, such
            // as QLD (3).
            rows.add(l.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    private static void tapRow(Activity a, String name) throws InterruptedException {
        int i = rows(a).indexOf(name);
        // Fails with the missing name as its message; otherwise it clicks by adapter position,
        // with no row view.
        assertTrue(name, i >= 0);
        list(a).performItemClick(null, i, list(a).getAdapter().getItemId(i));
        settle();
    }

    private static String emptyText(Activity a) {
        TextView empty = (TextView) a.findViewById(R.id.listEmpty);
        // Asserts that the empty view is visible before returning its text, so every caller also
        // checks that the list shows as empty.
        assertEquals(View.VISIBLE, empty.getVisibility());
        return empty.getText().toString();
    }

    private static Fragment content(MainActivity a) {
        // Null when the content area holds no fragment, as on the tablet layout before any
        // location is chosen.
        return a.getSupportFragmentManager().findFragmentById(R.id.content_area);
    }

    /** Gives the device a last fix; the tests set none while the app may not read it. */
    private void fix(double lat, double lng) {
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static void nearMe(MainActivity a) throws InterruptedException {
        a.findViewById(R.id.menuNearMe).performClick();
        settle();
    }

    /** Answers the activity's location request as the system would; the approximate location alone when allowed. */
    private void answer(MainActivity a, boolean allow) throws InterruptedException {
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The activity must ask for fine, then coarse, location in one request, because the result
        // array below follows the same order.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(asked.requestedPermissions));
        if (allow) {
            // Granting coarse location at application level makes later permission checks pass, so
            // a later Near me need not ask again.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // Fine is always refused; coarse follows allow, which matches the answer a user gives by
        // choosing approximate location.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {
                PackageManager.PERMISSION_DENIED, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        settle();
    }

    @Test
    public void withoutFavouritesShowsStatesWithCountsAndAStateTapListsItsLocations() throws Exception {
        MainActivity a = start();
        assertTrue(content(a) instanceof StateSelectorFragment);
        assertEquals("ALL LOCATIONS", a.getTitle().toString());
        assertEquals(Arrays.asList("NSW (2)", "QLD (3)", "WA (2)"), rows(a));

        tapRow(a, "QLD (3)");
        assertTrue(content(a) instanceof LocationListFragment);
        assertEquals("QLD", a.getTitle().toString());
        assertEquals(Arrays.asList("Burleigh Heads", "Snapper Rocks", "Noosa Heads"), rows(a));
    }

    @Test
    public void withAFavouriteShowsTheFavouritesListAndSaysSoWhenItEmpties() throws Exception {
        new MainService(ctx).updateFavourite(22, true);
        MainActivity a = start();
        assertEquals("FAVOURITES", a.getTitle().toString());
        assertEquals(Arrays.asList("Manly"), rows(a));

        // The list follows the provider's changes
        new MainService(ctx).updateFavourite(22, false);
        settle();
        assertEquals(0, rows(a).size());
        assertEquals(ctx.getString(R.string.list_empty_favourites), emptyText(a));
    }

    @Test
    public void nearMeAsksForTheLocationAndOnceAllowedOrdersByDistanceLeavingOutFarOnes() throws Exception {
        MainActivity a = start();
        nearMe(a);
        // Before the permission is answered, the Near me list says the position is unknown.
        assertEquals(ctx.getString(R.string.list_no_fix), emptyText(a));
        // Coolangatta: Snapper Rocks about 1 km, Burleigh Heads about 13 km, Noosa about 200 km
        fix(-28.1686, 153.5360);
        answer(a, true);
        assertEquals("NEAR ME", a.getTitle().toString());
        // Rows come nearest first and Noosa Heads is left out, so the distance cut-off lies
        // between about 13 and 200 km.
        assertEquals(Arrays.asList("Snapper Rocks", "Burleigh Heads"), rows(a));

        // Allowed already, so Near me asks nothing more; far from every location
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        fix(-37.81, 144.96);
        nearMe(a);
        // assertSame compares the request object itself, so any new request, even for the same
        // permissions, fails here.
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        assertEquals(ctx.getString(R.string.list_empty_nearme), emptyText(a));
    }

    @Test
    public void nearMeRefusedSaysTheLocationIsNotKnownAndAsksAgainWhenChosenOrRestored() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity a = start(c);
        nearMe(a);
        answer(a, false);
        assertEquals(0, rows(a).size());
        assertEquals(ctx.getString(R.string.list_no_fix), emptyText(a));

        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        nearMe(a);
        // A refusal is not remembered: choosing Near me again makes a new request.
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());

        c.recreate();
        settle();
        // The recreated instance has its own shadow, so a non-null request shows that it asked
        // again on restore.
        assertNotNull(shadowOf(c.get()).getLastRequestedPermission());
    }

    @Test
    public void aLocationTapShowsTheDetailsBackReturnsToTheSelectedRowAndBackAgainFinishes() throws Exception {
        MainActivity a = start();
        tapRow(a, "NSW (2)");
        tapRow(a, "Manly");
        assertTrue(content(a) instanceof LocationDetailsFragment);
        assertEquals("MANLY", a.getTitle().toString());

        a.onBackPressed();
        settle();
        assertTrue(content(a) instanceof LocationListFragment);
        // Manly is the second NSW row, so position 1 shows that the list came back with the tapped
        // row still checked.
        assertEquals(1, list(a).getCheckedItemPosition());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        // The second back finishes the activity rather than returning to the state rows.
        assertTrue(a.isFinishing());
    }

    @Test
    public void tilesToggleReinflatesRowsWithThumbnailsAndIsKeptInTheBackStack() throws Exception {
        MainActivity a = start();
        tapRow(a, "WA (2)");
        // Asks the adapter for a fresh row with no recycled view, so only the current style
        // decides whether a thumbnail exists.
        assertNull(list(a).getAdapter().getView(0, null, list(a)).findViewById(R.id.stillThumb));

        a.findViewById(R.id.thumbsToggle).performClick();
        settle();
        // After the toggle, the visible rows are inflated again, so the first child already
        // carries a thumbnail.
        assertNotNull(list(a).getChildAt(0).findViewById(R.id.stillThumb));

        tapRow(a, "Cottesloe");
        a.onBackPressed();
        settle();
        // Back from the details restores the list still in tile style.
        assertNotNull(list(a).getChildAt(0).findViewById(R.id.stillThumb));

        // A row recycled from the other style is not reused
        LocationListAdapter adapter = (LocationListAdapter) list(a).getAdapter();
        adapter.setThumbs(false);
        View plain = adapter.getView(0, null, list(a));
        adapter.setThumbs(true);
        // plain was inflated without thumbnails; passed in as the recycled view while thumbnails
        // are on, it must be replaced by a tiled row.
        assertNotNull(adapter.getView(0, plain, list(a)).findViewById(R.id.stillThumb));
        adapter.setThumbs(false);
        // The reverse case: the first visible child was inflated in tile style and must not be
        // reused for a plain row.
        assertNull(adapter.getView(0, list(a).getChildAt(0), list(a)).findViewById(R.id.stillThumb));
    }

    @Test
    public void menuOpensFromHomeAndClosesOnBack() throws Exception {
        MainActivity a = start();
        assertFalse(a.mMenuManager.isShowing());
        shadowOf(a).clickMenuItem(android.R.id.home);
        // The action bar's home item opens the menu.
        assertTrue(a.mMenuManager.isShowing());

        a.onBackPressed();
        assertFalse(a.mMenuManager.isShowing());
        // Back closes an open menu and does not finish the activity.
        assertFalse(a.isFinishing());

        // A swipe from the left edge drags the menu; after a tap there, one from mid-screen does not
        assertFalse(touch(a, MotionEvent.ACTION_DOWN, 10));
        // The down at x 10 was not taken; the move to 200 is taken, as a drag from the left edge.
        assertTrue(touch(a, MotionEvent.ACTION_MOVE, 200));
        // The release goes to onTouchEvent, where the drag is being handled, and at x 5 the menu
        // ends closed.
        a.mMenuManager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 100, 0));
        assertFalse(a.mMenuManager.isShowing());
        touch(a, MotionEvent.ACTION_DOWN, 10);
        touch(a, MotionEvent.ACTION_UP, 10);
        touch(a, MotionEvent.ACTION_DOWN, 300);
        assertFalse(touch(a, MotionEvent.ACTION_MOVE, 500));
    }

    /** Whether the menu takes this touch (at y 100) from the screen below it. */
    private static boolean touch(MainActivity a, int action, float x) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; both times
        // are 0 and y is fixed at 100.
        return a.mMenuManager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
    }

    @Test
    public void eachMenuItemReachesItsAction() throws Exception {
        // Id 11 is the favourite that shows as Burleigh Heads below.
        new MainService(ctx).updateFavourite(11, true);
        MainActivity a = start();
        a.findViewById(R.id.menuAllLocations).performClick();
        settle();
        assertTrue(content(a) instanceof StateSelectorFragment);
        a.findViewById(R.id.menuFavourites).performClick();
        settle();
        assertEquals(Arrays.asList("Burleigh Heads"), rows(a));
        a.findViewById(R.id.menuNearMe).performClick();
        settle();
        assertEquals("NEAR ME", a.getTitle().toString());

        // Each row pairs a menu item either with the explicit activity it starts or with the
        // action of an implicit intent that names no component.
        Object[][] starts = {
                {R.id.menuLiveStreaming, LoginActivity.class.getName()},
                {R.id.menuStoreLocations, LocationMapActivity.class.getName()},
                {R.id.menuSettings, SettingsActivity.class.getName()},
                {R.id.menuFollowUs, SocialActivity.class.getName()},
                {R.id.menuShopHurley, Intent.ACTION_VIEW},
                {R.id.menuHurleyBlog, Intent.ACTION_VIEW},
                {R.id.menuTellAFriend, Intent.ACTION_SEND},
        };
        for (Object[] s : starts) {
            a.findViewById((Integer) s[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // start from its own click; an item that started nothing gives null and fails.
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(s[1], i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
    }

    /**
     * The qualifiers below pick the large-screen landscape resources, where the list and the
     * content sit in separate frames.
     */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void tabletShowsListAndPlaceholderSideBySide() throws Exception {
        // Id 31 is the favourite that shows as Cottesloe.
        new MainService(ctx).updateFavourite(31, true);
        MainActivity a = start();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.navigation_frame) instanceof LocationListFragment);
        // Nothing is in the content area yet, while the placeholder text and the list title are
        // visible.
        assertNull(content(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.contentText).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.listTitle).getVisibility());
        assertEquals(Arrays.asList("Cottesloe"), rows(a));

        tapRow(a, "Cottesloe");
        assertTrue(content(a) instanceof LocationDetailsFragment);
        // The details go into the content area, and the list stays in the navigation frame.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.navigation_frame) instanceof LocationListFragment);
    }

    @Test
    public void theBackStackSurvivesRecreation() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity a = start(c);
        tapRow(a, "QLD (3)");
        tapRow(a, "Noosa Heads");

        // recreate replaces the activity with a new instance built from its saved state, so a is
        // fetched again from the controller.
        c.recreate();
        settle();
        a = c.get();
        assertTrue(content(a) instanceof LocationDetailsFragment);
        assertEquals("NOOSA HEADS", a.getTitle().toString());
        a.onBackPressed();
        settle();
        // Back from the restored details reaches the QLD list with its three rows.
        assertEquals("QLD", a.getTitle().toString());
        assertEquals(3, rows(a).size());
    }
}
