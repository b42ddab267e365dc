package com.obvizo.v2.core.notifications.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * Opens the link of a push notification, or the navigation root when the link can't be opened.
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (!GBLinksManager.instance().processLink(this, url, getIntent().getStringExtra("sectionId"))) {
            Intent intent = NavigationAndDetailsFactory.getNavigationIntent(this, null);
            if (intent != null) {
                startActivity(intent);
            }
        }
        finish();
    }
}
