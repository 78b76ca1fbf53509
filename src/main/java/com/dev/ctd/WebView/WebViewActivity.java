/*
 * Shows a web page in a WebView under a toolbar title, choosing the page and title from the
 * launching intent's "showResult" extra. onCreate sets the layout and binds webView and
 * progressBar. It then sets up the toolbar, which assigns mTitle, and only after that dispatches
 * on the intent, because the dispatch writes to mTitle. While a page loads the progress bar is
 * visible, and it is hidden when loading ends. The toolbar's up button closes the activity.
 */
package com.dev.ctd.WebView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dev.ctd.R;

public class WebViewActivity extends AppCompatActivity {
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private TextView mTitle;
    private void settingToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the action bar's own title so that only the custom title view shows text.
        setTitle("");
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        // Default title, which stays if showResult matches none of the cases below.
        mTitle.setText("How it Works");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void showDesiredResultinWebView(Intent intent) {
        // Callers must supply a showResult string, since equalsIgnoreCase is called on it
        // directly. Matching ignores case, and a value that matches no case loads nothing.
        if (intent.getStringExtra("showResult").equalsIgnoreCase("howitworks")) {
            mTitle.setText("How it Works");
            openLinkInWebView("https://coupons-app.example/howitworks.html");
        } else if (intent.getStringExtra("showResult").equalsIgnoreCase("about")) {
            mTitle.setText("About Us");
            openLinkInWebView("https://coupons-app.example/about.html");
        } else if (intent.getStringExtra("showResult").equalsIgnoreCase("link")) {
            mTitle.setText("Banner");
            openLinkInWebView(intent.getStringExtra("link"));
        } else if (intent.getStringExtra("showResult").equalsIgnoreCase("popup")) {
            mTitle.setText(intent.getStringExtra("list_name"));
            // The link extra is appended to a fixed base path; for example, link "abc" loads that
            // base followed by "abc".
            openLinkInWebView("https://coupons-app.example/ae/popup/".concat(intent.getStringExtra("link")));
        } else if (intent.getStringExtra("showResult").equalsIgnoreCase("notification")) {
            mTitle.setText(intent.getStringExtra("list_name"));
            openLinkInWebView(intent.getStringExtra("link"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        settingToolBar();
        showDesiredResultinWebView(getIntent());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up navigation finishes the activity, and the item is still passed on to the
            // superclass.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * The settings are reapplied on every call, before the URL is loaded.
     */
    public void openLinkInWebView(String url) {
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
        // With a WebViewClient set, link navigations stay inside this WebView instead of leaving
        // for another app.
        webView.setWebViewClient(
                new WebViewClient()
                {
                    @Override
                    public void onPageFinished(WebView view, String url)
                    {
                        super.onPageFinished(view, url);
                        // INVISIBLE hides the bar but keeps its space in the layout.
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

}
