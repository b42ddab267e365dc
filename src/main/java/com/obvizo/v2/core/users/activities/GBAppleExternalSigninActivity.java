package com.obvizo.v2.core.users.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.users.data.GBAppleSigninManager;

/**
 * The web page of Sign in with Apple: it opens the authorize address of GBAppleSigninManager and
 * hands it each address the page goes to, until the backend's redirect tells how the sign-in
 * ended; leaving the page (back) cancels the sign-in.
 */
public class GBAppleExternalSigninActivity extends AppCompatActivity {

    /**
     * Opens the page over the screen shown, or in a new task when the app shows none.
     */
    public static void startActivity() {
        Activity foreground = GBApplication.getForegroundActivity();
        Context context = foreground != null ? foreground : GBApplication.getAppContext();
        Intent intent = new Intent(context, GBAppleExternalSigninActivity.class);
        if (foreground == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (GBAppleSigninManager.getInstance().onInterceptUrlRequest(request.getUrl().toString())) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(GBAppleSigninManager.getInstance().generateAppleSigninOAuthUrl());
    }

    @Override
    public void onBackPressed() {
        GBAppleSigninManager.getInstance().onCancelledSignin();
        super.onBackPressed();
    }
}
