/*
 * Binds each ModelFaqs entry's name and image URL into an adp_earning_photo row. Rows have no
 * click handling, and the list is used by reference, so its owner must notify the adapter after
 * changing it.
 */
package com.melsafen.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsafen.R;
import com.melsafen.model.ModelFaqs;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Photo and name of each customer on the earnings screens.
 */
public class AdpEariningPhoto extends RecyclerView.Adapter<AdpEariningPhoto.MyViewHolder> {
    Context mcontext;
    List<ModelFaqs> mdata;

    public AdpEariningPhoto(Context mcontext, List<ModelFaqs> mdata) {
        this.mcontext = mcontext;
        this.mdata = mdata;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.adp_earning_photo, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ModelFaqs customer = mdata.get(position);
        holder.tvName.setText(customer.getName());
        // Picasso loads asynchronously and cancels a pending load when the view is rebound, so
        // fast scrolling does not leave an older photo in a recycled row.
        Picasso.with(mcontext).load(customer.getImage()).into(holder.imgPhoto);
    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPhoto;
        TextView tvName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
