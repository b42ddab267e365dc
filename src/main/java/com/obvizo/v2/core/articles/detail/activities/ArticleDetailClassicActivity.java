/*
 * Builds the swipeable article pager from the intent. onCreate resolves the ids through the
 * DataManager's detail cache into mArticles, works out which article opens first, adds the navbar
 * and places the toolbar, then attaches the pager adapter. mArticles and mPager are the shared
 * state: getShownArticle reads the current page from them, and both the toolbar refresh on each
 * page change and the toolbar clicks act on that article.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarUp;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of a list, one page each, opened on the chosen one; swiping moves to the next or
 * previous article. The list gives the ids of its articles ("items_ids"), the position of the
 * chosen one ("selectedItem") and its section ("sectionIndex"); the articles are those the
 * DataManager loaded for the list. The section's toolbar (share, favorite, comment) acts on the
 * shown article: above the article for the "toolbar up" template, under it for the others. With
 * "pageNumberReturn", the screen gives the shown page back as its result code (-555 for the first).
 */
public class ArticleDetailClassicActivity extends AppCompatActivity implements AbstractToolbar.CommonToolbarListener {

    protected String mSectionId;
    protected final List<GBArticle> mArticles = new ArrayList<>();
    protected ViewPager mPager;
    protected ArticleDetailToolbarUp mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_detail_classic_activity);
        mSectionId = getIntent().getStringExtra("sectionIndex");
        ArrayList<String> itemsIds = getIntent().getStringArrayListExtra("items_ids");
        int selectedItem = getIntent().getIntExtra("selectedItem", 0);
        // The chosen item's place among the articles kept (the ids may name other items)
        int selectedArticle = 0;
        // A missing id list leaves mArticles empty; ids whose cached item is absent or not an
        // article are dropped.
        for (int i = 0; itemsIds != null && i < itemsIds.size(); i++) {
            GBItem item = DataManager.instance().getItemFromCacheForDetails(itemsIds.get(i));
            if (item instanceof GBArticle) {
                // For ids [article a, video v, article b, article c] and selectedItem 2: a sets 0,
                // v is skipped, b sets 1, and c comes after the choice, so the pager opens b at
                // page 1. If the chosen id is not an article, the last article before it opens, or
                // the first article when none comes before it.
                if (i <= selectedItem) {
                    selectedArticle = mArticles.size();
                }
                mArticles.add((GBArticle) item);
            }
        }

        CommonNavbar navbar = findViewById(R.id.article_detail_navbar);
        navbar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), false);
        navbar.showBackButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mToolbar = new ArticleDetailToolbarUp(this);
        mToolbar.initUI(this, mSectionId, this);
        // Only the toolbar up template puts the toolbar above the article; every other template
        // puts it below.
        boolean toolbarOnTop = Settings.getGbsettingsSectionsDetailTemplate(mSectionId) == TemplateType.ARTICLE_DETAIL_TOOLBARUP;
        ((ViewGroup) findViewById(toolbarOnTop ? R.id.article_detail_toolbar_top : R.id.article_detail_toolbar_bottom)).addView(mToolbar);

        mPager = findViewById(R.id.article_detail_pager);
        mPager.setAdapter(new ArticlesPagerAdapter());
        // Each swipe refreshes the toolbar for the newly shown article.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshToolbar();
            }
        });
        mPager.setCurrentItem(selectedArticle, false);
        // Opening on page 0 changes no page, so onPageSelected need not fire; this call sets the
        // toolbar for the first article shown.
        refreshToolbar();
    }

    protected GBArticle getShownArticle() {
        // With no articles there is no page to read, so null is returned and the toolbar code does
        // nothing.
        return mArticles.isEmpty() ? null : mArticles.get(mPager.getCurrentItem());
    }

    protected void refreshToolbar() {
        GBArticle article = getShownArticle();
        if (article != null) {
            mToolbar.setFavoriteSelected(DataManager.instance().isFavorite(article));
            // Share is enabled only for an article with a valid url. The comment button below
            // shows only when comments are enabled and have a valid url, and it carries the
            // article's comment count.
            mToolbar.setShareEnabled(Utils.isStringValid(article.getUrl()));
            mToolbar.showCommentButton(article.isCommentsEnabled() && Utils.isStringValid(article.getCommentsUrl()), article.getNbComments());
        }
    }

    @Override
    public void notifyToolbarButtonClicked(CommonToolbarItem toolbarItem) {
        GBArticle article = getShownArticle();
        if (article == null) {
            return;
        }
        switch (toolbarItem.getType()) {
            case SHARE:
                IntentUtils.share(this, article.getTitle(), article.getUrl(), article.getId(), mSectionId);
                break;
            case FAVORITE:
                // Toggles the favorite. Only adding is tracked in the stats, and the refresh after
                // it updates the favorite button.
                if (DataManager.instance().isFavorite(article)) {
                    DataManager.instance().deleteFavorite(article);
                } else {
                    DataManager.instance().addFavorite(article, mSectionId);
                    StatsManager.getInstance().trackItemFavorite(article, mSectionId, Settings.getGbsettingsSectionsTitle(mSectionId));
                }
                refreshToolbar();
                break;
            case COMMENT:
                CommentListActivity.startActivity(this, mSectionId, article.getCommentsUrl(), article.getCommentsPostUrl(), article.getId(), article.getTitle());
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // mPager is null when finish runs before onCreate reaches the pager; then no result is
        // set.
        if (getIntent().getBooleanExtra("pageNumberReturn", false) && mPager != null) {
            // Page 0 would give result code 0, the value of RESULT_CANCELED, so the first page
            // goes back as -555; page 3 goes back as 3.
            setResult(mPager.getCurrentItem() == 0 ? -555 : mPager.getCurrentItem());
        }
        super.finish();
    }

    /**
     * One page per article: its image, title, infos and summary.
     */
    private class ArticlesPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mArticles.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GBArticle article = mArticles.get(position);
            // Inflated without attaching, then added to the container by hand. The page itself is
            // returned as the key, which isViewFromObject matches by identity and destroyItem
            // removes.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.article_detail_page, container, false);
            ((TextView) page.findViewById(R.id.article_detail_title)).setText(article.getTitle());
            ((TextView) page.findViewById(R.id.article_detail_infos)).setText(article.formatSubtitle(mSectionId));
            ((TextView) page.findViewById(R.id.article_detail_summary)).setText(article.getSummary());
            DataManager.instance().loadItemImage(article.getLargeThumbnail(), (ImageView) page.findViewById(R.id.article_detail_image), null);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
