/*
 * Stand-in for the Baidu map SDK's geocoding search, which no registry serves. The app only
 * declares a field of this type and never makes one.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
}
