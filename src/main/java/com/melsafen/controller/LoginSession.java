/*
 * Wraps the "mypreferences" SharedPreferences file that stores the signed-in user. createSession
 * and updateSession write ModUser fields under the key constants, getsession reads them back into
 * a new ModUser, setIsLogin keeps a separate flag, and logout wipes the file. One Editor, made in
 * the constructor, is reused by every write, so uncommitted changes from one method are saved by
 * the next commit on the same instance. It also reports whether any network is connected.
 */
package com.melsafen.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melsafen.activities.ModUser;

public class LoginSession {
    /**
     * Shared by all writes, so edits stay pending here until one of the methods that calls commit
     * runs.
     */
    public SharedPreferences.Editor editor;
    Context context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public static String PREFERNCE_NAME = "mypreferences";
    public static String ID = "id";
    public static String FIRST_NAME = "name";
    public static String LAST_NAME = "cust_lastname";
    public static String EMAIL = "email";
    public static String FB_EMAIL = "fb_email";
    public static String PASSWORD = "password";
    public static String MOBILE = "mobile";
    public static String IMAGE = "image";
    public static String LAT = "cust_lat";
    public static String LONG = "cust_long";
    public static String REFERALID = "cust_refId";
    public static String SHARE = "share";
    public static String ISLOGIN = "is_login";

    SharedPreferences preferences;

    public LoginSession(Context ctx) {
        preferences = ctx.getSharedPreferences(PREFERNCE_NAME, PRIVATE_MODE);
        editor = preferences.edit();
        context = ctx;
    }

    /**
     * Nothing is committed here, so getsession still returns the old values until a later commit
     * on this instance, such as updateSession or setIsLogin, saves these edits.
     */
    public void createSession(ModUser modUser) {
        editor.putString(ID, modUser.getId());
        editor.putString(EMAIL, modUser.getEmail());
        editor.putString(FB_EMAIL, modUser.getFb_email());
        // Drops any stored password, so getsession reports null for it once the edits are
        // committed.
        editor.remove(PASSWORD);
        editor.putString(FIRST_NAME, modUser.getName());
        editor.putString(LAST_NAME, modUser.getCust_lastname());
        editor.putString(MOBILE, modUser.getMobile());
        editor.putString(IMAGE, modUser.getImage());
        editor.putString(LAT, modUser.getCust_lat());
        editor.putString(LONG, modUser.getCust_long());
        editor.putString(REFERALID, modUser.getCust_refId());
        editor.putString(SHARE, modUser.getShare());
    }

    /**
     * Writes only five fields, then commits synchronously, which also saves any edits still
     * pending from createSession.
     */
    public void updateSession(ModUser modUser) {
        editor.putString(ID, modUser.getId());
        editor.putString(FIRST_NAME, modUser.getName());
        editor.putString(EMAIL, modUser.getEmail());
        editor.putString(MOBILE, modUser.getMobile());
        editor.putString(IMAGE, modUser.getImage());
        editor.commit();
    }

    public boolean getIsLogin() {

        return preferences.getBoolean(ISLOGIN, false);
    }

    public void setIsLogin(Boolean isLogin) {
        editor.putBoolean(ISLOGIN, isLogin);
        editor.commit();
    }

    /**
     * A missing key yields null; after logout every field is null, and AppController treats a null
     * id as signed out.
     */
    public ModUser getsession() {
        ModUser modUser = new ModUser();
        modUser.setId(preferences.getString(ID, null));
        modUser.setEmail(preferences.getString(EMAIL, null));
        modUser.setFb_email(preferences.getString(FB_EMAIL, null));
        modUser.setPassword(preferences.getString(PASSWORD, null));
        modUser.setName(preferences.getString(FIRST_NAME, null));
        modUser.setCust_lastname(preferences.getString(LAST_NAME, null));
        modUser.setMobile(preferences.getString(MOBILE, null));
        modUser.setImage(preferences.getString(IMAGE, null));
        modUser.setCust_lat(preferences.getString(LAT, null));
        modUser.setCust_long(preferences.getString(LONG, null));
        modUser.setCust_refId(preferences.getString(REFERALID, null));
        modUser.setShare(preferences.getString(SHARE, null));
        return modUser;
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or its
     * list is unavailable.
     */
    public boolean isConnectingToInternet() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

                }

            }
        }
        return false;
    }

    /**
     * Clears every key, including ISLOGIN, so getIsLogin then returns false.
     */
    public void logout() {
        editor.clear();
        editor.commit();
    }
}
