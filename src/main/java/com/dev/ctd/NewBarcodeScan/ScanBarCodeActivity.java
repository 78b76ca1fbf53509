/*
 * Shows an intro screen for barcode scanning. When its continue button is pressed, it checks
 * camera and external-storage permission and then starts MainScanBarcodeActivity with the retailer
 * model from its own intent. On Android 6.0 and later, missing permissions are requested with
 * request code 100 and the answer arrives in onRequestPermissionsResult; if none are missing, the
 * scanner opens at once. The click reaches onContinueClick through the ButterKnife binding made in
 * onCreate.
 */
package com.dev.ctd.NewBarcodeScan;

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

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.MainScanBarcode.MainScanBarcodeActivity;
import com.dev.ctd.R;
import com.dev.ctd.Redeem.ModelRedeem;

import java.util.ArrayList;
import java.util.List;

public class ScanBarCodeActivity extends AppCompatActivity {


    private ModelRedeem model;

    /**
     * Collects only the permissions not yet granted, so the system prompt asks for just those; if
     * both are granted, no prompt appears and the scanner opens directly.
     */
    private void askForPermission() {
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Request code 100 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
        } else {
            openCameraActivity(model);
        }
    }

    private void openCameraActivity(ModelRedeem model) {
        // Without a retailer model, the scanner is not started and this screen stays open.
        if (model == null) return;
        startActivity(new Intent(this, MainScanBarcodeActivity.class).putExtra(Constants.RETAILER_MODEL, model));
        finish();
    }

    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        // setSupportActionBar above makes the action bar available; the up arrow shown here is
        // handled as finish in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title.setText("Scan Barcode");
    }

    @OnClick(R.id.continue_btn)
    void onContinueClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            askForPermission();
        } else {
            // Below Android 6.0, permissions are granted at install time, so this path starts the
            // scanner without asking.
            startActivity(new Intent(this, MainScanBarcodeActivity.class).putExtra(Constants.RETAILER_MODEL, model));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_bar_code);
        setToolBar();
        // Binding must come after setContentView so that continue_btn exists when its click
        // listener is attached.
        ButterKnife.bind(this);
        model = getIntent().getParcelableExtra(Constants.RETAILER_MODEL);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Boxing the int results into a list lets contains look for a denied entry.
        List<Integer> permissionResult = new ArrayList<>();

        for (int result : grantResults) {
            permissionResult.add(result);
        }

        // The scanner opens only for request code 100 with results and no denied entry among them
        // (an interrupted request has none). Any other case shows "Permission denied".
        if (requestCode == 100 && grantResults.length > 0 && !permissionResult.contains(PackageManager.PERMISSION_DENIED)) {
            openCameraActivity(model);
        } else {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }
}
