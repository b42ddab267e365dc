/*
 * Renders one event card inside a horizontal banner, sized to 90% of the screen width. Each
 * constructor inflates the cell layout into the inherited mContent container. findViews must bind
 * the subviews before initUI or setDateText touch them. initUI then styles the title, texts, date
 * badge and address from a UIParameters snapshot of the widget's settings. Per item, the caller
 * fills text through the getters and chooses what the date badge shows with setDateText.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WEventBannerVisualCell extends WidgetCommonCell
{
    /**
     * Public so code outside the cell can load the event picture into it directly.
     */
    public GBImageView mImage;

    private ItemTitleView mItemTitleView;
    private GBTextView viewTextTexts;
    private ImageView viewImageAddessIcon;
    private GBTextView viewTextAddress;
    private ViewGroup viewAddressContainer;
    private ViewGroup viewDateContainer;
    private GBTextView viewTextDateDay;
    private GBTextView viewTextDateMonth;
    private GBTextView viewTextDateTodayBullet;
    private ImageView viewImageAllDayIcon;
    private ViewGroup viewInfosContainer;

    public WEventBannerVisualCell(Context context)
    {
        super(context);
        // The layout goes into mContent, the container the parent cell provides, so all three
        // constructors produce the same view tree.
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_visual_cell, mContent, true);
    }

    public WEventBannerVisualCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_visual_cell, mContent, true);
    }

    public WEventBannerVisualCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_event_banner_visual_cell, mContent, true);

    }

    @Override
    protected void findViews()
    {
        // Each cast assumes the view with that id in widget_event_banner_visual_cell has that
        // type; a mismatch throws ClassCastException here.
        mItemTitleView = (ItemTitleView) findViewById(R.id.cell_title);

        // The general text view is the one with id cell_hour, and it gets the texts font in
        // initUI.
        viewTextTexts = (GBTextView) findViewById(R.id.cell_hour);
        viewImageAddessIcon = (ImageView) findViewById(R.id.cell_address_icon);
        mImage = (GBImageView) findViewById(R.id.cell_image);
        viewTextAddress = (GBTextView) findViewById(R.id.cell_address_text);
        viewAddressContainer = (ViewGroup) findViewById(R.id.cell_address_container);
        viewDateContainer = (ViewGroup) findViewById(R.id.cell_date_container);
        viewTextDateDay = (GBTextView) findViewById(R.id.cell_date_day);
        viewTextDateMonth = (GBTextView) findViewById(R.id.cell_date_month);
        viewTextDateTodayBullet = (GBTextView) findViewById(R.id.cell_date_mention);
        viewImageAllDayIcon = (ImageView) findViewById(R.id.cell_date_all_day_icon);
        viewInfosContainer = (ViewGroup) findViewById(R.id.cell_infos_container);
    }

    public void initUI(UIParameters parameters)
    {
        super.initUI(parameters);

        // Set width of full cell to be 90% of the screen width, for banner effect
        int screenWidth = (int) (UiUtils.getScreenDimensions(getContext()).x * 0.9);

        // The cast assumes mContent sits directly in a FrameLayout, because the type of layout
        // params comes from the parent.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        layoutParams.width = screenWidth;
        mContent.setLayoutParams(layoutParams);
        invalidate();

        applyContentBackgroundShape(parameters);

        // Shape rules are resolved for a layout where the content sits below the image.
        mImage.setGBSettingsShapeWithRules(parameters, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

        mItemTitleView.initWidgetUI(parameters.mWidgetId);
        // The title is forced to a single line ending in an ellipsis, 18 sp, bold and
        // start-aligned, and then the configured title font is applied on top.
        mItemTitleView.getTitleView().setMaxLines(1);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(18);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);

        viewTextTexts.setGBSettingsFont(parameters.mTextsFont);

        viewTextDateDay.setTextColor(parameters.mDateColor);
        viewTextDateMonth.setTextColor(parameters.mDateColor);
        viewTextDateTodayBullet.setTextColor(parameters.mDateColor);

        // The all-day icon is fetched from DataManager tinted with the date color, so it matches
        // the day and month text.
        GBIcon iconDate = new GBIcon("all_day", parameters.mDateColor);
        viewImageAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(iconDate));

        int background = parameters.mDateBackgroundColor;
        // The same color goes in both arguments of the oval background.
        viewDateContainer.setBackground(UiUtils.createOvalBackground(background, background));

        viewTextAddress.setGBSettingsFont(parameters.mSubtitleFont);

        // The location icon takes the subtitle font's color so it matches the address text next to
        // it.
        GBIcon iconAddress = new GBIcon("location", parameters.mSubtitleFont.getColor());
        viewImageAddessIcon.setImageBitmap(DataManager.instance().getSettingsIcon(iconAddress));

        int paddingInfo = getResources().getDimensionPixelSize(R.dimen.common_gutter);

        // With a transparent cell background only top and bottom padding are kept; a colored
        // background also gets common_gutter on the left and right.
        if (parameters.mCellBackgroundColor == Color.TRANSPARENT)
        {
            viewInfosContainer.setPadding(0, paddingInfo, 0, paddingInfo);
        }
        else
        {
            viewInfosContainer.setPadding(paddingInfo, paddingInfo, paddingInfo, paddingInfo);
        }

        // Text sizes switch between the _without_bg and _with_bg dimensions. COMPLEX_UNIT_PX is
        // used because getDimensionPixelSize has already converted them to pixels.
        if (parameters.mDateBackgroundColor == Color.TRANSPARENT)
        {
            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_day_size_without_bg));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_month_size_without_bg));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_bullet_size_without_bg));
        }
        else
        {
            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_day_size_with_bg));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_month_size_with_bg));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_bullet_size_with_bg));
        }
    }

    /**
     * Only one mode is shown, checked in this order: all-day icon, then the today label, then day
     * plus month, else the whole badge is hidden. Example: isAllDays false, today empty, day "12",
     * month empty hides the badge. In the hidden case the inner views keep their previous
     * visibility, which does not show because their container is gone.
     */
    public void setDateText(String day, String month, String today, boolean isAllDays)
    {
        if (isAllDays)
        {
            viewDateContainer.setVisibility(View.VISIBLE);
            viewTextDateDay.setVisibility(View.GONE);
            viewTextDateMonth.setVisibility(View.GONE);
            viewTextDateTodayBullet.setVisibility(View.GONE);
            viewImageAllDayIcon.setVisibility(View.VISIBLE);
        }
        else if (Utils.isStringValid(today))
        {
            viewDateContainer.setVisibility(View.VISIBLE);
            viewTextDateDay.setVisibility(View.GONE);
            viewTextDateMonth.setVisibility(View.GONE);
            viewTextDateTodayBullet.setVisibility(View.VISIBLE);
            viewImageAllDayIcon.setVisibility(View.GONE);
            viewTextDateTodayBullet.setText(today);
        }
        else if (Utils.isStringValid(day) && (Utils.isStringValid(month)))
        {
            viewTextDateDay.setVisibility(View.VISIBLE);
            viewTextDateMonth.setVisibility(View.VISIBLE);
            viewTextDateTodayBullet.setVisibility(View.GONE);
            viewImageAllDayIcon.setVisibility(View.GONE);
            viewDateContainer.setVisibility(View.VISIBLE);
            viewTextDateDay.setText(day);
            viewTextDateMonth.setText(month);
        }
        else
        {
            viewDateContainer.setVisibility(View.GONE);
        }
    }

    /**
     * These getters hand out views that the caller fills per item; initUI only styles them.
     */
    public ItemTitleView getItemTitleView()
    {
        return mItemTitleView;
    }

    public GBTextView getViewTextTexts()
    {
        return viewTextTexts;
    }

    public GBTextView getViewTextAddress()
    {
        return viewTextAddress;
    }

    public ViewGroup getViewAddressContainer()
    {
        return viewAddressContainer;
    }

    /**
     * Snapshot of one widget's settings that initUI reads; generateWidgetParameters must run first
     * or the fonts are null and the colors are 0.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters
    {
        public GBSettingsFont mTitleFont;
        public GBSettingsFont mSubtitleFont;
        public int mDateColor;
        public int mDateBackgroundColor;
        public int mOverlayColor;
        public SettingsConstants.BulletDisplayType mBulletDisplay;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId)
        {
            // The base fields are filled first, then this widget's values are read by widgetId;
            // returning this lets the call be chained.
            super.generateWidgetParameters(sectionId, widgetId);
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
            mTextFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);
            mDateColor = WidgetsSettings.getGbsettingsWidgetsDateColor(widgetId);
            mDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsDateBackgroundColor(widgetId);
            mOverlayColor = WidgetsSettings.getGbsettingsWidgetsOverlayColor(widgetId);
            mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
            return this;
        }

        @Override
        public boolean hasHorizontalMargins()
        {
            return true;
        }
    }

}
