/*
 * Shows customer reviews as RecyclerView rows, each with the reviewer's name, the review text, the
 * date and time, a star rating and a profile picture loaded by Picasso. Every bind reads one
 * ModelReviesList entry; no listeners are set, so the rows only display data.
 */
package com.melsafen.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melsafen.R;
import com.melsafen.model.ModelReviesList;

import java.util.List;

public class AdpReviesList extends RecyclerView.Adapter<AdpReviesList.MyViewHolder> {
    Context mcontext;
    List<ModelReviesList> mdata;
    boolean flag = false, isFlag = false;

    public AdpReviesList(Context mcontext, List<ModelReviesList> mdata) {
        this.mcontext = mcontext;
        this.mdata = mdata;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.adp_revies_list, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ModelReviesList modelReviesList = mdata.get(position);
        holder.tvCustName.setText(modelReviesList.getCustomer_name());
        holder.tvComment.setText(modelReviesList.getReview());
        // Date and time go into one TextView, joined by a single space in that order.
        holder.tvDate.setText(modelReviesList.getDate() + " " + modelReviesList.getTime());
        // An empty rating string shows zero stars; any other value is parsed as a float and shown
        // as that many stars.
        if (modelReviesList.getRating().equals("")) {
            holder.RatingBar.setRating(0);
        } else {
            holder.RatingBar.setRating(Float.parseFloat(modelReviesList.getRating()));
        }
        // Picasso loads the profile picture from the model's value into the row's image view.
        Picasso.with(mcontext).load(modelReviesList.getProfile_image()).into(holder.profile_image);
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the list passed to the constructor.
        return mdata.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCustName, tvComment, tvDate;
        RatingBar RatingBar;
        ImageView profile_image;

        /**
         * The child views are found once per holder and reused on every bind.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCustName = itemView.findViewById(R.id.tvCustName);
            tvComment = itemView.findViewById(R.id.tvComment);
            tvDate = itemView.findViewById(R.id.tvDate);
            RatingBar = itemView.findViewById(R.id.RatingBar);
            profile_image = itemView.findViewById(R.id.profile_image);
        }
    }
}
