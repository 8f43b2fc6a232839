/*
 * Shows a grid of product subcategories for the category id held in FragSubCategoriese.PrdCatId,
 * reloading it on every resume. onCreateView only builds the dialog, session and util and binds
 * the card, grid and not-found panel; onResume then calls getSubCategories, which needs those to
 * exist. The reply decides between the filled grid and the not-found panel, while a failed request
 * only logs. The fragment also serves as FragRetailerList's listener, answering with a toast.
 */
package com.melsafen.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.activities.ActDashboard;
import com.melsafen.adapter.AdpSubCat;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModCategories;
import com.melsafen.model.ModHome;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragProduct extends Fragment implements FragRetailerList.OnFragmentInteractionListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * card_view is made visible when the grid is filled; rlDataNotFound is shown when there is
     * nothing to list.
     */
    CardView card_view;
    GridView gridTableNo;
    TrinityUtil util;
    ProgressDialog progressDialog;
    LoginSession loginSession;
    RelativeLayout rlDataNotFound;
    ScrollView scrollView;
    private String mParam1;
    List<ModHome> imagelist;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    public FragProduct() {
        // Required empty public constructor
    }

    public static FragProduct newInstance(String param1, String param2) {
        FragProduct fragment = new FragProduct();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional here; a null bundle leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view= inflater.inflate(R.layout.frag_product, container, false);
        // Everything built here must be ready before onResume, which the lifecycle runs after this
        // method and which sends the request.
        progressDialog = TrinityUtil.getProgressDialog(getActivity(), "");
        loginSession = new LoginSession(getActivity());
        util = new TrinityUtil(getActivity());
        card_view=view.findViewById(R.id.card_view);
        gridTableNo=view.findViewById(R.id.gridTableNo);
        rlDataNotFound=view.findViewById(R.id.rlDataNotFound);
        return view;
    }

    /**
     * Sends the category id read from the shared static at call time and the fixed industry type
     * "Product"; without a connection it shows a toast and sends nothing.
     */
    private void getSubCategories() {
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("prdcat_id", FragSubCategoriese.PrdCatId);
            jsonObject.addProperty("industry_type", "Product");
            Log.w("TAG", "Params " + jsonObject);
            RestClient restClient = new RestClient();
            restClient.getApiService().getSubCategories(jsonObject, new Callback<ModCategories>() {
                @Override
                public void success(ModCategories mod, Response response) {

                    progressDialog.dismiss();
                    // Success is the string "1"; any other value, like an empty list, shows the
                    // not-found panel.
                    if (mod.getSuccess().equals("1")) {
                        // The grid branch hides the not-found panel; the not-found branch leaves the
                        // card as it was.
                        if (mod.getSubCategory().size() > 0) {
                            card_view.setVisibility(View.VISIBLE);
                            rlDataNotFound.setVisibility(View.GONE);
                            AdpSubCat adpSubCat=new AdpSubCat(getActivity(),mod.getSubCategory());
                            gridTableNo.setAdapter(adpSubCat);
                        } else {
                            rlDataNotFound.setVisibility(View.VISIBLE);
                        }
                    }

                    else {
                        rlDataNotFound.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure leaves the grid and panels as they were; the user sees no message.
                    progressDialog.dismiss();
                    Log.w("TAG", "error" + error);
                }
            });
        } else
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads before super.onResume each time the fragment resumes, e.g. on returning from another
     * screen, so the grid follows the current static category id.
     */
    @Override
    public void onResume() {
        getSubCategories();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // A reply that comes later finds the spinner gone, not on a window that may be gone.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement this class's own listener interface; otherwise attaching throws.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Answers FragRetailerList's listener contract; the toast uses the dashboard instance rather
     * than this fragment's activity.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
        Toast.makeText(ActDashboard.getInstance(),"onFragmentInteraction",Toast.LENGTH_SHORT).show();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
