/*
 * Shows one seller's store page. On creation it requests the seller's details by the seller id
 * passed in the launching intent, then fills an image slider, name, description, address, open or
 * closed label, review count and review list from the reply. The reply's seller id is kept in a
 * field that only the details reply sets. The review form posts that id with the logged-in user's
 * id, the typed review and the star rating.
 */
package com.melsafen.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.adapter.AdpReviesList;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModHome;
import com.melsafen.model.ModelDetails;
import com.melsafen.model.ModelReviesList;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActDetail extends AppCompatActivity {

    Toolbar toolbar;

    ModHome modHome = new ModHome();

    ProgressDialog progressDialog;
    TrinityUtil util;
    LoginSession loginSession;
    TextView tvName,tvDescription,tvSubmit,tvCustomerRevies;
    TextView tvAdress,tvRateCount,tvSoreStatus,tvSoreStatusClose;
    ScrollView scrollView;


    /**
     * Static, so the latest loaded image list is shared by every instance of this activity and
     * outlives it; each successful details load overwrites it.
     */
    public static ArrayList<ModelReviesList> SliderList;
    public SliderLayout imageSlider;
    List<Integer> bannerList;

    RelativeLayout rlSlider;
    TextSliderView textSliderView;

    /**
     * Set from the details reply, not from the intent extra, and sent as seller_id when a review
     * is submitted.
     */
    String sellerId;

    EditText EditReviews;
    RatingBar rating;
    RecyclerView recyclerSlider,recycleReviews;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detail);
        // Assumes the theme supplies an action bar; onOptionsItemSelected handles the up arrow by
        // finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
       setTitle("Store Details");
      tvName=findViewById(R.id.tvName);
        tvDescription=findViewById(R.id.tvDescription);
        tvAdress=findViewById(R.id.tvAdress);
        tvRateCount=findViewById(R.id.tvRateCount);
        tvSoreStatus=findViewById(R.id.tvSoreStatus);
        tvSubmit=findViewById(R.id.tvSubmit);
        tvCustomerRevies=findViewById(R.id.tvCustomerRevies);
        tvSoreStatusClose=findViewById(R.id.tvSoreStatusClose);
        EditReviews=findViewById(R.id.EditReviews);
        rlSlider=findViewById(R.id.rlSlider);
        rating=findViewById(R.id.rating);


        progressDialog = TrinityUtil.getProgressDialog(this, "");
        loginSession = new LoginSession(this);
        imageSlider = findViewById(R.id.fl_slider);
        scrollView=findViewById(R.id.scrollView);
        recycleReviews=findViewById(R.id.recycleReviews);
        // Posting defers the scroll until the view has been laid out, so fullScroll(FOCUS_UP) has
        // content to measure and the page opens at the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);

            }
        });

        util = new TrinityUtil(this);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rating of 0 stars means none was picked; the review text itself may be empty
                // and is still sent.
                if(rating.getRating()==0){
                    Toast.makeText(ActDetail.this,"Please select rating",Toast.LENGTH_SHORT).show();
                }else {
                    getReviewsSubmit();
                }
            }
        });

        getDetails();
    }


    public void getReviewsSubmit() {
        // Checks connectivity first, so when offline no dialog is shown and no request is made.
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            final JsonObject params = new JsonObject();

            params.addProperty("seller_id", sellerId);
            params.addProperty("id", loginSession.getsession().getId());
            params.addProperty("review",EditReviews.getText().toString());
            // getRating returns a float, so half stars such as 3.5 are sent as they are.
            params.addProperty("rating",rating.getRating());
            Log.w("TAG", "Params " + params);
            new RestClient().getApiService().submitReviews(params, new Callback<ModelDetails>() {
                @Override
                public void success(ModelDetails modelDetails, Response response) {
                    progressDialog.dismiss();
                    // The server signals success with the string "1"; only then is the form reset
                    // to empty text and zero stars, and the review list on screen is not reloaded.
                    if (modelDetails.getSuccess().equals("1")) {

                          EditReviews.setText("");
                            rating.setRating(0.0f);

                            Toast.makeText(ActDetail.this, modelDetails.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActDetail.this, modelDetails.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                }
            });
        }else {
            Toast.makeText(this, "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Unlike the submit method, this runs without a connectivity check, so an offline attempt
     * reaches failure() and shows the error text as a toast.
     */
    public void getDetails() {
        progressDialog.show();
        final JsonObject params = new JsonObject();
        // The id comes from the intent extra named sellerId; the reply's own seller id is what
        // later review submissions use.
        params.addProperty("seller_id",getIntent().getStringExtra("sellerId"));
        Log.w("TAG", "Params " + params);
        new RestClient().getApiService().getCustomerDetails(params, new Callback<ModelDetails>() {
            @Override
            public void success(ModelDetails modelDetails, Response response) {
                progressDialog.dismiss();
                if (modelDetails.getSuccess().equals("1")) {

                    SliderList = modelDetails.getImages();
                    // The slider block is hidden when the reply has no images; for example, an
                    // empty list gives size 0 and GONE.
                    if(modelDetails.getImages().size()>0){
                rlSlider.setVisibility(View.VISIBLE);}else {
                        rlSlider.setVisibility(View.GONE);
                    }
                    for (int r = 0; r < modelDetails.getImages().size(); r++) {
                        final ModelReviesList bean = modelDetails.getImages().get(r);

                        // One TextSliderView per image, with an empty caption, Fit scaling and a
                        // click listener that does nothing.
                        textSliderView = new TextSliderView(ActDetail.this);
                        textSliderView
                                .description("")
                                .image(bean.getImage())
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

                                    @Override
                                    public void onSliderClick(BaseSliderView baseSliderView) {

                                    }
                                });
                        // Each slide gets its own bundle holding an empty extra entry.
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle()
                                .putString("extra", "");
                        imageSlider.addSlider(textSliderView);
                    }
                    // Auto-cycling starts only after every slide from this reply has been added.
                    imageSlider.startAutoCycle();
                    tvName.setText(modelDetails.getName());
                    tvDescription.setText(modelDetails.getBusiness_description());
                    tvAdress.setText(modelDetails.getAddress());
                    sellerId=modelDetails.getSeller_id();
                    // Only the exact, case-sensitive string Open shows the open label; any other
                    // status text, such as Closed, appears in the separate closed label.
                    if(modelDetails.getStoreStatus().equals("Open")){
                        tvSoreStatus.setText(modelDetails.getStoreStatus());
                        tvSoreStatus.setVisibility(View.VISIBLE);
                        tvSoreStatusClose.setVisibility(View.GONE);
                    }else {
                        tvSoreStatusClose.setText(modelDetails.getStoreStatus());
                        tvSoreStatus.setVisibility(View.GONE);
                        tvSoreStatusClose.setVisibility(View.VISIBLE);

                    }

                    tvRateCount.setText(modelDetails.getReviewCount());
                    // The heading and adapter are set only when at least one review exists; with
                    // none, the heading is hidden and the list keeps whatever adapter it had.
                    if(modelDetails.getReview().size()>0){
                    tvCustomerRevies.setVisibility(View.VISIBLE);
                        ArrayList<ModelReviesList> detailsList = modelDetails.getReview();
                        AdpReviesList adapter = new AdpReviesList(ActDetail.this, detailsList);
                        recycleReviews.setAdapter(adapter);

                    }else {
                        tvCustomerRevies.setVisibility(View.GONE);
                    }




                } else {
                    Toast.makeText(ActDetail.this, modelDetails.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                   progressDialog.dismiss();
                  // The raw error text is shown to the user.
                  Toast.makeText(ActDetail.this,error.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home/up arrow, falls to default and finishes the activity
        // before the superclass handler runs.
        switch (item.getItemId()) {
            default:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
