/*
 * Shows a row of slider images, one per ModelReviesList entry, each loaded by Picasso from the
 * entry's image value. Binding only loads an image; no clicks are handled.
 */
package com.melsafen.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.melsafen.R;
import com.melsafen.model.ModelReviesList;

import java.util.ArrayList;

public class AdpSliderList extends RecyclerView.Adapter<AdpSliderList.MyViewHolder> {
    boolean isImageFitToScreen;
    Context mcontext;
    ArrayList<ModelReviesList> mdata;
    boolean flag = false, isFlag = false;


    public AdpSliderList(Context mcontext, ArrayList<ModelReviesList> mdata) {
        this.mcontext = mcontext;
        this.mdata = mdata;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.adp_slider_list, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ModelReviesList modelReviesList = mdata.get(position);
        // Picasso loads the entry's image into the slide's image view, and that view is reused
        // across binds.
        Picasso.with(mcontext).load(modelReviesList.getImage()).into(holder.imageSlder);

    }

    @Override
    public int getItemCount() {
        // One slide per list entry.
        return mdata.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageSlder;
        /**
         * The single image view is found once when the holder is created.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageSlder = itemView.findViewById(R.id.imageSlder);
        }
    }

}
