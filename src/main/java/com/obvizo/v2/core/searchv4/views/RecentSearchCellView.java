package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

/**
 * View for recent search cell.
 */
public class RecentSearchCellView extends GBRelativeLayout {

    private GBTextView mSearchTextview;
    private View mDividerBottom;

    /**
     * Instantiates a new Recent search cell view.
     *
     * @param context the context
     */
    public RecentSearchCellView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.search_recent_cell,this,true);
    }

    /**
     * Instantiates a new Recent search cell view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public RecentSearchCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_recent_cell,this,true);
    }

    /**
     * Instantiates a new Recent search cell view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public RecentSearchCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.search_recent_cell,this,true);
    }

    /**
     * Init ui.
     *
     * @param uiParams the ui params
     */
    public void initUI(SearchCellUIParams uiParams) {
        // The children are looked up here, not in the constructor, so getSearchTextview returns
        // null until initUI runs.
        mSearchTextview = (GBTextView) findViewById(R.id.tv_cell_text);
        mDividerBottom = findViewById(R.id.divider_bottom);

        // Only the font color is applied here; the size and typeface are left to the layout.
        mSearchTextview.setTextColor(uiParams.mTitlefont.getColor());
        mDividerBottom.setBackgroundColor(uiParams.mDividerColor);
        setBackgroundColor(uiParams.mBackgroundColor);
        setIsRtl(uiParams.mIsRTL);
    }

    /**
     * Gets search textview.
     *
     * @return the search textview
     */
    public GBTextView getSearchTextview() {
        return mSearchTextview;
    }

    /**
     * UI Parameters for search cell.
     */
    public static class SearchCellUIParams extends BaseUIParameters {
        /**
         * The Title font.
         */
        public GBSettingsFont mTitlefont;
        /**
         * The Divider color.
         */
        public int mDividerColor;
        /**
         * The Background color.
         */
        public int mBackgroundColor;
        /**
         * The Is rtl.
         */
        public boolean mIsRTL;

        /**
         * Instantiates a new Search cell ui params with given section id.
         *
         * @param sectionId the section id
         */
        public SearchCellUIParams(String sectionId) {
            // This setting object is changed in place below.
            mTitlefont = Settings.getGbsettingsSectionsTitlefont(sectionId);
            // The size is set to 0, so the text size comes from elsewhere and not from the section
            // title font.
            mTitlefont.setSize(0);
            mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
            int bgColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId);
            float bgOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionId);
            // The list background opacity is merged into the color, so the cell needs no separate
            // alpha.
            mBackgroundColor = UiUtils.addOpacity(bgColor, bgOpacity);
            mIsRTL = Settings.getGbsettingsSectionsIsrtl(sectionId);
        }

        /**
         * Instantiates a new Search cell ui params.
         */
        public SearchCellUIParams() {
            // An empty constructor leaves every field at its default, including a null font, so
            // initUI would fail until mTitlefont is set.
            super();
        }

    }
}
