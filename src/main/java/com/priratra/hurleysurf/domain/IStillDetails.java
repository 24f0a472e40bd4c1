/*
 * Get and set a still image's URL and timestamp; ConditionsSummary and LocationConditions
 * implement it.
 */
package com.priratra.hurleysurf.domain;

import java.util.Date;

public interface IStillDetails {
    public String getStillThumbUrl();
    public Date getStillTimestamp();
    public void setStillThumbUrl(String value);
    public void setStillTimestamp(Date value);
}
