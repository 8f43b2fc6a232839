/*
 * Shows one row per ModelSubOrder in a RecyclerView. onCreateViewHolder inflates a row and
 * MyViewHolder looks up its two TextViews once. onBindViewHolder then only copies the line's
 * sub-category name and amount into those cached views. The row count is the size of the list
 * passed in.
 */
package com.melsafen.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsafen.R;
import com.melsafen.model.ModelSubOrder;

import java.util.List;

/**
 * The lines of one order: sub-category and amount.
 */
public class AdpSubOrderList extends RecyclerView.Adapter<AdpSubOrderList.MyViewHolder> {
    Context mcontext;
    List<ModelSubOrder> mdata;

    public AdpSubOrderList(Context mcontext, List<ModelSubOrder> mdata) {
        this.mcontext = mcontext;
        this.mdata = mdata;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.adp_sub_order_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ModelSubOrder line = mdata.get(position);
        holder.tvSubCatName.setText(line.getPrdsubcat_name());
        // The amount arrives as a String and is shown unformatted; because it is text, setText
        // takes it as characters rather than as a string resource id, as it would an int.
        holder.tvAmount.setText(line.getAmount());
    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    /**
     * Holding the views here spares a findViewById for every bind of a recycled row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubCatName, tvAmount;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSubCatName = itemView.findViewById(R.id.tvSubCatName);
            tvAmount = itemView.findViewById(R.id.tvAmount);
        }
    }
}
