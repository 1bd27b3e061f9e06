/*
 * Order and package calls of the backend replacement (see Backend). An order's status is one of
 * cofig/Dic.orderStatus: "0.1" waiting for a coach to grab the request, "0" waiting for the coach to
 * accept, "1" accepted, "2" practising, "3" practice done (to pay), "4" paid (to comment),
 * "5" commented, "-1" cancelled; the coach's side moves it from "0" to "3". order/pay answers the
 * order string for the payment service; its notice of payment is Backend.paid. A bought package
 * sits in the user's package_list, status "0" until paid; cancelling it takes it out. Parameter names are the ones
 * com.alsazo.jdata.httpPost sends.
 */
package com.alsazo.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alsazo.server.Backend.Refusal;
import com.alsazo.server.Backend.Request;

class OrderApi {

    static final String ORDER = "/test/userapi/order/";

    static void register(Backend b) {
        Store s = b.store;
        b.on(ORDER + "history", r -> history(s, r));
        b.on(ORDER + "profile", r -> Backend.ok("ok").put("data", order(s, r)));
        b.on(ORDER + "pay", r -> pay(s, r));
        b.on(ORDER + "cancel", r -> cancel(s, r));
        b.on(ORDER + "comment", r -> comment(s, r));
        b.on("/test/userapi/package/list", r -> Backend.ok("ok").put("data", s.data.getJSONArray("packages")));
        b.on("/test/userapi/package/buy", r -> buy(s, r));
    }

    /** A new order of the user for the slots ("yyMMddHH" joined with "-"); the caller sets coach, field and prices. */
    static JSONObject order(Store s, JSONObject user, String slots, String subject, String status) throws Exception {
        JSONObject order = new JSONObject().put("orderid", s.newId()).put("userid", user.getString("userid"))
                .put("user_name", user.getString("user_name")).put("user_avatar", user.getString("user_avatar"))
                .put("order_date", slots).put("order_subject", subject).put("amount", String.valueOf(slots.split("-").length))
                .put("status", status).put("create_date", s.now()).put("coachid", "").put("coach_name", "").put("coach_avatar", "")
                .put("fieldid", "").put("field_name", "").put("pickup_info", "").put("info", "未付款")
                .put("teach_score", JSONObject.NULL).put("attitude_score", JSONObject.NULL)
                .put("comment_content", JSONObject.NULL).put("comment_date", JSONObject.NULL);
        s.orders.put(order.getString("orderid"), order);
        return order;
    }

    // the token's user's order named by orderId
    static JSONObject order(Store s, Request r) throws Exception {
        JSONObject user = s.user(r);
        JSONObject order = s.orders.get(String.valueOf(r.param("orderId")));
        if (order == null || !order.getString("userid").equals(user.getString("userid"))) {
            throw new Refusal("0", "订单不存在");
        }
        return order;
    }

