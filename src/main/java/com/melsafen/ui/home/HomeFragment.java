/*
 * Builds the home dashboard: five summary tiles, a banner slider and a product-category list.
 * onCreateView only binds views and wires each tile to open another screen through the dashboard
 * activity, while every onResume sends two requests with the session id. The category reply fills
 * the tile figures, rebuilds the slider and sets the category adapter. The KYC reply sets Status,
 * which decides whether the money and today's-orders tiles open the earnings display or the
 * earnings screen. The spinner belongs to the category request only.
 */
package com.melsafen.ui.home;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.activities.ActDashboard;
import com.melsafen.adapter.AdpCategory;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.LoginSession;
import com.melsafen.fragments.FragMyEarningShow;
import com.melsafen.fragments.FragTotalPoints;
import com.melsafen.model.ModCategories;
import com.melsafen.model.ModHome;
import com.melsafen.ui.gallery.FragOrder;
import com.melsafen.ui.send.FragEarning;
import com.melsafen.ui.tools.FragReferences;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends Fragment {

    RecyclerView recyclerview;
    FragmentTransaction mFragmentTransaction;
    FragmentManager mFragmentManager;
    List<Integer> bannerList;
    GridView gridTableNo;
    public DefaultSliderView textSliderView;
    ProgressDialog progressDialog;
    TrinityUtil util;
    LoginSession loginSession;

    LinearLayout ll_layout_for_total_member;
    LinearLayout ll_layout_for_total_money;
    LinearLayout ll_layout_for_total_orders;
    LinearLayout ll_layout_for_total_points;
    LinearLayout ll_layout_for_todays_orders;
    public NestedScrollView scrollView;

    TextView tvTotalOrder;
    TextView tvTotalMoney;
    TextView tvTotalAdvertise;
    TextView tvTotalPoints;
    TextView tvSecondCommision;


    String PrdCatId;
    public SliderLayout imageSlider;
    LinearLayout llRecyclerView;
    RelativeLayout rlDataNotFound;
    /**
     * Read by two click handlers and written only by the KYC callback. A reply whose success is
     * not "1" leaves the previous value in place.
     */
    String Status;

    List<ModHome> imagelist;

    private HomeViewModel homeViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // Made once per view; getCategories shows it, and its callbacks and onDestroyView dismiss
        // it.
        progressDialog = TrinityUtil.getProgressDialog(getActivity(), "");
        loginSession=new LoginSession(getActivity());

        util = new TrinityUtil(getActivity());

        rlDataNotFound = root.findViewById(R.id.rlDataNotFound);
        llRecyclerView = root.findViewById(R.id.llRecyclerView);
        ll_layout_for_total_member = root.findViewById(R.id.ll_layout_for_total_member);
        ll_layout_for_total_money = root.findViewById(R.id.ll_layout_for_total_money);
        ll_layout_for_total_orders = root.findViewById(R.id.ll_layout_for_total_orders);
        ll_layout_for_total_points = root.findViewById(R.id.ll_layout_for_total_points);
        ll_layout_for_todays_orders = root.findViewById(R.id.ll_layout_for_todays_orders);
        tvTotalOrder = root.findViewById(R.id.tvTotalOrder);
        tvTotalMoney = root.findViewById(R.id.tvTotalMoney);
        tvTotalAdvertise = root.findViewById(R.id.tvTotalAdvertise);
        tvTotalPoints = root.findViewById(R.id.tvTotalPoints);
        tvSecondCommision = root.findViewById(R.id.tvSecondCommision);
        // The slider is cleared and refilled by getCategories on every successful reply.
        imageSlider = root.findViewById(R.id.fl_slider);
        gridTableNo = root.findViewById(R.id.gridTableNo);

        recyclerview = root.findViewById(R.id.recyclerview);
        scrollView=root.findViewById(R.id.scrollView);


        // Each tile builds a Bundle whose "flag" string names the target, sets it as the arguments
        // of a new fragment and hands that fragment to the dashboard's shared instance. A new
        // fragment is made on every tap.
        ll_layout_for_total_member.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("flag","FragReference");
                FragReferences fragReferences = new FragReferences();
                fragReferences.setArguments(bundle);
                ActDashboard.getInstance().addFragment(fragReferences);
            }
        });

        // The money and today's-orders tiles share one rule: Status "Yes" opens FragMyEarningShow,
        // and any other value, null included, opens FragEarning. Both get the flag "FragEarning".
        ll_layout_for_total_money.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // Status stays null until the KYC request has answered
                if ("Yes".equals(Status)){
                    Bundle bundle = new Bundle();
                    bundle.putString("flag","FragEarning");
                    FragMyEarningShow fragMyEarningShow = new FragMyEarningShow();
                    fragMyEarningShow.setArguments(bundle);
                    ActDashboard.getInstance().addFragment(fragMyEarningShow);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("flag","FragEarning");
                    FragEarning fragEarning = new FragEarning();
                    fragEarning.setArguments(bundle);
                    ActDashboard.getInstance().addFragment(fragEarning);
                }
            }
        });


        // FragOrder copies this flag into DataConstant.Flag when its view is created.
        ll_layout_for_total_orders.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("flag","FragOrder");
                FragOrder fragOrder = new FragOrder();
                fragOrder.setArguments(bundle);
                ActDashboard.getInstance().addFragment(fragOrder);
            }
        });

        ll_layout_for_todays_orders.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {


                // Same choice as the money tile. For example, a tap before the KYC reply has
                // Status null, so "Yes".equals gives false and FragEarning opens.
                if ("Yes".equals(Status)){
                    Bundle bundle = new Bundle();
                    bundle.putString("flag","FragEarning");
                    FragMyEarningShow fragMyEarningShow = new FragMyEarningShow();
                    fragMyEarningShow.setArguments(bundle);
                    ActDashboard.getInstance().addFragment(fragMyEarningShow);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("flag","FragEarning");
                    FragEarning fragEarning = new FragEarning();
                    fragEarning.setArguments(bundle);
                    ActDashboard.getInstance().addFragment(fragEarning);
                }
            }
        });

        // The points tile always opens FragTotalPoints with the flag "FragPoints", whatever Status
        // holds.
        ll_layout_for_total_points.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("flag","FragPoints");
                FragTotalPoints fragTotalPoints = new FragTotalPoints();
                fragTotalPoints.setArguments(bundle);
                ActDashboard.getInstance().addFragment(fragTotalPoints);
            }
        });



        // No request starts here. onResume, which follows view creation, loads the data, so the
        // fields set above must be in place by then.
        return root;



    }

    /**
     * Fetches the KYC state without a spinner. The tiles work before it answers by falling back to
     * the non-"Yes" branch.
     */
    public void getKycDetails() {
        if (util.isConnectingToInternet()) {



            final JsonObject params = new JsonObject();
            // getsession() must return a session, since its id is read directly.
            params.addProperty("id", loginSession.getsession().getId());

            Log.w("TAG", "params " + params);

            RestClient restClient = new RestClient();
            restClient.getApiService().getKycDetails(params, new Callback<ModHome>() {
                @Override
                public void success(ModHome modHome, Response response) {
                    // A null success makes equals throw, and any value other than "1" is ignored
                    // without a message.
                    if (modHome.getSuccess().equals("1")) {

                       Status = modHome.getStatus();

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The raw error text is shown to the user as the toast message, unless the
                    // screen was left.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            // When offline, Status keeps its value. getCategories shows this toast too, so an
            // offline resume gives two toasts.
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the home figures, banners and categories. Success "1" fills every part, any other
     * value hides the category list and shows the not-found panel, and a failure only logs.
     */
    public void getCategories() {
        if (util.isConnectingToInternet()) {

            // Shown only once the connection check passes; each path of the callback dismisses it.
            progressDialog.show();
            JsonObject params = new JsonObject();
            params.addProperty("id", loginSession.getsession().getId());

            RestClient restClient = new RestClient();
            restClient.getApiService().getCategories(params, new Callback<ModCategories>() {
                @Override
                public void success(ModCategories categoryResponse, Response response) {

                    progressDialog.dismiss();

                    if (categoryResponse.getSuccess().equals("1")) {

                        // Figures are copied as strings: total_member goes to tvTotalAdvertise,
                        // firstComm to tvTotalMoney, getOrders to tvTotalOrder, signup_point to
                        // tvTotalPoints and secondComm to tvSecondCommision.
                        tvTotalAdvertise.setText(categoryResponse.getTotal_member());
                        tvTotalMoney.setText(categoryResponse.getFirstComm());
                        tvTotalOrder.setText(categoryResponse.getGetOrders());
                        tvTotalPoints.setText(categoryResponse.getSignup_point());
                        tvSecondCommision.setText(categoryResponse.getSecondComm());

                        // A reply with success "1" must carry banners_img. One slide is created
                        // per banner, in reply order, after the slides of an earlier resume are
                        // removed.
                        imageSlider.removeAllSliders();
                        for (int j = 0; j < categoryResponse.getBanners_img().size(); j++) {
                            // Each slide is a new DefaultSliderView built from the fragment's
                            // context with an empty description, the banner's image and Fit
                            // scaling. The last one stays in the public textSliderView field.
                            textSliderView = new DefaultSliderView(getContext());
                            textSliderView
                                    .description("")
                                    .image(categoryResponse.getBanners_img().get(j).getBanner_image())
                                    .setScaleType(BaseSliderView.ScaleType.Fit);

                            // Each slide gets its own empty Bundle holding an empty "extra"
                            // string.
                            textSliderView.bundle(new Bundle());
                            textSliderView.getBundle()
                                    .putString("extra", "");



                            imageSlider.addSlider(textSliderView);

                        }



                        // prdcat must be present when success is "1". A non-empty list gets a new
                        // AdpCategory, so every resume replaces the rows.
                        if (categoryResponse.getPrdcat().size() > 0) {
                            llRecyclerView.setVisibility(View.VISIBLE);
                            rlDataNotFound.setVisibility(View.GONE);
                            AdpCategory adapter = new AdpCategory(getActivity(), categoryResponse.getPrdcat());
                            recyclerview.setAdapter(adapter);
                            // Posted so the jump to the top runs after this callback returns, once
                            // the new adapter has been set.
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_UP);
                                }
                            });
                        } else {
                            // An empty category list shows the not-found panel, while the figures
                            // and slider set above stay.
                            llRecyclerView.setVisibility(View.GONE);
                            rlDataNotFound.setVisibility(View.VISIBLE);

                        }

                    } else {
                        llRecyclerView.setVisibility(View.GONE);
                        rlDataNotFound.setVisibility(View.VISIBLE);

                    }

                }

                // Only logs. The spinner goes, but the tiles, slider and list keep what an earlier
                // reply set, and no toast is shown.
                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    Log.w("TAG", "error" + error);
                }
            });
        } else {
            Toast.makeText(getActivity(), "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both requests start on every resume, the category one first. Their replies may come in
     * either order, and each touches separate state.
     */
    @Override
    public void onResume() {
        getCategories();
        getKycDetails();
        // Queued on the view, so the scroll to the top runs after onResume returns. getCategories
        // posts its own jump when its reply arrives.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0,0);
            }
        });
        super.onResume();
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
