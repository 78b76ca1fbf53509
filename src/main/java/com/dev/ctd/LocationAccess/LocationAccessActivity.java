/*
 * Runs the location-permission screen that follows login or account creation. A tap on allow asks
 * for fine location, and once it is granted a location settings check runs on the shared
 * GoogleApiClient; its callback, or onActivityResult after the settings dialog, calls
 * openNextScreen. Skipping, or a permission already held, moves on at once. Skip and the
 * permission answer store the outcome as a boolean under Constants.LOCATION_PERMISSION. On the
 * registration path the last known location is handed to the presenter before category selection
 * opens, and the client is connected from onStart to onStop.
 */
package com.dev.ctd.LocationAccess;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.CreateAccount.categorySelection.CategorySelectionActivity;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Asks for fine location permission. Granting (once the location settings check, or the settings
 * dialog it opens, has answered) or skipping always finishes this screen. It then
 * opens CategorySelectionActivity when the launching intent has a "register" extra, otherwise
 * DashBoardActivity.
 */
public class LocationAccessActivity extends AppCompatActivity implements LocationAccessContract.View   {
    /**
     * Pending answer of the latest location settings check; assigned again each time askForGPS
     * runs.
     */
    PendingResult<LocationSettingsResult> result;
    /**
     * High-accuracy request built in askForGPS; here it only describes the settings the check asks
     * for, and no updates are requested with it.
     */
    LocationRequest locationRequest;
    LocationAccessPresenter presenter;
    /**
     * Built in onCreate with the app indexing and location APIs and connected only between onStart
     * and onStop; used both for the last known location and for the settings check.
     */
    GoogleApiClient googleApiClient;
    /**
     * Set only by getCurrentLocation when Play services returns a fix; otherwise it keeps its
     * earlier value, which starts as null.
     */
    private Location myLocation;

