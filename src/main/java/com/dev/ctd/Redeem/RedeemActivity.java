/*
 * Standalone screen titled "Select Retailer" with an up arrow. Both the up arrow and the back
 * button go through Constants.onBackLogic, which is given the dashboard's shared isServiceRunning
 * flag. The options menu has a basket action whose badge shows how many coupons are clipped.
 * Tapping it opens BasketActivity. onResume refreshes the badge whenever the screen comes back
 * into view.
 */
package com.dev.ctd.Redeem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Basket.BasketActivity;
import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;

import java.util.List;

public class RedeemActivity extends AppCompatActivity{
   
    /**
     * Badge inside the basket menu action. It is set in onCreateOptionsMenu and read in onResume.
     * If onResume runs before the menu exists, the field is still null and the exception is caught
     * there.
     */
    private TextView mNotificationCount;
    @BindView(R.id.toolbar_title)
    TextView toolbarTittle;
    @Override
    public void onBackPressed() {
        Constants.onBackLogic(this, DashBoardActivity.isServiceRunning);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeem);
        ButterKnife.bind(this);
        // setSupportActionBar must run before the two getSupportActionBar calls below, or they
        // return null.
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        toolbarTittle.setText("Select Retailer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Constants.FireBaseAnalytics(this, R.string.SelectRetailerScreen);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.select_retailers, menu);
            final MenuItem menuItem = menu.findItem(R.id.action_notification);
            View actionView = menuItem.getActionView();
            mNotificationCount = actionView.findViewById(R.id.txtCount2);
            List<ModelCoupons> clippedCoupons = Constants.getClippedCoupons(RedeemActivity.this);
            // If the clipped-coupon list is null, the badge keeps the text from its layout. The
            // check below then decides visibility from that text.
            if (clippedCoupons != null) {
                mNotificationCount.setText(String.valueOf(clippedCoupons.size()));
            }
            // The badge is hidden only when it reads exactly "0". For example, 3 clipped coupons
            // show "3", and 0 hide it. Nothing here makes it visible again; onResume does that.
            if (mNotificationCount.getText().toString().equals("0")) {
                mNotificationCount.setVisibility(View.INVISIBLE);
            }
            actionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RedeemActivity.this, BasketActivity.class);
                    startActivity(intent);
                }
            });
        }
        catch (Exception e){

        }

        // Returns true so the menu is still shown when the setup above threw and was caught.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Sends the toolbar up arrow through the same back logic as the hardware back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A null list or a null badge throws here and is caught below, which leaves the badge
            // as it was.
            List<ModelCoupons> clippedCoupons = Constants.getClippedCoupons(RedeemActivity.this);
            mNotificationCount.setText(String.valueOf(clippedCoupons.size()));
            // Unlike the menu setup, this also shows the badge again once the count goes from 0
            // back to a non-zero number.
            if (mNotificationCount.getText().toString().equals("0")) {
                mNotificationCount.setVisibility(View.INVISIBLE);
            } else {
                mNotificationCount.setVisibility(View.VISIBLE);
            }
        }
        catch(Exception e){

        }
    }

}
