package com.priratra.hurleysurf.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FormatHelper {

	private TimeZone tz;
	private Locale locale;
	/**
	 * SimpleDateFormat keeps mutable state, so one FormatHelper should not be used from several
	 * threads at once.
	 */
	private SimpleDateFormat timeFormat, timeAndDateFormat, hourFormat, dayNameFormat;
	
	//setup our class level variables
	public FormatHelper(Locale locale)
	{
		// Defaults to Brisbane time whatever the device's own time zone.
		this(TimeZone.getTimeZone("Australia/Brisbane"), locale);
	}
	public FormatHelper(TimeZone tz, Locale locale)
	{
		this.tz = tz;
		this.locale = locale;
		
		// "h:mmaa" gives e.g. "3:05PM", which asTime lowercases to "3:05pm".
		timeFormat = new SimpleDateFormat("h:mmaa", locale);
		timeFormat.setTimeZone(tz);
		
		timeAndDateFormat = new SimpleDateFormat("h:mmaa EEE dd MMM", locale);
		timeAndDateFormat.setTimeZone(tz);
		
		
		hourFormat = new SimpleDateFormat("haa", locale);
		hourFormat.setTimeZone(tz);
		
		dayNameFormat = new SimpleDateFormat("EEE", locale);
		dayNameFormat.setTimeZone(tz);
	}
	
	
	
	
	/*
	 * Method for formatting a date to a string time
	 */
	public String asTime(Date time)
	{
		return timeFormat.format(time).toLowerCase();
	}
	
	/*
	 * Method for formatting a date to a string hour
	 */
	public String asHour(Date time)
	{
		return hourFormat.format(time).toLowerCase();
	}
	
	public String asDay(Date time)
	{
		return dayNameFormat.format(time);
	}
	
	
	/*
	 * Method for formatting a date to a string time and date
	 */
	public String asTimeAndDate(Date time)
	{
		return timeAndDateFormat.format(time);
	}
	
	/*
	 * Method for showing the time in ago format
	 */
	public String asAgo(long seconds) // takes delay in seconds
	{
		
		String ago;
		// Units truncate, never round: 119 gives "1 min" and 7200 gives "2 hours". Days are never
		// used, and negative input falls into the seconds branch.
		if(seconds < 60)
		{
			if(seconds == 1)
				ago = String.format("%d sec", seconds);
			else
				ago = String.format("%d secs", seconds);
		}
		else
		{
			//minutes
			long minutes = (seconds / 60);
			
			if(minutes < 60)
			{
				if(minutes == 1)
					ago = String.format("%d min", minutes);
				else
					ago = String.format("%d mins", minutes);
			}
			else
			{
				long hours = (minutes / 60);
				if(hours == 1)
					ago = String.format("%d hour", hours);
				else
					ago = String.format("%d hours", hours);
			}				
		}
		
		return ago;
	}
	
	
	public String roundDistance(float distanceTo){
		int rounded = Math.round(distanceTo);
		if(rounded < 1000)
		{
			return String.format("%dm", rounded);
		}
		else
		{
			// Rounds to whole metres first: 999.6 becomes 1000 and shows "1.0km", and 1540.4 shows
			// "1.5km".
			return String.format("%.01fkm", rounded / 1000F);
		}
	}

}