    @Override
    public void showError(int message) {
        // message is a string resource id, resolved before the toast is shown.
        Toast.makeText(this, this.getString(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getAuthCode() {
        SharedPreferences mSharedPreferences = Constants.getSharedPreferences(LocationAccessActivity.this);
        // Yields an empty string when no auth code has been saved.
        return mSharedPreferences.getString(Constants.AUTH_CODE, "");
    }

    @OnClick(R.id.allowLocation)
    void onAllowLocationClick(){
        Constants.FireBaseAnalytics(LocationAccessActivity.this, R.string.AllowLocationClick);
        // Starts the permission flow; askForPermission skips the dialog when the permission is
        // already held.
        askForPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @OnClick(R.id.skipContinue)
    void onSkipClick(){
        // Skipping records that location is not allowed before leaving; the "register" extra then
        // picks category selection on the sign-up path, otherwise the dashboard.
        SharedPreferences.Editor mPreferences = Constants.getSharedPreferences(LocationAccessActivity.this).edit();
        mPreferences.putBoolean(Constants.LOCATION_PERMISSION, false);
        mPreferences.apply();
        Constants.FireBaseAnalytics(LocationAccessActivity.this, R.string.SkipClick);
        if (getIntent().hasExtra("register")) {
            startActivity(new Intent(LocationAccessActivity.this, CategorySelectionActivity.class));
            finish();
        } else {
            startActivity(new Intent(LocationAccessActivity.this, DashBoardActivity.class));
            finish();
        }
    }

   @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_location);
        ButterKnife.bind(this);
        // The presenter is built with this activity as its LocationAccessContract.View.
        presenter = new LocationAccessPresenter(this);
        setToolBar();
        Constants.FireBaseAnalytics(LocationAccessActivity.this, R.string.LocationAccessScreen);
        // The client is only built here; connecting waits for onStart.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button just closes this screen without opening another; every item is reported as
        // handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        TextView toolText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolText.setText(R.string.title_location_access);
    }


    private void askForPermission(String permission) {
        try {
            // Both request branches use request code 1, which onRequestPermissionsResult does not
            // check.
            if (ContextCompat.checkSelfPermission(this,
                    permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // The rationale check changes nothing: both branches send the same request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permission)) {
                    ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
                } else {

                    // No explanation needed, we can request the permission.

                    ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
                }
            }else {
                // Permission already held: no dialog and no settings check run, and
                // LOCATION_PERMISSION is not written. On the register path the last known location
                // is read and given to the presenter before category selection opens.
                if (getIntent().hasExtra("register")) {
                    getCurrentLocation();
                    presenter.updateLocation(myLocation);
                    startActivity(new Intent(LocationAccessActivity.this, CategorySelectionActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(LocationAccessActivity.this, DashBoardActivity.class));
                    finish();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // The grant is read back from the system for permissions[0] rather than from
            // grantResults. An interrupted request leaves permissions empty, the index throws, and
            // the catch leaves the screen as it is.
            if (ContextCompat.checkSelfPermission(this, permissions[0])
                    == PackageManager.PERMISSION_GRANTED) {
                // The settings check runs asynchronously; its answer, or the answer to the
                // settings dialog it opens, leads on to the next screen.
                askForGPS();
                // This write happens right after askForGPS returns, before its asynchronous answer
                // arrives.
                SharedPreferences.Editor mPreferences = Constants.getSharedPreferences(LocationAccessActivity.this).edit();
                mPreferences.putBoolean(Constants.LOCATION_PERMISSION, true);
                mPreferences.apply();
            } else {
                // On denial the screen stays open so the user can try again or skip.
                SharedPreferences.Editor mPreferences = Constants.getSharedPreferences(LocationAccessActivity.this).edit();
                mPreferences.putBoolean(Constants.LOCATION_PERMISSION, false);
                mPreferences.apply();
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }catch (ArrayIndexOutOfBoundsException ignored){

        }


    }


    /**
     * Common exit for the settings check and the dialog result; it follows the same two paths as
     * the already-granted branch of askForPermission.
     */
    private void openNextScreen() {
        if (getIntent().hasExtra("register")) {
            // getCurrentLocation runs first so myLocation holds the newest fix, if any, when the
            // presenter receives it.
            getCurrentLocation();
            presenter.updateLocation(myLocation);
            startActivity(new Intent(LocationAccessActivity.this, CategorySelectionActivity.class));
            finish();
        } else {
            startActivity(new Intent(LocationAccessActivity.this, DashBoardActivity.class));
            finish();
        }
    }

    /**
     * The answer to the location settings dialog (request code 7): this screen goes on whether or
     * not the user switched location on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored here.
        if (requestCode == 7) {
            openNextScreen();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting here lets the settings check and getLastLocation use the client while the
        // screen is visible.
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    public void getCurrentLocation() {
        // Returns without touching myLocation unless fine or coarse location is granted; either
        // one is enough.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        // A null last location, such as on a device with no recent fix, leaves myLocation
        // unchanged.
        if (currentLocation != null) {
            myLocation = currentLocation;
        }
    }

    private void askForGPS() {
        // Asks for high accuracy, with updates every 30 000 ms and at most every 5 000 ms; these
        // values only shape which settings the check requires.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Marks location as required to continue, which changes how the settings dialog is worded.
        builder.setAlwaysShow(true);

        // The check is asynchronous; the callback below runs later and decides when the screen
        // moves on.
        result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult settingsResult) {
               final Status status = settingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied.
                    openNextScreen();
                    break;

                // Resolution opens the system dialog with request code 7; onActivityResult goes
                // on. Other status codes go on at once.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult().
                        status.startResolutionForResult(LocationAccessActivity.this, 7);

                    } catch (IntentSender.SendIntentException e) {
                        // If the dialog cannot be started, the screen moves on rather than waiting
                        // for a result that will not come.
                        e.printStackTrace();
                        openNextScreen();
                    }


                    break;

                // Any other status, such as settings that cannot be changed, moves on at once.
                default:
                    openNextScreen();
            }
            }
        });
    }
}
