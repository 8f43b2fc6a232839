package com.melsafen.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.melsafen.R;
import com.melsafen.fragments.FragRetailerList;
import com.melsafen.fragments.FragSubCategoriese;

/**
 * Hosts FragRetailerList for one sub-category, passing on the "SubCatName", "prdSubCatId" and
 * "industryType" extras. Opened with Flag "Cat", its "ProductId" becomes the current category;
 * with Flag "Map", the "Adress" picked on the map shows in the retailer list's address line.
 */
public class ActRetailers extends AppCompatActivity implements FragRetailerList.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_retailers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if ("Cat".equals(getIntent().getStringExtra("Flag"))) {
            FragSubCategoriese.PrdCatId = getIntent().getStringExtra("ProductId");
        }
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("SubCatName", getIntent().getStringExtra("SubCatName"));
            bundle.putString("prdSubCatId", getIntent().getStringExtra("prdSubCatId"));
            bundle.putString("industryType", getIntent().getStringExtra("industryType"));
            FragRetailerList fragRetailerList = new FragRetailerList();
            fragRetailerList.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.retailer_container, fragRetailerList).commit();
        }
    }

    /**
     * The list's view exists once super.onStart has run. Its own address lookup ends later and
     * leaves a line filled here as it is.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if ("Map".equals(getIntent().getStringExtra("Flag")) && FragRetailerList.EditAddress != null) {
            FragRetailerList.EditAddress.setText(getIntent().getStringExtra("Adress"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
