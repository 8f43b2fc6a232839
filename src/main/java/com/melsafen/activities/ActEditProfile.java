/*
 * Loads the logged-in user's profile into a form, lets the user crop a new photo and posts the
 * edited fields back. getprofile runs at creation, filling the fields and storing the image URL. A
 * finished crop replaces the preview and stores a Base64 JPEG in imgDelivered. Submit validates
 * the form, then updateProfile sends every field plus that string. A successful update rewrites
 * the saved login session and loads the returned image into the dashboard's static image view. The
 * tap dialog shows the URL loaded from the server, not a newly cropped picture.
 */
package com.melsafen.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.melsafen.R;
import com.melsafen.api.AutoSingletone;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModHome;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActEditProfile extends AppCompatActivity {

    TextView tvSubmit,tvChooseFile;
    ImageView imgProfile;
    ProgressDialog progressDialog;
    TrinityUtil util;
    LoginSession loginSession;
    /**
     * URL of the profile image from the last getprofile reply; null until then, and the
     * full-screen dialog opens only when it is non-empty.
     */
    String Img;
    ImageView imgeProfile;
    TextView etFirstName,etLastName,etEmail, etMobile;
    EditText etAddress;
    /**
     * Flipped on each tap of the profile image, so successive dialogs alternate between the two
     * branches below.
     */
    boolean isImageFitToScreen;
    /**
     * Stays empty until a crop succeeds, so an update without a new photo sends an empty image
     * value.
     */
    String imgDelivered="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Edit Profile");
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);

        etEmail = findViewById(R.id.etEmail);
        etMobile = findViewById(R.id.etMobile);
        etAddress=findViewById(R.id.etAddress);
        imgeProfile=findViewById(R.id.imgeProfile);
        tvChooseFile=findViewById(R.id.tvChooseFile);
        tvSubmit=findViewById(R.id.tvSubmit);
        progressDialog = TrinityUtil.getProgressDialog(this, "");
        loginSession = new LoginSession(this);
        util=new TrinityUtil(this);

        tvChooseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null as the source lets the cropper library ask the user to pick an
                // image; its result comes back through onActivityResult.
                CropImage.activity(null)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(ActEditProfile.this);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    updateProfile();

                }
            }
        });
     imgeProfile.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // Tapping does nothing until getprofile has stored a non-empty image URL.
             if (Img != null && !Img.equals("")) {
                 final Dialog dialog = new Dialog(ActEditProfile.this);
                 dialog.setCancelable(true);
                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                 dialog.setContentView(R.layout.dlg_image_show);
                 imgProfile = dialog.findViewById(R.id.imgProfile);
                 Picasso.with(ActEditProfile.this).load(Img).into(imgProfile);
                 // Both branches set MATCH_PARENT width and height; only the branch taken when the
                 // flag was true also turns on adjustViewBounds.
                 if (isImageFitToScreen) {
                     isImageFitToScreen = false;
                     imgProfile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                     imgProfile.setAdjustViewBounds(true);
                 } else {
                     isImageFitToScreen = true;
                     imgProfile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                 }
                 dialog.show();
             }

         }
     });
        getprofile();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes are ignored; a cancelled crop matches neither inner
        // branch and leaves the previous preview and encoded string as they were.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {

                imgeProfile.setImageURI(result.getUri());
                // the cropped image is sent to the server as a Base64 JPEG string
                Bitmap bm = ((BitmapDrawable) imgeProfile.getDrawable()).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 30 on the 0 to 100 JPEG scale keeps the upload small at the cost of
                // detail.
                bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                byte[] b = baos.toByteArray();
                // NO_WRAP leaves out line breaks, so the encoded text fits into one JSON string
                // property unchanged.
                imgDelivered = Base64.encodeToString(b, Base64.NO_WRAP);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Checks the fields in order and stops at the first problem, showing one toast; for example,
     * an empty last name with a bad email reports only the last name. Mobile is not checked, and
     * values are not trimmed here, so a field holding only spaces passes.
     */
    private boolean isValid() {
        boolean status = true;

        if (etFirstName.getText().toString().equalsIgnoreCase("")) {
            status = false;
            Toast.makeText(this, "Please enter name", Toast.LENGTH_SHORT).show();

        } else if (etLastName.getText().toString().equalsIgnoreCase("")) {
            status = false;
            Toast.makeText(this, "Please enter last name", Toast.LENGTH_SHORT).show();

        }else if (etEmail.getText().toString().equalsIgnoreCase("")) {
            status = false;
            Toast.makeText(this, "Please enter email", Toast.LENGTH_SHORT).show();

        } else if (!TrinityUtil.isValidEmail(etEmail.getText().toString())) {
            status = false;
            Toast.makeText(this, "Please enter valid email", Toast.LENGTH_SHORT).show();

        } else if (etAddress.getText().toString().equalsIgnoreCase("")) {
            status = false;
            Toast.makeText(this, "Please enter address", Toast.LENGTH_SHORT).show();

        }


        return status;
    }

    public void updateProfile() {
        if(util.isConnectingToInternet()) {
            progressDialog.show();
            final JsonObject params = new JsonObject();

            params.addProperty("id", loginSession.getsession().getId());
            // The first name is sent untrimmed while the other text fields are trimmed.
            params.addProperty("cust_name", etFirstName.getText().toString());
            params.addProperty("cust_lastname", etLastName.getText().toString().trim());
            params.addProperty("email", etEmail.getText().toString().trim());
            params.addProperty("address", etAddress.getText().toString().trim());
            params.addProperty("mobile", etMobile.getText().toString().trim());
            // Empty unless a crop has succeeded since the activity started.
            params.addProperty("image",imgDelivered);
            Log.w("TAG", "Params " + params);
            new RestClient().getApiService().updateprofile(params, new Callback<ModHome>() {
                @Override
                public void success(ModHome home, Response response) {
                    progressDialog.dismiss();
                    // On success the session is rebuilt from the reply rather than from the form,
                    // so the stored values are whatever the server returned; the name comes from
                    // the reply's name field, while getprofile fills the form from cust_name.
                    if (home.getSuccess().equals("1")) {

Toast.makeText(ActEditProfile.this, home.getMessage()  , Toast.LENGTH_SHORT).show();

                        ModUser userBean = new ModUser();
                        userBean.setName(home.getName());

                        userBean.setCust_lastname(home.getCust_lastname());
                        userBean.setEmail(home.getEmail());
                        userBean.setMobile(home.getMobile());
                        userBean.setImage(home.getImage());
                        userBean.setId(home.getId());
                       // The address is not copied into the session object.
                       loginSession.updateSession(userBean);
                        // Skipped when isNull reports the returned URL as absent.
                        if (!AutoSingletone.isNull(home.getImage())) {
                            // Writes straight into the dashboard's static image view, so the new
                            // picture shows on that screen as well.
                            Picasso.with(ActEditProfile.this).load(home.getImage()).into(ActDashboard.imageView);
                        }


                    } else {
                        Toast.makeText(ActEditProfile.this, home.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                  progressDialog.dismiss();
                   Toast.makeText(ActEditProfile.this,error.toString(),Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            Toast.makeText(this, "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the profile by the session user id; on success it fills every form field and keeps
     * the image URL for the tap dialog.
     */
    public void getprofile() {
        if(util.isConnectingToInternet()) {
            progressDialog.show();
            final JsonObject params = new JsonObject();

            params.addProperty("id", loginSession.getsession().getId());

            new RestClient().getApiService().getprofileData(params, new Callback<ModHome>() {
                @Override
                public void success(ModHome home, Response response) {
                    progressDialog.dismiss();
                    if (home.getSuccess().equals("1")) {
                        etFirstName.setText(home.getCust_name());
                        etLastName.setText(home.getCust_lastname());
                        etEmail.setText(home.getEmail());
                        etMobile.setText(home.getMobile());
                        etAddress.setText(home.getAddress());
                        if (!AutoSingletone.isNull(home.getImage())) {
                            Picasso.with(ActEditProfile.this).load(home.getImage()).into(imgeProfile);
                        }
                        // Stored even when isNull rejected it, so the tap handler does its own
                        // null and empty check.
                        Img =home.getImage();

                    } else {
                        Toast.makeText(ActEditProfile.this, home.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    Toast.makeText(ActEditProfile.this, error.toString(), Toast.LENGTH_SHORT).show();

                }
            });
        }else {
            Toast.makeText(this, "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, finishes the activity.
        switch (item.getItemId()) {
            default:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
