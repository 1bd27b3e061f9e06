/*
 * Holds two text fields behind plain accessors; nothing here checks or derives either value.
 */
package com.alsazo.model;

/**
 * 省、市、区县数据（编码和名称）
 */
public class Province {

    private String    code;  // 行政区编码
    private String    name;  // 名称

    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
