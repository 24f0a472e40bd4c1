/*
 * Converts raw strings and org.json values from the camera service into the app's domain objects:
 * swell, water temperature, stills, tides, wind, forecasts, user accounts, surf reports and time
 * zones. Every unmarshal method except unmarshalWind fills a target object or list that the caller
 * supplies. Timestamps go through parseISO8601 or parseCwTime, and forecast days go through
 * parseDate in a zone the caller gives. Some methods log and skip or stop at a bad entry, while
 * others throw InvalidDataException or JSONException. The only instance state is the locale, which
 * is used only when setting a surf forecast day.
 */
package com.priratra.hurleysurf.services;

import android.util.Log;

import com.priratra.hurleysurf.InvalidDataException;
import com.priratra.hurleysurf.domain.IStillDetails;
import com.priratra.hurleysurf.domain.ISwellDetails;
import com.priratra.hurleysurf.domain.Location;
import com.priratra.hurleysurf.domain.LocationConditions;
import com.priratra.hurleysurf.domain.SurfForecast;
import com.priratra.hurleysurf.domain.TideEvent;
import com.priratra.hurleysurf.domain.Tides;
import com.priratra.hurleysurf.domain.UserAccount;
import com.priratra.hurleysurf.domain.WeatherForecast;
import com.priratra.hurleysurf.domain.WindConditions;
import com.priratra.hurleysurf.domain.WindForecast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CwUnmarshaller {
	private static final String TAG = "Unmarshaller";
	private Locale locale;

	public CwUnmarshaller(Locale locale) {
		this.locale = locale;
	}

	public void unmarshalSwell(ISwellDetails target, String swell) throws InvalidDataException {
		// The string is split on single spaces. For "3ft SE" the parts are ["3ft", "SE"]; for an
		// empty string there is one empty part.
		String[] parts = swell.split(" ");
		
		// Every "ft" is removed from the first token, so "3-4ft" becomes "3-4" and "3ft" becomes
		// "3".
		String swellSize = parts[0].replaceAll("ft", "").trim();
		
	
		
		// A direction is taken only when there are exactly two tokens. Both "3ft" and "3 ft SE"
		// give an empty direction.
		target.setSwellDirection(parts.length == 2 ? parts[1] : "");
		target.setSwellSize(swellSize);
	}
	
	public void unmarshalWaterTemperature(ISwellDetails target, String temp) throws InvalidDataException {

		// The first run of digits and dots is used, so "21.5°C" gives 21.5. A run such as "1.2.3"
		// matches but fails parseDouble, and the catch turns that into InvalidDataException.
		Pattern p = Pattern.compile("([0-9\\.]+)");
		Matcher m =p.matcher(temp);
		
		try{
			if (m.find())
			{
				target.setWaterTemperature(Double.parseDouble(m.group(1)));
			} else {
				throw new InvalidDataException("Water temp is invalid: " + temp);
			}
		} catch (NumberFormatException e) {
			throw new InvalidDataException(e.getMessage());
		}
		
	}
	
	public void unmarshalStill(IStillDetails target, String stillThumbUrl, String stillTimestamp) throws InvalidDataException {
		// parseCwUtcTime returns null for a null timestamp, so the still timestamp can end up
		// null.
		target.setStillTimestamp(parseCwUtcTime(stillTimestamp));
		target.setStillThumbUrl(stillThumbUrl);
		
	}
	
	public void unmarshalStill(IStillDetails target, JSONObject still) throws InvalidDataException, JSONException {
		try {
			target.setStillTimestamp(parseISO8601(
					still.getString("postedAt")));
		} catch (ParseException e) {
			throw new InvalidDataException("Error parsing still timestamp", e);
		}
		target.setStillThumbUrl(still.getString("url"));
	}
	
	public void unmarshalTides(Tides target, JSONArray tides) throws NumberFormatException, InvalidDataException, JSONException {
		
		//Only keep tide events less than two days ahead
		long now = new Date().getTime();
		// 172800000 ms is 48 hours.
		long twoDays = 172800000;

		for(int i = 0;i<tides.length();i++)
		{
			
			JSONObject tide = tides.getJSONObject(i);
			try {
				Date time = parseISO8601(
						tide.getString("timeOffset"));
				
					// Only events that are too far ahead are dropped; the difference is negative
					// for past events, so every past event is kept. An event 49 hours ahead is
					// dropped.
					if(time.getTime() - now < twoDays)
					{
						target.addTideEvent(
							tide.getBoolean("isHigh") ? TideEvent.TideState.High : TideEvent.TideState.Low,
							time,
							tide.getDouble("height"));
					}
			}
			catch(ParseException e) {
				e.printStackTrace();
				// One bad timestamp aborts the loop. Events added before it stay in the target.
				throw new InvalidDataException("Error while parsing tide timestamp", e);
			}
			
		}
	}
	
	protected Date parseCwTime(String time) throws InvalidDataException {
		// Times without a zone are read in the Australia/Brisbane zone by default.
		return parseCwTime(time, TimeZone.getTimeZone("Australia/Brisbane"));
	}

	protected Date parseCwUtcTime(String time) throws InvalidDataException {
		return time == null ? null : parseCwTime(time, TimeZone.getTimeZone("UTC"));
	}

	protected Date parseCwTime(String time, TimeZone tz) throws InvalidDataException {
		// hh is the 12-hour clock and must be paired with the aa marker. The server writes the
		// marker in English, whatever the device's locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.ENGLISH);
		sdf.setTimeZone(tz);
		
		try {
			// DateFormat.parse(String) reads from the start of the text and ignores any trailing
			// characters.
			return sdf.parse(time);
		} catch (ParseException e) {
			throw new InvalidDataException(e.getMessage());
		}
	}	
	
	public void unmarshalLocation(Location location, String id,
			String name, String latitude, String longitude, String state,
			String hls, String rtsp, String replay) {
		// Integer.parseInt and Double.parseDouble throw unchecked exceptions on bad id or
		// coordinate text, so such errors are not declared.
		location.setId(Integer.parseInt(id));
		location.setName(name);
		location.setLatitude(Double.parseDouble(latitude));
		location.setLongitude(Double.parseDouble(longitude));
		location.setState(state != null ? state.toUpperCase()  : null);
		location.setHlsStreamUrl(hls);
		location.setRtspStreamUrl(rtsp);
		location.setReplayUrl(replay);
	}

	public void unmarshalWeatherForecast(List<WeatherForecast> weatherForecast, TimeZone tz, JSONArray weather) throws InvalidDataException, JSONException {
		// Each day is parsed on its own. A failure on any field logs the error and skips that day,
		// and later days are still read.
		for(int i=0;i<weather.length();i++)
			{
			JSONObject day = weather.getJSONObject(i);
			try {
				int max = day.getInt("maximum");
				int min = day.getInt("minimum");
				String precis = day.getString("text");
				String icon = day.getString("icon");
				
				// The date is read as yyyy-MM-dd at the start of that day in tz.
				weatherForecast.add(new WeatherForecast(parseDate(tz, day.getString("date")), max, min, precis, icon));
			} catch (Exception e) {
				Log.e(TAG, "Error while parsing weather forecast: " + e.getMessage());
			}
		}
	}

	public void unmarshalSurfForecast(List<SurfForecast> surfForecast, TimeZone tz, JSONObject data) throws InvalidDataException, JSONException {

		JSONArray days = data.getJSONArray("days");
		
		// Unlike the weather loop, the first bad day stops the loop with break; days added before
		// it are kept.
		for (int i = 0; i < days.length(); i++) {
			JSONObject day = days.getJSONObject(i);
			try {
				SurfForecast forecast = new SurfForecast();
				forecast.setDay(parseDate(tz, day.getString("date")), locale);

				forecast.setConditions(day.getString("swellConditions"));

				// AM and PM share the single swellDirection field, while height, height text and
				// period each have their own AM and PM keys.
				forecast.getAm().setSwellDirection(day.getString("swellDirection"));
				forecast.getAm().setSwellHeight(day.getInt("swellHeightAM"));
				forecast.getAm().setSwellHeightText(day.getString("swellHeightAMText"));
				forecast.getAm().setSwellPeriod(day.getInt("swellPeriodAM"));
				forecast.getPm().setSwellDirection(day.getString("swellDirection"));
				forecast.getPm().setSwellHeight(day.getInt("swellHeightPM"));
				forecast.getPm().setSwellHeightText(day.getString("swellHeightPMText"));
				forecast.getPm().setSwellPeriod(day.getInt("swellPeriodPM"));
				surfForecast.add(forecast);
			} catch (Exception e) {
				Log.e(TAG, "Error parsing surf forecast[" + i
						+ "]: " + e.getMessage());
				break;
			}
		}
	}

	public void unmarshalWindHistory(List<WindConditions> windHistory,
			JSONArray input) throws JSONException, InvalidDataException {

		
		//Only keep readings from the last two days
		long now = new Date().getTime();
		// The window looks back 48 hours; readings stamped in the future give a negative
		// difference and are kept.
		long twoDays = 172800000;

		
		for (int i=0;i<input.length(); i++)
		{
			JSONObject obj = input.getJSONObject(i);
			WindConditions wind = unmarshalWind(obj);

			if(now - wind.getWindTimestamp().getTime() < twoDays)
			{
			windHistory.add(wind);
			}
		}
		
	}
	
	public WindConditions unmarshalWind(JSONObject obj) throws JSONException, InvalidDataException
	{
		WindConditions wind = new WindConditions();

			try
			{
				// The long key "timeOffset" is tried first and the short key "t" second. isNull is
				// true for both an absent key and a JSON null, and if neither key is present no
				// timestamp is set.
				if(!obj.isNull("timeOffset"))
				{
					wind.setWindTimestamp(parseISO8601(obj.getString("timeOffset")));
				}
				else if(!obj.isNull("t"))
				{
					wind.setWindTimestamp(parseISO8601(obj.getString("t")));
				}
			}
			 catch (ParseException e) {
				throw new InvalidDataException("Error parsing wind timestamp", e);
			}

			if(obj.isNull("temperature"))
			{
			wind.setAirTemperature(null);
			}
			else
			{
				// optDouble returns NaN when the value is not numeric, rather than throwing.
				wind.setAirTemperature(obj.optDouble("temperature"));
			}
			

			
			// If any one of the long keys is present, all three are read with the strict getters.
			// So {"direction":"N","speed":10} with no gust throws JSONException.
			if(!obj.isNull("direction") || !obj.isNull("speed") || !obj.isNull("gust"))
			{
				wind.setWindDirection(obj.getString("direction"));
				wind.setWindSpeed(obj.getInt("speed"));
				wind.setWindGust(obj.getInt("gust"));	
			}
			else if(!obj.isNull("d") || !obj.isNull("s") || !obj.isNull("g"))
			{
				// The short keys use the opt getters, so a missing key becomes "" or 0.
				wind.setWindDirection(obj.optString("d"));
				wind.setWindSpeed(obj.optInt("s"));
				wind.setWindGust(obj.optInt("g"));
			}
		return wind;
	}

	public void unmarshalUserAccount(UserAccount account, JSONObject jsonObject) throws JSONException {
		account.setGuid(jsonObject.getString("guid"));
		account.setEmail(jsonObject.getString("email"));
		account.setDisplayName(jsonObject.getString("displayName"));
		account.setProfileImageUrl(jsonObject.getString("profileImageUrl"));

		JSONObject subscriptions = jsonObject.getJSONObject("subscriptions");
		// The account is Free by default and becomes Plus at the first subscription whose value is
		// "Active". An empty subscriptions object leaves it Free.
		account.setType(UserAccount.MemberType.Free);
		
		for(Iterator<String> key = subscriptions.keys(); key.hasNext(); ) {
			if ("Active".equals(subscriptions.getString(key.next()))) {
				account.setType(UserAccount.MemberType.Plus);
				break;
			}
		}
	}

	public void unmarshalSurfReport(LocationConditions conditions, JSONObject report) throws JSONException, InvalidDataException {
		// A null report leaves conditions unchanged.
		if (report != null) {
			conditions.setSurfReport(report.getString("text"));
			JSONObject reporter = report.getJSONObject("reporter");
			conditions.setSurfReporter(reporter.getString("firstName") + " " + reporter.getString("lastName"));
			conditions.setSurfRating(report.getInt("rating"));
			try {
				conditions.setSurfReportTimestamp(parseISO8601(report.getString("postedAtUtc")));
			} catch (ParseException e) {
				throw new InvalidDataException(e.getMessage(), e);
			}
			JSONObject swell = report.getJSONObject("swell");
			conditions.setSwellDirection(swell.getString("direction"));
			conditions.setSwellPeriod(swell.getDouble("period"));
			// When the maximum is null or absent, the size is the minimum alone. Otherwise the two
			// are joined, so a minimum of "3" and a maximum of "4" give "3-4".
			if (swell.isNull("maximum")) {
				conditions.setSwellSize(swell.getString("minimum"));
			} else {
				conditions.setSwellSize(swell.getString("minimum") + "-" + swell.getString("maximum"));
			}
			conditions.setWaterTemperature(swell.getDouble("temperature"));
		}
	}

    /**
     * Accepts a time with an optional 1 to 3 digit fraction and a "+hh:mm" offset (a one-digit
     * hour matches but does not parse); a trailing "Z" is first rewritten to "+00:00". Offsets
     * starting with "-" do not match and throw InvalidDataException. find() allows extra text
     * around the match.
     */
    public static Date parseISO8601(String dateString) throws ParseException, InvalidDataException {

        // Every "Z" in the string is replaced, not only a trailing one.
        String s = dateString.replace("Z", "+00:00");
        
		Pattern p =Pattern.compile("([0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2})(\\.[0-9]{1,3}){0,1}(\\+[0-9]{1,2}:[0-9]{2})");
		
		Matcher m = p.matcher(s);

		if (m.find())
		{
			// Drop the fractional seconds, keep date/time and offset
			s = m.group(1)+m.group(3);
			// The XXX pattern reads the "+hh:mm" offset from the text, so the offset, not the
			// device's default zone, fixes the instant. Fractional seconds are lost.
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").parse(s);
		} else throw new InvalidDataException("Date not in the right format");
    }

	private Calendar parseDate(TimeZone tz, String dateString) throws ParseException {
		// The format uses this calendar, so the date is read as midnight in tz. setTime then moves
		// c to that parsed instant.
		Calendar c = Calendar.getInstance(tz);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setCalendar(c);
		c.setTime(sdf.parse(dateString));
		return c;
	}

	public void unmarshalTimezone(LocationConditions conditions, String timezone) {
		try {
			// The text before the last colon gets "GMT+" in front of it, so "10:00" becomes
			// "GMT+10" and "5:30" becomes "GMT+5", and the minutes are dropped. With no colon,
			// lastIndexOf gives -1 and substring throws, and a null string throws too; both cases
			// fall back to the device's default zone.
			conditions.setTimeZone(TimeZone.getTimeZone("GMT+" + timezone.substring(0,
					timezone.lastIndexOf(":"))));
		} catch (Exception e) {
			Log.e(TAG, "Error parsing timezone: " + timezone);
			conditions.setTimeZone(TimeZone.getDefault());
		}
	}

	public void unmarshalWindForecast(List<WindForecast> windForecast, JSONArray input) throws JSONException, InvalidDataException {
		// Entries are not filtered by age. A missing "t", "d" or "s" throws and ends the loop, and
		// entries added before it stay in the list.
		for (int i=0;i<input.length(); i++)
		{
			JSONObject obj = input.getJSONObject(i);
			WindForecast wind = new WindForecast();

				try
				{
				wind.setWindTimestamp(parseISO8601(obj.getString("t")));
				} catch (ParseException e) {
					throw new InvalidDataException("Error parsing wind timestamp", e);
				}

				wind.setWindDirection(obj.getString("d"));
				wind.setWindSpeed(obj.getInt("s"));

			windForecast.add(wind);
		}
		
	}

	public void unmarshalTodaysForecast(LocationConditions conditions, JSONArray weather) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date is formatted in the location's zone, so the zone must be set first, for
		// example by unmarshalTimezone.
		sdf.setTimeZone(conditions.getTimeZone());
		String dateString = sdf.format(new Date());
		for(int i=0;i<weather.length();i++)
		{
			// A failure on any entry is silently ignored, and the loop moves on to the next entry.
			try {
			JSONObject day = weather.getJSONObject(i);
			String date = day.getString("date");

			// The match is on a prefix, so a date with a time part still matches. If several
			// entries match, the last one wins.
			if(date.startsWith(dateString))
			{
				String icon = day.getString("icon");
				conditions.setCurrentPrecis(icon);
				
			}
			} catch (Exception e) {
			}
		}
	}
}
