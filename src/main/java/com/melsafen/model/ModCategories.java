/*
 * Carries one server reply as plain fields with getters and setters: a success flag and message,
 * summary figures held as strings, and lists of banners, product categories, retailers,
 * sub-categories and orders. HomeFragment reads the flag, figures, banners and categories from the
 * category call. FragOrder reads the flag and orders from the order-list call. Nothing is set by
 * default, so any field the reply leaves out stays null.
 */
package com.melsafen.model;

import java.util.ArrayList;

public class ModCategories {

    /**
     * Both screens call equals on success to compare it with "1", so a reply without this field
     * makes them throw.
     */
    String success;
    String message;
    String total_member;

    public String getFirstComm() {
        return firstComm;
    }

    public void setFirstComm(String firstComm) {
        this.firstComm = firstComm;
    }

    public String getSecondComm() {
        return secondComm;
    }

    public void setSecondComm(String secondComm) {
        this.secondComm = secondComm;
    }

    /**
     * The two commission figures are shown by HomeFragment exactly as text, with no number
     * parsing, so whatever format the reply uses reaches the screen.
     */
    String firstComm;
    String secondComm;
    String signup_point;
    String today_order;

    public String getSignup_point() {
        return signup_point;
    }

    public void setSignup_point(String signup_point) {
        this.signup_point = signup_point;
    }

    public String getToday_order() {
        return today_order;
    }

    public void setToday_order(String today_order) {
        this.today_order = today_order;
    }

    public String getGetmoney() {
        return getmoney;
    }

    public void setGetmoney(String getmoney) {
        this.getmoney = getmoney;
    }

    String getmoney;
    String getOrders;

    public String getGetOrders() {
        return getOrders;
    }

    public void setGetOrders(String getOrders) {
        this.getOrders = getOrders;
    }

    public String getTotal_member() {
        return total_member;
    }

    public void setTotal_member(String total_member) {
        this.total_member = total_member;
    }

    /**
     * Order rows share the ModSubCategoryList element type with subCategory. FragOrder reads the
     * size of this list when success is "1", so the list must be present then.
     */
    ArrayList<ModSubCategoryList> ordersData;

    public ArrayList<ModSubCategoryList> getOrdersData() {
        return ordersData;
    }

    public void setOrdersData(ArrayList<ModSubCategoryList> ordersData) {
        this.ordersData = ordersData;
    }



    ArrayList<ModBannerList> banners_img;
    ArrayList<ModProductList> prdcat;
    ArrayList<ModRetailerList> retailers;
    ArrayList<ModSubCategoryList> subCategory;


    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public ArrayList<ModBannerList> getBanners_img() {
        return banners_img;
    }

    public void setBanners_img(ArrayList<ModBannerList> banners_img) {
        this.banners_img = banners_img;
    }

    public ArrayList<ModProductList> getPrdcat() {
        return prdcat;
    }

    public void setPrdcat(ArrayList<ModProductList> prdcat) {
        this.prdcat = prdcat;
    }

    public ArrayList<ModSubCategoryList> getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(ArrayList<ModSubCategoryList> subCategory) {
        this.subCategory = subCategory;
    }

    public ArrayList<ModRetailerList> getRetailers() {
        return retailers;
    }

    public void setRetailers(ArrayList<ModRetailerList> retailers) {
        this.retailers = retailers;
    }
}
