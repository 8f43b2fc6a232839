/*
 * Shows search results as store cards, each with names, address, distance, open or closed status,
 * star rating and a preview image. Every card opens the retailers screen, combining the
 * sub-category id and name given to the constructor with the tapped row's industry type and
 * product category id. All rows therefore send the same sub-category but their own category data.
 */
package com.melsafen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melsafen.R;
import com.melsafen.activities.ActRetailers;
import com.melsafen.model.ModelSubOrder;

import java.util.List;

public class AdpSearch extends RecyclerView.Adapter<AdpSearch.MyViewHolder> {
    Context mcontext;
    List<ModelSubOrder> mdata;
    boolean flag = false, isFlag = false;
    /**
     * These values come from the constructor and are the same for every row; they are passed on
     * with each tap.
     */
    String subCatId, subCatName;

    public AdpSearch(Context mcontext, List<ModelSubOrder> mdata, String subCatId, String subCatName) {
        this.mcontext = mcontext;
        this.mdata = mdata;
        this.subCatId = subCatId;
        this.subCatName = subCatName;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.adp_search, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Declared final so the click listener can read this row's industry type and category id.
        final ModelSubOrder modelSubOrder = mdata.get(position);
        holder.storeName.setText(modelSubOrder.getStoreName());
        holder.retailer_name.setText(modelSubOrder.getRetailer_name());
        holder.tvAdress.setText(modelSubOrder.getAddress());
        holder.tvDistance.setText(modelSubOrder.getDistance());
        holder.storeStatus.setText(modelSubOrder.getStoreStatus());
        holder.tvSellerName.setText(modelSubOrder.getSeller_name());
        Picasso.with(mcontext).load(modelSubOrder.getWeb_preview()).into(holder.iv_image);
        // An empty rating string shows zero stars; any other value is parsed as a float, so "4"
        // shows four stars.
        if (modelSubOrder.getRating().equals("")) {
            holder.rating.setRating(0);
        } else {
            holder.rating.setRating(Float.parseFloat(modelSubOrder.getRating()));
        }

        // Only the exact text "Open" shows the open label; any other status hides it and shows the
        // closed label in its place.
        if (modelSubOrder.getStoreStatus().equals("Open")) {
            holder.storeStatus.setVisibility(View.VISIBLE);
            holder.storeStatusClose.setVisibility(View.GONE);
        } else {
            holder.storeStatus.setVisibility(View.GONE);
            holder.storeStatusClose.setVisibility(View.VISIBLE);
        }

        // A tap on the card opens ActRetailers with five extras: the adapter's sub-category id and
        // name, this row's industry type and product category id, and the fixed string "Cat" under
        // the key "Flag".
        holder.cardSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, ActRetailers.class);
                intent.putExtra("prdSubCatId", subCatId);
                intent.putExtra("SubCatName", subCatName);
                intent.putExtra("industryType", modelSubOrder.getIndustryType());
                intent.putExtra("ProductId", modelSubOrder.getPrdcat_id());
                intent.putExtra("Flag", "Cat");
                mcontext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count equals the size of the list passed in.
        return mdata.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView storeName, retailer_name, tvAdress, tvDistance, storeStatus, storeStatusClose, tvSellerName;
        ImageView iv_image;
        RatingBar rating;
        CardView cardSearch;

        /**
         * Each child view is looked up once when the holder is created, including the card that
         * receives the click listener.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            storeName = itemView.findViewById(R.id.storeName);
            retailer_name = itemView.findViewById(R.id.retailer_name);
            tvAdress = itemView.findViewById(R.id.tvAdress);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            storeStatus = itemView.findViewById(R.id.storeStatus);
            storeStatusClose = itemView.findViewById(R.id.storeStatusClose);
            tvSellerName = itemView.findViewById(R.id.tvSellerName);
            iv_image = itemView.findViewById(R.id.iv_image);
            rating = itemView.findViewById(R.id.rating);
            cardSearch = itemView.findViewById(R.id.cardSearch);
        }
    }
}
