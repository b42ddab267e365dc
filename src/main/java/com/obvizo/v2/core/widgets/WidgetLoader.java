package com.obvizo.v2.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.widgets.common.header.data.GBWidgetHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the items of one widget of a section from its settings (gbsettings.widgets[id]) and hands
 * them to its listener. When the widget's header is enabled, a header item heads the items.
 */
public abstract class WidgetLoader {

    public interface WidgetLoaderListener {
        void onWidgetItemsBuilt(List<GBWidgetItem> list, String widgetId, boolean cleanItems);

        void onWidgetItemsNotRetrieved(String widgetId);
    }

    protected Context mContext;
    protected String mWidgetId;
    /**
     * The section the widget takes its content and settings from, and opens.
     */
    protected String mParentSectionWidgetId;
    protected List<GBWidgetItem> mWidgetItems = new ArrayList<>();
    protected int mNbItems;
    protected boolean mHeaderOnlyVerticalMargins;
    protected boolean mIsFirstWidget;
    protected boolean mIsNavbarTransparent;
    protected boolean mStandalone;
    private final WidgetLoaderListener mListener;

    public WidgetLoader(Context context, String widgetId, WidgetLoaderListener listener) {
        mContext = context;
        mWidgetId = widgetId;
        mListener = listener;
        selfInit();
    }

    /**
     * Reads the widget's settings; subclasses set their own flags after calling it.
     */
    public void selfInit() {
        mParentSectionWidgetId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
        mStandalone = false;
    }

    /**
     * Builds the widget's items, then notifyDataRefreshed.
     */
    public abstract void buildGBWidgetItems();

    public boolean isStandalone() {
        return mStandalone;
    }

    public void setIsFirstWidget(boolean isFirstWidget) {
        mIsFirstWidget = isFirstWidget;
    }

    public void setIsNavbarTransparent(boolean isNavbarTransparent) {
        mIsNavbarTransparent = isNavbarTransparent;
    }

    public String getWidgetId() {
        return mWidgetId;
    }

    /**
     * Whether the item at a position begins under the navbar: the first widget's first item, under
     * a transparent navbar.
     */
    protected boolean isUnderNavbarEnabled(int position) {
        return mIsFirstWidget && position == 0;
    }

    protected boolean applyTopBorderToHeader() {
        return true;
    }

    protected int getHeaderType() {
        return WidgetsFactory.ITEM_HEADER;
    }

    public boolean hasLimitedWidgetItems() {
        return false;
    }

    /**
     * Hands the built items, headed by the widget's header when it has one, to the listener (a
     * header type of 0: the widget's cell draws its header itself).
     */
    protected void notifyDataRefreshed() {
        notifyDataRefreshed(false);
    }

    /**
     * @param cleanItems true to drop the widget's cells shown before
     */
    protected void notifyDataRefreshed(boolean cleanItems) {
        List<GBWidgetItem> items = new ArrayList<>();
        if (!mWidgetItems.isEmpty() && getHeaderType() > 0 && WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId)) {
            items.add(new GBWidgetHeader.Builder(mWidgetId, getHeaderType())
                    .setTitle(WidgetsSettings.getGbsettingsWidgetsHeaderTitle(mWidgetId))
                    .setOnlyVerticalMargins(mHeaderOnlyVerticalMargins)
                    .setShowBorderTop(applyTopBorderToHeader())
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .build());
        }
        items.addAll(mWidgetItems);
        mListener.onWidgetItemsBuilt(items, mWidgetId, cleanItems);
    }

    protected void notifyDataNotRetrieved() {
        mListener.onWidgetItemsNotRetrieved(mWidgetId);
    }

    protected void startActivityWithAnim(Intent intent, int enterAnim, int exitAnim) {
        if (intent == null) {
            return;
        }
        mContext.startActivity(intent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
