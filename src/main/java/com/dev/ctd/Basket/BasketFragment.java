/*
 * Shows the stored clipped coupons in a RecyclerView and hands loading and unclipping to a
 * BasketPresenter. onCreateView binds the views and creates the presenter, and onResume reloads
 * the list from storage. A remove tap in CustomAdapter arrives at unClipService, goes to the
 * presenter's request, and comes back through SaveUnClipAndClipArrays. That method persists both
 * arrays, refreshes the host title, and removes the row. The fab opens redeem or mobile
 * verification, depending on the stored user info.
 */
package com.dev.ctd.Basket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.ModelUser;
import com.dev.ctd.R;
import com.dev.ctd.Redeem.RedeemActivity;
import com.dev.ctd.VerifyMobile.VerifyMobileActivity;

import java.util.List;

import org.json.JSONArray;

public class BasketFragment extends Fragment implements BasketContract.View, UnClipListner {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    UpdateBasketTitle titleUpdater;
    @BindView(R.id.noDataView)
    LinearLayout noDataView;
    @BindView(R.id.fab)
    LinearLayout fab;
    @BindView(R.id.progressBarLayout)
    LinearLayout progressBar;
    BasketPresenter presenter;
    /**
     * This is the same list reference handed to cusAdapter, so removing from it and notifying the
     * adapter updates the rows. It stays null until setAdapterToView has received a non-empty
     * list.
     */
    private List<ModelCoupons> newData;
    private CustomAdapter cusAdapter;

    public BasketFragment() {
    }

    @Override
    public void SaveUnClipAndClipArrays(JSONArray unClippedArray, JSONArray clippedArray, int position) {
        // Every exception in this block is swallowed. For example, if newData is still null, the
        // removal throws after the preferences are already saved, and the rows are left unchanged.
        try {
            //saving the updated un clipped and clipped coupons
            SharedPreferences sharedPref = Constants.getSharedPreferences(getActivity());
            // Both arrays go into one edit. apply() updates the in-memory preferences at once and
            // writes to disk in the background.
            sharedPref.edit().putString("un_clipped_coupons", unClippedArray.toString()).putString("clipped_coupons", clippedArray.toString()).apply();
            try {
                // titleUpdater is null when the host does not implement UpdateBasketTitle. The
                // resulting exception is ignored so the row removal still runs.
                titleUpdater.updateBasket();
            } catch (Exception ignored) {
            }
            // position is the adapter position the row captured when it was last bound.
            newData.remove(position);
            // Removing the last coupon switches to the empty view and hides the redeem button.
            if (newData.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
            }
            // A full rebind is needed because every row after the removed one shifts down by one.
            // Each row captures its position again in onBindViewHolder.
            cusAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    @Override
    public String getAuthCode() {
        // Returns an empty string when no auth code has been stored.
        return Constants.getSharedPreferences(getActivity()).getString(Constants.AUTH_CODE, "");
    }

    @Override
    public List<ModelCoupons> getBasketData() {
        return Constants.getClippedCoupons(getActivity());
    }

    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //initializing interface with events to update title
        try {
            // If the cast fails, the exception is ignored and titleUpdater stays null.
            // BasketActivity implements the interface.
            titleUpdater = (UpdateBasketTitle) context;
        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basket, container, false);
        ButterKnife.bind(this, view);
        // The presenter must exist before onResume, which calls loadBasket on it.
        presenter = new BasketPresenter(this);
        Constants.FireBaseAnalytics(getActivity(), R.string.MyBasketScreen);
        return view;
    }

    @Override
    public void hideNoData() {
        noDataView.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.fab)
    void onFabClick() {
        Constants.FireBaseAnalytics(getActivity(), R.string.RedeemClick);
        SharedPreferences sharedPref = Constants.getSharedPreferences(getActivity());
        // Falls back to "{}" when no user info is stored. If getUserInfo then yields null, the
        // click does nothing.
        String user_json = sharedPref.getString("user_info", "{}");
        ModelUser modelUser = Constants.getUserInfo(user_json);
        if (modelUser == null)
            return;
        if (modelUser.telephone_verified.equals("1")) {
            //user is verified and its time to redeem
            Intent i = new Intent(getActivity(), RedeemActivity.class);
            startActivity(i);
        } else {
            //user is not verified and navigate to verify mobile screen
            Intent i = new Intent(getActivity(), VerifyMobileActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadBasket();
    }

    //sets adapter for recycler view
    @Override
    public void setAdapterToView(List<ModelCoupons> newData) {
        // A null or empty list leaves any earlier adapter in place. Inside this guard the list is
        // non-empty, so the empty view is hidden and the fab is shown.
        if (newData != null && newData.size() > 0) {
            this.newData = newData;
            if (this.newData.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                fab.setVisibility(View.VISIBLE);
            }
            // A new adapter is built on each resume around the same list held in newData.
            cusAdapter = new CustomAdapter(getActivity(), BasketFragment.this.newData, BasketFragment.this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(cusAdapter);

        }
    }

    //function to set static boolean in dash board so that i can know when to prevent backpressed as webservice is running
    @Override
    public void setIsWebserviceRunning(boolean isRunning) {
        // The field is static, so the value is shared with DashBoardActivity and with every other
        // instance.
        DashBoardActivity.isServiceRunning = isRunning;
    }

    @Override
    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void unClipService(ModelCoupons coupons, int position) {
        // A null coupon is ignored and no request is sent.
        if (coupons != null)
            presenter.unClipCoupon(coupons, position);
    }

    /**
     * This older Activity overload repeats the same cast, so titleUpdater refers to the host
     * whichever overload runs.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        //initializing interface with events to update title

        try {

            titleUpdater = (UpdateBasketTitle) activity;

        } catch (Exception ignored) {

        }

    }

}
