package com.dev.ctd.VerifyMobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dev.ctd.Basket.BasketActivity;
import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.Redeem.RedeemActivity;
import com.dev.ctd.TestBackend;
import com.dev.ctd.VerifyOtp.VerifyOtpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class VerifyMobileTest {

    @Test
    public void numberSendsOtpAndTheCodeVerifiesThenRedeemOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestBackend.loadHome(TestBackend.signInAsNewUser());
        String phone = "05" + String.valueOf(System.nanoTime()).substring(0, 8);
        Activity mobile = Robolectric.buildActivity(VerifyMobileActivity.class).setup().get();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            ((EditText) mobile.findViewById(R.id.phoneNumber)).setText(phone);
            TestBackend.tap(mobile.findViewById(R.id.getOtp));
            TestBackend.waitFor(() -> shadowOf(mobile).peekNextStartedActivity() != null);
        } finally {
            System.setOut(out);
        }
        assertEquals(VerifyOtpActivity.class.getName(), shadowOf(mobile).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, Constants.getUserInfo(Constants.getSharedPreferences(mobile).getString("user_info", "")).telephone);
        Matcher sms = Pattern.compile("SMS to " + phone + ": your verification code is (\\d{4})").matcher(log.toString());
        sms.find();

        Activity otp = Robolectric.buildActivity(VerifyOtpActivity.class).setup().get();
        ((EditText) otp.findViewById(R.id.otp)).setText("0000");
        TestBackend.waitFor(() -> "The verification code is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) otp.findViewById(R.id.otp)).setText(sms.group(1));
        TestBackend.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(RedeemActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Constants.getUserInfo(Constants.getSharedPreferences(otp).getString("user_info", "")).telephone_verified);

        // With the phone verified, the basket's Redeem button opens Redeem directly.
        Activity basket = Robolectric.buildActivity(BasketActivity.class).setup().get();
        TestBackend.tap(basket.findViewById(R.id.fab));
        assertEquals(RedeemActivity.class.getName(), shadowOf(basket).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyNumberOrCodeShowsMessageAndBadNumberShowsServerError() throws Exception {
        TestBackend.signInAsNewUser();
        Activity mobile = Robolectric.buildActivity(VerifyMobileActivity.class).setup().get();
        TestBackend.tap(mobile.findViewById(R.id.getOtp));
        assertEquals("Enter mobile number", ShadowToast.getTextOfLatestToast());
        ((EditText) mobile.findViewById(R.id.phoneNumber)).setText("12");
        TestBackend.tap(mobile.findViewById(R.id.getOtp));
        TestBackend.waitFor(() -> "Enter a valid mobile number".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) mobile.findViewById(R.id.phoneNumber)).setText("0501234567");
        TestBackend.tap(mobile.findViewById(R.id.getOtp));
        TestBackend.waitFor(() -> "This mobile number is registered with another account".equals(ShadowToast.getTextOfLatestToast()));

        Activity otp = Robolectric.buildActivity(VerifyOtpActivity.class).setup().get();
        ((EditText) otp.findViewById(R.id.otp)).setText("    ");
        assertEquals("Enter OTP", ShadowToast.getTextOfLatestToast());
    }
}
