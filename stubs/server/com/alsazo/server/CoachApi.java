/*
 * Coach, field and booking calls of the backend replacement (see Backend): the coach profile,
 * blog posts, consults, a coach's products (time slots), fields, the booking of slots, the search
 * for coaches with free slots and the grab-order request. A product is one coach's hour on one
 * date for one subject; its id is coachid_subject_yyMMddHH. An hour holds products.total_num
 * pupils, counted over the live orders (see OrderApi). Parameter names are the ones
 * com.alsazo.jdata.httpPost sends.
 */
package com.alsazo.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alsazo.server.Backend.Refusal;
import com.alsazo.server.Backend.Request;

class CoachApi {

    static final String COACH = "/test/userapi/coach/";
    static final String[] FIELD = {"fieldid", "field_name", "latitude", "longitude", "other", "address", "geohash", "introduction", "pictures"};
    static final String[] FIELD_COACH = {"attitude_score", "coach_avatar", "coach_name", "coachid", "good_comment", "order_num", "teach_score"};
    static final String[] SEARCH_COACH = {"coach_name", "coachid", "teach_score", "attitude_score", "good_comment", "coach_avatar", "order_num",
            "latitude", "longitude", "subject_2_price", "subject_3_price", "school", "introduction"};

    static void register(Backend b) {
        Store s = b.store;
        b.on(COACH + "profile", r -> profile(s, r));
        b.on(COACH + "blogs", r -> blogs(s, r));
        b.on(COACH + "consult", r -> consult(s, r));
        b.on(COACH + "product", r -> products(s, r));
        b.on(COACH + "submit", r -> submit(s, r));
        b.on(COACH + "search", r -> search(s, r));
        b.on(COACH + "request", r -> request(s, r));
        b.on("/test/userapi/field/profile", r -> field(s, r));
        b.on("/test/userapi/field/list", r -> fieldList(s, r));
    }

    static JSONObject coach(Store s, String coachid) throws Exception {
        JSONObject coach = coachid == null ? null : s.find("coaches", "coachid", coachid);
        if (coach == null) {
            throw new Refusal("0", "教练不存在");
        }
        return coach;
    }

    static String subject(Request r) throws Refusal {
        String subject = r.param("subject");
        if (!"2".equals(subject) && !"3".equals(subject)) {
            throw new Refusal("0", "科目错误");
        }
        return subject;
    }

    // the dates and hours asked for, "yyMMddHH" joined with "-", each a real date and an hour of the timetable
    static List<String> slots(Store s, String datetimes) throws Exception {
        List<String> hours = new ArrayList<>();
        JSONArray all = s.data.getJSONObject("products").getJSONArray("hours");
        for (int i = 0; i < all.length(); i++) {
            hours.add(all.getString(i));
        }
        List<String> slots = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHH");
        format.setLenient(false);
        for (String slot : datetimes.split("-")) {
            try {
                format.parse(slot);
            } catch (Exception e) {
                throw new Refusal("0", "约练时段错误");
            }
            if (slot.length() != 8 || !hours.contains(slot.substring(6)) || slots.contains(slot)) {
                throw new Refusal("0", "约练时段错误");
            }
            slots.add(slot);
        }
        return slots;
    }

    static String price(JSONObject coach, String subject) throws Exception {
        return coach.getString("subject_" + subject + "_price");
    }

    static int used(Store s, String coachid, String slot) throws Exception {
        int used = 0;
        for (JSONObject order : s.orders.values()) {
            String status = order.getString("status");
            if (coachid.equals(order.getString("coachid")) && !status.equals("-1") && !status.equals("0.1")
                    && List.of(order.getString("order_date").split("-")).contains(slot)) {
                used++;
            }
        }
        return used;
    }

    // a slot that has begun or passed has nothing left
    static JSONObject product(Store s, JSONObject coach, String subject, String slot) throws Exception {
        int total = s.data.getJSONObject("products").getInt("total_num");
        int used = used(s, coach.getString("coachid"), slot);
        boolean past = slot.compareTo(new SimpleDateFormat("yyMMddHH").format(new Date())) <= 0;
        return new JSONObject().put("productid", coach.getString("coachid") + "_" + subject + "_" + slot)
                .put("coachid", coach.getString("coachid")).put("date", slot).put("subject", subject)
                .put("price", price(coach, subject)).put("total_num", String.valueOf(total)).put("used_num", String.valueOf(used))
                .put("available_num", String.valueOf(past ? 0 : Math.max(0, total - used)));
    }

