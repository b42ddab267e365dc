/*
 * Draws the subscription promo banner inside the common widget cell. The constructor inflates the
 * banner layout into the inherited content container, findViews keeps its title, description and
 * button, and initUI styles and fills them from WPromoBannerSubscriptionUIParameters. The
 * indicator reaches the button through getSubscribeButton to set its click listener.
 */
package com.obvizo.v2.classicV3.core.widgets.promo.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.obvizo.thisisanfield1.GBClassicV3Module.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * The subscription promo banner: the widget's title and description over its background, and its
 * subscribe button.
 */
public class WPromoBannerSubscriptionCell extends WidgetCommonCell {

    private GBTextView mTitle;
    private GBTextView mDescription;
    private GBButton mSubscribeButton;

    public WPromoBannerSubscriptionCell(Context context) {
        super(context);
        // The banner layout is attached to mContent, the base cell's container, not to the cell
        // itself.
        LayoutInflater.from(context).inflate(R.layout.widget_promo_banner_subscription_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.cell_title);
        mDescription = findViewById(R.id.cell_subtitle);
        mSubscribeButton = findViewById(R.id.btn_promo_subscribe);
    }

    public void initUI(WPromoBannerSubscriptionUIParameters params) {
        // The common widget styling runs first; the banner's fonts, button style and texts follow.
        super.initUI(params);
        mTitle.setGBSettingsFont(params.mTitleFont);
        mDescription.setGBSettingsFont(params.mSubtitleFont);
        // Styles the button at level 1 with the button settings read for this widget.
        GBButtonGlobalStyleHelper.startHelperButton(mSubscribeButton).styleButtonWithLevel(1, params.mSubscribeButtonSettings);
        mTitle.setText(params.mTitle);
        mDescription.setText(params.mDescription);
        mSubscribeButton.setText(params.mActionButtonText);
    }

    public GBTextView getViewTextTitle() {
        return mTitle;
    }

    public GBButton getSubscribeButton() {
        return mSubscribeButton;
    }

    public static class WPromoBannerSubscriptionUIParameters extends WidgetCommonBaseUIParameters {

        public String mTitle;
        public String mDescription;
        public String mActionButtonText;
        public GBSettingsButton mSubscribeButtonSettings;

        /**
         * Returns this, so a new parameter object can be made and filled in one expression, as the
         * indicator does; the texts and button settings all come from the given widget id.
         */
        public WPromoBannerSubscriptionUIParameters generateWidgetParameters_2(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            mTitle = WidgetsSettings.getGbsettingsWidgetsTitle(widgetId);
            mDescription = WidgetsSettings.getGbsettingsWidgetsDescription(widgetId);
            mActionButtonText = WidgetsSettings.getGbsettingsWidgetsActionbuttontext(widgetId);
            mSubscribeButtonSettings = WidgetsSettings.getGbsettingsWidgetsSubscribebutton(widgetId);
            return this;
        }
    }
}
