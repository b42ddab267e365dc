/*
 * Supplies the pages of an articles section to a fragment state pager through
 * GBFragmentStatePagerAdapter, which receives the section id, the template and the ARTICLE module
 * type. createFragmentTemplate maps the template to the fragment that draws that kind of list and
 * passes along the section id and the subsection index. Several templates share a fragment: the
 * two minimal ones differ only by mode, and the three row templates differ only by the template
 * the fragment keeps. adapterPosition takes no part in the choice.
 */
package com.obvizo.v2.core.articles.list.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.articles.list.fragments.ArticleListClassicFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListImmersiveFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListMinimalFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListSlideshowFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListVisuelsFragment;
import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

/**
 * The pages of an articles section, one per subsection: the list of the section's template.
 */
public class ArticlesListPagerAdapter extends GBFragmentStatePagerAdapter {

    private static final String TAG = ArticlesListPagerAdapter.class.getSimpleName();

    public ArticlesListPagerAdapter(FragmentManager fm, String sectionId, TemplateType templateType) {
        super(fm, sectionId, templateType, ModuleType.ARTICLE);
    }

    /**
     * A template with no list gets a NotFoundFragment, so the pager still has its page.
     */
    @Override
    public Fragment createFragmentTemplate(String sectionId, int index, TemplateType templateType, int adapterPosition) {
        if (templateType == TemplateType.ARTICLE_LIST_VISUELS) {
            return ArticleListVisuelsFragment.newInstance(sectionId, index);
        }
        // Both minimal templates share one fragment, and the mode picks the look: MINIMAL_PHOTOS
        // becomes PICTURE and MINIMAL_COLOR becomes COLOR.
        if (templateType == TemplateType.ARTICLE_LIST_MINIMAL_PHOTOS || templateType == TemplateType.ARTICLE_LIST_MINIMAL_COLOR) {
            return ArticleListMinimalFragment.newInstance(sectionId, index,
                    templateType == TemplateType.ARTICLE_LIST_MINIMAL_PHOTOS ? CommonConstants.MinimalMode.PICTURE : CommonConstants.MinimalMode.COLOR);
        }
        if (templateType == TemplateType.ARTICLE_LIST_IMMERSIVE) {
            // The immersive fragment's factory sits on its Kotlin companion object, hence the
            // Companion access.
            return ArticleListImmersiveFragment.Companion.newInstance(sectionId, index);
        }
        // The three row templates share one fragment, which stores the template in its arguments
        // so its adapter can pick the row cells.
        if (templateType == TemplateType.ARTICLE_LIST_CLASSIC || templateType == TemplateType.ARTICLE_LIST_CLASSIC_UNE
                || templateType == TemplateType.ARTICLE_LIST_CHECKERBOARD) {
            return ArticleListClassicFragment.newInstance(sectionId, index, templateType);
        }
        if (templateType == TemplateType.ARTICLE_LIST_SLIDESHOW) {
            return ArticleListSlideshowFragment.newInstance(sectionId, index);
        }
        // Any other template ends here, including a null one, since every == check above fails for
        // null; a warning naming the section is logged each time.
        GBLog.w(TAG, "Cannot instanciate list template for section" + sectionId);
        return NotFoundFragment.newInstance(sectionId);
    }
}
