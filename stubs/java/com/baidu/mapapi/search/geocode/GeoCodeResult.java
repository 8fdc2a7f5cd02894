// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.GeoCodeResult): a forward geocoding result;
// the stand-in GeoCoder does no forward geocoding, so none is ever made.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
