/*
 * Holds one store's name, two address lines, suburb, state, postcode, phone and coordinates as
 * plain fields behind getters and setters. It is Serializable, so an instance can be passed on as
 * a serialized object. Every field starts as null, or 0.0 for the coordinates, until its setter is
 * called.
 */
package com.priratra.hurleysurf.domain;

import java.io.Serializable;

/**
 * A store read from the bundled hurley.csv asset.
 */
public class HurleyStore implements Serializable {

    /**
     * Kept fixed so Java serialization accepts data written by a build with the same fields;
     * change it when the fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String address1;
    private String address2;
    private String suburb;
    private String state;
    private String postcode;
    private String phone;
    /**
     * Primitive doubles, so a store whose coordinates were never set reads as 0.0, 0.0 rather than
     * null.
     */
    private double latitude;
    private double longitude;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getAddress1() { return address1; }

    public void setAddress1(String address1) { this.address1 = address1; }

    public String getAddress2() { return address2; }

    public void setAddress2(String address2) { this.address2 = address2; }

    public String getSuburb() { return suburb; }

    public void setSuburb(String suburb) { this.suburb = suburb; }

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }

    public String getPostcode() { return postcode; }

    public void setPostcode(String postcode) { this.postcode = postcode; }

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }
}
