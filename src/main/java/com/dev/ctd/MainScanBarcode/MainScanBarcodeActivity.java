/*
 * Scans CODE_39 barcodes through the camera and accepts only codes made of two eight-character
 * halves joined by a hyphen. It passes the first accepted code, with the retailer model from the
 * launching intent, to MainScanBarPresenter. The presenter answers through the
 * MainScanBarContract.View methods: loader visibility, error toasts, a success dialog, stored
 * profile data, and allowResend, which lets another code be sent. The camera starts in onResume
 * and stops in onPause. isActive is set in onResume and cleared in onStop, so no success dialog
 * opens while the screen is stopped. Confirming success, pressing back or pressing the camera
 * button leaves this screen.
 */
package com.dev.ctd.MainScanBarcode;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.Redeem.ModelRedeem;
import com.dev.ctd.ScanRecipt.Camera.CameraActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

public class MainScanBarcodeActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler, MainScanBarContract.View {
    TextView backButton;
    List<BarcodeFormat> barcodeFormats = new ArrayList<>();
    TextView openCameraButton;
    ProgressBar progressBar;
    private MainScanBarPresenter mPresenter;
    private ZXingScannerView mScannerView;
    private ModelRedeem model;
    /**
     * Send guard: 0 means the next valid scan may go to the presenter, and 1 means a code was
     * already sent; handleResult sets it and allowResend clears it.
     */
    int barcodeSent = 0;
    /**
     * Holds the last error dialog built by showErrorDialog, so handleResult can tell whether an
     * error is still on screen before opening another.
     */
    private AlertDialog dialog;
    private boolean isActive = false;

    /**
     * Splits on the hyphen and needs exactly two parts of eight characters each. For example,
     * "12345678-ABCDEFGH" gives two parts of length 8 and passes. "12345678-ABC" fails on length,
     * "1234-5678-9012" gives three parts, and a code with no hyphen returns false before any
     * split.
     */
    private boolean checkValidBarcode(String result) {
        if (result.contains("-")){
        String[] parts = result.split("-");
        return parts.length == 2 && parts[0].length() == 8 && parts[1].length() == 8;
        }else
        {
            return false;
        }
    }

    private void showErrorDialog(String errorMsg) {
        // The new dialog is kept in the field rather than a local so handleResult can check
        // whether it is showing.
        dialog = new AlertDialog.Builder(this)
                .setMessage(errorMsg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void finishActivity() {
        // CLEAR_TOP returns to a dashboard already in the back stack by closing the screens above
        // it, and finish removes this scanner as well.
        startActivity(new Intent(MainScanBarcodeActivity.this, DashBoardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public String getAuthCode() {
        return Constants.getSharedPreferences(this).getString(Constants.AUTH_CODE, "");
    }

    @Override
    public void handleResult(Result result) {
        // Resuming the preview first keeps the scanner delivering results after each one, so
        // repeated reads of the same code keep arriving here; the barcodeSent guard stops them
        // being sent again.
        mScannerView.resumeCameraPreview(this);
        final String scannedCode = result.getText();

        if (!scannedCode.isEmpty() && checkValidBarcode(scannedCode)) {
            // Only the first valid scan is sent. Later scans are ignored until allowResend resets
            // the flag to 0.
            if (barcodeSent == 0) {
                mPresenter.sendBarCodeInfor(model, scannedCode);
            }
            barcodeSent = 1;
        } else {
            // An empty or invalid scan shows the error dialog only when none has been built yet or
            // the last one was dismissed, so continuous scanning does not stack dialogs.
            if (dialog != null && !dialog.isShowing())
                showErrorDialog("Invalid Barcode - please scan a valid barcode");
            if (dialog == null)
                showErrorDialog("Invalid Barcode - please scan a valid barcode");
        }
    }

    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_scan_barcode);
        mPresenter = new MainScanBarPresenter(this);
        // The model may be absent from the intent, in which case null is what reaches the
        // presenter and CameraActivity.
        model = getIntent().getParcelableExtra(Constants.RETAILER_MODEL);
        mScannerView = findViewById(R.id.mScannerView);
        progressBar = findViewById(R.id.progressBar);
        openCameraButton = findViewById(R.id.openCamera);

        // for barcode
        barcodeFormats.add(BarcodeFormat.CODE_39);
        // With the decoder limited to CODE_39, other symbologies are never reported to
        // handleResult.
        mScannerView.setFormats(barcodeFormats);

        backButton=findViewById(R.id.backText);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainScanBarcodeActivity.this, CameraActivity.class);
                i.putExtra(Constants.RETAILER_MODEL, model);
                startActivity(i);
                // Finishing hands the retailer model over to the camera flow, so Back from there
                // does not return to this scanner.
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the camera on pause pairs with startCamera in onResume, which also registers
        // the result handler again.
        mScannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
        mScannerView.setAspectTolerance(0.5f);
        mScannerView.setAutoFocus(true);
    }



    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    public void showError(int error) {
        // The argument is a string resource id, not message text.
        Toast.makeText(this, getString(error), Toast.LENGTH_SHORT).show();

    }

    /**
     * Allows the next valid scanned barcode to be sent again.
     */
    @Override
    public void allowResend(int error) {
        // The error argument is not used here; only the send guard is cleared.
        barcodeSent = 0;
    }

    @Override
    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccessMessage(String msg) {
        // Skips the dialog when the activity is stopped, because isActive stays false from onStop
        // until the next onResume.
        if (isActive) {
            AlertDialog dialog = new AlertDialog.Builder(MainScanBarcodeActivity.this)
                    .setMessage(msg)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Once the user confirms, control returns to the dashboard through
                            // finishActivity.
                            finishActivity();
                        }
                    }).create();
            dialog.show();
        }
    }

    @Override
    public void updateProfileData(JSONObject userInfo) {
        // A null or empty object leaves the stored "user_info" untouched; otherwise the whole JSON
        // text replaces it, written in the background by apply.
        if (userInfo != null && userInfo.length() > 0) {
            SharedPreferences sharedPreferences = Constants.getSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("user_info", userInfo.toString());
            editor.apply();
        }
    }
}
