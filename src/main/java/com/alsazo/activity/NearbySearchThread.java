/*
 * Posts the search position, plus a city when one is set, to the map profile endpoint. It then
 * stops the loader and hands the answer to the activity's handler under what 1, inside a bundle
 * under "result". A network exception becomes a text answer, so a failed request still produces a
 * message.
 */
package com.alsazo.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import android.os.Bundle;
import android.os.Message;

import com.alsazo.cofig.web;
import com.alsazo.util.httpUtil;

/**
 * 查找位置附近的教练（map/profile1），应答交给SearchHandler（what 1）；带city时查该城市的教练
 */
class NearbySearchThread extends Thread {

	private ExcSearchActivity activity;
	private String latitude;
	private String longitude;
	/**
	 * This class leaves city null, and a subclass sets it to narrow the search to one city.
	 */
	String city;

	NearbySearchThread(ExcSearchActivity activity, String latitude, String longitude) {
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// City is added first, and only when set; latitude and longitude are always sent after it.
		if (city != null) {
			params.add(new BasicNameValuePair("city", city));
		}
		params.add(new BasicNameValuePair("latitude", latitude));
		params.add(new BasicNameValuePair("longitude", longitude));
		String response;
		try {
			response = new httpUtil(activity).execute_post(web.url_map_profile1(activity), params);
		} catch (Exception e) {
			// e.getMessage() can be null, in which case the text is the prefix followed by "null".
			response = "网络连接失败:" + e.getMessage();
		}
		activity.loader.ProgressStop();
		Message responseMsg = new Message();
		responseMsg.what = 1;
		Bundle b = new Bundle();
		b.putString("result", response);
		responseMsg.setData(b);
		activity.handler.sendMessage(responseMsg);
	}
}
