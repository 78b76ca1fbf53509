/*
 * Hosts the wallet screen in its own activity, with the content from activity_wallet and a toolbar
 * titled My Wallet with an up arrow. Both the system back key and the up arrow go through
 * onBackPressed, which leaves the decision to Constants.onBackLogic along with the shared running
 * flag.
 */
package com.dev.ctd.Wallet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;

/**
 * Holds WalletFragment for screens outside the dashboard, such as a wallet notification.
 */
public class WalletActivity extends AppCompatActivity {

    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.my_wallet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // The flag is set by WalletFragment while the balance loads.
        Constants.onBackLogic(this, DashBoardActivity.isServiceRunning);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        setToolBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed through onBackPressed so it follows the same rule as the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
