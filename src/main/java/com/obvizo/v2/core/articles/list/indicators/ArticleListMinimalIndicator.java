/*
 * Binds an article to a page of the minimal lists, using an inflated layout rather than a custom
 * view class. initCell applies the section's background colour and its title and infos fonts once,
 * and shows the image view only in PICTURE mode. refreshCell then sets the title and formatted
 * infos on each bind and loads the large thumbnail only in PICTURE mode. The mode is fixed for
 * each indicator by the adapter that creates it.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.CommonConstants.MinimalMode;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * Binds one article to a page of the minimal lists: its title and infos over its large picture
 * (PICTURE mode) or over the section's cell colour (COLOR mode).
 */
public class ArticleListMinimalIndicator extends GBRecyclerViewIndicator<View, GBArticle, CommonListCellBaseUIParameters> {

    private final MinimalMode mMinimalMode;

    public ArticleListMinimalIndicator(GBArticle article, MinimalMode minimalMode) {
        super(article);
        mMinimalMode = minimalMode;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false, since the list adds the view itself; the parent is
        // still passed so the layout's params apply.
        return LayoutInflater.from(context).inflate(R.layout.article_list_minimal_cell, parent, false);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters parameters) {
        View cell = holder.getView();
        cell.setBackgroundColor(parameters.mCellBackgroundColor);
        ((GBTextView) cell.findViewById(R.id.article_minimal_title)).setGBSettingsFont(parameters.mTitleFont);
        ((GBTextView) cell.findViewById(R.id.article_minimal_infos)).setGBSettingsFont(parameters.mSubtitleFont);
        // In COLOR mode the image view is GONE, so the page shows the background colour set above.
        cell.findViewById(R.id.article_minimal_image).setVisibility(mMinimalMode == MinimalMode.PICTURE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int columnPosition) {
        View cell = holder.getView();
        ((GBTextView) cell.findViewById(R.id.article_minimal_title)).setText(getObjectData().getTitle());
        ((GBTextView) cell.findViewById(R.id.article_minimal_infos)).setText(getObjectData().formatSubtitle(parameters.mSectionId));
        // COLOR mode loads no image at all, because the image view was hidden in initCell.
        if (mMinimalMode == MinimalMode.PICTURE) {
            DataManager.instance().loadItemImage(getObjectData().getLargeThumbnail(), (ImageView) cell.findViewById(R.id.article_minimal_image), parameters.mDefaultBitmap);
        }
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        return new CommonListCellBaseUIParameters().generateParameters(sectionId);
    }
}
