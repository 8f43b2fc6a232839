/*
 * Holds a reply as plain string and list fields with getters and setters: contact details, member,
 * money and order totals, two commission figures, signup points, level and member counts, an
 * approval value and five lists. Every list uses the ModelFaqs element type, whatever rows it
 * carries. Nothing is set by default, so any field the reply leaves out stays null.
 */
package com.melsafen.model;

import java.util.ArrayList;

public class ModGetContact {

    /**
     * The payout total is kept as a string like the other figures, so a caller must parse it
     * before doing any arithmetic.
     */
    String total_payout;

    public String getTotal_payout() {
        return total_payout;
    }

    public void setTotal_payout(String total_payout) {
        this.total_payout = total_payout;
    }

    public String getSignup_point() {
        return signup_point;
    }

    public void setSignup_point(String signup_point) {
        this.signup_point = signup_point;
    }

    /**
     * The outcome flag and message are strings, so they are compared as text rather than as a
     * number or boolean.
     */
    String success;
    String message;

    String phone;
    String address;
    String website;
    String total_member;
    String total_money;
    String order;
    String today_order;
    /**
     * The commission, points and order fields are strings with no parsing or checks, so empty or
     * non-numeric text passes through unchanged.
     */
    String f_commission;
    String s_commission;
    String signup_point;

    public String getLevelCount() {
        return levelCount;
    }

    public void setLevelCount(String levelCount) {
        this.levelCount = levelCount;
    }

    public String getMemCount() {
        return memCount;
    }

    public void setMemCount(String memCount) {
        this.memCount = memCount;
    }

    /**
     * levelCount and memCount are also strings, so a count such as "3" must be parsed by any
     * caller that compares or adds it.
     */
    String levelCount;
    String memCount;

    public String getTotal_member() {
        return total_member;
    }

    public void setTotal_member(String total_member) {
        this.total_member = total_member;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getToday_order() {
        return today_order;
    }

    public void setToday_order(String today_order) {
        this.today_order = today_order;
    }

    public String getF_commission() {
        return f_commission;
    }

    public void setF_commission(String f_commission) {
        this.f_commission = f_commission;
    }

    public String getS_commission() {
        return s_commission;
    }

    public void setS_commission(String s_commission) {
        this.s_commission = s_commission;
    }

    /**
     * data, faqs, get_cust and reff_data all hold ModelFaqs rows. Each has its own setter, and
     * setting one never touches the others.
     */
    ArrayList<ModelFaqs> data;
    ArrayList<ModelFaqs> faqs;
    ArrayList<ModelFaqs> get_cust;
    /**
     * approvedByAdmin is a string rather than a boolean, so callers must compare its text to
     * decide approval.
     */
    String approvedByAdmin;

    public ArrayList<ModelFaqs> getGet_cust() {
        return get_cust;
    }

    public void setGet_cust(ArrayList<ModelFaqs> get_cust) {
        this.get_cust = get_cust;
    }

    public String getApprovedByAdmin() {
        return approvedByAdmin;
    }

    public void setApprovedByAdmin(String approvedByAdmin) {
        this.approvedByAdmin = approvedByAdmin;
    }

    public ArrayList<ModelFaqs> getReff_data() {
        return reff_data;
    }

    public void setReff_data(ArrayList<ModelFaqs> reff_data) {
        this.reff_data = reff_data;
    }

    ArrayList<ModelFaqs> reff_data;

    public ArrayList<ModelFaqs> getData() {
        return data;
    }

    public void setData(ArrayList<ModelFaqs> data) {
        this.data = data;
    }

    public ArrayList<ModelFaqs> getFaqs() {
        return faqs;
    }

    public void setFaqs(ArrayList<ModelFaqs> faqs) {
        this.faqs = faqs;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
