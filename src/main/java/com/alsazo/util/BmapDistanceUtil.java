/*
 * Uses the haversine formula on a sphere with the radius below; the map SDK's LatLng only holds
 * the coordinates.
 */
package com.alsazo.util;

import com.baidu.mapapi.model.LatLng;

/**
 * Straight-line distance between two map points.
 */
public class BmapDistanceUtil {

	private static final double EARTH_RADIUS = 6378137.0; // 地球半径,米

	// 两点间直线距离,整公里(向下取整); the points are given longitude first
	public static int GetShortDistanceKm(double lon1, double lat1, double lon2, double lat2) {
		// LatLng takes latitude first, so the arguments are swapped here.
		LatLng p1 = new LatLng(lat1, lon1);
		LatLng p2 = new LatLng(lat2, lon2);
		double radLat1 = Math.toRadians(p1.latitude);
		double radLat2 = Math.toRadians(p2.latitude);
		double a = Math.sin((radLat2 - radLat1) / 2);
		double b = Math.sin(Math.toRadians(p2.longitude - p1.longitude) / 2);
		double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
		double meters = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
		// The cast truncates, so 1999 m gives 1 and anything under 1000 m gives 0.
		return (int) (meters / 1000);
	}
}
