/*
 * Holds the profile and session fields of one account, almost all as text, with plain getters and
 * setters that store and return values unchanged. No field is checked, trimmed or derived from
 * another, so keeping related fields consistent is up to the code that fills the object.
 */
package com.alsazo.jdata;

/**
 * The signed-in user as cofig.xtcs stores it. Latitude and longitude are primitive double, so a
 * fresh User reads 0 there, which xtcs takes as "not set".
 */
public class User {
    private String userId;
    private String loginName;
    /**
     * The password is held as a plain String for as long as the object lives; nothing here hashes,
     * masks or clears it.
     */
    private String password;
    /**
     * The token is null until set, and nothing here checks its format or expiry.
     */
    private String token;
    private String name;
    private String nickName;
    private String sex;
    private String avatar;
    private String email;
    private String status;
    /**
     * The creation date is stored as text in whatever form it was given; no date parsing or
     * formatting happens here.
     */
    private String creationDate;
    private String resourceServer;
    private String invatationGrade;
    private String invitationCode;
    /**
     * The invitation count and recharge are text as well, so any arithmetic on them means parsing
     * them first.
     */
    private String invitationNum;
    private String invitationPeople;
    private String recharge;
    private double latitude;
    private double longitude;
    /**
     * The address text is kept apart from the coordinates, so setting latitude or longitude does
     * not change it, and setting it does not change them.
     */
    private String locationaddress;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getResourceServer() {
        return resourceServer;
    }

    public void setResourceServer(String resourceServer) {
        this.resourceServer = resourceServer;
    }

    public String getInvatationGrade() {
        return invatationGrade;
    }

    public void setInvatationGrade(String invatationGrade) {
        this.invatationGrade = invatationGrade;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getInvitationNum() {
        return invitationNum;
    }

    public void setInvitationNum(String invitationNum) {
        this.invitationNum = invitationNum;
    }

    public String getInvitationPeople() {
        return invitationPeople;
    }

    public void setInvitationPeople(String invitationPeople) {
        this.invitationPeople = invitationPeople;
    }

    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Any double is accepted, including values outside the valid latitude or longitude range.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLocationaddress() {
        return locationaddress;
    }

    public void setLocationaddress(String locationaddress) {
        this.locationaddress = locationaddress;
    }
}
