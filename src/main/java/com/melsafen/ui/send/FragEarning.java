/*
 * Runs the KYC form in two phases that share state. In the first, the three thumbnails share one
 * click listener: it records the tapped view in picking and starts the cropper with this fragment
 * as the result target. onActivityResult then shows the crop in that thumbnail and stores it as a
 * Base64 JPEG in the matching string. In the second, submit runs isValid, and only if every field
 * and all three images are present does submitKyc post the trimmed text and the three strings.
 */
package com.melsafen.ui.send;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.DataConstant;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModGetContact;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The earnings screen of a user whose KYC is not approved yet: the KYC form (bank account, PAN and
 * Aadhaar, with images of a cancelled cheque, the PAN and the Aadhaar card) sent to KycMyearning.
 */
public class FragEarning extends Fragment {

    /**
     * The seven text fields are read twice, trimmed each time: once by isValid and again by
     * submitKyc.
     */
    EditText etHolderName, etAccountNumber, etBankName, etBankBranch, etIfscCode, etPanNumber, etAadharNumber;
    ImageView imgCancelledCheck, imgPan, imgAadhar;
    TextView tvSubmit;
    ProgressDialog progressDialog;
    TrinityUtil util;
    LoginSession loginSession;
    /**
     * The thumbnail whose image is being picked, and the picked images as Base64 JPEG.
     */
    ImageView picking;
    /**
     * The empty string means the image was not picked yet; isValid tests for exactly that, and the
     * strings start at "" rather than null so equals can be called on them.
     */
    String chequeImage = "", panImage = "", aadharImage = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_earning, container, false);
        getActivity().setTitle("My Earning");
        etHolderName = view.findViewById(R.id.etHolderName);
        etAccountNumber = view.findViewById(R.id.etAccountNumber);
        etBankName = view.findViewById(R.id.etBankName);
        etBankBranch = view.findViewById(R.id.etBankBranch);
        etIfscCode = view.findViewById(R.id.etIfscCode);
        etPanNumber = view.findViewById(R.id.etPanNumber);
        etAadharNumber = view.findViewById(R.id.etAadharNumber);
        imgCancelledCheck = view.findViewById(R.id.imgCancelledCheck);
        imgPan = view.findViewById(R.id.imgPan);
        imgAadhar = view.findViewById(R.id.imgAadhar);
        tvSubmit = view.findViewById(R.id.tvSubmit);
        // The arguments must carry "flag"; getArguments() is used without a null check.
        DataConstant.Flag = getArguments().getString("flag");
        progressDialog = TrinityUtil.getProgressDialog(getActivity(), "");
        loginSession = new LoginSession(getActivity());
        util = new TrinityUtil(getActivity());

        View.OnClickListener pickImage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cropper's result carries only a URI, so the target thumbnail is remembered
                // before the cropper starts.
                picking = (ImageView) v;
                // Passing this fragment makes the result arrive in this fragment's
                // onActivityResult rather than only the activity's.
                CropImage.activity(null)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(getContext(), FragEarning.this);
            }
        };
        imgCancelledCheck.setOnClickListener(pickImage);
        imgPan.setOnClickListener(pickImage);
        imgAadhar.setOnClickListener(pickImage);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    submitKyc();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // Read back from the thumbnail, as ActEditProfile does with its photo.
                picking.setImageURI(result.getUri());
                // The bitmap is taken back from the ImageView after setImageURI, so what is sent
                // is the image as decoded for display.
                Bitmap bm = ((BitmapDrawable) picking.getDrawable()).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The image is compressed as JPEG at quality 30 out of 100, trading detail for a
                // smaller request body; every pick is re-encoded, whatever its source format.
                bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                // NO_WRAP leaves out line breaks, so the whole image fits on one line as a single
                // JSON string value.
                String image = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                // The thumbnails are matched by reference; any view that is neither the cheque nor
                // the PAN thumbnail counts as the Aadhaar image.
                if (picking == imgCancelledCheck) {
                    chequeImage = image;
                } else if (picking == imgPan) {
                    panImage = image;
                } else {
                    aadharImage = image;
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(getActivity(), "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fields are checked in form order and only the first failure is reported.
     */
    private boolean isValid() {
        // A null message means nothing failed so far. For example, with a blank holder name and no
        // images, only "Please enter account holder name" is shown.
        String message = null;
        // Trimming makes a whitespace-only entry count as empty.
        if (etHolderName.getText().toString().trim().equals("")) {
            message = "Please enter account holder name";
        } else if (etAccountNumber.getText().toString().trim().equals("")) {
            message = "Please enter account number";
        } else if (etBankName.getText().toString().trim().equals("")) {
            message = "Please enter bank name";
        } else if (etBankBranch.getText().toString().trim().equals("")) {
            message = "Please enter bank branch";
        } else if (etIfscCode.getText().toString().trim().equals("")) {
            message = "Please enter IFSC code";
        } else if (etPanNumber.getText().toString().trim().equals("")) {
            message = "Please enter PAN number";
        } else if (etAadharNumber.getText().toString().trim().equals("")) {
            message = "Please enter Aadhaar number";
        } else if (chequeImage.equals("")) {
            message = "Please select cancelled cheque image";
        } else if (panImage.equals("")) {
            message = "Please select PAN card image";
        } else if (aadharImage.equals("")) {
            message = "Please select Aadhaar card image";
        }
        if (message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        // The toast and the result both depend on the same message, so a false return always comes
        // with exactly one toast.
        return message == null;
    }

    public void submitKyc() {
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            JsonObject params = new JsonObject();
            // The user id comes from the stored session, not from the form.
            params.addProperty("id", loginSession.getsession().getId());
            // Values are trimmed again here, so what is sent matches what isValid accepted.
            params.addProperty("account_holder_name", etHolderName.getText().toString().trim());
            params.addProperty("account_number", etAccountNumber.getText().toString().trim());
            params.addProperty("bank_name", etBankName.getText().toString().trim());
            params.addProperty("bank_branch", etBankBranch.getText().toString().trim());
            params.addProperty("ifsc", etIfscCode.getText().toString().trim());
            params.addProperty("pan_no", etPanNumber.getText().toString().trim());
            params.addProperty("aadhaar_no", etAadharNumber.getText().toString().trim());
            // The cheque image goes under the key "image", which matches ModHome's image field,
            // beside pan_image and aadhaar_image.
            params.addProperty("image", chequeImage);
            params.addProperty("pan_image", panImage);
            params.addProperty("aadhaar_image", aadharImage);
            new RestClient().getApiService().KycMyearning(params, new Callback<ModGetContact>() {
                @Override
                public void success(ModGetContact model, Response response) {
                    progressDialog.dismiss();
                    // Any reply shows the server message; the form is not cleared and the screen
                    // stays open, so the user can resubmit.
                    Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // On failure the entered text and the picked images remain, so a retry needs
                    // no re-entry.
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline, nothing is sent and the form keeps its contents.
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