    static JSONObject history(Store s, Request r) throws Exception {
        String userid = s.user(r).getString("userid");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : s.orders.values()) {
            if (order.getString("userid").equals(userid)) {
                mine.add(0, order); // newest first
            }
        }
        return Backend.ok("ok").put("data", new JSONObject().put("order_list", new JSONArray(mine)));
    }

    // orderType "car": an order whose practice is done; "booking": an unpaid order not yet accepted;
    // "package": an unpaid package of the user
    static JSONObject pay(Store s, Request r) throws Exception {
        JSONObject user = s.user(r);
        JSONObject order;
        String title;
        if ("package".equals(r.param("orderType"))) {
            order = userPackage(user, r.param("orderId"));
            if (order == null || !order.getString("status").equals("0")) {
                throw new Refusal("0", order == null ? "订单不存在" : "套餐已付款");
            }
            title = order.getString("package_name");
        } else if ("car".equals(r.param("orderType"))) {
            order = order(s, r);
            if (!order.getString("status").equals("3")) {
                throw new Refusal("0", "练车完成后才能付款");
            }
            title = "约练" + order.getString("amount") + "课时";
        } else if ("booking".equals(r.param("orderType"))) {
            order = order(s, r); // paid when booked (the order confirmation page), before the coach accepts
            if (!order.getString("status").equals("0") || Float.parseFloat(order.getString("need_pay")) == 0) {
                throw new Refusal("0", "订单当前状态不能付款");
            }
            title = "约练" + order.getString("amount") + "课时";
        } else {
            throw new Refusal("0", "订单类型错误");
        }
        if (!"AliPay".equals(r.param("payType"))) {
            throw new Refusal("0", "不支持的支付方式");
        }
        float due = Float.parseFloat(order.getString("need_pay"));
        if (Math.round(parse(r.param("amount")) * 100) != Math.round(due * 100)) {
            throw new Refusal("0", "付款金额与订单不符");
        }
        return Backend.ok("ok").put("data", "out_trade_no=\"" + order.getString("orderid") + "\"&subject=\"" + title
                + "\"&total_fee=\"" + String.format("%.2f", due) + "\"&payment_type=\"1\"&_input_charset=\"utf-8\"");
    }

    static float parse(String amount) {
        try {
            return Float.parseFloat(amount);
        } catch (Exception e) {
            return -1;
        }
    }

    static JSONObject userPackage(JSONObject user, String orderid) throws Exception {
        JSONArray list = user.getJSONArray("package_list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("orderid").equals(orderid)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The payment service's notice that the order (a practice order or a package) is paid. */
    static void paid(Store s, String orderid) throws Exception {
        JSONObject order = s.orders.get(orderid);
        if (order != null && order.getString("status").equals("3")) {
            order.put("status", "4").put("need_pay", "0").put("info", "支付宝已付款 " + s.now());
            return;
        }
        if (order != null && order.getString("status").equals("0")) { // paid when booked
            order.put("need_pay", "0").put("info", "支付宝已付款 " + s.now());
            return;
        }
        for (JSONObject user : s.users.values()) {
            JSONObject bought = userPackage(user, orderid);
            if (bought != null) {
                bought.put("status", "1");
            }
        }
    }

    // only an order no coach has started on can be cancelled; its slots are free again.
    // An unpaid package leaves the user's package_list.
    static JSONObject cancel(Store s, Request r) throws Exception {
        JSONArray packages = s.user(r).getJSONArray("package_list");
        for (int i = 0; i < packages.length(); i++) {
            if (packages.getJSONObject(i).getString("orderid").equals(r.param("orderId"))) {
                if (!packages.getJSONObject(i).getString("status").equals("0")) {
                    throw new Refusal("0", "套餐已付款");
                }
                packages.remove(i);
                return Backend.ok("订单已取消");
            }
        }
        JSONObject order = order(s, r);
        String status = order.getString("status");
        if (!status.equals("0.1") && !status.equals("0")) {
            throw new Refusal("0", "订单当前状态不能取消");
        }
        String reason = r.param("reason");
        order.put("status", "-1").put("info", "订单已取消" + (reason == null || reason.trim().isEmpty() ? "" : "：" + reason.trim()));
        return Backend.ok("订单已取消");
    }

    // a paid order is rated once: the order and the coach's comments, tag counts and scores take it
    static JSONObject comment(Store s, Request r) throws Exception {
        JSONObject user = s.user(r);
        JSONObject order = order(s, r);
        if (!order.getString("status").equals("4")) {
            throw new Refusal("0", "订单当前状态不能评价");
        }
        float teach = parse(r.param("teachScore")), attitude = parse(r.param("attitudeScore"));
        if (teach <= 0 || teach > 5 || attitude <= 0 || attitude > 5) {
            throw new Refusal("0", "请为教练评分");
        }
        String content = AccountApi.required(r, "content", "评价内容");
        JSONObject coach = CoachApi.coach(s, order.getString("coachid"));
        JSONArray tags = coach.getJSONArray("commenttag_list");
        String tagIds = r.param("tagIds");
        for (String tagid : tagIds == null || tagIds.isEmpty() ? new String[0] : tagIds.split("-")) {
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = tags.getJSONObject(i);
                if (tag.getString("tagid").equals(tagid)) {
                    tag.put("count", String.valueOf(tag.getInt("count") + 1));
                }
            }
        }
        int n = coach.getInt("comment_num");
        coach.put("teach_score", String.format("%.1f", (coach.getDouble("teach_score") * n + teach) / (n + 1)))
                .put("attitude_score", String.format("%.1f", (coach.getDouble("attitude_score") * n + attitude) / (n + 1)))
                .put("comment_num", String.valueOf(n + 1));
        String mobile = user.getString("mobile");
        String name = user.getString("user_name").isEmpty() ? mobile.substring(0, 3) + "****" + mobile.substring(7) : user.getString("user_name");
        JSONArray comments = new JSONArray().put(new JSONObject().put("user_name", name).put("teach_score", String.valueOf(teach))
                .put("attitude_score", String.valueOf(attitude)).put("order_date", order.getString("order_date").split("-")[0]).put("content", content));
        JSONArray old = coach.getJSONArray("comment_list");
        for (int i = 0; i < old.length(); i++) {
            comments.put(old.get(i));
        }
        coach.put("comment_list", comments);
        order.put("status", "5").put("teach_score", String.valueOf(teach)).put("attitude_score", String.valueOf(attitude))
                .put("comment_content", content).put("comment_date", s.now());
        return Backend.ok("评价成功");
    }

    // an unpaid package order; a package that needs a coach is bound to the one given
    static JSONObject buy(Store s, Request r) throws Exception {
        JSONObject user = s.user(r);
        String packageid = r.param("packageId");
        JSONObject pack = packageid == null ? null : s.find("packages", "packageid", packageid);
        if (pack == null) {
            throw new Refusal("0", "套餐不存在");
        }
        String coachid = r.param("coachId");
        if (pack.getString("need_bind").equals("1")) {
            if (coachid == null) {
                throw new Refusal("0", "请选择教练");
            }
            CoachApi.coach(s, coachid);
        }
        JSONObject bought = new JSONObject().put("id", s.newId()).put("packageid", packageid).put("subject", pack.getString("subject_type"))
                .put("userid", user.getString("userid")).put("create_date", s.now()).put("package_available", pack.getString("subject_num"))
                .put("package_name", pack.getString("package_name")).put("status", "0").put("orderid", s.newId())
                .put("need_pay", pack.getString("total_price")).put("bind_coach", pack.getString("need_bind").equals("1") ? coachid : "-1");
        user.getJSONArray("package_list").put(bought);
        return Backend.ok("套餐订单已生成").put("data", new JSONObject().put("orderId", bought.getString("orderid"))
                .put("need_pay", bought.getString("need_pay")));
    }
}
