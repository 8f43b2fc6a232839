/*
 * Loads question-and-answer pairs from the FAQ endpoint and shows them in an expandable list, with
 * each question as a group and its answer as the only child. onCreateView binds the views, hides
 * the soft keyboard, installs a listener that keeps one group open at a time, and then calls
 * getFaqs. The reply is split into questionHeader and the answerChild map keyed by question text,
 * and both are handed to AdpFaqs. rlDataNotFound appears when the server reports failure or the
 * list is empty, and the progress dialog is dismissed by either callback or by onDestroyView.
 */
package com.melsafen.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.adapter.AdpFaqs;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.DataConstant;
import com.melsafen.model.ModGetContact;
import com.melsafen.model.ModelFaqs;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragFAQ#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragFAQ extends Fragment {
    /**
     * Reassigned for every entry in getFaqs, so after the loop it holds only the last entry's
     * one-item answer list, and that list is what the adapter receives.
     */
    ArrayList<String> answerList;
    ArrayList<ModelFaqs> faqlist;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyleFaqs;
    /**
     * Maps each question text to a one-item list holding its answer. A repeated question
     * overwrites the earlier answer, and because the map is never cleared, keys from an earlier
     * getFaqs call remain.
     */
    HashMap<String, ArrayList<String>> answerChild = new HashMap<String, ArrayList<String>>();
    TrinityUtil util;
    /**
     * Shows the FAQs; recyleFaqs is bound too, but no adapter is set on it here.
     */
    ExpandableListView lvExp;
    RelativeLayout rlDataNotFound;

    private String mParam1;
    /**
     * Question texts in server order, used as the group list for the adapter.
     */
    ArrayList<String> questionHeader;
    ProgressDialog progressDialog;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public FragFAQ() {
        // Required empty public constructor
    }


    public static FragFAQ newInstance(String param1, String param2) {
        FragFAQ fragment = new FragFAQ();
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
        View view = inflater.inflate(R.layout.frag_profile, container, false);
        getActivity().setTitle("FAQ's");
        recyleFaqs = view.findViewById(R.id.recyleFaqs);
        lvExp = view.findViewById(R.id.lvExp);
        rlDataNotFound = view.findViewById(R.id.rlDataNotFound);
        progressDialog = TrinityUtil.getProgressDialog(getActivity(), "");
        faqlist = new ArrayList<>();
        // Copies the "flag" argument into the shared DataConstant.Flag; newInstance does not store
        // that key, so the caller must add it.
        DataConstant.Flag = getArguments().getString("flag");
        util = new TrinityUtil(getActivity());

        // getSystemService may return null, hence the check before hiding the keyboard.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(lvExp.getWindowToken(), 0);
        }
        lvExp.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Starts at -1, meaning no group has been opened yet.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding group 2 and then group 5 collapses 2 and stores 5; expanding the group
                // that is already stored skips the collapse.
                if (groupPosition != previousGroup)
                    lvExp.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });
        getFaqs();
        return view;
    }

    /**
     * Posts an empty JSON body; without a connection only a toast is shown.
     */
    public void getFaqs() {

        if (util.isConnectingToInternet()) {
            progressDialog.show();
            JsonObject params = new JsonObject();

            new RestClient().getApiService().getFaqs(params, new Callback<ModGetContact>() {
                @Override
                public void success(ModGetContact modGetContact, Response response) {
                    // Dismissed before any branch, so every successful reply closes the spinner.
                    progressDialog.dismiss();
                    if (modGetContact.getSuccess().equals("1")) {
                        rlDataNotFound.setVisibility(View.GONE);
                        // Replaces the empty list made in onCreateView with the server's entries.
                        faqlist = modGetContact.getFaqs();
                        questionHeader = new ArrayList<>();

                        // For the entries (q1, a1) and (q2, a2) this yields questionHeader [q1,
                        // q2] and answerChild {q1: [a1], q2: [a2]}.
                        for (int i = 0; i < faqlist.size(); i++) {
                            questionHeader.add(faqlist.get(i).getQue());
                            answerList = new ArrayList<>();
                            answerList.add(faqlist.get(i).getAns());

                            answerChild.put(faqlist.get(i).getQue(), answerList);
                        }
                        // The adapter is set only for a non-empty list. An empty list with success
                        // "1" shows the not-found layout.
                        if (modGetContact.getFaqs().size() > 0) {
                            AdpFaqs adpFaqs = new AdpFaqs(getActivity(), questionHeader, answerList, answerChild);
                            lvExp.setAdapter(adpFaqs);
                        } else {
                            rlDataNotFound.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any success value other than "1" shows the not-found layout and leaves
                        // the current adapter in place.
                        rlDataNotFound.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // Shows the raw error text to the user, unless the screen was left.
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
