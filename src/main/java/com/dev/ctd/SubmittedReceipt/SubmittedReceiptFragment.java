/*
 * Shows the user's submitted receipts. Page 0 loads on creation with the top progress bar, and
 * later pages load through an endless scroll listener with the bottom one. It implements the
 * contract View for SubmittedPresenter and appends each delivered page to one list shared with
 * CustomAdapterReceipt. When the adapter asks to resubmit a receipt, the receipt is kept in a
 * field and camera and storage permissions are requested if needed. CameraActivity then opens with
 * the receipt's id.
 */
package com.dev.ctd.SubmittedReceipt;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.Constants;
import com.dev.ctd.ScanRecipt.Camera.CameraActivity;
import com.dev.ctd.Wallet.EndlessRecyclerViewScrollListener;
import com.dev.ctd.R;

import java.util.ArrayList;
import java.util.List;

public class SubmittedReceiptFragment extends Fragment implements SubmittedReceiptContract.View, CustomAdapterReceipt.permissionsToOpenCamera {

    SubmittedPresenter presenter;
    /**
     * This is the same list object the adapter holds, so appending here changes the adapter's data
     * directly.
     */
    private List<ModelReceipt> mListReceipt;
    private CustomAdapterReceipt adapter;
    /**
     * Set true by the presenter while a request is in flight and false when it ends.
     */
    private boolean isServiceRunning = false;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Kept between the permission request and its result, since onRequestPermissionsResult
     * receives no receipt.
     */
    private ModelReceipt modelrec;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgress;
    @BindView(R.id.progressBarBottom)
    ProgressBar mProgressBottom;
    @BindView(R.id.noDataView)
    LinearLayout noDataView;

    /**
     * Collects only the permissions not yet granted. If none are missing, the camera opens at
     * once; otherwise they are requested with code 100 and the result arrives in
     * onRequestPermissionsResult.
     */
    private void askForPermission(ModelReceipt modelrec) {
        int resultCamera = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        int resultStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (resultCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (resultStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
        } else {
            openCameraActivity(modelrec);
        }
    }

    @Override
    public String getAuthCode() {
        // Returns an empty string when no auth code is stored.
        return Constants.getSharedPreferences(getActivity()).getString(Constants.AUTH_CODE, "");
    }

    @Override
    public void hideLoader(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideNoDataView() {
        noDataView.setVisibility(View.INVISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submitted_receipt, container, false);
        // The presenter and the bindings must exist before loadPage below, which touches the
        // progress views.
        presenter = new SubmittedPresenter(this);
        ButterKnife.bind(this, view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                presenter.loadPage(page, mProgressBottom);
            }
        };
        presenter.loadPage(0, mProgress);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(scrollListener);
        Constants.FireBaseAnalytics(getActivity(),R.string.SubmittedRecieptsScreen);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try{
            List<Integer> grantResultList = new ArrayList<>();
            // Copies the results into a list so that contains can test for any denial.
            for (int n : grantResults) {
                grantResultList.add(n);
            }
            // An empty result array (an interrupted request) does not open the camera.
            if (requestCode == 100 && grantResults.length > 0 && !grantResultList.contains(PackageManager.PERMISSION_DENIED)) {
                openCameraActivity(modelrec);
            } else {
                // Any other request code also lands here and shows the toast.
                Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
        }
    }

    @Override
    public void openPermissions(ModelReceipt modelReceipt) {
        try{
            this.modelrec = modelReceipt;
            // Below Android 6.0 permissions are granted at install, so the camera opens without
            // asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                askForPermission(modelReceipt);
            } else {
                openCameraActivity(modelReceipt);
            }
        }catch (Exception e) {
        }
    }

    @Override
    public void setDataToAdapter(List<ModelReceipt> listReceipt) {
        if (listReceipt == null)
            return;
        // The first non-null page creates the adapter around that list. Later pages are appended
        // to it, the adapter is notified, and the list scrolls down by 70 pixels.
        if (adapter == null) {
            mListReceipt = listReceipt;
            adapter = new CustomAdapterReceipt(getActivity(), mListReceipt, this);
            recyclerView.setAdapter(adapter);
        } else {
            mListReceipt.addAll(listReceipt);
            adapter.setArray(mListReceipt);
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollBy(0, 70);
        }
    }

    @Override
    public void setIsServiceRunning(boolean status) {
        isServiceRunning = status;
    }

    @Override
    public void showError(@StringRes int error) {
        try{
            // getString throws once the fragment is detached, for example when a reply arrives
            // after the user has left; the catch then drops the message.
            Toast.makeText(getActivity(), getString(error), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
        }
    }

    @Override
    public void showLoader(View view) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoDataView() {
        noDataView.setVisibility(View.VISIBLE);
    }

    private void openCameraActivity(ModelReceipt modelReceipt) {
        try {
            Intent i = new Intent(getActivity(), CameraActivity.class);
            // The receipt's scanreceipt_id travels under the "re_submit" extra.
            i.putExtra("re_submit", modelReceipt.scanreceipt_id);
            startActivity(i);
        } catch (Exception e) {
        }
    }
}
