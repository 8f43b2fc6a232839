package com.melsafen.model;

/**
 * Element of every ModGetContact list: a seller (id, name), a FAQ (que, ans), a referral level
 * (level, count) or a customer of the earnings screens (name, image).
 */
public class ModelFaqs {

    String id;
    String name;
    String que;
    String ans;
    String level;
    String count;
    String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getQue() {
        return que;
    }

    public String getAns() {
        return ans;
    }

    public String getLevel() {
        return level;
    }

    public String getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
}
