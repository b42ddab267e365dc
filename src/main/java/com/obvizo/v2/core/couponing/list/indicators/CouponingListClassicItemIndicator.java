/*
 * Binds one coupon to a classic list cell. getViewCell creates the view, and initCell applies the
 * section-wide styling held in the UI parameters. refreshCell fills the cell from the bound coupon
 * each time it is refreshed. getUIParameters builds, from the section settings, the parameters
 * that initCell and refreshCell take.
 */
package com.obvizo.v2.core.couponing.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.couponing.list.views.CouponingListClassicItemView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

public class CouponingListClassicItemIndicator extends GBRecyclerViewIndicator<CouponingListClassicItemView, GBCoupon, CouponingListClassicItemView.CouponingListClassicItemUIParameters> {

    public CouponingListClassicItemIndicator(GBCoupon item) {
        super(item);
    }

    @Override
    public CouponingListClassicItemView getViewCell(Context context, ViewGroup viewGroup) {
        return new CouponingListClassicItemView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<CouponingListClassicItemView> viewCell, CouponingListClassicItemView.CouponingListClassicItemUIParameters cellParams) {
        viewCell.getView().initUI(cellParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<CouponingListClassicItemView> viewCell, GBBaseRecyclerAdapter adapter, CouponingListClassicItemView.CouponingListClassicItemUIParameters cellParams, int position, int nbIndicators) {
        // Must run first, because setupThumbFormat binds the thumbnail and distance views for the
        // chosen side. The distance setter and the thumbnail branch below then use those views.
        viewCell.getView().setupThumbFormat(cellParams.mShowThumb, cellParams.mThumbPosition, cellParams.mThumbFormat);
        viewCell.getView().setTitleText(getObjectData().getTitle());
        viewCell.getView().setSubtitleText(getObjectData().getShopName());
        viewCell.getView().setInfosText(getObjectData().getInfosText(cellParams.mInfosContenttype, true), cellParams.mShowInfos);
        viewCell.getView().setDistanceText(getObjectData().getDistanceMeters());

        // With thumbnails enabled, the image view is hidden only when the coupon has no thumbnail
        // URL and no default bitmap exists. Otherwise DataManager loads the thumbnail with the
        // default bitmap as the fallback.
        if(cellParams.mShowThumb) {
            if (!Utils.isStringNonNull(getObjectData().getThumbnail()) && cellParams.mDefaultBitmap == null) {
                viewCell.getView().getViewIvThumb().setVisibility(View.GONE);
                viewCell.getView().getViewIvThumb().setVisibility(View.GONE);
            }else {
                DataManager.instance().loadItemImage(getObjectData().getThumbnail(), viewCell.getView().getViewIvThumb(), cellParams.mDefaultBitmap);
            }
        }else{
            viewCell.getView().getViewIvThumb().setVisibility(View.GONE);
        }

    }

    @Override
    public CouponingListClassicItemView.CouponingListClassicItemUIParameters getUIParameters(String sectionId) {
        CouponingListClassicItemView.CouponingListClassicItemUIParameters parameters = new CouponingListClassicItemView.CouponingListClassicItemUIParameters();
        // A fresh parameter object is filled from the settings of the given section on every call.
        parameters.generateParameters(sectionId);
        return parameters;
    }

}
