package com.obvizo.v2.core.common.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;

/**
 * Opens the app from an external link (the app's custom scheme or a web link of the app): the
 * navigation root, on the section that the link's "section" parameter names.
 */
public class DeepLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("externalLinkIntentData");
        Intent intent = NavigationAndDetailsFactory.getNavigationIntent(this, null);
        if (intent != null) {
            String sectionId = link != null ? Utils.findParamInUrl(link, "[?&#!]section=([^&]+)", null) : null;
            if (sectionId != null) {
                intent.putExtra("sectionId", sectionId);
            }
            startActivity(intent);
        }
        finish();
    }
}
