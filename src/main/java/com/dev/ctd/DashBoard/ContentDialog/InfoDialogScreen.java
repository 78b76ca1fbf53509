/*
 * Shows a popup as a dialog-style activity: onCreate binds the views, builds the presenter and
 * passes it the popup from Constants.getPopupInfo, which comes back through setDataInDialog to
 * fill the banner, title, description and button text. Tapping the open button asks the presenter
 * to route the popup, which calls back into openLinkInWebView or viewCouponDetail; each of those
 * starts the next screen and finishes this one. Tapping the root layout or the close view finishes
 * it as well.
 */
package com.dev.ctd.DashBoard.ContentDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.CouponDetail.CouponDetailActivity;
import com.dev.ctd.DynamicImageView;
import com.dev.ctd.ModelPopup;
import com.dev.ctd.R;
import com.dev.ctd.WebView.WebViewActivity;
import com.squareup.picasso.Picasso;

public class InfoDialogScreen extends Activity implements InfoDialogContract.View {

    @BindView(R.id.open)
    Button mOpen;
    @BindView(R.id.e_title)
    TextView mTitle;
    @BindView(R.id.e_desc)
    TextView mDesc;
    @BindView(R.id.logo)
    DynamicImageView mLogo;
    @BindView(R.id.parent)
    CoordinatorLayout mParent;
    @BindView(R.id.infoclipprogress)
    ProgressBar mProgress;

    private InfoDialogPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_dialog);

        // Binding must come before the presenter call below, because setDataInDialog writes
        // straight into the bound views.
        ButterKnife.bind(this);

        mPresenter = new InfoDialogPresenter(this);
        mPresenter.setModelPopUp(Constants.getPopupInfo(this));

        mOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handlePopupClick();
            }
        });

        // A tap on the root layout dismisses the dialog.
        mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.close_dialog)
    void onClose() {
        finish();
    }

    @Override
    public void openLinkInWebView(ModelPopup modelPopUp) {
        if (modelPopUp == null) return;
        Intent webView = new Intent(this, WebViewActivity.class);
        // The extras carry a popup marker under showResult, the popup's url_key as the link and
        // its title under list_name.
        webView.putExtra("showResult", "popup");
        webView.putExtra("link", modelPopUp.url_key);
        webView.putExtra("list_name", modelPopUp.title);
        startActivity(webView);
        finish();
    }

    @Override
    public void setDataInDialog(ModelPopup modelPopup) {
        // A banner string of five characters or fewer counts as having no image: the placeholder
        // is set and the dialog closes, so the texts are filled only when a usable banner is
        // present.
        if (modelPopup != null && modelPopup.banner_image.length() > 5) {
            mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(this).load(modelPopup.banner_image).fit().into(mLogo);
            mOpen.setText(modelPopup.button_text);
            mTitle.setText(modelPopup.title);
            mDesc.setText(modelPopup.short_description);
        } else {
            mLogo.setImageResource(R.drawable.ic_place_holder);
            finish();
        }
    }

    @Override
    public void viewCouponDetail(ModelPopup modelPopUp) {
        if(modelPopUp == null) return;
        Intent couponDetailIntent = new Intent(this, CouponDetailActivity.class);
        couponDetailIntent.putExtra("coupon_id", modelPopUp.coupon_id);
        // Only coupon_id is passed; setFlags replaces any launch flags with
        // FLAG_ACTIVITY_NEW_TASK.
        couponDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(couponDetailIntent);
        finish();
    }
}
