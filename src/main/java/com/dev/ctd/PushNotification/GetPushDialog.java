/*
 * Shows a dialog-style screen whose message is the "data" string extra of the intent that started
 * it. The OK button closes the screen, and clicks on the parent view are received but do nothing.
 */
package com.dev.ctd.PushNotification;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.R;

public class GetPushDialog extends Activity {

    @BindView(R.id.e_desc)
    TextView description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_push_dialog);
        ButterKnife.bind(this);
        // ButterKnife.bind must run before this line, because description stays null until then.
        description.setText(getIntent().getStringExtra("data"));
    }

    @OnClick(R.id.ok)
    void onFinish() {
        finish();
    }

    /**
     * Claims clicks on the parent view without doing anything, so tapping there leaves the dialog
     * open.
     */
    @OnClick(R.id.parent)
    void onParentClick() {

    }
}
