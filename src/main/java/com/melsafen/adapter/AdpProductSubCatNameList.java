/*
 * Binds a list of sub-category records, each showing its name above a nested list of its retailers
 * drawn by AdpSearch. Each bind copies the row's sub-category id and name into shared fields and
 * passes them to a new nested adapter, so after any bind those fields hold the values of the row
 * bound most recently.
 */
package com.melsafen.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsafen.R;
import com.melsafen.model.ModRetailerList;

import java.util.List;

public class AdpProductSubCatNameList extends RecyclerView.Adapter<AdpProductSubCatNameList.MyViewHolder> {
    Context mcontext;
    List<ModRetailerList> mdata;
    boolean flag = false;
    boolean isFlag = false;
    /**
     * These fields are overwritten on every bind. Each AdpSearch receives the string values as
     * they are when it is created, so later binds don't change what an existing AdpSearch holds.
     */
    String subCatId = "", subCatName = "";

    public AdpProductSubCatNameList(Context mcontext, List<ModRetailerList> mdata) {
        this.mcontext = mcontext;
        this.mdata = mdata;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mcontext).inflate(R.layout.adp_product_sub_cat_name, parent, false);
        return new AdpProductSubCatNameList.MyViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ModRetailerList list = mdata.get(position);
        holder.tvSubCatName.setText(list.getPrdsubcat_name());
        subCatId = list.getProduct_subcategory_id();
        subCatName = list.getPrdsubcat_name();
        // Id and name of each bound row go to the log at warn level.
        Log.w("TAG", "SubcatId " + subCatId);
        Log.w("TAG", "subName " + subCatName);


        // A nested adapter is attached only when the sub-category has retailer data; otherwise it
        // is cleared, so a recycled holder shows none of the retailers of the row it showed before.
        if (list.getRetailerData().size() > 0) {
            // A new AdpSearch is created on every bind, including a rebind of the same row.
            AdpSearch adpSearch = new AdpSearch(mcontext, list.getRetailerData(), subCatId, subCatName);
            holder.recycleSearch.setAdapter(adpSearch);
        } else {
            holder.recycleSearch.setAdapter(null);
        }

    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubCatName;
        RecyclerView recycleSearch;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvSubCatName = itemView.findViewById(R.id.tvSubCatName);
            recycleSearch = itemView.findViewById(R.id.recycleSearch);

        }
    }
}
