/*
 * Shows the signed-in user's KYC record: account holder, account number, bank, branch, IFSC, PAN
 * and Aadhaar numbers, plus cancelled-cheque, PAN and Aadhaar images. onCreate binds the views,
 * creates the progress dialog, session and util helpers, and attaches tap listeners to the three
 * thumbnails before calling getKycDetails. getKycDetails posts the session user's id and, on
 * success, fills the text views, stores the three image URLs and shows or hides each thumbnail.
 * The tap listeners read those stored URLs, so a full-size dialog opens only after a successful
 * response has set a non-empty URL.
 */
package com.melsafen.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.melsafen.R;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModHome;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActKycDetails extends AppCompatActivity {
    /**
     * Filled only from a success response; until then they keep whatever text the layout gives
     * them.
     */
    TextView tvholderName,tvAccountNumber,tvBankName,tvbankBranch,tvIfscCode,tvPanNumber,tvAadharNumber;
    ImageView imgCancelledCheck,imgAadhar,imgPan,imgProfile;
    TrinityUtil util;
    LoginSession loginSession;
    /**
     * Shown just before the request is sent and dismissed at the start of both callbacks.
     */
    ProgressDialog progressDialog;
    /**
     * The image URLs of the cancelled cheque, the PAN card and the Aadhaar card. All three are
     * assigned only when getKycDetails gets a success of "1"; until then they are empty.
     */
    String chequeImage = "", panImage = "", aadhaarImage = "";
    /**
     * Shared by all three tap listeners and flipped each time any of them opens a dialog. It
     * starts false, so the first tap takes the else branch and sets it true; the second tap, even
     * on another thumbnail, takes the first branch, also calls setAdjustViewBounds(true) and sets
     * it back to false.
     */
    boolean isImageFitToScreen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_kyc_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("KYC Details");
        tvholderName=findViewById(R.id.tvholderName);
        tvAccountNumber=findViewById(R.id.tvAccountNumber);
        tvBankName=findViewById(R.id.tvBankName);
        tvbankBranch=findViewById(R.id.tvbankBranch);
        tvIfscCode=findViewById(R.id.tvIfscCode);
        tvPanNumber=findViewById(R.id.tvPanNumber);
        tvAadharNumber=findViewById(R.id.tvAadharNumber);
        imgCancelledCheck=findViewById(R.id.imgCancelledCheck);
        imgAadhar=findViewById(R.id.imgAadhar);
        imgPan=findViewById(R.id.imgPan);
        // Built once here and reused by every call to getKycDetails.
        progressDialog = TrinityUtil.getProgressDialog(ActKycDetails.this, "");
        loginSession = new LoginSession(this);
        util = new TrinityUtil(this);
        imgCancelledCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty URL opens no dialog, so a tap before a successful response opens none.
                if(!chequeImage.equals("")) {
                    Dialog alertDialog = new Dialog(ActKycDetails.this);
                    alertDialog.setCancelable(true);
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.setContentView(R.layout.dlg_image_show);
                    // Repointed at the new dialog's image view on each tap, so the field only ever
                    // holds the view of the latest dialog.
                    imgProfile = alertDialog.findViewById(R.id.imgProfile);
                    // Picasso loads asynchronously, so the dialog may appear before the image has
                    // arrived.
                    Picasso.with(ActKycDetails.this).load(chequeImage).into(imgProfile);
                    if (isImageFitToScreen) {
                        isImageFitToScreen = false;
                        imgProfile.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        imgProfile.setAdjustViewBounds(true);
                    } else {
                        isImageFitToScreen = true;
                        imgProfile.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    alertDialog.show();
                }
            }
        });
        // The Aadhaar thumbnail opens aadhaarImage and the PAN thumbnail below opens panImage, as
        // assigned in the success callback.
        imgAadhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!aadhaarImage.equals("")) {
                    Dialog alertDialog = new Dialog(ActKycDetails.this);
                    alertDialog.setCancelable(true);
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.setContentView(R.layout.dlg_image_show);
                    imgProfile = alertDialog.findViewById(R.id.imgProfile);
                    Picasso.with(ActKycDetails.this).load(aadhaarImage).into(imgProfile);
                    if (isImageFitToScreen) {
                        isImageFitToScreen = false;
                        imgProfile.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        imgProfile.setAdjustViewBounds(true);
                    } else {
                        isImageFitToScreen = true;
                        imgProfile.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    alertDialog.show();
                }
            }
        });
        imgPan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!panImage.equals("")) {
                    Dialog alertDialog = new Dialog(ActKycDetails.this);
                    alertDialog.setCancelable(true);
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.setContentView(R.layout.dlg_image_show);
                    imgProfile = alertDialog.findViewById(R.id.imgProfile);
                    Picasso.with(ActKycDetails.this).load(panImage).into(imgProfile);
                    if (isImageFitToScreen) {
                        isImageFitToScreen = false;
                        imgProfile.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        imgProfile.setAdjustViewBounds(true);
                    } else {
                        isImageFitToScreen = true;
                        imgProfile.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    alertDialog.show();
                }
            }
        });
        // Runs after the views are bound and the listeners attached, so the callback can write
        // into views that already exist.
        getKycDetails();

    }

    public void getKycDetails() {
        // With no connection only a toast is shown: no request is sent, the progress dialog never
        // appears, and the image URLs stay empty, so taps on the thumbnails do nothing.
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            JsonObject params = new JsonObject();
            // The request body is a single JSON property, for example {"id": "42"} when the
            // session's id is 42.
            params.addProperty("id", loginSession.getsession().getId());
            Log.w("TAG", "params "+params);
            // Retrofit 1 delivers both callbacks on the main thread, which is why they can touch
            // views and show toasts directly.
            new RestClient().getApiService().getKycDetails(params, new Callback<ModHome>() {
                @Override
                public void success(ModHome serverResponse, Response response) {
                    // Dismissed before any branching so it closes whether or not the server
                    // reports success.
                    progressDialog.dismiss();
                    // Only the exact string "1" counts as success; any other value shows the
                    // server's message and leaves the screen unchanged.
                    if (serverResponse.getSuccess().equals("1")) {
                        tvholderName.setText(serverResponse.getAccount_holder_name());
                        tvAccountNumber.setText(serverResponse.getAccount_number());
                        tvBankName.setText(serverResponse.getBank_name());
                        tvbankBranch.setText(serverResponse.getBank_branch());
                        tvIfscCode.setText(serverResponse.getIfsc());
                        tvPanNumber.setText(serverResponse.getPan_no());
                        tvAadharNumber.setText(serverResponse.getAadhaar_no());

                        // Stored before the visibility checks so that each tap listener has its
                        // URL as soon as its thumbnail becomes visible.
                        chequeImage = serverResponse.getImage();
                        panImage = serverResponse.getPan_image();
                        aadhaarImage = serverResponse.getAadhaar_image();
                        // An empty URL sets the thumbnail to GONE, so it takes no space in the
                        // layout; a non-empty one makes it visible and loads it. The Aadhaar and
                        // PAN checks below follow the same rule.
                        if(!serverResponse.getImage().equals("")){
                            imgCancelledCheck.setVisibility(View.VISIBLE);
                            Picasso.with(ActKycDetails.this).load(serverResponse.getImage()).into(imgCancelledCheck);
                        }else{
                            imgCancelledCheck.setVisibility(View.GONE);
                        }
                        if(!serverResponse.getAadhaar_image().equals("")){
                            imgAadhar.setVisibility(View.VISIBLE);
                            Picasso.with(ActKycDetails.this).load(serverResponse.getAadhaar_image()).into(imgAadhar);
                        }else{
                            imgAadhar.setVisibility(View.GONE);
                        }
                        if(!serverResponse.getPan_image().equals("")){
                            imgPan.setVisibility(View.VISIBLE);
                            Picasso.with(ActKycDetails.this).load(serverResponse.getPan_image()).into(imgPan);
                        }else{
                            imgPan.setVisibility(View.GONE);
                        }

                    } else {
                        // The server's message is shown as is, so the wording of a refusal comes
                        // from the response.
                        Toast.makeText(ActKycDetails.this, serverResponse.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // Shows the RetrofitError's own string form, which covers network, conversion
                    // and HTTP errors alike.
                    Toast.makeText(ActKycDetails.this,error.toString(),Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Only this toast is shown, and the call is not retried; reopening the screen is the
            // only path back here.
            Toast.makeText(ActKycDetails.this, "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The switch has only a default case, so every menu item, the up arrow included, falls
        // through to finish().
        switch (item.getItemId()) {

            default:break;
        }

        // Closes this screen and returns to the previous activity on the back stack before the
        // superclass handles the item.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
