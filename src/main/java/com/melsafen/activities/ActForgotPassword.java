/*
 * Asks the server to send a password reset mail for a typed email address. The send button checks
 * only that the field is not empty according to AutoSingletone.isNull. When a connection is
 * available, forgotPassword then posts the address as emailId. A reply of "1" starts the login
 * screen over this one; any other code shows the server's message.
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActForgotPassword extends AppCompatActivity {
    TextView tvSignin,tvCancel;
    private ProgressDialog progressDialog;
    EditText et_email;
    TrinityUtil util;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forgot_password);

        tvSignin = findViewById(R.id.tvSignin);
        tvCancel = findViewById(R.id.tvCancel);
        et_email = findViewById(R.id.et_email);
        progressDialog = TrinityUtil.getProgressDialog(this, "");
        util = new TrinityUtil(this);



        tvSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked here; the address format is left to the server.
                if (AutoSingletone.isNull(et_email.getText().toString())) {
                    Toast.makeText(ActForgotPassword.this, "Please enter email", Toast.LENGTH_LONG).show();
                } else {
                    forgotPassword();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //======================= forgot api ==========================================
    private void forgotPassword() {
        if (util.isConnectingToInternet()) {
            progressDialog.show();

            final JsonObject params = new JsonObject();

            // The text is sent exactly as typed, with no trimming.
            params.addProperty("emailId", et_email.getText().toString());

            Log.w("TAG", "/Login/forgotPassApi   params " + params);
            new RestClient().getApiService().forgotPassApi(params, new Callback<ModUser>() {
                @Override
                public void success(ModUser sessionBean, Response response) {

                    // Each branch dismisses the dialog itself; code 2 and every other code are
                    // handled the same way, by showing the server message.
                    if (sessionBean.getSuccess().equals("1")) {
                        progressDialog.dismiss();


                        // This activity is not finished, so it stays in the back stack under the
                        // login screen.
                        Intent i = new Intent(ActForgotPassword.this, ActLogin.class);
                        startActivity(i);
                        Toast.makeText(ActForgotPassword.this, "Mail sent succesfully", Toast.LENGTH_SHORT).show();


                    } else if (sessionBean.getSuccess().equals("2")) {

                        progressDialog.dismiss();
                        Toast.makeText(ActForgotPassword.this, sessionBean.getMessage(), Toast.LENGTH_SHORT).show();


                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(ActForgotPassword.this, sessionBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Every network or parse failure gets the same generic message, without the
                    // error details.
                    progressDialog.dismiss();
                    Toast.makeText(ActForgotPassword.this, "Please check your internet connection and Try Again", Toast.LENGTH_LONG).show();


                }
            });
        } else {
            Toast.makeText(this, "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
