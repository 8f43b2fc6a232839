/*
 * Serves two uses, so a given reply fills only part of the fields and the rest stay null.
 * AdpSubCat reads prdsubcat_id, prdsubcat_name and prdsubcat_image for the grid. The order fields,
 * the status and subCatData serve the order list, where AdpSubOrderList shows the lines. Only
 * status has a setter.
 */
package com.melsafen.model;

import java.util.ArrayList;

/**
 * A sub-category of the category grid, or one order of the customer (status "Pending",
 * "Process" or "Done", with its lines in subCatData). The amounts are text: paidAmount, discount
 * and totalAmount as shown, paidAmt, disct and secTotalAmt as sent back on confirm.
 */
public class ModSubCategoryList {

    /**
     * AdpSubCat shows the name on a tile, loads the image as a URL and passes the id as the
     * "prdSubCatId" extra.
     */
    String prdsubcat_id;
    String prdsubcat_name;
    String prdsubcat_image;
    String catName;
    String orderDate;
    String transactionId;
    String paidAmount;
    String discount;
    String totalAmount;
    String paymentDate;
    String storeName;
    /**
     * Counts and coin totals are text as well; any arithmetic needs parsing first.
     */
    String orderCount;
    String totalRedeemCoins;
    /**
     * setStatus lets the client move an order to another status locally after the list is loaded.
     */
    String status;
    String customerId;
    String sellerId;
    String paidAmt;
    String disct;
    String secTotalAmt;
    /**
     * These lines are what AdpSubOrderList shows: each line's prdsubcat_name and amount.
     */
    ArrayList<ModelSubOrder> subCatData;

    public String getPrdsubcat_id() {
        return prdsubcat_id;
    }

    public String getPrdsubcat_name() {
        return prdsubcat_name;
    }

    public String getPrdsubcat_image() {
        return prdsubcat_image;
    }

    public String getCatName() {
        return catName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getTotalRedeemCoins() {
        return totalRedeemCoins;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ModelSubOrder> getSubCatData() {
        return subCatData;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getPaidAmt() {
        return paidAmt;
    }

    public String getDisct() {
        return disct;
    }

    public String getSecTotalAmt() {
        return secTotalAmt;
    }
}
