/*
 * Screen that sets up a toolbar titled from my_savings with an up arrow. Both the system back key
 * and the up arrow go to Constants.onBackLogic, along with DashBoardActivity's running flag.
 * ButterKnife.bind must follow setContentView so the title view exists when setToolBar writes to
 * it.
 */
package com.dev.ctd.Savings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;

public class SavingsActivity extends AppCompatActivity {
    @BindView(R.id.toolbar_title) TextView toolbarTittle;
    
    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbarTittle.setText(R.string.my_savings);
        // setSupportActionBar just above installs the action bar that these calls use.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    
    @Override
    public void onBackPressed() {
        Constants.onBackLogic(this, DashBoardActivity.isServiceRunning);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savings);
        ButterKnife.bind(this);
        setToolBar();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled like the back key, the item is still passed to the superclass,
        // and the superclass's result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
