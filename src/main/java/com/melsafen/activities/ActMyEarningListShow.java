/*
 * Shows the signed-in user's earnings summary. onCreate binds the labels and the photo list, wires
 * the "view all members" link, then calls getAllEarningList. That call posts the session user's id
 * and fills the six labels from one ModGetContact response, and fills the photo list when
 * customers come back. The link hands a FragReferences to ActDashboard's shared instance and
 * closes this screen, so the dashboard shows the member list.
 */
package com.melsafen.activities;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.adapter.AdpEariningPhoto;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.LoginSession;
import com.melsafen.model.ModGetContact;
import com.melsafen.ui.gallery.FragOrder;
import com.melsafen.ui.tools.FragReferences;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActMyEarningListShow extends AppCompatActivity implements FragOrder.OnFragmentInteractionListener, FragReferences.OnFragmentInteractionListener {
    TextView tvTotalMembers, tvTotalMoney, tvTotalOrder, tvTodaysOrder, tvFirstCommision, tvSecondCommision, tvViewAllMembers;
    RecyclerView recyclerPhotos;
    LinearLayout llTodaysOrder;
    LoginSession loginSession;
    ProgressDialog progressDialog;

    TrinityUtil util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_earning_list_show);
        // Shows the up arrow in the action bar; taps on it arrive in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTotalMembers = findViewById(R.id.tvTotalMembers);
        tvTotalMoney = findViewById(R.id.tvTotalMoney);
        tvTotalOrder = findViewById(R.id.tvTotalOrder);
        tvTodaysOrder = findViewById(R.id.tvTodaysOrder);
        tvFirstCommision = findViewById(R.id.tvFirstCommision);
        tvViewAllMembers = findViewById(R.id.tvViewAllMembers);
        tvSecondCommision = findViewById(R.id.tvSecondCommision);
        recyclerPhotos = findViewById(R.id.recyclerPhotos);
        llTodaysOrder = findViewById(R.id.llTodaysOrder);
        loginSession = new LoginSession(ActMyEarningListShow.this);
        // Built once here and reused by every getAllEarningList call.
        progressDialog = TrinityUtil.getProgressDialog(ActMyEarningListShow.this, "");

        util = new TrinityUtil(ActMyEarningListShow.this);

        tvViewAllMembers.setOnClickListener(new View.OnClickListener() {
            // The annotation only informs lint; it adds no runtime check on older versions.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // The fragment is added to ActDashboard's container, not to this activity, which
                // closes to show it. FragReferences reads its "flag" argument.
                Bundle bundle = new Bundle();
                bundle.putString("flag", "FragReference");
                FragReferences fragReferences = new FragReferences();
                fragReferences.setArguments(bundle);
                // If getInstance returns null, this line throws before finish runs. Otherwise
                // finishing uncovers the dashboard with the new fragment.
                ActDashboard.getInstance().addFragment(fragReferences);
                finish();
            }
        });


        getAllEarningList();
    }

    /**
     * Posts {"id": <session user id>}. The progress dialog is dismissed on both success and
     * failure. A failure shows the error and leaves the labels as laid out.
     */
    public void getAllEarningList() {
        // Without a connection only a toast is shown. No request is sent and nothing retries
        // later.
        if (util.isConnectingToInternet()) {
            progressDialog.show();
            final JsonObject param = new JsonObject();
            param.addProperty("id", loginSession.getsession().getId());
            Log.w("TAG", "Paramas " + param);
            RestClient client = new RestClient();
            // Retrofit delivers success and failure on the main thread here, so the callbacks
            // update views directly.
            client.getApiService().getEarningList(param, new Callback<ModGetContact>() {
                @Override
                public void success(final ModGetContact modResponse, Response response) {
                    progressDialog.dismiss();
                    // Each label takes its response field as returned, with no formatting or
                    // default.
                    tvTotalMembers.setText(modResponse.getTotal_member());
                    tvTotalMoney.setText(modResponse.getTotal_money());
                    tvTotalOrder.setText(modResponse.getOrder());
                    tvTodaysOrder.setText(modResponse.getToday_order());
                    tvFirstCommision.setText(modResponse.getF_commission());
                    tvSecondCommision.setText(modResponse.getS_commission());

                    // With an empty customer list no adapter is set, so the list keeps whatever it
                    // showed before.
                    if (modResponse.getGet_cust().size() > 0) {
                        AdpEariningPhoto adpEarningPhoto = new AdpEariningPhoto(ActMyEarningListShow.this, modResponse.getGet_cust());
                        recyclerPhotos.setAdapter(adpEarningPhoto);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // Shows the error's toString text, so the user sees the raw Retrofit error.
                    Toast.makeText(ActMyEarningListShow.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(ActMyEarningListShow.this, "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        fileList();
        return super.onOptionsItemSelected(item);
    }

}
