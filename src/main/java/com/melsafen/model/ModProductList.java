/*
 * Holds one product category as three strings (id, name and banner) with plain getters and
 * setters. HomeFragment passes a list of these to its category adapter.
 */
package com.melsafen.model;

public class ModProductList {
  String prdcat_id;
  String prdcat_name;
  String prdcat_banner;

    public String getPrdcat_id() {
        return prdcat_id;
    }

    public void setPrdcat_id(String prdcat_id) {
        this.prdcat_id = prdcat_id;
    }

    public String getPrdcat_name() {
        return prdcat_name;
    }

    public void setPrdcat_name(String prdcat_name) {
        this.prdcat_name = prdcat_name;
    }

    public String getPrdcat_banner() {
        return prdcat_banner;
    }

    public void setPrdcat_banner(String prdcat_banner) {
        this.prdcat_banner = prdcat_banner;
    }
}
