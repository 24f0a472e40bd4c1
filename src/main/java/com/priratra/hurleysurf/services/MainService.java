/*
 * Combines local content-provider queries, remote JSON API calls, shared-preference session
 * storage and a bundled CSV asset to supply the app's location, conditions, account and store
 * data. Location lists and summaries are read from the content provider, which updateSummaryData
 * refills from the summary feed by disabling every location and re-enabling the ones the feed
 * returns. findLocationWeather fetches one location's detail from the API, merges wind forecasts
 * into the surf forecast, and attaches the stored location row. The login methods store or reuse a
 * session token in default shared preferences and in SharedPreferencesManager, and logout clears
 * both. Every remote request carries an API key header read from the manifest meta-data, and
 * server base URLs are read from preferences on each call.
 */
package com.priratra.hurleysurf.services;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import com.priratra.hurleysurf.AppException;
import com.priratra.hurleysurf.InvalidDataException;
import com.priratra.hurleysurf.domain.ConditionsSummary;
import com.priratra.hurleysurf.domain.HurleyStore;
import com.priratra.hurleysurf.domain.Location;
import com.priratra.hurleysurf.domain.LocationConditions;
import com.priratra.hurleysurf.domain.Outage;
import com.priratra.hurleysurf.domain.SurfForecast;
import com.priratra.hurleysurf.domain.UserAccount;
import com.priratra.hurleysurf.domain.WindForecast;
import com.priratra.hurleysurf.dto.LocationTuple;
import com.priratra.hurleysurf.provider.CWContract;
import com.priratra.hurleysurf.sharedpref.SharedPreferencesManager;
import com.priratra.hurleysurf.utils.AppApplicationClass;
import com.priratra.hurleysurf.utils.CommunicationsManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>MainService</code> class is responsible for all data retrieval required by the app.
 */
public class MainService {

    /**
     * Pattern shared by asTimestamp and asDate; the quoted 'Z' is matched as a literal character,
     * so the UTC zone comes from setTimeZone rather than from the text.
     */
    public static final String PATTERN_ISO8601_LONG = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * The context used to obtain a reference to a <code>ContentResolver</code> and for other services.
     */
    private Context context;

    /**
     * Created only when the constructor gets a non-null context, using that context's locale at
     * construction time; a later locale change does not reach it.
     */
    private CwUnmarshaller unmarshaller;

    /**
     * Log tag used by the warning and error log calls in this class.
     */
    private static final String TAG = "MS";
    /**
     * Shared by updateSummaryData and both login methods; findLocationWeather builds its own
     * instance instead.
     */
    private CommunicationsManager comms;

    /**
     * A null context leaves both context and unmarshaller unset, so every method that touches
     * either one needs a non-null context here. The application context is kept rather than the
     * caller's, so the service does not hold on to an activity.
     */
    public MainService(Context context) {
        this.comms = new CommunicationsManager();
        if (context != null) {
            this.context = context.getApplicationContext();
            this.unmarshaller = new CwUnmarshaller(context.getResources().getConfiguration().locale);
        }
    }

    /**
     * Retrieves a list of all the <code>Location</code>s defined in the local database which are flagged as being
     * enabled.
     */
    public List<Location> findAllLocations() {
        // Only rows matching WHERE_ENABLED are returned, so locations that updateSummaryData
        // turned off are hidden from lists.
        Uri contentUri = CWContract.Locations.CONTENT_URI;
        Cursor c = context.getContentResolver()
                .query(contentUri, CWContract.Locations.PROJECTION_ALL, CWContract.Locations.WHERE_ENABLED, null, null);
        // The cursor count sizes the list up front; an empty result yields an empty list, not
        // null.
        List<Location> locations = new ArrayList<>(c.getCount());
        if (c.moveToFirst()) {
            do {
                // Columns are read by position, so the order of PROJECTION_ALL must match the
                // constructor arguments: id, name, two coordinates, four strings, and a flag that
                // is true only when column 8 holds exactly 1.
                locations
                        .add(new Location(c.getInt(0), c.getString(1), c.getDouble(2), c.getDouble(3),
                                c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getInt(8) == 1));
            } while (c.moveToNext());
        }
        // The cursor is closed only after the loop finishes normally; findLocationById uses a
        // finally block instead.
        c.close();
        return locations;
    }

