/*
 * Shows the session user's referral list and, when the referral count text is tapped, a dialog
 * with level and member counts and a per-level list. onResume starts two requests each time.
 * getReferences fills recycleReference behind the progress dialog, and getSlabList builds the
 * dialog from a second reply. The dialog field is shared state: onCreateView sets an empty Dialog,
 * getSlabList replaces it when data arrives, and getSlabDialog shows whichever one is current. A
 * tap before that reply therefore shows the empty dialog.
 */
package com.melsafen.ui.tools;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.adapter.AdpReferenceParentList;
import com.melsafen.adapter.AdpSlabLevelList;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.DataConstant;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModGetContact;
import com.melsafen.model.ModelDetails;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragReferences extends Fragment {

    private ToolsViewModel toolsViewModel;
    TrinityUtil util;
    RecyclerView recycleReference, recycleSlabCount;
    LoginSession loginSession;
    ProgressDialog progressDialog;
    TextView tv_referalCount;
    /**
     * The views of the dialog most recently built by getSlabList.
     */
    public TextView tvLevelCount;
    public TextView tvMemberCount;
    Dialog dialog;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

         View root = inflater.inflate(R.layout.fragment_tools, container, false);
        getActivity().setTitle("My Advertisers");

        tv_referalCount = root.findViewById(R.id.tv_referalCount);
        recycleReference = root.findViewById(R.id.recycleReference);
        progressDialog = TrinityUtil.getProgressDialog(getActivity(), "");
        loginSession = new LoginSession(getActivity());
        // An empty Dialog with no content, so getSlabDialog has something to show before
        // getSlabList replaces it.
        dialog = new Dialog(getActivity());
        DataConstant.Flag = getArguments().getString("flag");
        util = new TrinityUtil(getActivity());
        // A tap only shows the dialog already built and does not fetch anything.
        tv_referalCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getSlabDialog();


            }
        });
        return root;
    }

    public interface OnFragmentInteractionListener {
    }

    public void getReferences() {
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            JsonObject params = new JsonObject();
            params.addProperty("id", loginSession.getsession().getId());

            Log.w("TAG", "Params " + params);
            new RestClient().getApiService().getReferences(params, new Callback<ModelDetails>() {
                @Override
                public void success(ModelDetails modelDetails, Response response) {
                    // The spinner is dismissed before the isAdded check, so it closes even when
                    // the reply is ignored.
                    progressDialog.dismiss();
                    // A reply that arrives after the screen was left is ignored.
                    if (modelDetails.getSuccess().equals("1") && isAdded()) {
                        // An empty list only shows a toast and leaves any earlier adapter in
                        // place.
                        if (modelDetails.getReferance().size() > 0) {
                            // The adapter is handed this fragment's ProgressDialog instance along
                            // with the referral list.
                            AdpReferenceParentList adpReferenceParentList = new AdpReferenceParentList(getActivity(), modelDetails.getReferance(),progressDialog);
                            recycleReference.setAdapter(adpReferenceParentList);
                        } else {
                            Toast.makeText(getActivity(), "No Record found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // The toast needs getActivity(), which returns null once the fragment is
                    // detached, hence the isAdded check.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void getSlabDialog() {
        // Shows the current dialog object. After a successful getSlabList, that is the newly built
        // one with the latest counts.
        dialog.show();
    }


    /**
     * No connectivity check and no progress dialog. With at least one entry it builds a new dialog
     * with the counts and the list. With an empty list it dismisses the current one. Failures, and
     * a reply that arrives after the screen was left, are ignored.
     */
    public void getSlabList() {
        JsonObject params = new JsonObject();
        params.addProperty("id", loginSession.getsession().getId());

        Log.w("TAG", "Params " + params);
        new RestClient().getApiService().getLevelListData(params, new Callback<ModGetContact>() {
            @Override
            public void success(ModGetContact modGetContact, Response response) {
                if (modGetContact.getSuccess().equals("1") && isAdded()) {

                    if (modGetContact.getReff_data().size() > 0) {
                        // Each non-empty reply builds a fresh dialog and stores it in the field,
                        // so the next tap shows these counts. The dialog is not shown here.
                        dialog = new Dialog(getActivity());
                        dialog.setCancelable(true);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dlg_slab_count);

                        tvLevelCount = dialog.findViewById(R.id.tvLevelCount);
                        tvMemberCount = dialog.findViewById(R.id.tvMemberCount);

                        // The counts come from the reply's own fields, not from the list size, and
                        // get a leading space, so 3 shows as " 3".
                        tvLevelCount.setText(" " + modGetContact.getLevelCount());
                        tvMemberCount.setText(" " + modGetContact.getMemCount());

                        recycleSlabCount = dialog.findViewById(R.id.recycleSlabCount);
                        AdpSlabLevelList adpSlabLevelList = new AdpSlabLevelList(getActivity(), modGetContact.getReff_data());
                        recycleSlabCount.setAdapter(adpSlabLevelList);



                    } else {
                        // The field still points at the dismissed dialog, so a later tap shows it
                        // again with its old content.
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }




    @Override
    public void onDestroyView() {
        // A reply that comes later finds the spinner gone, not on a window that may be gone.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        getReferences();
        // Both requests run on every resume, before super.onResume().
        getSlabList();
        super.onResume();
    }
}
