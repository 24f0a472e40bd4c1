/*
 * Describes one forecast day: its date and short weekday name, a conditions label, and two
 * ForecastPoint entries for morning and afternoon with swell and wind figures. setDay derives the
 * weekday name from the date. setConditions turns a colour code into a label and rejects unknown
 * codes. The am and pm points are created with the forecast and have no setters, so callers fill
 * them through their getters.
 */
package com.priratra.hurleysurf.domain;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

public class SurfForecast implements Serializable {
    private static final long serialVersionUID = 1015381952846445775L;

    private Calendar day;
    private String dayName;
    private String conditions;
    private ForecastPoint am = new ForecastPoint();
    private ForecastPoint pm = new ForecastPoint();

    public Calendar getDay() {
        return day;
    }

    /**
     * Keeps dayName in step with day; for a Monday and an English locale it stores "Mon". A null
     * day is assigned first and then throws a NullPointerException, leaving dayName as it was.
     */
    public void setDay(Calendar day, Locale locale) {
        this.day = day;
        this.dayName = day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);
    }

    public String getDayName() {
        return dayName;
    }

    public String getConditions() {
        return conditions;
    }

    /**
     * Matching is exact and case-sensitive: "lightgreen" gives "Good", but "Red" throws
     * IllegalArgumentException and leaves the previous label. Null and the empty string both store
     * "".
     */
    public void setConditions(String value) {
        if ("red".equals(value))
            this.conditions = "Terrible";
        else if ("orange".equals(value))
            this.conditions = "Average";
        else if ("yellow".equals(value))
            this.conditions = "Not Bad";
        else if ("lightgreen".equals(value))
            this.conditions = "Good";
        else if ("green".equals(value))
            this.conditions = "Epic";
        else if ("".equals(value) || value == null)
            this.conditions = "";
        else
            throw new IllegalArgumentException("Not a valid surf condition");
    }

    public ForecastPoint getAm() {
        return am;
    }

    public ForecastPoint getPm() {
        return pm;
    }

    /**
     * An inner, non-static class, so each point holds a reference to its SurfForecast, and
     * serializing a point also writes its owner.
     */
    public class ForecastPoint implements Serializable {
        private static final long serialVersionUID = 3102463601481242355L;

        /**
         * Strings and height and wind speed start empty or zero, while period starts null.
         */
        private String direction = "";
        private Integer height = 0;
        private String heightText = "";
        private Integer period;
        private Integer windSpeed = 0;
        private String windDirection = "";

        public void setSwellDirection(String direction) {
            this.direction = direction;
        }

        public String getSwellDirection() {
            return this.direction;
        }

        public Integer getSwellHeight() {
            return height;
        }

        public void setSwellHeight(Integer value) {
            this.height = value;
        }

        public String getSwellHeightText() {
            return heightText;
        }

        public void setSwellHeightText(String value) {
            this.heightText = value;
        }

        public Integer getSwellPeriod() {
            return period;
        }

        public void setSwellPeriod(Integer value) {
            this.period = value;
        }

        public Integer getWindSpeed() {
            return windSpeed;
        }

        public void setWindSpeed(Integer value) {
            this.windSpeed = value;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public void setWindDirection(String value) {
            this.windDirection = value;
        }
    }
}
