/*
 * Carries one retailer row, or one search-result group, as String fields. Getters return fields as
 * is, and flag is the only field with a setter, so it is the one value the client can change after
 * loading. Distance, rating and the ids are all kept as text.
 */
package com.melsafen.model;

import java.util.ArrayList;

/**
 * A retailer of the retailer list (flag "noOrder" or "Processing" for this customer), or a
 * sub-category group of the search results with its retailers in retailerData.
 */
public class ModRetailerList {

    String seller_id;
    String storeName;
    String retailer_name;
    String mobile;
    String storeStatus;
    String address;
    String distance;
    String web_preview;
    String rating;
    /**
     * setFlag lets the client switch a row between states after the reply is loaded, without a new
     * request.
     */
    String flag;
    String customer_id;
    String prdCat_id;
    /**
     * Two separately named sub-category id fields; each getter reads only its own, so a caller
     * must use the one its reply fills.
     */
    String prdSubCat_id;
    String product_subcategory_id;
    String prdsubcat_name;
    /**
     * The group's retailers use ModelSubOrder, the same type as the lines of an order.
     */
    ArrayList<ModelSubOrder> retailerData;

    public String getSeller_id() {
        return seller_id;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getRetailer_name() {
        return retailer_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStoreStatus() {
        return storeStatus;
    }

    public String getAddress() {
        return address;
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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getPrdCat_id() {
        return prdCat_id;
    }

    public String getPrdSubCat_id() {
        return prdSubCat_id;
    }

    public String getProduct_subcategory_id() {
        return product_subcategory_id;
    }

    public String getPrdsubcat_name() {
        return prdsubcat_name;
    }

    public ArrayList<ModelSubOrder> getRetailerData() {
        return retailerData;
    }
}
