/*
 * Holds a place's text address with its latitude and longitude as doubles.
 */
package com.prideren.im.msglist.commons.models;

public class LocationInfo {
    public String address;
    public double lat;
    public double lon;
}
