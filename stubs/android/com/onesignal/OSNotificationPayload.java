// Stand-in for OneSignal's OSNotificationPayload: the text and image URL of a push.
package com.onesignal;

public class OSNotificationPayload {
    public String title;
    public String body;
    public String bigPicture;
}
