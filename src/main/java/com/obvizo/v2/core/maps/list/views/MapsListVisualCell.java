/*
 * Builds the cell of one place in the map list. It consists of a slideshow of the place's images,
 * with the distance at the bottom right and an action button at the top right, followed by the
 * title, the infos line and the address row. MapsListVisualCellUIParams reads the section settings
 * once in generateParameters; initUI and setCellMargins then apply those values to a cell. Only
 * the slideshow is looked up in the constructor, so the other view getters return null until
 * initUI has run.
 */
package com.obvizo.v2.core.maps.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * Cell of a place in the visual list of a map section: a slideshow of its images (with its
 * distance at the bottom right and the bookmark button at the top right), its title, its infos
 * line and its address.
 */
public class MapsListVisualCell extends LinearLayout {

    private ItemTitleView mTitleView;
    private GBTextView mSubTitle;
    private View mBottomInfoContainer;
    private ImageView mBottomInfoIcon;
    private GBTextView mBottomInfoText;
    private final MapsListSlideshowCell mSlideShowCell;

    public MapsListVisualCell(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.maps_list_visual_cell, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The slideshow is found right after inflation so it can be final; the other views are
        // looked up in initUI.
        mSlideShowCell = findViewById(R.id.maps_cell_slideshow);
    }

    public void initUI(MapsListVisualCellUIParams parameters) {
        mTitleView = findViewById(R.id.maps_cell_title);
        mSubTitle = findViewById(R.id.maps_cell_infos);
        mBottomInfoContainer = findViewById(R.id.maps_cell_address_container);
        mBottomInfoIcon = findViewById(R.id.maps_cell_address_icon);
        mBottomInfoText = findViewById(R.id.maps_cell_address);
        setBackgroundColor(parameters.mCellBackgroundColor);

        mTitleView.initUI(parameters.mSectionId);
        mTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        // Titles are cut to two lines and end with an ellipsis.
        mTitleView.getTitleView().setMaxLines(2);
        mTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mSubTitle.setGBSettingsFont(parameters.mSubtitleFont);
        mBottomInfoText.setGBSettingsFont(parameters.getMTextFont());
        // The address and the top-right action take no space when their parameters are off.
        mBottomInfoContainer.setVisibility(parameters.getMShowAddress() ? VISIBLE : GONE);
        mSlideShowCell.getMTopRightActionContent().setVisibility(parameters.getMShowToolbar() ? VISIBLE : GONE);
    }

    public void setCellMargins(MapsListVisualCellUIParams parameters) {
        CellMargins margins = parameters.getMCellMargins();
        // New MarginLayoutParams replace the plain params set in the constructor, keeping the full
        // width and wrapped height.
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margins.mLeft, margins.mTop, margins.mRight, margins.mBottom);
        setLayoutParams(params);
    }

    public ItemTitleView getMTitleView() {
        return mTitleView;
    }

    public GBTextView getMSubTitle() {
        return mSubTitle;
    }

    public View getMBottomInfoContainer() {
        return mBottomInfoContainer;
    }

    public ImageView getMBottomInfoIcon() {
        return mBottomInfoIcon;
    }

    public GBTextView getMBottomInfoText() {
        return mBottomInfoText;
    }

    public TextView getSlideshowBottomRightInfo() {
        // The outer class reads the nested class's private field directly, which Java allows
        // within one top-level class.
        return mSlideShowCell.mBottomRightInfo;
    }

    public MapsListSlideshowCell getMSlideShowCell() {
        return mSlideShowCell;
    }

    /**
     * The images of the place, side by side, scrolled horizontally; the distance at the bottom right
     * and an action button at the top right.
     */
    public static class MapsListSlideshowCell extends FrameLayout {

        private LinearLayout mPictures;
        private TextView mBottomRightInfo;
        private View mTopRightActionContent;
        private ImageView mTopRightActionIcon;

        public MapsListSlideshowCell(Context context, android.util.AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onFinishInflate() {
            // The children only exist after inflation has finished, so before this point all four
            // fields are null.
            super.onFinishInflate();
            mPictures = findViewById(R.id.maps_cell_pictures);
            mBottomRightInfo = findViewById(R.id.maps_cell_distance);
            mTopRightActionContent = findViewById(R.id.maps_cell_action);
            mTopRightActionIcon = findViewById(R.id.maps_cell_action_icon);
        }

        public ImageView getMTopRightActionIcon() {
            return mTopRightActionIcon;
        }

        public View getMTopRightActionContent() {
            return mTopRightActionContent;
        }

        /**
         * Shows the first images, up to limit.
         */
        public void setPicturesInSlideshow(List<GBItemPhoto> images, int limit) {
            // Old pictures are removed first so that rebinding a recycled cell does not add to
            // them.
            mPictures.removeAllViews();
            // Each picture is as wide as the screen and 9/16 as high, using integer division: a
            // 1080-pixel screen gives 1080 by 607.
            int width = getResources().getDisplayMetrics().widthPixels;
            // A null list shows nothing. The count is capped by both limit and the list size, so a
            // limit of 0 or below also shows nothing.
            for (int i = 0; images != null && i < Math.min(limit, images.size()); i++) {
                ImageView picture = new ImageView(getContext());
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mPictures.addView(picture, new LinearLayout.LayoutParams(width, width * 9 / 16));
                DataManager.instance().loadItemImage(images.get(i).getUrl(), picture, null);
            }
        }
    }

    /**
     * The margins around a cell, in pixels.
     */
    public static class CellMargins {
        /**
         * These fields are filled directly by generateParameters and read by setCellMargins.
         */
        int mLeft;
        int mTop;
        int mRight;
        int mBottom;

        public void setBottom(int bottom) {
            mBottom = bottom;
        }
    }

    public static class MapsListVisualCellUIParams extends CommonListCellBaseUIParameters {

        private boolean mInfosEnabled;
        private boolean mShowAddress;
        private boolean mShowToolbar;
        private GBSettingsFont mTextFont;
        private CellMargins mCellMargins;

        /**
         * The infos line shows with the section's showInfos, the address and the bookmark button
         * always; the address takes the subtitle's font.
         */
        @Override
        public MapsListVisualCellUIParams generateParameters(String sectionId) {
            // super runs first because it fills mShowInfos and mSubtitleFont, which are copied
            // below.
            super.generateParameters(sectionId);
            mInfosEnabled = mShowInfos;
            mShowAddress = true;
            mShowToolbar = true;
            // The address uses the same font object as the subtitle.
            mTextFont = mSubtitleFont;
            mCellMargins = new CellMargins();
            // The cell margins use the same section margin settings that the list fragment uses
            // for its template margins.
            mCellMargins.mLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mCellMargins.mTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
            mCellMargins.mRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mCellMargins.mBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
            return this;
        }

        public boolean getMInfosEnabled() {
            return mInfosEnabled;
        }

        public boolean getMShowAddress() {
            return mShowAddress;
        }

        public boolean getMShowToolbar() {
            return mShowToolbar;
        }

        public GBSettingsFont getMTextFont() {
            return mTextFont;
        }

        public CellMargins getMCellMargins() {
            return mCellMargins;
        }
    }
}
