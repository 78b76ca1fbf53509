/*
 * Hosts the submitted-receipts layout under a toolbar with a custom title and a back arrow; Back
 * and the toolbar arrow both go through Constants.onBackLogic.
 */
package com.dev.ctd.SubmittedReceipt;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;

public class SubmittedReceiptActivity extends AppCompatActivity {

    private void setUpToolbar() {
        Toolbar mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        // Clears the action bar's own title so that only the custom toolbar_title text shows.
        setTitle("");
        TextView mTitle = findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.reciept);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    public void onBackPressed() {
        // Passes DashBoardActivity's static running flag, not the fragment's own isServiceRunning.
        Constants.onBackLogic(this, DashBoardActivity.isServiceRunning);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitted_receipt);
        setUpToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so each selection counts as handled even when it is not
        // home.
        return true;
    }
}
