/*
 * Opens an item's Disqus comment thread in a web view under a navbar with a back button.
 * startActivity builds the embed address from the forum shortname, the item's address and its
 * identifier, and passes it with the title as intent extras. onCreate builds the layout in code
 * and then loads that address.
 */
package com.obvizo.v2.core.comments.disqus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.activities.GBNavbarActivity;

import com.obvizo.v2.core.common.navbar.views.CommonNavbar;

/**
 * The Disqus comments of an item, the Disqus page of its thread (the site's shortname, the item's
 * address and identifier) in a web view under the navbar.
 */
public class DisqusCommentsActivity extends GBNavbarActivity {

    public static void startActivity(Activity activity, String sectionId, String shortname, String url, String title, String identifier) {
        Intent intent = new Intent(activity, DisqusCommentsActivity.class);
        intent.putExtra("sectionId", sectionId);
        // appendQueryParameter encodes each value. When identifier is null, the item's address is
        // used as the thread identifier, so t_i equals t_u.
        intent.putExtra("url", Uri.parse("https://disqus.com/embed/comments/").buildUpon()
                .appendQueryParameter("f", shortname).appendQueryParameter("t_u", url)
                .appendQueryParameter("t_i", identifier != null ? identifier : url).build().toString());
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        CommonNavbar navbar = new CommonNavbar(this);
        navbar.setTitle(getIntent().getStringExtra("title"), false);
        navbar.showBackButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(navbar);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A height of 0 with weight 1 makes the web view fill all the height the navbar leaves.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
