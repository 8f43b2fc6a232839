/*
 * Lets the user pick an address on a map and pass it on to the retailer list. onCreate reads the
 * device's cached location into latitude and longitude before it asks for the map, so onMapReady
 * centres the first marker there, or on the default coordinates when no fix is cached. The search
 * icon geocodes the typed text, or those coordinates when the field is empty, writes the first
 * match back into the field and re-centres the map. Confirm sends the field's text and the
 * incoming category extras to ActRetailers and closes this screen.
 */
package com.melsafen.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melsafen.R;
import com.melsafen.adapter.GooglePlacesAutocompleteAdapter;
import com.melsafen.api.TrinityUtil;
import com.melsafen.controller.LoginSession;

import java.util.List;
import java.util.Locale;

public class ActMapActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Static, and set only in onMapReady. loadMap dereferences it, so a search tapped while it is
     * still null throws inside the click handler's try, and the error is only printed.
     */
    public static GoogleMap mMap;

    AutoCompleteTextView tvAutocomplte;
    TextView tvConfirm;
    LoginSession loginSession;
    ProgressDialog progressDialog;
    String address;
    ImageView imagesearch;
    GooglePlacesAutocompleteAdapter googlePlacesAutocompleteAdapter;
    /**
     * Filled from the first geocoder result when the search icon is tapped, and the map is centered
     * on them.
     */
    public static double lat, lon;
    /**
     * Fallback centre, kept when getCurrentLocation finds no cached fix or returns early.
     * Otherwise it is overwritten there, then read by onMapReady and by a search with an empty
     * field.
     */
    protected double latitude = 21.1458;
    protected double longitude = 79.0882;
    /**
     * Passed to requestLocationUpdates as the minimum movement in metres between updates.
     */
    public static final int LOCATION_UPDATE_MIN_DISTANCE = 10;
    /**
     * Minimum interval in milliseconds between updates, so 5000 allows at most one update every 5
     * seconds.
     */
    public static final int LOCATION_UPDATE_MIN_TIME = 5000;
    // Google API Key
    private static final String API_KEY = "YOUR_GOOGLE_API_KEY";

    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map);
        tvAutocomplte = findViewById(R.id.tvAutocomplte);
        imagesearch = findViewById(R.id.imagesearch);
        tvConfirm = findViewById(R.id.tvConfirm);
        loginSession = new LoginSession(ActMapActivity.this);
        progressDialog = TrinityUtil.getProgressDialog(ActMapActivity.this, "");

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Runs before getMapAsync, so the coordinates are set before onMapReady reads them. It is
        // called only here, so turning location on in settings has no effect until the screen is
        // created again.
        getCurrentLocation();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.host_map);
        // onMapReady is called back later on the main thread with the ready map.
        mapFragment.getMapAsync(ActMapActivity.this);

        imagesearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lookups below are blocking calls made on the UI thread. An IOException from
                // either one ends in the catch, and the field and map stay unchanged.
                Geocoder mGeocoder = new Geocoder(ActMapActivity.this, Locale.getDefault());
                try {
                    // Geocodes the typed text, or the device coordinates when nothing is typed. Up
                    // to 8 results are asked for, but only the first is used.
                    String typed = tvAutocomplte.getText().toString();
                    List<Address> addresses = typed.equals("") ? mGeocoder.getFromLocation(latitude, longitude, 8)
                            : mGeocoder.getFromLocationName(typed, 8);

                    if (addresses != null) {
                        // An empty list makes get(0) throw, and the catch then only prints the
                        // trace.
                        Address returnAddress = addresses.get(0);
                        tvAutocomplte.setText(returnAddress.getAddressLine(0));
                        // Kept in the static fields before the map is re-centred, so they remain
                        // readable after this instance is gone.
                        lat = returnAddress.getLatitude();
                        lon = returnAddress.getLongitude();
                        loadMap(lat, lon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comparing with an empty string matches only an empty field, so text made only of
                // spaces is accepted.
                if (tvAutocomplte.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(ActMapActivity.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
                } else {
                    // The three category extras come from the intent that opened this screen and
                    // are forwarded as given, null when absent. Flag is set to "Map".
                    Intent intent = new Intent(ActMapActivity.this, ActRetailers.class);
                    intent.putExtra("Adress", tvAutocomplte.getText().toString());
                    intent.putExtra("industryType", getIntent().getStringExtra("industryType"));
                    intent.putExtra("SubCatName", getIntent().getStringExtra("SubCatName"));
                    intent.putExtra("prdSubCatId", getIntent().getStringExtra("prdSubCatId"));
                    intent.putExtra("Adress", tvAutocomplte.getText().toString());
                    intent.putExtra("Flag", "Map");
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so going back from
                    // ActRetailers does not return here.
                    finish();
                }
            }
        });


    }

    /**
     * Registers mLocationListener for each enabled provider and reads its cached fix. If neither
     * provider is enabled, it shows the settings dialog instead. When the permission check fails,
     * it returns early and the default coordinates stay.
     */
    private void getCurrentLocation() {
        boolean gpsLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkLocation = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Location loc = null;
        // With both providers off, no listener is registered. The dialog then decides whether the
        // screen stays or closes.
        if (!gpsLocation && !networkLocation) {
            buildAlertMessageNoGps();
        } else {
            if (networkLocation) {
                // A denied permission returns before the GPS block as well, so with the network
                // provider enabled but no permission, GPS is never tried.
                if (ActivityCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        LOCATION_UPDATE_MIN_TIME,
                        LOCATION_UPDATE_MIN_DISTANCE,
                        mLocationListener);

                if (ActivityCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (gpsLocation) {
                if (ActivityCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        LOCATION_UPDATE_MIN_TIME,
                        LOCATION_UPDATE_MIN_DISTANCE,
                        mLocationListener);
                // Null when GPS has no cached fix. The network block below can still supply one.
                loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // Runs after the GPS block, so when both providers are enabled the network's cached
            // fix replaces the GPS one, unless it is null.
            if (networkLocation) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        LOCATION_UPDATE_MIN_TIME,
                        LOCATION_UPDATE_MIN_DISTANCE,
                        mLocationListener);

                Location networkLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (networkLoc != null) {
                    loc = networkLoc;
                }
            }
        }
        // With no cached fix from any provider, the defaults stay. Later fixes reach only the
        // listener, which logs them without storing them here.
        if (loc != null) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
            Log.w("TAG", "inside location!= null : " + latitude + " lng : " + longitude);
        }
    }

    /**
     * Acts only on the first non-null fix. It logs the fix and unregisters itself from every
     * provider, and latitude and longitude stay unchanged.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                Log.d("TAG", "Location : " + String.format("%f, %f", location.getLatitude(), location.getLongitude()));
                locationManager.removeUpdates(mLocationListener);
            } else {
                Log.d("TAG", "Location is null");
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Not cancelable, so the user must choose. Yes opens the system location settings and leaves
     * this screen open underneath; Cancel closes this screen.
     */
    private void buildAlertMessageNoGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Location Permission");
        builder.setMessage("This app requires location services to be enable, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();
                finish();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /** The listener stays registered until a fix arrives, so it is removed when the screen goes. */
    @Override
    protected void onDestroy() {
        locationManager.removeUpdates(mLocationListener);
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        Log.w("TAG", " onMapReady ");
        // Centres on the coordinates from getCurrentLocation or the defaults, not on a search
        // result.
        loadMap(latitude, longitude);
    }

    /**
     * Moves the camera to zoom 8 without animation and drops a marker with the bundled location
     * icon. Earlier markers are not removed, so each search adds one more.
     */
    private void loadMap(double lat, double lng) {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        LatLng currentLocation = new LatLng(lat, lng);
        Log.d("LATI", String.valueOf(ActMapActivity.lat));
        Log.d("LATI", String.valueOf(ActMapActivity.lon));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(currentLocation)
                .zoom(8)
                .build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(true);
        mMap.addMarker(new MarkerOptions()
                .position(currentLocation)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location))
                .title(address));
    }
}
