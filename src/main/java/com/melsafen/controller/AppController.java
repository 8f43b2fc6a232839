/*
 * Serves as the application object. On start it publishes itself through a static getter, opens
 * the login preferences and configures OneSignal push with a received handler and an opened
 * handler. The opened handler checks the stored session: with no user id it opens the login
 * screen, otherwise it picks a dashboard fragment or restarts the dashboard based on the
 * notification text. It also owns a lazily created Volley queue that tags every added request.
 */
package com.melsafen.controller;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.melsafen.activities.ActDashboard;
import com.melsafen.activities.ActLogin;
import com.melsafen.ui.gallery.FragOrder;
import com.melsafen.ui.slideshow.FragNotification;
import com.melsafen.ui.tools.FragReferences;

public class AppController extends Application {
    /**
     * Created in onCreate and read later by the notification-opened handler to decide whether a
     * user is signed in.
     */
    LoginSession loginSession;

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    public static final String TAG = AppController.class.getSimpleName();
    /**
     * Static and overwritten each time a notification is opened, holding that notification's
     * big-picture value.
     */
    public static String url = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        loginSession = new LoginSession(this);

        // Location prompting is off, notifications arriving in the foreground still show as system
        // notifications, and the device unsubscribes when the user disables notifications.
        OneSignal.startInit(this)
                .autoPromptLocation(false)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(new AppController.MyNotificationOpenedHandler())
                .setNotificationReceivedHandler(new AppController.MyNotificationReceivedHandler())
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        OneSignal.enableSound(true);
        OneSignal.enableVibrate(true);

    }

    public static synchronized AppController getmInstance() {
        return mInstance;
    }

    /**
     * The shared TAG lets all queued requests be cancelled together through
     * RequestQueue.cancelAll(TAG).
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Receives every incoming notification but takes no action.
     */
    private class MyNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {


        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void notificationReceived(OSNotification notification) {
        }
    }

    private class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void notificationOpened(OSNotificationOpenResult result) {
            Log.d("TAG", "Notification type bigpicture : " + result.notification.payload.bigPicture);
            url = result.notification.payload.bigPicture;
            Log.w("TAG", "URl : " + url);
            Log.w("TAG", "REsult : " + result.notification.payload.body);
            String msg = result.notification.payload.body;


            // Not logged in: open the login screen, otherwise route by the notification text
            if (loginSession.getsession().getId() == null || loginSession.getsession().getId().equals("")) {
                Intent i = new Intent(getApplicationContext(), ActLogin.class);
                // NEW_TASK is required because the activity starts from the application context,
                // and CLEAR_TASK discards any existing back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } else {
                // Matching is a case-insensitive substring test, and the first branch that matches
                // wins; a body holding both "process your order" and "register by" opens
                // FragOrder.
                if (msg.toLowerCase().indexOf("process your order".toLowerCase()) != -1) {
                    Bundle b = new Bundle();
                    b.putString("flag", "FragOrder");
                    FragOrder frg = new FragOrder();
                    frg.setArguments(b);
                    // Adds the fragment through the dashboard's static instance instead of
                    // starting a new activity.
                    ActDashboard.getInstance().addFragment(frg);
                } else if (msg.toLowerCase().indexOf("register by".toLowerCase()) != -1) {
                    Bundle b = new Bundle();
                    b.putString("flag", "FragReference");
                    FragReferences frg = new FragReferences();
                    frg.setArguments(b);
                    ActDashboard.getInstance().addFragment(frg);
                } else if (msg.toLowerCase().indexOf("You have received".toLowerCase()) != -1) {
                    Intent i = new Intent(getApplicationContext(), ActDashboard.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else if (msg.toLowerCase().indexOf("Team Trinity".toLowerCase()) != -1) {
                    Bundle b = new Bundle();
                    b.putString("flag", "FragNotification");
                    FragNotification frg = new FragNotification();
                    frg.setArguments(b);
                    ActDashboard.getInstance().addFragment(frg);
                } else {
                    Intent i = new Intent(getApplicationContext(), ActDashboard.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }

            }

        }
    }

    /**
     * Built on first use with the application context, so the queue outlives any single activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }


        return mRequestQueue;
    }
}
