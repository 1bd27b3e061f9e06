/*
 * Holds one product as eight text fields behind plain accessors; nothing is parsed, checked or
 * derived, so a value reads back exactly as it was set, or null if it never was.
 */
package com.alsazo.jdata;

public class Product {
    private String productid;
    private String coachid;
    private String date;
    private String subject;
    /**
     * Price and the three counts below are strings, so any sum or comparison needs parsing first,
     * and a non-numeric value would fail there, not here.
     */
    private String price;
    private String used_num;
    private String total_num;
    private String available_num;

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setCoachid(String coachid) {
        this.coachid = coachid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUsed_num(String used_num) {
        this.used_num = used_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getAvailable_num() {
        return available_num;
    }

    public void setAvailable_num(String available_num) {
        this.available_num = available_num;
    }
}
