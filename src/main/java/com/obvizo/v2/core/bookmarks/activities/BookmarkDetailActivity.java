package com.obvizo.v2.core.bookmarks.activities;

import android.content.Intent;
import android.os.Bundle;

import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBVideo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A bookmarked article, opened from the bookmarks list: the bookmarked articles, swiped as in an
 * article section. A bookmarked place opens in the place detail of its section, a video in the video detail.
 */
public class BookmarkDetailActivity extends ArticleDetailClassicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String selectedId = getIntent().getStringArrayListExtra("items_ids").get(getIntent().getIntExtra("selectedItem", 0));
        for (Map.Entry<GBItem, String> favorite : DataManager.instance().getFavorites().entrySet()) {
            if (!favorite.getKey().getId().equals(selectedId)) {
                continue;
            }
            List<GBItem> items = Collections.singletonList(favorite.getKey());
            Intent detail = favorite.getKey() instanceof GBMaps ? NavigationAndDetailsFactory.createMapDetailIntent(favorite.getValue(), items, 0, this)
                    : favorite.getKey() instanceof GBVideo ? NavigationAndDetailsFactory.createVideoDetailIntent(favorite.getValue(), items, 0, this) : null;
            if (detail != null) {
                startActivity(detail);
                finish();
            }
        }
    }
}
