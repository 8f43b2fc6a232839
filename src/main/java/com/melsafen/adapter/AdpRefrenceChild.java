/*
 * Lists one level of child Dir entries under a reference entry, reusing the parent list's row
 * layout. Tapping a row whose count isn't "0" opens a new FragReferenceChild for that row's own
 * children, replacing fragment_container and adding a back-stack entry. The tree can therefore be
 * walked one level per tap, and each Back returns one level up. Unlike the parent list, it passes
 * no "child" key and has no progress dialog to dismiss.
 */
package com.melsafen.adapter;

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

public class AdpRefrenceChild extends RecyclerView.Adapter<AdpRefrenceChild.MyViewHolder> {

    ArrayList<Dir> mdata;
    Context mcontext;
    String name;

    /**
     * The list is kept by reference, so changes the caller makes to it show after the next notify.
     */
    public AdpRefrenceChild(Context mcontext, ArrayList<Dir> mdata, String name) {
        this.mcontext = mcontext;
        this.mdata = mdata;
        this.name = name;

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the parent list's row layout, so the view ids looked up by this holder match
        // those of AdpReferenceParentList.
        View v = LayoutInflater.from(mcontext).inflate(R.layout.adp_refernce_parent_list, parent, false);
        return new AdpRefrenceChild.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Dir list = mdata.get(position);

        holder.tvReferenceName.setText(list.getName());
        // The count is shown exactly as received, and the check below compares it with "0" as a
        // string, not as a number.
        holder.tvCount.setText(list.getCount());

        // Only the exact string "0" hides the count badge and blocks drill-down; such rows get no
        // click listener (a recycled holder's old one is cleared).
        if (list.getCount().equals("0")) {
            holder.rlCount.setVisibility(View.GONE);
        } else {
            holder.rlCount.setVisibility(View.VISIBLE);
        }

        if (!list.getCount().equals("0")) {
            holder.llRefrence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mcontext is cast to FragmentActivity on tap, so it has to be an activity
                    // hosting fragment_container, or the cast throws.
                    FragReferenceChild fragReferenceChild = new FragReferenceChild();
                    Bundle bundle = new Bundle();
                    // The bundle carries only "ARRAYLIST" and "Name", and the new fragment gets
                    // this row's children, one level deeper than the current list.
                    bundle.putSerializable("ARRAYLIST", list.getChild());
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

    /**
     * The holder's lookups mirror the parent adapter's holder because both inflate the same
     * layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvReferenceName, tvCount;
        RelativeLayout rlCount;
        LinearLayout llRefrence;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvReferenceName = itemView.findViewById(R.id.tvReferenceName);
            tvCount = itemView.findViewById(R.id.tvCount);
            rlCount = itemView.findViewById(R.id.rlCount);
            llRefrence = itemView.findViewById(R.id.llRefrence);
        }
    }
}
