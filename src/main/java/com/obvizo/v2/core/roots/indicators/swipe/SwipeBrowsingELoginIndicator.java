/*
 * Binds a swipe-menu login element to a recycler cell, and shows either the signed-in user or the
 * element's own title and icon. getUIParameters builds the UI params from the browsing mode and
 * the element's location. getViewCell creates the view, and initCell hands those params to it.
 * refreshCell then sets padding, gravity, the name label, the icon size, the text and the picture
 * on every bind. It reads login state from GBApiUserManager and user data from GBAppUser on each
 * call, so a rebind picks up login changes. applyBitmapIcon draws the element's configured icon
 * when no profile picture is loaded.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuELoginView;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;

public class SwipeBrowsingELoginIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuELoginView, SwipeBrowsingElementLogin, SwipeBaseElementUIParams> {

    /**
     * The browsing mode is always swipe for this indicator; only the element data varies.
     */
    public SwipeBrowsingELoginIndicator(SwipeBrowsingElementLogin objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    @Override
    public SwipeMenuELoginView getViewCell(Context context, ViewGroup parent) {
        // The parent argument is not used; each call builds a new view from the context alone.
        return new SwipeMenuELoginView(context);
    }

    @Override
    public void initCell(final GBRecyclerViewHolder<SwipeMenuELoginView> holder, SwipeBaseElementUIParams uiParams) {
        // Only the shared UI params reach the view here; anything that depends on the element or
        // the login state is applied in refreshCell.
        holder.getView().initUI(uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuELoginView> holder, GBBaseRecyclerAdapter parentAdapter, SwipeBaseElementUIParams uiParams, int displayPos, int fullPos) {
        // The base refresh runs first so the settings below override anything it applies.
        super.refreshCell(holder, parentAdapter, uiParams, displayPos, fullPos);
        // LRMarginType is used as the vertical padding, the right padding and the non-left left
        // padding; marginLeft starts equal to it.
        int LRMarginType = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_top_bottom_padding);
        // This logged-in size stays in effect for any location other than header or footer,
        // whatever the login state.
        int iconSize = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_logged_icon_size);
        int gravity = Gravity.CENTER_HORIZONTAL;
        int marginLeft = LRMarginType;
        // Header and footer take their left margin, background and horizontal gravity from
        // uiParams. Any other location keeps the defaults: centered, default padding and no
        // background color set here.
        switch (getObjectData().getBrowsingElementLocation()) {
            case HEADER:
                marginLeft = uiParams.mHeaderMarginLeft;
                holder.getView().setBackgroundColor(uiParams.mHeaderBackgroundcolor);
                gravity = uiParams.mHeaderHorizontalAlignGravity;
                // Only the header swaps in its own top and bottom padding; the footer keeps the
                // default dimension.
                LRMarginType = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_header_login_top_bottom_padding);
                if (GBApiUserManager.instance().isLoggedIn()) {
                    iconSize = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_logged_icon_size);
                } else {
                    iconSize = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_notlogged_icon_size);
                }
                break;
            case FOOTER:
                marginLeft = uiParams.mFooterMarginLeft;
                holder.getView().setBackgroundColor(uiParams.mFooterBackgroundcolor);
                gravity = uiParams.mFooterHorizontalAlignGravity;
                if (GBApiUserManager.instance().isLoggedIn()) {
                    iconSize = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_footer_logged_icon_size);
                } else {
                    iconSize = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_footer_notlogged_icon_size);
                }
                break;
        }
        // The configured margin is used only for left-aligned layouts; otherwise the padding is
        // even. Example: header, gravity LEFT, mHeaderMarginLeft 48, header padding 16 gives
        // padding (48, 16, 16, 16).
        int horizontalPadding = gravity == Gravity.LEFT ? marginLeft : LRMarginType;
        holder.getView().setPadding(horizontalPadding, LRMarginType, LRMarginType, LRMarginType);

        // Only a centered header puts the name below the picture; every other case shows it to the
        // right. This step must come first because the later text calls write through
        // getViewTextProfileNameDisplayed.
        if (gravity == Gravity.CENTER_HORIZONTAL && getObjectData().getBrowsingElementLocation() == GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER) {
            holder.getView().getViewTextProfileNameBottom().setVisibility(View.VISIBLE);
            holder.getView().getViewTextProfileNameRight().setVisibility(View.GONE);
            holder.getView().setViewTextProfileNameDisplayed(holder.getView().getViewTextProfileNameBottom());
            holder.getView().getViewTextProfileNameDisplayed().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            holder.getView().getViewTextProfileNameBottom().setVisibility(View.GONE);
            holder.getView().getViewTextProfileNameRight().setVisibility(View.VISIBLE);
            holder.getView().setViewTextProfileNameDisplayed(holder.getView().getViewTextProfileNameRight());
            holder.getView().getViewTextProfileNameDisplayed().setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
        // Vertical centering is always OR'd onto the chosen horizontal gravity.
        holder.getView().getViewRootContainer().setGravity(gravity | Gravity.CENTER_VERTICAL);
        // The radius is reset so a reused view does not keep a value from an earlier bind; the
        // branches below set it again.
        holder.getView().getViewImageProfile().setImageRadius(0);

        // The existing layout params are changed in place and then reassigned, so the new icon
        // size is applied.
        ViewGroup.LayoutParams layoutParams = holder.getView().getViewImageProfile().getLayoutParams();

        if (GBApiUserManager.instance().isLoggedIn()) {
            layoutParams.height = iconSize;
            layoutParams.width = iconSize;
            holder.getView().getViewImageProfile().setLayoutParams(layoutParams);

            holder.getView().getViewTextProfileNameDisplayed().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_logged_text_size));
            // A valid display name wins; otherwise the element title fills the label.
            if(Utils.isStringValid(GBAppUser.instance().getDisplayName())){
                holder.getView().getViewTextProfileNameDisplayed().setText(GBAppUser.instance().getDisplayName());
            }else {
                holder.getView().getViewTextProfileNameDisplayed().setText(getObjectData().getTitle());
            }

            // Radius 1 applies to the loaded picture; if the icon path is taken instead,
            // applyBitmapIcon may set it back to 0.
            holder.getView().getViewImageProfile().setImageRadius(1);
            // In classic V3 a remote load starts only when the picture URL is non-null, and the
            // element icon is used otherwise. In any other mode the load always starts with
            // whatever URL is stored, and the placeholder is set as the default bitmap.
            if (GBApiUserHelper.INSTANCE.isClassicV3()) {
                if (Utils.isStringNonNull(GBAppUser.instance().getProfilePictureUrl())) {
                    // The loader is configured with URL, placeholder, fade plugin, cache and
                    // target before loadImage, which is called last to start the load.
                    GBImageLoader loader = GBImageLoader.Companion.init();
                    loader.url(GBAppUser.instance().getProfilePictureUrl());
                    loader.defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));
                    loader.addImagePlugin(new FadeDisplayImagePlugin());
                    loader.useCache();
                    loader.displayInto(holder.getView().getViewImageProfile());
                    loader.loadImage();
                } else {
                    applyBitmapIcon(holder.getView().getViewImageProfile());
                }
            } else {
                GBImageLoader loader = GBImageLoader.Companion.init();
                loader.url(GBAppUser.instance().getProfilePictureUrl());
                loader.defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));
                loader.addImagePlugin(new FadeDisplayImagePlugin());
                loader.useCache();
                loader.displayInto(holder.getView().getViewImageProfile());
                loader.loadImage();
            }
        } else {
            // When logged out, the icon uses the not-logged size from the location switch, with
            // the smaller text size, the element icon and the element title.
            layoutParams.height = iconSize;
            layoutParams.width = iconSize;
            holder.getView().getViewImageProfile().setLayoutParams(layoutParams);
            holder.getView().getViewTextProfileNameDisplayed().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_notlogged_text_size));
            applyBitmapIcon(holder.getView().getViewImageProfile());
            holder.getView().getViewTextProfileNameDisplayed().setText(getObjectData().getTitle());
        }

        // In both login states the label color comes from the element color.
        holder.getView().getViewTextProfileNameDisplayed().setTextColor(getObjectData().getColor());
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingMode) {
        // A new params object is built on each call from the mode and this element's location.
        SwipeBaseElementUIParams uiParams = new SwipeBaseElementUIParams();
        uiParams.generateParameters(browsingMode, getObjectData().getBrowsingElementLocation());
        return uiParams;
    }

    /**
     * The icon bitmap is looked up by its image URL in DataManager. Icons not marked as colored
     * are tinted with the element color and drawn square (radius 0). Colored icons keep their own
     * colors and get radius 1.
     */
    private void applyBitmapIcon(final RoundedImageView imageView) {
        Bitmap iconBitmap = DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl());
        if (!getObjectData().getIcon().isColored()) {
            iconBitmap = UiUtils.createColoredBitmap(iconBitmap, getObjectData().getColor());
            imageView.setImageRadius(0);
        } else {
            imageView.setImageRadius(1);
        }
        imageView.setImageBitmap(iconBitmap);
    }
}