    // the coach with its fields, tags, comments and blog count; each call is a visit
    static JSONObject profile(Store s, Request r) throws Exception {
        JSONObject coach = coach(s, r.param("coachId"));
        coach.put("visit_count", String.valueOf(coach.getInt("visit_count") + 1));
        JSONObject data = new JSONObject(coach.toString());
        data.remove("blogs");
        data.remove("fieldids");
        JSONArray fields = new JSONArray();
        JSONArray ids = coach.getJSONArray("fieldids");
        for (int i = 0; i < ids.length(); i++) {
            fields.put(Store.pick(s.find("fields", "fieldid", ids.getString(i)), "fieldid", "field_name", "latitude", "longitude"));
        }
        return Backend.ok("ok").put("data", data.put("field_list", fields).put("blog_num", coach.getJSONArray("blogs").length()));
    }

    static JSONObject blogs(Store s, Request r) throws Exception {
        JSONObject coach = coach(s, r.param("coachId"));
        JSONArray blogs = coach.getJSONArray("blogs");
        int size = AccountApi.PAGE_SIZE, total = blogs.length();
        int page = Math.max(1, AccountApi.parse(r.param("page"), 1));
        int pages = Math.max(1, (total + size - 1) / size);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) {
            list.put(new JSONObject(blogs.getJSONObject(i).toString()).put("coachid", coach.getString("coachid")));
        }
        return Backend.ok("ok").put("data", new JSONObject().put("firstPage", page == 1).put("lastPage", page >= pages)
                .put("pageNumber", page).put("pageSize", size).put("totalPage", pages).put("totalRow", total).put("list", list));
    }

    static JSONObject consult(Store s, Request r) throws Exception {
        JSONObject coach = coach(s, r.param("coachId"));
        coach.put("consult_count", String.valueOf(coach.getInt("consult_count") + 1));
        s.consults.add(new JSONObject().put("coachid", coach.getString("coachid")).put("create_date", s.now()));
        return Backend.ok("正在为您接通客服");
    }

    static JSONObject products(Store s, Request r) throws Exception {
        JSONObject coach = coach(s, r.param("coachId"));
        String subject = subject(r);
        JSONArray list = new JSONArray();
        for (String slot : slots(s, AccountApi.required(r, "datetimes", "约练时段"))) {
            list.put(product(s, coach, subject, slot));
        }
        return Backend.ok("ok").put("data", list);
    }

    // books the slots with one coach at one field: an order waiting for the coach to accept
    static JSONObject submit(Store s, Request r) throws Exception {
        JSONObject user = s.user(r);
        JSONObject coach = coach(s, r.param("coachId"));
        String subject = subject(r);
        String fieldid = r.param("fieldId");
        JSONObject field = fieldid == null ? null : s.find("fields", "fieldid", fieldid);
        if (field == null) {
            throw new Refusal("0", "请选择场地");
        }
        List<String> slots = slots(s, AccountApi.required(r, "datetimes", "约练时段"));
        List<String> ids = new ArrayList<>();
        for (String slot : slots) {
            JSONObject product = product(s, coach, subject, slot);
            if (product.getInt("available_num") == 0) {
                throw new Refusal("0", "所选时段已约满或已过");
            }
            ids.add(product.getString("productid"));
        }
        float unit = Float.parseFloat(price(coach, subject));
        JSONObject order = OrderApi.order(s, user, String.join("-", slots), subject, "0")
                .put("coachid", coach.getString("coachid")).put("coach_name", coach.getString("coach_name"))
                .put("coach_avatar", coach.getString("coach_avatar")).put("fieldid", fieldid).put("field_name", field.getString("field_name"))
                .put("productid", String.join("-", ids)).put("product_price", String.valueOf(unit))
                .put("price", String.valueOf(unit * slots.size())).put("need_pay", String.valueOf(unit * slots.size()));
        return Backend.ok("约练订单提交成功").put("data", new JSONObject().put("orderid", order.getString("orderid")));
    }

    static double number(Request r, String name) throws Refusal {
        try {
            return Double.parseDouble(r.param(name));
        } catch (Exception e) {
            throw new Refusal("0", "位置参数错误");
        }
    }

    // coaches near the point (or at the field given) with free products for the slots; the search is kept
    static JSONObject search(Store s, Request r) throws Exception {
        JSONObject user = s.user(r);
        String subject = subject(r);
        List<String> slots = slots(s, AccountApi.required(r, "datetimes", "约练时段"));
        double lat = number(r, "latitude"), lng = number(r, "longitude");
        String fieldid = r.param("fieldId");
        JSONArray coaches = fieldid == null ? AccountApi.near(s.data.getJSONArray("coaches"), lat, lng, "coachid")
                : coachesAt(s, fieldid);
        JSONArray list = new JSONArray();
        for (int i = 0; i < coaches.length(); i++) {
            JSONObject coach = s.find("coaches", "coachid", coaches.getJSONObject(i).getString("coachid"));
            JSONArray products = new JSONArray();
            for (String slot : slots) {
                JSONObject product = product(s, coach, subject, slot);
                if (product.getInt("available_num") > 0) {
                    products.put(product);
                }
            }
            if (products.length() > 0) {
                list.put(Store.pick(coach, SEARCH_COACH).put("has_car", coach.getString("car_num").isEmpty() ? "0" : "1")
                        .put("product_list", products));
            }
        }
        s.searches.add(new JSONObject().put("userid", user.getString("userid")).put("datetimes", String.join("-", slots))
                .put("subject", subject).put("latitude", lat).put("longitude", lng).put("fieldid", fieldid == null ? "" : fieldid)
                .put("found", list.length()).put("create_date", s.now()));
        return Backend.ok(list.length() > 0 ? "ok" : "暂无查询到教学课时").put("data", new JSONObject().put("coach_list", list));
    }

    static JSONArray coachesAt(Store s, String fieldid) throws Exception {
        JSONArray all = s.data.getJSONArray("coaches"), at = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONArray ids = all.getJSONObject(i).getJSONArray("fieldids");
            for (int j = 0; j < ids.length(); j++) {
                if (ids.getString(j).equals(fieldid)) {
                    at.put(Store.pick(all.getJSONObject(i), FIELD_COACH));
                }
            }
        }
        return at;
    }

    // a grab-order request over free products of one subject and date: an order waiting for a coach to grab it
    static JSONObject request(Store s, Request r) throws Exception {
        JSONObject user = s.user(r);
        String ids = AccountApi.required(r, "productIds", "约练时段");
        List<String> slots = new ArrayList<>();
        String subject = null;
        float lowest = Float.MAX_VALUE;
        for (String id : ids.split("-")) {
            String[] part = id.split("_");
            JSONObject coach = part.length == 3 ? s.find("coaches", "coachid", part[0]) : null;
            if (coach == null || !part[1].matches("[23]") || (subject != null && !subject.equals(part[1]))) {
                throw new Refusal("0", "约练时段错误");
            }
            subject = part[1];
            String slot = slots(s, part[2]).get(0);
            if (!slots.isEmpty() && !slot.startsWith(slots.get(0).substring(0, 6))) {
                throw new Refusal("0", "请选择同一天的时段");
            }
            if (product(s, coach, subject, slot).getInt("available_num") == 0) {
                throw new Refusal("0", "所选时段已约满或已过");
            }
            if (!slots.contains(slot)) {
                slots.add(slot);
            }
            lowest = Math.min(lowest, Float.parseFloat(price(coach, subject)));
        }
        slots.sort(null);
        JSONObject order = OrderApi.order(s, user, String.join("-", slots), subject, "0.1").put("productid", ids)
                .put("product_price", String.valueOf(lowest)).put("price", String.valueOf(lowest * slots.size()))
                .put("need_pay", String.valueOf(lowest * slots.size()));
        return Backend.ok("约练请求已提交，等待教练抢单").put("data", new JSONObject().put("orderid", order.getString("orderid")));
    }

    static JSONObject field(Store s, Request r) throws Exception {
        String fieldid = r.param("fieldId");
        JSONObject field = fieldid == null ? null : s.find("fields", "fieldid", fieldid);
        if (field == null) {
            throw new Refusal("0", "场地不存在");
        }
        return Backend.ok("ok").put("constant", new JSONObject().put("resourceServer", s.resourceServer))
                .put("data", Store.pick(field, FIELD).put("coach_list", coachesAt(s, fieldid)));
    }

    static JSONObject fieldList(Store s, Request r) throws Exception {
        return Backend.ok("ok").put("data", AccountApi.near(s.data.getJSONArray("fields"), number(r, "latitude"), number(r, "longitude"), FIELD));
    }
}
