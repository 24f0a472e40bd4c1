/*
 * Unit-tests the parser that turns service text and JSON into domain objects, one test per kind of
 * field. The fields covered are swell text, water temperature, ISO-8601 timestamps, still-image
 * times, time-zone offsets and the multi-day surf forecast. Each test feeds fixed inputs and
 * checks results worked out by hand, including the inputs that must fail.
 */
package com.priratra.hurleysurf.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.priratra.hurleysurf.InvalidDataException;
import com.priratra.hurleysurf.domain.ConditionsSummary;
import com.priratra.hurleysurf.domain.LocationConditions;
import com.priratra.hurleysurf.domain.SurfForecast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CwUnmarshallerTest {

    /**
     * The parser gets its own English locale; the still-time test shows this, not the device
     * default, is what reads AM/PM.
     */
    private final CwUnmarshaller u = new CwUnmarshaller(Locale.ENGLISH);

    @Test
    public void swellTextSplitsSizeAndDirection() throws Exception {
        ConditionsSummary s = new ConditionsSummary();
        u.unmarshalSwell(s, "3-4ft SE");
        // "3-4ft SE" splits into size "3-4" and direction "SE".
        assertEquals("3-4", s.getSwellSize());
        assertEquals("SE", s.getSwellDirection());
        u.unmarshalSwell(s, "2ft");
        assertEquals("2", s.getSwellSize());
        // With no direction in the text, the direction is reset to empty instead of keeping the
        // previous "SE".
        assertEquals("", s.getSwellDirection());
        u.unmarshalSwell(s, "2 to 3ft");
        // A worded range like "2 to 3ft" keeps only the first number as the size.
        assertEquals("2", s.getSwellSize());
        assertEquals("", s.getSwellDirection());
    }

    @Test
    public void waterTemperatureTakesFirstNumberOrFails() throws Exception {
        ConditionsSummary s = new ConditionsSummary();
        u.unmarshalWaterTemperature(s, "21.5\u00b0C");
        assertEquals(21.5, s.getWaterTemperature(), 1e-9);
        u.unmarshalWaterTemperature(s, "about 19 degrees");
        // The first number is taken even after leading words.
        assertEquals(19.0, s.getWaterTemperature(), 1e-9);
        // "1.2.3" is rejected as a whole rather than read as 1.2.
        for (String bad : new String[] {"n/a", "1.2.3"}) {
            try {
                u.unmarshalWaterTemperature(s, bad);
                fail(bad);
            } catch (InvalidDataException expected) {
            }
        }
    }

    @Test
    public void isoDatesKeepTheirOffset() throws Exception {
        long utc = CwUnmarshaller.parseISO8601("2015-03-01T04:05:06.789Z").getTime();
        // Milliseconds are dropped: the .789 input gives a value ending in 000.
        assertEquals(1425182706000L, utc);
        // 14:05:06 at +10:00, minus ten hours, is the same 04:05:06 UTC instant. 12:05:06.5 at
        // +08:00 lands there too, since the half second is dropped as well.
        assertEquals(utc, CwUnmarshaller.parseISO8601("2015-03-01T14:05:06+10:00").getTime());
        assertEquals(utc, CwUnmarshaller.parseISO8601("2015-03-01T12:05:06.5+08:00").getTime());
        try {
            // Only positive offsets are read; a minus offset throws InvalidDataException.
            CwUnmarshaller.parseISO8601("2015-03-01T01:05:06-03:00");
            fail("negative offsets are not read");
        } catch (InvalidDataException expected) {
        }
    }

    @Test
    public void stillTimeReadsTheEnglishMarkerOnAnyDevice() throws Exception {
        Locale device = Locale.getDefault();
        // With Korean as the device locale, a formatter built on the default locale would not
        // recognise "PM". The test passes only if the parser's English locale is used.
        Locale.setDefault(Locale.KOREAN);
        try {
            ConditionsSummary s = new ConditionsSummary();
            u.unmarshalStill(s, "https://stills.example/11.png", "01/03/2015 02:05:06 PM");
            // The "PM" marker puts the 02 hour at 14:05:06; a parse that ignored the marker would
            // land twelve hours earlier.
            assertEquals(1425218706000L, s.getStillTimestamp().getTime());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void timeZoneOffsetKeepsWholeHours() {
        LocationConditions c = new LocationConditions();
        u.unmarshalTimezone(c, "10:00");
        assertEquals(10 * 3600000, c.getTimeZone().getRawOffset());
        u.unmarshalTimezone(c, "5:30");
        // Minutes are dropped: "5:30" gives an offset of exactly five hours.
        assertEquals(5 * 3600000, c.getTimeZone().getRawOffset());
        u.unmarshalTimezone(c, "10");
        // A value without a colon falls back to the device's default time zone.
        assertEquals(TimeZone.getDefault(), c.getTimeZone());
    }

    @Test
    public void surfForecastMapsConditionsAndStopsAtTheFirstBadDay() throws Exception {
        JSONArray days = new JSONArray();
        for (String[] d : new String[][] {{"2015-03-01", "green"}, {"2015-03-02", ""}, {"2015-03-03", "Red"},
                {"2015-03-04", "red"}}) {
            days.put(new JSONObject().put("date", d[0]).put("swellConditions", d[1]).put("swellDirection", "SE")
                    .put("swellHeightAM", 90).put("swellHeightAMText", "3-4ft").put("swellPeriodAM", 10)
                    .put("swellHeightPM", 120).put("swellHeightPMText", "4-5ft").put("swellPeriodPM", 11));
        }
        List<SurfForecast> out = new ArrayList<>();
        TimeZone tz = TimeZone.getTimeZone("GMT+10");
        u.unmarshalSurfForecast(out, tz, new JSONObject().put("days", days));
        assertEquals(2, out.size());
        // "green" maps to "Epic", while an empty condition stays empty.
        assertEquals("Epic", out.get(0).getConditions());
        assertEquals("", out.get(1).getConditions());
        // The PM swell height is carried over unchanged as 120.
        assertEquals(120, (int) out.get(0).getPm().getSwellHeight());
        // each day is midnight in the location's zone
        assertEquals(CwUnmarshaller.parseISO8601("2015-03-01T00:00:00+10:00"), out.get(0).getDay().getTime());
    }
}
