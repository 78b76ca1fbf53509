/*
 * Checks the barcode screen for a new user: after the home screen loads, BarCodeActivity opens
 * with the redeem intent for one retailer, and the shown value must match a code built from the
 * stored user id. The drawn image is then read back with ZXing's Code 128 reader to show it
 * encodes that same text and names the retailer.
 */
package com.dev.ctd.Barcode;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarCodeTest {

    @Test
    public void barcodeScreenDrawsTheBackendValueAsCode128AndNamesTheRetailer() throws Exception {
        TestBackend.loadHome(TestBackend.signInAsNewUser());
        Activity screen = Robolectric.buildActivity(BarCodeActivity.class, TestBackend.redeemAt("City Mart")).setup().get();
        TextView value = screen.findViewById(R.id.barCode);
        // The value arrives after the screen starts, so the test polls until the text view is no
        // longer empty.
        TestBackend.waitFor(() -> value.getText().length() > 0);
        String userId = new JSONObject(Constants.getSharedPreferences(screen).getString("user_info", "")).getString("user_id");
        // %09d zero-pads the user id to nine digits after the "002" prefix: user id 42 gives
        // 002000000042, twelve characters.
        assertEquals(String.format("002%09d", Integer.parseInt(userId)), value.getText().toString());
        assertEquals("City Mart", TestBackend.text(screen, R.id.store_text));

        Bitmap image = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.barImage)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // getPixels copies the ARGB pixels row by row; RGBLuminanceSource turns them into
        // brightness and HybridBinarizer into black and white, and decode throws if it finds no
        // Code 128 barcode, failing the test.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        Result read = new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))));
        assertEquals(BarcodeFormat.CODE_128, read.getBarcodeFormat());
        assertEquals(value.getText().toString(), read.getText());
    }
}
