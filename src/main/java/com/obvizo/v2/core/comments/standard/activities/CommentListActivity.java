/*
 * Shows the comments of one item, fetched as JSON from a comments address passed in the starting
 * intent. onCreate sets up the navbar, the adapter and the empty-state text, then calls
 * loadComments. loadComments fetches on a new thread and hands the result back to the main thread,
 * where showComments fills the list or shows the empty text. A missing address, a status outside
 * 2XX, or a failure before the list is created all end in the empty text.
 */
package com.obvizo.v2.core.comments.standard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvizo.v2.core.common.activities.GBNavbarActivity;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.comments.standard.adapters.CommentListRecyclerAdapter;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBComment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of an item, loaded from its comments address: {"stat": "ok", "comments": [...]}.
 * The navbar shows the item's title.
 */
public class CommentListActivity extends GBNavbarActivity {

    private static final String TAG = CommentListActivity.class.getSimpleName();

    public static void startActivity(Activity activity, String sectionId, String commentsUrl, String postUrl, String itemId, String title) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("commentsUrl", commentsUrl);
        intent.putExtra("postUrl", postUrl);
        intent.putExtra("itemId", itemId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    private CommentListRecyclerAdapter mAdapter;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list_activity);
        CommonNavbar navbar = findViewById(R.id.comment_list_navbar);
        navbar.setTitle(getIntent().getStringExtra("title"), false);
        navbar.showBackButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmptyView = findViewById(R.id.comment_list_empty);
        mAdapter = new CommentListRecyclerAdapter(this, getIntent().getStringExtra("sectionId"));
        ((GBRecyclerView) findViewById(R.id.comment_list)).setGBAdapter(mAdapter);
        // This must come after mAdapter and mEmptyView are set, because for an invalid address
        // loadComments calls showComments right away.
        loadComments(getIntent().getStringExtra("commentsUrl"));
    }

    private void loadComments(final String url) {
        // An empty or invalid address skips the network and shows the empty text at once.
        if (!Utils.isStringValid(url)) {
            showComments(null);
            return;
        }
        // The handler posts to the main looper, so the views are only touched on the UI thread
        // even though the request runs on another thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<GBComment> comments = null;
                try {
                    HttpResult result = GBNetworkManager.instance().get(DataManager.getAbsoluteUrl(url), null);
                    if (result.is2XX()) {
                        // Reads the whole response body, then takes only its comments array. A
                        // body without that key throws JSONException, which is caught below.
                        JSONArray json = new JSONObject(Utils.getTextFromStream(result.getDownloadStream())).getJSONArray("comments");
                        // The list is created before parsing starts, so if one entry fails, the
                        // comments parsed before it are kept and shown.
                        comments = new ArrayList<>();
                        for (int i = 0; i < json.length(); i++) {
                            comments.add(new GBComment(json.getJSONObject(i)));
                        }
                    }
                } catch (Exception e) {
                    // Any failure is logged here. The list stays null unless parsing had already
                    // started.
                    GBLog.e(TAG, "Can't load the comments " + url, e);
                }
                // A final copy is needed because comments is reassigned, and the anonymous
                // Runnable can only capture final or effectively final locals.
                final List<GBComment> loaded = comments;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showComments(loaded);
                    }
                });
            }
        }).start();
    }

    private void showComments(List<GBComment> comments) {
        if (comments != null) {
            mAdapter.addListData(comments, true);
        }
        // A null list (no address, a failed request, or a status outside 2XX) and an empty list
        // both show the empty text. A null list also leaves the adapter untouched.
        mEmptyView.setVisibility(comments == null || comments.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
