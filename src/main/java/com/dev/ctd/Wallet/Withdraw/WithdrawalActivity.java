/*
 * Hosts the withdrawal screen and acts as the presenter's view: it exposes form fields, spinner
 * choices and panel visibility, while WithdrawPresenter holds the rules. onCreate binds the views,
 * creates the presenter, passes it the launching intent so it can read the balance, and fills
 * every spinner. Header clicks toggle the bank, mobile and charity panels. Submit clicks log an
 * analytics event, then let the presenter read the form back through the getters below.
 * isServiceRunning tracks a request in flight and is handed to the shared back logic; a successful
 * withdrawal ends in a dialog that closes the screen.
 */
package com.dev.ctd.Wallet.Withdraw;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.R;

public class WithdrawalActivity
        extends AppCompatActivity
        implements WithdrawalContract.View {

    @BindView(R.id.edt_account)
    EditText mAccoutNumber;

    @BindView(R.id.edt_accTitle)
    EditText mAccoutTitle;

    @BindView(R.id.edt_amountBank)
    Spinner mAmountBank;

    @BindView(R.id.edt_amountPhone)
    Spinner mAmountPhone;

    @BindView(R.id.bank_expand)
    LinearLayout mBankView;

    @BindView(R.id.edt_branch)
    EditText mBranch;

    @BindView(R.id.charity_expand)
    LinearLayout mCharityView;

    @BindView(R.id.edt_iban)
    EditText mIBAN;

    @BindView(R.id.mobile_expand)
    LinearLayout mMobileView;

    @BindView(R.id.edt_name_phone)
    EditText mPhoneName;

    @BindView(R.id.edt_phone)
    EditText mPhoneNumber;

    /**
     * Created in onCreate before the spinners are filled, since setAdaptersForAll calls into it.
     */
    private WithdrawPresenter mPresenter;

    @BindView(R.id.spin_bank)
    Spinner mSpinnerBank;

    @BindView(R.id.edt_amountCharity)
    Spinner mSpinnerCharityAmount;

    @BindView(R.id.spin_charity_firm)
    Spinner mSpinnerCharityFirm;

    @BindView(R.id.spin_type)
    Spinner mSpinnerConnType;

    @BindView(R.id.spin_provider)
    Spinner mSpinnerNetwork;

    @BindView(R.id.submit_bank)
    Button mSubmitBank;

    @BindView(R.id.submit_charity)
    Button mSubmitCharity;

    @BindView(R.id.submit_phone)
    Button mSubmitPhone;
    /**
     * True only between the presenter starting a request and its callback finishing; handed to the
     * shared back-press logic.
     */
    private boolean isServiceRunning = false;

    /**
     * The default title is cleared so only the custom toolbar text shows; the up arrow enabled
     * here is handled in onOptionsItemSelected.
     */
    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Withdrawal Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void disableSubmitButton() {
        mSubmitBank.setEnabled(false);
        mSubmitPhone.setEnabled(false);
        mSubmitCharity.setEnabled(false);
    }

    @Override
    public void enableSubmitButton() {
        mSubmitBank.setEnabled(true);
        mSubmitPhone.setEnabled(true);
        mSubmitCharity.setEnabled(true);
    }

    @Override
    public String[] getArrayFromResources(int arrayId) {
        return getResources().getStringArray(arrayId);
    }

    @Override
    public String getAuthCode() {
        // Returns an empty string when no auth code is stored, and that empty value is still sent
        // with the request.
        SharedPreferences preferences = Constants.getSharedPreferences(this);
        return preferences.getString(Constants.AUTH_CODE, "");
    }

    @Override
    public String getBankAccountNumber() {
        // Each text getter trims its input, so a field holding only spaces reads as empty and
        // fails the presenter's check.
        return mAccoutNumber.getText().toString().trim();
    }

    @Override
    public String getBankAccountTitle() {
        return mAccoutTitle.getText().toString().trim();
    }

    @Override
    public String getBankBranch() {
        return mBranch.getText().toString().trim();
    }

    @Override
    public String getIBAN() {
        return mIBAN.getText().toString().trim();
    }

    @Override
    public String getPhoneName() {
        return mPhoneName.getText().toString().trim();
    }

    @Override
    public String getPhoneNumber() {
        return mPhoneNumber.getText().toString().trim();
    }

    @Override
    public int getSelectedBank() {
        // Position getters return 0 while the prompt entry is selected, which the presenter treats
        // as no choice.
        return mSpinnerBank.getSelectedItemPosition();
    }

    @Override
    public int getSelectedBankAmount() {
        return mAmountBank.getSelectedItemPosition();
    }

    @Override
    public SpinnerItem getSelectedBankAmountValue() {
        // The cast holds because every spinner here uses CustomSpinnerAdapter, whose items are
        // SpinnerItem objects.
        return (SpinnerItem) mAmountBank.getSelectedItem();
    }

    @Override
    public SpinnerItem getSelectedBankValue() {
        return (SpinnerItem) mSpinnerBank.getSelectedItem();
    }

    @Override
    public int getSelectedCharityAmount() {
        return mSpinnerCharityAmount.getSelectedItemPosition();
    }

    @Override
    public SpinnerItem getSelectedCharityAmountValue() {
        return (SpinnerItem) mSpinnerCharityAmount.getSelectedItem();
    }

    @Override
    public int getSelectedCharityFirm() {
        return mSpinnerCharityFirm.getSelectedItemPosition();
    }

    @Override
    public SpinnerItem getSelectedCharityFirmValue() {
        return (SpinnerItem) mSpinnerCharityFirm.getSelectedItem();
    }

    @Override
    public int getSelectedConType() {
        return mSpinnerConnType.getSelectedItemPosition();
    }

    @Override
    public SpinnerItem getSelectedConTypeValue() {
        return (SpinnerItem) mSpinnerConnType.getSelectedItem();
    }

    @Override
    public int getSelectedMobileAmount() {
        return mAmountPhone.getSelectedItemPosition();
    }

    @Override
    public SpinnerItem getSelectedMobileAmountValue() {
        return (SpinnerItem) mAmountPhone.getSelectedItem();
    }

    @Override
    public int getSelectedMobileNetwork() {
        return mSpinnerNetwork.getSelectedItemPosition();
    }

    @Override
    public SpinnerItem getSelectedMobileNetworkValue() {
        return (SpinnerItem) mSpinnerNetwork.getSelectedItem();
    }

    @Override
    public void hideBankView() {
        // GONE rather than INVISIBLE, so a closed panel takes no layout space.
        mBankView.setVisibility(View.GONE);
    }

    @Override
    public void hideCharityView() {
        mCharityView.setVisibility(View.GONE);
    }

    @Override
    public void hideMobileView() {
        mMobileView.setVisibility(View.GONE);
    }

    @Override
    public void networkError() {
        // Opens the error screen on top; this activity is not finished and stays on the back
        // stack.
        startActivity(new Intent(this, NetworkErrorActivity.class));
    }

    @Override
    public void onBackPressed() {
        // The running flag is passed so the shared back logic knows whether a request is pending.
        Constants.onBackLogic(this, isServiceRunning);
    }

    @OnClick(R.id.bank_view)
    void onBankClick() {
        // Each click logs its analytics event before the presenter changes any panel.
        Constants.FireBaseAnalytics(this, R.string.BankTransferClick);
        mPresenter.toggleBankView();
    }

    @OnClick(R.id.charity_view)
    void onCharityClick() {
        Constants.FireBaseAnalytics(this, R.string.CharityTransferClick);
        mPresenter.toggleCharityView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        ButterKnife.bind(this);
        setToolBar();
        // Order matters: views are bound first, the presenter exists before initSpinnerAdapters
        // calls back into it, and the balance is read before any submit can run.
        mPresenter = new WithdrawPresenter(this);
        mPresenter.readAmountFromIntent(getIntent());
        mPresenter.initSpinnerAdapters();
        Constants.FireBaseAnalytics(this, R.string.WithdrawRequestScreen);
    }

    @OnClick(R.id.mobile_view)
    void onMobileClick() {
        Constants.FireBaseAnalytics(this, R.string.MobileCreditsClick);
        mPresenter.toggleMobileView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it follows the same
        // pending-request logic as the back key.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.submit_bank)
    void onSubmitBankClick() {
        Constants.FireBaseAnalytics(this, R.string.BankTransferRequested);
        mPresenter.submitBankRequest();
    }

    @OnClick(R.id.submit_charity)
    void onSubmitCharityClick() {
        Constants.FireBaseAnalytics(this, R.string.CharityTransferRequested);
        mPresenter.submitCharityRequest();
    }

    @OnClick(R.id.submit_phone)
    void onSubmitMobileClick() {
        Constants.FireBaseAnalytics(this, R.string.MobileCreditsRequested);
        mPresenter.submitMobileRequest();
    }

    @Override
    public void setAdaptersForAll() {
        try {
            CustomSpinnerAdapter mobileAmountAdapter = new CustomSpinnerAdapter(this, mPresenter.getMobileAmountList());
            mAmountPhone.setAdapter(mobileAmountAdapter);

            CustomSpinnerAdapter bankAmountAdapter = new CustomSpinnerAdapter(this, mPresenter.getBankAmountList());
            mAmountBank.setAdapter(bankAmountAdapter);

            CustomSpinnerAdapter charityAmountAdapter = new CustomSpinnerAdapter(this, mPresenter.getCharityAmountList());
            mSpinnerCharityAmount.setAdapter(charityAmountAdapter);

            CustomSpinnerAdapter bankNameAdapter = new CustomSpinnerAdapter(this, mPresenter.getBankNameList());
            mSpinnerBank.setAdapter(bankNameAdapter);

            CustomSpinnerAdapter networkProviderAdapter = new CustomSpinnerAdapter(this, mPresenter.getNetworkProviderList());
            mSpinnerNetwork.setAdapter(networkProviderAdapter);

            CustomSpinnerAdapter connListAdapter = new CustomSpinnerAdapter(this, mPresenter.getConnTypeList());
            mSpinnerConnType.setAdapter(connListAdapter);

            CustomSpinnerAdapter charityFirmAdapter = new CustomSpinnerAdapter(this, mPresenter.getCharityNameList());
            mSpinnerCharityFirm.setAdapter(charityFirmAdapter);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void setIsServiceRunning(boolean isServiceRunning) {
        this.isServiceRunning = isServiceRunning;
    }

    @Override
    public void showBankAccountError() {
        // Shows the error on the field itself rather than as a toast.
        mAccoutNumber.setError("Enter Account Number");
    }

    @Override
    public void showBankAccountTitleError() {
        mAccoutTitle.setError("Enter Account Title");
    }

    @Override
    public void showBankView() {
        mBankView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCharityView() {
        mCharityView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showIBANError() {
        mIBAN.setError("Enter IBAN");
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMobileView() {
        mMobileView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPhoneNameError() {
        mPhoneName.setError("Enter Name");
    }

    @Override
    public void showPhoneNumberError() {
        mPhoneNumber.setError("Enter Mobile Number");
    }

    @Override
    public void showSuccessDialog(int message) {

        try {
            new AlertDialog.Builder(this)
                    .setTitle("Success")
                    .setMessage(getString(message))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create()
                    .show();
        } catch (Exception ignored) {

        }
    }

}
