/*
 * Holds one review or one slider picture as plain Strings; date, time and rating are kept as text.
 */
package com.melsafen.model;

/**
 * A store review, or (image only) one picture of the store slider.
 */
public class ModelReviesList {

    String customer_name;
    String review;
    String date;
    String time;
    String rating;
    /**
     * The reviewer's photo and the slider picture are separate fields, so a slider entry fills
     * only image.
     */
    String profile_image;
    String image;

    public String getCustomer_name() {
        return customer_name;
    }

    public String getReview() {
        return review;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getRating() {
        return rating;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getImage() {
        return image;
    }
}
