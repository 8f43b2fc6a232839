/*
 * Lists retailers for a subcategory around the customer's stored location, with a search box and
 * an address line that opens the map screen. Every load goes through getRetailer, which sends the
 * customer id, the shared category id, the subcategory and industry-type arguments, coordinates
 * and search text, and lets only the newest request's reply fill the recycler. onResume loads with
 * empty search text, and each search-text change loads again with that text. The address line is
 * kept in a public static field, filled by a background reverse-geocode and released when the view
 * is destroyed. addFragment swaps screens in retailer_container, trimming the back stack by class
 * name.
 */
package com.melsafen.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.activities.ActMapActivity;
import com.melsafen.adapter.AdpRetailer;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModCategories;
import com.melsafen.model.ModHome;
import com.melsafen.model.ModRetailerList;
import com.melsafen.ui.home.HomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragRetailerList extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    private String mParam1;
    private String mParam2;
    List<ModHome> imagelist;
    public ImageView iv;
    RecyclerView recycler_view;
    /**
     * These static fields are shared by every instance and reachable from other classes. lat and
     * lon start at 0.0 until a list's view sets them to the session coordinates. EditAddress is
     * released when its view is destroyed.
     */
    public static TextView tv;
    public static TextView EditAddress;
    public static String address = null;
    public static Double lat = 0.0, lon = 0.0;
    TextView tvSubCatName;
    private OnFragmentInteractionListener mListener;
    LoginSession loginSession;
    RelativeLayout rlDataNotFound;
    ProgressDialog progressDialog;
    TrinityUtil util;
    /**
     * Starts empty for each view and is replaced by each accepted successful reply; search-change
     * adapters wrap whichever list it holds at that moment.
     */
    ArrayList<ModRetailerList> retailerList;
    SearchView seachMenuitems;
    /**
     * Counts getRetailer's requests, so that only the latest one's reply fills the list.
     */
    int requests;

    public FragRetailerList() {
        // Required empty public constructor
    }

    public static FragRetailerList newInstance(String param1, String param2) {
        FragRetailerList fragment = new FragRetailerList();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_retailer_list, container, false);
        getActivity().setTitle("Retailers");
        progressDialog = TrinityUtil.getProgressDialog(getActivity(), "");
        loginSession = new LoginSession(getActivity());
        rlDataNotFound = view.findViewById(R.id.rlDataNotFound);
        tvSubCatName = view.findViewById(R.id.tvSubCatName);
        recycler_view = view.findViewById(R.id.recycler_view);
        // The static field is pointed at this view's address line, replacing any other list's
        // line.
        EditAddress = view.findViewById(R.id.EditAddress);
        seachMenuitems = view.findViewById(R.id.seachMenuitems);
        // The arguments bundle is read without a null check here and later for the subcategory id
        // and industry type, so the caller must set it.
        tvSubCatName.setText(getArguments().getString("SubCatName"));
        retailerList = new ArrayList<>();
        util = new TrinityUtil(getActivity());
        seachMenuitems.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returns false, leaving submission to the SearchView's default handling; searches
                // run on each text change instead.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Uses the static lat and lon, which onCreateView sets from the session but any
                // other list view may overwrite later.
                getRetailer(newText,lat,lon);
                // The request is asynchronous, so this adapter holds retailerList as it was before the
                // reply. A successful reply later replaces both the list and the adapter.
                AdpRetailer adpRetailer = new AdpRetailer(getActivity(), retailerList, "", "");
                recycler_view.setAdapter(adpRetailer);
                return false;
            }
        });
        // Searches use the session coordinates, as onResume's load does; they must parse as
        // doubles or this throws. They are reverse-geocoded on a background thread, as the
        // geocoder may go to the network, to fill the address line (at most one result), unless
        // the line was filled meanwhile (e.g. with the address picked on the map). Any exception
        // of the geocoder is caught and printed, and the address text is left unchanged.
        lat = Double.parseDouble(loginSession.getsession().getCust_lat());
        lon = Double.parseDouble(loginSession.getsession().getCust_long());
        final Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        // The line is captured as this view's own TextView, so a later change of the static field
        // does not redirect the geocoded text.
        final TextView line = EditAddress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The thread reads the static lat and lon when it runs, not a private copy of
                    // the values parsed above.
                    final List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);

                    Log.w("TAG", "address : " + addresses + " lat : " + lat + " lng : " + lon);
                    line.post(new Runnable() {
                        @Override
                        public void run() {
                            if (line.length() > 0) {
                                return;
                            }
                            if (addresses.isEmpty()) {
                                line.setText("Waiting for Location");
                            } else {
                                line.setText(addresses.get(0).getAddressLine(0));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        EditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the map screen with this fragment's subcategory id, subcategory name and
                // industry type arguments.
                Intent intent = new Intent(getActivity(), ActMapActivity.class);
                intent.putExtra("prdSubCatId", getArguments().getString("prdSubCatId"));
                intent.putExtra("SubCatName", getArguments().getString("SubCatName"));
                intent.putExtra("industryType", getArguments().getString("industryType"));
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Without a connection only a toast appears and requests is not incremented. Otherwise the
     * dialog shows and the request takes the next number, e.g. 3 after two earlier calls.
     */
    private void getRetailer(String search,Double latitude,Double longitude) {
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            final int request = ++requests;
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("cust_id", loginSession.getsession().getId());
            jsonObject.addProperty("prdCat_id", FragSubCategoriese.PrdCatId);
            // The subcategory id and industry type come from the arguments, the category id from
            // FragSubCategoriese's static at call time; coordinates are sent as JSON numbers.
            jsonObject.addProperty("prdSubCat_id", getArguments().getString("prdSubCatId"));
            jsonObject.addProperty("industryType", getArguments().getString("industryType"));
            jsonObject.addProperty("cust_lat", latitude);
            jsonObject.addProperty("cust_long", longitude);
            jsonObject.addProperty("search_data", search);
            RestClient restClient = new RestClient();
            restClient.getApiService().getRetailer(jsonObject, new Callback<ModCategories>() {
                @Override
                public void success(ModCategories mod, Response response) {
                    // Dismissed before the staleness check, so a dropped earlier reply still
                    // closes the dialog while the latest request is in flight.
                    progressDialog.dismiss();
                    // A reply to an earlier request than the latest is dropped, so the list
                    // follows the current search text.
                    if (request != requests) {
                        // E.g. typing "a" then "ab" sends requests 1 and 2; if reply 1 arrives
                        // after request 2 was made, 1 differs from requests (2) and it is ignored.
                        return;
                    }
                    // Success is the string "1". retailerList is replaced with the reply so a later
                    // keystroke's adapter starts from this list.
                    if (mod.getSuccess().equals("1")) {
                        retailerList = mod.getRetailers();
                        if (mod.getRetailers().size() > 0) {
                            rlDataNotFound.setVisibility(View.GONE);
                            AdpRetailer adpRetailer = new AdpRetailer(getActivity(), retailerList, "", "");
                            recycler_view.setAdapter(adpRetailer);
                        }
                        else {
                            // An empty list shows the panel but keeps the previous adapter, while
                            // retailerList already holds the empty reply.
                            rlDataNotFound.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        // Any success value other than "1" shows the panel and leaves retailerList
                        // and the adapter unchanged.
                        rlDataNotFound.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    // Failures are not checked against requests; they only dismiss the dialog and
                    // log.
                    progressDialog.dismiss();
                    Log.w("TAG", "error" + error);
                }
            });
        } else
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the content of retailer_container with the given fragment, using its class name as
     * the back-stack entry name and, except for HomeFragment, as its tag.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void addFragment(Fragment fragment) {
        Log.w("TAG", "class name" + fragment.getClass().getName());
        Log.w("TAG", "tag : " + fragment.getClass().getName());
        // When a fragment tagged with this class name is found, popBackStack schedules removal of
        // the entries down to and including the one with that name.
        if (getFragmentManager().findFragmentByTag(fragment.getClass().getName()) == null) {
            Log.w("TAG", "**fragment does not exits" + fragment.getClass().getName());
        } else {
            Log.w("TAG", "**fragment exits " + fragment.getClass().getName());
            Log.w("TAG", "**fragment before " + getFragmentManager().getBackStackEntryCount());
            getFragmentManager().popBackStack(fragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Log.w("TAG", "**fragment after " + getFragmentManager().getBackStackEntryCount());
        }
        // HomeFragment is committed once here, after the whole stack is cleared, and returns.
        if (fragment.getClass().equals(HomeFragment.class)) {
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getFragmentManager().getFragments().clear();
            getFragmentManager().beginTransaction().setAllowOptimization(true)
                    .replace(R.id.retailer_container, fragment)
                    .addToBackStack(fragment.getClass().getName()).commit();
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        // Pops only the entries above the newest one with this class name, keeping that entry;
        // e.g. for entries named A, B, C, passing B's name pops C. If no entry has the name,
        // nothing is popped.
        fragmentManager.popBackStackImmediate(fragment.getClass().getName(),
                0);
        // commit is asynchronous, so the count logged below does not yet include this new entry.
        fragmentManager.beginTransaction().replace(R.id.retailer_container, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName()).commit();
        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
            Log.i("TAG", "**Found fragment: " + getFragmentManager().getBackStackEntryAt(i).getId());
        }
    }

    @Override
    public void onResume() {
        // Parses the session coordinates afresh instead of using the static lat and lon, and
        // throws if they are not numbers. Each resume also takes a new request number, so a search
        // reply still pending is then ignored.
        getRetailer("", Double.parseDouble(loginSession.getsession().getCust_lat()), Double.parseDouble(loginSession.getsession().getCust_long()));
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // A reply that comes later finds the spinner gone, not on a window that may be gone.
        progressDialog.dismiss();
        // The static is cleared only if it still holds this view's line; if another list view has
        // since taken it over, that one's reference is kept.
        if (EditAddress == getView().findViewById(R.id.EditAddress)) {
            EditAddress = null;
        }
        super.onDestroyView();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
