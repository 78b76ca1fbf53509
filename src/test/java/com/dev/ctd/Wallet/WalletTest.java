/*
 * Tests wallet withdrawals end to end against the test backend. openWithdrawal builds the wallet,
 * waits until its balance text equals an expected value, taps Withdraw and builds the withdrawal
 * screen from the started intent; submitAndConfirm presses one form's submit button, checks the
 * success dialog and dismisses it. The main test earns a balance by calling the backend directly,
 * then makes a mobile-credit, a bank and a charity withdrawal, checking the balance after each and
 * the notification texts at the end. The second test checks field errors and toasts for incomplete
 * forms and for an amount above a zero balance.
 */
package com.dev.ctd.Wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.TestBackend;
import com.dev.ctd.Wallet.Withdraw.WithdrawalActivity;
import com.dev.ctd.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Positions count from 0.
     */
    static void pick(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
    }

    /** Opens the wallet, waits for its balance and taps Withdraw; returns the withdrawal screen. */
    static Activity openWithdrawal(String balance) throws Exception {
        Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // Waiting for the exact balance text lets the asynchronous load finish and at the same
        // time checks what the previous withdrawal left.
        TestBackend.waitFor(() -> TestBackend.text(wallet, R.id.wallet_amount).equals(balance));
        TestBackend.tap(wallet.findViewById(R.id.withdraw));
        // Built from the intent the wallet started, so the withdrawal screen receives whatever
        // extras the wallet put in it.
        return Robolectric.buildActivity(WithdrawalActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
    }

    /**
     * The button id picks which of the three forms on the screen is submitted.
     */
    static void submitAndConfirm(Activity withdrawal, int button) throws Exception {
        TestBackend.tap(withdrawal.findViewById(button));
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your withdrawal request has been submitted",
                TestBackend.text(ShadowDialog.getLatestDialog(), android.R.id.message));
        TestBackend.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The success dialog's positive button closes the withdrawal screen, so each later step
        // opens a new wallet.
        assertTrue(withdrawal.isFinishing());
    }

    @Test
    public void walletWithdrawsMobileCreditBankTransferAndCharityAndShowsTheNewBalance() throws Exception {
        TestBackend.loadHome(TestBackend.signInAsNewUser());
        // The auth code saved at sign-in lets the test call the backend directly through
        // WebService.
        String auth = Constants.getSharedPreferences(RuntimeEnvironment.getApplication()).getString(Constants.AUTH_CODE, "");
        WebService backend = Constants.getWebClient().create(WebService.class);
        // Four rounds of clipping every deal and redeeming them at each retailer: 4 x 45.50 plus 9 loyalty rewards of 10.00.
        for (int round = 0; round < 4; round++) {
            // Every round clips all twelve coupons 101 to 112 before scanning at the three
            // retailers.
            for (int coupon = 101; coupon <= 112; coupon++) backend.clipMethod(auth, String.valueOf(coupon)).execute();
            for (int retailer = 1; retailer <= 3; retailer++)
                backend.sendBarCodeValue(auth, String.valueOf(retailer), "W" + System.nanoTime() % 10000000 + "-" + round).execute();
        }

        // 4 x 45.50 = 182.00 plus 9 x 10.00 = 90.00 gives the 272.00 awaited here.
        Activity withdrawal = openWithdrawal("272.00");
        TestBackend.tap(withdrawal.findViewById(R.id.mobile_credits));
        type(withdrawal, R.id.edt_name_phone, "New User");
        type(withdrawal, R.id.edt_phone, "0501112223");
        pick(withdrawal, R.id.spin_provider, 1);
        pick(withdrawal, R.id.spin_type, 1);
        pick(withdrawal, R.id.edt_amountPhone, 1);
        submitAndConfirm(withdrawal, R.id.submit_phone);

        // The mobile credit took 50.00: 272.00 - 50.00 = 222.00.
        withdrawal = openWithdrawal("222.00");
        TestBackend.tap(withdrawal.findViewById(R.id.bank_transfer));
        type(withdrawal, R.id.edt_account, "1234567890");
        type(withdrawal, R.id.edt_accTitle, "New User");
        type(withdrawal, R.id.edt_iban, "AE070331234567890123456");
        pick(withdrawal, R.id.spin_bank, 1);
        pick(withdrawal, R.id.edt_amountBank, 1);
        submitAndConfirm(withdrawal, R.id.submit_bank);

        // The bank transfer took 110.00: 222.00 - 110.00 = 112.00.
        withdrawal = openWithdrawal("112.00");
        TestBackend.tap(withdrawal.findViewById(R.id.charity_transfer));
        pick(withdrawal, R.id.spin_charity_firm, 1);
        pick(withdrawal, R.id.edt_amountCharity, 1);
        submitAndConfirm(withdrawal, R.id.submit_charity);
        // The charity withdrawal took 25.00, leaving 87.00; this call only serves to check that
        // final balance.
        openWithdrawal("87.00");

        // The notifications come back as one raw body string, and each expected sentence must
        // occur in it; assertTrue reports the missing sentence by name.
        String notes = backend.getNotifications(auth, "0").execute().body().string();
        for (String sent : new String[]{"AED 50.00 has been credited to 0501112223", "AED 110.00 has been sent to your Emirates NBD account",
                "AED 25.00 has been donated to Red Crescent"})
            assertTrue(sent, notes.contains(sent));
    }

    @Test
    public void missingFieldsAndAmountsOverTheBalanceAreRefused() throws Exception {
        TestBackend.loadHome(TestBackend.signInAsNewUser());
        // A new user's wallet holds 0.00, so any amount is above the balance.
        Activity withdrawal = openWithdrawal("0.00");
        TestBackend.tap(withdrawal.findViewById(R.id.submit_phone));
        // The first failing field is marked with setError on the EditText rather than a toast.
        assertEquals("Enter Name", ((EditText) withdrawal.findViewById(R.id.edt_name_phone)).getError().toString());
        type(withdrawal, R.id.edt_name_phone, "New User");
        type(withdrawal, R.id.edt_phone, "0501112223");
        TestBackend.tap(withdrawal.findViewById(R.id.submit_phone));
        // With the text fields filled, the provider spinner is still on position 0 and is refused
        // with a toast.
        assertEquals("Select Network Provider From Dropdown", ShadowToast.getTextOfLatestToast());
        pick(withdrawal, R.id.spin_provider, 1);
        pick(withdrawal, R.id.spin_type, 1);
        pick(withdrawal, R.id.edt_amountPhone, 1);
        TestBackend.tap(withdrawal.findViewById(R.id.submit_phone));
        // Every field is now valid, and only the balance check remains to refuse the request.
        assertEquals("Please select amount less than or equal to your balance.", ShadowToast.getTextOfLatestToast());

        // The bank and charity forms are checked separately on the same screen, the bank form by
        // an error on its account field and the charity form by a toast.
        TestBackend.tap(withdrawal.findViewById(R.id.submit_bank));
        assertEquals("Enter Account Number", ((EditText) withdrawal.findViewById(R.id.edt_account)).getError().toString());
        TestBackend.tap(withdrawal.findViewById(R.id.submit_charity));
        assertEquals("Select Charity Name From Dropdown", ShadowToast.getTextOfLatestToast());
    }
}
