/*
 * Serves several replies with one shape, so every field a given reply does not fill stays null.
 * Getters return the fields as is, including the lists, which callers then share.
 */
package com.melsafen.model;

import java.util.ArrayList;

/**
 * Reply of the store details, review, wallet points, references and search requests; each fills
 * only its own fields.
 */
public class ModelDetails {

    /**
     * FragSearch and FragTotalPoints treat only the text "1" as success.
     */
    String success;
    String message;
    String name;
    String business_description;
    String address;
    String seller_id;
    String storeStatus;
    String reviewCount;
    /**
     * FragTotalPoints shows this value as the user's total points.
     */
    String signup_point;
    ArrayList<ModelReviesList> images;
    ArrayList<ModelReviesList> review;
    /**
     * The referral tree as nested Dir nodes; FragReferenceChild receives one level of it as a
     * fragment argument.
     */
    ArrayList<Dir> referance;
    /**
     * FragSearch lists these groups when the list is non-empty and otherwise shows its not-found
     * panel.
     */
    ArrayList<ModRetailerList> searchData;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getBusiness_description() {
        return business_description;
    }

    public String getAddress() {
        return address;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getStoreStatus() {
        return storeStatus;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public ArrayList<ModelReviesList> getImages() {
        return images;
    }

    public ArrayList<ModelReviesList> getReview() {
        return review;
    }

    public ArrayList<Dir> getReferance() {
        return referance;
    }

    public String getSignup_point() {
        return signup_point;
    }

    public ArrayList<ModRetailerList> getSearchData() {
        return searchData;
    }
}
