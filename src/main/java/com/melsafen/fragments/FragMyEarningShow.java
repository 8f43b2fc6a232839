/*
 * Shows the logged-in customer's earning totals and a list of customer photos, fetched in one
 * request each time the view is created. onCreateView binds the views, stores the "flag" argument
 * in the shared DataConstant.Flag, wires two taps that push other screens through the dashboard's
 * addFragment, and then calls getAllEarningList. That method posts the session id and, on success,
 * writes each total into its text view and fills the recycler. The progress dialog is created
 * before the request shows it and is dismissed on reply, on failure and when the view goes.
 */
package com.melsafen.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.activities.ActDashboard;
import com.melsafen.adapter.AdpEariningPhoto;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.DataConstant;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModGetContact;
import com.melsafen.ui.tools.FragReferences;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragMyEarningShow extends Fragment {

    /**
     * Argument keys written by newInstance and read back by onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is non-null only while
     * attached.
     */
    private OnFragmentInteractionListener mListener;
    TrinityUtil util;
    LoginSession loginSession;
    /**
     * Each is written once per successful getAllEarningList reply, one string field of the reply
     * per view; until then they keep the layout's text.
     */
    TextView tvTotalMembers,tvTotalMoney,tvTotalOrder,tvTodaysOrder,tvTotalPoints,tvFirstCommision,
            tvViewAllMembers,tvSecondCommision,tvTotalPayout;
    ProgressDialog progressDialog;
    RecyclerView recyclerPhotos;
    LinearLayout llTodaysOrder,llTotalPoints;

    public FragMyEarningShow() {
        // Required empty public constructor
    }

    /**
     * Fills only param1 and param2; onCreateView also reads a "flag" argument, which a Bundle
     * returns as null when absent, so a fragment made here sets DataConstant.Flag to null.
     */
    public static FragMyEarningShow newInstance(String param1, String param2) {
        FragMyEarningShow fragment = new FragMyEarningShow();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null for a fragment built with the bare constructor; this copy is guarded,
        // but onCreateView reads them unguarded, so a bundle must be set before the view is made.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.frag_my_earning_show, container, false);
        getActivity().setTitle("My Earining");
        tvTotalMembers=view.findViewById(R.id.tvTotalMembers);
        tvTotalMoney=view.findViewById(R.id.tvTotalMoney);
        tvTotalOrder=view.findViewById(R.id.tvTotalOrder);
        tvTodaysOrder=view.findViewById(R.id.tvTodaysOrder);
        tvTotalPoints=view.findViewById(R.id.tvTotalPoints);
        tvFirstCommision=view.findViewById(R.id.tvFirstCommision);
        tvViewAllMembers=view.findViewById(R.id.tvViewAllMembers);
        tvSecondCommision=view.findViewById(R.id.tvSecondCommision);
        tvTotalPayout=view.findViewById(R.id.tvTotalPayout);
        recyclerPhotos=view.findViewById(R.id.recyclerPhotos);
        llTodaysOrder=view.findViewById(R.id.llTodaysOrder);
        llTotalPoints=view.findViewById(R.id.llTotalPoints);
        loginSession = new LoginSession(getActivity());
        // DataConstant.Flag is a static shared with other screens; this overwrites it with the
        // caller's "flag" value on every view creation, including a return from the back stack.
        DataConstant.Flag=getArguments().getString("flag");
        // Created here, before getAllEarningList at the end of this method shows it.
        progressDialog = TrinityUtil.getProgressDialog(getActivity(), "");
        util=new TrinityUtil(getActivity());
        tvViewAllMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                // Both taps clear the shared flag and pass an empty "flag" to the pushed screen,
                // so it does not start with the value this screen was opened with.
                DataConstant.Flag="";
                bundle.putString("flag","");
                FragReferences ref=new FragReferences();
                ref.setArguments(bundle);
                ActDashboard.getInstance().addFragment(ref);
            }
        });
        llTotalPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                DataConstant.Flag="";
                bundle.putString("flag","");
                FragTotalPoints fragTotalPoints=new FragTotalPoints();
                fragTotalPoints.setArguments(bundle);
                ActDashboard.getInstance().addFragment(fragTotalPoints);
            }
        });
        // Runs last, once the views, session and util it uses exist; because it sits in
        // onCreateView, the totals reload whenever the view is rebuilt.
        getAllEarningList();
        return view;
    }

    /**
     * Without a connection only a toast appears and no request is sent; with one, the dialog stays
     * up until a callback arrives.
     */
    public void getAllEarningList() {
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            JsonObject jsonObject = new JsonObject();
            // The request body holds only the session's customer id under "id".
            jsonObject.addProperty("id", loginSession.getsession().getId());
            Log.w("TAG", "Paramas " + jsonObject);
            RestClient restClient = new RestClient();
            restClient.getApiService().getEarningList(jsonObject, new Callback<ModGetContact>() {
                @Override
                public void success(ModGetContact mod, Response response) {
                    progressDialog.dismiss();
                    tvTotalMembers.setText(mod.getTotal_member());
                    tvTotalMoney.setText(mod.getTotal_money());
                    tvTotalOrder.setText(mod.getOrder());
                    tvTodaysOrder.setText(mod.getToday_order());
                    tvFirstCommision.setText(mod.getF_commission());
                    tvSecondCommision.setText(mod.getS_commission());
                    tvTotalPoints.setText(mod.getSignup_point());
                    tvTotalPayout.setText(mod.getTotal_payout());
                    // The adapter is set only for a non-empty customer list; an empty one leaves a
                    // fresh view's recycler without an adapter.
                    if(mod.getGet_cust().size()>0)
                    {
                        AdpEariningPhoto adpEariningPhoto=new AdpEariningPhoto(getActivity(),mod.getGet_cust());
                        recyclerPhotos.setAdapter(adpEariningPhoto);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the dialog closes, the totals keep whatever text they already
                    // had and the error text is shown, unless the screen was left.
                    progressDialog.dismiss();
                    if (isAdded()) {
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        // A reply that comes later finds the spinner gone, not on a window that may be gone.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Forwards the uri to the host only while attached; after onDetach it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the listener interface fails at once with this exception
        // rather than later on a callback.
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
