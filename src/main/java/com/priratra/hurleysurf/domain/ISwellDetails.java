/*
 * Get and set swell size, direction and period plus water temperature; ConditionsSummary and
 * LocationConditions both implement it, so callers can treat either alike.
 */
package com.priratra.hurleysurf.domain;

public interface ISwellDetails {
    public String getSwellSize();
    public String getSwellDirection();
    public Double getWaterTemperature();
    public Double getSwellPeriod();

    public void setSwellDirection(String value);
    public void setSwellPeriod(Double value);
    public void setSwellSize(String value);
    public void setWaterTemperature(Double value);
}
