// Stand-in for OneSignal's OSNotification: a received push, holding its payload.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
