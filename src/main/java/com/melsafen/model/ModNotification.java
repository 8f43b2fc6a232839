/*
 * Pairs the success flag and message with the notification list; the getter returns the list
 * itself, which stays null when never filled.
 */
package com.melsafen.model;

import java.util.ArrayList;

/**
 * Reply of getNotification: the user's notifications.
 */
public class ModNotification {

    String success;
    String message;
    ArrayList<ModNotificationList> notification;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ModNotificationList> getNotification() {
        return notification;
    }
}
