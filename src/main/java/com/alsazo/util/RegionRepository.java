/*
 * Keeps region rows from a CSV asset in one shared instance and answers lookups by parent code
 * with a linear scan over them. The constructor keeps only lines that split into exactly three
 * fields. getProvinces asks find for rows whose parent field is empty. Cities and districts go
 * through children, which turns an empty or null code into an empty list so it never falls into
 * the province query.
 */
package com.alsazo.util;

import android.content.Context;

import com.alsazo.model.Province;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据，读自 assets/regions.csv（每行：编码,名称,上级编码；省没有上级编码）。
 * Every call returns a fresh list, so callers may clear or refill what they get.
 */
public class RegionRepository {

    private static RegionRepository instance;

    private List<String[]> rows = new ArrayList<String[]>();

    /**
     * Synchronized, so the asset is read once per process; the context given on the first call is
     * the only one ever used.
     */
    public static synchronized RegionRepository getInstance(Context context) {
        if (instance == null) {
            instance = new RegionRepository(context);
        }
        return instance;
    }

    private RegionRepository(Context context) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("regions.csv"), "UTF-8"));
            String line = reader.readLine(); // 表头
            while ((line = reader.readLine()) != null) {
                // The -1 limit keeps trailing empty fields, so a province line ending in a comma
                // still splits into three parts with an empty parent instead of being dropped as
                // two.
                String[] row = line.split(",", -1);
                if (row.length == 3) {
                    rows.add(row);
                }
            }
            reader.close();
        } catch (Exception e) {
        }
    }

    public ArrayList<Province> getProvinces() {
        return find("");
    }

    public ArrayList<Province> getCities(String code) {
        return children(code);
    }

    public ArrayList<Province> getDistricts(String cityCode) {
        return children(cityCode);
    }

    // an unknown, empty or null code has no children
    private ArrayList<Province> children(String code) {
        if (code == null || code.length() == 0) {
            return new ArrayList<Province>();
        }
        return find(code);
    }

    private ArrayList<Province> find(String parent) {
        ArrayList<Province> list = new ArrayList<Province>();
        for (int i = 0; i < rows.size(); i++) {
            // The parent must equal the third column exactly, with no trimming, so codes need the
            // same spelling in the file and in the caller's argument.
            if (rows.get(i)[2].equals(parent)) {
                Province item = new Province();
                item.setCode(rows.get(i)[0]);
                item.setName(rows.get(i)[1]);
                list.add(item);
            }
        }
        return list;
    }
}
