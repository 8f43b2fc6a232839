/*
 * Shows slab levels as a RecyclerView list, one row per ModelFaqs entry, with the level in one
 * text field and the count of members in the other. The rows only display data and set no
 * listeners.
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
import com.melsafen.model.ModelFaqs;

import java.util.List;

public class AdpSlabLevelList extends RecyclerView.Adapter<AdpSlabLevelList.MyViewHolder> {
    Context mcontext;
    List<ModelFaqs> mdata;
    boolean flag = false, isFlag = false;

    public AdpSlabLevelList(Context mcontext, List<ModelFaqs> mdata) {
        this.mcontext = mcontext;
        this.mdata = mdata;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.adp_slab_level, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The level goes into the slab field and the count into the member field; rows follow the
        // order of the list.
        ModelFaqs modelSlabLevelList = mdata.get(position);
        holder.tvSlab.setText(modelSlabLevelList.getLevel());
        holder.tvMember.setText(modelSlabLevelList.getCount());
    }

    @Override
    public int getItemCount() {
        // Row count equals the size of the list passed in.
        return mdata.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSlab, tvMember;

        /**
         * Both text views are found once and reused on every bind.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSlab = itemView.findViewById(R.id.tvSlab);
            tvMember = itemView.findViewById(R.id.tvMember);
        }
    }
}
