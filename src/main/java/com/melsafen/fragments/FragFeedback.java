/*
 * Feedback form: name, email and mobile are copied from the login session and locked, the user
 * picks a retailer from a dialog and types feedback, and saveFeedback posts it with the customer
 * id. onCreateView binds the views, fills the locked fields, wires the retailer field to show the
 * dialog and the submit button to isValid and then saveFeedback, and finally calls getRetailer.
 * The reply to getRetailer replaces the placeholder dialog with one listing the sellers through
 * AdpRetailerList. The retailer text field and retailerId are static, and saveFeedback sends
 * retailerId as seller_id. The progress dialog is hidden by the save callbacks and dismissed in
 * onDestroyView, and the host must implement OnFragmentInteractionListener.
 */
package com.melsafen.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.adapter.AdpRetailerList;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.DataConstant;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModGetContact;
import com.melsafen.model.ModelFaqs;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragFeedback#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragFeedback extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * ARG_PARAM1 and this key are used by newInstance to store its two strings, which onCreate
     * reads back.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so every instance and any other class share the field bound last; isValid requires
     * its text to be non-empty before a submit.
     */
    public static EditText editRetailer;
    /**
     * etAddress holds the feedback text, which is sent under the "feedback" key.
     */
    EditText editName,editEmail, editMobile,etAddress;
    TrinityUtil util;
    RecyclerView recycleRetailer;
    /**
     * seller holds display names and sellerList the matching models, index for index; only
     * getSeller fills them.
     */
    ArrayList<String> seller;
    ArrayList<ModelFaqs> sellerList;
    /**
     * Static; saveFeedback sends it as seller_id, and nothing in this class assigns it.
     */
    public static String retailerId;
    LoginSession loginSession;
    ProgressDialog progressDialog;
    Spinner spinnerSeller;
    private String mParam1;
    TextView tvSubmit;
    private String mParam2;
    /**
     * Starts as an empty placeholder and is replaced by the picker that getRetailer builds once
     * its reply arrives.
     */
    Dialog dialogs;
    private OnFragmentInteractionListener mListener;

    public FragFeedback() {
        // Required empty public constructor
    }


    public static FragFeedback newInstance(String param1, String param2) {
        FragFeedback fragment = new FragFeedback();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_feedback, container, false);
        getActivity().setTitle("Feedback");
        editName = view.findViewById(R.id.editName);
        editEmail = view.findViewById(R.id.editEmail);
        editMobile = view.findViewById(R.id.editMobile);
        editRetailer = view.findViewById(R.id.editRetailer);
        tvSubmit = view.findViewById(R.id.tvSubmit);
        etAddress= view.findViewById(R.id.etAddress);
        loginSession = new LoginSession(getActivity());
        progressDialog = TrinityUtil.getProgressDialog(getActivity(), "");
        seller = new ArrayList<>();
        sellerList = new ArrayList<>();
        // The three locked fields come from the stored session and are disabled below, so isValid
        // can fail on them only when the session holds empty values.
        editName.setText(loginSession.getsession().getName());
        editEmail.setText(loginSession.getsession().getEmail());
        editMobile.setText(loginSession.getsession().getMobile());

        // Logs the session name, email and id.
        Log.w("TAG","Params "+loginSession.getsession().getName());
        Log.w("TAG","Params1 "+loginSession.getsession().getEmail());
        Log.w("TAG","Params2 "+loginSession.getsession().getId());

        editName.setEnabled(false);
        editMobile.setEnabled(false);
        editEmail.setEnabled(false);
        // Copies the "flag" argument into the shared DataConstant.Flag; newInstance does not store
        // that key.
        DataConstant.Flag = getArguments().getString("flag");
        dialogs = new Dialog(getActivity());
        util = new TrinityUtil(getActivity());

        // Tapping the retailer field shows whichever dialog dialogs holds at that moment, which is
        // the empty placeholder until getRetailer succeeds.
        editRetailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogSeller();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValid shows its own toast on failure, so the request is sent only when every
                // field is filled and the email passes the check.
                if (isValid()) {
                    saveFeedback();
                }
            }
        });
        // Started after the listeners are set; the picker is built asynchronously.
        getRetailer();
        return view;
    }


    /**
     * Shows the current dialogs instance without rebuilding it.
     */
    public void DialogSeller() {
        dialogs.show();
    }


    /**
     * Builds the retailer picker dialog from the seller list. Nothing changes when success is not
     * "1", when the list is empty, or when the reply arrives after the screen was left. A failure
     * shows the error text.
     */
    public void getRetailer() {
        if (util.isConnectingToInternet()) {
            final JsonObject param = new JsonObject();
            new RestClient().getApiService().getSellers(param, new retrofit.Callback<ModGetContact>() {
                @Override
                public void success(ModGetContact modGetContact, Response response) {
                    if (modGetContact.getSuccess().equals("1") && isAdded()) {
                        if (modGetContact.getData().size() > 0) {
                            // A new Dialog replaces the placeholder, so later taps on the retailer
                            // field open this picker; the adapter receives this same instance.
                            dialogs = new Dialog(getActivity());
                            dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogs.setContentView(R.layout.dlg_retailer);
                            recycleRetailer = dialogs.findViewById(R.id.recycleRetailer);
                            // Called after setContentView, so the window spans the screen width
                            // and its height fits the content.
                            dialogs.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            AdpRetailerList adpRetailerList = new AdpRetailerList(getActivity(), modGetContact.getData(), dialogs);
                            recycleRetailer.setAdapter(adpRetailerList);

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
        } else
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks run in order and stop at the first empty or invalid field with a single toast; for
     * example, a filled form with an empty feedback box ends at "Please enter feedback" and
     * returns false.
     */
    private boolean isValid() {
        if (editName.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Please enter name", Toast.LENGTH_SHORT).show();
        } else if (editEmail.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Please enter email", Toast.LENGTH_SHORT).show();
        } else if (!TrinityUtil.isValidEmail(editEmail.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter valid email", Toast.LENGTH_SHORT).show();
        } else if (editMobile.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Please enter mobile", Toast.LENGTH_SHORT).show();
        } else if (editRetailer.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Please select retailers", Toast.LENGTH_SHORT).show();
        }else if (etAddress.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "Please enter feedback", Toast.LENGTH_SHORT).show();
        }else
            return true;
        return false;
    }


    /**
     * Fetches the sellers into the seller and sellerList lists and sets an adapter over the names
     * on spinnerSeller.
     */
    public void getSeller() {
        JsonObject params=new JsonObject();
        new RestClient().getApiService().getSellers(params, new Callback<ModGetContact>() {
            @Override
            public void success(ModGetContact modGetContact, Response response) {
                if (modGetContact.getSuccess().equals("1")) {
                    seller.clear();
                    sellerList.clear();
                    // A blank entry at index 0, with id "0" in sellerList, keeps spinner position
                    // i aligned with sellerList index i.
                    seller.add(" ");
                 ModelFaqs   blankSeller = new ModelFaqs();
                    blankSeller.setName(" ");
                    blankSeller.setId("0");
                    sellerList.add(blankSeller);
                    // For sellers A and B this gives seller [" ", A, B] and sellerList [blank, A,
                    // B].
                    for (int i = 0; i < modGetContact.getData().size(); i ++) {
                        seller.add(modGetContact.getData().get(i).getName());
                        sellerList.add(modGetContact.getData().get(i));
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.country_spiner, seller);
                    dataAdapter.setDropDownViewResource(R.layout.selected_spiner_country);
                    spinnerSeller.setAdapter(dataAdapter);
                }
            }

            // Failures are ignored, and the lists keep their previous contents.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Posts the customer id, retailerId, email, phone and feedback text; without a connection only
     * a toast is shown.
     */
    public void saveFeedback() {
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            JsonObject params = new JsonObject();
            // The customer id comes from the session, not from the form.
            params.addProperty("cust_id", loginSession.getsession().getId());
            params.addProperty("seller_id", retailerId);
            params.addProperty("email", editEmail.getText().toString());
            params.addProperty("phone", editMobile.getText().toString());
            params.addProperty("feedback", etAddress.getText().toString());
            Log.w("TAG","Params "+params);

            new RestClient().getApiService().saveFeedback(params, new Callback<ModGetContact>() {
                @Override
                public void success(ModGetContact model, Response response) {
                    // hide() rather than dismiss() keeps the same dialog instance for the next
                    // submit; onDestroyView dismisses it. Nothing more is done for a reply that
                    // arrives after the screen was left.
                    progressDialog.hide();
                    if (!isAdded()) {
                        return;
                    }
                    // Success "1" clears only the retailer and feedback fields; the locked session
                    // fields keep their values for the next entry.
                    if (model.getSuccess().equals("1")) {
                        Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
                        editRetailer.setText("");
                        etAddress.setText("");
                    } else {
                        // Any other success value shows the server's message and keeps the form as
                        // typed.
                        Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Uses hide() like the success path; the error text is shown only while
                    // attached.
                    progressDialog.hide();
                    if (isAdded()) {
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards the uri to the host only while attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface makes attach throw before any view is built.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        // A reply that comes later finds the spinner gone, not on a window that may be gone.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes later onButtonPressed calls do nothing.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
