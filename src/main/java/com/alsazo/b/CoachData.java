package com.alsazo.b;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alsazo.util.JsonUtil;

/**
 * Splits the coach search answer ({"data":{"coach_list":[...]}}, as map/profile1 gives it) by
 * category. A coach's "category" names one or more categories, joined by ",".
 */
public class CoachData {

	/**
	 * The category text that sparring coaches carry.
	 */
	static final String SPARRING = "陪练教练";

	// the coaches of one category in answer order; null when the answer has none or can't be read
	public static List findCoaches(String result, String category) {
		List<Coach> list = new ArrayList<Coach>();
		try {
			JSONObject json = new JSONObject(result);
			// A missing "data" or "coach_list" throws JSONException, and the method returns null.
			JSONObject json_data = new JSONObject(json.getString("data"));
			JSONArray jsonArray = new JSONArray(json_data.getString("coach_list"));
			List<Map<String, String>> listMap = JsonUtil.toHashMapList(jsonArray);

			for (int i = 0; i < listMap.size(); i++) {
				Map<String, String> m = listMap.get(i);
				// Wrapping both sides in commas matches only whole names. "陪练教练,X" matches 陪练教练,
				// but "陪练" would not match it.
				if (m.get("category") == null
						|| !("," + m.get("category") + ",").contains("," + category + ",")) {
					continue;
				}
				Coach info = new Coach();
				info.setCoachid(m.get("coachid"));
				info.setCoach_name(m.get("coach_name"));
				info.setCoach_avatar(m.get("coach_avatar"));
				info.setSex(m.get("sex"));
				info.setMobile(m.get("mobile"));
				info.setEmail(m.get("email"));
				info.setCity(m.get("city"));
				info.setSchool(m.get("school"));
				info.setCar_type(m.get("car_type"));
				info.setIntroduction(m.get("introduction"));
				info.setCategory(m.get("category"));
				info.setDistance(m.get("distance"));
				info.setPrice(m.get("price"));
				info.setRating(m.get("rating"));
				list.add(info);
			}
		} catch (JSONException e) {
			// Any parse error gives null rather than a partial list.
			return null;
		}
		// An empty match also gives null, so callers can't tell "none" from "unreadable".
		return list.size() == 0 ? null : list;
	}

	public static List findSparringCoaches(String result) {
		return findCoaches(result, SPARRING);
	}
}
