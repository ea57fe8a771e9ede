/*
 * Creates a bare WebView as the whole content, loads the URL carried in the launching intent's
 * data, and sets the activity title to the page title whenever a page finishes loading. Without
 * intent data the view stays blank.
 */
package com.evtelix.ximei.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtelix.ximei.ui.activity.CommonBaseActivity;

/** Shows the page at the intent's data URL in a WebView. */
public class WebActivity extends CommonBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Setting a client keeps link navigation inside this WebView and provides the
        // onPageFinished hook.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setTitle(view.getTitle());
            }
        });
        setContentView(webView);
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getData().toString());
        }
    }
}
