/*
 * Holds everything known about one location's current conditions. This covers swell and water
 * data, a surf report with rating, a still image and live stream reference, and tides. It also
 * holds current and past wind, weather, surf and wind forecasts, the time zone, an outage and
 * several flags. It implements ISwellDetails and IStillDetails, so it serves wherever code expects
 * those interfaces. The accessors store and return values directly. findNearestWindForecast is the
 * one method with logic: it picks the wind forecast entry closest to a given time.
 */
package com.priratra.hurleysurf.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LocationConditions implements ISwellDetails, IStillDetails, Serializable {

    private static final long serialVersionUID = -815207170677032278L;
    /**
     * Starts at 9.3 rather than null, so getSwellPeriod returns 9.3 until a setter replaces it,
     * unlike the other swell fields.
     */
    private Double swellPeriod = 9.3; // Default value

    private String liveStream;
    private String swellDirection;
    private String surfReporter;
    private Date surfReportTimestamp;
    private String surfReport;
    private Integer surfRating;
    private String currentPrecis;
    private String swellSize;
    private Double waterTemperature;
    private String stillThumbUrl;
    private Date stillTimestamp;
    /**
     * Tides, current wind and the four lists start as empty objects, so their getters return
     * non-null values unless a setter is passed null; timeZone and outage start null.
     */
    private Tides tides = new Tides();
    private WindConditions currentWind = new WindConditions();
    private List<WeatherForecast> weatherForecast = new ArrayList<>();
    private List<SurfForecast> surfForecast = new ArrayList<>();
    private List<WindConditions> windHistory = new ArrayList<>();
    private TimeZone timeZone;
    private List<WindForecast> windForecast = new ArrayList<>();
    private Outage outage;
    private String aspectRatio;
    private boolean isCameraData, isFree;
    /**
     * setFree and setFreeNull each change only their own field; nothing here keeps the two in
     * step.
     */
    private boolean isFreeNull;

    public String getLiveStream() {
        return liveStream;
    }

    public void setLiveStream(String liveStream) {
        this.liveStream = liveStream;
    }

    public String getSwellDirection() {
        return swellDirection;
    }

    public void setSwellDirection(String swellDirection) {
        this.swellDirection = swellDirection;
    }

    public Double getSwellPeriod() {
        return swellPeriod;
    }

    public void setSwellPeriod(Double swellPeriod) {
        this.swellPeriod = swellPeriod;
    }

    public String getSurfReporter() {
        return surfReporter;
    }

    public void setSurfReporter(String surfReporter) {
        this.surfReporter = surfReporter;
    }

    public Integer getSurfRating() {
        return surfRating;
    }

    public void setSurfRating(Integer surfRating) {
        this.surfRating = surfRating;
    }

    public Date getSurfReportTimestamp() {
        return surfReportTimestamp;
    }

    public void setSurfReportTimestamp(Date surfReportTimestamp) {
        this.surfReportTimestamp = surfReportTimestamp;
    }

    public String getSurfReport() {
        return surfReport;
    }

    public void setSurfReport(String surfReport) {
        this.surfReport = surfReport;
    }

    public Double getWaterTemperature() {
        return waterTemperature;
    }

    public void setWaterTemperature(Double waterTemperature) {
        this.waterTemperature = waterTemperature;
    }

    public String getCurrentPrecis() {
        return currentPrecis;
    }

    public void setCurrentPrecis(String currentPrecis) {
        this.currentPrecis = currentPrecis;
    }

    public String getSwellSize() {
        return swellSize;
    }

    public void setSwellSize(String swellSize) {
        this.swellSize = swellSize;
    }

    public String getStillThumbUrl() {
        return stillThumbUrl;
    }

    public void setStillThumbUrl(String stillThumbUrl) {
        this.stillThumbUrl = stillThumbUrl;
    }

    public Date getStillTimestamp() {
        return stillTimestamp;
    }

    public void setStillTimestamp(Date stillTimestamp) {
        this.stillTimestamp = stillTimestamp;
    }

    public void setTides(Tides tides) {
        this.tides = tides;
    }

    public Tides getTides() {
        return tides;
    }

    public WindConditions getCurrentWind() { return currentWind; }

    public void setCurrentWind(WindConditions currentWind) { this.currentWind = currentWind; }

    /**
     * Returns the live list, not a copy, so callers that change it change this object; the other
     * list getters behave the same way.
     */
    public List<WeatherForecast> getWeatherForecast() {
        return weatherForecast;
    }

    public void setWeatherForecast(List<WeatherForecast> weatherForecast) {
        this.weatherForecast = weatherForecast;
    }

    /**
     * There is no setter for surfForecast; callers fill it by adding to the list this getter
     * returns.
     */
    public List<SurfForecast> getSurfForecast() {
        return surfForecast;
    }

    public List<WindConditions> getWindHistory() {
        return windHistory;
    }

    public void setWindHistory(List<WindConditions> windHistory) {
        this.windHistory = windHistory;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public List<WindForecast> getWindForecast() { return windForecast; }

    public void setWindForecast(List<WindForecast> forecast) { this.windForecast = forecast; }

    /**
     * Finds the forecast closest to now within an exclusive three-hour window on either side. It
     * returns null if the list is empty or no entry falls inside. An exact time match returns at
     * once. On equal distance the earlier list entry wins, because the comparison is strict.
     * Example: now 12:00 with forecasts at 09:00, 10:30 and 13:00 gives diffs of 3h, 1.5h and -1h;
     * 09:00 falls outside the window and 13:00 beats 10:30. Every forecast needs a non-null
     * timestamp.
     */
    public WindForecast findNearestWindForecast(Date now) {

        WindForecast forecast, bestForecast = null;
        long bestDiff = Long.MAX_VALUE;
        long maxDiff = 10800000L; // 3 hours
        long diff;

        for (int i = 0; i < windForecast.size(); i++) {
            forecast = windForecast.get(i);
            diff = now.getTime() - forecast.getWindTimestamp().getTime();
            if (diff == 0L)
                return forecast;
            if (diff > -maxDiff && diff < maxDiff) {
                if (Math.abs(diff) < Math.abs(bestDiff)) {
                    bestForecast = forecast;
                    bestDiff = diff;
                }
            }
        }
        return bestForecast;
    }

    public Outage getOutage() {
        return outage;
    }

    public void setOutage(Outage outage) {
        this.outage = outage;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public boolean isCameraData() {
        return isCameraData;
    }

    public void setCameraData(boolean cameraData) {
        isCameraData = cameraData;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public boolean isFreeNull() {
        return isFreeNull;
    }

    public void setFreeNull(boolean freeNull) {
        isFreeNull = freeNull;
    }
}
