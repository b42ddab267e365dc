/*
 * Shows a social-links widget as centred rows of at most five icons, built from the GBWidgetSocial
 * link elements. On every refresh the cell's container is emptied and the rows are rebuilt. Each
 * icon is a GBImageView made by generateSocialIcon: images not marked as coloured are tinted with
 * the element's icon colour. A tap either opens the URL as an external view or runs in-app link
 * navigation, as chosen by the widget's mOpenExternal flag.
 */
package com.obvizo.v2.core.widgets.social.indicators;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.social.data.GBWidgetSocial;
import com.obvizo.v2.core.widgets.social.views.WSocialCell;

import java.util.List;

public class GBWidgetSocialClassicIndicator extends WidgetBaseIndicator<Object, GBWidgetItem, View, CommonListCellBaseUIParameters> {

    public GBWidgetSocialClassicIndicator(GBWidgetItem item) {
        super(item);
    }

    @Override
    public WSocialCell getViewCell(Context context, ViewGroup parent) {
        return new WSocialCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters mUIParameters) {
        WSocialCell cell = (WSocialCell) holder.itemView;
        // Only the common base parameters are needed here; the WSocialUIParameters from
        // getUIParameters satisfies the cast.
        WidgetCommonBaseUIParameters params = (WidgetCommonBaseUIParameters) mUIParameters;
        cell.initUI(params);
    }

    @Override
    public WSocialCell.WSocialUIParameters getUIParameters(String screenId) {
        WSocialCell.WSocialUIParameters params = new WSocialCell.WSocialUIParameters();
        params.generateWidgetParameters_2(screenId, this.widgetItem.getWidgetId());
        return params;
    }

    @Override
    public GBWidgetSocial getObjectData() {
        // This narrows the base data and assumes the widget item carries a GBWidgetSocial; any
        // other type throws ClassCastException.
        return (GBWidgetSocial) super.getObjectData();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters mUIParameters, int position, int count) {
        super.refreshCell(holder, adapter, mUIParameters, position, count);
        WSocialCell cell = (WSocialCell) holder.itemView;
        // A recycled cell still holds the rows from its previous binding; without clearing them,
        // the icons would stack up on each refresh.
        cell.getContainer().removeAllViews();

        List<GBLinkNavigationElement> socialList = getObjectData().getGbLinkNavigationElements();

        // Holds the row being filled. It stays null until index 0 creates the first row.
        LinearLayout ll = null;

        for (int i = 0; i < socialList.size(); i++) {
            GBSettingsImage image = socialList.get(i).getIcon().getImage();

                // Rows start at indexes 0, 5, 10 and so on; relativePosition is the slot within
                // the current row, from 0 to 4.
                int relativePosition = i % 5;
                if (relativePosition == 0) {
                    // add previous line
                    if (ll != null) {
                        cell.getContainer().addView(ll);
                    }

                    // init next line
                    ll = new LinearLayout(cell.getContext());
                    // Left-to-right is forced so the icon order follows the list order even in RTL
                    // locales.
                    ll.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Only the second and later rows get the top gap. Index 5 starts row two with
                    // the margin, and index 0 gets none.
                    if (i >= 5) {
                        params.topMargin = (int) cell.getContext().getResources().getDimension(R.dimen.widget_social_space_between_icon_lines);
                    }
                    ll.setLayoutParams(params);

                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                }

                // An element with no image or URL still uses up its slot, so a row can hold fewer
                // than five icons. For example, if index 2 lacks an image, the first row shows
                // four icons.
                if (ll != null && image != null && Utils.isStringNonNull(image.getImageUrl())) {
                    // The end margin is dropped for the last slot in a row and for the last
                    // element. With seven elements, indexes 4 and 6 have no trailing gap.
                    ll.addView(generateSocialIcon(cell.getContext(), image, socialList.get(i), !(relativePosition == 4 || i == socialList.size() - 1), ((WidgetCommonBaseUIParameters) mUIParameters).mOpenExternal));
                }

                // add last line if it's the last element of the list
                if (i == getObjectData().getGbLinkNavigationElements().size() - 1) {
                    cell.getContainer().addView(ll);
                }
        }

        // Margins are applied after the rows are rebuilt, on the refreshed cell.
        manageMargins(cell, mUIParameters);
    }

    private GBImageView generateSocialIcon(final Context context, GBSettingsImage image, final GBLinkNavigationElement linkNavigationElement, boolean hasMarginEnd, final boolean openExternal) {
        GBImageView iv = new GBImageView(context);

        // TODO Take care about rtl
        int iconSize = (int) context.getResources().getDimension(R.dimen.widget_social_icon_size);
        // The icons are square, with the side taken from the icon-size dimension.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize,iconSize);
        if (hasMarginEnd) {
            params.setMarginEnd((int) context.getResources().getDimension(R.dimen.widget_social_margin_social_icon));
        }

        iv.setLayoutParams(params);

        // TODO improve picture loading
        iv.setImageBitmap(DataManager.instance().getSettingsBitmap(image.getImageUrl()));
        if (!image.isColored()) {
            // MULTIPLY multiplies the image by the icon colour. White parts take on that colour,
            // black parts stay black, and transparency is kept.
            iv.setColorFilter(linkNavigationElement.getIconColor(), PorterDuff.Mode.MULTIPLY);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openExternal is captured when the icon is built, so a later change to the
                // parameters affects only icons rebuilt by the next refresh.
                if (openExternal) {
                    IntentUtils.doActionView(context, linkNavigationElement.getLink().getUrl());
                } else {
                    GBLinkNavigationController.openLinkNavigation(context, linkNavigationElement.getLink(), false);
                }
            }
        });

        return iv;
    }
}
