/*
 * Holds one set of personal form fields, all as text, behind plain accessors. No field is checked
 * here, so an empty or malformed mobile, age or ID card number is stored as given and read back
 * unchanged.
 */
package com.alsazo.jdata;

public class Signup {
    private String userid;
    private String name;
    private String mobile;
    private String sex;
    /**
     * Age is a string, not a number, so any range check or arithmetic needs parsing first.
     */
    private String age;
    private String idcard;
    private String address;
    /**
     * Extra is free text with no limits on length or content here.
     */
    private String extra;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
