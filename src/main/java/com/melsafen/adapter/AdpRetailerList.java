/*
 * Lists retailer names in a picker dialog and passes the user's choice back to the feedback
 * screen. A tap on a row closes the dialog, then writes the name into FragFeedback's static
 * editRetailer field and the id into its static retailerId field. FragFeedback.editRetailer
 * therefore has to refer to a live view whenever a row is tapped.
 */
package com.melsafen.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsafen.R;
import com.melsafen.fragments.FragFeedback;
import com.melsafen.model.ModelFaqs;

import java.util.List;

public class AdpRetailerList extends RecyclerView.Adapter<AdpRetailerList.MyViewHolder> {
    Context mcontext;
    Dialog dialog;
    List<ModelFaqs> mdata;
    boolean flag = false, isFlag = false;

    /**
     * The dialog passed in is the one that hosts this list; it is closed when any row is tapped.
     */
    public AdpRetailerList(Context mcontext, List<ModelFaqs> mdata, Dialog dialog) {
        this.mcontext = mcontext;
        this.mdata = mdata;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.adp_retailer_list, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ModelFaqs modelFaqs = mdata.get(position);
        holder.tvtextName.setText(modelFaqs.getName());


        holder.rlRetailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; after that the chosen retailer's name fills the field
                // and its id is stored.
                dialog.dismiss();
                FragFeedback.editRetailer.setText(modelFaqs.getName());
                // The id is kept in a static field, so it is shared by every user of FragFeedback
                // and is replaced by each later choice.
                FragFeedback.retailerId = modelFaqs.getId();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvtextName;
        RelativeLayout rlRetailer;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvtextName = itemView.findViewById(R.id.tvtextName);
            rlRetailer = itemView.findViewById(R.id.rlRetailer);

        }
    }
}
