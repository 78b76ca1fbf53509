/*
 * Checks receipt-barcode scanning: a decoded code is passed to
 * MainScanBarcodeActivity.handleResult, which checks its shape, sends it to the backend and shows
 * the answer in a dialog or a toast. Each test signs in a new user, so wallet amounts and
 * submitted receipts from one test do not affect another. Codes are built as 8 characters, a dash
 * and 8 letters, with nanoTime making each one unique across runs.
 */
package com.dev.ctd.MainScanBarcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;
import com.dev.ctd.NewBarcodeScan.ScanBarCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanReceiptBarcodeTest {

    private static String message() {
        // Reads the message text of the most recently created dialog, so it only makes sense once
        // a dialog has been shown.
        return TestBackend.text(ShadowDialog.getLatestDialog(), android.R.id.message);
    }

    @Test
    public void scannedReceiptCodeIsSentAndTheServerMessageShows() throws Exception {
        // Camera, storage and location are granted up front, so the continue button on the
        // permission screen goes straight to the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestBackend.loadHome(TestBackend.signInAsNewUser(), "105");
        // The screen is built with a retailer intent from redeemAt; its continue button starts the
        // scanner, and that started intent is used to build the scanning screen.
        Activity permission = Robolectric.buildActivity(ScanBarCodeActivity.class, TestBackend.redeemAt("Fresh Foods")).setup().get();
        TestBackend.tap(permission.findViewById(R.id.continue_btn));
        Intent scanner = shadowOf(permission).getNextStartedActivity();
        MainScanBarcodeActivity scan = Robolectric.buildActivity(MainScanBarcodeActivity.class, scanner).setup().get();

        // For example, "R" plus the nanoTime digits, cut to 8 characters such as "R1234567", then
        // "-ABCDEFGH" gives a 17-character code of the accepted shape.
        String code = ("R" + System.nanoTime()).substring(0, 8) + "-ABCDEFGH";
        scan.handleResult(new Result(code, null, null, BarcodeFormat.CODE_39));
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Receipt processed: AED 5.00 has been added to your wallet.", message());
        // The wallet amount read back from the stored user_info shows the local profile was
        // updated to 5.00 along with the message.
        assertEquals("5.00", Constants.getUserInfo(Constants.getSharedPreferences(scan).getString("user_info", "")).wallet_amount);
        // Confirming the dialog returns to the dashboard.
        TestBackend.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(DashBoardActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongShapeIsRefusedAndAReceiptIsTakenOnce() throws Exception {
        TestBackend.loadHome(TestBackend.signInAsNewUser(), "106");
        // Built straight from the retailer intent, skipping the permission screen.
        MainScanBarcodeActivity scan = Robolectric.buildActivity(MainScanBarcodeActivity.class, TestBackend.redeemAt("Fresh Foods")).setup().get();
        // The three bad shapes are: no dash part, a suffix that is too short, and an extra
        // segment.
        for (String bad : new String[]{"12345678", "12345678-ABC", "12345678-ABCDEFGH-1"}) {
            scan.handleResult(new Result(bad, null, null, BarcodeFormat.CODE_39));
            // The message is read without waiting, so the refusal is shown synchronously, before
            // any server reply could arrive.
            assertEquals("Invalid Barcode - please scan a valid barcode", message());
            // Each refusal dialog is dismissed before the next code is tried.
            ShadowDialog.getLatestDialog().dismiss();
        }
        String code = ("S" + System.nanoTime()).substring(0, 8) + "-ABCDEFGH";
        scan.handleResult(new Result(code, null, null, BarcodeFormat.CODE_39));
        TestBackend.waitFor(() -> message().startsWith("Receipt processed"));
        // A second screen built from the same intent sends the same code again, and the server
        // refuses the duplicate.
        MainScanBarcodeActivity again = Robolectric.buildActivity(MainScanBarcodeActivity.class, scan.getIntent()).setup().get();
        again.handleResult(new Result(code, null, null, BarcodeFormat.CODE_39));
        TestBackend.waitFor(() -> message().equals("This receipt has already been submitted"));
    }

    /** A send that fails (no connection, then a page that is no JSON, as a portal answers) shows the error and lets the code be sent again. */
    @Test
    public void failedSendShowsTheErrorAndTheCodeCanBeSentAgain() throws Exception {
        TestBackend.loadHome(TestBackend.signInAsNewUser(), "112");
        MainScanBarcodeActivity scan = Robolectric.buildActivity(MainScanBarcodeActivity.class, TestBackend.redeemAt("Fresh Foods")).setup().get();
        String code = ("F" + System.nanoTime()).substring(0, 8) + "-ABCDEFGH";
        // Two failing backends are tried in turn: a closed port, where the connection fails, and a
        // pages path whose reply is not JSON. Closing the try block restores the real backend.
        for (String base : new String[]{TestBackend.closedPort(), Constants.BASE_URL + "pages/"}) {
            try (AutoCloseable failing = TestBackend.backendAt(base)) {
                // Resetting the toasts stops the first round's toast from satisfying the second
                // round's wait.
                ShadowToast.reset();
                scan.handleResult(new Result(code, null, null, BarcodeFormat.CODE_39));
                TestBackend.waitFor(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
            }
        }
        // With the backend restored, the same code is accepted, so the failed sends did not count
        // as submissions.
        scan.handleResult(new Result(code, null, null, BarcodeFormat.CODE_39));
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && message().startsWith("Receipt processed"));
    }
}
