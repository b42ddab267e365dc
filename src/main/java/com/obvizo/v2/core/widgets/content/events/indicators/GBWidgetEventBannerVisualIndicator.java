/*
 * Indicator for one page of the event banner. getUIParameters builds banner parameters from the
 * widget's settings, and initCell applies them to a new WEventBannerVisualCell. refreshCell binds
 * a GBWidgetEvent each time the page is shown: first the texts, then the date badge, then the
 * image load.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventBannerVisualCell;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Binds an event to a page of the event banner: its image, title, start hour, address and date
 * badge (all day, today, or its day and month).
 */
public class GBWidgetEventBannerVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetEventBannerVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public GBWidgetEvent getObjectData() {
        return (GBWidgetEvent) super.getObjectData();
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WEventBannerVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
        ((WEventBannerVisualCell) holder.itemView).initUI((WEventBannerVisualCell.UIParameters) uiParameters);
        // A page as wide as its content, the next one showing beside it
        holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public WEventBannerVisualCell.UIParameters getUIParameters(String sectionId) {
        WEventBannerVisualCell.UIParameters params = new WEventBannerVisualCell.UIParameters();
        params.generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
        return params;
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        super.refreshCell(holder, adapter, uiParameters, position, columnPosition);
        WEventBannerVisualCell cell = (WEventBannerVisualCell) holder.itemView;
        GBEvent event = getObjectData().getEvent();
        // Can be null; every use of start below tests it.
        Date start = event.getDateObject();

        cell.getItemTitleView().configureItem(event.getTitle());
        // The start goes through the app's date-hour formatter only for timed events. An all-day
        // event, or one with no start, gets an empty string, which also clears old text from a
        // recycled cell.
        cell.getViewTextTexts().setText(start != null && !event.isAllDay() ? CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR.getDateFormat().format(start) : "");
        // The address row is hidden when the address is not valid, but its text is still set.
        cell.getViewAddressContainer().setVisibility(Utils.isStringValid(event.getAddress()) ? View.VISIBLE : View.GONE);
        cell.getViewTextAddress().setText(event.getAddress());
        // isToday compares the start in milliseconds against the current day.
        boolean today = start != null && DateUtils.isToday(start.getTime());
        // Passes the day of month without zero padding (day 7 gives "7") and the abbreviated month
        // name, both in the app locale. The today label is passed only for today and null
        // otherwise, with the all-day flag last. New formatters are made on each refresh.
        cell.setDateText(start != null ? new SimpleDateFormat("d", CommonConstants.getAppLocale()).format(start) : null,
                start != null ? new SimpleDateFormat("MMM", CommonConstants.getAppLocale()).format(start) : null,
                today ? cell.getResources().getString(R.string.widget_event_today) : null, event.isAllDay());

        // The loader is given the event thumbnail, the target view, the fallback bitmap from the
        // parameters and cache use; loadImage is called last.
        GBImageLoader imageLoader = GBImageLoader.Companion.init();
        imageLoader.url(event.getThumbnailUrl());
        imageLoader.displayInto(cell.mImage);
        imageLoader.defaultBitmap(uiParameters.mDefaultBitmap);
        imageLoader.useCache();
        imageLoader.loadImage();
    }
}
