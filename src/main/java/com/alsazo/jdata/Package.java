/*
 * Holds one package record as a serializable bean of six String values, read and written through
 * plain accessors with no checks. The total price and subject count stay as text, so any sum or
 * comparison needs parsing.
 */
package com.alsazo.jdata;

import java.io.Serializable;

/**
 * Because this class is declared in this package, the simple name Package refers to it here rather
 * than to java.lang.Package. Code that needs both must write java.lang.Package fully qualified.
 */
public class Package implements Serializable{
    private String need_bind;
    private String packageid;
    private String package_name;
    private String subject_type;
    private String subject_num;
    private String total_price;

    public String getNeed_bind() {
        return need_bind;
    }

    public void setNeed_bind(String need_bind) {
        this.need_bind = need_bind;
    }

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getSubject_type() {
        return subject_type;
    }

    public void setSubject_type(String subject_type) {
        this.subject_type = subject_type;
    }

    public String getSubject_num() {
        return subject_num;
    }

    public void setSubject_num(String subject_num) {
        this.subject_num = subject_num;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
