// Stand-in for the surf-camera data servers (summary feed and data API), which can't be had here.
// Its answers are computed from stubdata.json (beside this file) and the current time.
package com.priratra.hurleysurf.stubserver;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

    static final String[] ICONS = {"sunny", "partly_cloudy", "cloudy", "showers", "rain", "storm"};
    static final String[] PRECIS = {"Sunny", "Partly cloudy", "Cloudy", "Showers", "Rain", "Storms"};
    static final String[] POINTS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W",
            "WNW", "NW", "NNW"};
    static final String[] CONDITIONS = {"red", "orange", "yellow", "lightgreen", "green"};
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final long TIDE_CYCLE_MIN = 745; // 12 h 25 min between high tides

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONArray locations;
    private final JSONArray accounts;
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    private final Set<Integer> withdrawn = ConcurrentHashMap.newKeySet();

    private StubServer() throws IOException, JSONException {
        JSONObject data = new JSONObject(readData());
        locations = data.getJSONArray("locations");
        accounts = data.getJSONArray("accounts");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.server.start();
            return s;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Stub server could not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Points the app's api_url and feed_url settings at the given server. */
    public static void pointAppAt(Context context, String url) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("api_url", url).putString("feed_url", url).commit();
    }

    /** Drops a location from the feed; its details then answer 404. */
    public void withdraw(int locationId) {
        withdrawn.add(locationId);
    }

    /** stubdata.json is read from the source tree: the build compiles stubs/server but copies no resource from it. */
    private static String readData() throws IOException {
        File f = new File(System.getProperty("user.dir"), "stubs/server/com/priratra/hurleysurf/stubserver/stubdata.json");
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getQuery();
            String method = ex.getRequestMethod();
            if (path.startsWith("/stills/") && path.endsWith(".png")) {
                JSONObject loc = findLocation(path.substring(8, path.length() - 4));
                if (loc == null) send(ex, 404, "text/plain", "not found");
                else send(ex, 200, "image/png", png(64, 36, loc.getInt("id")));
                return;
            }
            if (ex.getRequestHeaders().getFirst("X-CW-API") == null) {
                send(ex, 403, "text/plain", "missing API key");
            } else if ("GET".equals(method) && path.equals("/json/queryandroid.aspx")
                    && "alltempsurf=yes".equals(query)) {
                send(ex, 200, "application/json", feed(base(ex)).toString());
            } else if ("GET".equals(method) && path.startsWith("/api/locations/")) {
                JSONObject loc = findLocation(path.substring(15));
                if (loc == null) send(ex, 404, "text/plain", "no such location");
                else send(ex, 200, "application/json", details(loc, base(ex)).toString());
            } else if ("POST".equals(method) && path.equals("/api/auth")) {
                JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject account = findAccount(body.optString("email"), body.optString("password"));
                if (account == null) {
                    send(ex, 401, "text/plain", "wrong email or password");
                } else {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, account);
                    send(ex, 200, "application/json",
                            new JSONObject().put("token", token).put("account", accountJson(account)).toString());
                }
            } else if ("GET".equals(method) && path.equals("/api/account")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                JSONObject account = auth != null && auth.startsWith("CW ") ? tokens.get(auth.substring(3)) : null;
                if (account == null) send(ex, 403, "text/plain", "unknown token");
                else send(ex, 200, "application/json", accountJson(account).toString());
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (JSONException e) {
            send(ex, 400, "text/plain", e.getMessage());
        }
    }

    private static String base(HttpExchange ex) {
        return "http://127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject findLocation(String id) throws JSONException {
        for (int i = 0; i < locations.length(); i++) {
            JSONObject loc = locations.getJSONObject(i);
            if (String.valueOf(loc.getInt("id")).equals(id) && !withdrawn.contains(loc.getInt("id"))) return loc;
        }
        return null;
    }

    private JSONObject findAccount(String email, String password) throws JSONException {
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.getString("email").equalsIgnoreCase(email) && a.getString("password").equals(password)) return a;
        }
        return null;
    }

    private static JSONObject accountJson(JSONObject a) throws JSONException {
        return new JSONObject().put("guid", a.getString("guid")).put("email", a.getString("email"))
                .put("displayName", a.getString("displayName"))
                .put("profileImageUrl", "https://images.surfcam.example/profile/" + a.getString("guid") + ".png")
                .put("subscriptions", a.getJSONObject("subscriptions"));
    }

    /** The summary feed: [{"surfdata": [one entry per location]}]. */
    private JSONArray feed(String base) throws JSONException {
        JSONArray surfdata = new JSONArray();
        for (int i = 0; i < locations.length(); i++) {
            JSONObject loc = locations.getJSONObject(i);
            int id = loc.getInt("id");
            if (withdrawn.contains(id)) continue;
            JSONObject o = new JSONObject()
                    .put("LocationID", String.valueOf(id))
                    .put("LocationName", loc.getString("name"))
                    .put("lat", String.valueOf(loc.getDouble("lat")))
                    .put("long", String.valueOf(loc.getDouble("lng")))
                    .put("state", loc.getString("state"))
                    .put("LiveStream", loc.getString("hls"))
                    .put("LiveStreamRTSP", loc.getString("rtsp"))
                    .put("Replay", loc.getString("replay"))
                    .put("SwellSize", swellText(loc) + "ft " + loc.getString("swellDirection"))
                    .put("WaterTemp", loc.getDouble("waterTemp") + "\u00b0C")
                    .put("LiveStill", base + "/stills/" + id + ".png");
            if (loc.optBoolean("forceReplays")) o.put("Android23", "force-replays");
            surfdata.put(o);
        }
        return new JSONArray().put(new JSONObject().put("surfdata", surfdata));
    }

    private static String swellText(JSONObject loc) throws JSONException {
        return loc.isNull("swellMax") ? String.valueOf(loc.getInt("swellMin"))
                : loc.getInt("swellMin") + "-" + loc.getInt("swellMax");
    }

    /** Wind speed in knots for a location at an hour since the epoch, varying through the day. */
    private static int windSpeed(int id, long epochHour) {
        return 4 + (int) ((epochHour * 7 + id * 3) % 19);
    }

    private static String windDirection(int id, long epochHour) {
        return POINTS[(int) ((epochHour / 3 + id) % POINTS.length)];
    }

    /** The details of one location, as of now. */
    private JSONObject details(JSONObject loc, String base) throws JSONException {
        int id = loc.getInt("id");
        String utcOffset = loc.getString("utcOffset");
        ZoneOffset zone = ZoneOffset.ofHours(Integer.parseInt(utcOffset.substring(0, utcOffset.indexOf(':'))));
        Instant now = Instant.now();
        ZonedDateTime localNow = now.atZone(zone);
        LocalDate today = localNow.toLocalDate();
        long nowHour = now.getEpochSecond() / 3600;
        double airTemp = loc.getDouble("airTemp");

        JSONObject o = new JSONObject();
        o.put("utcOffset", utcOffset);
        o.put("aspectRatio", "16:9");
        o.put("isFree", loc.getBoolean("free"));
        o.put("outage", loc.has("outage") ? loc.getJSONObject("outage") : JSONObject.NULL);
        o.put("replay", loc.getString("replay").isEmpty() ? JSONObject.NULL : loc.getString("replay"));
        Instant stillAt = now.truncatedTo(ChronoUnit.MINUTES).minus(id % 5, ChronoUnit.MINUTES);
        o.put("liveStill", new JSONObject().put("url", base + "/stills/" + id + ".png")
                .put("postedAt", ISO.format(stillAt.atZone(ZoneOffset.UTC))));

        // Current wind: the latest hourly reading
        o.put("wind", new JSONObject().put("timeOffset", ISO.format(Instant.ofEpochSecond(nowHour * 3600).atZone(zone)))
                .put("temperature", airTemp).put("direction", windDirection(id, nowHour))
                .put("speed", windSpeed(id, nowHour)).put("gust", windSpeed(id, nowHour) + 6));

        // Wind history: hourly readings over the last 60 hours (the app keeps the last two days)
        JSONArray history = new JSONArray();
        for (long h = nowHour - 60; h <= nowHour; h++) {
            history.put(new JSONObject().put("t", ISO.format(Instant.ofEpochSecond(h * 3600).atZone(zone)))
                    .put("d", windDirection(id, h)).put("s", windSpeed(id, h)).put("g", windSpeed(id, h) + 6)
                    .put("temperature", airTemp - 3 + (h % 24) / 4));
        }
        o.put("windHistory", history);

        // Tides: alternating high and low from half a day ago to three days ahead
        JSONArray tides = new JSONArray();
        long nowMin = now.getEpochSecond() / 60;
        long halfCycle = TIDE_CYCLE_MIN / 2;
        for (long k = (nowMin - 720 + id * 37) / halfCycle; k * halfCycle - id * 37 < nowMin + 3 * 1440; k++) {
            boolean high = k % 2 == 0;
            Instant t = Instant.ofEpochSecond((k * halfCycle - id * 37) * 60);
            tides.put(new JSONObject().put("timeOffset", ISO.format(t.atZone(zone))).put("isHigh", high)
                    .put("height", high ? 1.4 + (k % 6) * 0.05 : 0.2 + (k % 6) * 0.03));
        }
        o.put("tides", tides);

        JSONArray windForecast = new JSONArray();
        JSONArray days = new JSONArray();
        JSONArray weather = new JSONArray();
        int swellMin = loc.getInt("swellMin");
        for (int d = 0; d < 5; d++) {
            LocalDate day = today.plusDays(d);
            int icon = (int) ((day.toEpochDay() + id) % ICONS.length);
            weather.put(new JSONObject().put("date", DAY.format(day)).put("maximum", (int) airTemp + d % 3)
                    .put("minimum", (int) airTemp - 7 + d % 2).put("text", PRECIS[icon]).put("icon", ICONS[icon]));
            // Wind forecast every three hours from 01:00 local time
            for (int hour = 1; hour < 24; hour += 3) {
                long epochHour = day.atTime(hour, 0).toEpochSecond(zone) / 3600;
                windForecast.put(new JSONObject().put("t", ISO.format(Instant.ofEpochSecond(epochHour * 3600).atZone(zone)))
                        .put("d", windDirection(id, epochHour)).put("s", windSpeed(id, epochHour)));
            }
            if (loc.getBoolean("forecast")) {
                int am = swellMin + (int) ((day.toEpochDay() + id) % 3) - 1;
                int pm = am + (d % 2);
                days.put(new JSONObject().put("date", DAY.format(day))
                        .put("swellConditions", CONDITIONS[Math.max(0, Math.min(4, pm - 1))])
                        .put("swellDirection", loc.getString("swellDirection"))
                        .put("swellHeightAM", Math.max(am, 0) * 30).put("swellHeightAMText", Math.max(am, 0) + "-" + (am + 1) + "ft")
                        .put("swellPeriodAM", (int) loc.getDouble("period"))
                        .put("swellHeightPM", Math.max(pm, 0) * 30).put("swellHeightPMText", Math.max(pm, 0) + "-" + (pm + 1) + "ft")
                        .put("swellPeriodPM", (int) loc.getDouble("period") + 1));
            }
        }
        o.put("windForecast", windForecast);
        o.put("forecastReport", new JSONObject().put("days", days));
        o.put("weather", weather);

        if (loc.getBoolean("report")) {
            String[] reporter = loc.getString("reporter").split(" ");
            int speed = windSpeed(id, nowHour);
            ZonedDateTime posted = localNow.truncatedTo(ChronoUnit.HOURS).withHour(Math.min(6, localNow.getHour()));
            o.put("surfReport", new JSONObject()
                    .put("text", swellText(loc) + "ft " + loc.getString("swellDirection") + " swell with "
                            + (speed < 10 ? "light " : "fresh ") + windDirection(id, nowHour) + " winds.")
                    .put("reporter", new JSONObject().put("firstName", reporter[0]).put("lastName", reporter[1]))
                    .put("rating", Math.min(10, swellMin * 2))
                    .put("postedAtUtc", ISO.format(posted.withZoneSameInstant(ZoneOffset.UTC)))
                    .put("swell", new JSONObject().put("direction", loc.getString("swellDirection"))
                            .put("period", loc.getDouble("period"))
                            .put("minimum", String.valueOf(swellMin))
                            .put("maximum", loc.isNull("swellMax") ? JSONObject.NULL : String.valueOf(loc.getInt("swellMax")))
                            .put("temperature", loc.getDouble("waterTemp"))));
        } else {
            o.put("surfReport", JSONObject.NULL);
        }
        return o;
    }

    /** A PNG of one colour, told apart by location id. */
    static byte[] png(int width, int height, int seed) throws IOException {
        int rgb = 0x1E6091 + seed * 0x0A1F07;
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, p = 0; y < height; y++) {
            raw[p++] = 0;
            for (int x = 0; x < width; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(ihdr, 0, width);
        putInt(ihdr, 4, height);
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c);
    }
}
