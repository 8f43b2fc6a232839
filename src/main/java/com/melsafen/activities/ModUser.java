/*
 * Plain data holder for API replies and for the user LoginSession keeps. With Retrofit's default
 * Gson conversion the field names are the reply's JSON keys, so renaming a field stops that value
 * from being parsed. Every value is a String, including the id, the coordinates and the success
 * code, so callers compare with equals, as ActLogin does with "1" and "2".
 */
package com.melsafen.activities;

/**
 * Reply of the login, OTP and forgot-password requests, and the user LoginSession stores.
 * success is "1" (signed in), "2" (the account still needs its OTP) or "0", with message.
 */
public class ModUser {

    /**
     * success and message have no setters; they are filled only from a parsed reply.
     */
    String success;
    String message;
    String id;
    String name;
    String cust_lastname;
    String email;
    String fb_email;
    String password;
    String mobile;
    String image;
    /**
     * Coordinates are kept as the strings received; parse them before doing any arithmetic.
     */
    String cust_lat;
    String cust_long;
    String cust_refId;
    String share;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFb_email() {
        return fb_email;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    public String getCust_lastname() {
        return cust_lastname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }

    public String getCust_lat() {
        return cust_lat;
    }

    public String getCust_long() {
        return cust_long;
    }

    public String getCust_refId() {
        return cust_refId;
    }

    public String getShare() {
        return share;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFb_email(String fb_email) {
        this.fb_email = fb_email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCust_lastname(String cust_lastname) {
        this.cust_lastname = cust_lastname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCust_lat(String cust_lat) {
        this.cust_lat = cust_lat;
    }

    public void setCust_long(String cust_long) {
        this.cust_long = cust_long;
    }

    public void setCust_refId(String cust_refId) {
        this.cust_refId = cust_refId;
    }

    public void setShare(String share) {
        this.share = share;
    }
}
