package com.melsafen.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsafen.R;

/**
 * The category screen a category tile opens: it shows FragProduct, the grid of the
 * sub-categories of PrdCatId.
 */
public class FragSubCategoriese extends Fragment {

    /**
     * The category whose sub-categories and retailers are shown; set by the tile that opens
     * this screen, read by FragProduct and FragRetailerList.
     */
    public static String PrdCatId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sub_categoriese, container, false);
        getActivity().setTitle("Sub Categories");
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.sub_category_container, new FragProduct()).commit();
        }
        return view;
    }
}
