/*
 * Shows a web page under a toolbar with an up arrow. onCreate takes the toolbar text from title()
 * and the address from page(), so a subclass changes only those two methods to show another page.
 */
package com.dev.ctd.TermsAndConditions;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dev.ctd.Constants;
import com.dev.ctd.R;

/**
 * Shows the Terms of Use page.
 */
public class TermsOfUseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The activity title is blanked because the text goes into the toolbar's own toolbar_title
        // view instead.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title());
        WebView webView = findViewById(R.id.webview);
        // With a WebViewClient set, links and redirects load inside this view rather than in an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(page());
    }

    int title() {
        return R.string.terms_of_use;
    }

    String page() {
        return Constants.TERMS_OF_USE;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
