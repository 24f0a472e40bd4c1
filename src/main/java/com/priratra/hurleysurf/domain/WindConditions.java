/*
 * Holds one wind reading: its time, air temperature, direction, speed and gust. Every field is an
 * object type, so any part of a reading can be absent (null), and the class is Serializable.
 */
package com.priratra.hurleysurf.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * One wind reading: time, air temperature, direction, speed and gust.
 */
public class WindConditions implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The getter and setter pass the same Date object, not a copy, so changing that Date elsewhere
     * changes this reading too.
     */
    private Date windTimestamp;
    /**
     * Boxed, so a missing value is null; unboxing a null one into a primitive throws
     * NullPointerException.
     */
    private Double airTemperature;
    private String windDirection;
    private Integer windSpeed;
    private Integer windGust;

    public Date getWindTimestamp() { return windTimestamp; }

    public void setWindTimestamp(Date windTimestamp) { this.windTimestamp = windTimestamp; }

    public Double getAirTemperature() { return airTemperature; }

    public void setAirTemperature(Double airTemperature) { this.airTemperature = airTemperature; }

    public String getWindDirection() { return windDirection; }

    public void setWindDirection(String windDirection) { this.windDirection = windDirection; }

    public Integer getWindSpeed() { return windSpeed; }

    public void setWindSpeed(Integer windSpeed) { this.windSpeed = windSpeed; }

    public Integer getWindGust() { return windGust; }

    public void setWindGust(Integer windGust) { this.windGust = windGust; }
}