    /**
     * Gets the <code>Location</code> with the provided locationId.
     *
     * @param locationId The id of the <code>Location</code> to retrieve
     */
    public Location findLocationById(int locationId) throws AppException {
        // The id is appended to the locations URI, so the provider returns at most that single
        // row.
        Uri uri = ContentUris.withAppendedId(CWContract.Locations.CONTENT_URI, locationId);
        Cursor c = context.getContentResolver().query(uri, CWContract.Locations.PROJECTION_ALL, null, null, null);
        try {
            if (c.moveToFirst()) {
                return new Location(c.getInt(0), c.getString(1), c.getDouble(2), c.getDouble(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getInt(8) == 1);
            }
            // A missing id yields null rather than an exception, and callers such as
            // findLocationWeather pass that null on.
            return null;
        } finally {
            // Runs on both the return paths above, so the cursor is released whether a row was
            // found or not.
            c.close();
        }
    }

    /**
     * Find all the locations together with a condition summary. Locations without summary data are left out.
     */
    public List<LocationTuple<ConditionsSummary>> findAllLocationSummaries() {
        // Only enabled locations are considered, because the list comes from findAllLocations.
        List<Location> locations = findAllLocations();
        List<LocationTuple<ConditionsSummary>> result = new ArrayList<>(locations.size());
        for (Location loc : locations) {
            // One provider query per location, so a list of N locations costs N+1 queries in
            // total.
            Cursor cursor =
                    context.getContentResolver().query(
                            ContentUris.withAppendedId(CWContract.LocationSummary.CONTENT_URI, loc.getId().intValue()),
                            new String[] {
                                    "swell_size",
                                    "swell_direction",
                                    "water_temp",
                                    "live_still_url",
                                    "live_still_timestamp"
                            },
                            null,
                            null,
                            null);
            // A location with no summary row is skipped, so the result can be shorter than the
            // location list.
            if (cursor.moveToFirst()) {
                // The timestamp column goes through asDate, so a missing or malformed value
                // becomes a null date instead of an error.
                result.add(new LocationTuple<ConditionsSummary>(loc, new ConditionsSummary(cursor.getString(0), cursor
                        .getString(1), cursor.getDouble(2), cursor.getString(3), asDate(cursor.getString(4)))));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Returns true if there are any Favourite Locations.
     */
    public boolean hasFavourites() {
        // The "favourites" path segment selects the provider's favourites query, and the
        // projection asks only for a row count.
        Uri contentUri = Uri.withAppendedPath(CWContract.Locations.CONTENT_URI, "favourites");
        Cursor c = context.getContentResolver()
                .query(contentUri, new String[] {"COUNT(*) as count"}, null, null, null);
        // A COUNT(*) query always yields one row, so the result of moveToFirst is not checked.
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count > 0;
    }

    /**
     * Finds the weather data for the given <code>Location</code>.
     *
     * @param locationId The id of the <code>Location</code>
     * @return Returns an <code>LocationTuple</code> containing {@link LocationConditions} for the given location.
     */
    public LocationTuple<LocationConditions> findLocationWeather(int locationId) throws AppException {
        // Filled step by step below; several later steps depend on values set by earlier ones.
        LocationConditions weather = new LocationConditions();
        try {
            // The base URL is read from preferences on every call, so changing the api_url setting
            // takes effect on the next request.
            String url = apiUrl() + "/api/locations/" + locationId + "?app=cw";
            CommunicationsManager comms = new CommunicationsManager();
            JSONObject json = comms.getJSONObjectFromUrl(url, getApiKeyHeader());

            // Must run first: the time zone it sets is used by the surf forecast, the 7AM/1PM
            // lookups and the weather forecast below.
            unmarshaller.unmarshalTimezone(weather, json.optString("utcOffset"));
            TimeZone timezone = weather.getTimeZone();

            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves no outage set.
            if (!json.isNull("outage")) {
                JSONObject jsonOutage = json.optJSONObject("outage");
                Outage outage = new Outage();
                outage.setEta(jsonOutage.optString("eta"));
                outage.setMessage(jsonOutage.optString("message"));
                weather.setOutage(outage);
            }

            if (!json.isNull("aspectRatio")) {
                weather.setAspectRatio(json.optString("aspectRatio"));
            }

            // The camera flag is set only when at least one of liveStill or replay is absent or
            // null; it is never set to false here.
            if (json.isNull("liveStill") || json.isNull("replay")) weather.setCameraData(true);

            if (!json.isNull("surfReport")) {
                JSONObject jsonSurfReport = json.optJSONObject("surfReport");
                unmarshaller.unmarshalSurfReport(weather, jsonSurfReport);
            }

            // optJSONArray returns null for a missing key, so the unmarshaller is passed null in
            // that case.
            JSONArray jsonWindForecast = json.optJSONArray("windForecast");
            // Wind forecast has to be parsed before the surf forecast loop, which looks up the
            // nearest entries, and before the clear further down.
            unmarshaller.unmarshalWindForecast(weather.getWindForecast(), jsonWindForecast);

            JSONObject jsonForecastReport = json.optJSONObject("forecastReport");
            unmarshaller
                    .unmarshalSurfForecast(weather.getSurfForecast(), timezone, jsonForecastReport);

            // Update surf forecast with wind data (actual or forecast)
            Calendar cal = Calendar.getInstance(timezone);
            // For each forecast day the time is moved to 7AM and then 1PM in the location's zone.
            // Example: a day stamped at local midnight gives lookups at 07:00 and 13:00 local
            // time. Minutes and seconds come from the day's own time, because only the hour is
            // overwritten.
            for (SurfForecast surfForecast : weather.getSurfForecast()) {
                cal.setTime(surfForecast.getDay().getTime());
                cal.set(Calendar.HOUR_OF_DAY, 7); // 7AM in local time
                WindForecast amForecast = weather.findNearestWindForecast(cal.getTime());
                // With no nearest wind entry, the half-day gets speed 0 and an empty direction
                // rather than keeping older values.
                if (amForecast == null) {
                    surfForecast.getAm().setWindSpeed(0);
                    surfForecast.getAm().setWindDirection("");
                } else {
                    surfForecast.getAm().setWindSpeed(amForecast.getWindSpeed());
                    surfForecast.getAm().setWindDirection(amForecast.getWindDirection());
                }
                cal.set(Calendar.HOUR_OF_DAY, 13); // 1PM in local time
                WindForecast pmForecast = weather.findNearestWindForecast(cal.getTime());
                if (pmForecast == null) {
                    surfForecast.getPm().setWindSpeed(0);
                    surfForecast.getPm().setWindDirection("");
                } else {
                    surfForecast.getPm().setWindSpeed(pmForecast.getWindSpeed());
                    surfForecast.getPm().setWindDirection(pmForecast.getWindDirection());
                }
            }
            // Retain wind history only
            weather.getWindForecast().clear();

            // Current wind
            weather.setCurrentWind(json.isNull("wind") ? null : unmarshaller.unmarshalWind(json.optJSONObject("wind")));

            // Tides and wind history are parsed after the forecast list was cleared, so they fill
            // their own collections.
            JSONArray jsonTides = json.optJSONArray("tides");
            unmarshaller.unmarshalTides(weather.getTides(), jsonTides);

            JSONArray jsonWindHistory = json.optJSONArray("windHistory");
            unmarshaller.unmarshalWindHistory(weather.getWindHistory(), jsonWindHistory);

            if (!json.isNull("liveStill")) {
                JSONObject jsonLiveStill = json.optJSONObject("liveStill");
                unmarshaller.unmarshalStill(weather, jsonLiveStill);
            }

            // Exactly one branch runs: a present isFree sets the free flag, and a missing or null
            // one marks the flag as null so callers can tell it apart from false.
            if (!json.isNull("isFree")) {
                weather.setFree(json.optBoolean("isFree"));
            } else if (json.isNull("isFree")) {
                weather.setFreeNull(true);
            }

            // The same "weather" array feeds both the multi-day forecast, which uses the time
            // zone, and today's forecast below.
            JSONArray jsonWeatherForecast = json.optJSONArray("weather");
            unmarshaller.unmarshalWeatherForecast(weather.getWeatherForecast(), timezone, jsonWeatherForecast);

            JSONArray jsonCurrentWeather = json.optJSONArray("weather");
            unmarshaller.unmarshalTodaysForecast(weather, jsonCurrentWeather);

        } catch (JSONException e) {
            // Only JSON parsing errors are wrapped here; failures raised by the communications
            // call propagate as they are.
            throw new AppException("Could not get data :" + e.getMessage(), e);
        }

        // The stored row is looked up only after the remote data has parsed, and it may be null if
        // the id is not in the local database.
        Location location = findLocationById(locationId);
        return new LocationTuple<LocationConditions>(location, weather);
    }

    /**
     * Updates the favourite flag in the database for the given <code>locationId</code>.
     *
     * @param locationId The id of the <code>Location</code> to update
     * @param favourite  A new value for the favourite flag
     */
    public void updateFavourite(int locationId, boolean favourite) {
        ContentValues values = new ContentValues();
        // Stored as 1 or 0, matching the == 1 test used when locations are read back.
        values.put("favourite", favourite ? 1 : 0);
        Uri uri = ContentUris.withAppendedId(CWContract.Locations.CONTENT_URI, locationId);
        // The update targets the single row addressed by id; an id with no row changes nothing and
        // no row is inserted.
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Updates the local database to reflect data returned by the CW service
     */
    public void updateSummaryData() throws AppException {
        // Uses the feed server rather than the API server; the response is expected to be an array
        // whose first element holds the "surfdata" list.
        JSONArray json = comms.getJSONArrayFromUrl(
                feedUrl() + "/json/queryandroid.aspx?alltempsurf=yes",
                getApiKeyHeader());

        try {
            JSONObject jsonRoot = json.getJSONObject(0);
            JSONArray jsonLocations = jsonRoot.getJSONArray("surfdata");

            // Every location is disabled first, so any location the feed no longer returns stays
            // disabled and drops out of findAllLocations.
            ContentValues values = new ContentValues();
            values.put("enabled", 0);
            // After this point a JSONException in the loop ends the run, leaving locations not yet
            // reached disabled until the next successful update.
            context.getContentResolver().update(CWContract.Locations.CONTENT_URI, values, null, null);

            for (int i = 0; i < jsonLocations.length(); i++) {
                JSONObject jsonLocation = jsonLocations.getJSONObject(i);
                // The raw id string is kept so the summary row can be keyed even though the
                // location id also goes through the unmarshaller.
                String locationIdString = jsonLocation.getString("LocationID");
                try {
                    Location loc = new Location();
                    unmarshaller.unmarshalLocation(
                            loc,
                            jsonLocation.getString("LocationID"),
                            jsonLocation.getString("LocationName"),
                            jsonLocation.getString("lat"),
                            jsonLocation.getString("long"),
                            jsonLocation.getString("state"),
                            jsonLocation.getString("LiveStream"),
                            jsonLocation.getString("LiveStreamRTSP"),
                            jsonLocation.getString("Replay"));
                    // When the optional Android23 field contains "force-replays", the RTSP stream
                    // is replaced with the replay URL, so players of that stream get the replay.
                    if (jsonLocation.has("Android23")
                            && jsonLocation.getString("Android23").contains("force-replays")) {
                        loc.setRtspStreamUrl(loc.getReplayUrl());
                    }

                    // Update local location database
                    values.clear();
                    values.put("_id", loc.getId());
                    values.put("name", loc.getName());
                    values.put("latitude", loc.getLatitude());
                    values.put("longitude", loc.getLongitude());
                    values.put("hls_stream_url", loc.getHlsStreamUrl());
                    values.put("rtsp_stream_url", loc.getRtspStreamUrl());
                    values.put("replay_url", loc.getReplayUrl());
                    values.put("state", loc.getState());
                    // Each location the feed returns is re-enabled here, undoing the blanket
                    // disable above.
                    values.put("enabled", 1);

                    int updatedRows =
                            context.getContentResolver()
                                    .update(ContentUris.withAppendedId(CWContract.Locations.CONTENT_URI,
                                            loc.getId().intValue()),
                                            values,
                                            null,
                                            null);

                    // Acts as an upsert: update by id first, and insert only when no row existed.
                    // Example: a new location id updates 0 rows and is inserted.
                    if (updatedRows == 0)
                        context.getContentResolver().insert(CWContract.Locations.CONTENT_URI, values);

                    // Update conditions summary table
                    ConditionsSummary summary = new ConditionsSummary();
                    // The summary is built from the same feed entry; an InvalidDataException from
                    // any of these steps skips only this location.
                    unmarshaller.unmarshalSwell(summary, jsonLocation.getString("SwellSize"));
                    unmarshaller.unmarshalWaterTemperature(summary, jsonLocation.getString("WaterTemp"));
                    unmarshaller.unmarshalStill(summary, jsonLocation.getString("LiveStill"), null);

                    // A fresh object, so no location columns from above leak into the summary
                    // table insert.
                    values = new ContentValues();
                    values.put("_id", Integer.parseInt(locationIdString));
                    values.put("swell_size", summary.getSwellSize());
                    values.put("swell_direction", summary.getSwellDirection());
                    values.put("water_temp", summary.getWaterTemperature());
                    values.put("live_still_url", summary.getStillThumbUrl());
                    // Always an insert; how an existing summary row for the same _id is handled is
                    // left to the provider.
                    context.getContentResolver().insert(CWContract.LocationSummary.CONTENT_URI, values);

                } catch (InvalidDataException e) {
                    // Bad data for one location is logged and the loop carries on with the next
                    // one.
                    Log.w(TAG, e.getMessage());
                }
            }
        } catch (JSONException e) {
            throw new AppException("Error while decoding location summary", e);
        }
    }

    /**
     * Get a map of state names and their associated location counts
     */
    public Map<String, Integer> getLocationCountByState() {
        // Counts only enabled locations, because it iterates findAllLocations.
        Map<String, Integer> countByState = new HashMap<>();

        for (Location loc : findAllLocations()) {
            // A first sighting seeds the count with 0 so the increment below always finds a value.
            // Example: states A, A, B give {A=2, B=1}.
            if (!countByState.containsKey(loc.getState())) {
                countByState.put(loc.getState(), 0);
            }
            countByState.put(loc.getState(), countByState.get(loc.getState()) + 1);
        }
        return countByState;
    }

    /**
     * Login user into the application and save the returned token in local memory for later
     *
     * @param email    The user's email address.
     * @param password The user's password.
     * @return The user's account details
     * @throws AppException If there is a problem communicating with the server
     */
    public UserAccount login(String email, String password) throws AppException {

        try {


            // Request body for the auth endpoint: a JSON object with the two credential fields.
            JSONObject jsonPostContent = new JSONObject();
            jsonPostContent.put("email", email);
            jsonPostContent.put("password", password);


            JSONObject result = comms.postJSONForJSONObject(
                    apiUrl() + "/api/auth",
                    jsonPostContent,
                    getApiKeyHeader());

            // A null response ends the login with null and leaves stored preferences untouched.
            if (result == null) {
                return null;
            } else {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                // The token is committed before the account is parsed, so it stays stored even if
                // unmarshalling the account throws.
                editor.putString(USER_TOKEN, result.getString("token"));
                editor.commit();

                UserAccount account = new UserAccount();
                unmarshaller.unmarshalUserAccount(account, result.getJSONObject("account"));
                // The token and member type are also mirrored into SharedPreferencesManager, which
                // logout clears with deleteAll.
                SharedPreferencesManager.setPreference("token", result.getString("token"));
                SharedPreferencesManager.setPreference("type", account.getType().toString());

                String plusUser = UserAccount.MemberType.Plus.toString();
                String freeUser = UserAccount.MemberType.Free.toString();

                // The member type picks the label passed to manageFirebaseProperties: Free gives
                // "free_user", Plus gives "plus_user", and any other type gives
                // "live_access_pass_user". Matching ignores case.
                if (account.getType().toString().equalsIgnoreCase(freeUser)) {
                    AppApplicationClass.getInstance().manageFirebaseProperties("free_user");
                } else if (account.getType().toString().equalsIgnoreCase(plusUser)) {
                    AppApplicationClass.getInstance().manageFirebaseProperties("plus_user");
                } else {
                    AppApplicationClass.getInstance().manageFirebaseProperties("live_access_pass_user");
                }
                return account;
            }

        } catch (Exception e) {
            // Every failure, including missing "token" or "account" fields, is wrapped in one
            // AppException.
            throw new AppException("Error while logging in", e);
        }
    }


    /**
     * Log user into the application using the stored token
     *
     * @return The user's account details
     * @throws AppException If there is a problem communicating with the server
     */
    public UserAccount login() throws AppException {

        // Stays null when no token is stored, so callers get null without a network call.
        UserAccount account = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String userToken = prefs.getString(USER_TOKEN, null);

        if (userToken != null) {
            try {

                // The stored token travels as an Authorization header with a "CW " prefix,
                // alongside the API key header.
                JSONObject result = comms.getJSONObjectFromUrl(apiUrl() + "/api/account",
                        new BasicHeader("Authorization", "CW " + userToken),
                        getApiKeyHeader());

                account = new UserAccount();
                unmarshaller.unmarshalUserAccount(account, result);
                // Refreshes the mirrored token and type with the stored token and the type just
                // received.
                SharedPreferencesManager.setPreference("token", userToken);
                SharedPreferencesManager.setPreference("type", account.getType().toString());
                String plusUser = UserAccount.MemberType.Plus.toString();
                String freeUser = UserAccount.MemberType.Free.toString();
                if (account.getType().toString().equalsIgnoreCase(freeUser)) {
                    AppApplicationClass.getInstance().manageFirebaseProperties("free_user");
                } else if (account.getType().toString().equalsIgnoreCase(plusUser)) {
                    AppApplicationClass.getInstance().manageFirebaseProperties("plus_user");
                } else {
                    AppApplicationClass.getInstance().manageFirebaseProperties("live_access_pass_user");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the stored token is kept; only logout removes it.
                throw new AppException("Error while updating session", e);
            }
        }

        return account;
    }

    /**
     * Logs the user out of the application, clearing the access token.
     */
    public void logout() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Removes the token read by login(), so the next call to login() returns null without a
        // network call.
        editor.remove(USER_TOKEN);
        editor.commit();
        // Also clears the token and type mirrored by both login methods.
        SharedPreferencesManager.deleteAll();
    }

    /**
     * Key of the session token in the default shared preferences, written by login(email,
     * password) and read by login().
     */
    public static final String USER_TOKEN = "user.token";
    public static final String USER_TYPE = "user.type";

    /**
     * Returns null for a null date; otherwise formats it in UTC with the shared pattern, so output
     * does not depend on the device zone.
     */
    protected String asTimestamp(Date date) {
        if (date == null) return null;
        // A new formatter is created on each call because SimpleDateFormat keeps mutable state and
        // is not thread-safe.
        SimpleDateFormat dt = new SimpleDateFormat(PATTERN_ISO8601_LONG);
        dt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dt.format(date);
    }

    /**
     * Parses a UTC string in the shared pattern; null input and unparseable text both yield null.
     */
    protected Date asDate(String date) {
        if (date != null) {
            SimpleDateFormat dt = new SimpleDateFormat(PATTERN_ISO8601_LONG);
            dt.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return dt.parse(date);
            }
            // Intentionally ignore invalid dates (return date as null below)
            catch (ParseException e) {
            }
        }
        return null;
    }

    /** Retrieves the list of Hurley stores from the bundled hurley.csv asset. */
    public List<HurleyStore> findAllHurleyStores() {
        // Rows are read in file order, and only fully valid rows are added.
        List<HurleyStore> stores = new ArrayList<>();
        CSVReader reader = null;
        try {
            InputStream is = context.getAssets().open("hurley.csv");
            reader = new CSVReader(new InputStreamReader(is, "utf-8"));
            String[] csvLine;
            while ((csvLine = reader.readNext()) != null) {
                // Skip rows that are not valid and don't have a location entered
                if (csvLine.length == 9 && !csvLine[8].equals("null")) {
                    HurleyStore store = new HurleyStore();
                    store.setName(csvLine[0]);
                    store.setAddress1(csvLine[1]);
                    store.setAddress2(csvLine[2]);
                    store.setSuburb(csvLine[3]);
                    store.setState(csvLine[4]);
                    store.setPostcode(csvLine[5]);
                    store.setPhone(csvLine[6]);
                    try {
                        // Rows whose coordinates are not numbers, such as a header line, are
                        // dropped by the catch below instead of being added.
                        store.setLatitude(Double.parseDouble(csvLine[7]));
                        store.setLongitude(Double.parseDouble(csvLine[8]));
                        stores.add(store);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        } catch (IOException e) {
            // A read failure is logged, and whatever stores were parsed before it are still
            // returned.
            Log.e(TAG, "Error reading hurley.csv");
        } finally {
            // The reader is closed whether reading succeeded or not; a close failure is only
            // logged.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error closing hurley.csv");
                }
            }
        }
        return stores;
    }

    /** The data API server: the api_url setting, by default the live server. */
    private String apiUrl() {
        // Read on every call, so a changed api_url preference applies to the next request without
        // recreating the service.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("api_url", "https://api.surfcam.example");
    }

    /** The summary feed server: the feed_url setting, by default the live server. */
    private String feedUrl() {
        // Read on every call, like apiUrl, and used only by updateSummaryData.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("feed_url", "https://iphone.surfcam.example");
    }

    /** Returns an HTTP header with the app's API key. */
    private Header getApiKeyHeader() {
        try {
            // The key comes from the application's manifest meta-data, looked up by this package's
            // own name.
            ApplicationInfo ai
                    = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return new BasicHeader("X-CW-API", bundle.getString("com.priratra.API_KEY"));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "NameNotFoundException when gettig CW API key");
            // Callers receive a null header in this case and pass it on to the communications
            // manager as it is.
            return null;
        }
    }

}
