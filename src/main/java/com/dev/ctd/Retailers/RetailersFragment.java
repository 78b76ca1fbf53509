/*
 * Shows the chain retailers list. onCreateView binds the views, creates the presenter and starts
 * the load, then logs a screen view to analytics. The presenter calls back to toggle the progress
 * bar and the shared busy flag, to fill the list, or to open the network error or inactive-user
 * screen.
 */
package com.dev.ctd.Retailers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.InactiveUser.InactiveUserActivity;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.json.JSONArray;

public class RetailersFragment extends Fragment implements RetailerContract.View {

    @BindView(R.id.retail_list)
    RecyclerView retail_list;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    public void showLoader() {
        // Called synchronously from loadRetailers, so progressBar must already be bound.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setIsWebserviceRunning(boolean isServiceRunning) {
        // Shares the same static DashBoardActivity flag that the referral screen writes.
        DashBoardActivity.isServiceRunning = isServiceRunning;
    }

    @Override
    public String getAuthCode() {
        SharedPreferences settings = Constants.getSharedPreferences(getActivity());
        // Returns an empty string when no auth code is stored; the presenter still sends the
        // request with it.
        return settings.getString(Constants.AUTH_CODE, "");
    }

    @Override
    public void showError(@StringRes int strId) {
        Toast.makeText(getActivity(), getString(strId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showInactiveUserScreen(String error) {

        // Only an error containing the auth_code_expired text opens the inactive-user screen.
        // Other errors, and a reply that comes after the user has left this screen, are ignored.
        if (error == null || !isAdded()) {
            return;
        }

        if (error.contains(getString(R.string.auth_code_expired))) {
            startActivity(new Intent(getActivity(), InactiveUserActivity.class));
        }
    }

    @Override
    public void showNetworkError() {
        try {
            // Starting the activity can throw once the fragment is detached; that exception is
            // ignored.
            Intent intent = new Intent(getActivity(), NetworkErrorActivity.class);
            startActivity(intent);
        } catch (Exception ignored) {}
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_retailers, container, false);
        // Binding must come before loadRetailers, because that call uses progressBar immediately.
        ButterKnife.bind(this, view);
        RetailerPresenter presenter = new RetailerPresenter(this);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        presenter.loadRetailers();

        Bundle bundle = new Bundle();
        // Logs a SELECT_CONTENT event named after this screen each time the view is created.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getString(R.string.RetailersListScreen));
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        return view;
    }

    @Override
    public void setAdapter(JSONArray array) {
        // A null or empty array leaves the list as it was.
        if (array != null) {
            if (array.length() > 0) {
                // Each call builds a new adapter and layout manager, replacing any earlier list.
                List<ModelRetailer> retailers = Constants.parseRetailerResponse(array);
                RetailerAdapter adapter = new RetailerAdapter(getActivity(), retailers);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                retail_list.setLayoutManager(layoutManager);
                retail_list.setAdapter(adapter);
            }
        }
    }
}
