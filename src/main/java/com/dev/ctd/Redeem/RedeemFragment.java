/*
 * Fragment that lists the retailers the user can redeem at. onCreateView binds the views, creates
 * a RedeemPresenter and starts the fetch right away. The presenter calls back through
 * RedeemContract.View: setRetailers goes back through the presenter to setRetailerAdapter, which
 * puts type "3" retailers first and installs a RedeemAdapter. Other results open the inactive-user
 * or network-error screen. The host activity, if it implements UpdateCounterBasket, is asked on
 * each resume to refresh its basket counter. The presenter's in-flight flag is written to
 * DashBoardActivity's static isServiceRunning.
 */
package com.dev.ctd.Redeem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.InactiveUser.InactiveUserActivity;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.R;

import java.util.ArrayList;
import java.util.List;

public class RedeemFragment extends Fragment implements RedeemContract.View {

    /**
     * Host activity cast in onAttach. It stays null if the host does not implement the interface,
     * and the call in onResume then fails inside its catch.
     */
    UpdateCounterBasket basketCounterListener;
    private RedeemPresenter mPresenter;


    @BindView(R.id.retail_list)
    RecyclerView retail_list;
    @BindView(R.id.progressBar)
    RelativeLayout progressBar;

    /**
     * Older overload, kept next to the Context one. Either of them can set the listener, and a
     * failed cast is swallowed.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            basketCounterListener = (UpdateCounterBasket) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            basketCounterListener = (UpdateCounterBasket) context;
        } catch (Exception e) {
        }

    }

    /**
     * Left empty, so this fragment adds no menu items of its own.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeem, container, false);
        // Binding has to come before fetchRetailers, because the presenter calls showLoader at
        // once and that uses progressBar.
        ButterKnife.bind(this, view);
        // A new presenter and a new request are made every time the view is created, for example
        // after returning from the back stack.
        mPresenter = new RedeemPresenter(this);
        mPresenter.fetchRetailers();

        Constants.FireBaseAnalytics(getActivity(), R.string.SelectRetailerScreen);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            basketCounterListener.updateBasketCounter();
        }
        catch (Exception e){

        }
    }

    public interface UpdateCounterBasket {
        void updateBasketCounter();
    }

    @Override
    public String getAuthCode() {
        // Gives an empty string when no auth code has been saved yet.
        return Constants.getSharedPreferences(getActivity()).getString(Constants.AUTH_CODE, "");
    }

    @Override
    public void showInactiveUserScreen(String error) {
        // Only an error containing the auth-code-expired text opens the inactive-user screen. Any
        // other error shows nothing, and so does a reply that comes after the screen was left.
        if (isAdded() && error != null && error.contains(getString(R.string.auth_code_expired))) {
            startActivity(new Intent(getActivity(), InactiveUserActivity.class));
        }
    }

    @Override
    public void setIsServiceRunning(boolean isServiceRunning) {
        // Static flag shared with the dashboard. RedeemActivity's back handling reads it.
        DashBoardActivity.isServiceRunning=isServiceRunning;
    }

    /**
     * Example: types ["1","3","0","3"] become ["3","3","1","0"]. The type "3" retailers keep their
     * order at the top, and the rest follow in order. The list passed in loses its type "3"
     * entries, because they are removed from it in place. Any exception, such as a null type or an
     * unbound view, leaves the list as it was.
     */
    @Override
    public void setRetailerAdapter(List<ModelRedeem> modelRedeemsList) {
        try {
            // Retailers of type "3" are moved to the top of the list
            List<ModelRedeem> retailerWithNativeCameras = new ArrayList<>();
            List<ModelRedeem> managedList = new ArrayList<>();
            for(int i=0;i<modelRedeemsList.size();i++){
                if(modelRedeemsList.get(i).type.equalsIgnoreCase("3")){
                    retailerWithNativeCameras.add(modelRedeemsList.get(i));
                    // Removing the item shifts later items down one place. The i-- makes the next
                    // pass look at the same index again, so no item is skipped.
                    modelRedeemsList.remove(i);
                    i--;

                }

            }
            if(retailerWithNativeCameras.size()>0) {
                for (int j = 0; j < retailerWithNativeCameras.size(); j++) {
                    managedList.add(retailerWithNativeCameras.get(j));
                }
            }
            for(int k=0;k<modelRedeemsList.size();k++){
                managedList.add(modelRedeemsList.get(k));
            }
            RedeemAdapter adapter = new RedeemAdapter(getActivity(), managedList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            retail_list.setLayoutManager(mLayoutManager);
            retail_list.setAdapter(adapter);
        }catch (Exception e){

        }
    }

    @Override
    public void setRetailers(List<ModelRedeem> modelRedeem) {
        // Goes through the presenter, which hands the list straight back to setRetailerAdapter.
        mPresenter.setAdapter(modelRedeem);
    }


    @Override
    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Every failure opens the network error screen. An exception, such as one from a fragment that
     * is no longer attached, is swallowed.
     */
    @Override
    public void showError(@StringRes int errorMessageIdRes) {
        try{
            startActivity(new Intent(getActivity(), NetworkErrorActivity.class));
        }catch (Exception e){

        }

    }
}
