/*
 * Drives the withdrawal screen for three payout kinds: bank transfer, mobile credit and charity.
 * It builds the dropdown lists the view displays and toggles which of the three form panels is
 * open. On submit it checks the form fields in a fixed order and stops at the first failure with a
 * message. A valid form becomes a Bank, Mobile or Charity object, is serialized to JSON with Gson,
 * and is posted with a type code and the chosen amount through one shared network call.
 * readAmountFromIntent must run before any submit, because every submit compares the amount
 * against the stored balance.
 */
package com.dev.ctd.Wallet.Withdraw;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.WebService;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WithdrawPresenter {
    /**
     * The screen this presenter reads form values from and reports results to; every UI change
     * goes through it.
     */
    private WithdrawalContract.View view;
    /**
     * Balance as text from the launching intent; each submit parses it with Double.parseDouble, so
     * it must be set before any submit runs.
     */
    private String balance;
    /**
     * Each flag is true while its panel is closed, so the next toggle opens it. Opening one panel
     * resets the other two to true, since they are hidden at the same moment.
     */
    private boolean isBank = true, isMobile = true, isCharity = true;

    WithdrawPresenter(WithdrawalContract.View view) {
        this.view = view;
    }


    /**
     * A fresh Gson turns the public fields of a Bank, Mobile or Charity object into the JSON
     * string sent as the request data; by Gson's default settings, fields left null are omitted.
     */
    private String getJsonString(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Shared by all three submit paths: the payload JSON, the type code and the amount go to the
     * same submitBankData endpoint along with the stored auth code. The running flag and disabled
     * buttons stay in place until the callback resets them, which blocks a second submit from any
     * panel in the meantime.
     */
    private void submitWithdrawal(String data, String type, String amount) {
        view.setIsServiceRunning(true);
        String auth = view.getAuthCode();
        view.disableSubmitButton();
        Constants.getWebClient().create(WebService.class).submitBankData(auth, data, type, amount).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                // The success dialog appears only for a successful HTTP code whose JSON body has
                // status "true". Any other status, or a body that fails to read or parse, ends
                // with no message beyond the printed stack trace.
                if (response.isSuccessful()) {
                    try {
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        String status = jsonObject.getString("status");
                        if (status.equals("true")) {
                            view.showSuccessDialog(R.string.withdraw_success);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached on every onResponse outcome, so the buttons come back even when no
                // dialog was shown.
                view.setIsServiceRunning(false);
                view.enableSubmitButton();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A transport failure opens the network error screen and also clears the running
                // state and re-enables the buttons.
                view.networkError();
                view.setIsServiceRunning(false);
                view.enableSubmitButton();
            }
        });
    }

    List<SpinnerItem> getBankAmountList() {
        List<SpinnerItem> spinnerItems = new ArrayList<>();

        // Index 0 is a placeholder with an empty amount; submit rejects index 0 before it would
        // ever parse that empty string.
        SpinnerItem item = new SpinnerItem();
        item.item = "Amount*";
        item.amount = "";
        spinnerItems.add(item);

        // i runs 10, 15, ..., 50 and each value is i*10+10, giving nine amounts from 110 to 510 in
        // steps of 50; for example, i = 15 yields 160.
        for (int i = 10; i <= 50; i += 5) {
            SpinnerItem spinnerItem = new SpinnerItem();
            spinnerItem.item = " AED " + String.valueOf(i * 10 + 10);
            spinnerItem.amount = String.valueOf(i * 10 + 10);
            spinnerItems.add(spinnerItem);
        }

        return spinnerItems;
    }

    /**
     * Unlike the amount lists, no placeholder is added here, so the resource array's first entry
     * sits at index 0 and the bank submit treats choosing it as no selection.
     */
    List<SpinnerItem> getBankNameList() {
        String[] bankNames = view.getArrayFromResources(R.array.bank_names);

        List<SpinnerItem> spinnerItems = new ArrayList<>();
        // A missing or empty resource array yields an empty list rather than null.
        if (bankNames != null) {
            if (bankNames.length > 0) {
                for (String name : bankNames) {
                    SpinnerItem spinnerItem = new SpinnerItem();
                    spinnerItem.item = name;
                    spinnerItem.amount = "";
                    spinnerItems.add(spinnerItem);
                }
            }
        }
        return spinnerItems;
    }

    List<SpinnerItem> getCharityAmountList() {
        List<SpinnerItem> spinnerItems = new ArrayList<>();

        SpinnerItem item = new SpinnerItem();
        item.item = "Amount*";
        item.amount = "";
        spinnerItems.add(item);

        // i runs 5 to 40 and each value is i*5, giving 36 amounts from 25 to 200 in steps of 5.
        for (int i = 5; i <= 40; i++) {
            SpinnerItem spinnerItem = new SpinnerItem();
            spinnerItem.item = " AED " + String.valueOf(i * 5);
            spinnerItem.amount = String.valueOf(i * 5);
            spinnerItems.add(spinnerItem);
        }

        return spinnerItems;
    }

    List<SpinnerItem> getMobileAmountList() {
        List<SpinnerItem> spinnerItems = new ArrayList<>();

        SpinnerItem item = new SpinnerItem();
        item.item = "Amount*";
        item.amount = "";
        spinnerItems.add(item);

        // i runs 5 to 50 and each value is i*10, giving 46 amounts from 50 to 500 in steps of 10.
        for (int i = 5; i <= 50; i++) {
            SpinnerItem spinnerItem = new SpinnerItem();
            spinnerItem.item = " AED " + String.valueOf(i * 10);
            spinnerItem.amount = String.valueOf(i * 10);
            spinnerItems.add(spinnerItem);
        }

        return spinnerItems;
    }

    /**
     * Index 0 holds the resource's first entry, which the mobile submit rejects as unselected.
     */
    List<SpinnerItem> getConnTypeList() {
        String[] connTypes = view.getArrayFromResources(R.array.conn_type);

        List<SpinnerItem> spinnerItems = new ArrayList<>();
        if (connTypes != null) {
            if (connTypes.length > 0) {
                for (String name : connTypes) {
                    SpinnerItem spinnerItem = new SpinnerItem();
                    spinnerItem.item = name;
                    spinnerItem.amount = "";
                    spinnerItems.add(spinnerItem);
                }
            }
        }
        return spinnerItems;
    }

    /**
     * As with the other name lists, the first resource entry at index 0 counts as no provider
     * chosen.
     */
    List<SpinnerItem> getNetworkProviderList() {
        String[] providers = view.getArrayFromResources(R.array.network_providers);

        List<SpinnerItem> spinnerItems = new ArrayList<>();
        if (providers != null) {
            if (providers.length > 0) {
                for (String name : providers) {
                    SpinnerItem spinnerItem = new SpinnerItem();
                    spinnerItem.item = name;
                    spinnerItem.amount = "";
                    spinnerItems.add(spinnerItem);
                }
            }
        }
        return spinnerItems;
    }

    /**
     * The first charity name in the resource array sits at index 0, which the charity submit
     * rejects as unselected.
     */
    public List<SpinnerItem> getCharityNameList() {
        String[] charityNames = view.getArrayFromResources(R.array.charity_firms);

        List<SpinnerItem> spinnerItems = new ArrayList<>();
        if (charityNames != null) {
            if (charityNames.length > 0) {
                for (String name : charityNames) {
                    SpinnerItem spinnerItem = new SpinnerItem();
                    spinnerItem.item = name;
                    spinnerItem.amount = "";
                    spinnerItems.add(spinnerItem);
                }
            }
        }

        return spinnerItems;
    }

    /**
     * Opening the bank panel closes the other two and marks them closed; a second click only hides
     * the bank panel. For example, bank click then mobile click: the mobile toggle hides bank and
     * sets isBank back to true, so the next bank click reopens it.
     */
    void toggleBankView() {
        if (isBank) {
            isBank = false;
            isMobile = true;
            isCharity = true;
            view.showBankView();
            view.hideMobileView();
            view.hideCharityView();
        } else {
            isBank = true;
            view.hideBankView();
        }
    }

    /**
     * Same pattern as the bank toggle, applied to the charity panel.
     */
    void toggleCharityView() {
        if (isCharity) {
            isCharity = false;
            isBank = true;
            isMobile = true;
            view.hideBankView();
            view.hideMobileView();
            view.showCharityView();
        } else {
            isCharity = true;
            view.hideCharityView();
        }
    }

    /**
     * Same pattern for the mobile panel; opening it hides the bank and charity panels.
     */
    void toggleMobileView() {
        if (isMobile) {
            isMobile = false;
            isBank = true;
            isCharity = true;
            view.hideBankView();
            view.showMobileView();
            view.hideCharityView();
        } else {
            isMobile = true;
            view.hideMobileView();
        }
    }

    /**
     * Checks run in order: name, number, provider, connection type, amount, then balance. The
     * first failure shows its error and returns without sending a request. A spinner index of 0
     * means the prompt entry is still selected.
     */
    void submitMobileRequest() {
        String name = view.getPhoneName();
        if (name.isEmpty()) {
            view.showPhoneNameError();
            return;
        }

        String phone = view.getPhoneNumber();
        if (phone.isEmpty()) {
            view.showPhoneNumberError();
            return;
        }

        int selectedNetworkIndex = view.getSelectedMobileNetwork();
        if (selectedNetworkIndex == 0) {
            view.showMessage("Select Network Provider From Dropdown");
            return;
        }

        int selectedConIndex = view.getSelectedConType();
        if (selectedConIndex == 0) {
            view.showMessage("Select Connection Type From Dropdown");
            return;
        }

        int selectedAmountIndex = view.getSelectedMobileAmount();
        if (selectedAmountIndex == 0) {
            view.showMessage("Select Amount From Dropdown");
            return;
        }

        // With a balance of "200", choosing 250 stops here and no request is sent.
        SpinnerItem item = view.getSelectedMobileAmountValue();
        // The balance comes from the intent; an amount equal to it is allowed.
        if (Double.parseDouble(item.amount) > Double.parseDouble(balance)) {
            view.showMessage("Please select amount less than or equal to your balance.");
            return;
        }

        SpinnerItem networkItem = view.getSelectedMobileNetworkValue();
        SpinnerItem connTypeItem = view.getSelectedConTypeValue();

        // Provider and type are the shown labels of the chosen entries, not their indexes.
        Mobile mobile = new Mobile();
        mobile.registered_name = name;
        mobile.mobile_number = phone;
        mobile.provider = networkItem.item;
        mobile.type = connTypeItem.item;
        String request_data = getJsonString(mobile);

        // The amount travels as its own parameter beside the JSON; "2" is the type code paired
        // with mobile details.
        submitWithdrawal(request_data, "2", item.amount);
    }

    /**
     * The view builds its adapters by calling back into this presenter's list methods, so the view
     * must already hold this presenter.
     */
    void initSpinnerAdapters() {
        view.setAdaptersForAll();
    }

    /**
     * Must run before any submit, since each one parses this value as the balance.
     */
    void readAmountFromIntent(Intent intent) {
        balance = intent.getStringExtra("amount");
    }

    /**
     * Validates account number, title, IBAN, bank choice, amount and balance in that order. The
     * branch is read but never required, so it may reach the JSON as an empty string.
     */
    void submitBankRequest() {
        String accNo = view.getBankAccountNumber();
        if (accNo.isEmpty()) {
            view.showBankAccountError();
            return;
        }

        String accTitle = view.getBankAccountTitle();
        if (accTitle.isEmpty()) {
            view.showBankAccountTitleError();
            return;
        }

        String ibanNo = view.getIBAN();
        if (ibanNo.isEmpty()) {
            view.showIBANError();
            return;
        }

        int selectedBankIndex = view.getSelectedBank();
        if (selectedBankIndex == 0) {
            view.showMessage("Select Bank Name From Dropdown");
            return;
        }

        int selectedAmountIndex = view.getSelectedBankAmount();
        if (selectedAmountIndex == 0) {
            view.showMessage("Select Amount From Dropdown");
            return;
        }

        SpinnerItem amountItem = view.getSelectedBankAmountValue();
        if (Double.parseDouble(amountItem.amount) > Double.parseDouble(balance)) {
            view.showMessage("Please select amount less than or equal to your balance.");
            return;
        }

        SpinnerItem bankItem = view.getSelectedBankValue();
        String branchName = view.getBankBranch();

        Bank bank = new Bank();
        bank.account_no = accNo;
        bank.bank_name = bankItem.item;
        bank.branch = branchName;
        bank.account_title = accTitle;
        bank.iban = ibanNo;
        String bankData = getJsonString(bank);

        // Type code "3" goes with the bank JSON, and the amount again goes as a separate
        // parameter.
        submitWithdrawal(bankData, "3", amountItem.amount);
    }

    /**
     * Only a charity and an amount are required; the JSON carries just the charity name, and type
     * code "7" goes with it.
     */
    public void submitCharityRequest() {
        int selectedCharityIndex = view.getSelectedCharityFirm();
        if (selectedCharityIndex == 0) {
            view.showMessage("Select Charity Name From Dropdown");
            return;
        }

        int selectedAmountIndex = view.getSelectedCharityAmount();
        if (selectedAmountIndex == 0) {
            view.showMessage("Select Amount From Dropdown");
            return;
        }

        SpinnerItem item = view.getSelectedCharityAmountValue();
        if (Double.parseDouble(item.amount) > Double.parseDouble(balance)) {
            view.showMessage("Please select amount less than or equal to your balance.");
            return;
        }

        SpinnerItem charityFirm = view.getSelectedCharityFirmValue();
        Charity charity = new Charity();
        charity.charity_name = charityFirm.item;
        String charityData = getJsonString(charity);

        submitWithdrawal(charityData, "7", item.amount);
    }
}
