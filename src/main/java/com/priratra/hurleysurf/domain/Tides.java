/*
 * Keeps tide events sorted by time and answers questions about a moment: the last event at or
 * before it, the first after it, the one after that, progress between them, and the current state.
 * Each query has an overload that uses the current clock. Every lookup scans in order and relies
 * on the sort in addTideEvent.
 */
package com.priratra.hurleysurf.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Tides implements Serializable {

    private static final long serialVersionUID = 8455331592066394024L;

    private List<TideEvent> tides = new ArrayList<>();

    public void addTideEvent(TideEvent.TideState state, Date time, double height) {
        tides.add(new TideEvent(state, time, height));
        // Resorting after every insert keeps the list ordered whatever order events arrive in; the
        // sort is stable, so equal times keep their insertion order.
        Collections.sort(tides, new Comparator<TideEvent>() {
            @Override
            public int compare(TideEvent lhs, TideEvent rhs) {
                return lhs.getTime().compareTo(rhs.getTime());
            }
        });
    }

    public List<TideEvent> getTides() {
        return Collections.unmodifiableList(tides);
    }

    public TideEvent getPreviousTide() {
        return getPreviousTide(new Date());
    }

    /**
     * An event exactly at now counts as previous, since only events strictly after now stop the
     * loop, so this and getNextTide never return the same event.
     */
    public TideEvent getPreviousTide(Date now) {
        // loop through tides and return the last one not after now
        TideEvent prevTide = null;
        for (TideEvent tide : tides) {
            if (tide.getTime().after(now))
                break;
            prevTide = tide;
        }
        return prevTide;
    }

    public TideEvent getNextTide() {
        return getNextTide(new Date());
    }

    public TideEvent getNextTide(Date now) {
        // loop through tides and return the first one following now
        for (TideEvent tide : tides) {
            if (tide.getTime().after(now))
                return tide;
        }
        return null;
    }

    public TideEvent getFollowingTide() {
        return getFollowingTide(new Date());
    }

    /**
     * The flag is set on the first event after now, and the loop returns the event following it,
     * or null when there is none.
     */
    protected TideEvent getFollowingTide(Date now) {
        boolean foundNext = false;
        for (TideEvent tide: tides){
            if(foundNext)
                return tide;
            if(tide.getTime().after(now))
                foundNext=true;
        }
        return null;
    }

    public Double getTidePercentage() {
        return getTidePercentage(new Date());
    }

    /**
     * Follows a half cosine from 0 after a low to 1 before a high, reversed after a high. Example:
     * a low at 06:00, a high at 12:00 and now 09:00 give p 0.5, cos(1.5π) 0 and c 0.5. Without
     * both events it returns 0.5. prev is at or before now and next strictly after, so t2 always
     * exceeds t1.
     */
    protected Double getTidePercentage(Date now) {
        TideEvent next = getNextTide(now);
        TideEvent prev = getPreviousTide(now);

        if (next == null || prev == null)
            return .5;

        // Convert ms to hours
        double t = now.getTime() / 3.6E06;
        double t1 = prev.getTime().getTime() / 3.6E06;
        double t2 = next.getTime().getTime() / 3.6E06;

        double p = (t - t1) / (t2 - t1);
        double a1 = Math.PI * (1.0 + p);
        double c = (Math.cos(a1) + 1.0) / 2.0;
        if (prev.getState() == TideEvent.TideState.High)
            c = 1.0 - c;
        return c;
    }

    public TideEvent.TideState getTideState() {
        return getTideState(new Date());
    }

    /**
     * Within 30 minutes of the next event its state wins, and that check comes before the previous
     * event's window. Outside both windows, the result is Rising when heading to a high or past a
     * low, otherwise Falling. It returns null when there are no events.
     */
    public TideEvent.TideState getTideState(Date now) {
        TideEvent next = getNextTide(now);
        TideEvent prev = getPreviousTide(now);

        if (next == null && prev == null)
            // There are no tides.
            return null;

        if (next != null && next.getTime().getTime() - now.getTime() < 1800000L)
            // Less than 30 minutes until next tide.
            return next.getState();

        if (prev != null && now.getTime() - prev.getTime().getTime() < 1800000L)
            // Less than 30 minutes since last tide.
            return prev.getState();

        if ((next != null && TideEvent.TideState.High.equals(next.getState())) || (prev != null && TideEvent.TideState.Low.equals(prev.getState())))
            return TideEvent.TideState.Rising;

        return TideEvent.TideState.Falling;
    }
}
