/*
 * Holds one purchased package as eleven text fields behind plain accessors. Nothing is parsed or
 * checked, so a field the caller never set reads null.
 */
package com.alsazo.jdata;

public class User_package {
    private String id;
    private String packageid;
    private String subject;
    private String userid;
    private String create_date;
    /**
     * Availability, status, amount due and coach binding are all strings, not booleans or numbers,
     * so callers have to compare them as text or parse them.
     */
    private String package_available;
    private String package_name;
    private String status;
    /**
     * The order ID is only stored here; nothing links it to any other object.
     */
    private String orderid;
    private String need_pay;
    private String bind_coach;

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getPackage_available() {
        return package_available;
    }

    public void setPackage_available(String package_available) {
        this.package_available = package_available;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(String need_pay) {
        this.need_pay = need_pay;
    }

    public String getBind_coach() {
        return bind_coach;
    }

    public void setBind_coach(String bind_coach) {
        this.bind_coach = bind_coach;
    }
}
