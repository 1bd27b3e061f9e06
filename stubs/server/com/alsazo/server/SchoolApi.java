/*
 * Driving-school calls of the backend replacement (see Backend): the schools near a point and the
 * coaches of one school, from the "schools" and "coaches" of data.json. Parameter names are the ones com.alsazo.jdata.httpPost
 * sends.
 */
package com.alsazo.server;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alsazo.server.Backend.Refusal;
import com.alsazo.server.Backend.Request;

class SchoolApi {

    static final String[] COACH = {"coachid", "coach_name", "coach_avatar", "sex", "age", "mobile", "email", "school",
            "car_type", "introduction", "teach_score", "attitude_score", "order_num", "province", "city", "drive_age"};

    static void register(Backend b) {
        Store s = b.store;
        b.on("/test/userapi/school/coach", r -> coach(s, r));
        b.on("/test/userapi/school/list", r -> list(s, r));
    }

    // schools within NEAR_KM of the posted point, nearest first, with their distance
    static JSONObject list(Store s, Request r) throws Exception {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.param("latitude"));
            lng = Double.parseDouble(r.param("longitude"));
        } catch (Exception e) {
            throw new Refusal("0", "位置参数错误");
        }
        return Backend.ok("查询成功").put("data", new JSONObject().put("school_list", AccountApi.near(s.data.getJSONArray("schools"),
                lat, lng, "school_name", "address", "image", "introduction", "distance")));
    }

    // the coaches whose school is the one named
    static JSONObject coach(Store s, Request r) throws Exception {
        String name = AccountApi.required(r, "schoolName", "驾校名称");
        if (s.find("schools", "school_name", name) == null) {
            throw new Refusal("0", "没有该驾校");
        }
        JSONArray list = new JSONArray();
        JSONArray coaches = s.data.getJSONArray("coaches");
        for (int i = 0; i < coaches.length(); i++) {
            if (coaches.getJSONObject(i).getString("school").equals(name)) {
                list.put(Store.pick(coaches.getJSONObject(i), COACH));
            }
        }
        return Backend.ok("查询成功").put("data", new JSONObject().put("coach_list", list));
    }
}
