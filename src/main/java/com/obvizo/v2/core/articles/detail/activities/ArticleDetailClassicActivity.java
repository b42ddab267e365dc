package com.obvizo.v2.core.articles.detail.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * The article chosen in a list: its image, title, infos and summary. The list gives the ids of
 * its articles ("items_ids"), the position of the chosen one ("selectedItem") and its section
 * ("sectionIndex"); the article is the one the DataManager loaded for the list.
 */
public class ArticleDetailClassicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_detail_classic_activity);
        String sectionId = getIntent().getStringExtra("sectionIndex");
        ArrayList<String> itemsIds = getIntent().getStringArrayListExtra("items_ids");
        int selectedItem = getIntent().getIntExtra("selectedItem", 0);

        CommonNavbar navbar = findViewById(R.id.article_detail_navbar);
        navbar.setTitle(Settings.getGbsettingsSectionsTitle(sectionId), false);
        navbar.showBackButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GBItem item = itemsIds != null && selectedItem >= 0 && selectedItem < itemsIds.size()
                ? DataManager.instance().getItemByIdInCache(itemsIds.get(selectedItem)) : null;
        if (item instanceof GBArticle) {
            GBArticle article = (GBArticle) item;
            ((TextView) findViewById(R.id.article_detail_title)).setText(article.getTitle());
            ((TextView) findViewById(R.id.article_detail_infos)).setText(article.formatSubtitle(sectionId));
            ((TextView) findViewById(R.id.article_detail_summary)).setText(article.getSummary());
            DataManager.instance().loadItemImage(article.getLargeThumbnail(), (ImageView) findViewById(R.id.article_detail_image), null);
        }
    }
}
