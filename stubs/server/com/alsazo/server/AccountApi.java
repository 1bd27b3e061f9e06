/*
 * Account, message, signup, exam, map, banner and version calls of the backend replacement
 * (see Backend). Parameter names are the ones com.alsazo.jdata.httpPost and the screens send.
 */
package com.alsazo.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alsazo.server.Backend.Refusal;
import com.alsazo.server.Backend.Request;

/**
 * Registers account, message, signup, exam, map, banner and version handlers on a Backend and
 * answers them from its shared Store. Each handler reads Request parameters and checks them
 * through required, mobile, password or checkCode; these throw a Refusal with code "0" and a
 * message. The profile, upload, feedback, message, signup and exam handlers first resolve the
 * caller with s.user(r). register and forgetpasswd need a code from sendCode first, and login
 * issues the token later calls carry.
 */
class AccountApi {

    static final String USER = "/test/userapi/account/";
    static final String[] INFO = {"userid", "mobile", "nickname", "user_name", "user_avatar", "sex", "create_date", "email", "status"};
    static final String[] DATUM = {"userid", "mobile", "nickname", "user_name", "user_avatar", "sex", "create_date", "email", "status",
            "invatation_grade", "invitation_code", "invitation_num", "invitation_people", "recharge", "package_list"};
    static final int PAGE_SIZE = 10;
    static final double NEAR_KM = 30;

    static void register(Backend b) {
        Store s = b.store;
        b.on(USER + "sendCode", r -> sendCode(s, r));
        b.on(USER + "register", r -> register(s, r));
        b.on(USER + "login", r -> login(s, r));
        b.on(USER + "forgetpasswd", r -> forgetpasswd(s, r));
        b.on(USER + "profile", r -> profile(s, r));
        b.on("/test/userapi/fs/avatarupload", r -> avatarupload(s, r));
        b.on(USER + "feedback", r -> feedback(s, r));
        b.on(USER + "messages", r -> messages(s, r));
        b.on(USER + "signup", r -> signup(s, r));
        b.on(USER + "exam", r -> exam(s, r));
        b.on("/test/userapi/map/profile1", r -> mapProfile(s, r));
        b.on("/test/api/banner", r -> banner(s));
        b.on("/test/api/version/check", r -> version(s));
    }

