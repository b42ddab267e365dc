/*
 * Gathers the list-cell display settings of one section into public fields, so a cell renderer can
 * read them from one object. generateParameters fills the fields from Settings lookups keyed by
 * the section id and returns the same instance. Until it is called, every field keeps its Java
 * default (null, 0 or false), so callers must run it before reading anything. hasHorizontalMargins
 * reads the margin fields that generateParameters sets.
 */
package com.obvizo.v2.core.common.cell_parameters;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.v2.data.SettingsConstants.ThumbFormat;
import com.obvizo.v2.data.SettingsConstants.ThumbPosition;

public class CommonListCellBaseUIParameters extends BaseUIParameters {

    public String mSectionId;
    public boolean mShowInfos;
    public boolean mShowSummary;
    public boolean mShowThumb;

    public GBSettingsFont mTitleFont;
    public GBSettingsFont mSubtitleFont;

    public int mCellBackgroundColor;
    public ThumbFormat mThumbFormat;
    public ThumbPosition mThumbPosition;
    public int mCesureOffset;
    public int mBorderColor;
    public SeparatorType mDividerType;
    public int mDividerColor;
    public boolean mIsRtl;
    public int mMarginLeft;
    public int mMarginTop;
    public int mMarginRight;
    public int mMarginBottom;
    public Bitmap mDefaultBitmap;
    public GBSettingsShadow mShadow;
    public GBSettingsShape mBackgroundShape;

    /**
     * Overwrites the fields on each call, so one instance can be refilled for another section. It
     * returns this so a call can be chained straight after construction.
     */
    public CommonListCellBaseUIParameters generateParameters(String itemSectionId) {

        mSectionId = itemSectionId;

        mShowInfos = Settings.getGbsettingsSectionsShowinfos(itemSectionId);
        Settings.getGbsettingsSectionsInfoscontenttype(itemSectionId, "");
        mShowSummary = Settings.getGbsettingsSectionsShowsummary(itemSectionId);
        mShowThumb = Settings.getGbsettingsSectionsShowthumb(itemSectionId);

        mTitleFont = Settings.getGbsettingsSectionsTitlefont(itemSectionId);
        mSubtitleFont = Settings.getGbsettingsSectionsSubtitlefont(itemSectionId);

        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(itemSectionId);

        // The opacity is folded into the background color by UiUtils.addOpacity rather than kept
        // in a field of its own. After this step, mCellBackgroundColor already holds the combined
        // value.
        float mBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(itemSectionId);
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, mBackgroundOpacity);

        mThumbFormat = Settings.getGbsettingsSectionsThumbformat(itemSectionId);
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(itemSectionId);

        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(itemSectionId);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(itemSectionId);

        mDividerType = Settings.getGbsettingsSectionsSeparatortype(itemSectionId);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(itemSectionId);

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(itemSectionId);

        // Looks up the section's default thumbnail through DataManager by its settings image URL.
        // When the lookup yields null, a bitmap of one flat light grey color is generated instead,
        // so mDefaultBitmap is not left null by this method.
        mDefaultBitmap = DataManager.instance().getSettingsBitmap(
                Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId));
        if (mDefaultBitmap == null) {
            mDefaultBitmap = UiUtils.generateColorBitmap(Color.parseColor("#F1F1F1"));
        }

        // All four margins are read with the same true flag and stored as ints, later used as
        // pixel paddings by the list fragments.
        mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(itemSectionId, true);
        mMarginTop = Settings.getGbsettingsSectionsMarginTop(itemSectionId, true);
        mMarginRight = Settings.getGbsettingsSectionsMarginRight(itemSectionId, true);
        mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(itemSectionId, true);
        mShadow = Settings.getGbsettingsSectionsShadow(itemSectionId);
        mBackgroundShape = Settings.getGbsettingsSectionsShape(itemSectionId);


        return this;
    }

    /**
     * @return true when the cells stand apart from the screen's sides
     */
    public boolean hasHorizontalMargins() {
        // Only the side margins count. For example, left 0 and right 8 gives true, while left 0,
        // right 0 and top 20 gives false.
        return mMarginLeft > 0 || mMarginRight > 0;
    }
}
