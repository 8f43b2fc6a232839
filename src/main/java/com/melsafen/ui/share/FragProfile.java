/*
 * Displays the logged-in user's name, email and mobile number taken from LoginSession, and opens
 * the edit-profile, change-password and KYC screens when their rows are tapped. All the work
 * happens in onCreateView: it inflates the layout, binds the views, copies the "flag" argument
 * into DataConstant.Flag, wires the three click listeners and fills the texts.
 */
package com.melsafen.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsafen.R;
import com.melsafen.activities.ActChangePassword;
import com.melsafen.activities.ActEditProfile;
import com.melsafen.activities.ActKycDetails;
import com.melsafen.controller.DataConstant;
import com.melsafen.controller.LoginSession;

public class FragProfile extends Fragment {

    private ShareViewModel shareViewModel;
    TextView tvEditProfile,tvEmail,tvMobile,tvChangepassword,tvKycDetails;
    RelativeLayout llChangePassword,llEditProfile, llKycDetails;
    LoginSession loginSession;


    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

         View root = inflater.inflate(R.layout.fragment_share, container, false);
        getActivity().setTitle("Profile");

        tvEditProfile = root.findViewById(R.id.tvEditProfile);
        tvEmail = root.findViewById(R.id.tvEmail);
        tvMobile = root.findViewById(R.id.tvMobile);
        llChangePassword = root.findViewById(R.id.llChangePassword);
        llEditProfile = root.findViewById(R.id.llEditProfile);
        llKycDetails = root.findViewById(R.id.llKycDetails);
        loginSession = new LoginSession(getActivity());
        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced directly. The "flag" value overwrites the static DataConstant.Flag, so the
        // last fragment built sets it.
        DataConstant.Flag = getArguments().getString("flag");

        // Each row starts its activity with no extras, and no result is awaited.
        llEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActEditProfile.class);
                startActivity(intent);

            }
        });
        llChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActChangePassword.class);
                startActivity(intent);

            }
        });
        llKycDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActKycDetails.class);
                startActivity(intent);
            }
        });

        // The texts are set only here, so they show the session as it was when the view was built.
        // The mobile number gets " -" appended, so 12345 shows as "12345 -".
        tvEditProfile.setText(loginSession.getsession().getName());
        tvEmail.setText(loginSession.getsession().getEmail());
        tvMobile.setText(loginSession.getsession().getMobile() + " -");

        return root;
    }

    public interface OnFragmentInteractionListener {
        }
    }
