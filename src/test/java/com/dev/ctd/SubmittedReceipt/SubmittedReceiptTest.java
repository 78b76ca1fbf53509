/*
 * Robolectric test of the submitted-receipts list: its paging as the list scrolls, the details
 * dialog of a cancelled receipt, and resubmission of that receipt through the camera screen. The
 * test runs with CameraTest's PhotoCamera shadow installed, and it sends the receipts straight to
 * the backend through WebService before opening any screen.
 */
package com.dev.ctd.SubmittedReceipt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.ScanRecipt.Camera.CameraActivity;
import com.dev.ctd.ScanRecipt.Camera.CameraTest;
import com.dev.ctd.TestBackend;
import com.dev.ctd.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.PhotoCamera.class)
public class SubmittedReceiptTest {


    @Test
    public void receiptsPageInAsTheListScrollsAndACancelledOneIsResubmitted() throws Exception {
        CameraTest.giveCamera();
        Intent dashboard = TestBackend.signInAsNewUser();
        String auth = Constants.getSharedPreferences(RuntimeEnvironment.getApplication()).getString(Constants.AUTH_CODE, "");
        for (int i = 0; i < 25; i++) // receipts with no clipped deal of their retailer: the backend cancels them
            Constants.getWebClient().create(WebService.class).sendBarCodeValue(auth, "2", "R" + System.nanoTime() % 10000000 + "-" + i).execute();
        // Coupon 103 is clipped only after the 25 receipts were sent, so they stay cancelled while
        // the resubmission below finds a clipped deal.
        TestBackend.loadHome(dashboard, "103");

        Activity screen = Robolectric.buildActivity(SubmittedReceiptActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The first page holds 20 receipts; scrolling far past the end loads the next page, which
        // brings the total to 25.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 25);

        list.scrollToPosition(0);
        // After scrolling back, row 0 has to be laid out again before its view holder exists.
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        android.view.View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Receipt cancelled", TestBackend.text(first, R.id.title_status));
        // The re-submit button opens a dialog with the store and the reason for rejection; its
        // update button starts the camera screen.
        first.findViewById(R.id.re_submit).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("City Mart", TestBackend.text(details, R.id.storeName));
        assertEquals("No clipped deals of City Mart were found on this receipt", TestBackend.text(details, R.id.rejectReason));
        details.findViewById(R.id.btn_update).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());

        // Update: the cancelled receipt goes again through the camera; now a clipped deal of its retailer is redeemed.
        CameraActivity resubmit = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        CameraTest.shoot(resubmit);
        TestBackend.tap(resubmit.findViewById(R.id.submit));
        // The upload goes through the backend, so the test waits for the thank-you AlertDialog.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Thank you! Your receipt from City Mart has been submitted.",
                TestBackend.text(ShadowDialog.getLatestDialog(), android.R.id.message));
        // A new list screen shows the resubmitted receipt at the top as processed, with the amount
        // "+ AED 4.00".
        Activity again = Robolectric.buildActivity(SubmittedReceiptActivity.class).setup().get();
        RecyclerView newList = again.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> newList.getChildCount() > 0);
        assertEquals("Receipt processed", TestBackend.text(newList.getChildAt(0), R.id.title_status));
        assertEquals("+ AED 4.00", TestBackend.text(newList.getChildAt(0), R.id.amount));
    }
}
