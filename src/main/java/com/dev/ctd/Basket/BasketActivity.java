/*
 * Hosts the basket screen and keeps its toolbar title in step with the stored clipped coupons,
 * showing the my_basket string plus the count in parentheses. The title is recomputed in onResume
 * and again whenever a fragment calls updateBasket after an unclip. Both the back button and the
 * toolbar home arrow go through Constants.onBackLogic, which is handed the dashboard's static
 * service-running flag.
 */
package com.dev.ctd.Basket;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;

import java.util.List;

public class BasketActivity extends AppCompatActivity implements UpdateBasketTitle {


    @BindView(R.id.toolbar_title)
    TextView toolbarTittle;

    @Override
    public void onBackPressed() {
        // DashBoardActivity.isServiceRunning is the static flag BasketFragment sets true while an
        // unclip request is in flight.
        Constants.onBackLogic(this, DashBoardActivity.isServiceRunning);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the action bar's own title so that only the bound toolbar_title TextView shows
        // text.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Constants.FireBaseAnalytics(this, R.string.MyBasketScreen);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is routed through onBackPressed so it follows the same back logic as the
        // hardware button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With 3 clipped coupons the title becomes my_basket followed by " (3)". A null or empty
        // list gives the plain my_basket string.
        List<ModelCoupons> cpns = Constants.getClippedCoupons(BasketActivity.this);
        if (cpns != null && cpns.size() != 0) {
            toolbarTittle.setText(getString(R.string.my_basket).concat(" (").concat(String.valueOf(cpns.size())).concat(")"));
        } else {
            toolbarTittle.setText(getString(R.string.my_basket));
        }
    }

    @Override
    public void updateBasket() {
        // This is the same computation as onResume. BasketFragment calls it after saving the
        // arrays returned by an unclip.
        List<ModelCoupons> cpns = Constants.getClippedCoupons(BasketActivity.this);
        if (cpns != null && cpns.size() != 0) {
            toolbarTittle.setText(getString(R.string.my_basket).concat(" (").concat(String.valueOf(cpns.size())).concat(")"));
        } else {
            toolbarTittle.setText(getString(R.string.my_basket));
        }
    }
}
