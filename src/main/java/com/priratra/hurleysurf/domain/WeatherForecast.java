/*
 * One day's weather forecast: the day, a maximum and minimum, and the weatherPrecis and
 * weatherIcon strings, set in the constructor and exposed read-only.
 */
package com.priratra.hurleysurf.domain;

import java.io.Serializable;
import java.util.Calendar;

public class WeatherForecast implements Serializable {

    private static final long serialVersionUID = -7548936461458263956L;

    private Calendar day;
    private Integer max;
    private Integer min;
    private String weatherPrecis;
    private String weatherIcon;

    /**
     * max and min arrive as ints and are boxed, so getMax and getMin never return null for an
     * object built here.
     */
    public WeatherForecast(Calendar day, int max, int min, String weatherPrecis,
                           String weatherIcon) {
        this.day = day;
        this.max = max;
        this.min = min;
        this.weatherPrecis = weatherPrecis;
        this.weatherIcon = weatherIcon;
    }

    public Calendar getDay() {
        return day;
    }

    public Integer getMax() {
        return max;
    }

    public Integer getMin() {
        return min;
    }

    public String getWeatherPrecis() {
        return weatherPrecis;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }
}
