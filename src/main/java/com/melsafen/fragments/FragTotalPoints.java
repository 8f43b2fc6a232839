/*
 * Shows the session user's wallet points. onCreateView stores the "flag" argument, creates the
 * progress dialog, session and util, and then calls getWalletPoints. That call posts the user id
 * and writes the reply's signup_point into tvTotalPoints. A reply whose success is not "1" shows
 * the server message; a network failure only closes the dialog.
 */
package com.melsafen.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.DataConstant;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModelDetails;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The session user's wallet points, fetched each time the view is created.
 */
public class FragTotalPoints extends Fragment {

    TextView tvTotalPoints;
    ProgressDialog progressDialog;
    TrinityUtil util;
    LoginSession loginSession;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_total_points, container, false);
        getActivity().setTitle("Total Points");
        tvTotalPoints = view.findViewById(R.id.tvTotalPoints);
        // The arguments must carry "flag"; getArguments() is used without a null check.
        DataConstant.Flag = getArguments().getString("flag");
        progressDialog = TrinityUtil.getProgressDialog(getActivity(), "");
        loginSession = new LoginSession(getActivity());
        util = new TrinityUtil(getActivity());
        // Called only after util and loginSession are assigned, because getWalletPoints uses both.
        getWalletPoints();
        return view;
    }

    public void getWalletPoints() {
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            JsonObject params = new JsonObject();
            params.addProperty("id", loginSession.getsession().getId());
            new RestClient().getApiService().getWalletPoints(params, new Callback<ModelDetails>() {
                @Override
                public void success(ModelDetails modelDetails, Response response) {
                    progressDialog.dismiss();
                    if (modelDetails.getSuccess().equals("1")) {
                        // The total shown is the signup_point field of the reply, displayed as the
                        // text the server sent.
                        tvTotalPoints.setText(modelDetails.getSignup_point());
                    } else {
                        Toast.makeText(getActivity(), modelDetails.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failure is silent: the dialog closes and the total keeps whatever text the
                    // layout gave it.
                    progressDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
