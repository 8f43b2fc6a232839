/*
 * Stores the banner list in a static field, so every instance shares the last list set.
 */
package com.melsafen.model;

import java.util.ArrayList;

public class ModSlide {

    static ArrayList<ModBanner> Banners;

    public static ArrayList<ModBanner> getBanners()
    {
        return Banners;
    }


    public void setBanners(ArrayList<ModBanner> imageResult){
        Banners = imageResult;
    }
}
