/*
 * One tide event's state, time and height, set only in the constructor; Tides creates these and
 * keeps them ordered by time.
 */
package com.priratra.hurleysurf.domain;

import java.io.Serializable;
import java.util.Date;

public class TideEvent implements Serializable {

    private static final long serialVersionUID = 3893860375760058741L;

    /**
     * Rising and Falling are also what Tides.getTideState reports between events.
     */
    public enum TideState {High, Low, Rising, Falling}

    private TideState state;
    private Date time;
    private Double height;

    public TideEvent(TideState state, Date time, Double height) {
        this.state = state;
        this.time = time;
        this.height = height;
    }

    public Double getHeight() {
        return height;
    }

    public Date getTime() {
        return time;
    }

    public TideState getState() {
        return state;
    }
}
