/*
 * Displays the inquiry page inside the app. After the same action bar setup as the other pages, it
 * loads the address from the inquiry_url string resource into the layout's WebView.
 */
package com.renlevio.calculatorapplication.webinq;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlevio.calculatorapplication.R;
import com.renlevio.calculatorapplication.common.BaseActivity;

/**
 * Web inquiry page: shows the inquiry form page in a WebView.
 */
public class WebInqActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webinq);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.icon);

        // 問い合わせページを画面内に表示する
        WebView webView = (WebView)findViewById(R.id.webview);
        // With a WebViewClient set, links tapped within the page load in this WebView instead of
        // being passed to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getResources().getString(R.string.inquiry_url));
    }
}
