/*
 * Verifies a one-time password for the user whose id arrives in the launching intent's "ID" extra.
 * The pin field stores the entered code in otp. Send posts the id and code, and on a success flag
 * of "1" it saves the returned user as the session, marks it logged in and opens the dashboard.
 * Resend asks the server for a new code and starts a 60-second countdown that keeps the resend
 * link disabled. Both the back arrow and the system back key return to the login screen.
 */
package com.melsafen.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.LoginSession;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActOtp extends AppCompatActivity {
    EditText mTextField;
    ImageView iv_back;
    TextView tvSend,tvResend;
    /**
     * Stays empty until the pin listener fires, and Send will not call the server while it is
     * empty.
     */
    String otp = "";
    EditText et_otp;
    private LoginSession loginSession;
    private ProgressDialog progressDialog;
    TrinityUtil util;
    /**
     * Held so onDestroy can cancel it. A new timer replaces it on each resend tap.
     */
    CountDownTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_otp);

        progressDialog = TrinityUtil.getProgressDialog(ActOtp.this, "");
        loginSession = new LoginSession(ActOtp.this);
        util = new TrinityUtil(ActOtp.this);

        tvSend = findViewById(R.id.tvSend);
        iv_back = findViewById(R.id.iv_back);
        tvResend = findViewById(R.id.tvResend);
        mTextField = findViewById(R.id.mTextField);
        PinEntryEditText txtPinEntry = findViewById(R.id.alv_et_otp);
        // If the pin field is absent, no listener is set, otp stays empty and Send only shows the
        // prompt.
        if (txtPinEntry != null) {
            txtPinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    otp = String.valueOf(str);
                }
            });

        }

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otp.equals("")){
                    Toast.makeText(ActOtp.this, "Please enter otp", Toast.LENGTH_SHORT).show();
                }else {
                    verifyOtp();
                }
            }
        });

        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out before the countdown starts. The countdown starts whether
                // or not resendOtp found a connection.
                resendOtp();
                // Counts down 60000 ms in 1000 ms steps. CountDownTimer calls onTick right away,
                // so the link is disabled at once. Integer division floors the seconds: 59400 ms
                // left shows 59.
                resendTimer = new CountDownTimer(60000, 1000){
                    @Override
                    public void onTick(long l) {
                        tvResend.setEnabled(false);
                        mTextField.setVisibility(View.VISIBLE);
                        mTextField.setText("You can reset new OTP in..... "+l/1000);
                    }

                    @Override
                    public void onFinish() {
                        // After the last tick the countdown text is hidden and the link works
                        // again.
                        mTextField.setVisibility(View.GONE);
                        tvResend.setEnabled(true);
                    }
                }.start();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActOtp.this, ActLogin.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void verifyOtp(){
        if (util.isConnectingToInternet()){
            progressDialog.show();
            JsonObject jsonObject = new JsonObject();
            // The id comes from the launching intent. If the extra is absent, null is sent as the
            // id.
            jsonObject.addProperty("id",getIntent().getStringExtra("ID"));
            jsonObject.addProperty("otp",otp);
            RestClient client = new RestClient();
            client.getApiService().verifyOtp(jsonObject, new Callback<ModUser>() {
                @Override
                public void success(final ModUser modUser, Response response) {
                   progressDialog.dismiss();
                   // The success flag is compared as a string. Any value other than "1" shows the
                   // server's message and keeps the user on this screen.
                   if (modUser.getSuccess().equals("1")){
                       // The session is created and marked logged in before the dashboard opens.
                       // Finishing then removes this screen from the back stack.
                       loginSession.createSession(modUser);
                       loginSession.setIsLogin(true);
                       Intent intent = new Intent(ActOtp.this, ActDashboard.class);
                       startActivity(intent);
                       finish();
                   }else {
                       Toast.makeText(ActOtp.this, modUser.getMessage(), Toast.LENGTH_SHORT).show();
                   }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    Toast.makeText(ActOtp.this, error.toString(), Toast.LENGTH_LONG).show();
                }
            });
        }else {
            Toast.makeText(ActOtp.this, "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void resendOtp(){
        if (util.isConnectingToInternet()){
            progressDialog.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id",getIntent().getStringExtra("ID"));
            RestClient client = new RestClient();
            client.getApiService().resendOtp(jsonObject, new Callback<ModUser>() {
                @Override
                public void success(final ModUser modUser, Response response) {
                    progressDialog.dismiss();
                    // Shows the server's message whatever its success flag. The countdown runs on
                    // its own either way.
                    Toast.makeText(ActOtp.this, modUser.getMessage(), Toast.LENGTH_LONG).show();

                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // Every failure, including an error status from the server, gets the same
                    // connection message.
                    Toast.makeText(ActOtp.this, "Please check your internet connection and Try Again", Toast.LENGTH_LONG).show();
                }
            });
        }else {
            Toast.makeText(ActOtp.this, "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when resend was never tapped. Cancelling stops further ticks from touching this
        // destroyed screen's views.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the login screen, not the previous one. The later super call also
        // finishes this activity, which finish has already requested.
        Intent i = new Intent(this, ActLogin.class);
        startActivity(i);
        finish();
        super.onBackPressed();
    }
}
