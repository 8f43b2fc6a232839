/*
 * Launcher and sign-in screen. onCreate first checks LoginSession and forwards a signed-in user to
 * ActDashboard without inflating a layout. Otherwise a sign-in tap checks the email and password
 * fields before login posts the trimmed email and the password as typed. The reply's success code
 * chooses one of three outcomes: store the session and open the dashboard, open ActOtp with the
 * user id, or show the server message. Both navigations finish this screen, so Back does not
 * return to it.
 */
package com.melsafen.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.api.AutoSingletone;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.LoginSession;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Launcher. A stored session goes straight to the dashboard; otherwise the email and password are
 * sent to the login API. An account that still needs its OTP goes to ActOtp with its "ID".
 */
public class ActLogin extends AppCompatActivity {
    EditText et_email, et_password;
    TextView tvSignin, tvForgotPassword;
    private ProgressDialog progressDialog;
    private LoginSession loginSession;
    TrinityUtil util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginSession = new LoginSession(this);
        // The return matters: without it the layout would still be inflated and the views wired on
        // an activity that is already finishing.
        if (loginSession.getIsLogin()) {
            startActivity(new Intent(this, ActDashboard.class));
            finish();
            return;
        }
        setContentView(R.layout.act_login);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        tvSignin = findViewById(R.id.tvSignin);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        // One dialog reused for every attempt: shown in login and dismissed in both callbacks.
        progressDialog = TrinityUtil.getProgressDialog(this, "");
        util = new TrinityUtil(this);

        tvSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so each tap shows one toast
                // at most.
                if (AutoSingletone.isNull(et_email.getText().toString())) {
                    Toast.makeText(ActLogin.this, "Please enter email", Toast.LENGTH_SHORT).show();
                } else if (!TrinityUtil.isValidEmail(et_email.getText().toString().trim())) {
                    Toast.makeText(ActLogin.this, "Please enter valid email", Toast.LENGTH_SHORT).show();
                } else if (AutoSingletone.isNull(et_password.getText().toString())) {
                    Toast.makeText(ActLogin.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActLogin.this, ActForgotPassword.class));
            }
        });
    }

    private void login() {
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            JsonObject params = new JsonObject();
            // The email is trimmed here as it was in the validity check; the password is sent
            // exactly as typed, spaces included.
            params.addProperty("email", et_email.getText().toString().trim());
            params.addProperty("password", et_password.getText().toString());
            // Only the email property goes into the log line; the password is left out.
            Log.w("TAG", "/login params " + params.get("email"));
            new RestClient().getApiService().Login(params, new Callback<ModUser>() {
                @Override
                public void success(ModUser modUser, Response response) {
                    progressDialog.dismiss();
                    // createSession followed by setIsLogin(true) is what the next launch's
                    // getIsLogin check reads, sending the user straight to the dashboard.
                    if (modUser.getSuccess().equals("1")) {
                        loginSession.createSession(modUser);
                        loginSession.setIsLogin(true);
                        startActivity(new Intent(ActLogin.this, ActDashboard.class));
                        finish();
                    } else if (modUser.getSuccess().equals("2")) {
                        // The account exists but its OTP was never verified.
                        Intent intent = new Intent(ActLogin.this, ActOtp.class);
                        // The id travels as the "ID" extra. No session is stored on this path.
                        intent.putExtra("ID", modUser.getId());
                        startActivity(intent);
                        finish();
                    } else {
                        // Any code other than "1" or "2" keeps the form filled so the user can
                        // correct it.
                        Toast.makeText(ActLogin.this, modUser.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // Every RetrofitError, whether from the network, an HTTP status or parsing,
                    // gets this same fixed message.
                    Toast.makeText(ActLogin.this, "Please check your internet connection and Try Again", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(this, "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
