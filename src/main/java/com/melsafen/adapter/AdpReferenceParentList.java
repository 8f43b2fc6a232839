/*
 * Lists the top-level Dir entries of a reference tree, each showing a name and a count badge.
 * Tapping a row whose count isn't "0" opens a FragReferenceChild that receives the entry's child
 * list and name. That fragment replaces the content of fragment_container and is pushed on the
 * back stack, so Back returns here. The progress dialog passed in by the caller is dismissed on
 * every bind and so closes when the first row binds; with an empty list no row binds, and this
 * adapter never dismisses it.
 */
package com.melsafen.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsafen.R;
import com.melsafen.fragments.FragReferenceChild;
import com.melsafen.model.Dir;

import java.util.ArrayList;

public class AdpReferenceParentList extends RecyclerView.Adapter<AdpReferenceParentList.MyViewHolder> {


    ArrayList<Dir> mdata;
    Context mcontext;
    ProgressDialog progressDialog;

    String Color;

    /**
     * The dialog is expected to be already showing, since onBindViewHolder only dismisses it.
     */
    public AdpReferenceParentList(Context mcontext, ArrayList<Dir> mdata, ProgressDialog progressDialog) {
        this.mcontext = mcontext;
        this.mdata = mdata;
        this.progressDialog = progressDialog;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mcontext).inflate(R.layout.adp_refernce_parent_list, parent, false);
        return new AdpReferenceParentList.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Dir list = mdata.get(position);
        holder.tvReferenceName.setText(list.getName());
        // The count is a string and only the exact value "0" counts as empty, so a value such as
        // "00" still shows the badge and allows drill-down.
        holder.tvCount.setText(list.getCount());

        if (list.getCount().equals("0")) {
            holder.rlCount.setVisibility(View.GONE);
        } else {
            holder.rlCount.setVisibility(View.VISIBLE);
        }
        progressDialog.dismiss();
        // Rows with count "0" get no click listener; a recycled holder's old one is cleared.
        if (!list.getCount().equals("0")) {
            holder.llRefrence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap casts mcontext to FragmentActivity, so the adapter must be created
                    // with an activity that hosts fragment_container, or the cast throws on click.
                    FragReferenceChild fragReferenceChild = new FragReferenceChild();
                    Bundle bundle = new Bundle();
                    // The child list is stored under both "ARRAYLIST" and "child". putSerializable
                    // requires getChild's result to be Serializable, as the String stored under
                    // "Name" is.
                    bundle.putSerializable("ARRAYLIST", list.getChild());
                    bundle.putSerializable("child", list.getChild());
                    bundle.putSerializable("Name", list.getName());
                    fragReferenceChild.setArguments(bundle);
                    ((FragmentActivity) mcontext).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragReferenceChild).addToBackStack(null).commit();
                }
            });

        } else {
            holder.llRefrence.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvReferenceName, tvCount;
        RelativeLayout rlCount;
        LinearLayout llRefrence;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvReferenceName = itemView.findViewById(R.id.tvReferenceName);
            tvCount = itemView.findViewById(R.id.tvCount);
            llRefrence = itemView.findViewById(R.id.llRefrence);
            rlCount = itemView.findViewById(R.id.rlCount);
        }
    }
}
