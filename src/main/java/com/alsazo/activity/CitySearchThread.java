/*
 * Reuses the nearby search with the activity's stored position, setting the city that the parent's
 * run adds when it is non-null.
 */
package com.alsazo.activity;

/**
 * 查找所选城市的教练（map/profile1带city，距离从用户位置算起），应答交给SearchHandler（what 1）
 */
class CitySearchThread extends NearbySearchThread {

	CitySearchThread(ExcSearchActivity activity, String city) {
		super(activity, activity.latitude, activity.longitude);
		this.city = city;
	}
}
