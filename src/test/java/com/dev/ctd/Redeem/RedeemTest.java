/*
 * Drives the redeem flow against the test backend. After sign-in, each retailer is redeemed, and
 * the resulting intent is checked for the activity it opens and the retailer model it carries. A
 * second case ends the session on the backend and destroys the Redeem screen before its answer
 * arrives, then waits for the dashboard's service flag to clear.
 */
package com.dev.ctd.Redeem;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.dev.ctd.Barcode.BarCodeActivity;
import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.NewBarcodeScan.ScanBarCodeActivity;
import com.dev.ctd.ScanRecipt.ScanReceiptPermissionActivity;
import com.dev.ctd.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    @Test
    public void retailersLoadAndATapOpensTheFlowOfItsType() throws Exception {
        TestBackend.signIn();
        // Each pair holds a retailer name and the activity class its redeem intent must target, so
        // the three rows cover three different redemption flows.
        String[][] byType = {{"City Mart", BarCodeActivity.class.getName()}, {"Green Market", ScanReceiptPermissionActivity.class.getName()},
                {"Fresh Foods", ScanBarCodeActivity.class.getName()}};
        for (String[] retailer : byType) {
            Intent next = TestBackend.redeemAt(retailer[0]);
            assertEquals(retailer[1], next.getComponent().getClassName());
            assertEquals(retailer[0], ((ModelRedeem) next.getParcelableExtra(Constants.RETAILER_MODEL)).name);
        }
    }

    /** The session ends elsewhere, and Redeem goes (the phone is turned) before the retailers' refusal comes: the app goes on. */
    @Test
    public void aRefusalAfterTheScreenIsLeftIsIgnored() throws Exception {
        TestBackend.signIn();
        // Built but never created, only to supply a Context for reading the stored auth code.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        TestBackend.post("Logout", "auth_code", Constants.getSharedPreferences(app).getString(Constants.AUTH_CODE, ""));
        Robolectric.buildActivity(RedeemActivity.class).create().destroy();
        TestBackend.waitFor(() -> !DashBoardActivity.isServiceRunning);
    }
}
