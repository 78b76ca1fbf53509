package com.dev.ctd.Redeem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dev.ctd.Barcode.BarCodeActivity;
import com.dev.ctd.Constants;
import com.dev.ctd.NewBarcodeScan.ScanBarCodeActivity;
import com.dev.ctd.R;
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
        Activity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        RecyclerView list = redeem.findViewById(R.id.retail_list);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        String[][] expected = {{"Fresh Foods", ScanBarCodeActivity.class.getName()},
                {"Green Market", ScanReceiptPermissionActivity.class.getName()}, {"City Mart", BarCodeActivity.class.getName()}};
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.retailer_name)).getText().toString());
            list.getChildAt(i).performClick();
            Intent next = shadowOf(redeem).getNextStartedActivity();
            assertEquals(expected[i][1], next.getComponent().getClassName());
            assertEquals(expected[i][0], ((ModelRedeem) next.getParcelableExtra(Constants.RETAILER_MODEL)).name);
        }
    }
}
