/*
 * RecyclerView adapter for the home category grid. Each row binds a ModProductList's name and
 * banner image. A card tap stores the category id in the static FragSubCategoriese.PrdCatId and
 * asks the dashboard to show a new FragSubCategoriese. The id is handed over through that static
 * field rather than fragment arguments, so it must be set before addFragment runs.
 */
package com.melsafen.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsafen.R;
import com.melsafen.activities.ActDashboard;
import com.melsafen.fragments.FragSubCategoriese;
import com.melsafen.model.ModProductList;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The home grid of product categories. A tile opens the category's sub-categories.
 */
public class AdpCategory extends RecyclerView.Adapter<AdpCategory.MyViewHolder> {
    Context mcontext;
    /**
     * Held by reference as passed in, so whoever changes this list must notify the adapter.
     */
    List<ModProductList> mdata;

    public AdpCategory(Context mcontext, List<ModProductList> mdata) {
        this.mcontext = mcontext;
        this.mdata = mdata;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.adp_category, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ModProductList category = mdata.get(position);
        holder.tvCategoryName.setText(category.getPrdcat_name());
        Picasso.with(mcontext).load(category.getPrdcat_banner()).into(holder.imgCategory);
        // Each bind sets a fresh listener over the final local, so a recycled card always opens
        // the category now bound to it.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                FragSubCategoriese.PrdCatId = category.getPrdcat_id();
                // Not wrapped in withFlag, so this screen has no flag argument. Because
                // addFragment keys by class, a second category tap pops the earlier sub-category
                // screen and replaces it.
                ActDashboard.getInstance().addFragment(new FragSubCategoriese());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView imgCategory;
        TextView tvCategoryName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            imgCategory = itemView.findViewById(R.id.imgCategory);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
        }
    }
}
