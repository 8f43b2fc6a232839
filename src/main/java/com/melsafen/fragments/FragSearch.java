/*
 * Searches retailers from a SearchView; nothing is sent while typing, only when a query is
 * submitted. search() checks connectivity, shows the shared progress dialog and posts the session
 * user's id and stored coordinates with the text. The reply then either fills the list or shows
 * the not-found panel. The progress dialog, session and util are created in onCreateView before
 * the listener can fire, and search() depends on all three.
 */
package com.melsafen.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.adapter.AdpProductSubCatNameList;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.DataConstant;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModelDetails;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retailer search from the dashboard's toolbar: the submitted text is searched near the session
 * user's position, and the results are listed by sub-category.
 */
public class FragSearch extends Fragment {

    SearchView searchView;
    RecyclerView recycleSearchList;
    RelativeLayout rlDataNotFound;
    ProgressDialog progressDialog;
    TrinityUtil util;
    LoginSession loginSession;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_search, container, false);
        getActivity().setTitle("Search");
        searchView = view.findViewById(R.id.searchView);
        recycleSearchList = view.findViewById(R.id.recycleSearchList);
        rlDataNotFound = view.findViewById(R.id.rlDataNotFound);
        // The arguments must carry "flag"; getArguments() is used without a null check.
        DataConstant.Flag = getArguments().getString("flag");
        progressDialog = TrinityUtil.getProgressDialog(getActivity(), "");
        loginSession = new LoginSession(getActivity());
        util = new TrinityUtil(getActivity());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView also run its default submit action after the
                // search starts.
                search(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // No live search: text changes are ignored.
                return false;
            }
        });
        return view;
    }

    private void search(String text) {
        // Offline, only a toast is shown and the current results stay on screen.
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            JsonObject params = new JsonObject();
            // The coordinates are the ones stored in the session, not a fresh location fix.
            params.addProperty("id", loginSession.getsession().getId());
            params.addProperty("cust_lat", loginSession.getsession().getCust_lat());
            params.addProperty("cust_long", loginSession.getsession().getCust_long());
            params.addProperty("search_data", text);
            new RestClient().getApiService().getRetailerSearchNew(params, new Callback<ModelDetails>() {
                @Override
                public void success(ModelDetails modelDetails, Response response) {
                    progressDialog.dismiss();
                    // The list is shown only when success is "1" and searchData has entries; for
                    // example, success "1" with zero results shows the not-found panel, as does
                    // any other success value.
                    if (modelDetails.getSuccess().equals("1") && modelDetails.getSearchData().size() > 0) {
                        rlDataNotFound.setVisibility(View.GONE);
                        recycleSearchList.setVisibility(View.VISIBLE);
                        // A new adapter per search replaces the previous results entirely.
                        recycleSearchList.setAdapter(new AdpProductSubCatNameList(getActivity(), modelDetails.getSearchData()));
                    } else {
                        rlDataNotFound.setVisibility(View.VISIBLE);
                        recycleSearchList.setVisibility(View.GONE);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // On a network or conversion error the Retrofit error text is toasted and the
                    // views keep their previous visibility.
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
