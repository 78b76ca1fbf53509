/*
 * Checks that the web page screen loads the URL and shows the toolbar title selected by the
 * "showResult" extra. assertLoads builds a fresh screen from the given intent and reads the last
 * URL recorded by the WebView's shadow together with the toolbar title text.
 */
package com.dev.ctd.WebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dev.ctd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static void assertLoads(String url, String title, Intent intent) {
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(title, ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void loadsThePageEachCallerAsksFor() {
        assertLoads("https://coupons-app.example/about.html", "About Us", new Intent().putExtra("showResult", "about"));
        assertLoads("https://coupons-app.example/howitworks.html", "How it Works", new Intent().putExtra("showResult", "howitworks"));
        // With "link", the link extra is loaded exactly as given and the title is "Banner".
        assertLoads("http://127.0.0.1/pages/offer.html", "Banner",
                new Intent().putExtra("showResult", "link").putExtra("link", "http://127.0.0.1/pages/offer.html"));
        // With "popup", the link extra is appended as the last path segment under the popup path,
        // for example "laundry-week", and list_name becomes the title.
        assertLoads("https://coupons-app.example/ae/popup/laundry-week", "Laundry Week",
                new Intent().putExtra("showResult", "popup").putExtra("link", "laundry-week").putExtra("list_name", "Laundry Week"));
        // With "notification", the link extra is loaded unchanged and list_name becomes the title.
        assertLoads("http://127.0.0.1/pages/list.html", "Groceries", new Intent().putExtra("showResult", "notification")
                .putExtra("list_name", "Groceries").putExtra("link", "http://127.0.0.1/pages/list.html"));
    }
}
