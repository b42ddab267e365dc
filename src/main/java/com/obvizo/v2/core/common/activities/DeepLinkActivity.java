package com.obvizo.v2.core.common.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * Opens the app from an external link (the app's custom scheme or a web link of the app): the
 * screen that the link leads to (GBLinkNavigationController.openLinkScheme), else the navigation root.
 */
public class DeepLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("externalLinkIntentData");
        GBLinkScheme linkScheme = GBLinksManager.instance().translateLink(link, GBLinkContextBundle.createWebviewContext(this, link, null));
        Intent intent = NavigationAndDetailsFactory.getNavigationIntent(this, null);
        if (linkScheme != null) {
            GBLinkNavigationController.openLinkScheme(this, linkScheme);
        } else if (intent != null) {
            startActivity(intent);
        }
        finish();
    }
}
