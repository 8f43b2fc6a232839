/*
 * Shows retail stores as RecyclerView rows and lets the user open a store's detail screen, call
 * it, get driving directions to it, or place an order with it. onBindViewHolder fills each row
 * from a ModRetailerList and sets click listeners that capture that row's model and holder.
 * Ordering goes through a confirmation dialog into processingOrder, which sends the row's ids to
 * the server and, if the server accepts, sets the model's flag to "Processing". Each bind rebuilds
 * the cart and processing views from the store status and that flag, so the flag on the model
 * carries a row's order state across recycling.
 */
package com.melsafen.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.melsafen.R;
import com.melsafen.activities.ActDetail;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModCategories;
import com.melsafen.model.ModRetailerList;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdpRetailer extends RecyclerView.Adapter<AdpRetailer.MyViewHolder> {
    Context mcontext;
    List<ModRetailerList> mdata;
    String prdSubCatId, industryType;
    ProgressDialog progressDialog;
    TrinityUtil util;
    LoginSession loginSession;


    /**
     * The adapter keeps the caller's list reference, so row count and contents follow that list
     * whenever the RecyclerView rebinds.
     */
    public AdpRetailer(Context mcontext, List<ModRetailerList> mdata, String prdSubCatId, String industryType) {
        this.mcontext = mcontext;
        this.mdata = mdata;
        this.prdSubCatId = prdSubCatId;
        this.industryType = industryType;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row its layout params from the parent while
        // leaving the RecyclerView to attach it.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.adp_retailer, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Declared final so the anonymous listeners below can capture this row's model; each bind
        // installs new listeners bound to the current item.
        final ModRetailerList modRetailerList = mdata.get(position);
        holder.storeName.setText(modRetailerList.getStoreName());
        holder.retailer_name.setText(modRetailerList.getRetailer_name());
        holder.mobile.setText(modRetailerList.getMobile());
        holder.storeStatus.setText(modRetailerList.getStoreStatus());
        holder.tvAdress.setText(modRetailerList.getAddress());
        holder.tvDistance.setText(modRetailerList.getDistance());
        Picasso.with(mcontext).load(modRetailerList.getWeb_preview()).into(holder.iv_image);
        // An empty rating string shows zero stars; any other value is parsed as a float, so "3.5"
        // gives three and a half stars.
        if (modRetailerList.getRating().equals("")) {
            holder.rating.setRating(0);
        } else {
            holder.rating.setRating(Float.parseFloat(modRetailerList.getRating()));
        }


        // Only the exact text "Open" counts as open. The cart visibility set here is provisional,
        // because the flag check further down sets it again.
        if (modRetailerList.getStoreStatus().equals("Open")) {
            holder.storeStatusClose.setVisibility(View.GONE);
            holder.storeStatus.setVisibility(View.VISIBLE);
            holder.imageCart.setVisibility(View.VISIBLE);

        } else {
            holder.storeStatusClose.setVisibility(View.VISIBLE);
            holder.storeStatus.setVisibility(View.GONE);
            holder.imageCart.setVisibility(View.GONE);
        }
        // Tapping the card opens the detail screen, which receives this store's seller id under
        // the key "sellerId".
        holder.llMainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, ActDetail.class);
                intent.putExtra("sellerId", modRetailerList.getSeller_id());
                mcontext.startActivity(intent);
            }
        });
        holder.imageCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in as a "tel:" URI; the
                // user must still place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + modRetailerList.getMobile()));
                mcontext.startActivity(intent);

            }
        });

        holder.imageCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is sent only after "Yes". "No" just closes the dialog, leaving the
                // flag and the views as they were.
                AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                builder.setMessage("Are you sure want to process your order with " + modRetailerList.getStoreName());
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        processingOrder(modRetailerList, holder);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        // The order flag decides the final cart/processing visibility
        if (modRetailerList.getFlag().equals("noOrder") && modRetailerList.getStoreStatus().equals("Open")) {
            // Only a row whose flag is "noOrder" and whose status is "Open" reaches this branch,
            // so only such a row offers the cart.
            holder.imageCart.setVisibility(View.VISIBLE);
            holder.tvProcessing.setVisibility(View.GONE);
        } else if (modRetailerList.getFlag().equals("Processing")) {
            // "Processing" takes priority over store status: the label is shown and the cart is
            // hidden even for an open store.
            holder.imageCart.setVisibility(View.GONE);
            holder.tvProcessing.setVisibility(View.VISIBLE);
        } else {
            // Any other flag, or "noOrder" on a store that is not open, hides both the cart and
            // the label.
            holder.imageCart.setVisibility(View.GONE);
            holder.tvProcessing.setVisibility(View.GONE);
        }

        // The store name repeats the card's click action, opening the detail screen with the same
        // seller id.
        holder.storeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, ActDetail.class);
                intent.putExtra("sellerId", modRetailerList.getSeller_id());
                mcontext.startActivity(intent);
            }
        });
        holder.tvDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Geocodes the address text on every tap. Up to 8 matches are requested, but only
                // the first becomes the driving destination. The lookup blocks, so it runs on a
                // background thread and its result is handled on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A new Geocoder is created for each tap, using the adapter's context.
                        Geocoder geocoder = new Geocoder(mcontext);
                        try {
                            final List<android.location.Address> list = geocoder.getFromLocationName(modRetailerList.getAddress(), 8);
                            // The results are handed to the main looper because the Toast and
                            // startActivity below must run on the UI thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (list != null && !list.isEmpty()) {
                                        Address add = list.get(0);
                                        add.getLatitude();
                                        add.getLongitude();
                                        Log.w("TAG", "trh");
                                        // The destination is the first match's coordinates; for
                                        // latitude 10.5 and longitude 20.25 the URI contains
                                        // "destination=10.5,20.25&travelmode=driving".
                                        String uri = "https://www.google.com/maps/dir/?api=1&destination=" + add.getLatitude() + "," + add.getLongitude() + "&travelmode=driving";
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(uri));
                                        mcontext.startActivity(intent);
                                    } else {
                                        Toast.makeText(mcontext, "Location is incorrect you can not procced", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        } catch (IOException e) {
                            // When the lookup throws an IOException it is only logged, and the
                            // user sees neither a toast nor a map.
                            Log.w("TAG", "YYYY" + e);
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

    }

    /**
     * Sends the processing-order request for one retailer, keeps an accepted order in the row's
     * flag and, while the given holder still shows that row, switches it between the cart and the
     * "processing" label based on the reply. With no connection, only a toast is shown and no
     * request is made.
     */
    public void processingOrder(ModRetailerList modRetailerList, final MyViewHolder holder) {

        // A new helper, progress dialog and session are created on each call and stored in the
        // adapter's fields, replacing those from any earlier call.
        util = new TrinityUtil(mcontext);
        if (util.isConnectingToInternet()) {
            progressDialog = TrinityUtil.getProgressDialog(mcontext, "");
            loginSession = new LoginSession(mcontext);
            // The progress dialog is shown before the request goes out, and whichever callback
            // runs (success or failure) dismisses it.
            progressDialog.show();
            JsonObject jsonObject = new JsonObject();

            // The request body carries four values taken from the row's model: customer id, seller
            // id, product category id and sub-category id.
            jsonObject.addProperty("customer_id", modRetailerList.getCustomer_id());
            jsonObject.addProperty("seller_id", modRetailerList.getSeller_id());
            jsonObject.addProperty("cat_id", modRetailerList.getPrdCat_id());
            jsonObject.addProperty("subCat_id", modRetailerList.getPrdSubCat_id());

            Log.w("TAG", "Params " + jsonObject);
            // With Retrofit's asynchronous Callback, success or failure runs on the main thread on
            // Android, so the views and toasts below can be changed directly.
            new RestClient().getApiService().getProcessingOrder(jsonObject, new Callback<ModCategories>() {
                @Override
                public void success(ModCategories modCategories, Response response) {
                    progressDialog.dismiss();
                    // Success is the string "1". Any other value shows the server's message and
                    // puts the cart back. A recycled holder that now shows another row is left
                    // alone; this row's next bind reads the flag.
                    boolean shown = holder.getAdapterPosition() == mdata.indexOf(modRetailerList);
                    if (modCategories.getSuccess().equals("1")) {
                        Toast.makeText(mcontext, "Your order is processing ! Please check your orders..", Toast.LENGTH_LONG).show();
                        // The flag is set whether or not the row is on screen, so the flag check
                        // in onBindViewHolder shows "processing" on the next bind. A rejected
                        // order leaves the flag unchanged.
                        modRetailerList.setFlag("Processing");
                        if (shown) {
                            holder.tvProcessing.setVisibility(View.VISIBLE);
                            holder.imageCart.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(mcontext, modCategories.getMessage(), Toast.LENGTH_SHORT).show();
                        if (shown) {
                            holder.tvProcessing.setVisibility(View.GONE);
                            holder.imageCart.setVisibility(View.VISIBLE);
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network or conversion error the flag and the row's views are left as
                    // they were; only the error text is shown.
                    progressDialog.dismiss();
                    Toast.makeText(mcontext, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mcontext, "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Row count equals the current size of the shared list.
        return mdata.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView storeName, retailer_name, mobile, storeStatus, tvAdress, tvProcessing, tvDistance, storeStatusClose;
        ImageView iv_image, imageCart, imageCall, tvDirection;
        RatingBar rating;
        LinearLayout ll_main, llDirection, llMainCard;


        /**
         * Every child view is looked up once when the holder is created, so binds only set values
         * and listeners on the stored references.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_image = itemView.findViewById(R.id.iv_image);
            imageCall = itemView.findViewById(R.id.imageCall);
            storeName = itemView.findViewById(R.id.storeName);
            retailer_name = itemView.findViewById(R.id.retailer_name);
            mobile = itemView.findViewById(R.id.mobile);
            imageCart = itemView.findViewById(R.id.imageCart);
            tvDirection = itemView.findViewById(R.id.tvDirection);
            storeStatus = itemView.findViewById(R.id.storeStatus);
            tvAdress = itemView.findViewById(R.id.tvAdress);
            tvProcessing = itemView.findViewById(R.id.tvProcessing);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            storeStatusClose = itemView.findViewById(R.id.storeStatusClose);
            ll_main = itemView.findViewById(R.id.ll_main);
            llMainCard = itemView.findViewById(R.id.llMainCard);
            rating = itemView.findViewById(R.id.rating);

        }
    }
}
