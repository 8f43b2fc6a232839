package com.melsafen.model;

/**
 * Reply of the contact-us form.
 */
public class ModContactUs {

    String success;
    String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
