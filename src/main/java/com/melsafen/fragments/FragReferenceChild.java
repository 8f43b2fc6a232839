package com.melsafen.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsafen.R;
import com.melsafen.adapter.AdpRefrenceChild;
import com.melsafen.controller.DataConstant;
import com.melsafen.model.Dir;

import java.util.ArrayList;

/**
 * One level of the referral tree below the member in "Name": the members in "ARRAYLIST".
 */
public class FragReferenceChild extends Fragment {

    RecyclerView recycleReferenceChild;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_reference_child, container, false);
        String name = getArguments().getString("Name");
        ArrayList<Dir> list = (ArrayList<Dir>) getArguments().getSerializable("ARRAYLIST");
        getActivity().setTitle(name);
        // Not a drawer screen: Back climbs one level instead of going home.
        DataConstant.Flag = "";
        recycleReferenceChild = view.findViewById(R.id.recycleReferenceChild);
        recycleReferenceChild.setAdapter(new AdpRefrenceChild(getActivity(), list, name));
        return view;
    }
}
