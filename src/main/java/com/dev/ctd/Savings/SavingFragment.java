/*
 * Savings screen that binds its widgets and creates a SavingPresenter in onCreateView, then asks
 * it to fetch savings in onStart. The presenter calls back through SavingContract.View to toggle
 * the progress bar, set a shared running flag and hand over the response. This fragment formats
 * that response into totals and a list. onStart follows onCreateView in the fragment lifecycle, so
 * the presenter exists before the first fetch.
 */
package com.dev.ctd.Savings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.R;

import java.util.List;

import org.json.JSONArray;

public class SavingFragment extends Fragment implements SavingContract.View {
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.savingList) RecyclerView savingList;
    @BindView(R.id.totalCount) TextView totalCount;
    @BindView(R.id.currency) TextView currency;
    @BindView(R.id.totalsavings) TextView totalSaving;
    @BindView(R.id.recent) LinearLayout recent;
    private SavingPresenter mPresenter;
    
    @Override
    public String getAuthCode() {
        // Reads the stored auth code from shared preferences, and gets an empty string when none
        // is saved.
        return Constants.getSharedPreferences(getActivity()).getString(Constants.AUTH_CODE, "");
    }
    
    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_saving,container,false);
        ButterKnife.bind(this, view);
        mPresenter = new SavingPresenter(this);
        return view;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Fetching in onStart repeats the request each time the fragment starts again, not just on
        // first creation.
        mPresenter.fetchSavings();
    }
    
    @Override
    public void setAdapter(JSONArray jsonArray, String walletAmount, String totalSavings, String totalCount) {
        // Any exception in the steps below is swallowed, so a failure part way through leaves the
        // later views unchanged.
        try {
            this.totalCount.setText(totalCount);
            String amount = Constants.formatAmount(totalSavings);
            // ".00" reads as "0.00", as in the wallet.
            if (amount.startsWith("."))
                amount = "0".concat(amount);
            totalSaving.setText(" " + amount);
            currency.setText(Constants.getCurrencyCode(getContext()));
    
            // Only a non-empty list makes the recent section visible, and each call attaches a new
            // adapter and layout manager.
            List<ModelSaving_detail> savingArrayList = Constants.parseSavingResponse(jsonArray);
            if(savingArrayList.size() > 0) {
                recent.setVisibility(View.VISIBLE);
                SavingAdapter savingAdapter = new SavingAdapter(getActivity(), savingArrayList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                savingList.setLayoutManager(layoutManager);
                savingList.setAdapter(savingAdapter);
            }else{
                // INVISIBLE hides the section but keeps its space in the layout.
                recent.setVisibility(View.INVISIBLE);
            }
            
        }catch (Exception e){}
    }
    
    @Override
    public void setIsServiceRunning(boolean isServiceRunning) {
        // Writes a static flag on DashBoardActivity, which SavingsActivity passes to its back
        // handling, so other screens can tell a request is in progress.
        DashBoardActivity.isServiceRunning = isServiceRunning;
    }
    
    
    @Override
    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void showNetworkError(@StringRes int message) {
        try {
            // Opens NetworkErrorActivity, and ignores any exception thrown while starting it.
            startActivity(new Intent(getActivity(), NetworkErrorActivity.class));
        }catch (Exception e){}
    }
    
    @Override
    public void showNoData() {
        // Only hides the recent section; the total count, amount and currency keep their previous
        // text.
        recent.setVisibility(View.INVISIBLE);
    }
}
