/*
 * Change-password screen: the submit tap runs isValid, which stops at the first failing check with
 * a toast, and only then does changePassword post the session user's id with the old and new
 * passwords. The request runs only when TrinityUtil reports a connection. A progress dialog covers
 * it and is dismissed on both success and failure. The server's message is always shown, and the
 * screen closes only when success is "1".
 */
package com.melsafen.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModHome;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends the old and the new password of the session user; the new one must be typed twice.
 */
public class ActChangePassword extends AppCompatActivity {
    /**
     * Looked up once in onCreate and read later by the click listener and the request, so onCreate
     * must run before any submit.
     */
    EditText etOldPassword, etNewPassword, etConfirmPassword;
    TextView tvSubmit;
    ProgressDialog progressDialog;
    TrinityUtil util;
    LoginSession loginSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Change Password");
        etOldPassword = findViewById(R.id.etOldPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        tvSubmit = findViewById(R.id.tvSubmit);
        // Created once with an empty message and reused for every request.
        progressDialog = TrinityUtil.getProgressDialog(this, "");
        // Supplies the signed-in user whose id goes into the request as "id".
        loginSession = new LoginSession(this);
        util = new TrinityUtil(this);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    changePassword();
                }
            }
        });
    }

    /**
     * Returns true only when old and new passwords are non-empty and the confirmation equals the
     * new password exactly. Text is compared untrimmed, so "abc " and "abc" differ. At most one
     * toast shows, for the first check that fails.
     */
    private boolean isValid() {
        if (etOldPassword.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter old password", Toast.LENGTH_SHORT).show();
        } else if (etNewPassword.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter new password", Toast.LENGTH_SHORT).show();
        } else if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            Toast.makeText(this, "New password and confirm password do not match", Toast.LENGTH_SHORT).show();
        } else
            return true;
        return false;
    }

    public void changePassword() {
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            // Keys must match what the endpoint reads: id, old_password and new_password.
            JsonObject params = new JsonObject();
            params.addProperty("id", loginSession.getsession().getId());
            params.addProperty("old_password", etOldPassword.getText().toString());
            params.addProperty("new_password", etNewPassword.getText().toString());
            new RestClient().getApiService().changePassword(params, new Callback<ModHome>() {
                @Override
                public void success(ModHome home, Response response) {
                    progressDialog.dismiss();
                    Toast.makeText(ActChangePassword.this, home.getMessage(), Toast.LENGTH_SHORT).show();
                    // Any other value keeps the screen open with the typed fields, after the
                    // message has been shown.
                    if (home.getSuccess().equals("1")) {
                        finish();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // Shows the RetrofitError's own text, unlike ActLogin, which shows a fixed
                    // message on failure.
                    Toast.makeText(ActChangePassword.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No options menu is inflated here, so in practice the item is the Up arrow. Any item
        // finishes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
