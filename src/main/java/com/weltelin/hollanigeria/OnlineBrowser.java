package com.weltelin.hollanigeria;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at the extra "SITE" in a web view that keeps the links it follows, titled with the
 * extra "Name".
 */
public class OnlineBrowser extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        setTitle(getIntent().getStringExtra("Name"));
        web.loadUrl(getIntent().getStringExtra("SITE"));
    }
}
