/*
 * Stand-in for the Baidu search SDK's GeoCodeResult (address to point). The stand-in GeoCoder is only
 * asked the other way, so it never sends one.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
