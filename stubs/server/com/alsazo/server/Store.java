/*
 * State of the backend replacement (see Backend): the seed read from data.json (coaches, fields,
 * products and time slots, packages, banners, the current version, messages for new users) and
 * what the calls add (users, tokens, SMS codes, files, messages, feedback, signups, exams, orders,
 * coach searches and consults).
 * Handlers run one at a time (Backend locks this object).
 */
package com.alsazo.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {

    static final long TOKEN_LIFE = 7L * 24 * 3600 * 1000;

    public final String resourceServer;
    public final JSONObject data;
    public final Random random = new Random();

    public final Map<String, String> codes = new HashMap<>();           // mobile -> last SMS code
    public final Map<String, JSONObject> users = new HashMap<>();       // mobile -> user (answer keys + password)
    public final Map<String, String> tokens = new HashMap<>();          // token -> mobile
    public final Map<String, Long> tokenExpiry = new HashMap<>();       // token -> expiry time
    public final Map<String, byte[]> files = new HashMap<>();           // uploaded files by name
    public final Map<String, List<JSONObject>> messages = new HashMap<>(); // userid -> messages
    public final Map<String, JSONObject> signups = new HashMap<>();     // userid -> signup
    public final List<JSONObject> exams = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();  // orderid -> order, oldest first
    public final List<JSONObject> searches = new ArrayList<>();
    public final List<JSONObject> consults = new ArrayList<>();
    private int lastId = 0;

    Store(String resourceServer) throws Exception {
        this.resourceServer = resourceServer;
        data = new JSONObject(new String(resource("data.json"), StandardCharsets.UTF_8));
    }

    /** The user whose token the request carries; 422 when it is missing, unknown or expired. */
    public JSONObject user(Backend.Request request) throws Backend.Refusal {
        String token = request.param("token");
        Long expiry = token == null ? null : tokenExpiry.get(token);
        if (expiry == null || expiry < System.currentTimeMillis()) {
            throw new Backend.Refusal("422", "登录已失效，请重新登录");
        }
        return users.get(tokens.get(token));
    }

    public String newId() {
        return String.valueOf(++lastId);
    }

    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A file under the resource path: an uploaded one, else one shipped beside data.json. */
    public byte[] file(String name) throws Exception {
        if (files.containsKey(name)) {
            return files.get(name);
        }
        return name.isEmpty() || name.endsWith("/") || name.contains("..") ? null : resource("res/" + name);
    }

    private static byte[] resource(String name) throws Exception {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            return buf.toByteArray();
        }
    }

    /** Seeded records of one kind ("coaches", "fields", ...), with the given value under key. */
    public JSONObject find(String kind, String key, String value) throws Exception {
        JSONArray list = data.getJSONArray(kind);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** Great-circle distance in km. */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** A copy of the object with only the given keys. */
    public static JSONObject pick(JSONObject from, String... keys) throws Exception {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            to.put(key, from.opt(key));
        }
        return to;
    }
}
