/*
 * Runs the data service against a local test server that the TestSupport rule starts for each
 * test. It checks the summary sync into the content provider, the per-location weather join, and
 * login and logout with the stored token and analytics calls. Favourites and the store list are
 * checked too. Counts, ids and values are the server's fixed data, so a change to that data
 * changes these expectations.
 */
package com.priratra.hurleysurf.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.priratra.hurleysurf.AppException;
import com.priratra.hurleysurf.TestSupport;
import com.priratra.hurleysurf.domain.ConditionsSummary;
import com.priratra.hurleysurf.domain.HurleyStore;
import com.priratra.hurleysurf.domain.Location;
import com.priratra.hurleysurf.domain.LocationConditions;
import com.priratra.hurleysurf.domain.SurfForecast;
import com.priratra.hurleysurf.domain.TideEvent;
import com.priratra.hurleysurf.domain.UserAccount;
import com.priratra.hurleysurf.domain.WindConditions;
import com.priratra.hurleysurf.dto.LocationTuple;
import com.priratra.hurleysurf.provider.CWContract;
import com.priratra.hurleysurf.sharedpref.SharedPreferencesManager;
import com.priratra.hurleysurf.utils.CommunicationsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    /**
     * The window used for the tide and wind-history checks: forty-eight hours in milliseconds.
     */
    private static final long TWO_DAYS = 48L * 3600 * 1000;

    @Rule
    public final TestSupport stub = new TestSupport();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainService service;

    @Before
    public void setUp() {
        service = new MainService(app);
    }

    /**
     * If an id appeared twice, the later location would replace the earlier one in the map.
     */
    private Map<Integer, Location> byId(List<Location> locations) {
        Map<Integer, Location> map = new HashMap<>();
        for (Location l : locations) map.put(l.getId(), l);
        return map;
    }

    @Test
    public void syncStoresLocationsAndSummariesAndDisablesDroppedOnes() throws Exception {
        service.updateSummaryData();

        Map<Integer, Location> locations = byId(service.findAllLocations());
        // All seven server locations are stored and enabled after the first sync.
        assertEquals(7, locations.size());
        Location bondi = locations.get(21);
        assertEquals("Bondi Beach", bondi.getName());
        assertEquals("NSW", bondi.getState());
        assertEquals(-33.8915, bondi.getLatitude(), 1e-6);
        assertEquals(151.2767, bondi.getLongitude(), 1e-6);
        // "force-replays" puts the replay in place of the RTSP stream
        assertEquals(bondi.getReplayUrl(), bondi.getRtspStreamUrl());
        // Location 22 has no replay, and comes back as an empty string rather than null.
        assertEquals("", locations.get(22).getReplayUrl());
        // The per-state count comes from the stored rows: three locations are in QLD.
        assertEquals(3, (int) service.getLocationCountByState().get("QLD"));

        List<LocationTuple<ConditionsSummary>> summaries = service.findAllLocationSummaries();
        assertEquals(7, summaries.size());
        for (LocationTuple<ConditionsSummary> s : summaries) {
            if (s.getId() == 11) {
                assertEquals("3-4", s.getData().getSwellSize());
                assertEquals("SE", s.getData().getSwellDirection());
                assertEquals(23.5, s.getData().getWaterTemperature(), 1e-6);
                // The still URL is built on the server's own base URL, so it follows whatever port
                // the server was given.
                assertEquals(stub.server().url() + "/stills/11.png", s.getData().getStillThumbUrl());
            }
        }

        // Location 12 is made a favourite before it is withdrawn, to show that a disabled row does
        // not count as a favourite.
        service.updateFavourite(12, true);
        // The next sync no longer sees location 12 on the server.
        stub.server().withdraw(12);
        service.updateSummaryData();
        locations = byId(service.findAllLocations());
        // findAllLocations returns only enabled rows, so six remain.
        assertEquals(6, locations.size());
        assertFalse(locations.containsKey(12));
        // the row stays, only disabled, so it is no favourite to show either
        assertNotNull(service.findLocationById(12));
        assertFalse(service.hasFavourites());
    }

    @Test
    public void findLocationWeatherJoinsForecastWindTidesHistoryAndStill() throws Exception {
        service.updateSummaryData();
        long now = System.currentTimeMillis();
        // The location name comes from the synced rows, which is why updateSummaryData runs first.
        LocationTuple<LocationConditions> tuple = service.findLocationWeather(12);
        assertEquals("Snapper Rocks", tuple.getName());
        LocationConditions c = tuple.getData();

        // the raw answer, to compare the 7am / 1pm wind with
        JSONObject raw = new CommunicationsManager().getJSONObjectFromUrl(
                stub.server().url() + "/api/locations/12?app=cw", new BasicHeader("X-CW-API", "test"));
        Map<String, Integer> forecastSpeed = new HashMap<>();
        Map<String, String> forecastDirection = new HashMap<>();
        JSONArray wf = raw.getJSONArray("windForecast");
        for (int i = 0; i < wf.length(); i++) {
            // Trimming to 16 characters leaves "yyyy-MM-ddTHH:mm". A day formatted in the
            // location's zone plus "T07:00" then finds that morning's entry.
            String t = wf.getJSONObject(i).getString("t").substring(0, 16);
            forecastSpeed.put(t, wf.getJSONObject(i).getInt("s"));
            forecastDirection.put(t, wf.getJSONObject(i).getString("d"));
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting in the location's zone keeps each forecast day on its local date even when
        // UTC is on another day.
        day.setTimeZone(c.getTimeZone());
        assertEquals(5, c.getSurfForecast().size());
        for (SurfForecast f : c.getSurfForecast()) {
            String d = day.format(f.getDay().getTime());
            // The morning wind is the 07:00 forecast entry and the afternoon wind is the 13:00
            // entry.
            assertEquals(forecastSpeed.get(d + "T07:00"), f.getAm().getWindSpeed());
            assertEquals(forecastDirection.get(d + "T07:00"), f.getAm().getWindDirection());
            assertEquals(forecastSpeed.get(d + "T13:00"), f.getPm().getWindSpeed());
        }
        // The first of the five forecast days is today in the location's time zone.
        assertEquals(day.format(new Date(now)), day.format(c.getSurfForecast().get(0).getDay().getTime()));
        // The wind forecast is used up filling the AM and PM slots, so the separate list stays
        // empty.
        assertTrue(c.getWindForecast().isEmpty());
        assertEquals(5, c.getWeatherForecast().size());
        assertEquals(raw.getJSONArray("weather").getJSONObject(0).getString("icon"), c.getCurrentPrecis());

        List<TideEvent> tides = c.getTides().getTides();
        // Tides more than two days ahead are dropped, so fewer tides remain than the server sent.
        assertTrue(tides.size() < raw.getJSONArray("tides").length());
        for (TideEvent t : tides) assertTrue(t.getTime().getTime() - now < TWO_DAYS);

        // Roughly hourly history over two days gives 47 to 49 entries, depending on where the hour
        // boundaries fall.
        assertTrue(c.getWindHistory().size() >= 47 && c.getWindHistory().size() <= 49);
        for (WindConditions w : c.getWindHistory()) assertTrue(now - w.getWindTimestamp().getTime() < TWO_DAYS);
        assertNotNull(c.getCurrentWind().getWindSpeed());
        // In the server's data the gust is always six above the wind speed.
        assertEquals(c.getCurrentWind().getWindSpeed() + 6, (int) c.getCurrentWind().getWindGust());
        assertEquals(26.0, c.getCurrentWind().getAirTemperature(), 1e-6);

        assertEquals(stub.server().url() + "/stills/12.png", c.getStillThumbUrl());
        // The still timestamp must be within ten minutes of now.
        assertTrue(Math.abs(now - c.getStillTimestamp().getTime()) < 10 * 60 * 1000);
        assertEquals("Camera under maintenance", c.getOutage().getMessage());
        assertEquals("2 hours", c.getOutage().getEta());
        assertTrue(c.isFree());
        assertEquals("4-6", c.getSwellSize());
        assertEquals("Kai Walker", c.getSurfReporter());

        // Location 13 is not free. Location 31 has no surf report, no forecast and no outage.
        assertFalse(service.findLocationWeather(13).getData().isFree());
        LocationConditions plain = service.findLocationWeather(31).getData();
        assertNull(plain.getSurfReport());
        assertTrue(plain.getSurfForecast().isEmpty());
        assertNull(plain.getOutage());
        try {
            // An id the server does not know raises AppException instead of returning null.
            service.findLocationWeather(99);
            fail("an unknown location must fail");
        } catch (AppException expected) {
        }
    }

    /** What the app last sent to analytics; the stand-in logs each call. */
    private static String lastAnalytics() {
        // Reads the last entry logged under the analytics tag. If nothing was logged it throws, so
        // a check only passes after a call has just logged again.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void loginStoresTokenAndTypeAndLogoutClearsThem() throws Exception {
        // With no saved token, login() returns null. A wrong password also returns null and stores
        // no token.
        assertNull(service.login());
        assertNull(service.login("plus@surfer.example", "wrong"));
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString(MainService.USER_TOKEN, null));

        UserAccount account = service.login("plus@surfer.example", "waves123");
        assertEquals("Pat Plus", account.getUsername());
        assertEquals(UserAccount.MemberType.Plus, account.getType());
        // The member type is also saved under "type" in the app's own preference manager.
        assertEquals("Plus", SharedPreferencesManager.getStringPreference("type", ""));
        assertEquals("setUserProperty premium_or_free_users=plus_user", lastAnalytics());
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString(MainService.USER_TOKEN, null);
        assertNotNull(token);
        assertEquals(token, SharedPreferencesManager.getStringPreference("token", ""));

        SharedPreferencesManager.deleteAll();
        // deleteAll clears the manager's values but not the default preferences token. A new
        // service's login() restores the account from that token and writes the type again.
        UserAccount restored = new MainService(app).login();
        assertEquals("plus@surfer.example", restored.getEmail());
        assertEquals("Plus", SharedPreferencesManager.getStringPreference("type", ""));

        service.logout();
        // Logout clears both the token and the saved type.
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString(MainService.USER_TOKEN, null));
        assertEquals("", SharedPreferencesManager.getStringPreference("type", ""));
        assertNull(service.login());

        assertEquals(UserAccount.MemberType.Free, service.login("free@surfer.example", "beach456").getType());
        assertEquals("setUserProperty premium_or_free_users=free_user", lastAnalytics());
        ShadowLog.clear();
        // After the log is cleared, restoring the session logs the free-user property again.
        assertEquals(UserAccount.MemberType.Free, service.login().getType());
        assertEquals("setUserProperty premium_or_free_users=free_user", lastAnalytics());
        // A token the server does not know throws AppException, unlike having no token, which
        // returns null.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(MainService.USER_TOKEN, "stale").commit();
        try {
            service.login();
            fail("an unknown token must fail");
        } catch (AppException expected) {
        }
    }

    @Test
    public void favouritesFollowUpdateFavourite() throws Exception {
        service.updateSummaryData();
        Uri favourites = Uri.withAppendedPath(CWContract.Locations.CONTENT_URI, "favourites");
        // A fresh sync leaves no favourites.
        assertFalse(service.hasFavourites());

        service.updateFavourite(21, true);
        assertTrue(service.hasFavourites());
        assertTrue(service.findLocationById(21).isFavourite());
        // Queries the favourites URI directly, reading only the id column.
        Cursor c = app.getContentResolver().query(favourites, new String[] {CWContract.Locations.ID}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(21, c.getInt(0));
        c.close();
        // a later sync keeps the flag
        service.updateSummaryData();
        // The favourite flag is still set after the later sync.
        assertTrue(service.findLocationById(21).isFavourite());

        service.updateFavourite(21, false);
        // Clearing the only favourite leaves none.
        assertFalse(service.hasFavourites());
    }

    @Test
    public void storesSkipHeaderAndRowsWithoutCoordinates() {
        // Runs without any prior sync.
        List<HurleyStore> stores = service.findAllHurleyStores();
        List<String> names = new ArrayList<>();
        for (HurleyStore s : stores) names.add(s.getName());
        // Five stores remain: the header row whose name is "name" is skipped, as is the row
        // without coordinates.
        assertEquals(5, stores.size());
        assertFalse(names.contains("name"));
        assertFalse(names.contains("Hurley Torquay"));
        assertEquals("Shop 3, 50 Goodwin Tce", stores.get(0).getAddress1());
        assertEquals(-28.0901, stores.get(0).getLatitude(), 1e-6);
    }
}
