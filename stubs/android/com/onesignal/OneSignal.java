// Stand-in for the OneSignal SDK's OneSignal class: no push service runs here; init() keeps the
// handlers it is given and deliver() plays a push arriving and being opened.
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class OneSignal {
    public enum OSInFocusDisplayOption {None, InAppAlert, Notification}

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    private static volatile NotificationOpenedHandler openedHandler;
    private static volatile NotificationReceivedHandler receivedHandler;
    private static volatile boolean sound = true;
    private static volatile boolean vibrate = true;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Just kept. */
    public static void enableSound(boolean enable) {
        sound = enable;
    }

    /** Just kept. */
    public static void enableVibrate(boolean enable) {
        vibrate = enable;
    }

    /**
     * Stands in for a push arriving and the user opening it: builds the payload and, on the main
     * thread, calls the received handler and then the opened handler set by init() (each if any).
     */
    public static void deliver(String title, String body, String bigPicture) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = title;
        payload.body = body;
        payload.bigPicture = bigPicture;
        final OSNotification notification = new OSNotification();
        notification.payload = payload;
        final OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                NotificationReceivedHandler received = receivedHandler;
                if (received != null) received.notificationReceived(notification);
                NotificationOpenedHandler opened = openedHandler;
                if (opened != null) opened.notificationOpened(result);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) run.run();
        else new Handler(Looper.getMainLooper()).post(run);
    }

    public static final class Builder {
        private final Context context;
        private boolean autoPromptLocation;
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private boolean unsubscribeWhenDisabled;
        private NotificationOpenedHandler opened;
        private NotificationReceivedHandler received;

        private Builder(Context context) {
            this.context = context;
        }

        /** Just kept. */
        public Builder autoPromptLocation(boolean enable) {
            autoPromptLocation = enable;
            return this;
        }

        /** Just kept. */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        /** Just kept. */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenDisabled = set;
            return this;
        }

        /** Keeps the handlers for deliver(). */
        public void init() {
            openedHandler = opened;
            receivedHandler = received;
        }
    }
}
