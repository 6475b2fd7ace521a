// Stand-in for the Baidu Map SDK's GeoCodeResult (not served by any registry): a forward geocode
// answer; the stand-in geocoder never gives one.
package com.baidu.mapapi.search.geocode;

/**
 * Empty, unlike the Baidu SDK's GeoCodeResult, which carries the found location and address.
 */
public class GeoCodeResult {
}
