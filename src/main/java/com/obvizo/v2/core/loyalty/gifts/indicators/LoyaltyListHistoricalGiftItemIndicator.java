/*
 * getViewCell makes a fresh row view, and initCell styles it once with the section parameters from
 * getUIParameters. refreshCell then writes the gift's data into the row each time it is bound.
 */
package com.obvizo.v2.core.loyalty.gifts.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.gifts.views.ListHistoricalGifttemView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Binds one redeemed gift to a ListHistoricalGifttemView row: its reward and the date it was
 * redeemed.
 */
public class LoyaltyListHistoricalGiftItemIndicator extends GBRecyclerViewIndicator<ListHistoricalGifttemView, GBGiftDetail, ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters> {

    public LoyaltyListHistoricalGiftItemIndicator(GBGiftDetail gift) {
        super(gift);
    }

    @Override
    public ListHistoricalGifttemView getViewCell(Context context, ViewGroup parent) {
        return new ListHistoricalGifttemView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ListHistoricalGifttemView> holder, ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters uiParameters) {
        holder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ListHistoricalGifttemView> holder, GBBaseRecyclerAdapter adapter, ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters uiParameters, int position, int columnPosition) {
        holder.getView().getViewTvTitle().setText(getObjectData().getReward().getReward());
        // A date is parsed only from a valid string, using the formats in
        // CommonConstants.FORMATERS; an invalid string or a null parse leaves no date.
        Date redeemedAt = Utils.isStringValid(getObjectData().getRedeemedAt()) ? Utils.parseDate(getObjectData().getRedeemedAt(), CommonConstants.FORMATERS) : null;
        // The date is written in the pattern given by Languages.getGB_DATETXT2.
        holder.getView().getViewTvSubTitle().setText(redeemedAt != null ? new SimpleDateFormat(Languages.getGB_DATETXT2()).format(redeemedAt) : "");
        // With no date the subtitle is emptied and hidden, so a reused row shows no date left from
        // its previous gift.
        holder.getView().getViewTvSubTitle().setVisibility(redeemedAt != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters getUIParameters(String sectionId) {
        ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters parameters = new ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters();
        // Parameters are built afresh for the section on each call.
        parameters.generateParameters(sectionId);
        return parameters;
    }
}
