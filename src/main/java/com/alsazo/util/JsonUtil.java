package com.alsazo.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * One map per object of the array, in order. Values are the text getString gives (numbers
     * and booleans as text, JSON null as "null"); a key the object lacks is absent from its map.
     */
    public static List<Map<String, String>> toHashMapList(JSONArray jsonArray) throws JSONException {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // An element that is not an object makes getJSONObject throw, so the whole call fails
            // and no partial list comes back.
            JSONObject json = jsonArray.getJSONObject(i);
            // A fresh map for each element, so the maps in the list never share entries.
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            list.add(map);
        }
        return list;
    }
}
