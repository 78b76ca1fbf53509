/*
 * Shows one retailer's stores as a list or a map, ordered by distance from the device's last known
 * location when that location is available. onCreate binds the views, builds the presenter,
 * requests the map asynchronously and asks for the current location. Each onStart reconnects the
 * API client and reloads the stores from the launching intent. The presenter answers through
 * setStoreAdapter, which fills the list and places the markers. Location permission is asked from
 * the Allow button: once it is granted, a saved flag lets the map be shown, and the fresh fix is
 * sent to the server and triggers a reload sorted by distance.
 */
package com.dev.ctd.Retailers.RetailerDetail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.R;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetailerDetailActivity extends AppCompatActivity implements RetailerDetailContract.View,
        OnMapReadyCallback {

    @BindView(R.id.retailerName) TextView mRetailerName;
    @BindView(R.id.totalStores) TextView mTotalStores;
    /**
     * Prompt shown together with the Allow button while no permission answer has been saved.
     */
    @BindView(R.id.enable_location_text) TextView enable_location_text;
    @BindView(R.id.banner_image) ImageView mBannerImage;
    @BindView(R.id.btn_map_list) Button mBtnMapList;
    @BindView(R.id.allowLocation) Button mBtnAllowLocation;
    @BindView(R.id.mapSection)RelativeLayout mMapSection;
    @BindView(R.id.storesList)RecyclerView mStoresList;
    @BindView(R.id.progressBar)RelativeLayout mProgress;

    /**
     * Created in onCreate; every click and every load goes through it.
     */
    private RetailerDetailPresenter mPresenter;

    /**
     * Created again each time permission is granted, and used only to read the last known
     * location.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Null until onMapReady; while it is null, setMarkersOnMap does nothing, so stores loaded
     * earlier get no markers until the next load.
     */
    private GoogleMap mMap;

    /**
     * Set by the presenter while the store request is in flight, and handed to the shared back
     * logic.
     */
    private boolean isServiceRunning = false;

    /**
     * Both fields hold the last settings check built by askForGPS.
     */
    PendingResult<LocationSettingsResult> settingsResult;
    LocationRequest locationRequest;

    private TextView mTitle;
    /**
     * Built with the app indexing and location APIs, connected in onStart and disconnected in
     * onStop; askForGPS checks the location settings through it.
     */
    GoogleApiClient googleApiClient;
    /**
     * Null until getLastLocation returns a fix. While it is null, stores are listed unsorted and
     * no location is sent.
     */
    private Location myLocation;

    @OnClick(R.id.allowLocation)
    void onAllowLocationClick() {
        Constants.FireBaseAnalytics(this, R.string.AllowLocationClick);
        askForPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @OnClick(R.id.btn_map_list)
    void onMapListClick() {
        mPresenter.toggleListMapView();
    }

    @Override
    public void onBackPressed() {
        Constants.onBackLogic(this, isServiceRunning);
    }

    /**
     * Clears both the default and the custom title. mTitle must be set here before
     * setBannerImageAndName writes the retailer name into it.
     */
    private void setUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow follows the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_detail);
        ButterKnife.bind(this);

        // The presenter must exist before onStart, which asks it to load the stores.
        mPresenter = new RetailerDetailPresenter(this);
        setUpToolBar();

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // This has to be set before loadCurrentLocation, which reaches getCurrentLocation and uses
        // this client.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        mPresenter.loadCurrentLocation();
        Constants.FireBaseAnalytics(this, R.string.RetailerDetailsScreen);

        // Only built here; onStart makes the connection.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).addApi(LocationServices.API).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
        // Runs on every start, so returning to this screen fetches the store list again.
        mPresenter.loadRetailerFromIntent(getIntent());
    }

    @Override
    public void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    /**
     * If permission is not yet held, it is requested with code 1 and the answer comes to
     * onRequestPermissionsResult. If it is held, the flag is saved and the map is shown.
     * loadCurrentLocation answers later, so the location sent here is the one already held, and
     * the presenter sends nothing for null.
     */
    private void askForPermission(String permission){
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission},1);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission},1);
            }
        }else {
            // showMapView reads this flag to choose between the map and the permission prompt.
            SharedPreferences.Editor editor = Constants.getSharedPreferences(this).edit();
            editor.putBoolean(Constants.LOCATION_PERMISSION,true);
            editor.apply();
            mPresenter.loadCurrentLocation();
            mPresenter.sendLocationToServer(myLocation);
            showMapView();

            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the current grant state of the first permission instead of grantResults. Only one
        // permission is ever requested here; an interrupted request delivers none and reads as denied.
        if(permissions.length > 0 && ContextCompat.checkSelfPermission(this,permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            SharedPreferences.Editor editor = Constants.getSharedPreferences(this).edit();
            editor.putBoolean(Constants.LOCATION_PERMISSION,true);
            editor.apply();
            // Checks the device's location settings and may show the dialog to turn them on, so
            // that a fix can exist.
            askForGPS();
            // The fix arrives later on the main thread. It is sent then, and the stores are
            // listed again by distance from it.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        myLocation = location;
                        mPresenter.sendLocationToServer(myLocation);
                        mPresenter.loadRetailerFromIntent(getIntent());
                    }
                }
            });

            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            // The flag was saved just above, so showMapView shows the map and not the prompt.
            showMapView();
        }else{
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getAuthCode() {
        // Gives an empty string when no code has been saved.
        return Constants.getSharedPreferences(this).getString(Constants.AUTH_CODE,"");
    }

    @Override
    public void setBannerImageAndName(String bannerURL, String sRetailerName) {
        // Any exception, such as one from a null retailer name, is dropped, so the header can be
        // left partly filled.
        try {
            if (bannerURL == null || bannerURL.equalsIgnoreCase(""))
                bannerURL = String.valueOf(R.drawable.default_banner);

            // fit() scales the image to the view's measured size. The default banner is shown
            // until the load completes.
            Picasso.with(this)
                    .load(bannerURL).placeholder(R.drawable.default_banner).fit()
                    .into(mBannerImage);

            // For a retailer named "Fresh" this reads "Fresh stores near you".
            mRetailerName.setText(sRetailerName.concat(" stores near you"));
            mTitle.setText(sRetailerName);
        } catch (Exception ignored) {}
    }


    @Override
    public void setIsServiceRunning(boolean isServiceRunning) {
        // Read later by onBackPressed.
        this.isServiceRunning = isServiceRunning;
    }

    @Override
    public void showLoader() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        // INVISIBLE keeps the loader's space in the layout, unlike GONE.
        mProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showError(@StringRes int resId) {
        // Every error opens the network error screen on top; this activity stays in the back
        // stack.
        startActivity(new Intent(this,NetworkErrorActivity.class));
    }


    @Override
    public void getCurrentLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        myLocation = location;
                    }
                }
            });
        }else{
            Toast.makeText(this, "Your location permission is not accepted", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showListView() {
        Constants.FireBaseAnalytics(this, R.string.ListViewClick);
        mMapSection.setVisibility(View.INVISIBLE);
        mStoresList.setVisibility(View.VISIBLE);
        enable_location_text.setVisibility(View.INVISIBLE);
        mBtnAllowLocation.setVisibility(View.INVISIBLE);
        mBtnMapList.setText("Map View");
    }

    @Override
    public void showMapView() {
        try {
            boolean isLocationAnswered =
                    Constants.getSharedPreferences(this).getBoolean(Constants.LOCATION_PERMISSION, false);
            Constants.FireBaseAnalytics(this, R.string.MapViewClick);
            if (isLocationAnswered) {
                mMapSection.setVisibility(View.VISIBLE);
                mStoresList.setVisibility(View.INVISIBLE);
                enable_location_text.setVisibility(View.GONE);
                mBtnAllowLocation.setVisibility(View.GONE);
                mBtnMapList.setText("List View");
            } else {
                // Without a saved answer, the list and the map are both hidden and only the prompt
                // and the Allow button are shown.
                mMapSection.setVisibility(View.INVISIBLE);
                mStoresList.setVisibility(View.INVISIBLE);
                enable_location_text.setVisibility(View.VISIBLE);
                mBtnAllowLocation.setVisibility(View.VISIBLE);
                mBtnMapList.setText("List View");

                // Calls onStart directly, which connects the API client again and reloads the
                // stores from the intent.
                onStart();
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void setStoreAdapter(JSONArray retailerStores) {
        Log.e("RET RES: ",String.valueOf(retailerStores));
        if(retailerStores != null && retailerStores.length() > 0) {
            // Gson needs the full generic type to build ModelStore objects from the array.
            Type storeListType = new TypeToken<List<ModelStore>>() {}.getType();
            List<ModelStore> storeList = new ArrayList<>();


            // With three entries the label reads "3 stores". It counts every entry, including
            // stores later listed without a distance.
            mTotalStores.setText(String.format("%d stores", retailerStores.length()));

            // Without a known location, the stores are listed in the answer's order with no
            // distance. A JSONException in any entry discards them all.
            if(myLocation != null){
                try {
                    storeList = calculateDistanceAndSortLive(retailerStores);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Stores built by Gson keep a distance of 0.0.
                storeList = Constants.getGsonObject().fromJson(retailerStores.toString(), storeListType);
            }
            // A new adapter is made on each load, replacing the old list.
            StoresAdapter adapter = new StoresAdapter(this, storeList);
            mStoresList.setLayoutManager(new LinearLayoutManager(this));
            mStoresList.setAdapter(adapter);
            setMarkersOnMap(storeList);
        }
    }

    /**
     * Markers are added only if the map is already ready, in place of those of the last load. A
     * bad coordinate skips just that store's marker.
     */
    private void setMarkersOnMap(List<ModelStore> storeList) {
        if (storeList != null && storeList.size() > 0 && mMap != null) {
            mMap.clear();
            for (ModelStore store : storeList) {
                try {
                    LatLng storePosition = new LatLng(Double.parseDouble(store.latitude), Double.parseDouble(store.longitude));
                    mMap.addMarker(new MarkerOptions().position(storePosition).title(store.name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Centres on the first store in the list, which after sorting is the nearest. If
                // its coordinates are bad, the camera stays where it was.
                LatLng storePosition = new LatLng(Double.parseDouble(storeList.get(0).latitude), Double.parseDouble(storeList.get(0).longitude));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(storePosition));
                // moveCamera jumps to the store, then animateCamera zooms to level 10 on the same
                // point.
                mMap.animateCamera( CameraUpdateFactory.newLatLngZoom(storePosition, 10.0f) );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void askForGPS(){
        // Asks for high-accuracy updates every 30 s (30 * 1000 ms), and no faster than every 5 s.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Always shows the settings dialog when a change is needed.
        builder.setAlwaysShow(true);
        // The check goes through googleApiClient, which onStart connects. The answer arrives later
        // in onResult.
        settingsResult = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        settingsResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status  status = result.getStatus();
                int code = status.getStatusCode();
                // The settings already allow location, so there is nothing to do.
                if(code == LocationSettingsStatusCodes.SUCCESS)
                    return;

                // The system dialog to turn location on is started with request code 7. Any other
                // status, such as settings that cannot be changed, gets no action.
                if (code == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        status.startResolutionForResult(RetailerDetailActivity.this, 7);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Markers appear from the next store load onward, since setMarkersOnMap skips loads made
        // while mMap is null.
        mMap = googleMap;
    }

    /**
     * Does the same distance sort as calculateDistanceAndSortLive, but over stores already built.
     * A store whose coordinates fail to parse is dropped, not appended, and myLocation must be
     * non-null.
     */
    private List<ModelStore> calculateDistanceAndSort(List<ModelStore> storeList){
        List<ModelStore> tempList = new ArrayList<>();
        if(storeList!=null && storeList.size()>0) {
            for (ModelStore store : storeList) {
                try {
                    Log.e("StoreList: ", store.distance+" : "+store.name+": Lat: "+store.latitude+": Long: "+store.longitude);
                    double lat = Double.parseDouble(store.latitude);
                    double lng = Double.parseDouble(store.longitude);

                    Location location = new Location("");
                    location.setLatitude(lat);//latitude
                    location.setLongitude(lng);//longitude
                    // distanceTo returns metres, so dividing by 1000 gives km; 2500 m becomes 2.5.
                    float distanceInKm = myLocation.distanceTo(location) / 1000;

                    store.distance = distanceInKm;
                    tempList.add(store);

                    Log.e("Data: ","" + store.distance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            Collections.sort(tempList, new DistanceComparator());
        }
        return tempList;
    }

    /**
     * Builds one ModelStore per entry, sets its distance in km and sorts nearest first. A store
     * without a numeric latitude and longitude has no distance and is listed after the others.
     * myLocation must be non-null.
     */
    private List<ModelStore> calculateDistanceAndSortLive(JSONArray retailerStores) throws JSONException {
        List<ModelStore> tempList = new ArrayList<>();
        // Kept apart so these stores come after the sorted ones, in their order in the array.
        List<ModelStore> withoutLocation = new ArrayList<>();
        if(retailerStores!=null && retailerStores.length()>0) {
            for (int i =0; i< retailerStores.length(); i++) {
                ModelStore store = new ModelStore();
                JSONObject storeObject = retailerStores.getJSONObject(i);
                // A missing key does not throw here; only the coordinate parse below can set a
                // store aside.
                store.name= storeObject.optString("name");
                store.address_line1 = storeObject.optString("address_line1");
                store.address_line2 = storeObject.optString("address_line2");
                store.address_line3 = storeObject.optString("address_line3");
                store.latitude = storeObject.optString("latitude");
                store.longitude = storeObject.optString("longitude");
                store.country_name = storeObject.optString("country_name");
                store.state_name = storeObject.optString("state_name");

                double lat, lng;
                try {
                    lat = Double.parseDouble(store.latitude);
                    lng = Double.parseDouble(store.longitude);
                } catch (NumberFormatException e) {
                    withoutLocation.add(store);
                    continue;
                }

                Location location = new Location("");
                location.setLatitude(lat);//latitude
                location.setLongitude(lng);//longitude
                // Metres are divided by 1000 to give km; the float is widened into the double
                // field.
                float distanceInKm = myLocation.distanceTo(location) / 1000;

                store.distance = distanceInKm;
                tempList.add(store);
            }

            // Collections.sort is stable, so stores at equal distance keep their order. Distances
            // 4.2, 1.5 and one store with bad coordinates end up as 1.5, 4.2, then that store.
            Collections.sort(tempList, new DistanceComparator());
            tempList.addAll(withoutLocation);
        }
        return tempList;
    }



}
