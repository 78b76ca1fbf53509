/*
 * Shows the store name of the retailer passed in the intent and gates entry to the camera. Both
 * tappable views share the same route. From API 23 on, it first checks the camera and
 * external-storage write permissions and requests any that are missing under request code 100.
 * Before API 23 it goes straight on. Once access is granted, it opens CameraActivity with the same
 * retailer model and finishes itself.
 */
package com.dev.ctd.ScanRecipt;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.Redeem.ModelRedeem;
import com.dev.ctd.ScanRecipt.Camera.CameraActivity;

import java.util.ArrayList;
import java.util.List;

public class ScanReceiptPermissionActivity extends AppCompatActivity {

    @BindView(R.id.notifytxt)
    TextView notifyText;
    @BindView(R.id.store_text)
    TextView store_text;

    /**
     * Read from the intent during onCreate and forwarded unchanged to the camera screen.
     */
    private ModelRedeem model;

    @OnClick(R.id.continue_btn)
    void onContinueClick() {
        // Runtime permissions only exist from Marshmallow on; older systems grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            askForPermission();
        else
            openCameraActivity(model);
    }

    /**
     * Same route as the continue button.
     */
    @OnClick(R.id.receipt_txt)
    void onLongReceiptClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            askForPermission();
        else
            openCameraActivity(model);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_recipt);
        ButterKnife.bind(this);
        setToolbar();
        setText(getIntent());
        Constants.FireBaseAnalytics(this, R.string.ScanRecieptScreen0);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setToolbar closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void askForPermission() {
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(ScanReceiptPermissionActivity.this,
                Manifest.permission.CAMERA);

        int writePermissionCheck = ContextCompat.checkSelfPermission(ScanReceiptPermissionActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Collects only the permissions still missing: if the camera is granted but storage isn't,
        // only storage is requested.
        List<String> permissions = new ArrayList<>();

        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);

        }

        if (writePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }

        if (!permissions.isEmpty()) {
            // Request code 100 is the one checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 100);
        } else {
            openCameraActivity(model);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Integer> grantResultList = new ArrayList<>();
        for (int result : grantResults) {
            grantResultList.add(result);
        }

        // The camera opens only when the results came back (an interrupted request has none) and
        // none of them is denied.
        if (requestCode == 100 && grantResults.length > 0 && !grantResultList.contains(PackageManager.PERMISSION_DENIED)) {
            openCameraActivity(model);
        } else {
            // Any denial, empty result or other request code shows a toast and keeps the user on
            // this screen.
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    private void openCameraActivity(ModelRedeem model) {
        // Without a retailer model nothing happens.
        if (model == null)
            return;

        Intent intent = new Intent(ScanReceiptPermissionActivity.this, CameraActivity.class).putExtra(Constants.RETAILER_MODEL, model);
        startActivity(intent);
        // Finishing means that backing out of the camera does not return to this screen.
        finish();
    }

    private void setText(Intent intent) {
        model = intent.getParcelableExtra(Constants.RETAILER_MODEL);
        // With a model named Acme the text reads "Scan the full Acme receipt."
        store_text.setText("Scan the full " + model.name + " receipt.");
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the default title so that only the custom toolbar label shows.
        setTitle("");
        TextView mToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbarTitle.setText("Scan Receipt");
    }



}
