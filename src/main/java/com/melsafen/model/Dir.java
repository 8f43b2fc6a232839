package com.melsafen.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A member of the referral tree: name, number of members below (as text) and those members.
 * Serializable, since a level goes into a fragment's arguments.
 */
public class Dir implements Serializable {

    String name;
    String count;
    ArrayList<Dir> child;

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public ArrayList<Dir> getChild() {
        return child;
    }
}
