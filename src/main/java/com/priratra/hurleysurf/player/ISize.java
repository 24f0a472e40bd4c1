package com.priratra.hurleysurf.player;

/**
 * Size interface for defining height and width vars
 */
public interface ISize {
    /**
     * Both values take part in equality and hashing through SizeEqualsAndHashCode.
     */
    int height();
    int width();
}
