package com.melsafen.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Patterns;

import com.melsafen.controller.LoginSession;

/**
 * Helpers every screen uses: the connectivity check before a request, the progress dialog shown
 * while it runs, and the email format check of the forms.
 */
public class TrinityUtil {

    Context context;

    public TrinityUtil(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return new LoginSession(context).isConnectingToInternet();
    }

    /**
     * A non-cancelable spinner with the given message, or "Please wait..." for an empty one.
     */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(AutoSingletone.isNull(message) ? "Please wait..." : message);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
