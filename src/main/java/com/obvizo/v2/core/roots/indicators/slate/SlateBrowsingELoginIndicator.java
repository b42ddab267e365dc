/*
 * Renders the slate-mode login entry, showing the user's photo and name when logged in and the
 * element's icon and title otherwise. After the base refresh, refreshCell works in three passes.
 * First it picks a layout, sizing the photo and stacking it above or beside the title. Then it
 * sets the title text and the photo source from the login state, and finally it applies the
 * element's text color. Login state is read from GBApiUserManager at each check, and user details
 * come from GBAppUser.
 */
package com.obvizo.v2.core.roots.indicators.slate;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.slate.SlateBaseElementUIParams;
import com.obvizo.v2.core.roots.views.slate.SlateMenuELoginView;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;

public class SlateBrowsingELoginIndicator extends GBBaseBrowsingElementIndicator<SlateMenuELoginView, GBBaseBrowsingElementLogin, SlateBaseElementUIParams> {


    public SlateBrowsingELoginIndicator(GBBaseBrowsingElementLogin objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
    }

    @Override
    public SlateMenuELoginView getViewCell(Context context, ViewGroup parent) {
        return new SlateMenuELoginView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SlateMenuELoginView> viewHolder, SlateBaseElementUIParams params) {
        viewHolder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SlateMenuELoginView> viewHolder, GBBaseRecyclerAdapter adapter,
                            SlateBaseElementUIParams UIParams, int position, int viewType) {
        super.refreshCell(viewHolder, adapter, UIParams, position, viewType);

        // Both conditions are needed for the stacked layout; a centered element outside the
        // header, or a header element with another alignment, takes the side-by-side branch below.
        if(UIParams.horizontalAlignGravity == Gravity.CENTER_HORIZONTAL &&
                getObjectData().getBrowsingElementLocation() == GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER) {
            //Centered header: photo above the title
            if(GBApiUserManager.instance().isLoggedIn()) {
                // In this layout a logged-in user sees only the bigger photo; the title text is
                // still set further down but stays hidden.
                viewHolder.getView().getViewTextTitle().setVisibility(View.GONE);
            }else {
                viewHolder.getView().getViewTextTitle().setVisibility(View.VISIBLE);
            }

            ImageView imageView = viewHolder.getView().getViewImagePhoto();
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Logged-in photos use the bigger size here, while the not-logged-in icon uses the
            // same smaller size in both layouts.
            if(GBApiUserManager.instance().isLoggedIn()) {
                params.width = params.height = imageView.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_photo_bigger_size);
            } else {
                params.width = params.height = imageView.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_not_logged_photo_smaller_size);
            }
            imageView.setLayoutParams(params);
            viewHolder.getView().getViewContainer().setOrientation(LinearLayout.VERTICAL);

            // The cast requires the title's layout params to be LinearLayout.LayoutParams,
            // otherwise it throws ClassCastException. The left margin is zeroed because the
            // side-by-side branch sets it, and a reused cell may still carry that value.
            LinearLayout.LayoutParams paramsLinear = (LinearLayout.LayoutParams) viewHolder.getView().getViewTextTitle().getLayoutParams();
            paramsLinear.topMargin = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_title_margin);
            paramsLinear.leftMargin = 0;
            viewHolder.getView().getViewTextTitle().setLayoutParams(paramsLinear);
        } else { //other alignments or locations: photo beside the title
            // The title is made visible here in every case, which undoes a GONE set by the stacked
            // branch on a reused cell.
            viewHolder.getView().getViewTextTitle().setVisibility(View.VISIBLE);
            ImageView imageView = viewHolder.getView().getViewImagePhoto();
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if(GBApiUserManager.instance().isLoggedIn()) {
                params.width = params.height = imageView.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_photo_smaller_size);
            } else {
                params.width = params.height = imageView.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_not_logged_photo_smaller_size);
            }
            imageView.setLayoutParams(params);

            viewHolder.getView().getViewContainer().setOrientation(LinearLayout.HORIZONTAL);
            // This mirrors the stacked case: the title margin moves to the left side and the top
            // margin is cleared.
            LinearLayout.LayoutParams paramsLinear = (LinearLayout.LayoutParams) viewHolder.getView().getViewTextTitle().getLayoutParams();
            paramsLinear.leftMargin = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_title_margin);
            paramsLinear.topMargin = 0;
            viewHolder.getView().getViewTextTitle().setLayoutParams(paramsLinear);
        }


        // For the title text, a logged-in user gets a valid display name, falling back to the
        // element's title; the element's title is also used when logged out.
        if(GBApiUserManager.instance().isLoggedIn()) {
            if(Utils.isStringValid(GBAppUser.instance().getDisplayName())) {
                viewHolder.getView().getViewTextTitle().setText(GBAppUser.instance().getDisplayName());
            } else {
                viewHolder.getView().getViewTextTitle().setText(getObjectData().getTitle());
            }

            // With isClassicV3, a profile picture is loaded only when Utils.isStringNonNull
            // accepts its URL, and the element icon is shown otherwise; without isClassicV3, the
            // URL is passed to the loader with no check.
            if(GBApiUserHelper.INSTANCE.isClassicV3()) {
                if (Utils.isStringNonNull(GBAppUser.instance().getProfilePictureUrl())) {
                    // The loader is fully configured with the URL, a placeholder bitmap, a fade
                    // plugin, caching and the target view before loadImage is called.
                    GBImageLoader builder = GBImageLoader.Companion.init();
                    builder.url(GBAppUser.instance().getProfilePictureUrl());
                    builder.defaultBitmap(
                        DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder)
                    );
                    builder.addImagePlugin(new FadeDisplayImagePlugin());
                    builder.useCache();
                    builder.displayInto(viewHolder.getView().getViewImagePhoto());
                    builder.loadImage();
                } else {
                    applyBitmapIcon(viewHolder.getView().getViewImagePhoto());
                }
            } else {
                GBImageLoader builder = GBImageLoader.Companion.init();
                builder.url(GBAppUser.instance().getProfilePictureUrl());
                builder.defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));
                builder.addImagePlugin(new FadeDisplayImagePlugin());
                builder.useCache();
                builder.displayInto(viewHolder.getView().getViewImagePhoto());
                builder.loadImage();
            }
        } else {
            applyBitmapIcon(viewHolder.getView().getViewImagePhoto());
            viewHolder.getView().getViewTextTitle().setText(getObjectData().getTitle());
        }

        // The element's color is applied to the title in every state; for a non-colored icon, the
        // same color also tints the photo in applyBitmapIcon.
        viewHolder.getView().getViewTextTitle().setTextColor(getObjectData().getColor());
    }

    @Override
    public SlateBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType guideType) {
        SlateBaseElementUIParams menuUIParams = new SlateBaseElementUIParams();
        menuUIParams.generateParameters(guideType, getObjectData().getBrowsingElementLocation());
        return menuUIParams;
    }


    /**
     * Shows the element's settings icon, using the bitmap as it is when the icon is marked
     * colored, and otherwise tinting it with the element's color through
     * UiUtils.createColoredBitmap.
     */
    private void applyBitmapIcon(ImageView viewImagePhoto) {
        Bitmap icon = getObjectData().getIcon().isColored()? DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()):
                UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()), getObjectData().getColor());
        viewImagePhoto.setImageBitmap(icon);
    }
}
