/*
 * Base for horizontally paged article lists that opens the detail screen on a cell click and, when
 * that screen finishes, scrolls to the page it reports. The click handler picks the detail
 * activity from the section template, sends the loaded item ids, the clicked position and a flag
 * asking for the page back, and starts the activity for a result. onActivityResult reads the
 * result code as a page position, scrolls the recycler view to it and moves the dot indicator to
 * match.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.common.fragments.AbsBaseListHorizontalFragment;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

import java.util.ArrayList;
import java.util.List;

public abstract class ArticleBaseListHorizontalFragment extends AbsBaseListHorizontalFragment {

    /**
     * Lets onActivityResult tell the detail screen's result from other results reaching this
     * fragment.
     */
    protected static final int ACTIVITY_DETAIL_REQUEST = 555;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int cellPosition) {
        // Gives -1 when the clicked object is not among the loaded items.
        int selectPosition = getmItemsList().indexOf(indicator.getObjectData());

        TemplateType detailTemplate = Settings.getGbsettingsSectionsDetailTemplate(mSectionId);
        Intent detailIntent;

        if (detailTemplate == TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
            detailIntent = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);
        } else if (detailTemplate == TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {
            detailIntent = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);
        } else if (detailTemplate == TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {
            detailIntent = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);
        } else {
            detailIntent = new Intent(getActivity(), ArticleDetailClassicActivity.class);
        }

        ArrayList<String> listItemsIds = new ArrayList<>();
        List<GBItem> listItems = getmItemsList();
        for (GBItem item : listItems) {
            if (item != null && !item.getType().equals("facebooknativead")) {
                listItemsIds.add(item.getId());
            }
        }
        detailIntent.putStringArrayListExtra("items_ids", listItemsIds);
        detailIntent.putExtra("subsectionIndex", mSubsectionIndex);
        detailIntent.putExtra("selectedItem", selectPosition);
        detailIntent.putExtra("sectionIndex", mSectionId);
        // Asks the detail screen to report the page in its result.
        detailIntent.putExtra("pageNumberReturn", true);

        Activity activity = getActivity();
        // Started through the fragment so the result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(detailIntent, ACTIVITY_DETAIL_REQUEST);
        activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation,
                R.anim.activity_forward_exit_lateral_animation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_DETAIL_REQUEST) {
            // The detail screen returns the page to scroll to as the result code
            if (resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
                // RESULT_OK (-1) and RESULT_CANCELED (0) are excluded above, so page 0 cannot come
                // back as itself; -555 stands for it. A result code of 4 scrolls to page 4, -555
                // scrolls to 0, and a cancel does nothing.
                int position = resultCode;
                if (resultCode == -555){
                    position = 0;
                }
                getRecyclerView().scrollToPosition(position);
                // Keeps the dots in step with the page just scrolled to.
                getRecyclerPagerIndicatorDots().selectOnDotPageSelected(position);
            }
        }
    }

}
