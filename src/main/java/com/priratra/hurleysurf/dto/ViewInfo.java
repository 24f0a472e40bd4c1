/*
 * Holds a view's width and height, both 0 until set.
 */
package com.priratra.hurleysurf.dto;

/**
 * The measured size of a view.
 */
public class ViewInfo {

    private int width;
    private int height;

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }
}
