/*
 * Shows the signed-in customer's orders in a list. Each time its view is created, it records the
 * flag argument and builds a request with the session's customer id. When online, it posts the
 * request with a spinner shown, and the reply either fills the list through an order adapter or
 * shows the not-found panel. The spinner is dismissed on reply, on failure and when the view is
 * destroyed.
 */
package com.melsafen.ui.gallery;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.adapter.AdpOrder;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.DataConstant;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModCategories;
import com.melsafen.model.ModHome;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragOrder extends Fragment {
    RecyclerView recyclerview_one;
    List<ModHome> imagelist;
    ProgressDialog progressDialog;
    LoginSession loginSession;
    TrinityUtil util;

    /**
     * This field is static, so every instance shares one reference; each onCreateView points it at
     * the newest inflated panel.
     */
    public static RelativeLayout rlDataNotFound;

    LinearLayout ll_subOrder;
    CardView card;
    boolean show=false;


    private GalleryViewModel galleryViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_gallery, container, false);

        getActivity().setTitle("My Orders");



        recyclerview_one = root.findViewById(R.id.recyclerview_one);
        rlDataNotFound = root.findViewById(R.id.rlDataNotFound);





        loginSession = new LoginSession(getActivity());
        progressDialog = TrinityUtil.getProgressDialog(getActivity(), "");


        // getArguments() must be non-null with a "flag" entry. HomeFragment passes "FragOrder",
        // which is stored in the shared DataConstant.Flag.
        DataConstant.Flag = getArguments().getString("flag");

        util = new TrinityUtil(getActivity());
        getOrdersList();
        return root;

    }

    public void getOrdersList() {
        if (util.isConnectingToInternet()) {

            progressDialog.show();

            JsonObject params = new JsonObject();
            // Needs a live session, since getsession() is dereferenced for the id. The flag sent
            // is the empty string, not the stored one.
            params.addProperty("customer_id", loginSession.getsession().getId());
            params.addProperty("flag","");


            Log.w("TAG", "Params " + params);

            new RestClient().getApiService().getCustomerOrderList(params, new Callback<ModCategories>() {
                @Override
                public void success(ModCategories modCategories, Response response) {
                    progressDialog.dismiss();

                    // Any success value other than "1" falls to the not-found branch, and a null
                    // one makes equals throw.
                    if (modCategories.getSuccess().equals("1")) {

                        // ordersData must be present when success is "1". A non-empty list gets a
                        // fresh adapter on each call, so rows are replaced rather than appended.
                        if (modCategories.getOrdersData().size() > 0){
                            // This branch hides the panel but never sets the list visible. Only
                            // the other branches hide the list, so it starts visible on each new
                            // view.
                            rlDataNotFound.setVisibility(View.GONE);
                            AdpOrder adapter = new AdpOrder(getActivity(), modCategories.getOrdersData());
                            recyclerview_one.setAdapter(adapter);
                        } else {
                            rlDataNotFound.setVisibility(View.VISIBLE);
                            recyclerview_one.setVisibility(View.GONE);

                        }

                    } else {

                        rlDataNotFound.setVisibility(View.VISIBLE);
                        recyclerview_one.setVisibility(View.GONE);

                    }




                }


                // A failed request removes the spinner and shows the error text, unless the screen
                // was left; the screen stays as inflated.
                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    if (isAdded()) {
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // When offline, no request is made and no spinner is shown, so the screen stays empty
            // apart from the toast.
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onDestroyView() {
        // A reply that comes later finds the spinner gone, not on a window that may be gone.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Declares no methods, and nothing here uses it.
     */
    public interface OnFragmentInteractionListener {
    }
}
