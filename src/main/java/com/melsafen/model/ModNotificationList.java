package com.melsafen.model;

/**
 * One notification: its text and date.
 */
public class ModNotificationList {

    String message;
    String date;

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
