package com.melsafen.model;

/**
 * One home banner: the URL of its image.
 */
public class ModBannerList {

    String banner_image;

    public String getBanner_image() {
        return banner_image;
    }
}
