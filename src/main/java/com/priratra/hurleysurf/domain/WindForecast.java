package com.priratra.hurleysurf.domain;

/**
 * A forecast wind: time, direction and speed.
 */
public class WindForecast extends WindConditions {

    private static final long serialVersionUID = 1L;
}
