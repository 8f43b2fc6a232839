/*
 * Holds either a search-result retailer or an order line as plain Strings with getters only. A
 * given use fills just its own fields, and the others stay null.
 */
package com.melsafen.model;

/**
 * A retailer found by the search, or one line (sub-category and amount) of an order.
 */
public class ModelSubOrder {

    String storeName;
    String retailer_name;
    String address;
    String seller_name;
    String storeStatus;
    String distance;
    String web_preview;
    String rating;
    /**
     * Each found retailer carries its own industry type and category id, so results from different
     * categories can be told apart.
     */
    String industryType;
    String prdcat_id;
    /**
     * AdpSubOrderList binds just this name and the amount, and shows the amount as the text
     * received.
     */
    String prdsubcat_name;
    String amount;

    public String getStoreName() {
        return storeName;
    }

    public String getRetailer_name() {
        return retailer_name;
    }

    public String getAddress() {
        return address;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public String getStoreStatus() {
        return storeStatus;
    }

    public String getDistance() {
        return distance;
    }

    public String getWeb_preview() {
        return web_preview;
    }

    public String getRating() {
        return rating;
    }

    public String getIndustryType() {
        return industryType;
    }

    public String getPrdcat_id() {
        return prdcat_id;
    }

    public String getPrdsubcat_name() {
        return prdsubcat_name;
    }

    public String getAmount() {
        return amount;
    }
}
