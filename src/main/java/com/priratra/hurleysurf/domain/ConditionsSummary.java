/*
 * Summarizes one location's swell, water temperature and latest still image behind the
 * ISwellDetails and IStillDetails interfaces, so code written against those interfaces can read or
 * fill a summary and a full LocationConditions alike. Any field may be null; the default
 * constructor leaves every one null.
 */
package com.priratra.hurleysurf.domain;

import java.io.Serializable;
import java.util.Date;

public class ConditionsSummary implements ISwellDetails, IStillDetails, Serializable {

    private static final long serialVersionUID = 6564151977064024866L;

    private String swellSize;
    private String swellDirection;
    private Double swellPeriod;
    private Double waterTemperature;

    private String thumbUrl;
    private Date thumbTimestamp;

    public ConditionsSummary() {
    }

    /**
     * swellPeriod is not a parameter, so it stays null until setSwellPeriod is called. The
     * timestamp is stored as the caller's own Date instance.
     */
    public ConditionsSummary(String swellSize, String swellDirection, Double waterTemperature, String thumbUrl, Date thumbTimestamp) {
        super();

        this.swellSize = swellSize;
        this.swellDirection = swellDirection;
        this.waterTemperature = waterTemperature;

        this.thumbTimestamp = thumbTimestamp;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public String getSwellSize() {
        return swellSize;
    }

    @Override
    public String getSwellDirection() {
        return swellDirection;
    }

    @Override
    public Double getWaterTemperature() {
        return waterTemperature;
    }

    @Override
    public String getStillThumbUrl() {
        return thumbUrl;
    }

    @Override
    public Date getStillTimestamp() {
        return thumbTimestamp;
    }

    @Override
    public void setStillThumbUrl(String value) {
        this.thumbUrl = value;
    }

    /**
     * Copies the Date, so later changes to the caller's instance do not reach this summary; null
     * clears the timestamp.
     */
    @Override
    public void setStillTimestamp(Date value) {
        if (value == null)
            this.thumbTimestamp = null;
        else
            this.thumbTimestamp = new Date(value.getTime());
    }

    @Override
    public void setSwellDirection(String value){
        this.swellDirection=value;
    }

    @Override
    public void setSwellSize(String value){
        this.swellSize=value;
    }
    @Override
    public void setWaterTemperature(Double value){this.waterTemperature=value;}
    @Override
    public void setSwellPeriod(Double value){
        this.swellPeriod=value;
    }

    @Override
    public Double getSwellPeriod(){
        return this.swellPeriod;
    }


}
