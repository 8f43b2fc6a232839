/*
 * Contact screen that, as soon as its view is built, fetches the phone, website and address from
 * the API into three text views, and lets the user post a name, email and message to the contact
 * endpoint. The submit click handler checks the three fields and only then calls getcontactus,
 * while getcontact runs from onCreateView with an empty body. Both requests share the progress
 * dialog made in onCreateView, which is shown before each call and dismissed by the reply
 * callbacks or by onDestroyView. The host must implement OnFragmentInteractionListener or onAttach
 * throws.
 */
package com.melsafen.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.DataConstant;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModContactUs;
import com.melsafen.model.ModGetContact;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragContactUs extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * ARG_PARAM1 and this key are used by newInstance to store its two strings and by onCreate to
     * read them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * Bound in onCreateView; etAddress holds the message text, which is sent under the "message"
     * key.
     */
    EditText et_Name,et_email,etAddress;
    TrinityUtil util;
    ProgressDialog progressDialog;
    /**
     * btn_submit triggers validation; mobile, link and tv_location show the phone, website and
     * address returned by getcontact.
     */
    TextView btn_submit,mobile,link,tv_location;
    LoginSession loginSession;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public FragContactUs() {
        // Required empty public constructor
    }

    /**
     * The arguments carry only param1 and param2, so a "flag" entry must be added by the caller
     * for onCreateView to read a non-null value.
     */
    public static FragContactUs newInstance(String param1, String param2) {
        FragContactUs fragment = new FragContactUs();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.frag_contact_us, container, false);
        getActivity().setTitle("Contact Us");
        et_Name= view.findViewById(R.id.et_Name);
        et_email= view.findViewById(R.id.et_email);
        etAddress= view.findViewById(R.id.etAddress);
        btn_submit= view.findViewById(R.id.btn_submit);
        mobile= view.findViewById(R.id.mobile);
        link= view.findViewById(R.id.link);
        tv_location= view.findViewById(R.id.tv_location);
        loginSession=new LoginSession(getActivity());
        // One dialog per view, reused by both network calls and dismissed by onDestroyView.
        progressDialog=TrinityUtil.getProgressDialog(getActivity(),"");
        // Copies the "flag" argument into the shared DataConstant.Flag; Bundle.getString returns
        // null when the key is absent.
        DataConstant.Flag = getArguments().getString("flag");
        util=new TrinityUtil(getActivity());
        // Runs before the click listener exists, so the contact details start loading on every
        // view creation.
        getcontact();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, which gets the error and the
                // focus; for example name "Ann" with email "ann" passes the first two checks and
                // stops at isValidEmail, so no request is sent.
                if (et_Name.getText().length()==0){
                    et_Name.setError("Please Enter Full Name");
                    et_Name.requestFocus();
                }else if (et_email.getText().length()==0){
                    et_email.setError("Please Enter Email Address");
                    et_email.requestFocus();
                }else if (!TrinityUtil.isValidEmail(et_email.getText().toString())){
                    et_email.setError("Please Enter valid email");
                    et_email.requestFocus();
                }else if (etAddress.getText().length()==0){
                    etAddress.setError("Please Enter Message");
                    etAddress.requestFocus();
                }else
                    getcontactus();

            }
        });

        return  view;
    }

    /**
     * Sends the form as a JSON body with the keys name, email and message; without a connection
     * only a toast is shown and no dialog appears.
     */
    private void getcontactus() {
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            JsonObject params=new JsonObject();
            params.addProperty("name",et_Name.getText().toString());
            params.addProperty("email",et_email.getText().toString());
            params.addProperty("message",etAddress.getText().toString());

            Log.w("TAG", "=============Params==========" + params + "/contactUs");

            // The request runs asynchronously and the result arrives in one of the two callbacks
            // below.
            new RestClient().getApiService().contactUs(params, new Callback<ModContactUs>() {
                @Override
                public void success(ModContactUs modContactUs, Response response) {

                    // A reply that arrives after the screen was left is ignored; onDestroyView has
                    // closed the dialog.
                    if (modContactUs.getSuccess().equals("1") && isAdded()) {
                        // On success "1" the server's message is shown and all three fields are
                        // emptied for a new entry.
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), modContactUs.getMessage(), Toast.LENGTH_SHORT).show();
                        et_Name.setText("");
                        et_email.setText("");
                        etAddress.setText("");

                    } else if (modContactUs.getSuccess().equals("0") && isAdded()) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), modContactUs.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure only dismisses the dialog and logs the error; the user sees no
                    // message.
                    progressDialog.dismiss();

                    Log.w("TAG", "error" + error);
                }
            });
        }else
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();

    }

    /**
     * Requests the contact details with an empty JSON body; without a connection only a toast is
     * shown.
     */
    private void getcontact() {
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            JsonObject params=new JsonObject();
            Log.w("TAG", "=============params===========" + params + "/getcontact");

            new RestClient().getApiService().getContact(params, new Callback<ModGetContact>() {
                @Override
                public void success(ModGetContact modGetContact, Response response) {

                    // Success "1" fills the three labels from the reply's phone, website and
                    // address.
                    if (modGetContact.getSuccess().equals("1")) {
                        progressDialog.dismiss();
                        mobile.setText(modGetContact.getPhone());
                        link.setText(modGetContact.getWebsite());
                        tv_location.setText(modGetContact.getAddress());

                    } else if (modGetContact.getSuccess().equals("0") && isAdded()) {
                        // Not after the screen was left; onDestroyView has closed the dialog.
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), modGetContact.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();

                    Log.w("TAG", "error" + error);
                }
            });
        }else
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();

    }

    /**
     * Forwards the uri to the host only while attached, because onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time, so a host that does not implement the interface fails before any
        // view is built.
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

    /**
     * Clearing the listener makes later onButtonPressed calls do nothing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
