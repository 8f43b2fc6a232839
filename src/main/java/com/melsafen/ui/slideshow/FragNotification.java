/*
 * Lists the notifications for the user held in LoginSession. onCreateView only binds the views,
 * builds the shared progress dialog and stores the "flag" argument in DataConstant.Flag. onResume
 * then starts two independent requests each time the fragment resumes. getNotification fills the
 * RecyclerView or shows the not-found panel. getKycDetails stores the KYC status in Status and
 * rebuilds the adapter if one is already set. Because each adapter is built from notificationlist
 * plus Status, whichever reply lands last decides what the list shows.
 */
package com.melsafen.ui.slideshow;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.adapter.AdpNotification;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.DataConstant;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModHome;
import com.melsafen.model.ModNotification;
import com.melsafen.model.ModNotificationList;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragNotification extends Fragment {

    private SlideshowViewModel slideshowViewModel;
    RecyclerView recyclerview;
    TrinityUtil util;
    RelativeLayout rlDataNotFound;
    /**
     * Starts empty and is replaced by each successful notification reply. getKycDetails reuses it
     * when it rebuilds the adapter.
     */
    List<ModNotificationList> notificationlist = new ArrayList<>();
    ProgressDialog progressDialog;
    LoginSession loginSession;
    /**
     * Kept across resumes. Until the first KYC reply it is empty, so an adapter built before then
     * gets an empty status.
     */
    String Status = "";

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

         View root = inflater.inflate(R.layout.fragment_slideshow, container, false);
        getActivity().setTitle("Notifications");

        progressDialog = TrinityUtil.getProgressDialog(getActivity(), "");
        loginSession = new LoginSession(getActivity());
        recyclerview = root.findViewById(R.id.recyclerview);
        rlDataNotFound = root.findViewById(R.id.rlDataNotFound);
        util = new TrinityUtil(getActivity());
        DataConstant.Flag = getArguments().getString("flag");

        return root;
    }

    private void getNotification() {
        // When offline, only a toast is shown, and the list keeps whatever it showed before.
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            JsonObject params = new JsonObject();

            params.addProperty("id", loginSession.getsession().getId());

            Log.w("TAG", "=============params===========" + params + "/getNotification");

            new RestClient().getApiService().getNotification(params, new Callback<ModNotification>() {
                @Override
                public void success(ModNotification modNotification, Response response) {
                    progressDialog.dismiss();
                    // Only "1" changes the views: a non-empty list gets a new adapter, and an
                    // empty one swaps the recycler for the not-found panel. The "0" branch below
                    // does nothing, so the screen keeps its previous state.
                    if (modNotification.getSuccess().equals("1")) {
                        notificationlist = modNotification.getNotification();
                        Log.w("TAG", "============Notification===============" + notificationlist.size());

                        if (notificationlist.size() > 0) {
                            rlDataNotFound.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);
                            // The adapter gets whatever Status holds when this reply arrives.
                            // getKycDetails runs at the same time and hands a later Status to a
                            // new adapter.
                            AdpNotification adpNotification = new AdpNotification(getActivity(), notificationlist, Status);
                            recyclerview.setAdapter(adpNotification);
                        } else {
                            rlDataNotFound.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                        }
                    } else if (modNotification.getSuccess().equals("0")) {
                        if (modNotification.getMessage().equals("No Data Found")) {

                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failures are only logged, so the user sees the spinner close with no
                    // message.
                    progressDialog.dismiss();
                    Log.w("TAG", "error" + error);
                }
            });
        } else {
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnFragmentInteractionListener {
    }

    /**
     * Stores the KYC status for the session user in Status. No progress dialog is shown, and a
     * failure shows the error text as a toast, unless the screen was left.
     */
    public void getKycDetails() {
        if (util.isConnectingToInternet()) {

            JsonObject params = new JsonObject();
            params.addProperty("id", loginSession.getsession().getId());
            Log.w("TAG", "params " + params);
            new RestClient().getApiService().getKycDetails(params, new Callback<ModHome>() {

                @Override
                public void success(ModHome modHome, Response response) {
                    // Any other success value leaves Status unchanged, so it may still hold the
                    // value from an earlier resume.
                    if (modHome.getSuccess().equals("1")) {

                        Status = modHome.getStatus();
                        // The order of replies matters. If the notification reply came first, its
                        // adapter got the old Status and is replaced here. If this reply comes
                        // first, no adapter exists yet, and the later notification reply reads the
                        // new Status itself.
                        if (recyclerview.getAdapter() != null) {
                            recyclerview.setAdapter(new AdpNotification(getActivity(), notificationlist, Status));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    if (isAdded()) {
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroyView() {
        // A reply that comes later finds the spinner gone, not on a window that may be gone.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Both requests are fired on every resume, so coming back from another screen reloads both
        // the list and the status.
        getNotification();
        getKycDetails();
        super.onResume();
    }
}
