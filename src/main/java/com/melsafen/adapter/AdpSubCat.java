/*
 * Binds each ModSubCategoryList in the given list to a grid tile. A tile shows the item's name,
 * and its image is loaded by Picasso from the item's image URL. Tapping the tile starts
 * ActRetailers with the item's id and name plus fixed extras. The category id is read from the
 * static FragSubCategoriese.PrdCatId when the tile is tapped, so that field must be set before
 * then.
 */
package com.melsafen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsafen.R;
import com.melsafen.activities.ActRetailers;
import com.melsafen.fragments.FragSubCategoriese;
import com.melsafen.model.ModSubCategoryList;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The grid of a category's sub-categories. A tile opens the retailers of that sub-category, the
 * way a search result does.
 */
public class AdpSubCat extends BaseAdapter {
    Context mcontext;
    List<ModSubCategoryList> mdata;

    public AdpSubCat(Context mcontext, List<ModSubCategoryList> mdata) {
        this.mcontext = mcontext;
        this.mdata = mdata;
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled tile is reused as is, so the text, the image and the click listener are all
        // set again below; a reused tile never keeps the previous item's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.adp_sub_cat, parent, false);
        }
        final ModSubCategoryList subCategory = mdata.get(position);
        ((TextView) convertView.findViewById(R.id.tvSubCatName)).setText(subCategory.getPrdsubcat_name());
        Picasso.with(mcontext).load(subCategory.getPrdsubcat_image()).into((ImageView) convertView.findViewById(R.id.imgSubCat));
        // A new listener replaces the old one on each bind and captures this position's item
        // through the final local.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, ActRetailers.class);
                intent.putExtra("prdSubCatId", subCategory.getPrdsubcat_id());
                intent.putExtra("SubCatName", subCategory.getPrdsubcat_name());
                // These two extras are the same for every tile; only the sub-category id and name
                // vary per item.
                intent.putExtra("industryType", "Product");
                // Read at click time, not bind time; if PrdCatId was never assigned, the extra is
                // stored as null.
                intent.putExtra("ProductId", FragSubCategoriese.PrdCatId);
                intent.putExtra("Flag", "Cat");
                mcontext.startActivity(intent);
            }
        });
        return convertView;
    }
}
