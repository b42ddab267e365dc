/*
 * Binds one loyalty gift to a list row: getViewCell creates a ListGiftItemView, initCell applies
 * the section's styling through ListGiftItemUIParameters built by getUIParameters, and refreshCell
 * fills the row from the gift held by the base indicator. refreshCell sets the title, an optional
 * expiry line, an optional left icon and an optional background image, and makes a row click open
 * the gift detail screen. Image loads go through DataManager, whose listeners show or hide the
 * views once the result is known.
 */
package com.obvizo.v2.core.loyalty.gifts.indicators;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.views.ListGiftItemView;

import java.text.SimpleDateFormat;

public class LoyaltyListGiftItemIndicator extends GBRecyclerViewIndicator<ListGiftItemView, GBGiftDetail, ListGiftItemView.ListGiftItemUIParameters> {

    /**
     * Formats parsed expiry dates with the pattern from Languages.getGB_DATETXT2(); it is built
     * once per indicator and reused on each refresh.
     */
    private SimpleDateFormat mExpireDateFormat = new SimpleDateFormat(Languages.getGB_DATETXT2());

    public LoyaltyListGiftItemIndicator(GBGiftDetail object) {
        super(object);
    }

    @Override
    public ListGiftItemView getViewCell(Context context, ViewGroup parent) {
        return new ListGiftItemView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ListGiftItemView> holder, ListGiftItemView.ListGiftItemUIParameters uiParameters) {
        holder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder<ListGiftItemView> viewHolder, GBBaseRecyclerAdapter adapter, final ListGiftItemView.ListGiftItemUIParameters uiParameters, int position, int objectsSize) {

        // Each branch below sets both the content and the visibility of its views, so nothing from
        // an earlier refresh of the same view stays on screen.
        viewHolder.getView().getViewTvTitle().setText(getObjectData().getReward().getReward());

        // The expiry line appears only for a non-null, non-empty date: the raw string is parsed
        // with the formats in CommonConstants.FORMATERS, reformatted with mExpireDateFormat, and
        // put in place of the [DATE] token in the localised template.
        if (getObjectData().getReward().getWillExpireAt() != null && !getObjectData().getReward().getWillExpireAt().isEmpty()) {
            String expireDate = mExpireDateFormat.format(Utils.parseDate(getObjectData().getReward().getWillExpireAt(), CommonConstants.FORMATERS));
            String expiresOnText = Languages.getExpiresOnDate().replace("[DATE]", expireDate);
            viewHolder.getView().getViewTvSubTitle().setText(expiresOnText);
            viewHolder.getView().getViewTvSubTitle().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView().getViewTvSubTitle().setText("");
            viewHolder.getView().getViewTvSubTitle().setVisibility(View.GONE);
        }

        if (getObjectData().getReward().isIconEnabled()) {
            viewHolder.getView().getViewIvLeftIcon().setVisibility(View.VISIBLE);
            String iconUrl = getObjectData().getReward().getIconUrl();
            // Relative icon paths get the app base URL in front, so /icons/a.png becomes the base
            // URL followed by /icons/a.png; a URL starting with http, or a null one, is passed on
            // unchanged.
            if (iconUrl != null && !iconUrl.startsWith("http")) {
                iconUrl = GBApplication.getAppBaseUrl() + iconUrl;
            }

            // The icon is made visible before the load starts and is hidden again only if the load
            // fails.
            DataManager.instance().loadItemImage(iconUrl, viewHolder.getView().getViewIvLeftIcon(), null, true, true, false, new DataManager.OnLoadItemImageListener() {
                @Override
                public void onImageLoadedSuccess() {
                    viewHolder.getView().getViewIvLeftIcon().setVisibility(View.VISIBLE);
                }

                @Override
                public void onImageLoadedFailed() {
                    viewHolder.getView().getViewIvLeftIcon().setVisibility(View.GONE);
                }
            });
            //Apply color to icon when isIconColored is false
            if (!getObjectData().getReward().isIconColored()) {
                // MULTIPLY tints the icon with the section's icon color; the else branch clears
                // any filter so a tint from an earlier refresh does not remain.
                viewHolder.getView().getViewIvLeftIcon().setColorFilter(uiParameters.miconColor, PorterDuff.Mode.MULTIPLY);
            } else {
                viewHolder.getView().getViewIvLeftIcon().setColorFilter(null);
            }
        } else {
            viewHolder.getView().getViewIvLeftIcon().setVisibility(View.GONE);
            viewHolder.getView().getViewIvLeftIcon().setImageDrawable(null);
        }

        if (Utils.isStringValid(getObjectData().getReward().getDetailBackgroundImageUrl())) {
            // Overlay and background stay hidden while the image loads and appear together only on
            // success, so the overlay is not shown over an empty background.
            viewHolder.getView().getViewOverlayContainer().setVisibility(View.GONE);
            viewHolder.getView().getViewIvBackgroundLandscape().setVisibility(View.GONE);
            DataManager.instance().loadItemImage(getObjectData().getReward().getDetailBackgroundImageUrl(), viewHolder.getView().getViewIvBackgroundLandscape(), null, true, true, false, new DataManager.OnLoadItemImageListener() {
                        @Override
                        public void onImageLoadedSuccess() {
                            viewHolder.getView().getViewOverlayContainer().setVisibility(View.VISIBLE);
                            viewHolder.getView().getViewIvBackgroundLandscape().setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onImageLoadedFailed() {
                            viewHolder.getView().getViewOverlayContainer().setVisibility(View.GONE);
                            viewHolder.getView().getViewIvBackgroundLandscape().setVisibility(View.GONE);
                            viewHolder.getView().getViewIvBackgroundLandscape().setImageDrawable(null);
                        }
                    }
            );
        } else {
            viewHolder.getView().getViewOverlayContainer().setVisibility(View.GONE);
            viewHolder.getView().getViewIvBackgroundLandscape().setVisibility(View.GONE);
            viewHolder.getView().getViewIvBackgroundLandscape().setImageDrawable(null);
        }

        viewHolder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift is read at click time; the detail screen receives the section id from
                // the UI parameters and the gift's id.
                if (getObjectData() != null) {
                    LoyaltyGiftDetailActivity.startActivityFromList(v.getContext(), uiParameters.mSectionId, getObjectData().getId());
                }
            }
        });
    }

    @Override
    public ListGiftItemView.ListGiftItemUIParameters getUIParameters(String sectionId) {
        // Parameters are built fresh from the section's settings on each call.
        ListGiftItemView.ListGiftItemUIParameters cellParams = new ListGiftItemView.ListGiftItemUIParameters();
        cellParams.generateParameters(sectionId);
        return cellParams;
    }
}