    static String required(Request r, String name, String label) throws Refusal {
        String value = r.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal("0", "请填写" + label);
        }
        return value.trim();
    }

    static String mobile(Request r) throws Refusal {
        String mobile = required(r, "mobile", "手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refusal("0", "手机号格式错误");
        }
        return mobile;
    }

    static void checkCode(Store s, String mobile, Request r) throws Refusal {
        String code = r.param("code");
        // A code works once: it is removed on success, so a second register or reset needs a new
        // sendCode, while a wrong code leaves it in place.
        if (code == null || !code.equals(s.codes.get(mobile))) {
            throw new Refusal("0", "验证码错误");
        }
        s.codes.remove(mobile);
    }

    static String password(Request r) throws Refusal {
        String password = required(r, "password", "密码");
        if (password.length() < 4) {
            throw new Refusal("0", "密码至少4位");
        }
        return password;
    }

    // type null: a code to register with; type "1": a code to reset the password with
    static JSONObject sendCode(Store s, Request r) throws Exception {
        String mobile = mobile(r);
        boolean reset = "1".equals(r.param("type"));
        if (reset != s.users.containsKey(mobile)) {
            throw new Refusal("0", reset ? "该手机号尚未注册" : "该手机号已注册");
        }
        // No SMS goes out here; the zero-padded six-digit code, e.g. 4217 giving "004217", is only
        // kept in s.codes, where Backend.codeFor reads it.
        s.codes.put(mobile, String.format("%06d", s.random.nextInt(1000000)));
        return Backend.ok("验证码已发送");
    }

    static JSONObject register(Store s, Request r) throws Exception {
        String mobile = mobile(r);
        String password = password(r);
        if (s.users.containsKey(mobile)) {
            throw new Refusal("0", "该手机号已注册");
        }
        JSONObject inviter = null;
        String invitecode = r.param("invitecode");
        if (invitecode != null && !invitecode.trim().isEmpty()) {
            for (JSONObject u : s.users.values()) {
                if (u.getString("invitation_code").equalsIgnoreCase(invitecode.trim())) {
                    inviter = u;
                }
            }
            if (inviter == null) {
                throw new Refusal("0", "邀请码无效");
            }
        }
        // Checked after the duplicate and invite checks, so a refusal from those does not use up
        // the code.
        checkCode(s, mobile, r);
        String id = s.newId();
        JSONObject user = new JSONObject().put("userid", id).put("mobile", mobile).put("password", password)
                .put("nickname", "").put("user_name", "").put("user_avatar", "").put("sex", "").put("email", "")
                .put("create_date", s.now()).put("status", "1").put("invatation_grade", "0")
                .put("invitation_code", "YQ" + (100000 + s.random.nextInt(900000))).put("invitation_num", "0")
                .put("invitation_people", inviter == null ? "" : inviter.getString("mobile")).put("recharge", "0")
                .put("package_list", new JSONArray());
        if (inviter != null) {
            inviter.put("invitation_num", String.valueOf(inviter.getInt("invitation_num") + 1));
        }
        s.users.put(mobile, user);
        List<JSONObject> inbox = new ArrayList<>();
        JSONArray welcome = s.data.getJSONArray("messages");
        for (int i = 0; i < welcome.length(); i++) {
            inbox.add(Store.pick(welcome.getJSONObject(i), "title", "type", "content").put("id", s.newId())
                    .put("userid", id).put("create_date", s.now()).put("status", "0"));
        }
        s.messages.put(id, inbox);
        return Backend.ok("注册成功");
    }

    static JSONObject login(Store s, Request r) throws Exception {
        JSONObject user = s.users.get(r.param("mobile"));
        if (user == null || !user.getString("password").equals(r.param("password"))) {
            throw new Refusal("0", "手机号或密码错误");
        }
        // Removes every token mapped to this mobile, so a new login ends the earlier session;
        // retainAll below then drops the expiry entries of removed tokens.
        s.tokens.values().remove(user.getString("mobile")); // one session per user
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, user.getString("mobile"));
        s.tokenExpiry.put(token, System.currentTimeMillis() + Store.TOKEN_LIFE);
        s.tokenExpiry.keySet().retainAll(s.tokens.keySet());
        return Backend.ok("登录成功").put("token", token)
                .put("constant", new JSONObject().put("resourceServer", s.resourceServer))
                .put("info", Store.pick(user, INFO));
    }

    static JSONObject forgetpasswd(Store s, Request r) throws Exception {
        String mobile = mobile(r);
        String password = password(r);
        JSONObject user = s.users.get(mobile);
        if (user == null) {
            throw new Refusal("0", "该手机号尚未注册");
        }
        checkCode(s, mobile, r);
        user.put("password", password);
        return Backend.ok("密码已重置");
    }

    // POST: the token's user; PUT: changes the fields named in the query
    static JSONObject profile(Store s, Request r) throws Exception {
        JSONObject user = s.user(r);
        if (!"PUT".equals(r.method)) {
            return Backend.ok("ok").put("datum", Store.pick(user, DATUM));
        }
        String sex = r.param("sex");
        if (sex != null && !sex.equals("0") && !sex.equals("1")) {
            throw new Refusal("0", "性别错误");
        }
        String email = r.param("email");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refusal("0", "邮箱格式错误");
        }
        String avatar = r.param("avatar");
        if (avatar != null && !s.files.containsKey(avatar)) {
            throw new Refusal("0", "头像文件不存在");
        }
        String[][] names = {{"userName", "user_name"}, {"nickName", "nickname"}, {"sex", "sex"}, {"email", "email"}, {"avatar", "user_avatar"}};
        int changed = 0;
        for (String[] n : names) {
            if (r.param(n[0]) != null) {
                user.put(n[1], r.param(n[0]));
                changed++;
            }
        }
        if (changed == 0) {
            throw new Refusal("0", "没有要修改的资料");
        }
        return Backend.ok("用户资料已更新");
    }

    static JSONObject avatarupload(Store s, Request r) throws Exception {
        JSONObject user = s.user(r);
        if (r.file == null || r.file.length == 0) {
            throw new Refusal("0", "没有收到文件");
        }
        // Keeps the extension from the last dot, e.g. "me.photo.png" gives ".png"; a name with no
        // dot gets ".jpg".
        String ext = r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg";
        String name = "avatar/" + user.getString("userid") + "_" + s.newId() + ext;
        s.files.put(name, r.file);
        return Backend.ok("上传成功").put("datum", new JSONObject().put("file", name));
    }

    static JSONObject feedback(Store s, Request r) throws Exception {
        JSONObject user = s.user(r);
        String content = required(r, "content", "意见内容");
        s.feedback.add(new JSONObject().put("userid", user.getString("userid")).put("content", content).put("create_date", s.now()));
        return Backend.ok("感谢您的意见，我们会尽快处理");
    }

    // action list (page), read (ids), delete (ids); ids joined with "-"
    static JSONObject messages(Store s, Request r) throws Exception {
        JSONObject user = s.user(r);
        List<JSONObject> inbox = s.messages.get(user.getString("userid"));
        String action = r.param("action");
        if ("list".equals(action)) {
            int page = Math.max(1, parse(r.param("page"), 1));
            int total = inbox.size();
            // With 23 messages there are 3 pages; page 2 runs i from 10 to 19, giving inbox
            // entries 12 down to 3; a page past the end gives an empty list.
            int pages = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(total, page * PAGE_SIZE); i++) {
                list.put(inbox.get(total - 1 - i)); // newest first
            }
            return Backend.ok("ok").put("data", new JSONObject().put("firstPage", page == 1).put("lastPage", page >= pages)
                    .put("pageNumber", page).put("pageSize", PAGE_SIZE).put("totalPage", pages).put("totalRow", total).put("list", list));
        }
        if (!"read".equals(action) && !"delete".equals(action)) {
            throw new Refusal("0", "未知操作");
        }
        List<String> ids = List.of(required(r, "ids", "消息").split("-"));
        int done = 0;
        for (Iterator<JSONObject> it = inbox.iterator(); it.hasNext(); ) {
            JSONObject m = it.next();
            if (ids.contains(m.getString("id"))) {
                if ("read".equals(action)) {
                    m.put("status", "1");
                } else {
                    it.remove();
                }
                done++;
            }
        }
        if (done == 0) {
            throw new Refusal("0", "消息不存在");
        }
        return Backend.ok("read".equals(action) ? "消息已读" : "消息已删除");
    }

    // action status: code "1" with the signup, "0" when none; action submit: stores it
    static JSONObject signup(Store s, Request r) throws Exception {
        JSONObject user = s.user(r);
        String userid = user.getString("userid");
        JSONObject signup = s.signups.get(userid);
        if ("status".equals(r.param("action"))) {
            if (signup == null) {
                return new JSONObject().put("code", "0").put("message", "尚未报名");
            }
            return Backend.ok("已报名").put("data", signup);
        }
        if (!"submit".equals(r.param("action"))) {
            throw new Refusal("0", "未知操作");
        }
        if (signup != null) {
            throw new Refusal("0", "您已报名，请勿重复提交");
        }
        signup = new JSONObject().put("userid", userid).put("name", required(r, "name", "姓名"))
                .put("mobile", required(r, "mobile", "手机号")).put("sex", required(r, "sex", "性别"))
                .put("age", required(r, "age", "年龄")).put("idcard", required(r, "idcard", "身份证号"))
                .put("addresss", required(r, "address", "地址")).put("extra", r.param("extra") == null ? "" : r.param("extra"));
        s.signups.put(userid, signup);
        return Backend.ok("报名成功");
    }

    static JSONObject exam(Store s, Request r) throws Exception {
        JSONObject user = s.user(r);
        String subject = required(r, "subject", "考试科目");
        if (!subject.matches("[1-4]")) {
            throw new Refusal("0", "考试科目错误");
        }
        s.exams.add(new JSONObject().put("userid", user.getString("userid")).put("subject", subject)
                .put("name", required(r, "name", "姓名")).put("idcard", required(r, "idcard", "证件号码"))
                .put("mobile", required(r, "mobile", "联系电话")).put("address", required(r, "address", "地址"))
                .put("create_date", s.now()));
        return Backend.ok("考试预约已提交，请等待通知");
    }

    // coaches and fields within NEAR_KM of the posted point, nearest first; with a city, the coaches
    // of that city wherever they are. Coaches carry the search screen's category, distance (km from
    // the point), price (subject 2) and rating (good comments) besides what the map shows.
    static JSONObject mapProfile(Store s, Request r) throws Exception {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.param("latitude"));
            lng = Double.parseDouble(r.param("longitude"));
        } catch (Exception e) {
            throw new Refusal("0", "位置参数错误");
        }
        String city = r.param("city");
        // With a city the limit becomes Double.MAX_VALUE, so only the city filter applies.
        JSONArray coaches = near(s.data.getJSONArray("coaches"), lat, lng, city == null ? NEAR_KM : Double.MAX_VALUE, city,
                "coachid", "coach_name", "coach_avatar", "teach_score", "attitude_score", "order_num", "latitude", "longitude",
                "category", "city", "sex", "mobile", "email", "school", "car_type", "introduction", "distance", "subject_2_price", "good_comment");
        for (int i = 0; i < coaches.length(); i++) {
            JSONObject c = coaches.getJSONObject(i);
            c.put("price", c.remove("subject_2_price")).put("rating", c.remove("good_comment"));
        }
        return Backend.ok("ok").put("data", new JSONObject()
                .put("coach_list", coaches)
                .put("field_list", near(s.data.getJSONArray("fields"), lat, lng, "fieldid", "field_name", "latitude", "longitude")));
    }

    static JSONArray near(JSONArray all, double lat, double lng, String... keys) throws Exception {
        return near(all, lat, lng, NEAR_KM, null, keys);
    }

    // the entries within km of the point (and of the city, if given), nearest first, each with its
    // "distance" in km to two places
    static JSONArray near(JSONArray all, double lat, double lng, double km, String city, String... keys) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (Store.km(lat, lng, o.getDouble("latitude"), o.getDouble("longitude")) <= km
                    && (city == null || city.equals(o.optString("city")))) {
                found.add(o);
            }
        }
        found.sort((a, b) -> Double.compare(Store.km(lat, lng, a.optDouble("latitude"), a.optDouble("longitude")),
                Store.km(lat, lng, b.optDouble("latitude"), b.optDouble("longitude"))));
        JSONArray list = new JSONArray();
        for (JSONObject o : found) {
            double d = Store.km(lat, lng, o.getDouble("latitude"), o.getDouble("longitude"));
            list.put(Store.pick(new JSONObject(o.toString()).put("distance", String.format(Locale.ROOT, "%.2f", d)), keys));
        }
        return list;
    }

    static JSONObject banner(Store s) throws Exception {
        return Backend.ok("ok").put("data", new JSONObject().put("banner_list", s.data.getJSONArray("banners"))
                .put("constant", new JSONObject().put("resourceServer", s.resourceServer)));
    }

    static JSONObject version(Store s) throws Exception {
        JSONObject v = s.data.getJSONObject("version");
        return Backend.ok("ok").put("datum", Store.pick(v, "version", "type", "message").put("url", s.resourceServer + v.getString("url")));
    }

    static int parse(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return otherwise;
        }
    }
}
